/*
 * Carries one line of a sales return as nine strings, from deksripsiBarang through pajak.
 * Instances come only from the full constructor or from reading back a Parcel; there is no JSON
 * factory and no setter, so values stay as constructed, apart from direct access to the
 * package-private fields by code in the same package. writeToParcel and the Parcel constructor
 * have to keep the same field order for a round trip to restore each value to its own field.
 */
package com.nordenor.cemilan.model.penjualan.ReturnPenjualan;

import android.os.Parcel;
import android.os.Parcelable;

public class ListReturPenjualanModel implements Parcelable {
    String deksripsiBarang;
    String diterima;
    String diretur;
    String satuan;
    String keGudang;
    String hargaJual;
    String diskon;
    String totalPengembalian;
    String pajak;

    /**
     * No argument is checked or converted, so quantities and amounts stay in whatever text format
     * the caller passes, and null stays null.
     */
    public ListReturPenjualanModel(String deksripsiBarang, String diterima, String diretur, String satuan, String keGudang, String hargaJual, String diskon, String totalPengembalian, String pajak) {
        this.deksripsiBarang = deksripsiBarang;
        this.diterima = diterima;
        this.diretur = diretur;
        this.satuan = satuan;
        this.keGudang = keGudang;
        this.hargaJual = hargaJual;
        this.diskon = diskon;
        this.totalPengembalian = totalPengembalian;
        this.pajak = pajak;
    }

    /**
     * Mirrors writeToParcel field for field; a mismatch in order would silently put, for example,
     * hargaJual into diskon rather than fail.
     */
    protected ListReturPenjualanModel(Parcel in) {
        deksripsiBarang = in.readString();
        diterima = in.readString();
        diretur = in.readString();
        satuan = in.readString();
        keGudang = in.readString();
        hargaJual = in.readString();
        diskon = in.readString();
        totalPengembalian = in.readString();
        pajak = in.readString();
    }

    public static final Creator<ListReturPenjualanModel> CREATOR = new Creator<ListReturPenjualanModel>() {
        @Override
        public ListReturPenjualanModel createFromParcel(Parcel in) {
            return new ListReturPenjualanModel(in);
        }

        @Override
        public ListReturPenjualanModel[] newArray(int size) {
            return new ListReturPenjualanModel[size];
        }
    };

    public String getDeksripsiBarang() {
        return deksripsiBarang;
    }

    public String getDiterima() {
        return diterima;
    }

    public String getDiretur() {
        return diretur;
    }

    public String getSatuan() {
        return satuan;
    }

    public String getKeGudang() {
        return keGudang;
    }

    public String getHargaJual() {
        return hargaJual;
    }

    public String getDiskon() {
        return diskon;
    }

    public String getTotalPengembalian() {
        return totalPengembalian;
    }

    public String getPajak() {
        return pajak;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deksripsiBarang);
        parcel.writeString(diterima);
        parcel.writeString(diretur);
        parcel.writeString(satuan);
        parcel.writeString(keGudang);
        parcel.writeString(hargaJual);
        parcel.writeString(diskon);
        parcel.writeString(totalPengembalian);
        parcel.writeString(pajak);
    }

    /**
     * Lists fields in declaration order, which is also the parcel order, so a logged instance
     * shows the values in the sequence they are streamed; null fields print as the text null.
     */
    @Override
    public String toString() {
        return "ListReturPenjualanModel{" +
                "deksripsiBarang='" + deksripsiBarang + '\'' +
                ", diterima='" + diterima + '\'' +
                ", diretur='" + diretur + '\'' +
                ", satuan='" + satuan + '\'' +
                ", keGudang='" + keGudang + '\'' +
                ", hargaJual='" + hargaJual + '\'' +
                ", diskon='" + diskon + '\'' +
                ", totalPengembalian='" + totalPengembalian + '\'' +
                ", pajak='" + pajak + '\'' +
                '}';
    }
}
