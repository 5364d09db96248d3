/*
 * Groups an id string, a map of lists and an UbahPersediaanBarangModel, set once by the
 * constructor and printed by toString.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel;

import java.util.ArrayList;
import java.util.HashMap;

public class PostUbahPersediaan {
    String id;
    /**
     * The wildcard lists accept elements of any type. toString prints the map through
     * HashMap.toString, which does not fix an order.
     */
    HashMap<String, ArrayList<?>> stok;
    UbahPersediaanBarangModel barang;

    public PostUbahPersediaan(String id, HashMap<String, ArrayList<?>> stok, UbahPersediaanBarangModel barang) {
        this.id = id;
        this.stok = stok;
        this.barang = barang;
    }

    @Override
    public String toString() {
        return "PostUbahPersediaan{" +
                "id='" + id + '\'' +
                ", stok=" + stok +
                ", barang=" + barang +
                '}';
    }
}
