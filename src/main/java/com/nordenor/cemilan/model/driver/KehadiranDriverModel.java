/*
 * Represents one kehadiran_driver record as ten strings, built either directly or by fromJSON,
 * which copies the same-named JSON keys into the constructor in parameter order. Values are never
 * converted or validated, so latitude, longitude, tanggal and jam stay as the text received. The
 * object is not changed after construction.
 */
package com.nordenor.cemilan.model.driver;

import org.json.JSONException;
import org.json.JSONObject;

public class KehadiranDriverModel {
    String id_kehadiran_driver;
    String kode_kehadiran_driver;
    String kode_surat_jalan;
    String kode_pegawai;
    String tanggal;
    String jam;
    String latitude;
    String longitude;
    String catatan;
    String nama_pegawai;
    /**
     * Assigns each parameter to the field of the same name. Callers passing positional arguments
     * must keep this exact order: every parameter is a String, so a swap still compiles and stores
     * values in the wrong fields.
     */
    public KehadiranDriverModel(String id_kehadiran_driver, String kode_kehadiran_driver, String kode_surat_jalan, String kode_pegawai, String tanggal, String jam, String latitude, String longitude, String catatan, String nama_pegawai) {
        this.id_kehadiran_driver = id_kehadiran_driver;
        this.kode_kehadiran_driver = kode_kehadiran_driver;
        this.kode_surat_jalan = kode_surat_jalan;
        this.kode_pegawai = kode_pegawai;
        this.tanggal = tanggal;
        this.jam = jam;
        this.latitude = latitude;
        this.longitude = longitude;
        this.catatan = catatan;
        this.nama_pegawai = nama_pegawai;
    }

    public String getId_kehadiran_driver() {
        return id_kehadiran_driver;
    }

    public String getKode_kehadiran_driver() {
        return kode_kehadiran_driver;
    }

    public String getKode_surat_jalan() {
        return kode_surat_jalan;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getJam() {
        return jam;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCatatan() {
        return catatan;
    }

    public String getNama_pegawai() {
        return nama_pegawai;
    }

    /**
     * Lists every field as name='value' for logging; a null field prints as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "kehadiranDriverModel{" +
                "id_kehadiran_driver='" + id_kehadiran_driver + '\'' +
                ", kode_kehadiran_driver='" + kode_kehadiran_driver + '\'' +
                ", kode_surat_jalan='" + kode_surat_jalan + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", jam='" + jam + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", catatan='" + catatan + '\'' +
                ", nama_pegawai='" + nama_pegawai + '\'' +
                '}';
    }
    /**
     * Reads all ten keys with getString, so a JSON object missing any one of them throws
     * JSONException and no partial model is returned.
     */
    public static KehadiranDriverModel fromJSON(JSONObject jsonObject) throws JSONException {
        // The argument order here must match the constructor's parameter order exactly, since each
        // value is matched by position rather than by key name.
        return new KehadiranDriverModel(
                jsonObject.getString("id_kehadiran_driver"),
                jsonObject.getString("kode_kehadiran_driver"),
                jsonObject.getString("kode_surat_jalan"),
                jsonObject.getString("kode_pegawai"),
                jsonObject.getString("tanggal"),
                jsonObject.getString("jam"),
                jsonObject.getString("latitude"),
                jsonObject.getString("longitude"),
                jsonObject.getString("catatan"),
                jsonObject.getString("nama_pegawai")
        );
    }
}
