/*
 * Holds one customer-group record parsed from JSON, keeping every value as a String. fromJSON
 * reads the eight keys into the all-fields constructor, and after that the getters only read,
 * because the class has no setters.
 */
package com.nordenor.cemilan.model.persediaan;

import org.json.JSONException;
import org.json.JSONObject;

public class GolonganPelangganModel {
	/**
	 * The fields are package-private, so same-package code can change them directly, since no
	 * setter exists.
	 */
	String id_golongan_pelanggan;
	String kode_golongan_pelanggan;
	String nama_golongan_pelanggan;
	String diskon;
	String keterangan;
	String kode_cabang;
	String added;
	String updated;

	/**
	 * Throws JSONException if any of the eight keys is absent, so a response lacking "keterangan"
	 * yields no object at all rather than one with a null field.
	 */
	public static GolonganPelangganModel fromJSON(JSONObject jo) throws JSONException {
		return new GolonganPelangganModel(
				jo.getString("id_golongan_pelanggan"),
				jo.getString("kode_golongan_pelanggan"),
				jo.getString("nama_golongan_pelanggan"),
				jo.getString("diskon"),
				jo.getString("keterangan"),
				jo.getString("kode_cabang"),
				jo.getString("added"),
				jo.getString("updated")
		);
	}

	public GolonganPelangganModel(String id_golongan_pelanggan, String kode_golongan_pelanggan, String nama_golongan_pelanggan, String diskon, String keterangan, String kode_cabang, String added, String updated) {
		this.id_golongan_pelanggan = id_golongan_pelanggan;
		this.kode_golongan_pelanggan = kode_golongan_pelanggan;
		this.nama_golongan_pelanggan = nama_golongan_pelanggan;
		this.diskon = diskon;
		this.keterangan = keterangan;
		this.kode_cabang = kode_cabang;
		this.added = added;
		this.updated = updated;
	}

	public String getId_golongan_pelanggan() {
		return id_golongan_pelanggan;
	}

	public String getKode_golongan_pelanggan() {
		return kode_golongan_pelanggan;
	}

	public String getNama_golongan_pelanggan() {
		return nama_golongan_pelanggan;
	}

	public String getDiskon() {
		return diskon;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public String getKode_cabang() {
		return kode_cabang;
	}

	public String getAdded() {
		return added;
	}

	public String getUpdated() {
		return updated;
	}
}
