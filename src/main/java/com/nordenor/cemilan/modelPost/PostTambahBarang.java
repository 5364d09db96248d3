/*
 * Collects every value for creating one item through a single positional constructor, and prints
 * them through toString. Most values, including stock counts, prices and account codes, are
 * Strings kept exactly as given. Four collection fields hold satuan_konversi, diskon_golongan,
 * grosir_bonus and bonus_barang. Nothing here parses or cross-checks related fields, such as a
 * _status flag against its _expired date, or harga_beli_kotor and diskon_beli against harga_beli.
 * Fields are package-private with no accessors.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.persediaan.DiskonPelangganModel;

import java.util.ArrayList;
import java.util.HashMap;

public class PostTambahBarang {
    /**
     * Quantities like stok and stok_minimal and prices like harga_jual stay as text, so "10" and
     * "10.0" are kept as different values. No arithmetic is done in this class.
     */
    String foto, hapus_foto, barang_kode, qrcode,barcode, status, sinkronisasi, alias, deskripsi, kode_kelompok_barang, kode_satuan, kode_satuan_laporan,
    kode_gudang, kode_departemen, kode_kelompok1, kode_kelompok2, kode_kelompok3, kode_kelompok4, stok, stok_minimal,minimal_pemesanan,maksimal_penjualan,alokasi_stok,
    dipesan_supplier,dipesan_pelanggan,proyeksi_penjualan,dibeli,disimpan,dijual, sistem_persediaan, kode_akun_harga_pokok, kode_akun_persediaan, kode_akun_penjualan
    ,kode_pemasok, harga_beli_kotor, diskon_beli, harga_beli, kode_pajak_beli, harga_jual, harga_jual_tertinggi, harga_pokok, kode_pajak_jual;
    /**
     * This list has no initializer. When the caller passes null it stays null, and toString prints
     * satuan_konversi=null.
     */
    ArrayList<String> satuan_konversi;
    /**
     * This map is held by reference, so entries the caller adds after construction appear here
     * too.
     */
    HashMap<String,DiskonPelangganModel> diskon_golongan;
    /**
     * These two Strings are declared before grosir_bonus, but the constructor takes grosir_bonus
     * between them. Declaration order therefore does not match argument order.
     */
    String grosir_bonus_status, grosir_bonus_expired;
    /**
     * Nothing in this class fixes the length of each list or what each position in it means.
     */
    HashMap<String,ArrayList<String>> grosir_bonus;
    /**
     * Unlike the grosir and bonus rules, which are maps, diskon_produk is a single String.
     */
    String diskon_produk_status, diskon_produk,diskon_produk_expired, bonus_barang_status,bonus_barang_expired;
    /**
     * This is the last constructor argument. Like grosir_bonus, it is stored exactly as passed and
     * may be null.
     */
    HashMap<String,ArrayList<String>> bonus_barang;

    /**
     * satuan_konversi comes right after kode_satuan_laporan, and diskon_golongan right after
     * kode_pajak_jual, unlike in the field declarations. Every argument from kode_gudang to
     * kode_pajak_jual is a String. Swapping, for example, harga_jual and harga_pokok compiles and
     * stores each in the other field.
     */
    public PostTambahBarang(String foto, String hapus_foto, String barang_kode, String qrcode, String barcode, String status, String sinkronisasi, String alias, String deskripsi, String kode_kelompok_barang, String kode_satuan, String kode_satuan_laporan, ArrayList<String> satuan_konversi, String kode_gudang, String kode_departemen, String kode_kelompok1, String kode_kelompok2, String kode_kelompok3, String kode_kelompok4, String stok, String stok_minimal, String minimal_pemesanan, String maksimal_penjualan, String alokasi_stok, String dipesan_supplier, String dipesan_pelanggan, String proyeksi_penjualan, String dibeli, String disimpan, String dijual, String sistem_persediaan, String kode_akun_harga_pokok, String kode_akun_persediaan, String kode_akun_penjualan, String kode_pemasok, String harga_beli_kotor, String diskon_beli, String harga_beli, String kode_pajak_beli, String harga_jual, String harga_jual_tertinggi, String harga_pokok, String kode_pajak_jual, HashMap<String, DiskonPelangganModel> diskon_golongan, String grosir_bonus_status, HashMap<String, ArrayList<String>> grosir_bonus, String grosir_bonus_expired, String diskon_produk_status, String diskon_produk, String diskon_produk_expired, String bonus_barang_status, String bonus_barang_expired, HashMap<String, ArrayList<String>> bonus_barang) {
        this.foto = foto;
        this.hapus_foto = hapus_foto;
        this.barang_kode = barang_kode;
        this.qrcode = qrcode;
        this.barcode = barcode;
        this.status = status;
        this.sinkronisasi = sinkronisasi;
        this.alias = alias;
        this.deskripsi = deskripsi;
        this.kode_kelompok_barang = kode_kelompok_barang;
        this.kode_satuan = kode_satuan;
        this.kode_satuan_laporan = kode_satuan_laporan;
        this.satuan_konversi = satuan_konversi;
        this.kode_gudang = kode_gudang;
        this.kode_departemen = kode_departemen;
        this.kode_kelompok1 = kode_kelompok1;
        this.kode_kelompok2 = kode_kelompok2;
        this.kode_kelompok3 = kode_kelompok3;
        this.kode_kelompok4 = kode_kelompok4;
        this.stok = stok;
        this.stok_minimal = stok_minimal;
        this.minimal_pemesanan = minimal_pemesanan;
        this.maksimal_penjualan = maksimal_penjualan;
        this.alokasi_stok = alokasi_stok;
        this.dipesan_supplier = dipesan_supplier;
        this.dipesan_pelanggan = dipesan_pelanggan;
        this.proyeksi_penjualan = proyeksi_penjualan;
        this.dibeli = dibeli;
        this.disimpan = disimpan;
        this.dijual = dijual;
        this.sistem_persediaan = sistem_persediaan;
        this.kode_akun_harga_pokok = kode_akun_harga_pokok;
        this.kode_akun_persediaan = kode_akun_persediaan;
        this.kode_akun_penjualan = kode_akun_penjualan;
        this.kode_pemasok = kode_pemasok;
        this.harga_beli_kotor = harga_beli_kotor;
        this.diskon_beli = diskon_beli;
        this.harga_beli = harga_beli;
        this.kode_pajak_beli = kode_pajak_beli;
        this.harga_jual = harga_jual;
        this.harga_jual_tertinggi = harga_jual_tertinggi;
        this.harga_pokok = harga_pokok;
        this.kode_pajak_jual = kode_pajak_jual;
        // The three maps and satuan_konversi keep the caller's instances. Mutating them after
        // construction therefore changes what this object holds and prints.
        this.diskon_golongan = diskon_golongan;
        this.grosir_bonus_status = grosir_bonus_status;
        this.grosir_bonus = grosir_bonus;
        this.grosir_bonus_expired = grosir_bonus_expired;
        this.diskon_produk_status = diskon_produk_status;
        this.diskon_produk = diskon_produk;
        this.diskon_produk_expired = diskon_produk_expired;
        this.bonus_barang_status = bonus_barang_status;
        this.bonus_barang_expired = bonus_barang_expired;
        this.bonus_barang = bonus_barang;
    }

    @Override
    public String toString() {
        // Fields print in constructor-parameter order, not declaration order. Strings are quoted,
        // while lists and maps use their own toString: a list holding "a" and "b" prints as
        // satuan_konversi=[a, b]. HashMap keys appear in hash order, not insertion order.
        return "PostTambahBarang{" +
                "foto='" + foto + '\'' +
                ", hapus_foto='" + hapus_foto + '\'' +
                ", barang_kode='" + barang_kode + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", barcode='" + barcode + '\'' +
                ", status='" + status + '\'' +
                ", sinkronisasi='" + sinkronisasi + '\'' +
                ", alias='" + alias + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", kode_kelompok_barang='" + kode_kelompok_barang + '\'' +
                ", kode_satuan='" + kode_satuan + '\'' +
                ", kode_satuan_laporan='" + kode_satuan_laporan + '\'' +
                ", satuan_konversi=" + satuan_konversi +
                ", kode_gudang='" + kode_gudang + '\'' +
                ", kode_departemen='" + kode_departemen + '\'' +
                ", kode_kelompok1='" + kode_kelompok1 + '\'' +
                ", kode_kelompok2='" + kode_kelompok2 + '\'' +
                ", kode_kelompok3='" + kode_kelompok3 + '\'' +
                ", kode_kelompok4='" + kode_kelompok4 + '\'' +
                ", stok='" + stok + '\'' +
                ", stok_minimal='" + stok_minimal + '\'' +
                ", minimal_pemesanan='" + minimal_pemesanan + '\'' +
                ", maksimal_penjualan='" + maksimal_penjualan + '\'' +
                ", alokasi_stok='" + alokasi_stok + '\'' +
                ", dipesan_supplier='" + dipesan_supplier + '\'' +
                ", dipesan_pelanggan='" + dipesan_pelanggan + '\'' +
                ", proyeksi_penjualan='" + proyeksi_penjualan + '\'' +
                ", dibeli='" + dibeli + '\'' +
                ", disimpan='" + disimpan + '\'' +
                ", dijual='" + dijual + '\'' +
                ", sistem_persediaan='" + sistem_persediaan + '\'' +
                ", kode_akun_harga_pokok='" + kode_akun_harga_pokok + '\'' +
                ", kode_akun_persediaan='" + kode_akun_persediaan + '\'' +
                ", kode_akun_penjualan='" + kode_akun_penjualan + '\'' +
                ", kode_pemasok='" + kode_pemasok + '\'' +
                ", harga_beli_kotor='" + harga_beli_kotor + '\'' +
                ", diskon_beli='" + diskon_beli + '\'' +
                ", harga_beli='" + harga_beli + '\'' +
                ", kode_pajak_beli='" + kode_pajak_beli + '\'' +
                ", harga_jual='" + harga_jual + '\'' +
                ", harga_jual_tertinggi='" + harga_jual_tertinggi + '\'' +
                ", harga_pokok='" + harga_pokok + '\'' +
                ", kode_pajak_jual='" + kode_pajak_jual + '\'' +
                ", diskon_golongan=" + diskon_golongan +
                ", grosir_bonus_status='" + grosir_bonus_status + '\'' +
                ", grosir_bonus=" + grosir_bonus +
                ", grosir_bonus_expired='" + grosir_bonus_expired + '\'' +
                ", diskon_produk_status='" + diskon_produk_status + '\'' +
                ", diskon_produk='" + diskon_produk + '\'' +
                ", diskon_produk_expired='" + diskon_produk_expired + '\'' +
                ", bonus_barang_status='" + bonus_barang_status + '\'' +
                ", bonus_barang_expired='" + bonus_barang_expired + '\'' +
                ", bonus_barang=" + bonus_barang +
                '}';
    }
}
