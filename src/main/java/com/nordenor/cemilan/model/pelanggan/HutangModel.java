package com.nordenor.cemilan.model.pelanggan;

/**
 * One debt row: its kasbon id, date and amount, all kept as text.
 */
public class HutangModel {
    String id_kasbon, tanggal, nominal;

    public HutangModel(String id_kasbon, String tanggal, String nominal) {
        this.id_kasbon = id_kasbon;
        this.tanggal = tanggal;
        this.nominal = nominal;
    }

    public String getId_kasbon() {
        return id_kasbon;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getNominal() {
        return nominal;
    }
}
