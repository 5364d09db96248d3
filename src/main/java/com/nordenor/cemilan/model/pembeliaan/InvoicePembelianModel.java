/*
 * Carries seven string values as one record that can cross Android component boundaries: the
 * public constructor fills it directly, writeToParcel flattens it into a Parcel, and CREATOR
 * rebuilds it through the protected Parcel constructor. A Parcel stores no field names, so the
 * write and read sequences must list the same fields in the same order.
 */
package com.nordenor.cemilan.model.pembeliaan;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoicePembelianModel implements Parcelable
{
    /**
     * All seven values are plain strings, so totals and counts stay whatever text the caller
     * supplied and nothing here parses or checks them; package-private access lets same-package
     * code read or change them without the getters.
     */
    String tanggal, noFaktur, noPermintaan, pemasok, totalPembayaran, uangDibayarkan, totalItem;

    public InvoicePembelianModel(String tanggal, String noFaktur, String noPermintaan, String pemasok, String totalPembayaran, String uangDibayarkan, String totalItem)
    {
        this.tanggal = tanggal;
        this.noFaktur = noFaktur;
        this.noPermintaan = noPermintaan;
        this.pemasok = pemasok;
        this.totalPembayaran = totalPembayaran;
        this.uangDibayarkan = uangDibayarkan;
        this.totalItem = totalItem;
    }

    /**
     * Reads the seven strings back by position, mirroring writeToParcel: if noFaktur and
     * noPermintaan were swapped on one side only, each value would silently land in the other
     * field.
     */
    protected InvoicePembelianModel(Parcel in) {
        tanggal             = in.readString();
        noFaktur            = in.readString();
        noPermintaan        = in.readString();
        pemasok             = in.readString();
        totalPembayaran     = in.readString();
        uangDibayarkan      = in.readString();
        totalItem           = in.readString();
    }

    /**
     * Android finds this static field by name to recreate instances on the receiving side;
     * newArray only allocates an empty typed array of the requested size.
     */
    public static final Creator<InvoicePembelianModel> CREATOR = new Creator<InvoicePembelianModel>() {
        @Override
        public InvoicePembelianModel createFromParcel(Parcel in) {
            return new InvoicePembelianModel(in);
        }

        @Override
        public InvoicePembelianModel[] newArray(int size) {
            return new InvoicePembelianModel[size];
        }
    };

    public String getTanggal() {
        return tanggal;
    }

    public String getNoFaktur() {
        return noFaktur;
    }

    public String getNoPermintaan() {
        return noPermintaan;
    }

    public String getPemasok() {
        return pemasok;
    }

    public String getTotalPembayaran() {
        return totalPembayaran;
    }

    public String getUangDibayarkan() {
        return uangDibayarkan;
    }

    public String getTotalItem() {
        return totalItem;
    }

    @Override
    public String toString()
    {
        return "InvoicePembelianModel{" +
                "tanggal='" + tanggal + '\'' +
                ", noFaktur='" + noFaktur + '\'' +
                ", noPermintaan='" + noPermintaan + '\'' +
                ", pemasok='" + pemasok + '\'' +
                ", totalPembayaran='" + totalPembayaran + '\'' +
                ", uangDibayarkan='" + uangDibayarkan + '\'' +
                ", totalItem='" + totalItem + '\'' +
                '}';
    }

    /**
     * Zero declares that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them; flags is ignored
     * because every value is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tanggal);
        dest.writeString(noFaktur);
        dest.writeString(noPermintaan);
        dest.writeString(pemasok);
        dest.writeString(totalPembayaran);
        dest.writeString(uangDibayarkan);
        dest.writeString(totalItem);
    }
}
