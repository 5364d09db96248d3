/*
 * Holds one row of thirteen string fields, parsed from a JSON object by fromJSON and exposed
 * through getters, with no setters. All values, including jumlah, created and kadaluarsa, stay
 * strings exactly as getString returns them, so any arithmetic or date handling is left to
 * callers. It is not Parcelable, unlike CabangModel.
 */
package com.nordenor.cemilan.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GudangModel {
    String id_penyimpanan_keluar;
    String sumber;
    String kode_order_detail;
    String kode_barang;
    String serial;
    String kadaluarsa;
    String kode_gudang;
    String kode_departemen;
    String jumlah;
    String created;
    String updated;
    String nama_gudang;
    String jenis_gudang;

    /**
     * The parameter order matches the argument order in fromJSON, and both must change together.
     * All thirteen parameters are Strings, so a swap still compiles.
     */
    public GudangModel(String id_penyimpanan_keluar, String sumber, String kode_order_detail, String kode_barang, String serial, String kadaluarsa, String kode_gudang, String kode_departemen, String jumlah, String created, String updated, String nama_gudang, String jenis_gudang) {
        this.id_penyimpanan_keluar = id_penyimpanan_keluar;
        this.sumber = sumber;
        this.kode_order_detail = kode_order_detail;
        this.kode_barang = kode_barang;
        this.serial = serial;
        this.kadaluarsa = kadaluarsa;
        this.kode_gudang = kode_gudang;
        this.kode_departemen = kode_departemen;
        this.jumlah = jumlah;
        this.created = created;
        this.updated = updated;
        this.nama_gudang = nama_gudang;
        this.jenis_gudang = jenis_gudang;
    }

    /**
     * Each getString throws JSONException on a missing key, so one absent field such as
     * jenis_gudang aborts the whole parse. A numeric jumlah of 12 is returned as "12".
     */
    public static GudangModel fromJSON(JSONObject jsonObject)throws JSONException{
        return new GudangModel(
                jsonObject.getString("id_penyimpanan_keluar"),
                jsonObject.getString("sumber"),
                jsonObject.getString("kode_order_detail"),
                jsonObject.getString("kode_barang"),
                jsonObject.getString("serial"),
                jsonObject.getString("kadaluarsa"),
                jsonObject.getString("kode_gudang"),
                jsonObject.getString("kode_departemen"),
                jsonObject.getString("jumlah"),
                jsonObject.getString("created"),
                jsonObject.getString("updated"),
                jsonObject.getString("nama_gudang"),
                jsonObject.getString("jenis_gudang")
        );
    }

    public String getId_penyimpanan_keluar() {
        return id_penyimpanan_keluar;
    }

    public String getSumber() {
        return sumber;
    }

    public String getKode_order_detail() {
        return kode_order_detail;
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

    /**
     * Returned as text, so parse it before comparing or summing; as strings, "9" sorts after "10".
     */
    public String getJumlah() {
        return jumlah;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    public String getNama_gudang() {
        return nama_gudang;
    }

    public String getJenis_gudang() {
        return jenis_gudang;
    }
}
