/*
 * Carries one cost-price row for an item as six Strings: id, item code, entry date, quantity, unit
 * cost and total. Rows come from fromJSON or from a Parcel, and setters allow any field to be
 * replaced afterwards. The Parcel constructor and writeToParcel both use the six-field declaration
 * order.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class HargaPokokModel implements Parcelable {
	String id_stok_harga;
	String kode_barang;
	String tanggal_masuk;
	String jumlah;
	String harga_pokok;
	String total;

	/**
	 * Reads in declaration order, one for one with writeToParcel. Adding a field means adding it
	 * at the same position in both methods.
	 */
	protected HargaPokokModel(Parcel in) {
		id_stok_harga = in.readString();
		kode_barang = in.readString();
		tanggal_masuk = in.readString();
		jumlah = in.readString();
		harga_pokok = in.readString();
		total = in.readString();
	}

	public static final Creator<HargaPokokModel> CREATOR = new Creator<HargaPokokModel>() {
		@Override
		public HargaPokokModel createFromParcel(Parcel in) {
			return new HargaPokokModel(in);
		}

		@Override
		public HargaPokokModel[] newArray(int size) {
			return new HargaPokokModel[size];
		}
	};

	/**
	 * Throws JSONException when any of the six keys is absent. total is taken as sent, not
	 * computed from jumlah and harga_pokok.
	 */
	public static HargaPokokModel fromJSON(JSONObject jo) throws JSONException {
		return new HargaPokokModel(
				jo.getString("id_stok_harga"),
				jo.getString("kode_barang"),
				jo.getString("tanggal_masuk"),
				jo.getString("jumlah"),
				jo.getString("harga_pokok"),
				jo.getString("total")
		);
	}

	/**
	 * Stores arguments as given. Nothing checks that total equals jumlah times harga_pokok, and a
	 * setter can change one of them without the others.
	 */
	public HargaPokokModel(String id_stok_harga, String kode_barang, String tanggal_masuk, String jumlah, String harga_pokok, String total) {
		this.id_stok_harga = id_stok_harga;
		this.kode_barang = kode_barang;
		this.tanggal_masuk = tanggal_masuk;
		this.jumlah = jumlah;
		this.harga_pokok = harga_pokok;
		this.total = total;
	}


	public String getId_stok_harga() {
		return id_stok_harga;
	}

	public String getKode_barang() {
		return kode_barang;
	}

	public String getTanggal_masuk() {
		return tanggal_masuk;
	}

	public String getJumlah() {
		return jumlah;
	}

	public String getHarga_pokok() {
		return harga_pokok;
	}

	public String getTotal() {
		return total;
	}

	public void setId_stok_harga(String id_stok_harga) {
		this.id_stok_harga = id_stok_harga;
	}

	public void setKode_barang(String kode_barang) {
		this.kode_barang = kode_barang;
	}

	public void setTanggal_masuk(String tanggal_masuk) {
		this.tanggal_masuk = tanggal_masuk;
	}

	public void setJumlah(String jumlah) {
		this.jumlah = jumlah;
	}

	public void setHarga_pokok(String harga_pokok) {
		this.harga_pokok = harga_pokok;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Null fields appear as the text null through string concatenation.
		return "HargaPokokModel{" +
				"id_stok_harga='" + id_stok_harga + '\'' +
				", kode_barang='" + kode_barang + '\'' +
				", tanggal_masuk='" + tanggal_masuk + '\'' +
				", jumlah='" + jumlah + '\'' +
				", harga_pokok='" + harga_pokok + '\'' +
				", total='" + total + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero, since only strings are written to the parcel and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id_stok_harga);
		dest.writeString(kode_barang);
		dest.writeString(tanggal_masuk);
		dest.writeString(jumlah);
		dest.writeString(harga_pokok);
		dest.writeString(total);
	}
}
