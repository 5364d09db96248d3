/*
 * Bundles a map of InvoicePenjualanDetailModel values keyed by string with a kode_pelanggan; the
 * constructor keeps the caller's map itself instead of a copy, so later changes to that map show
 * up here.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanDetailModel;

import java.util.HashMap;

public class PostDetailInvoice {

    HashMap<String, InvoicePenjualanDetailModel> detail = new HashMap<>();

    String kode_pelanggan;

    public PostDetailInvoice(HashMap<String, InvoicePenjualanDetailModel> detail, String kode_pelanggan) {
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
