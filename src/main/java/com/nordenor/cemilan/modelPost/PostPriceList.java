/*
 * Holds a judul, a kode_kelompok_barang, a list of kode_satuan Strings and a map of String keys to
 * String lists. All are stored by reference as passed and printed through toString.
 */
package com.nordenor.cemilan.modelPost;

import java.util.ArrayList;
import java.util.HashMap;

public class PostPriceList {
    String judul,kode_kelompok_barang;
    ArrayList<String> kode_satuan;
    /**
     * There is no initializer, so passing null here makes toString print harga_total=null.
     */
    HashMap<String,ArrayList<String>> harga_total;

    public PostPriceList(String judul, String kode_kelompok_barang, ArrayList<String> kode_satuan, HashMap<String, ArrayList<String>> harga_total) {
        this.judul = judul;
        this.kode_kelompok_barang = kode_kelompok_barang;
        this.kode_satuan = kode_satuan;
        this.harga_total = harga_total;
    }

    @Override
    public String toString() {
        return "PostPriceList{" +
                "judul='" + judul + '\'' +
                ", kode_kelompok_barang='" + kode_kelompok_barang + '\'' +
                ", kode_satuan=" + kode_satuan +
                ", harga_total=" + harga_total +
                '}';
    }
}
