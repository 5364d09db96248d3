/*
 * Applies the same parcelable pattern as the invoice record, but with four string values: the
 * constructor fills them, writeToParcel writes them in sequence, and CREATOR rebuilds them through
 * the protected constructor, which must read them in that same sequence.
 */
package com.nordenor.cemilan.model.pembeliaan;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPembelianModel implements Parcelable
{
    /**
     * Values stay strings with no parsing, so totalPembayaran holds exactly the text the caller
     * passed in.
     */
    String tanggal, noPermintaan, pemasok, totalPembayaran;

    public OrderPembelianModel(String tanggal, String noPermintaan, String pemasok, String totalPembayaran)
    {
        this.tanggal = tanggal;
        this.noPermintaan = noPermintaan;
        this.pemasok = pemasok;
        this.totalPembayaran = totalPembayaran;
    }


    /**
     * Positional read of tanggal, noPermintaan, pemasok and totalPembayaran, mirroring
     * writeToParcel; a new field needs the same slot on both sides.
     */
    protected OrderPembelianModel(Parcel in) {
        tanggal             = in.readString();
        noPermintaan        = in.readString();
        pemasok             = in.readString();
        totalPembayaran     = in.readString();
    }

    /**
     * Required by Parcelable so the receiver can rebuild the object; newArray only allocates a
     * typed array.
     */
    public static final Creator<OrderPembelianModel> CREATOR = new Creator<OrderPembelianModel>() {
        @Override
        public OrderPembelianModel createFromParcel(Parcel in) {
            return new OrderPembelianModel(in);
        }

        @Override
        public OrderPembelianModel[] newArray(int size) {
            return new OrderPembelianModel[size];
        }
    };

    public String getTanggal() {
        return tanggal;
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

    @Override
    public String toString()
    {
        return "OrderPembelianModel{" +
                "tanggal='" + tanggal + '\'' +
                ", noPermintaan='" + noPermintaan + '\'' +
                ", pemasok='" + pemasok + '\'' +
                ", totalPembayaran='" + totalPembayaran + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused; a null field is written as a null string and reads back as null, so nulls
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tanggal);
        dest.writeString(noPermintaan);
        dest.writeString(pemasok);
        dest.writeString(totalPembayaran);
    }
}
