/*
 * Holds one rating record of nine string fields, built strictly from JSON and moved between
 * Android components as a Parcel. fromJSON fails with JSONException if any of the nine keys is
 * missing. The Parcel constructor sits after the getters, but it reads fields in the same order
 * writeToParcel writes them, and the two must keep that shared order.
 */
package com.nordenor.cemilan.model.pelanggan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingModel implements Parcelable {
    String id_rating;
    String kode_rating;
    String kode_surat_jalan;
    String kode_pegawai;
    String kode_pelanggan;
    /**
     * The score stays as text; parse it before comparing or averaging, since string order puts
     * "10" before "9".
     */
    String rating_score;
    String deskripsi;
    String kode_cabang;
    String added;

    public RatingModel(String id_rating, String kode_rating, String kode_surat_jalan, String kode_pegawai, String kode_pelanggan, String rating_score, String deskripsi, String kode_cabang, String added) {
        this.id_rating = id_rating;
        this.kode_rating = kode_rating;
        this.kode_surat_jalan = kode_surat_jalan;
        this.kode_pegawai = kode_pegawai;
        this.kode_pelanggan = kode_pelanggan;
        this.rating_score = rating_score;
        this.deskripsi = deskripsi;
        this.kode_cabang = kode_cabang;
        this.added = added;
    }

    /**
     * Each getString must succeed, so a record missing, say, deskripsi is rejected instead of
     * being built with a gap.
     */
    public static RatingModel fromJSON(JSONObject data) throws JSONException {
        return new RatingModel(
                data.getString("id_rating"),
                data.getString("kode_rating"),
                data.getString("kode_surat_jalan"),
                data.getString("kode_pegawai"),
                data.getString("kode_pelanggan"),
                data.getString("rating_score"),
                data.getString("deskripsi"),
                data.getString("kode_cabang"),
                data.getString("added")
        );
    }

    public String getId_rating() {
        return id_rating;
    }

    public String getKode_rating() {
        return kode_rating;
    }

    public String getKode_surat_jalan() {
        return kode_surat_jalan;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
    }

    public String getRating_score() {
        return rating_score;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getAdded() {
        return added;
    }

    /**
     * Order must match writeToParcel line for line; a missing or extra read shifts every later
     * value.
     */
    protected RatingModel(Parcel in) {
        id_rating = in.readString();
        kode_rating = in.readString();
        kode_surat_jalan = in.readString();
        kode_pegawai = in.readString();
        kode_pelanggan = in.readString();
        rating_score = in.readString();
        deskripsi = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id_rating);
        out.writeString(kode_rating);
        out.writeString(kode_surat_jalan);
        out.writeString(kode_pegawai);
        out.writeString(kode_pelanggan);
        out.writeString(rating_score);
        out.writeString(deskripsi);
        out.writeString(kode_cabang);
        out.writeString(added);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by name when rebuilding the object from a Parcel, so the name and the
     * static modifier must stay.
     */
    public static final Creator<RatingModel> CREATOR = new Creator<RatingModel>() {
        @Override
        public RatingModel createFromParcel(Parcel in) {
            return new RatingModel(in);
        }

        @Override
        public RatingModel[] newArray(int size) {
            return new RatingModel[size];
        }
    };

}
