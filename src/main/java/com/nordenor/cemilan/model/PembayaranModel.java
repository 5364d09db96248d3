/*
 * Mutable pair of id and namaPembayaran strings, set by the constructor and replaceable later
 * through setters, with no parsing or serialisation of its own.
 */
package com.nordenor.cemilan.model;

public class PembayaranModel {
    String id;
    String namaPembayaran;

    public PembayaranModel(String id, String namaPembayaran) {
        this.id = id;
        this.namaPembayaran = namaPembayaran;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNamaPembayaran() {
        return namaPembayaran;
    }

    public void setNamaPembayaran(String namaPembayaran) {
        this.namaPembayaran = namaPembayaran;
    }
}
