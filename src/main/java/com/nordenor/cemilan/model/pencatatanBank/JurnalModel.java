/*
 * Holds twelve string values that can be built from a JSONObject through fromJSON or passed
 * between Android components as a Parcelable. fromJSON, the public constructor, the Parcel
 * constructor and writeToParcel all list the fields in one sequence, with nama_departemen last.
 * The Parcel pair must keep that sequence identical or values shift between fields. In the
 * constructor call the order matters just as much, because every argument is a String and a
 * misplaced one still compiles.
 */
package com.nordenor.cemilan.model.pencatatanBank;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class JurnalModel implements Parcelable
{
    String id_jurnal;
    String kode_jurnal;
    String tanggal;
    String no_referensi;
    String keterangan;
    String kode_departemen;
    String nominal;
    String tipe;
    String kode_pengguna;
    String added;
    String updated;

    /**
     * Filled from the same JSON object through getString, so a JSON object without a
     * nama_departemen key makes fromJSON throw; KasModel, by contrast, reads this key with
     * optString.
     */
    String nama_departemen;

    /**
     * Performs no validation; with twelve String parameters, swapping two of them compiles and
     * only shows up as wrong values.
     */
    public JurnalModel(String id_jurnal, String kode_jurnal, String tanggal, String no_referensi, String keterangan, String kode_departemen, String nominal, String tipe, String kode_pengguna, String added, String updated, String nama_departemen) {
        this.id_jurnal = id_jurnal;
        this.kode_jurnal = kode_jurnal;
        this.tanggal = tanggal;
        this.no_referensi = no_referensi;
        this.keterangan = keterangan;
        this.kode_departemen = kode_departemen;
        this.nominal = nominal;
        this.tipe = tipe;
        this.kode_pengguna = kode_pengguna;
        this.added = added;
        this.updated = updated;
        this.nama_departemen = nama_departemen;
    }

    /**
     * Reads twelve strings in writeToParcel's order; a Parcel written with a different field
     * layout would shift every later value.
     */
    protected JurnalModel(Parcel in) {
        id_jurnal           = in.readString();
        kode_jurnal         = in.readString();
        tanggal             = in.readString();
        no_referensi        = in.readString();
        keterangan          = in.readString();
        kode_departemen     = in.readString();
        nominal             = in.readString();
        tipe                = in.readString();
        kode_pengguna       = in.readString();
        added               = in.readString();
        updated             = in.readString();
        nama_departemen     = in.readString();
    }

    /**
     * Android uses this static field to recreate instances on the receiving side; newArray only
     * allocates a typed array.
     */
    public static final Creator<JurnalModel> CREATOR = new Creator<JurnalModel>() {
        @Override
        public JurnalModel createFromParcel(Parcel in) {
            return new JurnalModel(in);
        }

        @Override
        public JurnalModel[] newArray(int size) {
            return new JurnalModel[size];
        }
    };

    public String getId_jurnal() {
        return id_jurnal;
    }

    public String getKode_jurnal() {
        return kode_jurnal;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getNo_referensi() {
        return no_referensi;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getKode_departemen() {
        return kode_departemen;
    }

    public String getNominal() {
        return nominal;
    }

    public String getTipe() {
        return tipe;
    }

    public String getKode_pengguna() {
        return kode_pengguna;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    public String getNama_departemen() {
        return nama_departemen;
    }

    @Override
    public String toString()
    {
        return "JurnalModel{" +
                "id_jurnal='" + id_jurnal + '\'' +
                ", kode_jurnal='" + kode_jurnal + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", keterangan='" + keterangan + '\'' +
                ", kode_departemen='" + kode_departemen + '\'' +
                ", nominal='" + nominal + '\'' +
                ", tipe='" + tipe + '\'' +
                ", kode_pengguna='" + kode_pengguna + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                ", nama_departemen='" + nama_departemen + '\'' +
                '}';
    }

    /**
     * Calls getString for all twelve keys, so any missing key throws JSONException and no object
     * is produced. Numeric values are turned into their string form: for an object holding
     * "nominal": 1500, getNominal() returns "1500".
     */
    public static JurnalModel fromJSON(JSONObject json) throws JSONException
    {
        return new JurnalModel(
                json.getString("id_jurnal"),
                json.getString("kode_jurnal"),
                json.getString("tanggal"),
                json.getString("no_referensi"),
                json.getString("keterangan"),
                json.getString("kode_departemen"),
                json.getString("nominal"),
                json.getString("tipe"),
                json.getString("kode_pengguna"),
                json.getString("added"),
                json.getString("updated"),
                json.getString("nama_departemen")
        );
    }

    /**
     * Zero declares that no file descriptors are in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor field for field; flags is ignored because only strings are
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_jurnal);
        dest.writeString(kode_jurnal);
        dest.writeString(tanggal);
        dest.writeString(no_referensi);
        dest.writeString(keterangan);
        dest.writeString(kode_departemen);
        dest.writeString(nominal);
        dest.writeString(tipe);
        dest.writeString(kode_pengguna);
        dest.writeString(added);
        dest.writeString(updated);
        dest.writeString(nama_departemen);
    }
}
