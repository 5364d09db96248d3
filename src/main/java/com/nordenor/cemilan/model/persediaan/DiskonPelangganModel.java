/*
 * Holds a customer-group discount entry for one item: the discount, wholesale-bonus,
 * product-discount and bonus-item values, two codes, an id, an added date and a status flag, all
 * as strings. fromJSON reads these by key and uses "Y" for status when the key is absent. The
 * Parcel constructor restores the values that writeToParcel wrote, in the same order. Three
 * setters let callers replace grosir_bonus, diskon_produk and bonus_barang after the object is
 * built.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DiskonPelangganModel implements Parcelable {
    /**
     * Values such as diskon and diskon_produk are unparsed text; any number handling is left to
     * callers.
     */
    String id_diskon_pelanggan,
            kode_barang,
            kode_golongan_pelanggan,
            diskon,
            grosir_bonus,
            diskon_produk,
            bonus_barang,
            added,
            status;

    /**
     * status comes first here, although it is last among the fields; fromJSON passes it first to
     * match this order.
     */
    public DiskonPelangganModel(String status, String id_diskon_pelanggan, String kode_barang, String kode_golongan_pelanggan, String diskon,
                                String grosir_bonus, String diskon_produk, String bonus_barang, String added) {
        this.status = status;
        this.id_diskon_pelanggan = id_diskon_pelanggan;
        this.kode_barang = kode_barang;
        this.kode_golongan_pelanggan = kode_golongan_pelanggan;
        this.diskon = diskon;
        this.grosir_bonus = grosir_bonus;
        this.diskon_produk = diskon_produk;
        this.bonus_barang = bonus_barang;
        this.added = added;
    }

    /**
     * Reads the strings in writeToParcel's order; any change to one method's sequence must be
     * repeated in the other, or values move into the wrong fields.
     */
    protected DiskonPelangganModel(Parcel in) {
        id_diskon_pelanggan = in.readString();
        kode_barang = in.readString();
        kode_golongan_pelanggan = in.readString();
        diskon = in.readString();
        grosir_bonus = in.readString();
        diskon_produk = in.readString();
        bonus_barang = in.readString();
        added = in.readString();
    }

    /**
     * optString gives "Y" only when status is absent, while each getString throws JSONException on
     * a missing key, so all other keys are required.
     */
    public static DiskonPelangganModel fromJSON(JSONObject json) throws JSONException {
        return new DiskonPelangganModel(json.optString("status", "Y"),
                json.getString("id_diskon_pelanggan"),
                json.getString("kode_barang"),
                json.getString("kode_golongan_pelanggan"),
                json.getString("diskon"),
                json.getString("grosir_bonus"),
                json.getString("diskon_produk"),
                json.getString("bonus_barang"),
                json.getString("added"));
    }


    public String getId_diskon_pelanggan() {
        return id_diskon_pelanggan;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public String getKode_golongan_pelanggan() {
        return kode_golongan_pelanggan;
    }

    public String getDiskon() {
        return diskon;
    }

    public String getGrosir_bonus() {
        return grosir_bonus;
    }

    public String getDiskon_produk() {
        return diskon_produk;
    }

    public String getBonus_barang() {
        return bonus_barang;
    }

    public String getAdded() {
        return added;
    }

    /**
     * Only these three fields can change after construction; the ids, codes, diskon and added keep
     * the values the object was built with.
     */
    public void setGrosir_bonus(String grosir_bonus) {
        this.grosir_bonus = grosir_bonus;
    }

    public void setDiskon_produk(String diskon_produk) {
        this.diskon_produk = diskon_produk;
    }

    public void setBonus_barang(String bonus_barang) {
        this.bonus_barang = bonus_barang;
    }

    @Override
    public String toString() {
        // Fields without a value print as null in this text.
        return "DiskonPelangganModel{" +
                "id_diskon_pelanggan='" + id_diskon_pelanggan + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", kode_golongan_pelanggan='" + kode_golongan_pelanggan + '\'' +
                ", diskon='" + diskon + '\'' +
                ", grosir_bonus='" + grosir_bonus + '\'' +
                ", diskon_produk='" + diskon_produk + '\'' +
                ", bonus_barang='" + bonus_barang + '\'' +
                ", added='" + added + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id_diskon_pelanggan);
        parcel.writeString(kode_barang);
        parcel.writeString(kode_golongan_pelanggan);
        parcel.writeString(diskon);
        parcel.writeString(grosir_bonus);
        parcel.writeString(diskon_produk);
        parcel.writeString(bonus_barang);
        parcel.writeString(added);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name by Android when unparceling, so its name and type must stay as they are.
     */
    public static final Creator<DiskonPelangganModel> CREATOR = new Creator<DiskonPelangganModel>() {
        @Override
        public DiskonPelangganModel createFromParcel(Parcel in) {
            return new DiskonPelangganModel(in);
        }

        @Override
        public DiskonPelangganModel[] newArray(int size) {
            return new DiskonPelangganModel[size];
        }
    };
}
