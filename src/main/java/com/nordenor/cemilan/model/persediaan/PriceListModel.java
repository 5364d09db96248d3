/*
 * Holds a price-list header as seven text fields and moves it between a JSON object and an Android
 * Parcel. FromJSON builds it from JSON, and the constructor can also be called directly.
 * writeToParcel and the Parcel constructor share one field order, so a restored object matches the
 * written one field for field. There are no setters, so fields change only by building a new
 * object or from code in the same package.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceListModel implements Parcelable {
    String id_price_list;
    String kode_price_list;
    String judul;
    String kode_pengguna;
    String kode_cabang;
    String added;
    String updated;

    /**
     * Stores the values unchecked; FromJSON depends on this parameter order, id_price_list first
     * and updated last.
     */
    public PriceListModel(String id_price_list, String kode_price_list, String judul, String kode_pengguna, String kode_cabang, String added, String updated) {
        this.id_price_list = id_price_list;
        this.kode_price_list = kode_price_list;
        this.judul = judul;
        this.kode_pengguna = kode_pengguna;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
    }

    /**
     * Must read in exactly the order writeToParcel writes, because Parcel values are positional;
     * reading judul before kode_price_list would swap those two fields without any error.
     */
    protected PriceListModel(Parcel in) {
        id_price_list = in.readString();
        kode_price_list = in.readString();
        judul = in.readString();
        kode_pengguna = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object, so it must keep
     * this name and stay public and static.
     */
    public static final Creator<PriceListModel> CREATOR = new Creator<PriceListModel>() {
        @Override
        public PriceListModel createFromParcel(Parcel in) {
            return new PriceListModel(in);
        }

        @Override
        public PriceListModel[] newArray(int size) {
            return new PriceListModel[size];
        }
    };

    public String getId_price_list() {
        return id_price_list;
    }

    public String getKode_price_list() {
        return kode_price_list;
    }

    public String getJudul() {
        return judul;
    }

    public String getKode_pengguna() {
        return kode_pengguna;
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
        return "PriceListModel{" +
                "id_price_list='" + id_price_list + '\'' +
                ", kode_price_list='" + kode_price_list + '\'' +
                ", judul='" + judul + '\'' +
                ", kode_pengguna='" + kode_pengguna + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, so the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are written as null and come back as null through the Parcel constructor.
        dest.writeString(id_price_list);
        dest.writeString(kode_price_list);
        dest.writeString(judul);
        dest.writeString(kode_pengguna);
        dest.writeString(kode_cabang);
        dest.writeString(added);
        dest.writeString(updated);
    }

    /**
     * Each of the seven keys must exist or getString throws JSONException and no model is
     * returned; a value that is not a string, such as a numeric id_price_list of 7, becomes the
     * text "7".
     */
    public static PriceListModel FromJSON(JSONObject object) throws JSONException {
        PriceListModel priceListModel = new PriceListModel(
                object.getString("id_price_list"),
                object.getString("kode_price_list"),
                object.getString("judul"),
                object.getString("kode_pengguna"),
                object.getString("kode_cabang"),
                object.getString("added"),
                object.getString("updated")
        );
        return priceListModel;
    }
}
