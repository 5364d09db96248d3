/*
 * Holds one sales order as seventeen string fields. fromJSON builds it from a JSONObject, and the
 * Parcel constructor rebuilds it from what writeToParcel flattened when it is passed between
 * Android components. No value is parsed or checked, so dates, day counts and money amounts stay
 * as text. The methods are tied only by order: writeToParcel and the Parcel constructor must visit
 * the fields in the same sequence, and fromJSON must pass values in the public constructor's
 * parameter order.
 */
package com.nordenor.cemilan.model.penjualan.orderPenjualan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getters are public, so code outside this package cannot change an instance once it is
 * built; code in the same package can still assign the package-private fields directly.
 */
public class OrderPenjualanModel implements Parcelable {
    /**
     * Every value is a string, including amounts such as total_pajak and dibayar and day counts
     * such as hari_jatuh_tempo, so a caller doing arithmetic must parse them and handle text that
     * is not a number.
     */
    String kode_order_penjualan,
            tanggal,
            no_referensi,
            kode_pelanggan,
            kode_aturan_pembayaran,
            hari_diskon,
            diskon_awal,
            hari_jatuh_tempo,
            denda_keterlambatan,
            total_setelah_diskon,
            total_pajak,
            potongan_transaksi,
            dibayar,
            biaya_lain,
            total_pembayaran,
            kode_cabang,
            nama_pelanggan;

    /**
     * All parameters are positional Strings, so swapping two arguments still compiles; fromJSON
     * depends on this order, for example its fourteenth argument becomes biaya_lain and its
     * fifteenth total_pembayaran.
     */
    public OrderPenjualanModel(String kode_order_penjualan, String tanggal, String no_referensi,
                               String kode_pelanggan, String kode_aturan_pembayaran, String hari_diskon,
                               String diskon_awal, String hari_jatuh_tempo, String denda_keterlambatan,
                               String total_setelah_diskon, String total_pajak, String potongan_transaksi,
                               String dibayar, String biaya_lain, String total_pembayaran, String kode_cabang,
                               String nama_pelanggan) {
        this.kode_order_penjualan = kode_order_penjualan;
        this.tanggal = tanggal;
        this.no_referensi = no_referensi;
        this.kode_pelanggan = kode_pelanggan;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.hari_diskon = hari_diskon;
        this.diskon_awal = diskon_awal;
        this.hari_jatuh_tempo = hari_jatuh_tempo;
        this.denda_keterlambatan = denda_keterlambatan;
        this.total_setelah_diskon = total_setelah_diskon;
        this.total_pajak = total_pajak;
        this.potongan_transaksi = potongan_transaksi;
        this.dibayar = dibayar;
        this.biaya_lain = biaya_lain;
        this.total_pembayaran = total_pembayaran;
        this.kode_cabang = kode_cabang;
        this.nama_pelanggan = nama_pelanggan;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel strings carry no
     * names, so adding or moving a field on only one side shifts every later value; for example,
     * nama_pelanggan would receive kode_cabang's text. A null written by writeString comes back as
     * null.
     */
    protected OrderPenjualanModel(Parcel in) {
        kode_order_penjualan = in.readString();
        tanggal = in.readString();
        no_referensi = in.readString();
        kode_pelanggan = in.readString();
        kode_aturan_pembayaran = in.readString();
        hari_diskon = in.readString();
        diskon_awal = in.readString();
        hari_jatuh_tempo = in.readString();
        denda_keterlambatan = in.readString();
        total_setelah_diskon = in.readString();
        total_pajak = in.readString();
        potongan_transaksi = in.readString();
        dibayar = in.readString();
        biaya_lain = in.readString();
        total_pembayaran = in.readString();
        kode_cabang = in.readString();
        nama_pelanggan = in.readString();
    }

    public String getKode_order_penjualan() {
        return kode_order_penjualan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getNo_referensi() {
        return no_referensi;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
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

    public String getTotal_setelah_diskon() {
        return total_setelah_diskon;
    }

    public String getTotal_pajak() {
        return total_pajak;
    }

    public String getPotongan_transaksi() {
        return potongan_transaksi;
    }

    public String getDibayar() {
        return dibayar;
    }

    public String getTotal_pembayaran() {
        return total_pembayaran;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getNama_pelanggan() {
        return nama_pelanggan;
    }

    public String getBiaya_lain() {
        return biaya_lain;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the word null inside the quotes.
        return "OrderPenjualanModel{" +
                "kode_order_penjualan='" + kode_order_penjualan + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", hari_diskon='" + hari_diskon + '\'' +
                ", diskon_awal='" + diskon_awal + '\'' +
                ", hari_jatuh_tempo='" + hari_jatuh_tempo + '\'' +
                ", denda_keterlambatan='" + denda_keterlambatan + '\'' +
                ", total_setelah_diskon='" + total_setelah_diskon + '\'' +
                ", total_pajak='" + total_pajak + '\'' +
                ", potongan_transaksi='" + potongan_transaksi + '\'' +
                ", dibayar='" + dibayar + '\'' +
                ", biayaLain='" + biaya_lain + '\'' +
                ", total_pembayaran='" + total_pembayaran + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", nama_pelanggan='" + nama_pelanggan + '\'' +
                '}';
    }

    /**
     * Each getString throws JSONException when its key is missing, so one absent key fails the
     * whole order instead of leaving that field null. Number values are turned into text, so a
     * total sent as 15000 is stored as "15000".
     */
    public static OrderPenjualanModel fromJSON(JSONObject json) throws JSONException {
        return new OrderPenjualanModel(json.getString("kode_order_penjualan"), json.getString("tanggal"),
                json.getString("no_referensi"), json.getString("kode_pelanggan"),
                json.getString("kode_aturan_pembayaran"), json.getString("hari_diskon"),
                json.getString("diskon_awal"), json.getString("hari_jatuh_tempo"),
                json.getString("denda_keterlambatan"), json.getString("total_setelah_diskon"),
                json.getString("total_pajak"), json.getString("potongan_transaksi"),
                json.getString("dibayar"), json.getString("biaya_lain"), json.getString("total_pembayaran"),
                json.getString("kode_cabang"), json.getString("nama_pelanggan"));
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(kode_order_penjualan);
        parcel.writeString(tanggal);
        parcel.writeString(no_referensi);
        parcel.writeString(kode_pelanggan);
        parcel.writeString(kode_aturan_pembayaran);
        parcel.writeString(hari_diskon);
        parcel.writeString(diskon_awal);
        parcel.writeString(hari_jatuh_tempo);
        parcel.writeString(denda_keterlambatan);
        parcel.writeString(total_setelah_diskon);
        parcel.writeString(total_pajak);
        parcel.writeString(potongan_transaksi);
        parcel.writeString(dibayar);
        parcel.writeString(biaya_lain);
        parcel.writeString(total_pembayaran);
        parcel.writeString(kode_cabang);
        parcel.writeString(nama_pelanggan);
    }

    /**
     * Android finds this public static field by name when unparceling, for example from an Intent
     * extra, so its name and type must stay as they are.
     */
    public static final Creator<OrderPenjualanModel> CREATOR = new Creator<OrderPenjualanModel>() {
        @Override
        public OrderPenjualanModel createFromParcel(Parcel in) {
            return new OrderPenjualanModel(in);
        }

        @Override
        public OrderPenjualanModel[] newArray(int size) {
            // Returns an array of nulls that Parcel fills when an array or list of orders is
            // unparceled.
            return new OrderPenjualanModel[size];
        }
    };
}
