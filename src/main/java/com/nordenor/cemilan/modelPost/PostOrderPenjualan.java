/*
 * Holds the values of one sales order as passed to the constructor, and prints them through
 * toString. It shares the customer, detail-map, payment-term and total fields of the invoice class
 * in this package. It lacks that class's payment method, shipping date, note, paid amount and
 * balance fields. Every value except detail is a String stored without parsing or checks.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.DetailModel;

import java.util.HashMap;

public class PostOrderPenjualan {
    String kode_order_penjualan,kode_pelanggan,no_referensi,tanggal;
    /**
     * The constructor overwrites this with the caller's map, which is kept by reference rather
     * than copied.
     */
    HashMap<String,DetailModel> detail = new HashMap<>();
    String barang_search;
    /**
     * None of these totals is computed from detail; each one is whatever String the caller
     * supplied.
     */
    String kode_aturan_pembayaran,hari_diskon,diskon_awal,hari_jatuh_tempo,denda_keterlambatan, total_setelah_diskon,total_pajak,biaya_lain,potongan_transaksi,total_pembayaran;

    public PostOrderPenjualan(String kode_order_penjualan, String kode_pelanggan, String no_referensi, String tanggal, HashMap<String, DetailModel> detail, String barang_search, String kode_aturan_pembayaran, String hari_diskon, String diskon_awal, String hari_jatuh_tempo, String denda_keterlambatan, String total_setelah_diskon, String total_pajak, String biaya_lain, String potongan_transaksi, String total_pembayaran) {
        this.kode_order_penjualan = kode_order_penjualan;
        this.kode_pelanggan = kode_pelanggan;
        this.no_referensi = no_referensi;
        this.tanggal = tanggal;
        this.detail = detail;
        this.barang_search = barang_search;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.hari_diskon = hari_diskon;
        this.diskon_awal = diskon_awal;
        this.hari_jatuh_tempo = hari_jatuh_tempo;
        this.denda_keterlambatan = denda_keterlambatan;
        this.total_setelah_diskon = total_setelah_diskon;
        this.total_pajak = total_pajak;
        this.biaya_lain = biaya_lain;
        this.potongan_transaksi = potongan_transaksi;
        this.total_pembayaran = total_pembayaran;
    }

    @Override
    public String toString() {
        // The output lists fields in declaration order and quotes each String. The detail map is
        // printed unquoted, so an empty HashMap shows as detail={}.
        return "PostOrderPenjualan{" +
                "kode_order_penjualan='" + kode_order_penjualan + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", detail=" + detail +
                ", barang_search='" + barang_search + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", hari_diskon='" + hari_diskon + '\'' +
                ", diskon_awal='" + diskon_awal + '\'' +
                ", hari_jatuh_tempo='" + hari_jatuh_tempo + '\'' +
                ", denda_keterlambatan='" + denda_keterlambatan + '\'' +
                ", total_setelah_diskon='" + total_setelah_diskon + '\'' +
                ", total_pajak='" + total_pajak + '\'' +
                ", biaya_lain='" + biaya_lain + '\'' +
                ", potongan_transaksi='" + potongan_transaksi + '\'' +
                ", total_pembayaran='" + total_pembayaran + '\'' +
                '}';
    }
}
