/*
 * Holds one price-list line as text fields and moves it between a JSON object, Java code and an
 * Android Parcel. fromJSON or either public constructor creates it. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel stores values by position with no
 * names, and Android reaches that constructor through CREATOR. Every field is a String, including
 * prices and amounts, so callers must parse numbers themselves. There are no setters, so fields
 * are set only at construction or Parcel restore, or by other code in the same package.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are package-private with getters only, so after construction only code in this package
 * can change them.
 */
public class PriceListBarangModel implements Parcelable {
    String id;
    String kode_price_list;
    String kode_barang;
    String deskripsi;
    String kode_kelompok_barang;
    String barang_kode;
    String alias;
    String kode_gudang;
    String nama_gudang;
    String kode_pemasok;
    String nama_pemasok;
    String kode_satuan_dasar;
    String kode_satuan_laporan;
    String nama_satuan_laporan;
    String satuan_laporan;
    String kode_satuan;
    String satuan_kode;
    String nama_satuan;
    /**
     * harga_jual, jumlah and harga_total are all kept as text, and nothing in this class computes
     * one from the others, so harga_total is whatever value the source supplied.
     */
    String harga_jual;
    String jumlah;
    String harga_total;
    String indeks;
    String added;
    String updated;

    /**
     * Sets only these four fields and leaves the other twenty null, so toString prints 'null' for
     * them and writeToParcel writes nulls that the Parcel constructor reads back as null.
     */
    public PriceListBarangModel(String kode_barang, String deskripsi, String jumlah, String harga_jual) {
        this.kode_barang = kode_barang;
        this.deskripsi = deskripsi;
        this.jumlah = jumlah;
        this.harga_jual = harga_jual;
    }

    /**
     * Copies all twenty-four values as given, with no checks; fromJSON passes its values in this
     * exact parameter order, so reordering the parameters would silently put values in the wrong
     * fields.
     */
    public PriceListBarangModel(String id, String kode_price_list, String kode_barang, String deskripsi, String kode_kelompok_barang, String barang_kode, String alias, String kode_gudang, String nama_gudang, String kode_pemasok, String nama_pemasok, String kode_satuan_dasar, String kode_satuan_laporan, String nama_satuan_laporan, String satuan_laporan, String kode_satuan, String satuan_kode, String nama_satuan, String harga_jual, String jumlah, String harga_total, String indeks, String added, String updated) {
        this.id = id;
        this.kode_price_list = kode_price_list;
        this.kode_barang = kode_barang;
        this.deskripsi = deskripsi;
        this.kode_kelompok_barang = kode_kelompok_barang;
        this.barang_kode = barang_kode;
        this.alias = alias;
        this.kode_gudang = kode_gudang;
        this.nama_gudang = nama_gudang;
        this.kode_pemasok = kode_pemasok;
        this.nama_pemasok = nama_pemasok;
        this.kode_satuan_dasar = kode_satuan_dasar;
        this.kode_satuan_laporan = kode_satuan_laporan;
        this.nama_satuan_laporan = nama_satuan_laporan;
        this.satuan_laporan = satuan_laporan;
        this.kode_satuan = kode_satuan;
        this.satuan_kode = satuan_kode;
        this.nama_satuan = nama_satuan;
        this.harga_jual = harga_jual;
        this.jumlah = jumlah;
        this.harga_total = harga_total;
        this.indeks = indeks;
        this.added = added;
        this.updated = updated;
    }

