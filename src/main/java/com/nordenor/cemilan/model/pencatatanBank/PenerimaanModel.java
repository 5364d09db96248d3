/*
 * Carries three strings, jenis, nominal and keterangan, parsed from JSON by fromJSON or rebuilt
 * from a Parcel, and flattened back by writeToParcel in the same three-field order the Parcel
 * constructor reads.
 */
package com.nordenor.cemilan.model.pencatatanBank;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PenerimaanModel implements Parcelable {
	String jenis;
	String nominal;
	String keterangan;

	public PenerimaanModel(String jenis, String nominal, String keterangan) {
		this.jenis = jenis;
		this.nominal = nominal;
		this.keterangan = keterangan;
	}

	/**
	 * Unlike the other Parcel constructors here, this one is public, so callers may invoke it
	 * directly; it must still read jenis, nominal and keterangan in the order writeToParcel writes
	 * them.
	 */
	public PenerimaanModel(Parcel in) {
		jenis = in.readString();
		nominal = in.readString();
		keterangan = in.readString();
	}

	public static final Creator<PenerimaanModel> CREATOR = new Creator<PenerimaanModel>() {
		@Override
		public PenerimaanModel createFromParcel(Parcel in) {
			return new PenerimaanModel(in);
		}

		@Override
		public PenerimaanModel[] newArray(int size) {
			return new PenerimaanModel[size];
		}
	};

	//parsing JSON
	public static PenerimaanModel fromJSON(JSONObject jsonObject) throws JSONException {
		// All three keys are required: getString throws JSONException if any is missing, and
		// numeric values arrive in their string form.
		String jenis = jsonObject.getString("jenis");
		String nominal = jsonObject.getString("nominal");
		String keterangan = jsonObject.getString("keterangan");

		return new PenerimaanModel(jenis, nominal, keterangan);
	}

	public String getJenis() {
		return jenis;
	}

	public String getNominal() {
		return nominal;
	}

	public String getKeterangan() {
		return keterangan;
	}

	@Override
	public String toString() {
		return "penerimaanModel{" +
				"jenis='" + jenis + '\'' +
				", nominal='" + nominal + '\'' +
				", keterangan='" + keterangan + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(jenis);
		parcel.writeString(nominal);
		parcel.writeString(keterangan);
	}
}
