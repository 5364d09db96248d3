/*
 * Carries one item's selling price for a customer together with three promotion groups
 * (grosir_bonus, diskon_produk, bonus_barang), each with aktif, status, expired and hasexpired
 * values, all as Strings. Two JSON readers feed two constructors. fromJson fills the id, the codes
 * and harga_jual. fromJsonPelanggan fills harga_jual_satuan instead and leaves the id and codes
 * null. Objects pass between Android components as Parcelables, and writeToParcel and the Parcel
 * constructor must agree on field order.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class HargaJualPelangganModel implements Parcelable {
	/**
	 * The id and codes are set only by the first constructor and by the Parcel constructor. There
	 * are no setters, so no field changes after construction.
	 */
	String id_harga_jual_pelanggan;
	String kode_harga_jual_pelanggan;
	String kode_barang;
	String kode_pelanggan;
	/**
	 * Assigned only by the second constructor, so objects from fromJson or from a Parcel keep this
	 * field null.
	 */
	String harga_jual_satuan;
	String harga_jual;
	String grosir_bonus_aktif;
	String grosir_bonus_status;
	String grosir_bonus_expired;
	String grosir_bonus_hasexpired;
	String diskon_produk_aktif;
	String diskon_produk_status;
	String diskon_produk;
	String diskon_produk_expired;
	String diskon_produk_hasexpired;
	String bonus_barang_aktif;
	String bonus_barang_status;
	String bonus_barang_expired;
	String bonus_barang_hasexpired;

	/**
	 * Each group's hasexpired comes before its status and expired here, unlike the field
	 * declarations. fromJson and the Parcel code follow this same order. A caller passing values
	 * in field order would swap them with no compile error, since all are Strings.
	 */
	public HargaJualPelangganModel(String id_harga_jual_pelanggan, String kode_harga_jual_pelanggan, String kode_barang, String kode_pelanggan, String harga_jual, String grosir_bonus_aktif, String grosir_bonus_hasexpired, String grosir_bonus_status, String grosir_bonus_expired, String diskon_produk_aktif, String diskon_produk_hasexpired, String diskon_produk_status, String diskon_produk, String diskon_produk_expired, String bonus_barang_aktif, String bonus_barang_hasexpired, String bonus_barang_status, String bonus_barang_expired) {
		this.id_harga_jual_pelanggan = id_harga_jual_pelanggan;
		this.kode_harga_jual_pelanggan = kode_harga_jual_pelanggan;
		this.kode_barang = kode_barang;
		this.kode_pelanggan = kode_pelanggan;
		this.harga_jual = harga_jual;
		this.grosir_bonus_aktif = grosir_bonus_aktif;
		this.grosir_bonus_hasexpired = grosir_bonus_hasexpired;
		this.grosir_bonus_status = grosir_bonus_status;
		this.grosir_bonus_expired = grosir_bonus_expired;
		this.diskon_produk_aktif = diskon_produk_aktif;
		this.diskon_produk_hasexpired = diskon_produk_hasexpired;
		this.diskon_produk_status = diskon_produk_status;
		this.diskon_produk = diskon_produk;
		this.diskon_produk_expired = diskon_produk_expired;
		this.bonus_barang_aktif = bonus_barang_aktif;
		this.bonus_barang_hasexpired = bonus_barang_hasexpired;
		this.bonus_barang_status = bonus_barang_status;
		this.bonus_barang_expired = bonus_barang_expired;
	}

	/**
	 * Here each group's hasexpired comes last, after expired, which is the opposite placement from
	 * the first constructor. id_harga_jual_pelanggan, kode_harga_jual_pelanggan, kode_barang and
	 * kode_pelanggan stay null.
	 */
	public HargaJualPelangganModel(String harga_jual_satuan, String harga_jual, String grosir_bonus_aktif, String grosir_bonus_status, String grosir_bonus_expired, String grosir_bonus_hasExpired, String diskon_produk_aktif, String diskon_produk_status, String diskon_produk, String diskon_produk_expired, String diskon_produk_hasexpired, String bonus_barang_aktif, String bonus_barang_status, String bonus_barang_expired, String bonus_barang_hasexpired) {
		this.harga_jual_satuan = harga_jual_satuan;
		this.harga_jual = harga_jual;
		this.grosir_bonus_aktif = grosir_bonus_aktif;
		this.grosir_bonus_status = grosir_bonus_status;
		this.grosir_bonus_expired = grosir_bonus_expired;
		this.grosir_bonus_hasexpired = grosir_bonus_hasExpired;
		this.diskon_produk_aktif = diskon_produk_aktif;
		this.diskon_produk_status = diskon_produk_status;
		this.diskon_produk = diskon_produk;
		this.diskon_produk_expired = diskon_produk_expired;
		this.diskon_produk_hasexpired = diskon_produk_hasexpired;
		this.bonus_barang_aktif = bonus_barang_aktif;
		this.bonus_barang_status = bonus_barang_status;
		this.bonus_barang_expired = bonus_barang_expired;
		this.bonus_barang_hasexpired = bonus_barang_hasexpired;
	}

	/**
	 * Reads 18 strings in exactly the order writeToParcel writes them. readString gives back null
	 * where null was written, so null fields survive the round trip.
	 */
	protected HargaJualPelangganModel(Parcel in) {
		id_harga_jual_pelanggan = in.readString();
		kode_harga_jual_pelanggan = in.readString();
		kode_barang = in.readString();
		kode_pelanggan = in.readString();
		harga_jual = in.readString();
		grosir_bonus_aktif = in.readString();
		grosir_bonus_hasexpired = in.readString();
		grosir_bonus_status = in.readString();
		grosir_bonus_expired = in.readString();
		diskon_produk_aktif = in.readString();
		diskon_produk_hasexpired = in.readString();
		diskon_produk_status = in.readString();
		diskon_produk = in.readString();
		diskon_produk_expired = in.readString();
		bonus_barang_aktif = in.readString();
		bonus_barang_hasexpired = in.readString();
		bonus_barang_status = in.readString();
		bonus_barang_expired = in.readString();
	}

	/**
	 * The Parcelable contract needs this field. Android looks up a public static field named
	 * CREATOR to rebuild objects, so its name and modifiers must stay as they are.
	 */
	public static final Creator<HargaJualPelangganModel> CREATOR = new Creator<HargaJualPelangganModel>() {
		@Override
		public HargaJualPelangganModel createFromParcel(Parcel in) {
			return new HargaJualPelangganModel(in);
		}

		@Override
		public HargaJualPelangganModel[] newArray(int size) {
			return new HargaJualPelangganModel[size];
		}
	};

	/**
	 * Reads 18 keys and passes them in the first constructor's order. For example,
	 * "grosir_bonus_hasexpired" is the seventh argument and lands in grosir_bonus_hasexpired. Any
	 * missing key throws JSONException.
	 */
	public static HargaJualPelangganModel fromJson(JSONObject jo) throws JSONException {
		return new HargaJualPelangganModel(
				jo.getString("id_harga_jual_pelanggan"),
				jo.getString("kode_harga_jual_pelanggan"),
				jo.getString("kode_barang"),
				jo.getString("kode_pelanggan"),
				jo.getString("harga_jual"),
				jo.getString("grosir_bonus_aktif"),
				jo.getString("grosir_bonus_hasexpired"),
				jo.getString("grosir_bonus_status"),
				jo.getString("grosir_bonus_expired"),
				jo.getString("diskon_produk_aktif"),
				jo.getString("diskon_produk_hasexpired"),
				jo.getString("diskon_produk_status"),
				jo.getString("diskon_produk"),
				jo.getString("diskon_produk_expired"),
				jo.getString("bonus_barang_aktif"),
				jo.getString("bonus_barang_hasexpired"),
				jo.getString("bonus_barang_status"),
				jo.getString("bonus_barang_expired")
		);
	}

	/**
	 * Reads 15 keys for the second constructor. The parsed object must carry harga_jual_satuan but
	 * need not carry the id or codes, which stay null on the result.
	 */
	public static HargaJualPelangganModel fromJsonPelanggan(JSONObject jo) throws JSONException {
		HargaJualPelangganModel obj = new HargaJualPelangganModel(
				jo.getString("harga_jual_satuan"),
				jo.getString("harga_jual"),
				jo.getString("grosir_bonus_aktif"),
				jo.getString("grosir_bonus_status"),
				jo.getString("grosir_bonus_expired"),
				jo.getString("grosir_bonus_hasexpired"),
				jo.getString("diskon_produk_aktif"),
				jo.getString("diskon_produk_status"),
				jo.getString("diskon_produk"),
				jo.getString("diskon_produk_expired"),
				jo.getString("diskon_produk_hasexpired"),
				jo.getString("bonus_barang_aktif"),
				jo.getString("bonus_barang_status"),
				jo.getString("bonus_barang_expired"),
				jo.getString("bonus_barang_hasexpired")
		);
		return obj;
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors, which matches writeToParcel
		// writing only strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the 18 fields taken by the first constructor, in its parameter order, and this
		// must match the Parcel constructor read for read. Inserting a field in one place but not
		// the other shifts every later value.
		dest.writeString(id_harga_jual_pelanggan);
		dest.writeString(kode_harga_jual_pelanggan);
		dest.writeString(kode_barang);
		dest.writeString(kode_pelanggan);
		dest.writeString(harga_jual);
		dest.writeString(grosir_bonus_aktif);
		dest.writeString(grosir_bonus_hasexpired);
		dest.writeString(grosir_bonus_status);
		dest.writeString(grosir_bonus_expired);
		dest.writeString(diskon_produk_aktif);
		dest.writeString(diskon_produk_hasexpired);
		dest.writeString(diskon_produk_status);
		dest.writeString(diskon_produk);
		dest.writeString(diskon_produk_expired);
		dest.writeString(bonus_barang_aktif);
		dest.writeString(bonus_barang_hasexpired);
		dest.writeString(bonus_barang_status);
		dest.writeString(bonus_barang_expired);
	}

	@Override
	public String toString() {
		// Prints the same 18 fields that the Parcel carries, under the label HargaJualPelanggan
		// rather than the class name. Null fields appear as the text null.
		return "HargaJualPelanggan{" +
				"id_harga_jual_pelanggan='" + id_harga_jual_pelanggan + '\'' +
				", kode_harga_jual_pelanggan='" + kode_harga_jual_pelanggan + '\'' +
				", kode_barang='" + kode_barang + '\'' +
				", kode_pelanggan='" + kode_pelanggan + '\'' +
				", harga_jual='" + harga_jual + '\'' +
				", grosir_bonus_aktif='" + grosir_bonus_aktif + '\'' +
				", grosir_bonus_hasexpired='" + grosir_bonus_hasexpired + '\'' +
				", grosir_bonus_status='" + grosir_bonus_status + '\'' +
				", grosir_bonus_expired='" + grosir_bonus_expired + '\'' +
				", diskon_produk_aktif='" + diskon_produk_aktif + '\'' +
				", diskon_produk_hasexpired='" + diskon_produk_hasexpired + '\'' +
				", diskon_produk_status='" + diskon_produk_status + '\'' +
				", diskon_produk='" + diskon_produk + '\'' +
				", diskon_produk_expired='" + diskon_produk_expired + '\'' +
				", bonus_barang_aktif='" + bonus_barang_aktif + '\'' +
				", bonus_barang_hasexpired='" + bonus_barang_hasexpired + '\'' +
				", bonus_barang_status='" + bonus_barang_status + '\'' +
				", bonus_barang_expired='" + bonus_barang_expired + '\'' +
				'}';
	}

	/**
	 * Null for objects built through the second constructor or fromJsonPelanggan.
	 */
	public String getId_harga_jual_pelanggan() {
		return id_harga_jual_pelanggan;
	}

	public String getKode_harga_jual_pelanggan() {
		return kode_harga_jual_pelanggan;
	}

	public String getKode_barang() {
		return kode_barang;
	}

	public String getKode_pelanggan() {
		return kode_pelanggan;
	}

	/**
	 * Non-null only for objects built through the second constructor, whether directly or by
	 * fromJsonPelanggan.
	 */
	public String getHarga_jual_satuan() {
		return harga_jual_satuan;
	}

	public String getHarga_jual() {
		return harga_jual;
	}

	public String getGrosir_bonus_aktif() {
		return grosir_bonus_aktif;
	}

	public String getGrosir_bonus_status() {
		return grosir_bonus_status;
	}

	public String getGrosir_bonus_expired() {
		return grosir_bonus_expired;
	}

	public String getGrosir_bonus_hasexpired() {
		return grosir_bonus_hasexpired;
	}

	public String getDiskon_produk_aktif() {
		return diskon_produk_aktif;
	}

	public String getDiskon_produk_status() {
		return diskon_produk_status;
	}

	public String getDiskon_produk() {
		return diskon_produk;
	}

	public String getDiskon_produk_expired() {
		return diskon_produk_expired;
	}

	public String getDiskon_produk_hasexpired() {
		return diskon_produk_hasexpired;
	}

	public String getBonus_barang_aktif() {
		return bonus_barang_aktif;
	}

	public String getBonus_barang_status() {
		return bonus_barang_status;
	}

	public String getBonus_barang_expired() {
		return bonus_barang_expired;
	}

	public String getBonus_barang_hasexpired() {
		return bonus_barang_hasexpired;
	}
}
