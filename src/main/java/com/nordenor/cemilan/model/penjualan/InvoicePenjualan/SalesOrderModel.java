/*
 * Holds nine text values of a sales order, taken either from a server JSON object through fromJSON
 * or rebuilt from a Parcel when an instance is passed between Android components. fromJSON reads
 * each key by name and hands the values to the public constructor in its parameter order.
 * writeToParcel and the Parcel constructor stream the fields in one fixed order, and that shared
 * order is what lets a round trip put each value back into its own field. No value is parsed or
 * checked, so day counts and amounts stay as the strings supplied.
 */
package com.nordenor.cemilan.model.penjualan.InvoicePenjualan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesOrderModel implements Parcelable {
    /**
     * Fields are package-private, so code in the same package can change them directly; the class
     * itself offers getters only and no setters.
     */
    String kode_order_penjualan;
    String no_referensi;
    String kode_aturan_pembayaran;
    String hari_diskon;
    String diskon_awal;
    String hari_jatuh_tempo;
    String denda_keterlambatan;
    String potongan_transaksi;
    String biaya_lain;

    /**
     * Arguments are positional and all of type String, so swapping two of them still compiles;
     * fromJSON depends on this exact order.
     */
    public SalesOrderModel(String kode_order_penjualan,
                           String no_referensi,
                           String kode_aturan_pembayaran,
                           String hari_diskon,
                           String diskon_awal,
                           String hari_jatuh_tempo,
                           String denda_keterlambatan,
                           String potongan_transaksi,
                           String biaya_lain) {
        this.kode_order_penjualan = kode_order_penjualan;
        this.no_referensi = no_referensi;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.hari_diskon = hari_diskon;
        this.diskon_awal = diskon_awal;
        this.hari_jatuh_tempo = hari_jatuh_tempo;
        this.denda_keterlambatan = denda_keterlambatan;
        this.potongan_transaksi = potongan_transaksi;
        this.biaya_lain = biaya_lain;
    }

    /**
     * Reads in the exact order writeToParcel writes; inserting, removing or reordering a field on
     * one side only shifts every later value into the wrong field without any error.
     */
    protected SalesOrderModel(Parcel in) {
        kode_order_penjualan = in.readString();
        no_referensi = in.readString();
        kode_aturan_pembayaran = in.readString();
        hari_diskon = in.readString();
        diskon_awal = in.readString();
        hari_jatuh_tempo = in.readString();
        denda_keterlambatan = in.readString();
        potongan_transaksi = in.readString();
        biaya_lain = in.readString();
    }

    /**
     * Android looks this static field up by name to recreate instances from a Parcel; newArray
     * only allocates an array of the requested length whose slots are null.
     */
    public static final Creator<SalesOrderModel> CREATOR = new Creator<SalesOrderModel>() {
        @Override
        public SalesOrderModel createFromParcel(Parcel in) {
            return new SalesOrderModel(in);
        }

        @Override
        public SalesOrderModel[] newArray(int size) {
            return new SalesOrderModel[size];
        }
    };

    public String getKode_order_penjualan() {
        return kode_order_penjualan;
    }

    public String getNo_referensi() {
        return no_referensi;
    }

    public String getKode_aturan_pembayaran() {
        return kode_aturan_pembayaran;
    }

    public String getHari_diskon() {
        return hari_diskon;
    }

    public String getDiskon_awal() {
        return diskon_awal;
    }

    public String getHari_jatuh_tempo() {
        return hari_jatuh_tempo;
    }

    public String getDenda_keterlambatan() {
        return denda_keterlambatan;
    }

    public String getPotongan_transaksi() {
        return potongan_transaksi;
    }

    public String getBiaya_lain() {
        return biaya_lain;
    }

    /**
     * Every key is required: getString throws JSONException when a key is absent, so one missing
     * field fails the whole order. Non-string values are coerced to text, so {"hari_diskon": 7}
     * yields "7", and a JSON null arrives as the string "null" rather than Java null.
     */
    public  static  SalesOrderModel fromJSON(JSONObject jsonObject) throws JSONException {
        return new SalesOrderModel(
                jsonObject.getString("kode_order_penjualan"),
                jsonObject.getString("no_referensi"),
                jsonObject.getString("kode_aturan_pembayaran"),
                jsonObject.getString("hari_diskon"),
                jsonObject.getString("diskon_awal"),
                jsonObject.getString("hari_jatuh_tempo"),
                jsonObject.getString("denda_keterlambatan"),
                jsonObject.getString("potongan_transaksi"),
                jsonObject.getString("biaya_lain")
        );
    }

    @Override
    public String toString() {
        return "SalesOrderModel{" +
                "kode_order_penjualan='" + kode_order_penjualan + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", hari_diskon='" + hari_diskon + '\'' +
                ", diskon_awal='" + diskon_awal + '\'' +
                ", hari_jatuh_tempo='" + hari_jatuh_tempo + '\'' +
                ", denda_keterlambatan='" + denda_keterlambatan + '\'' +
                ", potongan_transaksi='" + potongan_transaksi + '\'' +
                ", biaya_lain='" + biaya_lain + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null fields may be written here and come back as null from readString, so no field needs
        // a value before parceling.
        parcel.writeString(kode_order_penjualan);
        parcel.writeString(no_referensi);
        parcel.writeString(kode_aturan_pembayaran);
        parcel.writeString(hari_diskon);
        parcel.writeString(diskon_awal);
        parcel.writeString(hari_jatuh_tempo);
        parcel.writeString(denda_keterlambatan);
        parcel.writeString(potongan_transaksi);
        parcel.writeString(biaya_lain);
    }
}
