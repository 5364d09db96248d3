/*
 * Holds one item row of a stock count as plain strings and converts it from JSON and to and from
 * an Android Parcel. Three constructors fill different field subsets: the 23-argument one behind
 * fromJSON, the 12-argument one behind fromJSON2 that adds nomer and hasil, and a 4-argument one
 * whose fields are exactly the four the setters change. Any field a constructor does not take
 * stays null. The Parcel constructor must read fields in the same order writeToParcel writes them,
 * and CREATOR is how Android calls that constructor when unparceling.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StockOpNameBarangModel implements Parcelable {
    String id_stock_opname_barang;
    String kode_stock_opname;
    /**
     * kode_barang and barang_kode are separate fields: the full constructor sets both, while the
     * 12-argument constructor (and so fromJSON2) sets only barang_kode, leaving kode_barang null.
     */
    String kode_barang;
    String barang_kode;
    String alias;
    String deskripsi;
    String kode_satuan;
    String satuan_kode;
    String nama_satuan;
    String kode_departemen;
    String departemen_kode;
    String nama_departemen;
    /**
     * gudang_kode and kode_gudang are also separate. The 12-argument constructor fills
     * gudang_kode, while the 4-argument constructor and setKode_gudang fill kode_gudang, so
     * getGudang_kode and getKode_gudang can return different values for the same object.
     */
    String gudang_kode;
    String kode_gudang;
    String nama_gudang;
    String stok;
    String serial;
    String kadaluarsa;
    String jumlah;
    String sistem_persediaan;
    String kode_cabang;
    String added;
    String updated;
    /**
     * nomer and hasil are set only by the 12-argument constructor. writeToParcel, the Parcel
     * constructor and toString all leave them out.
     */
    String nomer;
    String hasil;

    /**
     * Every argument is a String passed by position, so swapping two in a call still compiles. The
     * order here must match the argument list in fromJSON and the field order used for parcelling.
     */
    public StockOpNameBarangModel(String id_stock_opname_barang, String kode_stock_opname, String kode_barang, String barang_kode, String alias, String deskripsi, String kode_satuan, String satuan_kode, String nama_satuan, String kode_departemen, String departemen_kode, String nama_departemen, String gudang_kode, String kode_gudang, String nama_gudang, String stok, String serial, String kadaluarsa, String jumlah, String sistem_persediaan, String kode_cabang, String added, String updated) {
        this.id_stock_opname_barang = id_stock_opname_barang;
        this.kode_stock_opname = kode_stock_opname;
        this.kode_barang = kode_barang;
        this.barang_kode = barang_kode;
        this.alias = alias;
        this.deskripsi = deskripsi;
        this.kode_satuan = kode_satuan;
        this.satuan_kode = satuan_kode;
        this.nama_satuan = nama_satuan;
        this.kode_departemen = kode_departemen;
        this.departemen_kode = departemen_kode;
        this.nama_departemen = nama_departemen;
        this.gudang_kode = gudang_kode;
        this.kode_gudang = kode_gudang;
        this.nama_gudang = nama_gudang;
        this.stok = stok;
        this.serial = serial;
        this.kadaluarsa = kadaluarsa;
        this.jumlah = jumlah;
        this.sistem_persediaan = sistem_persediaan;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
    }

    /**
     * Only these four fields are set and the other 21 stay null, so for example getBarang_kode()
     * on such an object returns null.
     */
    public StockOpNameBarangModel(String kode_gudang, String serial, String kadaluarsa, String jumlah) {
        this.kode_gudang = kode_gudang;
        this.serial = serial;
        this.kadaluarsa = kadaluarsa;
        this.jumlah = jumlah;
    }

    /**
     * Id, kode_stock_opname, kode_barang, kode_satuan, kode_departemen, kode_gudang, the nama_
     * fields, sistem_persediaan, kode_cabang, added and updated all stay null here.
     */
    public StockOpNameBarangModel (String barang_kode, String alias, String deskripsi, String satuan_kode, String departemen_kode,
                                   String gudang_kode, String stok, String serial, String kadaluarsa,
                                   String jumlah, String nomer, String hasil){
        this.barang_kode = barang_kode;
        this.alias = alias;
        this.deskripsi = deskripsi;
        this.satuan_kode = satuan_kode;
        this.departemen_kode = departemen_kode;
        this.gudang_kode = gudang_kode;
        this.stok = stok;
        this.serial = serial;
        this.kadaluarsa = kadaluarsa;
        this.jumlah = jumlah;
        this.nomer = nomer;
        this.hasil = hasil;
    }

    /**
     * Reads the 23 strings in the exact order writeToParcel writes them. A mismatch would shift
     * every later value into the wrong field. nomer and hasil are not read, so on a copy rebuilt
     * from a Parcel they are null.
     */
    protected StockOpNameBarangModel(Parcel in) {
        id_stock_opname_barang = in.readString();
        kode_stock_opname = in.readString();
        kode_barang = in.readString();
        barang_kode = in.readString();
        alias = in.readString();
        deskripsi = in.readString();
        kode_satuan = in.readString();
        satuan_kode = in.readString();
        nama_satuan = in.readString();
        kode_departemen = in.readString();
        departemen_kode = in.readString();
        nama_departemen = in.readString();
        gudang_kode = in.readString();
        kode_gudang = in.readString();
        nama_gudang = in.readString();
        stok = in.readString();
        serial = in.readString();
        kadaluarsa = in.readString();
        jumlah = in.readString();
        sistem_persediaan = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
    }

    /**
     * optString substitutes the literal four-character text "null" for an absent key, so parsing
     * goes on past missing fields. For example {"stok":5} yields stok "5" and every other field
     * the string "null", not a Java null.
     */
    public static StockOpNameBarangModel fromJSON(JSONObject json) throws JSONException {
        return new StockOpNameBarangModel(
                json.optString("id_stock_opname_barang", "null"),
                json.optString("kode_stock_opname", "null"),
                json.optString("kode_barang", "null"),
                json.optString("barang_kode", "null"),
                json.optString("alias", "null"),
                json.optString("deskripsi", "null"),
                json.optString("kode_satuan", "null"),
                json.optString("satuan_kode", "null"),
                json.optString("nama_satuan", "null"),
                json.optString("kode_departemen", "null"),
                json.optString("departemen_kode", "null"),
                json.optString("nama_departemen", "null"),
                json.optString("gudang_kode", "null"),
                json.optString("kode_gudang", "null"),
                json.optString("nama_gudang", "null"),
                json.optString("stok", "null"),
                json.optString("serial", "null"),
                json.optString("kadaluarsa", "null"),
                json.optString("jumlah", "null"),
                json.optString("sistem_persediaan", "null"),
                json.optString("kode_cabang", "null"),
                json.optString("added", "null"),
                json.optString("updated", "null")
        );
    }

    /**
     * getString throws JSONException when any of the 12 keys is absent, so one missing field
     * aborts the whole parse. This is stricter than fromJSON. Numeric values come back as their
     * text, e.g. 3 becomes "3".
     */
    public static StockOpNameBarangModel fromJSON2(JSONObject json) throws JSONException {
        return new StockOpNameBarangModel(
                json.getString("barang_kode"),
                json.getString("alias"),
                json.getString("deskripsi"),
                json.getString("satuan_kode"),
                json.getString("departemen_kode"),
                json.getString("gudang_kode"),
                json.getString("stok"),
                json.getString("serial"),
                json.getString("kadaluarsa"),
                json.getString("jumlah"),
                json.getString("nomer"),
                json.getString("hasil")
        );
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it rebuilds the
     * object from a Parcel. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel> CREATOR = new Creator<com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel>() {
        @Override
        public com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel createFromParcel(Parcel in) {
            return new com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel(in);
        }

        @Override
        public com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel[] newArray(int size) {
            return new com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel[size];
        }
    };

    public String getId_stock_opname_barang() {
        return id_stock_opname_barang;
    }

    public String getKode_stock_opname() {
        return kode_stock_opname;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public String getBarang_kode() {
        return barang_kode;
    }

    public String getAlias() {
        return alias;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getKode_satuan() {
        return kode_satuan;
    }

    public String getSatuan_kode() {
        return satuan_kode;
    }

    public String getKode_departemen() {
        return kode_departemen;
    }

    public String getDepartemen_kode() {
        return departemen_kode;
    }

    public String getGudang_kode() {
        return gudang_kode;
    }

    public String getKode_gudang() {
        return kode_gudang;
    }

    public String getStok() {
        return stok;
    }

    public String getSerial() {
        return serial;
    }

    public String getKadaluarsa() {
        return kadaluarsa;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getSistem_persediaan() {
        return sistem_persediaan;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    public String getHasil() {
        return hasil;
    }

    public String getNomer() {
        return nomer;
    }

    /**
     * The only setters cover the four fields taken by the 4-argument constructor. The other fields
     * can be changed only from within the package, because they are package-private.
     */
    public void setKode_gudang(String kode_gudang) {
        this.kode_gudang = kode_gudang;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setKadaluarsa(String kadaluarsa) {
        this.kadaluarsa = kadaluarsa;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    @Override
    public String toString() {
        // Lists the 23 parcelled fields but not nomer or hasil. A Java null prints as null, which
        // cannot be told apart from the "null" text that fromJSON stores for a missing key.
        return "StockOpNameBarangModel{" +
                "id_stock_opname_barang='" + id_stock_opname_barang + '\'' +
                ", kode_stock_opname='" + kode_stock_opname + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", barang_kode='" + barang_kode + '\'' +
                ", alias='" + alias + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", kode_satuan='" + kode_satuan + '\'' +
                ", satuan_kode='" + satuan_kode + '\'' +
                ", nama_satuan='" + nama_satuan + '\'' +
                ", kode_departemen='" + kode_departemen + '\'' +
                ", departemen_kode='" + departemen_kode + '\'' +
                ", nama_departemen='" + nama_departemen + '\'' +
                ", gudang_kode='" + gudang_kode + '\'' +
                ", kode_gudang='" + kode_gudang + '\'' +
                ", nama_gudang='" + nama_gudang + '\'' +
                ", stok='" + stok + '\'' +
                ", serial='" + serial + '\'' +
                ", kadaluarsa='" + kadaluarsa + '\'' +
                ", jumlah='" + jumlah + '\'' +
                ", sistem_persediaan='" + sistem_persediaan + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes is the contract with the Parcel constructor; add or move a
        // field in both places together. The flags argument i is not used.
        parcel.writeString(id_stock_opname_barang);
        parcel.writeString(kode_stock_opname);
        parcel.writeString(kode_barang);
        parcel.writeString(barang_kode);
        parcel.writeString(alias);
        parcel.writeString(deskripsi);
        parcel.writeString(kode_satuan);
        parcel.writeString(satuan_kode);
        parcel.writeString(nama_satuan);
        parcel.writeString(kode_departemen);
        parcel.writeString(departemen_kode);
        parcel.writeString(nama_departemen);
        parcel.writeString(gudang_kode);
        parcel.writeString(kode_gudang);
        parcel.writeString(nama_gudang);
        parcel.writeString(stok);
        parcel.writeString(serial);
        parcel.writeString(kadaluarsa);
        parcel.writeString(jumlah);
        parcel.writeString(sistem_persediaan);
        parcel.writeString(kode_cabang);
        parcel.writeString(added);
        parcel.writeString(updated);
    }
}
