/*
 * Holds one record made of twenty string fields plus a list of strings, created either from a
 * JSONObject through fromJSON or from a Parcel through CREATOR. fromJSON reads the twenty strings
 * by key and takes the list as a separate argument, so the list never comes from the JSON object
 * itself. writeToParcel appends the twenty strings and then the list, and the Parcel constructor
 * reads them back in that same order with the list last. The two sequences must stay aligned, or
 * every later value shifts into the wrong field.
 */
package com.nordenor.cemilan.model.pencatatanBank;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GajiModel implements Parcelable
{
    String id_penggajian;
    String kode_penggajian;
    String no_referensi;
    String kode_pegawai;
    String id_pegawai;
    String nama_pegawai;
    String periode_gajian;
    String waktu_gajian;
    String hari_tertentu;
    String tanggal_tertentu;
    String tanggal;
    String catatan;
    String kode_akun;
    String kode_pengguna;
    String kode_cabang;
    String added;
    String updated;
    String pegawai_kode;
    String jabatan;
    String gaji_diterima;
    /**
     * Stored by reference: the constructor and getPeriode() share the caller's list, so changes
     * made through either are visible here. It is null whenever the caller passed null.
     */
    ArrayList<String> periode;

    /**
     * Stores the arguments as given, with no null or format checks; every parameter but the last
     * is a String, so two swapped arguments still compile and only surface as wrong values.
     */
    public GajiModel(String id_penggajian, String kode_penggajian, String no_referensi, String kode_pegawai, String id_pegawai, String nama_pegawai, String periode_gajian, String waktu_gajian, String hari_tertentu, String tanggal_tertentu, String tanggal, String catatan, String kode_akun, String kode_pengguna, String kode_cabang, String added, String updated, String pegawai_kode, String jabatan, String gaji_diterima, ArrayList<String> periode) {
        this.id_penggajian = id_penggajian;
        this.kode_penggajian = kode_penggajian;
        this.no_referensi = no_referensi;
        this.kode_pegawai = kode_pegawai;
        this.id_pegawai = id_pegawai;
        this.nama_pegawai = nama_pegawai;
        this.periode_gajian = periode_gajian;
        this.waktu_gajian = waktu_gajian;
        this.hari_tertentu = hari_tertentu;
        this.tanggal_tertentu = tanggal_tertentu;
        this.tanggal = tanggal;
        this.catatan = catatan;
        this.kode_akun = kode_akun;
        this.kode_pengguna = kode_pengguna;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
        this.pegawai_kode = pegawai_kode;
        this.jabatan = jabatan;
        this.gaji_diterima = gaji_diterima;
        this.periode = periode;
    }

    /**
     * Each getString throws JSONException if its key is absent, so a single missing key fails the
     * whole record instead of leaving one field empty. Non-string values such as numbers come back
     * in their text form. The periode list comes from the caller, not from json, and is kept as
     * the same reference.
     */
    public static GajiModel fromJSON(JSONObject json, ArrayList<String> periode) throws JSONException
    {
        return new GajiModel(
                json.getString("id_penggajian"),
                json.getString("kode_penggajian"),
                json.getString("no_referensi"),
                json.getString("kode_pegawai"),
                json.getString("id_pegawai"),
                json.getString("nama_pegawai"),
                json.getString("periode_gajian"),
                json.getString("waktu_gajian"),
                json.getString("hari_tertentu"),
                json.getString("tanggal_tertentu"),
                json.getString("tanggal"),
                json.getString("catatan"),
                json.getString("kode_akun"),
                json.getString("kode_pengguna"),
                json.getString("kode_cabang"),
                json.getString("added"),
                json.getString("updated"),
                json.getString("pegawai_kode"),
                json.getString("jabatan"),
                json.getString("gaji_diterima"),
                periode
        );
    }

    /**
     * Reads twenty strings, then the list through createStringArrayList, mirroring writeToParcel;
     * the list must stay last because it is written last. A list written as null reads back as
     * null, not as an empty list.
     */
    protected GajiModel(Parcel in) {
        id_penggajian           = in.readString();
        kode_penggajian         = in.readString();
        no_referensi            = in.readString();
        kode_pegawai            = in.readString();
        id_pegawai              = in.readString();
        nama_pegawai            = in.readString();
        periode_gajian          = in.readString();
        waktu_gajian            = in.readString();
        hari_tertentu           = in.readString();
        tanggal_tertentu        = in.readString();
        tanggal                 = in.readString();
        catatan                 = in.readString();
        kode_akun               = in.readString();
        kode_pengguna           = in.readString();
        kode_cabang             = in.readString();
        added                   = in.readString();
        updated                 = in.readString();
        pegawai_kode            = in.readString();
        jabatan                 = in.readString();
        gaji_diterima           = in.readString();
        periode                 = in.createStringArrayList();
    }

    /**
     * Android uses this static field to rebuild GajiModel instances from a Parcel; newArray only
     * allocates a typed array.
     */
    public static final Creator<GajiModel> CREATOR = new Creator<GajiModel>() {
        @Override
        public GajiModel createFromParcel(Parcel in) {
            return new GajiModel(in);
        }

        @Override
        public GajiModel[] newArray(int size) {
            return new GajiModel[size];
        }
    };

    public String getId_penggajian() {
        return id_penggajian;
    }

    public String getKode_penggajian() {
        return kode_penggajian;
    }

    public String getNo_referensi() {
        return no_referensi;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getId_pegawai() {
        return id_pegawai;
    }

    public String getNama_pegawai() {
        return nama_pegawai;
    }

    public String getPeriode_gajian() {
        return periode_gajian;
    }

    public String getWaktu_gajian() {
        return waktu_gajian;
    }

    public String getHari_tertentu() {
        return hari_tertentu;
    }

    public String getTanggal_tertentu() {
        return tanggal_tertentu;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getCatatan() {
        return catatan;
    }

    public String getKode_akun() {
        return kode_akun;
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

    public String getPegawai_kode() {
        return pegawai_kode;
    }

    public String getJabatan() {
        return jabatan;
    }

    public String getGaji_diterima() {
        return gaji_diterima;
    }

    /**
     * Looks up one element by position. The Integer is unboxed, so a null index throws
     * NullPointerException, and a null periode list also throws. An index outside 0..size-1 throws
     * IndexOutOfBoundsException: with three entries, getPeriode(2) returns the last one and
     * getPeriode(3) throws.
     */
    public String getPeriode(Integer indexPeriode) {
        return periode.get(indexPeriode);
    }

    /**
     * Returns the stored list itself, not a copy, so callers can change this object's contents
     * through it.
     */
    public ArrayList<String> getPeriode() {
        return periode;
    }

    @Override
    public String toString()
    {
        return "GajiModel{" +
                "id_penggajian='" + id_penggajian + '\'' +
                ", kode_penggajian='" + kode_penggajian + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", id_pegawai='" + id_pegawai + '\'' +
                ", nama_pegawai='" + nama_pegawai + '\'' +
                ", periode_gajian='" + periode_gajian + '\'' +
                ", waktu_gajian='" + waktu_gajian + '\'' +
                ", hari_tertentu='" + hari_tertentu + '\'' +
                ", tanggal_tertentu='" + tanggal_tertentu + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", catatan='" + catatan + '\'' +
                ", kode_akun='" + kode_akun + '\'' +
                ", kode_pengguna='" + kode_pengguna + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                ", pegawai_kode='" + pegawai_kode + '\'' +
                ", jabatan='" + jabatan + '\'' +
                ", gaji_diterima='" + gaji_diterima + '\'' +
                ", periode=" + periode +
                '}';
    }

    /**
     * Zero means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty strings and then the list, in the exact order the Parcel constructor reads
     * them. writeStringList records the list size first so the reader knows how many strings
     * follow, and it writes a marker for a null list that reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_penggajian);
        dest.writeString(kode_penggajian);
        dest.writeString(no_referensi);
        dest.writeString(kode_pegawai);
        dest.writeString(id_pegawai);
        dest.writeString(nama_pegawai);
        dest.writeString(periode_gajian);
        dest.writeString(waktu_gajian);
        dest.writeString(hari_tertentu);
        dest.writeString(tanggal_tertentu);
        dest.writeString(tanggal);
        dest.writeString(catatan);
        dest.writeString(kode_akun);
        dest.writeString(kode_pengguna);
        dest.writeString(kode_cabang);
        dest.writeString(added);
        dest.writeString(updated);
        dest.writeString(pegawai_kode);
        dest.writeString(jabatan);
        dest.writeString(gaji_diterima);
        dest.writeStringList(periode);
    }
}
