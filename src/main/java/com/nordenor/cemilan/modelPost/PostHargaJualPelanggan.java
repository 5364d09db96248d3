/*
 * Groups the price settings for one harga_jual entry: a price and a diskon, three blocks of aktif,
 * status, hasexpired and expired strings for grosir_bonus, diskon_produk and bonus_barang, a list
 * of kode_barang, and maps for the grosir_bonus and bonus_barang details. Every flag and amount
 * stays a String. The constructor stores the lists and maps passed in, not copies.
 */
package com.nordenor.cemilan.modelPost;

import java.util.ArrayList;
import java.util.HashMap;

public class PostHargaJualPelanggan {

    String id, harga_jual;

    /**
     * The aktif, status and hasexpired values are plain Strings, so any true/false or numeric
     * meaning is set by whoever builds the object.
     */
    String diskon, grosir_bonus_aktif, grosir_bonus_status, grosir_bonus_hasexpired, diskon_produk_aktif, diskon_produk_status, diskon_produk, diskon_produk_hasexpired, bonus_barang_aktif, bonus_barang_status, bonus_barang_hasexpired;
    String grosir_bonus_expired, diskon_produk_expired, bonus_barang_expired;
    /**
     * One object carries a list of kode_barang; the matching PostHargaJualPelangganBarang carries
     * a list of kode_pelanggan in this place and has no diskon field.
     */
    ArrayList<String> kode_barang;

    /**
     * Each key maps to a list of strings; the maps are kept by reference, so a caller that changes
     * them after construction also changes this object.
     */
    HashMap<String,ArrayList<String>> grosir_bonus;
    HashMap<String,ArrayList<String>> bonus_barang;



    /**
     * Nineteen positional arguments, mostly Strings, in declaration order; a swapped pair such as
     * two expired values compiles and only shows as wrong data.
     */
    public PostHargaJualPelanggan(String id, String harga_jual, String diskon, String grosir_bonus_aktif, String grosir_bonus_status, String grosir_bonus_hasexpired, String diskon_produk_aktif, String diskon_produk_status, String diskon_produk, String diskon_produk_hasexpired, String bonus_barang_aktif, String bonus_barang_status, String bonus_barang_hasexpired, String grosir_bonus_expired, String diskon_produk_expired, String bonus_barang_expired, ArrayList<String> kode_barang, HashMap<String, ArrayList<String>> grosir_bonus, HashMap<String, ArrayList<String>> bonus_barang) {
        this.id = id;
        this.harga_jual = harga_jual;
        this.diskon = diskon;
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
        this.kode_barang = kode_barang;
        this.grosir_bonus = grosir_bonus;
        this.bonus_barang = bonus_barang;
    }

    @Override
    public String toString() {
        // Lists and maps print through their own toString, so nested entries appear inline; null
        // string fields print as 'null' in quotes.
        return "PostHargaJualPelanggan{" +
                "id='" + id + '\'' +
                ", harga_jual='" + harga_jual + '\'' +
                ", diskon='" + diskon + '\'' +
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
                ", kode_barang=" + kode_barang +
                ", grosir_bonus=" + grosir_bonus +
                ", bonus_barang=" + bonus_barang +
                '}';
    }

}
