/*
 * Holds the header of a stock count as eight strings: identifiers, date, note, user, branch and
 * the added/updated stamps. It is built either from a JSON object or from an Android Parcel.
 * Values are fixed after construction as far as outside code is concerned, since there are getters
 * but no setters. writeToParcel and the Parcel constructor share one field order, which must stay
 * in step.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StockOpNameModel implements Parcelable {
    String id_stock_opname;
    String kode_stock_opname;
    String tanggal;
    String keterangan;
    String kode_pengguna;
    String kode_cabang;
    String added;
    String updated;

    /**
     * All arguments are positional Strings; fromJSON passes them in this same order, and swapping
     * two still compiles.
     */
    public StockOpNameModel(String id_stock_opname, String kode_stock_opname, String tanggal, String keterangan, String kode_pengguna, String kode_cabang, String added, String updated) {
        this.id_stock_opname = id_stock_opname;
        this.kode_stock_opname = kode_stock_opname;
        this.tanggal = tanggal;
        this.keterangan = keterangan;
        this.kode_pengguna = kode_pengguna;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them; any drift would shift values
     * into the wrong fields.
     */
    protected StockOpNameModel(Parcel in) {
        id_stock_opname = in.readString();
        kode_stock_opname = in.readString();
        tanggal = in.readString();
        keterangan = in.readString();
        kode_pengguna = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
    }

    /**
     * getString throws JSONException if any of the eight keys is absent, so one missing field
     * aborts the whole parse. Numeric JSON values come back as their text, e.g. 12 becomes "12".
     */
    public static StockOpNameModel fromJSON(JSONObject json) throws JSONException {
        return new StockOpNameModel(
                json.getString("id_stock_opname"),
                json.getString("kode_stock_opname"),
                json.getString("tanggal"),
                json.getString("keterangan"),
                json.getString("kode_pengguna"),
                json.getString("kode_cabang"),
                json.getString("added"),
                json.getString("updated")
        );
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparceling; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<com.nordenor.cemilan.model.persediaan.StockOpNameModel> CREATOR = new Creator<com.nordenor.cemilan.model.persediaan.StockOpNameModel>() {
        @Override
        public com.nordenor.cemilan.model.persediaan.StockOpNameModel createFromParcel(Parcel in) {
            return new com.nordenor.cemilan.model.persediaan.StockOpNameModel(in);
        }

        @Override
        public com.nordenor.cemilan.model.persediaan.StockOpNameModel[] newArray(int size) {
            return new com.nordenor.cemilan.model.persediaan.StockOpNameModel[size];
        }
    };

    /**
     * There are no setters in this class; the fields are package-private, so only code in the same
     * package can change them directly.
     */
    public String getId_stock_opname() {
        return id_stock_opname;
    }

    public String getKode_stock_opname() {
        return kode_stock_opname;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getKode_pengguna() {
        return kode_pengguna;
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

    @Override
    public String toString() {
        // Prints all eight fields; a Java null field appears as null.
        return "StockOpNameModel{" +
                "id_stock_opname='" + id_stock_opname + '\'' +
                ", kode_stock_opname='" + kode_stock_opname + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", keterangan='" + keterangan + '\'' +
                ", kode_pengguna='" + kode_pengguna + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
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
        // This order must match the Parcel constructor. The flags argument i is not used.
        parcel.writeString(id_stock_opname);
        parcel.writeString(kode_stock_opname);
        parcel.writeString(tanggal);
        parcel.writeString(keterangan);
        parcel.writeString(kode_pengguna);
        parcel.writeString(kode_cabang);
        parcel.writeString(added);
        parcel.writeString(updated);
    }
}
