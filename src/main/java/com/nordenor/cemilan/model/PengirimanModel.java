package com.nordenor.cemilan.model;

/**
 * One delivery entry, shown by its sender's name.
 */
public class PengirimanModel {
    String namaPengirim;

    public PengirimanModel(String namaPengirim) {
        this.namaPengirim = namaPengirim;
    }

    public String getNamaPengirim() {
        return namaPengirim;
    }
}
