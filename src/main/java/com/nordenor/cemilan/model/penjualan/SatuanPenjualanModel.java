/*
 * Holds a code and a name, plus a conversion code and an amount when parsed by fromJSON;
 * fromJSONBarang reads a shorter key layout into the same type.
 */
package com.nordenor.cemilan.model.penjualan;

import org.json.JSONException;
import org.json.JSONObject;

public class SatuanPenjualanModel {
	String kode, nama, kode_konversi, jumlah;

	/**
	 * The parameter order is kode, kode_konversi, nama, jumlah, which differs from the field
	 * declaration order, so positional calls must follow this list.
	 */
	public SatuanPenjualanModel(String kode, String kode_konversi, String nama, String jumlah) {
		this.kode = kode;
		this.kode_konversi = kode_konversi;
		this.nama = nama;
		this.jumlah = jumlah;
	}

	public SatuanPenjualanModel(String kode, String nama) {
		this.kode = kode;
		this.nama = nama;
	}

	public String getKode() {
		return kode;
	}

	public String getNama() {
		return nama;
	}

	public String getJumlah() {
		return jumlah;
	}

	public String getKode_konversi() {
		return kode_konversi;
	}

	@Override
	public String toString() {
		return "SatuanPenjualanModel{" +
				"kode='" + kode + '\'' +
				", kode_konversi='" + kode_konversi + '\'' +
				", nama='" + nama + '\'' +
				", jumlah='" + jumlah + '\'' +
				'}';
	}

	public static SatuanPenjualanModel fromJSON(JSONObject jsonObject) throws JSONException {
		// A missing kode_satuan or kode_konversi_satuan gives the text "null", and a missing
		// jumlah gives "0"; only nama_satuan is required, and getString throws JSONException when
		// it is absent.
		String kode_satuan = jsonObject.optString("kode_satuan", "null");
		String kode_konversi = jsonObject.optString("kode_konversi_satuan", "null");
		String nama_satuan = jsonObject.getString("nama_satuan");
		String jumlah = jsonObject.optString("jumlah", "0");

		return new SatuanPenjualanModel(kode_satuan, kode_konversi, nama_satuan, jumlah);
	}

	public static SatuanPenjualanModel fromJSONBarang(JSONObject jsonObject) throws JSONException {
		// The keys here are kode and nama, and the two-argument constructor leaves kode_konversi
		// and jumlah as Java null.
		String kode_satuan = jsonObject.optString("kode", "null");
		String nama_satuan = jsonObject.getString("nama");

		return new SatuanPenjualanModel(kode_satuan, nama_satuan);
	}
}
