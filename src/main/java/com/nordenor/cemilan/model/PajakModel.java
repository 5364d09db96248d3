/*
 * Holds one pajak row of fourteen strings, built by fromJSON from a JSON object and read through
 * getters. Besides its own codes, it carries kode_akun_beli and kode_akun_jual along with
 * nama_akun_beli and nama_akun_jual, so one object holds both the code and the name of each
 * account. Values such as nilai_pajak and mengurangi_hpp stay strings, leaving any conversion to
 * callers.
 */
package com.nordenor.cemilan.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PajakModel {
    String id_pajak;
    String kode_pajak;
    String pajak_kode;
    String nama_pajak;
    String nilai_pajak;
    String mengurangi_hpp;
    String kode_akun_beli;
    String kode_akun_jual;
    String keterangan;
    String kode_cabang;
    String added;
    String updated;
    String nama_akun_beli;
    String nama_akun_jual;

    /**
     * The fourteen String parameters must stay in the same order as the getString calls in
     * fromJSON. A mismatch compiles and silently stores values in the wrong fields.
     */
    public PajakModel(String id_pajak, String kode_pajak, String pajak_kode, String nama_pajak, String nilai_pajak, String mengurangi_hpp, String kode_akun_beli, String kode_akun_jual, String keterangan, String kode_cabang, String added, String updated, String nama_akun_beli, String nama_akun_jual) {
        this.id_pajak = id_pajak;
        this.kode_pajak = kode_pajak;
        this.pajak_kode = pajak_kode;
        this.nama_pajak = nama_pajak;
        this.nilai_pajak = nilai_pajak;
        this.mengurangi_hpp = mengurangi_hpp;
        this.kode_akun_beli = kode_akun_beli;
        this.kode_akun_jual = kode_akun_jual;
        this.keterangan = keterangan;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
        this.nama_akun_beli = nama_akun_beli;
        this.nama_akun_jual = nama_akun_jual;
    }

    /**
     * Throws JSONException if any of the fourteen keys is absent, including nama_akun_beli and
     * nama_akun_jual, so the source object must carry the account names as well as the codes.
     */
    public static PajakModel fromJSON(JSONObject jsonObject) throws JSONException {
        return new PajakModel(
                jsonObject.getString("id_pajak"),
                jsonObject.getString("kode_pajak"),
                jsonObject.getString("pajak_kode"),
                jsonObject.getString("nama_pajak"),
                jsonObject.getString("nilai_pajak"),
                jsonObject.getString("mengurangi_hpp"),
                jsonObject.getString("kode_akun_beli"),
                jsonObject.getString("kode_akun_jual"),
                jsonObject.getString("keterangan"),
                jsonObject.getString("kode_cabang"),
                jsonObject.getString("added"),
                jsonObject.getString("updated"),
                jsonObject.getString("nama_akun_beli"),
                jsonObject.getString("nama_akun_jual")
        );
    }

    public String getId_pajak() {
        return id_pajak;
    }

    public String getKode_pajak() {
        return kode_pajak;
    }

    public String getPajak_kode() {
        return pajak_kode;
    }

    public String getNama_pajak() {
        return nama_pajak;
    }

    /**
     * Returned unparsed; a JSON number such as 10 arrives here as "10".
     */
    public String getNilai_pajak() {
        return nilai_pajak;
    }

    /**
     * Returned as whatever text the JSON held; this class gives it no meaning.
     */
    public String getMengurangi_hpp() {
        return mengurangi_hpp;
    }

    public String getKode_akun_beli() {
        return kode_akun_beli;
    }

    public String getKode_akun_jual() {
        return kode_akun_jual;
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

    public String getNama_akun_beli() {
        return nama_akun_beli;
    }

    public String getNama_akun_jual() {
        return nama_akun_jual;
    }
}
