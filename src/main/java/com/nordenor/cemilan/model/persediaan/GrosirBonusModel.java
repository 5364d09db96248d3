/*
 * Carries one row of price-tier data for an item, with all values kept as Strings. A row is built
 * either by fromJSON, which fills all ten fields, or by the two-argument constructor, which sets
 * only tipe and kode_barang and leaves the rest null until the setters fill them. toString prints
 * every field, so a partly filled row shows its unset values as null.
 */
package com.nordenor.cemilan.model.persediaan;

import org.json.JSONException;
import org.json.JSONObject;

public class GrosirBonusModel {
	String id_grosir_bonus;
	String kode_barang;
	String tipe;
	String dari;
	String sampai;
	String harga_satuan;
	String diskon;
	String harga_seluruh_dari;
	String harga_seluruh_sampai;
	String added;

	/**
	 * Reads ten keys, and any absent key makes getString throw JSONException, so no object is
	 * built. The keys are passed in the ten-argument constructor's parameter order. Reordering one
	 * side without the other would swap values silently, because every parameter is a String.
	 */
	public static GrosirBonusModel fromJSON(JSONObject jo) throws JSONException {
		return new GrosirBonusModel(
				jo.getString("id_grosir_bonus"),
				jo.getString("kode_barang"),
				jo.getString("tipe"),
				jo.getString("dari"),
				jo.getString("sampai"),
				jo.getString("harga_satuan"),
				jo.getString("diskon"),
				jo.getString("harga_seluruh_dari"),
				jo.getString("harga_seluruh_sampai"),
				jo.getString("added")
		);
	}

	public GrosirBonusModel(String id_grosir_bonus, String kode_barang, String tipe, String dari, String sampai, String harga_satuan, String diskon, String harga_seluruh_dari, String harga_seluruh_sampai, String added) {
		this.id_grosir_bonus = id_grosir_bonus;
		this.kode_barang = kode_barang;
		this.tipe = tipe;
		this.dari = dari;
		this.sampai = sampai;
		this.harga_satuan = harga_satuan;
		this.diskon = diskon;
		this.harga_seluruh_dari = harga_seluruh_dari;
		this.harga_seluruh_sampai = harga_seluruh_sampai;
		this.added = added;
	}

	/**
	 * Takes tipe first and kode_barang second, the reverse of the field order. id_grosir_bonus has
	 * no setter, so rows built here keep a null id for good.
	 */
	public GrosirBonusModel(String tipe, String kode_barang) {
		this.tipe = tipe;
		this.kode_barang = kode_barang;
	}

	public String getId_grosir_bonus() {
		return id_grosir_bonus;
	}

	public String getKode_barang() {
		return kode_barang;
	}

	public String getTipe() {
		return tipe;
	}

	public String getDari() {
		return dari;
	}

	public String getSampai() {
		return sampai;
	}

	public String getHarga_satuan() {
		return harga_satuan;
	}

	public String getDiskon() {
		return diskon;
	}

	public String getHarga_seluruh_dari() {
		return harga_seluruh_dari;
	}

	public String getHarga_seluruh_sampai() {
		return harga_seluruh_sampai;
	}

	public String getAdded() {
		return added;
	}

	public void setKode_barang(String kode_barang) {
		this.kode_barang = kode_barang;
	}

	public void setTipe(String tipe) {
		this.tipe = tipe;
	}

	public void setDari(String dari) {
		this.dari = dari;
	}

	public void setSampai(String sampai) {
		this.sampai = sampai;
	}

	public void setHarga_satuan(String harga_satuan) {
		this.harga_satuan = harga_satuan;
	}

	public void setDiskon(String diskon) {
		this.diskon = diskon;
	}

	public void setHarga_seluruh_dari(String harga_seluruh_dari) {
		this.harga_seluruh_dari = harga_seluruh_dari;
	}

	public void setHarga_seluruh_sampai(String harga_seluruh_sampai) {
		this.harga_seluruh_sampai = harga_seluruh_sampai;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	/**
	 * String concatenation renders null fields as the text null. For example, a row from the
	 * two-argument constructor prints id_grosir_bonus='null'.
	 */
	@Override
	public String toString() {
		return "GrosirBonusModel{" +
				"id_grosir_bonus='" + id_grosir_bonus + '\'' +
				", kode_barang='" + kode_barang + '\'' +
				", tipe='" + tipe + '\'' +
				", dari='" + dari + '\'' +
				", sampai='" + sampai + '\'' +
				", harga_satuan='" + harga_satuan + '\'' +
				", diskon='" + diskon + '\'' +
				", harga_seluruh_dari='" + harga_seluruh_dari + '\'' +
				", harga_seluruh_sampai='" + harga_seluruh_sampai + '\'' +
				", added='" + added + '\'' +
				'}';
	}
}
