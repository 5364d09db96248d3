/*
 * Holds one record of sixteen text fields parsed from JSON. Unlike the other model types in this
 * package, it implements no Parcelable and has no Parcel constructor or CREATOR. fromJSON is the
 * only factory besides the public constructor, and both take the values in the order the fields
 * are declared. toString renders all sixteen for display or logging.
 */
package com.nordenor.cemilan.model.pegawai;

import org.json.JSONException;
import org.json.JSONObject;

public class KehadiranModel {

    /**
     * The key field is id_kehadiran rather than id. tanggal, jam and waktu are stored separately
     * as text, and nothing here checks that they agree with each other.
     */
    String id_kehadiran, kode_pegawai, id_pegawai, nama_pegawai, status, tanggal, jam, kode_mesin, sn, latitude, longitude, kode_pengguna, added, updated, waktu, nama_pengguna;

    /**
     * Sixteen positional String parameters with no type distinction: swapping two, such as
     * latitude and longitude, compiles without error and silently stores them reversed.
     */
    public KehadiranModel(String id_kehadiran, String kode_pegawai, String id_pegawai, String nama_pegawai, String status, String tanggal, String jam, String kode_mesin, String sn, String latitude, String longitude, String kode_pengguna, String added, String updated, String waktu, String nama_pengguna) {
        this.id_kehadiran = id_kehadiran;
        this.kode_pegawai = kode_pegawai;
        this.id_pegawai = id_pegawai;
        this.nama_pegawai = nama_pegawai;
        this.status = status;
        this.tanggal = tanggal;
        this.jam = jam;
        this.kode_mesin = kode_mesin;
        this.sn = sn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.kode_pengguna = kode_pengguna;
        this.added = added;
        this.updated = updated;
        this.waktu = waktu;
        this.nama_pengguna = nama_pengguna;
    }


    /**
     * Every listed key must exist, so an object lacking, for example, sn makes getString throw
     * JSONException before the constructor runs. On Android a numeric kode_mesin is stored as its
     * text form, such as "3" for 3.
     */
    public static KehadiranModel fromJSON(JSONObject jsonObject) throws JSONException {
        return new KehadiranModel(
                jsonObject.getString("id_kehadiran"),
                jsonObject.getString("kode_pegawai"),
                jsonObject.getString("id_pegawai"),
                jsonObject.getString("nama_pegawai"),

                jsonObject.getString("status"),
                jsonObject.getString("tanggal"),
                jsonObject.getString("jam"),
                jsonObject.getString("kode_mesin"),
                jsonObject.getString("sn"),
                jsonObject.getString("latitude"),
                jsonObject.getString("longitude"),
                jsonObject.getString("kode_pengguna"),
                jsonObject.getString("added"),
                jsonObject.getString("updated"),
                jsonObject.getString("waktu"),
                jsonObject.getString("nama_pengguna")
        );
    }

    /**
     * The getters return the stored strings, and no setters exist. Only code in the same package
     * can reassign the package-private fields.
     */
    public String getId_kehadiran() {
        return id_kehadiran;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getId_pegawai() {
        return id_pegawai;
    }

    public String getNama_pegawai() {
        return nama_pegawai;
    }

    public String getStatus() {
        return status;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getJam() {
        return jam;
    }

    public String getKode_mesin() {
        return kode_mesin;
    }

    public String getSn() {
        return sn;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getKode_pengguna() {
        return kode_pengguna;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    public String getWaktu() {
        return waktu;
    }

    public String getNama_pengguna() {
        return nama_pengguna;
    }

    /**
     * Each value is quoted in field order, so a record with jam 08:00 shows jam='08:00'. A null
     * field prints as 'null'.
     */
    @Override
    public String toString() {
        return "KehadiranModel{" + "id_kehadiran='" + id_kehadiran + '\'' + ", kode_pegawai='" + kode_pegawai + '\'' + ", id_pegawai='" + id_pegawai + '\'' + ", nama_pegawai='" + nama_pegawai + '\'' + ", status='" + status + '\'' + ", tanggal='" + tanggal + '\'' + ", jam='" + jam + '\'' + ", kode_mesin='" + kode_mesin + '\'' + ", sn='" + sn + '\'' + ", latitude='" + latitude + '\'' + ", longitude='" + longitude + '\'' + ", kode_pengguna='" + kode_pengguna + '\'' + ", added='" + added + '\'' + ", updated='" + updated + '\'' + ", waktu='" + waktu + '\'' + ", nama_pengguna='" + nama_pengguna + '\'' + '}';
    }
}
