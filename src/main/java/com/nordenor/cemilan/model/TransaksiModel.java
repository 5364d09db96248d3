package com.nordenor.cemilan.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item row on the purchase screen. All values are kept as Strings; jual, jumlah and stok must be
 * plain integers because the screen parses them to count the cart.
 */
public class TransaksiModel implements Parcelable {
    String id, nama, jual, jumlah, stok, image;

    public TransaksiModel(String id, String nama, String jual, String jumlah, String stok, String image) {
        this.id = id;
        this.nama = nama;
        this.jual = jual;
        this.jumlah = jumlah;
        this.stok = stok;
        this.image = image;
    }

    /**
     * Reads an item row with the keys the sales screens read from their item rows. The quantity is
     * not read from JSON: every parsed item starts at "0".
     */
    public static TransaksiModel fromJSON(JSONObject jsonObject) throws JSONException {
        return new TransaksiModel(
                jsonObject.getString("kode_barang"),
                jsonObject.getString("deskripsi"),
                jsonObject.getString("harga_jual"),
                "0",
                jsonObject.getString("stok"),
                jsonObject.getString("foto")
        );
    }

    protected TransaksiModel(Parcel in) {
        id = in.readString();
        nama = in.readString();
        jual = in.readString();
        jumlah = in.readString();
        stok = in.readString();
        image = in.readString();
    }

    public static final Creator<TransaksiModel> CREATOR = new Creator<TransaksiModel>() {
        @Override
        public TransaksiModel createFromParcel(Parcel in) {
            return new TransaksiModel(in);
        }

        @Override
        public TransaksiModel[] newArray(int size) {
            return new TransaksiModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getJual() {
        return jual;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public String getStok() {
        return stok;
    }

    public void setStok(String stok) {
        this.stok = stok;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(nama);
        dest.writeString(jual);
        dest.writeString(jumlah);
        dest.writeString(stok);
        dest.writeString(image);
    }
}
