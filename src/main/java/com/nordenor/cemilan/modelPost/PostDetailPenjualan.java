/*
 * Bundles a map of OrderPenjualanDetailModel values keyed by string with a kode_pelanggan; the
 * constructor stores the caller's map instead of a copy, so later changes to it show up here.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanDetailModel;

import java.util.HashMap;

public class PostDetailPenjualan {

    HashMap<String, OrderPenjualanDetailModel> detail = new HashMap<>();

    String kode_pelanggan;

    public PostDetailPenjualan(HashMap<String, OrderPenjualanDetailModel> detail, String kode_pelanggan) {
        this.detail = detail;
        this.kode_pelanggan = kode_pelanggan;
    }

    @Override
    public String toString() {
        return "detail{" +
                "detail=" + detail +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                '}';
    }
}
