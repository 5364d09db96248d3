/*
 * Pairs a nama string with a bitmap value held as a String rather than an Android Bitmap, both set
 * in the constructor and read through getters.
 */
package com.nordenor.cemilan.model;

public class PotoAbsen {
    String nama;
    String bitmap;

    public PotoAbsen(String nama, String bitmap) {
        this.nama = nama;
        this.bitmap = bitmap;
    }
    public String getNama() {
        return nama;
    }

    public String getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return "PotoAbsen{" +
                "nama='" + nama + '\'' +
                ", bitmap='" + bitmap + '\'' +
                '}';
    }
}
