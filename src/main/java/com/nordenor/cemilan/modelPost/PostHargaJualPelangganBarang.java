/*
 * Groups the price settings for one harga_jual entry aimed at a list of kode_pelanggan: a price,
 * three blocks of aktif, status, hasexpired and expired strings for grosir_bonus, diskon_produk
 * and bonus_barang, and maps for the grosir_bonus and bonus_barang details. It matches
 * PostHargaJualPelanggan except that it has no diskon field and holds kode_pelanggan in place of
 * kode_barang. The lists and maps passed in are stored, not copied.
 */
package com.nordenor.cemilan.modelPost;

import java.util.ArrayList;
import java.util.HashMap;

public class PostHargaJualPelangganBarang {

    String id, harga_jual;

    /**
     * Flags and amounts are Strings, so their format is whatever the builder supplies.
     */
    String grosir_bonus_aktif, grosir_bonus_status, grosir_bonus_hasexpired, diskon_produk_aktif, diskon_produk_status, diskon_produk, diskon_produk_hasexpired, bonus_barang_aktif, bonus_barang_status, bonus_barang_hasexpired;
    String grosir_bonus_expired, diskon_produk_expired, bonus_barang_expired;
    /**
     * Kept by reference, so adding to the caller's list after construction also changes this
     * object.
     */
    ArrayList<String> kode_pelanggan;

    /**
     * Each key maps to a list of strings; both maps are stored as passed, so they may be null.
     */
    HashMap<String, ArrayList<String>> grosir_bonus;
    HashMap<String, ArrayList<String>> bonus_barang;


    /**
     * Eighteen positional arguments in declaration order; because most are Strings, a misplaced
     * argument compiles without error.
     */
    public PostHargaJualPelangganBarang(String id, String harga_jual, String grosir_bonus_aktif, String grosir_bonus_status, String grosir_bonus_hasexpired, String diskon_produk_aktif, String diskon_produk_status, String diskon_produk, String diskon_produk_hasexpired, String bonus_barang_aktif, String bonus_barang_status, String bonus_barang_hasexpired, String grosir_bonus_expired, String diskon_produk_expired, String bonus_barang_expired, ArrayList<String> kode_pelanggan, HashMap<String, ArrayList<String>> grosir_bonus, HashMap<String, ArrayList<String>> bonus_barang) {
        this.id = id;
        this.harga_jual = harga_jual;
        this.grosir_bonus_aktif = grosir_bonus_aktif;
        this.grosir_bonus_status = grosir_bonus_status;
        this.grosir_bonus_hasexpired = grosir_bonus_hasexpired;
        this.diskon_produk_aktif = diskon_produk_aktif;
        this.diskon_produk_status = diskon_produk_status;
        this.diskon_produk = diskon_produk;
        this.diskon_produk_hasexpired = diskon_produk_hasexpired;
        this.bonus_barang_aktif = bonus_barang_aktif;
        this.bonus_barang_status = bonus_barang_status;
        this.bonus_barang_hasexpired = bonus_barang_hasexpired;
        this.grosir_bonus_expired = grosir_bonus_expired;
        this.diskon_produk_expired = diskon_produk_expired;
        this.bonus_barang_expired = bonus_barang_expired;
        this.kode_pelanggan = kode_pelanggan;
        this.grosir_bonus = grosir_bonus;
        this.bonus_barang = bonus_barang;
    }

    @Override
    public String toString() {
        // Nested lists and maps print through their own toString; null fields print as 'null' in
        // quotes.
        return "PostHargaJualPelanggan{" +
                "id='" + id + '\'' +
                ", harga_jual='" + harga_jual + '\'' +
                ", grosir_bonus_aktif='" + grosir_bonus_aktif + '\'' +
                ", grosir_bonus_status='" + grosir_bonus_status + '\'' +
                ", grosir_bonus_hasexpired='" + grosir_bonus_hasexpired + '\'' +
                ", diskon_produk_aktif='" + diskon_produk_aktif + '\'' +
                ", diskon_produk_status='" + diskon_produk_status + '\'' +
                ", diskon_produk='" + diskon_produk + '\'' +
                ", diskon_produk_hasexpired='" + diskon_produk_hasexpired + '\'' +
                ", bonus_barang_aktif='" + bonus_barang_aktif + '\'' +
                ", bonus_barang_status='" + bonus_barang_status + '\'' +
                ", bonus_barang_hasexpired='" + bonus_barang_hasexpired + '\'' +
                ", grosir_bonus_expired='" + grosir_bonus_expired + '\'' +
                ", diskon_produk_expired='" + diskon_produk_expired + '\'' +
                ", bonus_barang_expired='" + bonus_barang_expired + '\'' +
                ", kode_pelanggan=" + kode_pelanggan +
                ", grosir_bonus=" + grosir_bonus +
                ", bonus_barang=" + bonus_barang +
                '}';
    }


}
