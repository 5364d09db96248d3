/*
 * Carries one stock-location row for an item as nine Strings: item code, serial, expiry, warehouse
 * and department codes with their names, and a quantity. Data enters through fromJSON or a Parcel
 * and can be altered with setters. The public constructor, fromJSON, writeToParcel and the Parcel
 * constructor all use the nine-field declaration order.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PenyimpananModel implements Parcelable {
	/**
	 * jumlah is kept as a String that nothing here parses or checks, so empty or non-numeric text
	 * is stored as is.
	 */
	String id_stok;
	String kode_barang;
	String serial;
	String kadaluarsa;
	String kode_gudang;
	String kode_departemen;
	String jumlah;
	/**
	 * The names are stored beside kode_gudang and kode_departemen. Setting a code does not update
	 * its name, so a pair can disagree after a setter call.
	 */
	String nama_gudang;
	String nama_departemen;

	/**
	 * Reads nine strings in the order writeToParcel writes them. A mismatch would put, for
	 * example, serial into kadaluarsa with no error, since every field is a String.
	 */
	protected PenyimpananModel(Parcel in) {
		id_stok = in.readString();
		kode_barang = in.readString();
		serial = in.readString();
		kadaluarsa = in.readString();
		kode_gudang = in.readString();
		kode_departemen = in.readString();
		jumlah = in.readString();
		nama_gudang = in.readString();
		nama_departemen = in.readString();
	}

	public static final Creator<PenyimpananModel> CREATOR = new Creator<PenyimpananModel>() {
		@Override
		public PenyimpananModel createFromParcel(Parcel in) {
			return new PenyimpananModel(in);
		}

		@Override
		public PenyimpananModel[] newArray(int size) {
			return new PenyimpananModel[size];
		}
	};

	public PenyimpananModel(String id_stok, String kode_barang, String serial, String kadaluarsa, String kode_gudang, String kode_departemen, String jumlah, String nama_gudang, String nama_departemen) {
		this.id_stok = id_stok;
		this.kode_barang = kode_barang;
		this.serial = serial;
		this.kadaluarsa = kadaluarsa;
		this.kode_gudang = kode_gudang;
		this.kode_departemen = kode_departemen;
		this.jumlah = jumlah;
		this.nama_gudang = nama_gudang;
		this.nama_departemen = nama_departemen;
	}

	/**
	 * A missing key among the nine throws JSONException, so the JSON must carry the warehouse and
	 * department names as well as their codes.
	 */
	public static PenyimpananModel fromJSON(JSONObject jo) throws JSONException {
		return new PenyimpananModel(
				jo.getString("id_stok"),
				jo.getString("kode_barang"),
				jo.getString("serial"),
				jo.getString("kadaluarsa"),
				jo.getString("kode_gudang"),
				jo.getString("kode_departemen"),
				jo.getString("jumlah"),
				jo.getString("nama_gudang"),
				jo.getString("nama_departemen")
		);
	}

	public String getId_stok() {
		return id_stok;
	}

	public String getKode_barang() {
		return kode_barang;
	}

	public String getSerial() {
		return serial;
	}

	public String getKadaluarsa() {
		return kadaluarsa;
	}

	public String getKode_gudang() {
		return kode_gudang;
	}

	public String getKode_departemen() {
		return kode_departemen;
	}

	public String getJumlah() {
		return jumlah;
	}

	public String getNama_gudang() {
		return nama_gudang;
	}

	public String getNama_departemen() {
		return nama_departemen;
	}

	public void setId_stok(String id_stok) {
		this.id_stok = id_stok;
	}

	public void setKode_barang(String kode_barang) {
		this.kode_barang = kode_barang;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setKadaluarsa(String kadaluarsa) {
		this.kadaluarsa = kadaluarsa;
	}

	public void setKode_gudang(String kode_gudang) {
		this.kode_gudang = kode_gudang;
	}

	public void setKode_departemen(String kode_departemen) {
		this.kode_departemen = kode_departemen;
	}

	public void setJumlah(String jumlah) {
		this.jumlah = jumlah;
	}

	public void setNama_gudang(String nama_gudang) {
		this.nama_gudang = nama_gudang;
	}

	public void setNama_departemen(String nama_departemen) {
		this.nama_departemen = nama_departemen;
	}

	@Override
	public String toString() {
		// Fields still null show as the text null, for example a row whose serial was never set.
		return "PenyimpananModel{" +
				"id_stok='" + id_stok + '\'' +
				", kode_barang='" + kode_barang + '\'' +
				", serial='" + serial + '\'' +
				", kadaluarsa='" + kadaluarsa + '\'' +
				", kode_gudang='" + kode_gudang + '\'' +
				", kode_departemen='" + kode_departemen + '\'' +
				", jumlah='" + jumlah + '\'' +
				", nama_gudang='" + nama_gudang + '\'' +
				", nama_departemen='" + nama_departemen + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero, since only strings are written and the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id_stok);
		dest.writeString(kode_barang);
		dest.writeString(serial);
		dest.writeString(kadaluarsa);
		dest.writeString(kode_gudang);
		dest.writeString(kode_departemen);
		dest.writeString(jumlah);
		dest.writeString(nama_gudang);
		dest.writeString(nama_departemen);
	}
}
