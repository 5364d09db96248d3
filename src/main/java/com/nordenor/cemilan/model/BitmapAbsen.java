/*
 * Pairs a nama string with an Android Bitmap, both set in the constructor and read back through
 * getters; toString prints both values.
 */
package com.nordenor.cemilan.model;

import android.graphics.Bitmap;

public class BitmapAbsen {
    String nama;
    Bitmap bitmap;

    public BitmapAbsen(String nama, Bitmap bitmap) {
        this.nama = nama;
        this.bitmap = bitmap;
    }

    public String getNama() {
        return nama;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return "BitmapAbsen{" +
                "nama='" + nama + '\'' +
                ", bitmap=" + bitmap +
                '}';
    }
}
