/*
 * Describes one item with nine string fields. Eight of them come from JSON through fromJSON, while
 * jumlah is a local quantity that starts at "0" and, like stok, can be changed through a setter.
 * Instances travel through Parcels, and because the Parcel constructor and writeToParcel share one
 * field order, edited jumlah and stok values are carried along.
 */
package com.nordenor.cemilan.model.penjualan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BarangPenjualanModel implements Parcelable {
	/**
	 * kodeBarang and barang_kode are separate values: the first comes from the JSON key
	 * kode_barang, the second from barang_kode.
	 */
	String kodeBarang, foto, barang_kode, alias, deskripsi, stok, harga_jual, pricetag, jumlah;

	public BarangPenjualanModel(String kodeBarang, String foto, String barang_kode, String alias, String deskripsi, String stok, String harga_jual, String pricetag, String jumlah) {
		this.kodeBarang = kodeBarang;
		this.foto = foto;
		this.barang_kode = barang_kode;
		this.alias = alias;
		this.deskripsi = deskripsi;
		this.stok = stok;
		this.harga_jual = harga_jual;
		this.pricetag = pricetag;
		this.jumlah = jumlah;
	}

	public static BarangPenjualanModel fromJSON(JSONObject jsonObject) throws JSONException {
		String id_barang = jsonObject.getString("kode_barang");
		String foto = jsonObject.getString("foto");
		String barang_kode = jsonObject.getString("barang_kode");
		String alias = jsonObject.getString("alias");
		String deskripsi = jsonObject.getString("deskripsi");
		String stok = jsonObject.getString("stok");
		String harga_jual = jsonObject.getString("harga_jual");
		String pricetag = jsonObject.getString("pricetag");
		// The quantity is not read from JSON, so every parsed item begins at zero and any other
		// quantity is set afterwards through setJumlah.
		String jumlah = "0";

		return new BarangPenjualanModel(id_barang, foto, barang_kode, alias, deskripsi, stok, harga_jual, pricetag, jumlah);
	}

	/**
	 * The field order here must match writeToParcel, so a new field has to be inserted at the same
	 * position in both.
	 */
	protected BarangPenjualanModel(Parcel in) {
		kodeBarang = in.readString();
		foto = in.readString();
		barang_kode = in.readString();
		alias = in.readString();
		deskripsi = in.readString();
		stok = in.readString();
		harga_jual = in.readString();
		pricetag = in.readString();
		jumlah = in.readString();

	}

	public static final Parcelable.Creator<BarangPenjualanModel> CREATOR = new Parcelable.Creator<BarangPenjualanModel>() {
		@Override
		public BarangPenjualanModel createFromParcel(Parcel source) {
			return new BarangPenjualanModel(source);
		}

		@Override
		public BarangPenjualanModel[] newArray(int size) {
			return new BarangPenjualanModel[size];
		}
	};

	public String getKodeBarang() {
		return kodeBarang;
	}

	public String getFoto() {
		return foto;
	}

	public String getBarang_kode() {
		return barang_kode;
	}

	public String getAlias() {
		return alias;
	}

	public String getDeskripsi() {
		return deskripsi;
	}

	public String getStok() {
		return stok;
	}

	/**
	 * Overwrites the stock string in place with no check, so whatever is set here is what the next
	 * writeToParcel sends.
	 */
	public void setStok(String stok) {
		this.stok = stok;
	}

	public String getHarga_jual() {
		return harga_jual;
	}

	public String getPricetag() {
		return pricetag;
	}

	public void setJumlah(String jumlah) {
		this.jumlah = jumlah;
	}

	public String getJumlah() {
		return jumlah;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(kodeBarang);
		dest.writeString(foto);
		dest.writeString(barang_kode);
		dest.writeString(alias);
		dest.writeString(deskripsi);
		dest.writeString(stok);
		dest.writeString(harga_jual);
		dest.writeString(pricetag);
		dest.writeString(jumlah);
	}
}
