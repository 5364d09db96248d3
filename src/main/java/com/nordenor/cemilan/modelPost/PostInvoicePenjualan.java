/*
 * Holds the values of one sales invoice exactly as they are passed to the constructor, and renders
 * them as text through toString. Every field is package-private and is set only in the
 * constructor, and there are no getters or setters. Amounts, day counts and dates are Strings kept
 * unparsed, and nothing here derives any total from the detail map.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.DetailModel;

import java.util.HashMap;

public class PostInvoicePenjualan {
    String kode_invoice_penjualan,kode_pelanggan,no_referensi,kode_so,tanggal;
    /**
     * The constructor replaces this empty map with the caller's map. The object then holds that
     * map by reference, not a copy, so later changes the caller makes show up here. Passing null
     * leaves detail null.
     */
    HashMap<String,DetailModel> detail = new HashMap<>();
    String barang_search;
    /**
     * These are all Strings, so a value such as "12500.50" is neither rounded nor rejected.
     * Likewise, total_pembayaran is never checked against total_setelah_diskon, total_pajak,
     * biaya_lain or potongan_transaksi.
     */
    String metode_pembayaran,kode_aturan_pembayaran,hari_diskon,diskon_awal,hari_jatuh_tempo,denda_keterlambatan,term_diskon_nominal,term_denda_nominal,tanggal_kirim,catatan,total_setelah_diskon,total_pajak,biaya_lain,
    potongan_transaksi,total_pembayaran,uang_dibayarkan,saldo_terhutang;

    /**
     * Arguments are positional and mostly Strings. Swapping two of them, such as hari_diskon and
     * diskon_awal, still compiles and silently stores each value in the other field.
     */
    public PostInvoicePenjualan(String kode_invoice_penjualan, String kode_pelanggan, String no_referensi, String kode_so, String tanggal, HashMap<String, DetailModel> detail, String barang_search, String metode_pembayaran, String kode_aturan_pembayaran, String hari_diskon, String diskon_awal, String hari_jatuh_tempo, String denda_keterlambatan, String term_diskon_nominal, String term_denda_nominal, String tanggal_kirim, String catatan, String total_setelah_diskon, String total_pajak, String biaya_lain, String potongan_transaksi, String total_pembayaran, String uang_dibayarkan, String saldo_terhutang) {
        this.kode_invoice_penjualan = kode_invoice_penjualan;
        this.kode_pelanggan = kode_pelanggan;
        this.no_referensi = no_referensi;
        this.kode_so = kode_so;
        this.tanggal = tanggal;
        this.detail = detail;
        this.barang_search = barang_search;
        this.metode_pembayaran = metode_pembayaran;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.hari_diskon = hari_diskon;
        this.diskon_awal = diskon_awal;
        this.hari_jatuh_tempo = hari_jatuh_tempo;
        this.denda_keterlambatan = denda_keterlambatan;
        this.term_diskon_nominal = term_diskon_nominal;
        this.term_denda_nominal = term_denda_nominal;
        this.tanggal_kirim = tanggal_kirim;
        this.catatan = catatan;
        this.total_setelah_diskon = total_setelah_diskon;
        this.total_pajak = total_pajak;
        this.biaya_lain = biaya_lain;
        this.potongan_transaksi = potongan_transaksi;
        this.total_pembayaran = total_pembayaran;
        this.uang_dibayarkan = uang_dibayarkan;
        this.saldo_terhutang = saldo_terhutang;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null prints as 'null'. The detail map
        // prints unquoted through HashMap's own toString, with its entries in hash order rather
        // than insertion order.
        return "PostInvoicePenjualan{" +
                "kode_invoice_penjualan='" + kode_invoice_penjualan + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", kode_so='" + kode_so + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", detail=" + detail +
                ", barang_search='" + barang_search + '\'' +
                ", metode_pembayaran='" + metode_pembayaran + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", hari_diskon='" + hari_diskon + '\'' +
                ", diskon_awal='" + diskon_awal + '\'' +
                ", hari_jatuh_tempo='" + hari_jatuh_tempo + '\'' +
                ", denda_keterlambatan='" + denda_keterlambatan + '\'' +
                ", term_diskon_nominal='" + term_diskon_nominal + '\'' +
                ", term_denda_nominal='" + term_denda_nominal + '\'' +
                ", tanggal_kirim='" + tanggal_kirim + '\'' +
                ", catatan='" + catatan + '\'' +
                ", total_setelah_diskon='" + total_setelah_diskon + '\'' +
                ", total_pajak='" + total_pajak + '\'' +
                ", biaya_lain='" + biaya_lain + '\'' +
                ", potongan_transaksi='" + potongan_transaksi + '\'' +
                ", total_pembayaran='" + total_pembayaran + '\'' +
                ", uang_dibayarkan='" + uang_dibayarkan + '\'' +
                ", saldo_terhutang='" + saldo_terhutang + '\'' +
                '}';
    }
}
