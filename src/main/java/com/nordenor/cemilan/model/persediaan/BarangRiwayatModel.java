/*
 * Represents one stock history entry for an item: an id, the item code, masuk, keluar and jumlah
 * quantities, a note and two timestamps, all kept as strings. Instances come from fromJSON, which
 * requires all eight keys, or from a Parcel written by writeToParcel in the same field order. The
 * class has no setters and does no arithmetic on the quantities, so it makes no check that jumlah
 * matches masuk and keluar.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BarangRiwayatModel implements Parcelable {
    String id_stok_riwayat,
            kode_barang,
            masuk,
            keluar,
            jumlah,
            keterangan,
            created,
            updated;

    /**
     * Stores the arguments in the given order without validation, so an empty or non-numeric
     * quantity is kept as it is.
     */
    public BarangRiwayatModel(String id_stok_riwayat, String kode_barang, String masuk, String keluar,
                              String jumlah, String keterangan, String created, String updated) {
        this.id_stok_riwayat = id_stok_riwayat;
        this.kode_barang = kode_barang;
        this.masuk = masuk;
        this.keluar = keluar;
        this.jumlah = jumlah;
        this.keterangan = keterangan;
        this.created = created;
        this.updated = updated;
    }

    /**
     * The read order mirrors writeToParcel one for one; moving a line here without moving it there
     * misplaces every following value, for example swapping masuk and keluar.
     */
    protected BarangRiwayatModel(Parcel in) {
        id_stok_riwayat = in.readString();
        kode_barang = in.readString();
        masuk = in.readString();
        keluar = in.readString();
        jumlah = in.readString();
        keterangan = in.readString();
        created = in.readString();
        updated = in.readString();
    }

    /**
     * Each getString throws JSONException on a missing key, so every entry needs all eight keys; a
     * numeric masuk of 5 becomes the text "5".
     */
    public static BarangRiwayatModel fromJSON(JSONObject json) throws JSONException {
        return new BarangRiwayatModel(json.getString("id_stok_riwayat"),
                json.getString("kode_barang"),
                json.getString("masuk"),
                json.getString("keluar"),
                json.getString("jumlah"),
                json.getString("keterangan"),
                json.getString("created"),
                json.getString("updated"));
    }

    public String getId_stok_riwayat() {
        return id_stok_riwayat;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public String getMasuk() {
        return masuk;
    }

    public String getKeluar() {
        return keluar;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    @Override
    public String toString() {
        return "BarangRiwayatModel{" +
                "id_stok_riwayat='" + id_stok_riwayat + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", masuk='" + masuk + '\'' +
                ", keluar='" + keluar + '\'' +
                ", jumlah='" + jumlah + '\'' +
                ", keterangan='" + keterangan + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id_stok_riwayat);
        parcel.writeString(kode_barang);
        parcel.writeString(masuk);
        parcel.writeString(keluar);
        parcel.writeString(jumlah);
        parcel.writeString(keterangan);
        parcel.writeString(created);
        parcel.writeString(updated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field by name to rebuild entries from a Parcel, one at a time or as
     * arrays.
     */
    public static final Creator<BarangRiwayatModel> CREATOR = new Creator<BarangRiwayatModel>() {
        @Override
        public BarangRiwayatModel createFromParcel(Parcel in) {
            return new BarangRiwayatModel(in);
        }

        @Override
        public BarangRiwayatModel[] newArray(int size) {
            return new BarangRiwayatModel[size];
        }
    };
}
