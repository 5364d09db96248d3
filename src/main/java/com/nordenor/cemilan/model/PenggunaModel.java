/*
 * Holds one pengguna record: an int id_pengguna plus nine strings. All are set by the constructor
 * and each can be replaced through its own setter, so instances can be edited in place after
 * creation. toString prints every field except sandi, which it replaces with a fixed mask. No JSON
 * or Parcel conversion is defined here, so callers fill the constructor themselves.
 */
package com.nordenor.cemilan.model;

public class PenggunaModel {
    /**
     * The only int field; toString prints it without quotes, unlike the string fields.
     */
    int id_pengguna;
    String kode_pengguna;
    String nama_pengguna;
    String sandi;
    String kode_hak_akses;
    String kode_pegawai;
    String kode_pelanggan;
    String oleh;
    String added;
    String updated;

    public PenggunaModel(int id_pengguna, String kode_pengguna, String nama_pengguna, String sandi, String kode_hak_akses, String kode_pegawai, String kode_pelanggan, String oleh, String added, String updated) {
        this.id_pengguna = id_pengguna;
        this.kode_pengguna = kode_pengguna;
        this.nama_pengguna = nama_pengguna;
        this.sandi = sandi;
        this.kode_hak_akses = kode_hak_akses;
        this.kode_pegawai = kode_pegawai;
        this.kode_pelanggan = kode_pelanggan;
        this.oleh = oleh;
        this.added = added;
        this.updated = updated;
    }

    public int getId_pengguna() {
        return id_pengguna;
    }

    public void setId_pengguna(int id_pengguna) {
        this.id_pengguna = id_pengguna;
    }

    public String getKode_pengguna() {
        return kode_pengguna;
    }

    public void setKode_pengguna(String kode_pengguna) {
        this.kode_pengguna = kode_pengguna;
    }

    public String getNama_pengguna() {
        return nama_pengguna;
    }

    public void setNama_pengguna(String nama_pengguna) {
        this.nama_pengguna = nama_pengguna;
    }

    /**
     * Returns the stored value unmasked; the masking in toString does not apply to this getter.
     */
    public String getSandi() {
        return sandi;
    }

    /**
     * Stores the argument as given, with no transformation.
     */
    public void setSandi(String sandi) {
        this.sandi = sandi;
    }

    public String getKode_hak_akses() {
        return kode_hak_akses;
    }

    public void setKode_hak_akses(String kode_hak_akses) {
        this.kode_hak_akses = kode_hak_akses;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public void setKode_pegawai(String kode_pegawai) {
        this.kode_pegawai = kode_pegawai;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
    }

    public void setKode_pelanggan(String kode_pelanggan) {
        this.kode_pelanggan = kode_pelanggan;
    }

    public String getOleh() {
        return oleh;
    }

    public void setOleh(String oleh) {
        this.oleh = oleh;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Writes the literal *** in place of sandi, so printing an instance never shows the sandi
     * value, its length, or whether it is null. Every other string field prints inside quotes, and
     * a null one appears as 'null'.
     */
    @Override
    public String toString() {
        return "Pengguna{" +
                "id_pengguna=" + id_pengguna +
                ", kode_pengguna='" + kode_pengguna + '\'' +
                ", nama_pengguna='" + nama_pengguna + '\'' +
                ", sandi='***'" +
                ", kode_hak_akses='" + kode_hak_akses + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", oleh='" + oleh + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }
}
