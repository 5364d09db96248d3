/*
 * Holds six summary strings: four totals (total_barang, total_harga, total_diskon, total_pajak)
 * plus kode_pelanggan and nama_pelanggan, read from a JSON object by fromJSON and exposed through
 * getters. Nothing is converted to numbers, so any arithmetic on the totals is left to callers.
 */
package com.nordenor.cemilan.model.penjualan;

import org.json.JSONException;
import org.json.JSONObject;

public class DataLainnyaModel {
	String total_barang, total_harga, total_diskon, total_pajak, kode_pelanggan, nama_pelanggan;

	public DataLainnyaModel(String total_barang, String total_harga, String total_diskon, String total_pajak, String kode_pelanggan, String nama_pelanggan) {
		this.total_barang = total_barang;
		this.total_harga = total_harga;
		this.total_diskon = total_diskon;
		this.total_pajak = total_pajak;
		this.kode_pelanggan = kode_pelanggan;
		this.nama_pelanggan = nama_pelanggan;
	}

	public static DataLainnyaModel fromJSON(JSONObject jsonObject) throws JSONException {
		// optString returns an empty string for any absent key, so none of these reads throws, and
		// a partial object still yields a model with blank fields; numbers arrive in their string
		// form.
		String total_barang = jsonObject.optString("total_barang");
		String total_harga = jsonObject.optString("total_harga");
		String total_diskon = jsonObject.optString("total_diskon");
		String total_pajak = jsonObject.optString("total_pajak");
		String kode_pelanggan = jsonObject.optString("kode_pelanggan");
		String nama_pelanggan = jsonObject.optString("nama_pelanggan");

		return new DataLainnyaModel(total_barang, total_harga, total_diskon, total_pajak, kode_pelanggan, nama_pelanggan);
	}

	public String getTotal_barang() {
		return total_barang;
	}

	public String getTotal_harga() {
		return total_harga;
	}

	public String getTotal_diskon() {
		return total_diskon;
	}

	public String getTotal_pajak() {
		return total_pajak;
	}

	public String getKode_pelanggan() {
		return kode_pelanggan;
	}

	public String getNama_pelanggan() {
		return nama_pelanggan;
	}
}
