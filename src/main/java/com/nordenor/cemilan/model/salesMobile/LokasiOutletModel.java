/*
 * Holds one record of fourteen string fields and converts it between a JSON object, read by
 * fromJSON, and an Android Parcel, written by writeToParcel and read back by the Parcel
 * constructor through CREATOR, with toString for readable output. Values such as latitude,
 * longitude, kode_pos and nomor_telepon stay Strings, so any numeric use needs parsing by the
 * caller. The Parcel read and write steps must use the same field order, since nothing else
 * matches values to fields.
 */
package com.nordenor.cemilan.model.salesMobile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LokasiOutletModel implements Parcelable {

    /**
     * Package-private with no setters, so only classes in this package can change a value after
     * construction; fields may be null when built directly or read from a Parcel.
     */
    String id, kode_outlet, nama_outlet, alamat, kota, provinsi, kode_pos, latitude, longitude, deskripsi, waktu_operasional, nomor_telepon, email, kode_cabang;

    /**
     * Values are taken by position in declaration order; all are Strings, so a swapped argument
     * compiles without error and only shows as wrong data.
     */
    public LokasiOutletModel(String id, String kode_outlet, String nama_outlet, String alamat, String kota, String provinsi, String kode_pos, String latitude, String longitude, String deskripsi, String waktu_operasional, String nomor_telepon, String email, String kode_cabang) {
        this.id = id;
        this.kode_outlet = kode_outlet;
        this.nama_outlet = nama_outlet;
        this.alamat = alamat;
        this.kota = kota;
        this.provinsi = provinsi;
        this.kode_pos = kode_pos;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deskripsi = deskripsi;
        this.waktu_operasional = waktu_operasional;
        this.nomor_telepon = nomor_telepon;
        this.email = email;
        this.kode_cabang = kode_cabang;
    }


    /**
     * Reads strings in the same order writeToParcel writes them, starting with id and ending with
     * kode_cabang; changing the order on one side only moves every later value into the wrong
     * field.
     */
    protected LokasiOutletModel(Parcel in) {
        id = in.readString();
        kode_outlet = in.readString();
        nama_outlet = in.readString();
        alamat = in.readString();
        kota = in.readString();
        provinsi = in.readString();
        kode_pos = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        deskripsi = in.readString();
        waktu_operasional = in.readString();
        nomor_telepon = in.readString();
        email = in.readString();
        kode_cabang = in.readString();
    }

    /**
     * The framework looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel, for example one passed in an Intent or Bundle.
     */
    public static final Creator<LokasiOutletModel> CREATOR = new Creator<LokasiOutletModel>() {
        @Override
        public LokasiOutletModel createFromParcel(Parcel in) {
            return new LokasiOutletModel(in);
        }

        @Override
        public LokasiOutletModel[] newArray(int size) {
            return new LokasiOutletModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKode_outlet() {
        return kode_outlet;
    }

    public String getNama_outlet() {
        return nama_outlet;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getKota() {
        return kota;
    }

    public String getProvinsi() {
        return provinsi;
    }

    public String getKode_pos() {
        return kode_pos;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getWaktu_operasional() {
        return waktu_operasional;
    }

    public String getNomor_telepon() {
        return nomor_telepon;
    }

    public String getEmail() {
        return email;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' in quotes and cannot be told apart from the literal text.
        return "LokasiOutletModel{" +
                "id='" + id + '\'' +
                ", kode_outlet='" + kode_outlet + '\'' +
                ", nama_outlet='" + nama_outlet + '\'' +
                ", alamat='" + alamat + '\'' +
                ", kota='" + kota + '\'' +
                ", provinsi='" + provinsi + '\'' +
                ", kode_pos='" + kode_pos + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", waktu_operasional='" + waktu_operasional + '\'' +
                ", nomor_telepon='" + nomor_telepon + '\'' +
                ", email='" + email + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                '}';
    }

    /**
     * Requires all fourteen keys; a missing key makes getString throw JSONException and nothing is
     * built, while numeric or boolean JSON values are converted to strings.
     */
    public static LokasiOutletModel fromJSON(JSONObject jsonObject) throws JSONException {
        return new LokasiOutletModel(
                jsonObject.getString("id"),
                jsonObject.getString("kode_outlet"),
                jsonObject.getString("nama_outlet"),
                jsonObject.getString("alamat"),
                jsonObject.getString("kota"),
                jsonObject.getString("provinsi"),
                jsonObject.getString("kode_pos"),
                jsonObject.getString("latitude"),
                jsonObject.getString("longitude"),
                jsonObject.getString("deskripsi"),
                jsonObject.getString("waktu_operasional"),
                jsonObject.getString("nomor_telepon"),
                jsonObject.getString("email"),
                jsonObject.getString("kode_cabang")
        );
    }

    /**
     * Zero declares that no file descriptors are in the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_outlet);
        dest.writeString(nama_outlet);
        dest.writeString(alamat);
        dest.writeString(kota);
        dest.writeString(provinsi);
        dest.writeString(kode_pos);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(deskripsi);
        dest.writeString(waktu_operasional);
        dest.writeString(nomor_telepon);
        dest.writeString(email);
        dest.writeString(kode_cabang);
    }

}
