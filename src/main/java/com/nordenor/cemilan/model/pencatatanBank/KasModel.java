/*
 * Holds fifteen string values, built from a JSONObject by fromJSON or rebuilt from a Parcel
 * through CREATOR. fromJSON requires the first thirteen keys and treats the last two, nama_akun
 * and nama_departemen, as optional. The public constructor, fromJSON, the Parcel constructor and
 * writeToParcel all share one field sequence. The Parcel pair in particular must keep that
 * sequence in step, since values are matched only by position.
 */
package com.nordenor.cemilan.model.pencatatanBank;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KasModel implements Parcelable
{
    String id_kas;
    String kode_kas;
    String referensi;
    String tanggal;
    String keterangan;
    String nominal;
    String tipe;
    String kode_akun;
    String kode_departemen;
    String kode_pengguna;
    String kode_cabang;
    String added;
    String updated;

    /**
     * These are the only two fields fromJSON reads with optString, so they hold an empty string,
     * not null, when the JSON object lacks them.
     */
    String nama_akun;
    String nama_departemen;

    /**
     * Stores all fifteen arguments unchecked; since every parameter is a String, the order must
     * match the field sequence exactly or values silently land in the wrong field.
     */
    public KasModel(String id_kas, String kode_kas, String referensi, String tanggal, String keterangan, String nominal, String tipe, String kode_akun, String kode_departemen, String kode_pengguna, String kode_cabang, String added, String updated, String nama_akun, String nama_departemen) {
        this.id_kas = id_kas;
        this.kode_kas = kode_kas;
        this.referensi = referensi;
        this.tanggal = tanggal;
        this.keterangan = keterangan;
        this.nominal = nominal;
        this.tipe = tipe;
        this.kode_akun = kode_akun;
        this.kode_departemen = kode_departemen;
        this.kode_pengguna = kode_pengguna;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
        this.nama_akun = nama_akun;
        this.nama_departemen = nama_departemen;
    }

    /**
     * Reads fifteen strings in the order writeToParcel writes them, ending with nama_akun and
     * nama_departemen; any field added must take the same position on both sides.
     */
    protected KasModel(Parcel in) {
        id_kas              = in.readString();
        kode_kas            = in.readString();
        referensi           = in.readString();
        tanggal             = in.readString();
        keterangan          = in.readString();
        nominal             = in.readString();
        tipe                = in.readString();
        kode_akun           = in.readString();
        kode_departemen     = in.readString();
        kode_pengguna       = in.readString();
        kode_cabang         = in.readString();
        added               = in.readString();
        updated             = in.readString();
        nama_akun           = in.readString();
        nama_departemen     = in.readString();
    }

    /**
     * Android uses this static field to rebuild KasModel instances from a Parcel; newArray only
     * allocates a typed array.
     */
    public static final Creator<KasModel> CREATOR = new Creator<KasModel>() {
        @Override
        public KasModel createFromParcel(Parcel in) {
            return new KasModel(in);
        }

        @Override
        public KasModel[] newArray(int size) {
            return new KasModel[size];
        }
    };

    public String getId_kas() {
        return id_kas;
    }

    public String getKode_kas() {
        return kode_kas;
    }

    public String getReferensi() {
        return referensi;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getNominal() {
        return nominal;
    }

    public String getTipe() {
        return tipe;
    }

    public String getKode_akun() {
        return kode_akun;
    }

    public String getKode_departemen() {
        return kode_departemen;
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

    public String getNama_akun() {
        return nama_akun;
    }

    public String getNama_departemen() {
        return nama_departemen;
    }

    @Override
    public String toString()
    {
        return "KasModel{" +
                "id_kas='" + id_kas + '\'' +
                ", kode_kas='" + kode_kas + '\'' +
                ", referensi='" + referensi + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", keterangan='" + keterangan + '\'' +
                ", nominal='" + nominal + '\'' +
                ", tipe='" + tipe + '\'' +
                ", kode_akun='" + kode_akun + '\'' +
                ", kode_departemen='" + kode_departemen + '\'' +
                ", kode_pengguna='" + kode_pengguna + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                ", nama_akun='" + nama_akun + '\'' +
                ", nama_departemen='" + nama_departemen + '\'' +
                '}';
    }

    /**
     * The first thirteen keys use getString and throw JSONException when absent, while nama_akun
     * and nama_departemen use optString, which yields an empty string for an absent key. An object
     * holding only the thirteen required keys therefore still produces a KasModel, and its
     * getNama_akun() returns an empty string. Numeric values such as nominal are stored in their
     * text form.
     */
    public static KasModel fromJSON(JSONObject json) throws JSONException
    {
        KasModel kas = new KasModel(
                json.getString("id_kas"),
                json.getString("kode_kas"),
                json.getString("referensi"),
                json.getString("tanggal"),
                json.getString("keterangan"),
                json.getString("nominal"),
                json.getString("tipe"),
                json.getString("kode_akun"),
                json.getString("kode_departemen"),
                json.getString("kode_pengguna"),
                json.getString("kode_cabang"),
                json.getString("added"),
                json.getString("updated"),
                json.optString("nama_akun"),
                json.optString("nama_departemen")
        );
        return kas;
    }

    /**
     * Zero declares that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fifteen strings in the order the Parcel constructor reads them; a null field is
     * written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_kas);
        dest.writeString(kode_kas);
        dest.writeString(referensi);
        dest.writeString(tanggal);
        dest.writeString(keterangan);
        dest.writeString(nominal);
        dest.writeString(tipe);
        dest.writeString(kode_akun);
        dest.writeString(kode_departemen);
        dest.writeString(kode_pengguna);
        dest.writeString(kode_cabang);
        dest.writeString(added);
        dest.writeString(updated);
        dest.writeString(nama_akun);
        dest.writeString(nama_departemen);
    }
}
