/*
 * Carries one customer record as plain strings and moves it between JSON, Android Parcels and
 * callers. Two JSON factories differ in scope. fromJsonObject fills the 22 base fields through the
 * short constructor, while fromJsonHargaJual also fills the four fields after kode_cabang through
 * the long one. Both read with optString and an empty-string default, so absent keys never throw.
 * Parcelling goes through writeToParcel and the Parcel constructor, which must stay in lockstep;
 * they cover only the 22 base fields, so the four later fields are not part of the parcel.
 */
package com.nordenor.cemilan.model.pelanggan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PelangganModel implements Parcelable {
    String id_pelanggan;
    String kode_pelanggan;
    /**
     * Kept apart from kode_pelanggan: each is filled from its own JSON key and parcelled at its
     * own position, so the two can hold different values.
     */
    String pelanggan_kode;
    String nama_pelanggan;
    String foto;
    String jenis;
    String kontak_person;
    String jabatan;
    String telepon;
    String hp;
    String email;
    String website;
    String alamat;
    String kode_kelompok_wilayah;
    String kode_pos;
    String catatan;
    /**
     * The three limit fields and diskon are stored as the text received; callers must parse them
     * before any arithmetic, and from the JSON factories an absent key arrives as an empty string,
     * which number parsing rejects.
     */
    String batas_kredit_per_faktur;
    String batas_kredit_seluruh_faktur;
    String batas_faktur;
    String kode_aturan_pembayaran;
    String kode_golongan_pelanggan;
    String kode_cabang;

    // Untuk harga jual
    String id_golongan_pelanggan;
    String nama_golongan_pelanggan;
    String diskon;
    String keterangan;

    /**
     * Leaves the four fields after kode_cabang null; objects from fromJsonObject and from the
     * Parcel constructor have this same shape.
     */
    public PelangganModel(String id_pelanggan, String kode_pelanggan, String pelanggan_kode, String nama_pelanggan, String foto, String jenis, String kontak_person, String jabatan, String telepon, String hp, String email, String website, String alamat, String kode_kelompok_wilayah, String kode_pos, String catatan, String batas_kredit_per_faktur, String batas_kredit_seluruh_faktur, String batas_faktur, String kode_aturan_pembayaran, String kode_golongan_pelanggan, String kode_cabang) {
        this.id_pelanggan = id_pelanggan;
        this.kode_pelanggan = kode_pelanggan;
        this.pelanggan_kode = pelanggan_kode;
        this.nama_pelanggan = nama_pelanggan;
        this.foto = foto;
        this.jenis = jenis;
        this.kontak_person = kontak_person;
        this.jabatan = jabatan;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
        this.website = website;
        this.alamat = alamat;
        this.kode_kelompok_wilayah = kode_kelompok_wilayah;
        this.kode_pos = kode_pos;
        this.catatan = catatan;
        this.batas_kredit_per_faktur = batas_kredit_per_faktur;
        this.batas_kredit_seluruh_faktur = batas_kredit_seluruh_faktur;
        this.batas_faktur = batas_faktur;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.kode_golongan_pelanggan = kode_golongan_pelanggan;
        this.kode_cabang = kode_cabang;
    }

    /**
     * Sets all 26 fields; fromJsonHargaJual uses this form so the four fields after kode_cabang
     * are filled as well.
     */
    public PelangganModel(String id_pelanggan, String kode_pelanggan, String pelanggan_kode, String nama_pelanggan, String foto, String jenis, String kontak_person, String jabatan, String telepon, String hp, String email, String website, String alamat, String kode_kelompok_wilayah, String kode_pos, String catatan, String batas_kredit_per_faktur, String batas_kredit_seluruh_faktur, String batas_faktur, String kode_aturan_pembayaran, String kode_golongan_pelanggan, String kode_cabang, String id_golongan_pelanggan, String nama_golongan_pelanggan, String diskon, String keterangan) {
        this.id_pelanggan = id_pelanggan;
        this.kode_pelanggan = kode_pelanggan;
        this.pelanggan_kode = pelanggan_kode;
        this.nama_pelanggan = nama_pelanggan;
        this.foto = foto;
        this.jenis = jenis;
        this.kontak_person = kontak_person;
        this.jabatan = jabatan;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
        this.website = website;
        this.alamat = alamat;
        this.kode_kelompok_wilayah = kode_kelompok_wilayah;
        this.kode_pos = kode_pos;
        this.catatan = catatan;
        this.batas_kredit_per_faktur = batas_kredit_per_faktur;
        this.batas_kredit_seluruh_faktur = batas_kredit_seluruh_faktur;
        this.batas_faktur = batas_faktur;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.kode_golongan_pelanggan = kode_golongan_pelanggan;
        this.kode_cabang = kode_cabang;
        this.id_golongan_pelanggan = id_golongan_pelanggan;
        this.nama_golongan_pelanggan = nama_golongan_pelanggan;
        this.diskon = diskon;
        this.keterangan = keterangan;
    }

    /**
     * Reads strings back in exactly the order writeToParcel wrote them; a Parcel carries no field
     * names, so adding, removing or swapping one readString without the matching writeString
     * shifts every later value into the wrong field.
     */
    protected PelangganModel(Parcel in) {
        id_pelanggan = in.readString();
        kode_pelanggan = in.readString();
        pelanggan_kode = in.readString();
        nama_pelanggan = in.readString();
        foto = in.readString();
        jenis = in.readString();
        kontak_person = in.readString();
        jabatan = in.readString();
        telepon = in.readString();
        hp = in.readString();
        email = in.readString();
        website = in.readString();
        alamat = in.readString();
        kode_kelompok_wilayah = in.readString();
        kode_pos = in.readString();
        catatan = in.readString();
        batas_kredit_per_faktur = in.readString();
        batas_kredit_seluruh_faktur = in.readString();
        batas_faktur = in.readString();
        kode_aturan_pembayaran = in.readString();
        kode_golongan_pelanggan = in.readString();
        kode_cabang = in.readString();
    }

    /**
     * Android locates this public static field by name when unparcelling, for example from an
     * Intent extra or a Bundle, so it must keep the name CREATOR.
     */
    public static final Creator<PelangganModel> CREATOR = new Creator<PelangganModel>() {
        @Override
        public PelangganModel createFromParcel(Parcel in) {
            return new PelangganModel(in);
        }

        @Override
        public PelangganModel[] newArray(int size) {
            return new PelangganModel[size];
        }
    };

    /**
     * Getters return the stored references directly and there are no setters, so after
     * construction fields change only through code in this package, which can reach the
     * package-private fields.
     */
    public String getId_pelanggan() {
        return id_pelanggan;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
    }

    public String getPelanggan_kode() {
        return pelanggan_kode;
    }

    public String getNama_pelanggan() {
        return nama_pelanggan;
    }

    public String getFoto() {
        return foto;
    }

    public String getJenis() {
        return jenis;
    }

    public String getKontak_person() {
        return kontak_person;
    }

    public String getJabatan() {
        return jabatan;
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

    public String getWebsite() {
        return website;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getKode_kelompok_wilayah() {
        return kode_kelompok_wilayah;
    }

    public String getKode_pos() {
        return kode_pos;
    }

    public String getCatatan() {
        return catatan;
    }

    public String getBatas_kredit_per_faktur() {
        return batas_kredit_per_faktur;
    }

    public String getBatas_kredit_seluruh_faktur() {
        return batas_kredit_seluruh_faktur;
    }

    public String getBatas_faktur() {
        return batas_faktur;
    }

    public String getKode_aturan_pembayaran() {
        return kode_aturan_pembayaran;
    }

    public String getKode_golongan_pelanggan() {
        return kode_golongan_pelanggan;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getId_golongan_pelanggan() {
        return id_golongan_pelanggan;
    }

    public String getNama_golongan_pelanggan() {
        return nama_golongan_pelanggan;
    }

    public String getDiskon() {
        return diskon;
    }

    public String getKeterangan() {
        return keterangan;
    }

    /**
     * Lists the 22 base fields only, so values set by fromJsonHargaJual in the four later fields
     * do not appear in log output.
     */
    @Override
    public String toString() {
        return "PelangganModel{" +
                "id_pelanggan='" + id_pelanggan + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", pelanggan_kode='" + pelanggan_kode + '\'' +
                ", nama_pelanggan='" + nama_pelanggan + '\'' +
                ", foto='" + foto + '\'' +
                ", jenis='" + jenis + '\'' +
                ", kontak_person='" + kontak_person + '\'' +
                ", jabatan='" + jabatan + '\'' +
                ", telepon='" + telepon + '\'' +
                ", hp='" + hp + '\'' +
                ", email='" + email + '\'' +
                ", website='" + website + '\'' +
                ", alamat='" + alamat + '\'' +
                ", kode_kelompok_wilayah='" + kode_kelompok_wilayah + '\'' +
                ", kode_pos='" + kode_pos + '\'' +
                ", catatan='" + catatan + '\'' +
                ", batas_kredit_per_faktur='" + batas_kredit_per_faktur + '\'' +
                ", batas_kredit_seluruh_faktur='" + batas_kredit_seluruh_faktur + '\'' +
                ", batas_faktur='" + batas_faktur + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", kode_golongan_pelanggan='" + kode_golongan_pelanggan + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                '}';
    }

    /**
     * Lenient: optString returns the "" fallback for any missing key, so a sparse object still
     * yields a model, with empty strings rather than nulls in absent fields. Non-string JSON
     * values are turned into their text, so "batas_faktur": 3 is stored as "3". The four later
     * fields stay null because the short constructor is used.
     */
    public static PelangganModel fromJsonObject(JSONObject data) {
        return new PelangganModel(
                data.optString("id_pelanggan", ""),
                data.optString("kode_pelanggan", ""),
                data.optString("pelanggan_kode", ""),
                data.optString("nama_pelanggan", ""),
                data.optString("foto", ""),
                data.optString("jenis", ""),
                data.optString("kontak_person", ""),
                data.optString("jabatan", ""),
                data.optString("telepon", ""),
                data.optString("hp", ""),
                data.optString("email", ""),
                data.optString("website", ""),
                data.optString("alamat", ""),
                data.optString("kode_kelompok_wilayah", ""),
                data.optString("kode_pos", ""),
                data.optString("catatan", ""),
                data.optString("batas_kredit_per_faktur", ""),
                data.optString("batas_kredit_seluruh_faktur", ""),
                data.optString("batas_faktur", ""),
                data.optString("kode_aturan_pembayaran", ""),
                data.optString("kode_golongan_pelanggan", ""),
                data.optString("kode_cabang", "")
        );
    }

    /**
     * Same lenient reading as fromJsonObject plus four more keys; given
     * {"nama_pelanggan":"A","diskon":5}, every base field except nama_pelanggan is "", diskon
     * becomes "5", and the other three added fields are "".
     */
    public static PelangganModel fromJsonHargaJual(JSONObject data) {
        return new PelangganModel(
                data.optString("id_pelanggan", ""),
                data.optString("kode_pelanggan", ""),
                data.optString("pelanggan_kode", ""),
                data.optString("nama_pelanggan", ""),
                data.optString("foto", ""),
                data.optString("jenis", ""),
                data.optString("kontak_person", ""),
                data.optString("jabatan", ""),
                data.optString("telepon", ""),
                data.optString("hp", ""),
                data.optString("email", ""),
                data.optString("website", ""),
                data.optString("alamat", ""),
                data.optString("kode_kelompok_wilayah", ""),
                data.optString("kode_pos", ""),
                data.optString("catatan", ""),
                data.optString("batas_kredit_per_faktur", ""),
                data.optString("batas_kredit_seluruh_faktur", ""),
                data.optString("batas_faktur", ""),
                data.optString("kode_aturan_pembayaran", ""),
                data.optString("kode_golongan_pelanggan", ""),
                data.optString("kode_cabang", ""),
                data.optString("id_golongan_pelanggan", ""),
                data.optString("nama_golongan_pelanggan", ""),
                data.optString("diskon", ""),
                data.optString("keterangan", "")
        );
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 22 base fields in declaration order; this sequence is the layout the Parcel
        // constructor reads, so a new field must be added at the same position in both places.
        dest.writeString(id_pelanggan);
        dest.writeString(kode_pelanggan);
        dest.writeString(pelanggan_kode);
        dest.writeString(nama_pelanggan);
        dest.writeString(foto);
        dest.writeString(jenis);
        dest.writeString(kontak_person);
        dest.writeString(jabatan);
        dest.writeString(telepon);
        dest.writeString(hp);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeString(alamat);
        dest.writeString(kode_kelompok_wilayah);
        dest.writeString(kode_pos);
        dest.writeString(catatan);
        dest.writeString(batas_kredit_per_faktur);
        dest.writeString(batas_kredit_seluruh_faktur);
        dest.writeString(batas_faktur);
        dest.writeString(kode_aturan_pembayaran);
        dest.writeString(kode_golongan_pelanggan);
        dest.writeString(kode_cabang);
    }
}
