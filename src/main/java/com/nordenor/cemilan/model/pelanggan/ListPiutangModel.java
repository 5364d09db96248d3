/*
 * Holds one JSON record as five strings in package-private fields, read through getters. The only
 * way in from JSON is fromJSON, which is strict: all five keys must be present. Nothing here
 * parses values, so nilai and added stay as the text the server sent.
 */
package com.nordenor.cemilan.model.pelanggan;

import org.json.JSONException;
import org.json.JSONObject;

public class ListPiutangModel {

    String id, kode_piutang, nilai, kode_cabang, added;

    public ListPiutangModel(String id, String kode_piutang, String nilai, String kode_cabang, String added) {
        this.id = id;
        this.kode_piutang = kode_piutang;
        this.nilai = nilai;
        this.kode_cabang = kode_cabang;
        this.added = added;
    }

    /**
     * getString throws JSONException for an absent key, so one missing field fails the whole
     * record; a caller converting a list must catch it per item to keep the rest.
     */
    public static ListPiutangModel fromJSON(JSONObject data) throws JSONException {
        return new ListPiutangModel(
                data.getString("id"),
                data.getString("kode_piutang"),
                data.getString("nilai"),
                data.getString("kode_cabang"),
                data.getString("added")
        );
    }

    public String getId() {
        return id;
    }

    public String getKode_piutang() {
        return kode_piutang;
    }

    public String getNilai() {
        return nilai;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getAdded() {
        return added;
    }

    @Override
    public String toString() {
        return "ListPiutangModel{" +
                "id='" + id + '\'' +
                ", kode_piutang='" + kode_piutang + '\'' +
                ", nilai='" + nilai + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                '}';
    }
}
