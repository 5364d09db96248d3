/*
 * Describes a bonus-item rule for an item: a dari and sampai range, a bonus item code, and either
 * a price-list code or an added date with a description. fromJSON and fromJSON2 read two different
 * key sets and call two different constructors, so each instance leaves some fields null. Setters
 * allow every field to be changed later, and unlike the other models in this package the class is
 * not Parcelable.
 */
package com.nordenor.cemilan.model.persediaan;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusBarangModel {
    /**
     * The six fields that fromJSON reads; dari and sampai stay as strings and are not compared
     * with each other.
     */
    String id_bonus_barang,
            kode_harga_jual_pelanggan,
            kode_barang,
            dari,
            sampai,
            kode_barang_bonus;

    /**
     * Set only by the seven-argument constructor or by setters, so objects from fromJSON or the
     * one-argument constructor have these as null.
     */
    String added, deskripsi;

    /**
     * Used by fromJSON; added and deskripsi are left null here.
     */
    public BonusBarangModel(String id_bonus_barang, String kode_harga_jual_pelanggan, String kode_barang,
                            String dari, String sampai, String kode_barang_bonus) {
        this.id_bonus_barang = id_bonus_barang;
        this.kode_harga_jual_pelanggan = kode_harga_jual_pelanggan;
        this.kode_barang = kode_barang;
        this.dari = dari;
        this.sampai = sampai;
        this.kode_barang_bonus = kode_barang_bonus;
    }

    /**
     * Used by fromJSON2; kode_harga_jual_pelanggan is not set, so its getter returns null for
     * these objects.
     */
    public BonusBarangModel(String id_bonus_barang, String kode_barang, String dari,
                            String sampai, String kode_barang_bonus, String added,
                            String deskripsi) {
        this.id_bonus_barang = id_bonus_barang;
        this.kode_barang = kode_barang;
        this.dari = dari;
        this.sampai = sampai;
        this.kode_barang_bonus = kode_barang_bonus;
        this.added = added;
        this.deskripsi = deskripsi;
    }

    /**
     * Sets only kode_barang; every other field stays null until a setter fills it.
     */
    public BonusBarangModel(String kode_barang) {
        this.kode_barang = kode_barang;
    }

    /**
     * Reads the price-list form; each of the six keys must exist or JSONException is thrown.
     */
    public static BonusBarangModel fromJSON(JSONObject json) throws JSONException {
        return new BonusBarangModel(json.getString("id_bonus_barang"),
                json.getString("kode_harga_jual_pelanggan"),
                json.getString("kode_barang"),
                json.getString("dari"),
                json.getString("sampai"),
                json.getString("kode_barang_bonus"));
    }

    /**
     * Reads the form with added and deskripsi but no price-list code; all seven keys are required,
     * and a kode_harga_jual_pelanggan in the JSON is ignored.
     */
    public static BonusBarangModel fromJSON2(JSONObject json) throws JSONException {
        return new BonusBarangModel(json.getString("id_bonus_barang"),
                json.getString("kode_barang"),
                json.getString("dari"),
                json.getString("sampai"),
                json.getString("kode_barang_bonus"),
                json.getString("added"),
                json.getString("deskripsi"));
    }

    public String getId_bonus_barang() {
        return id_bonus_barang;
    }

    public String getKode_harga_jual_pelanggan() {
        return kode_harga_jual_pelanggan;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public String getDari() {
        return dari;
    }

    public String getSampai() {
        return sampai;
    }

    public String getKode_barang_bonus() {
        return kode_barang_bonus;
    }

    public String getAdded() {
        return added;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    /**
     * Setters overwrite fields without checks, so a caller can fill fields that the chosen
     * constructor left null.
     */
    public void setId_bonus_barang(String id_bonus_barang) {
        this.id_bonus_barang = id_bonus_barang;
    }

    public void setKode_harga_jual_pelanggan(String kode_harga_jual_pelanggan) {
        this.kode_harga_jual_pelanggan = kode_harga_jual_pelanggan;
    }

    public void setKode_barang(String kode_barang) {
        this.kode_barang = kode_barang;
    }

    public void setDari(String dari) {
        this.dari = dari;
    }

    public void setSampai(String sampai) {
        this.sampai = sampai;
    }

    public void setKode_barang_bonus(String kode_barang_bonus) {
        this.kode_barang_bonus = kode_barang_bonus;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    @Override
    public String toString() {
        // Fields that a constructor left unset print as the word null.
        return "BonusBarangModel{" +
                "id_bonus_barang='" + id_bonus_barang + '\'' +
                ", kode_harga_jual_pelanggan='" + kode_harga_jual_pelanggan + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", dari='" + dari + '\'' +
                ", sampai='" + sampai + '\'' +
                ", kode_barang_bonus='" + kode_barang_bonus + '\'' +
                '}';
    }
}
