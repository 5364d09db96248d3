/*
 * Carries seven editable strings for an item's stock settings: description, inventory system,
 * warehouse code and name, department code and name, and a note. It is built from a JSON object or
 * from an Android Parcel, and afterwards every field has a setter. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UbahPersediaanBarangModel implements Parcelable {
    String deskripsi;
    String sistem_persediaan;
    String kode_gudang;
    String nama_gudang;
    String kode_departemen;
    String nama_departemen;
    String keterangan;

    /**
     * All parameters are positional Strings; fromJSON passes them in this order, so a swap still
     * compiles but stores values in the wrong fields.
     */
    public UbahPersediaanBarangModel(String deskripsi, String sistem_persediaan, String kode_gudang,
                                     String nama_gudang, String kode_departemen, String nama_departemen, String keterangan) {
        this.deskripsi = deskripsi;
        this.sistem_persediaan = sistem_persediaan;
        this.kode_gudang = kode_gudang;
        this.nama_gudang = nama_gudang;
        this.kode_departemen = kode_departemen;
        this.nama_departemen = nama_departemen;
        this.keterangan = keterangan;
    }

    /**
     * Reads in the same order as writeToParcel, with deskripsi first and keterangan last.
     * Parcel.readString returns null for a field that was written as null.
     */
    protected UbahPersediaanBarangModel(Parcel in) {
        deskripsi = in.readString();
        sistem_persediaan = in.readString();
        kode_gudang = in.readString();
        nama_gudang = in.readString();
        kode_departemen = in.readString();
        nama_departemen = in.readString();
        keterangan = in.readString();
    }

    /**
     * getString throws JSONException if any of the seven keys is absent, so a partial object fails
     * to parse as a whole. A numeric kode_gudang such as 4 becomes the string "4".
     */
    public static com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel fromJSON(JSONObject json) throws JSONException {
        return new com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel(
                json.getString("deskripsi"),
                json.getString("sistem_persediaan"),
                json.getString("kode_gudang"),
                json.getString("nama_gudang"),
                json.getString("kode_departemen"),
                json.getString("nama_departemen"),
                json.getString("keterangan")
        );
    }

    /**
     * Android locates this public static final field by the name CREATOR when unparceling;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel> CREATOR = new Creator<com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel>() {
        @Override
        public com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel createFromParcel(Parcel in) {
            return new com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel(in);
        }

        @Override
        public com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel[] newArray(int size) {
            return new com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel[size];
        }
    };

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getSistem_persediaan() {
        return sistem_persediaan;
    }

    public String getKode_gudang() {
        return kode_gudang;
    }

    public String getNama_gudang() {
        return nama_gudang;
    }

    public String getKode_departemen() {
        return kode_departemen;
    }

    public String getNama_departemen() {
        return nama_departemen;
    }

    public String getKeterangan() {
        return keterangan;
    }

    /**
     * None of the setters checks its argument, so null or empty strings are stored as given.
     * Parcel.writeString accepts null, so such values still survive parcelling.
     */
    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public void setSistem_persediaan(String sistem_persediaan) {
        this.sistem_persediaan = sistem_persediaan;
    }

    public void setKode_gudang(String kode_gudang) {
        this.kode_gudang = kode_gudang;
    }

    public void setNama_gudang(String nama_gudang) {
        this.nama_gudang = nama_gudang;
    }

    public void setKode_departemen(String kode_departemen) {
        this.kode_departemen = kode_departemen;
    }

    public void setNama_departemen(String nama_departemen) {
        this.nama_departemen = nama_departemen;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    @Override
    public String toString() {
        // Prints all seven fields; a null field appears as null.
        return "UbahPersediaanBarangModel{" +
                "deskripsi='" + deskripsi + '\'' +
                ", sistem_persediaan='" + sistem_persediaan + '\'' +
                ", kode_gudang='" + kode_gudang + '\'' +
                ", nama_gudang='" + nama_gudang + '\'' +
                ", kode_departemen='" + kode_departemen + '\'' +
                ", nama_departemen='" + nama_departemen + '\'' +
                ", keterangan='" + keterangan + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are included, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in the same order as the Parcel constructor's reads. The flags argument i is
        // not used.
        parcel.writeString(deskripsi);
        parcel.writeString(sistem_persediaan);
        parcel.writeString(kode_gudang);
        parcel.writeString(nama_gudang);
        parcel.writeString(kode_departemen);
        parcel.writeString(nama_departemen);
        parcel.writeString(keterangan);
    }
}
