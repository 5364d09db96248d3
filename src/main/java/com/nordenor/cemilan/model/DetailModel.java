/*
 * Carries jumlah and kode_satuan as strings, which can be changed through setters and passed
 * through a Parcel. No getters are declared, and toString labels the second value kodeSatuan.
 */
package com.nordenor.cemilan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailModel implements Parcelable {
    String jumlah;
    String kode_satuan;

    public DetailModel(String jumlah, String kode_satuan) {
        this.jumlah = jumlah;
        this.kode_satuan = kode_satuan;
    }

    /**
     * Reads jumlah then kode_satuan, the same order in which writeToParcel writes them; reordering
     * either side swaps the two values.
     */
    protected DetailModel(Parcel in) {
        jumlah = in.readString();
        kode_satuan = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumlah);
        dest.writeString(kode_satuan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<DetailModel> CREATOR = new Creator<DetailModel>() {
        @Override
        public DetailModel createFromParcel(Parcel in) {
            return new DetailModel(in);
        }

        @Override
        public DetailModel[] newArray(int size) {
            return new DetailModel[size];
        }
    };

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public void setKode_satuan(String kode_satuan) {
        this.kode_satuan = kode_satuan;
    }

    @Override
    public String toString() {
        return "DetailModel{" +
                "jumlah='" + jumlah + '\'' +
                ", kodeSatuan='" + kode_satuan + '\'' +
                '}';
    }
}
