/*
 * Holds one record of eleven string fields, built either from a JSON object through fromJSON or
 * from a Parcel through CREATOR, and flattened back to a Parcel by writeToParcel so it can be
 * placed in a Bundle. Every value, including nominal and the added and updated timestamps, stays a
 * string exactly as received, and nothing is parsed or checked. The Parcel constructor and
 * writeToParcel must list the fields in the same order, because a Parcel is read back by position
 * and not by name.
 */
package com.nordenor.cemilan.model.pencatatanBank;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KasbonModel implements Parcelable {

	String id_kasbon;
	String kode_kasbon;
	String kode_pegawai;
	String id_pegawai;
	String nama_pegawai;
	String tanggal;
	String nominal;
	String keterangan;
	String kode_pengguna;
	String added;
	String updated;


	/**
	 * Arguments are stored as given, and a null for any field is kept as null.
	 */
	public KasbonModel(String id_kasbon, String kode_kasbon, String kode_pegawai, String id_pegawai, String nama_pegawai, String tanggal, String nominal, String keterangan, String kode_pengguna, String added, String updated) {
		this.id_kasbon = id_kasbon;
		this.kode_kasbon = kode_kasbon;
		this.kode_pegawai = kode_pegawai;
		this.id_pegawai = id_pegawai;
		this.nama_pegawai = nama_pegawai;
		this.tanggal = tanggal;
		this.nominal = nominal;
		this.keterangan = keterangan;
		this.kode_pengguna = kode_pengguna;
		this.added = added;
		this.updated = updated;
	}

	/**
	 * Reads the eleven strings in the sequence writeToParcel wrote them; swapping two lines here
	 * without swapping them there would silently shift values, for example putting the name into
	 * tanggal.
	 */
	protected KasbonModel(Parcel in) {
		id_kasbon = in.readString();
		kode_kasbon = in.readString();
		kode_pegawai = in.readString();
		id_pegawai = in.readString();
		nama_pegawai = in.readString();
		tanggal = in.readString();
		nominal = in.readString();
		keterangan = in.readString();
		kode_pengguna = in.readString();
		added = in.readString();
		updated = in.readString();
	}

	/**
	 * Android finds this static field by name to rebuild instances, and newArray lets it allocate
	 * typed arrays when reading lists back.
	 */
	public static final Creator<KasbonModel> CREATOR = new Creator<KasbonModel>() {
		@Override
		public KasbonModel createFromParcel(Parcel in) {
			return new KasbonModel(in);
		}

		@Override
		public KasbonModel[] newArray(int size) {
			return new KasbonModel[size];
		}
	};

	public String getId_kasbon() {
		return id_kasbon;
	}

	public String getKode_kasbon() {
		return kode_kasbon;
	}

	public String getKode_pegawai() {
		return kode_pegawai;
	}

	public String getId_pegawai() {
		return id_pegawai;
	}

	public String getNama_pegawai() {
		return nama_pegawai;
	}

	public String getTanggal() {
		return tanggal;
	}

	public String getNominal() {
		return nominal;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public String getKode_pengguna() {
		return kode_pengguna;
	}

	public String getAdded() {
		return added;
	}

	public String getUpdated() {
		return updated;
	}

	@Override
	public String toString() {
		return "KasbonModel{" +
				"id_kasbon='" + id_kasbon + '\'' +
				", kode_kasbon='" + kode_kasbon + '\'' +
				", kode_pegawai='" + kode_pegawai + '\'' +
				", id_pegawai='" + id_pegawai + '\'' +
				", nama_pegawai='" + nama_pegawai + '\'' +
				", tanggal='" + tanggal + '\'' +
				", nominal='" + nominal + '\'' +
				", keterangan='" + keterangan + '\'' +
				", kode_pengguna='" + kode_pengguna + '\'' +
				", added='" + added + '\'' +
				", updated='" + updated + '\'' +
				'}';
	}

	//parsing JSON
	public static KasbonModel fromJSON(JSONObject jsonObject) throws JSONException {
		// Each getString throws JSONException when its key is absent, so one missing key fails the
		// whole record; numeric JSON values come back in string form, so a nominal of 15000
		// becomes "15000".
		String id_kasbon = jsonObject.getString("id_kasbon");
		String kode_kasbon = jsonObject.getString("kode_kasbon");
		String kode_pegawai = jsonObject.getString("kode_pegawai");
		String id_pegawai = jsonObject.getString("id_pegawai");
		String nama_pegawai = jsonObject.getString("nama_pegawai");
		String tanggal = jsonObject.getString("tanggal");
		String nominal = jsonObject.getString("nominal");
		String keterangan = jsonObject.getString("keterangan");
		String kode_pengguna = jsonObject.getString("kode_pengguna");
		String added = jsonObject.getString("added");
		String updated = jsonObject.getString("updated");

		return new KasbonModel(id_kasbon, kode_kasbon, kode_pegawai, id_pegawai, nama_pegawai, tanggal, nominal, keterangan, kode_pengguna, added, updated);
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled contents include no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and the matching readString returns null, so unset fields
		// survive the round trip.
		dest.writeString(id_kasbon);
		dest.writeString(kode_kasbon);
		dest.writeString(kode_pegawai);
		dest.writeString(id_pegawai);
		dest.writeString(nama_pegawai);
		dest.writeString(tanggal);
		dest.writeString(nominal);
		dest.writeString(keterangan);
		dest.writeString(kode_pengguna);
		dest.writeString(added);
		dest.writeString(updated);
	}
}
