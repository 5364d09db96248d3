/*
 * Carries one payment-terms record as ten string fields, built either from a JSONObject by
 * fromJSON or from a Parcel written by writeToParcel. Besides the codes and description, it holds
 * discount days, an early discount, due days and a late penalty as unparsed text, plus the added
 * and updated strings. The instance has no setters, and the only rule between methods is that the
 * parcel read and write orders match.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AturanPembayaranModel implements Parcelable {
    String id_aturan_pembayaran,
            kode_aturan_pembayaran,
            keterangan,
            hari_diskon,
            diskon_awal,
            hari_jatuh_tempo,
            denda_keterlambatan,
            kode_cabang,
            added,
            updated;

    /**
     * Parameters are positional Strings in the order fromJSON passes them; the last two, added and
     * updated, are plain text and are not turned into dates.
     */
    public AturanPembayaranModel(String id_aturan_pembayaran, String kode_aturan_pembayaran,
                                 String keterangan, String hari_diskon, String diskon_awal,
                                 String hari_jatuh_tempo, String denda_keterlambatan,
                                 String kode_cabang, String added, String updated) {
        this.id_aturan_pembayaran = id_aturan_pembayaran;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.keterangan = keterangan;
        this.hari_diskon = hari_diskon;
        this.diskon_awal = diskon_awal;
        this.hari_jatuh_tempo = hari_jatuh_tempo;
        this.denda_keterlambatan = denda_keterlambatan;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
    }


    /**
     * All ten keys must be present, including added and updated; any missing key throws
     * JSONException, so a response without the two timestamps cannot be read here. Number values
     * arrive as text, so a hari_jatuh_tempo of 30 is stored as "30".
     */
    public static AturanPembayaranModel fromJSON(JSONObject json) throws JSONException {
        return new AturanPembayaranModel(json.getString("id_aturan_pembayaran"), json.getString("kode_aturan_pembayaran"),
                json.getString("keterangan"), json.getString("hari_diskon"), json.getString("diskon_awal"),
                json.getString("hari_jatuh_tempo"), json.getString("denda_keterlambatan"), json.getString("kode_cabang"),
                json.getString("added"), json.getString("updated"));
    }

    /**
     * Must read in the same sequence as writeToParcel. If the two lists differ, values land in the
     * wrong fields without any error; for example, keterangan could receive a day count.
     */
    protected AturanPembayaranModel(Parcel in) {
        id_aturan_pembayaran = in.readString();
        kode_aturan_pembayaran = in.readString();
        keterangan = in.readString();
        hari_diskon = in.readString();
        diskon_awal = in.readString();
        hari_jatuh_tempo = in.readString();
        denda_keterlambatan = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
    }

    public String getId_aturan_pembayaran() {
        return id_aturan_pembayaran;
    }

    public String getKode_aturan_pembayaran() {
        return kode_aturan_pembayaran;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getHari_diskon() {
        return hari_diskon;
    }

    public String getDiskon_awal() {
        return diskon_awal;
    }

    public String getHari_jatuh_tempo() {
        return hari_jatuh_tempo;
    }

    public String getDenda_keterlambatan() {
        return denda_keterlambatan;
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
        // Lists every field with its value in quotes; an unset field shows as null.
        return "AturanPembayaranModel{" +
                "id_aturan_pembayaran='" + id_aturan_pembayaran + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", keterangan='" + keterangan + '\'' +
                ", hari_diskon='" + hari_diskon + '\'' +
                ", diskon_awal='" + diskon_awal + '\'' +
                ", hari_jatuh_tempo='" + hari_jatuh_tempo + '\'' +
                ", denda_keterlambatan='" + denda_keterlambatan + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id_aturan_pembayaran);
        parcel.writeString(kode_aturan_pembayaran);
        parcel.writeString(keterangan);
        parcel.writeString(hari_diskon);
        parcel.writeString(diskon_awal);
        parcel.writeString(hari_jatuh_tempo);
        parcel.writeString(denda_keterlambatan);
        parcel.writeString(kode_cabang);
        parcel.writeString(added);
        parcel.writeString(updated);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero is returned.
        return 0;
    }

    /**
     * Required by Parcelable under exactly this name; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<AturanPembayaranModel> CREATOR = new Creator<AturanPembayaranModel>() {
        @Override
        public AturanPembayaranModel createFromParcel(Parcel in) {
            return new AturanPembayaranModel(in);
        }

        @Override
        public AturanPembayaranModel[] newArray(int size) {
            return new AturanPembayaranModel[size];
        }
    };
}
