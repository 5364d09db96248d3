/*
 * Pairs an id String with a list of StockOpNameBarangModel entries, and prints both through
 * toString.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel;

import java.util.ArrayList;

public class PostOpnameSavePenyesuaian {
    String  id;
    ArrayList<StockOpNameBarangModel> detail= new ArrayList<>();

    /**
     * The caller's list replaces the initializer by reference, so passing null leaves detail null.
     */
    public PostOpnameSavePenyesuaian(String id, ArrayList<StockOpNameBarangModel> detail) {
        this.id = id;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "postOpnameSavePenyesuaian{" +
                "id='" + id + '\'' +
                ", detail=" + detail +
                '}';
    }
}
