/*
 * Holds one entry of five strings, two of them optional references (kode_kasbon and
 * id_izin_kehadiran) plus jenis, nominal and keterangan. It is built from JSON by fromJSON or from
 * a Parcel by CREATOR, and flattened back by writeToParcel.
 */
package com.nordenor.cemilan.model.pencatatanBank;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PotonganModel implements Parcelable {

	String kode_kasbon;
	String id_izin_kehadiran;
	String jenis;
	String nominal;
	String keterangan;

	public PotonganModel(String kode_kasbon, String id_izin_kehadiran, String jenis, String nominal, String keterangan) {
		this.kode_kasbon = kode_kasbon;
		this.id_izin_kehadiran = id_izin_kehadiran;
		this.jenis = jenis;
		this.nominal = nominal;
		this.keterangan = keterangan;
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them: kode_kasbon, id_izin_kehadiran,
	 * jenis, nominal, keterangan.
	 */
	protected PotonganModel(Parcel in) {
		kode_kasbon = in.readString();
		id_izin_kehadiran = in.readString();
		jenis = in.readString();
		nominal = in.readString();
		keterangan = in.readString();
	}

	public static final Creator<PotonganModel> CREATOR = new Creator<PotonganModel>() {
		@Override
		public PotonganModel createFromParcel(Parcel in) {
			return new PotonganModel(in);
		}

		@Override
		public PotonganModel[] newArray(int size) {
			return new PotonganModel[size];
		}
	};

	public String getKode_kasbon() {
		return kode_kasbon;
	}

	public String getId_izin_kehadiran() {
		return id_izin_kehadiran;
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
		return "PotonganModel{" +
				"kode_kasbon='" + kode_kasbon + '\'' +
				", id_izin_kehadiran='" + id_izin_kehadiran + '\'' +
				", jenis='" + jenis + '\'' +
				", nominal='" + nominal + '\'' +
				", keterangan='" + keterangan + '\'' +
				'}';
	}

	//parsing JSON
	public static PotonganModel fromJSON(JSONObject jsonObject) throws JSONException {
		// A missing kode_kasbon or id_izin_kehadiran yields the four-letter text "null" and not a
		// Java null, so callers must compare against that string; the other three keys are
		// required, and getString throws JSONException when they are absent.
		String kode_kasbon = jsonObject.optString("kode_kasbon", "null");
		String id_izin_kehadiran = jsonObject.optString("id_izin_kehadiran", "null");
		String jenis = jsonObject.getString("jenis");
		String nominal = jsonObject.getString("nominal");
		String keterangan = jsonObject.getString("keterangan");
		return new PotonganModel(kode_kasbon, id_izin_kehadiran, jenis, nominal, keterangan);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings written here, including the "null" text from fromJSON, come back unchanged
		// through the Parcel constructor.
		dest.writeString(kode_kasbon);
		dest.writeString(id_izin_kehadiran);
		dest.writeString(jenis);
		dest.writeString(nominal);
		dest.writeString(keterangan);
	}
}
