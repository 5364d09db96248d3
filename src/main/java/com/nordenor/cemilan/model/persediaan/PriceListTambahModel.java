/*
 * Holds one editable row of an item code, a unit id and name, and a price, all as plain strings.
 * Unlike the other models here, it has a setter for every field and does not implement Parcelable.
 */
package com.nordenor.cemilan.model.persediaan;

public class PriceListTambahModel {

    String kode_barang;
    String id_satuan;
    String nama_satuan;
    String harga;

    /**
     * Stores values unchecked: null or empty strings stay as given, and harga stays text until a
     * caller parses it.
     */
    public PriceListTambahModel(String kode_barang, String id_satuan, String nama_satuan, String harga) {
        this.kode_barang = kode_barang;
        this.id_satuan = id_satuan;
        this.nama_satuan = nama_satuan;
        this.harga = harga;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public void setKode_barang(String kode_barang) {
        this.kode_barang = kode_barang;
    }

    public String getId_satuan() {
        return id_satuan;
    }

    public String getNama_satuan() {
        return nama_satuan;
    }

    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public void setId_satuan(String id_satuan) {
        this.id_satuan = id_satuan;
    }

    public void setNama_satuan(String nama_satuan) {
        this.nama_satuan = nama_satuan;
    }

    @Override
    public String toString() {
        // The text includes id_satuan, nama_satuan and harga; kode_barang is not part of this
        // string.
        return "PriceListTambahModel{" +
                "id_satuan='" + id_satuan + '\'' +
                ", nama_satuan='" + nama_satuan + '\'' +
                ", harga='" + harga + '\'' +
                '}';
    }
}
