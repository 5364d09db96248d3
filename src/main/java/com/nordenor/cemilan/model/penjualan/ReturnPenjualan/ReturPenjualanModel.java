/*
 * Keeps the five header values of a sales return as strings and passes them across Android
 * component boundaries as a Parcelable. The public constructor fills them once; they come back out
 * only through the getters, toString, or writeToParcel, whose write order the Parcel constructor
 * reads back in step.
 */
package com.nordenor.cemilan.model.penjualan.ReturnPenjualan;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturPenjualanModel implements Parcelable {

    String tanggal;
    String noRetur;
    String noFaktur;
    String pelanggan;
    String totalPengembalian;

    public ReturPenjualanModel(String tanggal, String noRetur, String noFaktur, String pelanggan, String totalPengembalian) {
        this.tanggal = tanggal;
        this.noRetur = noRetur;
        this.noFaktur = noFaktur;
        this.pelanggan = pelanggan;
        this.totalPengembalian = totalPengembalian;
    }

    /**
     * Must read the five strings in exactly the order writeToParcel writes them; any drift assigns
     * later values to the wrong fields.
     */
    protected ReturPenjualanModel(Parcel in) {
        tanggal = in.readString();
        noRetur = in.readString();
        noFaktur = in.readString();
        pelanggan = in.readString();
        totalPengembalian = in.readString();
    }

    /**
     * Looked up by the Android framework to rebuild instances; createFromParcel delegates to the
     * protected constructor above.
     */
    public static final Creator<ReturPenjualanModel> CREATOR = new Creator<ReturPenjualanModel>() {
        @Override
        public ReturPenjualanModel createFromParcel(Parcel in) {
            return new ReturPenjualanModel(in);
        }

        @Override
        public ReturPenjualanModel[] newArray(int size) {
            return new ReturPenjualanModel[size];
        }
    };

    public String getTanggal() {
        return tanggal;
    }

    public String getNoRetur() {
        return noRetur;
    }

    public String getNoFaktur() {
        return noFaktur;
    }

    public String getPelanggan() {
        return pelanggan;
    }

    public String getTotalPengembalian() {
        return totalPengembalian;
    }

    @Override
    public String toString() {
        return "ReturPenjualanModel{" +
                "tanggal='" + tanggal + '\'' +
                ", noRetur='" + noRetur + '\'' +
                ", noFaktur='" + noFaktur + '\'' +
                ", pelanggan='" + pelanggan + '\'' +
                ", totalPengembalian='" + totalPengembalian + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null field is written as a null marker and reads back as null, so no field needs a
        // value before parceling.
        parcel.writeString(tanggal);
        parcel.writeString(noRetur);
        parcel.writeString(noFaktur);
        parcel.writeString(pelanggan);
        parcel.writeString(totalPengembalian);
    }
}