    /**
     * Reads the twenty-four strings in the same order writeToParcel writes them; a Parcel has no
     * field names, so if writeToParcel wrote jumlah before harga_jual while this kept its order,
     * the restored object would hold each value in the other's field.
     */
    protected PriceListBarangModel(Parcel in) {
        id = in.readString();
        kode_price_list = in.readString();
        kode_barang = in.readString();
        deskripsi = in.readString();
        kode_kelompok_barang = in.readString();
        barang_kode = in.readString();
        alias = in.readString();
        kode_gudang = in.readString();
        nama_gudang = in.readString();
        kode_pemasok = in.readString();
        nama_pemasok = in.readString();
        kode_satuan_dasar = in.readString();
        kode_satuan_laporan = in.readString();
        nama_satuan_laporan = in.readString();
        satuan_laporan = in.readString();
        kode_satuan = in.readString();
        satuan_kode = in.readString();
        nama_satuan = in.readString();
        harga_jual = in.readString();
        jumlah = in.readString();
        harga_total = in.readString();
        indeks = in.readString();
        added = in.readString();
        updated = in.readString();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild objects from a
     * Parcel, so it must stay public, static and named this way.
     */
    public static final Creator<PriceListBarangModel> CREATOR = new Creator<PriceListBarangModel>() {
        @Override
        public PriceListBarangModel createFromParcel(Parcel in) {
            return new PriceListBarangModel(in);
        }

        @Override
        public PriceListBarangModel[] newArray(int size) {
            return new PriceListBarangModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKode_price_list() {
        return kode_price_list;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getKode_kelompok_barang() {
        return kode_kelompok_barang;
    }

    public String getBarang_kode() {
        return barang_kode;
    }

    public String getAlias() {
        return alias;
    }

    public String getKode_gudang() {
        return kode_gudang;
    }

    public String getNama_gudang() {
        return nama_gudang;
    }

    public String getKode_pemasok() {
        return kode_pemasok;
    }

    public String getNama_pemasok() {
        return nama_pemasok;
    }

    public String getKode_satuan_dasar() {
        return kode_satuan_dasar;
    }

    public String getKode_satuan_laporan() {
        return kode_satuan_laporan;
    }

    public String getNama_satuan_laporan() {
        return nama_satuan_laporan;
    }

    public String getSatuan_laporan() {
        return satuan_laporan;
    }

    public String getKode_satuan() {
        return kode_satuan;
    }

    public String getSatuan_kode() {
        return satuan_kode;
    }

    public String getNama_satuan() {
        return nama_satuan;
    }

    public String getHarga_jual() {
        return harga_jual;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getHarga_total() {
        return harga_total;
    }

    public String getIndeks() {
        return indeks;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    @Override
    public String toString() {
        // Prints every field quoted in declaration order, so a null field appears as 'null' inside
        // the quotes, e.g. id='null' for an object built with the four-argument constructor.
        return "PriceListBarangModel{" +
                "id='" + id + '\'' +
                ", kode_price_list='" + kode_price_list + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", kode_kelompok_barang='" + kode_kelompok_barang + '\'' +
                ", barang_kode='" + barang_kode + '\'' +
                ", alias='" + alias + '\'' +
                ", kode_gudang='" + kode_gudang + '\'' +
                ", nama_gudang='" + nama_gudang + '\'' +
                ", kode_pemasok='" + kode_pemasok + '\'' +
                ", nama_pemasok='" + nama_pemasok + '\'' +
                ", kode_satuan_dasar='" + kode_satuan_dasar + '\'' +
                ", kode_satuan_laporan='" + kode_satuan_laporan + '\'' +
                ", nama_satuan_laporan='" + nama_satuan_laporan + '\'' +
                ", satuan_laporan='" + satuan_laporan + '\'' +
                ", kode_satuan='" + kode_satuan + '\'' +
                ", satuan_kode='" + satuan_kode + '\'' +
                ", nama_satuan='" + nama_satuan + '\'' +
                ", harga_jual='" + harga_jual + '\'' +
                ", jumlah='" + jumlah + '\'' +
                ", harga_total='" + harga_total + '\'' +
                ", indeks='" + indeks + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells Android the Parcel carries no file descriptors, which holds because
        // writeToParcel writes only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so objects from the short constructor parcel without
        // error and come back with the same nulls.
        dest.writeString(id);
        dest.writeString(kode_price_list);
        dest.writeString(kode_barang);
        dest.writeString(deskripsi);
        dest.writeString(kode_kelompok_barang);
        dest.writeString(barang_kode);
        dest.writeString(alias);
        dest.writeString(kode_gudang);
        dest.writeString(nama_gudang);
        dest.writeString(kode_pemasok);
        dest.writeString(nama_pemasok);
        dest.writeString(kode_satuan_dasar);
        dest.writeString(kode_satuan_laporan);
        dest.writeString(nama_satuan_laporan);
        dest.writeString(satuan_laporan);
        dest.writeString(kode_satuan);
        dest.writeString(satuan_kode);
        dest.writeString(nama_satuan);
        dest.writeString(harga_jual);
        dest.writeString(jumlah);
        dest.writeString(harga_total);
        dest.writeString(indeks);
        dest.writeString(added);
        dest.writeString(updated);
    }

    /**
     * Needs every one of the twenty-four keys: getString throws JSONException at the first missing
     * key, so a partial object yields no model at all. Values that are not strings are turned into
     * text, so a JSON number 3 under jumlah becomes "3".
     */
    public static PriceListBarangModel fromJSON(JSONObject object) throws JSONException {
        PriceListBarangModel priceListBarangItem = new PriceListBarangModel(
                object.getString("id"),
                object.getString("kode_price_list"),
                object.getString("kode_barang"),
                object.getString("deskripsi"),
                object.getString("kode_kelompok_barang"),
                object.getString("barang_kode"),
                object.getString("alias"),
                object.getString("kode_gudang"),
                object.getString("nama_gudang"),
                object.getString("kode_pemasok"),
                object.getString("nama_pemasok"),
                object.getString("kode_satuan_dasar"),
                object.getString("kode_satuan_laporan"),
                object.getString("nama_satuan_laporan"),
                object.getString("satuan_laporan"),
                object.getString("kode_satuan"),
                object.getString("satuan_kode"),
                object.getString("nama_satuan"),
                object.getString("harga_jual"),
                object.getString("jumlah"),
                object.getString("harga_total"),
                object.getString("indeks"),
                object.getString("added"),
                object.getString("updated")
        );
        // The result is built entirely from JSON values, so it holds no nulls; a missing key
        // throws before this point.
        return priceListBarangItem;
    }
}
