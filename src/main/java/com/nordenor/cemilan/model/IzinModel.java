/*
 * Holds one izin row linking a kode_hak_akses to a kode_modul, together with id_izin and added,
 * all strings set in the constructor and read through getters.
 */
package com.nordenor.cemilan.model;

public class IzinModel {
    String id_izin;
    String kode_hak_akses;
    String kode_modul;
    String added;

    /**
     * All four parameters are Strings, so swapping kode_hak_akses and kode_modul at a call site
     * compiles silently.
     */
    public IzinModel(String id_izin, String kode_hak_akses, String kode_modul, String added) {
        this.id_izin = id_izin;
        this.kode_hak_akses = kode_hak_akses;
        this.kode_modul = kode_modul;
        this.added = added;
    }

    public String getId_izin() {
        return id_izin;
    }

    public String getKode_hak_akses() {
        return kode_hak_akses;
    }

    public String getKode_modul() {
        return kode_modul;
    }

    public String getAdded() {
        return added;
    }

    @Override
    public String toString() {
        return "IzinModel{" +
                "id_izin='" + id_izin + '\'' +
                ", kode_hak_akses='" + kode_hak_akses + '\'' +
                ", kode_modul='" + kode_modul + '\'' +
                ", added='" + added + '\'' +
                '}';
    }
}
