/*
 * Holds one record of eleven string fields, built from JSON by fromJSON and passed between Android
 * components as a Parcel. fromJSON demands every key, unlike the optString reading in
 * PelangganModel, so an incomplete reply surfaces as JSONException. writeToParcel and the Parcel
 * constructor share one fixed field order. The CREATOR field is how Android rebuilds the object
 * from that order.
 */
package com.nordenor.cemilan.model.pelanggan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PiutangModel implements Parcelable {
    String id;
    String kode_piutang;
    String kode_pelanggan;
    String kode_order_penjualan;
    String jumlah_piutang;
    String keterangan;
    /**
     * The due date and status are kept as the server's text; status is a String rather than an
     * OrderStatusModel, so comparing it with that enum needs an explicit conversion.
     */
    String jatuh_tempo;
    String status;
    String kode_cabang;
    String added;
    String updated;


    public PiutangModel(String id, String kode_piutang, String kode_pelanggan, String kode_order_penjualan, String jumlah_piutang, String keterangan, String jatuh_tempo, String status, String kode_cabang, String added, String updated) {
        this.id = id;
        this.kode_piutang = kode_piutang;
        this.kode_pelanggan = kode_pelanggan;
        this.kode_order_penjualan = kode_order_penjualan;
        this.jumlah_piutang = jumlah_piutang;
        this.keterangan = keterangan;
        this.jatuh_tempo = jatuh_tempo;
        this.status = status;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
    }

    /**
     * Must read in the same order writeToParcel writes; readString returns null for a value
     * written as null, so nulls survive the round trip.
     */
    protected PiutangModel(Parcel in) {
        id = in.readString();
        kode_piutang = in.readString();
        kode_pelanggan = in.readString();
        kode_order_penjualan = in.readString();
        jumlah_piutang = in.readString();
        keterangan = in.readString();
        jatuh_tempo = in.readString();
        status = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
    }

    /**
     * Android finds this field by name during unparcelling; renaming it or making it non-static
     * breaks passing the object in Intents or Bundles.
     */
    public static final Creator<PiutangModel> CREATOR = new Creator<PiutangModel>() {
        @Override
        public PiutangModel createFromParcel(Parcel in) {
            return new PiutangModel(in);
        }

        @Override
        public PiutangModel[] newArray(int size) {
            return new PiutangModel[size];
        }
    };

    /**
     * getString throws when a key is absent, so one missing field fails the whole record, and a
     * caller parsing a list needs a per-item catch to keep the others.
     */
    public static PiutangModel fromJSON(JSONObject data) throws JSONException {
        return new PiutangModel(
                data.getString("id"),
                data.getString("kode_piutang"),
                data.getString("kode_pelanggan"),
                data.getString("kode_order_penjualan"),
                data.getString("jumlah_piutang"),
                data.getString("keterangan"),
                data.getString("jatuh_tempo"),
                data.getString("status"),
                data.getString("kode_cabang"),
                data.getString("added"),
                data.getString("updated")
        );
    }

    public String getId() {
        return id;
    }

    public String getKode_piutang() {
        return kode_piutang;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
    }

    public String getKode_order_penjualan() {
        return kode_order_penjualan;
    }

    public String getJumlah_piutang() {
        return jumlah_piutang;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getJatuh_tempo() {
        return jatuh_tempo;
    }

    public String getStatus() {
        return status;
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
        return "PiutangModel{" +
                "id='" + id + '\'' +
                ", kode_piutang='" + kode_piutang + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", kode_order_penjualan='" + kode_order_penjualan + '\'' +
                ", jumlah_piutang='" + jumlah_piutang + '\'' +
                ", keterangan='" + keterangan + '\'' +
                ", jatuh_tempo='" + jatuh_tempo + '\'' +
                ", status='" + status + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout; change it only together with the Parcel
        // constructor.
        dest.writeString(id);
        dest.writeString(kode_piutang);
        dest.writeString(kode_pelanggan);
        dest.writeString(kode_order_penjualan);
        dest.writeString(jumlah_piutang);
        dest.writeString(keterangan);
        dest.writeString(jatuh_tempo);
        dest.writeString(status);
        dest.writeString(kode_cabang);
        dest.writeString(added);
        dest.writeString(updated);
    }
}
