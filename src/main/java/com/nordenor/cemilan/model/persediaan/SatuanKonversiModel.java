/*
 * Holds one unit-conversion record as text: kode_satuan and kode_satuan_dasar with their names,
 * the amount jumlah, codes, ids and timestamps. fromJSON builds it from a JSON object.
 * writeToParcel and the Parcel constructor carry it between Android components, and both use one
 * fixed field order. All fields are Strings with getters only, so a caller that uses jumlah in
 * arithmetic must parse it and handle text that is not a number.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SatuanKonversiModel implements Parcelable {
    String id_konversi_satuan;
    String kode_konversi_satuan;
    String kode_satuan;
    String jumlah;
    String kode_satuan_dasar;
    String added;
    String updated;
    String nama_satuan;
    String nama_satuan_dasar;

    /**
     * nama_satuan and nama_satuan_dasar come last, after added and updated. fromJSON and both
     * Parcel methods follow this same order, so a new field needs to be added at the same position
     * in all four places.
     */
    public SatuanKonversiModel(String id_konversi_satuan, String kode_konversi_satuan, String kode_satuan, String jumlah, String kode_satuan_dasar, String added, String updated, String nama_satuan, String nama_satuan_dasar) {
        this.id_konversi_satuan = id_konversi_satuan;
        this.kode_konversi_satuan = kode_konversi_satuan;
        this.kode_satuan = kode_satuan;
        this.jumlah = jumlah;
        this.kode_satuan_dasar = kode_satuan_dasar;
        this.added = added;
        this.updated = updated;
        this.nama_satuan = nama_satuan;
        this.nama_satuan_dasar = nama_satuan_dasar;
    }


    /**
     * Reads nine strings in write order. Reading nama_satuan before updated here would shift each
     * later value into the wrong field without any error.
     */
    protected SatuanKonversiModel(Parcel in) {
        id_konversi_satuan = in.readString();
        kode_konversi_satuan = in.readString();
        kode_satuan = in.readString();
        jumlah = in.readString();
        kode_satuan_dasar = in.readString();
        added = in.readString();
        updated = in.readString();
        nama_satuan = in.readString();
        nama_satuan_dasar = in.readString();
    }

    /**
     * Android requires this public static field named CREATOR to recreate objects from a Parcel.
     */
    public static final Creator<SatuanKonversiModel> CREATOR = new Creator<SatuanKonversiModel>() {
        @Override
        public SatuanKonversiModel createFromParcel(Parcel in) {
            return new SatuanKonversiModel(in);
        }

        @Override
        public SatuanKonversiModel[] newArray(int size) {
            return new SatuanKonversiModel[size];
        }
    };

    public String getId_konversi_satuan() {
        return id_konversi_satuan;
    }

    public String getKode_konversi_satuan() {
        return kode_konversi_satuan;
    }

    public String getKode_satuan() {
        return kode_satuan;
    }

    /**
     * Returned exactly as stored; nothing in this class checks that jumlah is numeric.
     */
    public String getJumlah() {
        return jumlah;
    }

    public String getKode_satuan_dasar() {
        return kode_satuan_dasar;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    public String getNama_satuan() {
        return nama_satuan;
    }

    public String getNama_satuan_dasar() {
        return nama_satuan_dasar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched to the Parcel constructor; writeString also accepts null values.
        dest.writeString(id_konversi_satuan);
        dest.writeString(kode_konversi_satuan);
        dest.writeString(kode_satuan);
        dest.writeString(jumlah);
        dest.writeString(kode_satuan_dasar);
        dest.writeString(added);
        dest.writeString(updated);
        dest.writeString(nama_satuan);
        dest.writeString(nama_satuan_dasar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SatuanKonversiModel{" +
                "id_konversi_satuan='" + id_konversi_satuan + '\'' +
                ", kode_konversi_satuan='" + kode_konversi_satuan + '\'' +
                ", kode_satuan='" + kode_satuan + '\'' +
                ", jumlah='" + jumlah + '\'' +
                ", kode_satuan_dasar='" + kode_satuan_dasar + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                ", nama_satuan='" + nama_satuan + '\'' +
                ", nama_satuan_dasar='" + nama_satuan_dasar + '\'' +
                '}';
    }

    /**
     * Every key must be present, because the first missing one makes getString throw JSONException
     * and no model is built. JSON numbers become text, so "jumlah": 12 yields "12".
     */
    public static SatuanKonversiModel fromJSON(JSONObject object) throws JSONException {
        SatuanKonversiModel satuanKonversiModel = new SatuanKonversiModel(
                object.getString("id_konversi_satuan"),
                object.getString("kode_konversi_satuan"),
                object.getString("kode_satuan"),
                object.getString("jumlah"),
                object.getString("kode_satuan_dasar"),
                object.getString("added"),
                object.getString("updated"),
                object.getString("nama_satuan"),
                object.getString("nama_satuan_dasar")
        );
        return satuanKonversiModel;
    }
}
