/*
 * Holds one cabang record of twelve string fields and moves it between two forms. fromJSON builds
 * it from a JSON object. The Parcelable methods flatten it into a Parcel and rebuild it from one,
 * so an instance can be put into an Intent or Bundle. The constructor, the Parcel constructor,
 * writeToParcel and toString all list the fields in the same order, and the two Parcel methods
 * depend on that order matching exactly. The class declares getters only.
 */
package com.nordenor.cemilan.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CabangModel implements Parcelable {
    String id_cabang;
    String kode_cabang;
    String cabang_kode;
    String nama_cabang;
    String foto;
    String alamat;
    String telepon;
    String hp;
    String email;
    String kode_pegawai;
    String added;
    String updated;

    public CabangModel(String id_cabang, String kode_cabang, String cabang_kode, String nama_cabang, String foto, String alamat, String telepon, String hp, String email, String kode_pegawai, String added, String updated) {
        this.id_cabang = id_cabang;
        this.kode_cabang = kode_cabang;
        this.cabang_kode = cabang_kode;
        this.nama_cabang = nama_cabang;
        this.foto = foto;
        this.alamat = alamat;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
        this.kode_pegawai = kode_pegawai;
        this.added = added;
        this.updated = updated;
    }

    /**
     * Rebuilds an instance by reading strings by position. The read order must equal the write
     * order in writeToParcel; otherwise each field receives its neighbour's value and no error is
     * raised.
     */
    protected CabangModel(Parcel in) {
        id_cabang = in.readString();
        kode_cabang = in.readString();
        cabang_kode = in.readString();
        nama_cabang = in.readString();
        foto = in.readString();
        alamat = in.readString();
        telepon = in.readString();
        hp = in.readString();
        email = in.readString();
        kode_pegawai = in.readString();
        added = in.readString();
        updated = in.readString();
    }

    public String getId_cabang() {
        return id_cabang;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getCabang_kode() {
        return cabang_kode;
    }

    public String getNama_cabang() {
        return nama_cabang;
    }

    public String getFoto() {
        return foto;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getTelepon() {
        return telepon;
    }

    public String getHp() {
        return hp;
    }

    public String getEmail() {
        return email;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    @Override
    public String toString() {
        return "CabangModel{" +
                "id_cabang='" + id_cabang + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", cabang_kode='" + cabang_kode + '\'' +
                ", nama_cabang='" + nama_cabang + '\'' +
                ", foto='" + foto + '\'' +
                ", alamat='" + alamat + '\'' +
                ", telepon='" + telepon + '\'' +
                ", hp='" + hp + '\'' +
                ", email='" + email + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    /**
     * Writes the twelve fields in constructor order. Adding, removing or reordering a field here
     * needs the same change in the Parcel constructor, or values shift into the wrong fields when
     * unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_cabang);
        dest.writeString(kode_cabang);
        dest.writeString(cabang_kode);
        dest.writeString(nama_cabang);
        dest.writeString(foto);
        dest.writeString(alamat);
        dest.writeString(telepon);
        dest.writeString(hp);
        dest.writeString(email);
        dest.writeString(kode_pegawai);
        dest.writeString(added);
        dest.writeString(updated);
    }

    /**
     * Zero means the parcel carries no file descriptors, which holds because every field is a
     * String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to unparcel CabangModel. createFromParcel
     * delegates to the Parcel constructor, and newArray allocates a typed array whose entries
     * start as null.
     */
    public static final Creator<CabangModel> CREATOR = new Creator<CabangModel>() {
        @Override
        public CabangModel createFromParcel(Parcel in) {
            return new CabangModel(in);
        }

        @Override
        public CabangModel[] newArray(int size) {
            return new CabangModel[size];
        }
    };

    /**
     * Reads each key with getString, which throws JSONException when a key is absent, so a JSON
     * object lacking any one of the twelve keys yields no instance at all. Numeric JSON values
     * come back as their text; for example, id_cabang 7 becomes "7".
     */
    public static CabangModel fromJSON(JSONObject jsonObject)throws JSONException{
        return new CabangModel(
                jsonObject.getString("id_cabang"),
                jsonObject.getString("kode_cabang"),
                jsonObject.getString("cabang_kode"),
                jsonObject.getString("nama_cabang"),
                jsonObject.getString("foto"),
                jsonObject.getString("alamat"),
                jsonObject.getString("telepon"),
                jsonObject.getString("hp"),
                jsonObject.getString("email"),
                jsonObject.getString("kode_pegawai"),
                jsonObject.getString("added"),
                jsonObject.getString("updated"));
    };
}
