/*
 * Stores one record of ten text fields and moves it between a JSON object and a Parcel. fromJSON
 * fills the public constructor from keys that match the field names. writeToParcel and the
 * protected Parcel constructor mirror each other, so one slot order governs both. nama_pegawai is
 * read like every other key, so it must be present in each JSON object even though id_pegawai and
 * kode_pegawai are also stored.
 */
package com.nordenor.cemilan.model.logistik;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LogistikKegiatan implements Parcelable {

    /**
     * Every value, including tanggal and status, is plain text, so no date or status check happens
     * here. The fields are package-private and have no setters.
     */
    String id, kode_kegiatan, kode_pegawai, id_pegawai, kegiatan, posisi, tujuan, tanggal, status, nama_pegawai;

    public LogistikKegiatan(String id, String kode_kegiatan, String kode_pegawai, String id_pegawai, String kegiatan, String posisi, String tujuan, String tanggal, String status, String nama_pegawai) {
        this.id = id;
        this.kode_kegiatan = kode_kegiatan;
        this.kode_pegawai = kode_pegawai;
        this.id_pegawai = id_pegawai;
        this.kegiatan = kegiatan;
        this.posisi = posisi;
        this.tujuan = tujuan;
        this.tanggal = tanggal;
        this.status = status;
        this.nama_pegawai = nama_pegawai;
    }


    /**
     * Any of the ten keys missing makes getString throw JSONException. A JSON number, such as
     * status 2, becomes the string "2".
     */
    public static LogistikKegiatan fromJSON(JSONObject jsonObject) throws JSONException {
        return new LogistikKegiatan(
                jsonObject.getString("id"),
                jsonObject.getString("kode_kegiatan"),
                jsonObject.getString("kode_pegawai"),
                jsonObject.getString("id_pegawai"),
                jsonObject.getString("kegiatan"),
                jsonObject.getString("posisi"),
                jsonObject.getString("tujuan"),
                jsonObject.getString("tanggal"),
                jsonObject.getString("status"),
                jsonObject.getString("nama_pegawai")
        );
    }

    /**
     * Reads ten strings in the writing order. Dropping posisi here but not in writeToParcel would
     * leave tujuan holding the posisi value and nama_pegawai holding the status value.
     */
    protected LogistikKegiatan(Parcel in) {
        id = in.readString();
        kode_kegiatan = in.readString();
        kode_pegawai = in.readString();
        id_pegawai = in.readString();
        kegiatan = in.readString();
        posisi = in.readString();
        tujuan = in.readString();
        tanggal = in.readString();
        status = in.readString();
        nama_pegawai = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_kegiatan);
        dest.writeString(kode_pegawai);
        dest.writeString(id_pegawai);
        dest.writeString(kegiatan);
        dest.writeString(posisi);
        dest.writeString(tujuan);
        dest.writeString(tanggal);
        dest.writeString(status);
        dest.writeString(nama_pegawai);
    }

    /**
     * Zero means the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field must keep the name CREATOR for Android to find it when unparcelling.
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<LogistikKegiatan> CREATOR = new Creator<LogistikKegiatan>() {
        @Override
        public LogistikKegiatan createFromParcel(Parcel in) {
            return new LogistikKegiatan(in);
        }

        @Override
        public LogistikKegiatan[] newArray(int size) {
            return new LogistikKegiatan[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKode_kegiatan() {
        return kode_kegiatan;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getId_pegawai() {
        return id_pegawai;
    }

    public String getKegiatan() {
        return kegiatan;
    }

    public String getPosisi() {
        return posisi;
    }

    public String getTujuan() {
        return tujuan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getStatus() {
        return status;
    }

    public String getNama_pegawai() {
        return nama_pegawai;
    }
}
