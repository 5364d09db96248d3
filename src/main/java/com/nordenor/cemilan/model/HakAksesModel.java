/*
 * Holds one hak_akses record of seven strings, set through the constructor and read through
 * getters, with toString listing every field in constructor order. It has no JSON or Parcel
 * conversion of its own, so callers must supply all seven values to the constructor.
 */
package com.nordenor.cemilan.model;

public class HakAksesModel {
    String id_hak_akses;
    String kode_hak_akses;
    String nama_hak_akses;
    String halaman_awal;
    String kode_cabang;
    String added;
    String updated;

    /**
     * Every parameter is a String, so arguments passed in the wrong order compile without warning.
     * The order here is the order in which toString prints the fields.
     */
    public HakAksesModel(String id_hak_akses, String kode_hak_akses, String nama_hak_akses, String halaman_awal, String kode_cabang, String added, String updated) {
        this.id_hak_akses = id_hak_akses;
        this.kode_hak_akses = kode_hak_akses;
        this.nama_hak_akses = nama_hak_akses;
        this.halaman_awal = halaman_awal;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
    }

    public String getId_hak_akses() {
        return id_hak_akses;
    }

    public String getKode_hak_akses() {
        return kode_hak_akses;
    }

    public String getNama_hak_akses() {
        return nama_hak_akses;
    }

    /**
     * halaman_awal is stored as given; nothing here checks it against any known value.
     */
    public String getHalaman_awal() {
        return halaman_awal;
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

    @Override
    public String toString() {
        return "HakAksesModel{" +
                "id_hak_akses='" + id_hak_akses + '\'' +
                ", kode_hak_akses='" + kode_hak_akses + '\'' +
                ", nama_hak_akses='" + nama_hak_akses + '\'' +
                ", halaman_awal='" + halaman_awal + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }
}
