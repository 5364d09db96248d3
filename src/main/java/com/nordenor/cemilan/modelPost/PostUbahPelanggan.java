/*
 * Holds 20 String values set once by the constructor and printed by toString, with no checks or
 * conversions. It has an id field, has neither the account fields nor the password fields of
 * PostTambahPelanggan, and the rest of its fields follow the same order as that class.
 */
package com.nordenor.cemilan.modelPost;

public class PostUbahPelanggan {
    /**
     * The credit fields batas_kredit_per_faktur, batas_kredit_seluruh_faktur and batas_faktur stay
     * text. Nothing here parses them or compares them with each other.
     */
    String id, hapus_foto, pelanggan_kode, kode_golongan_pelanggan, nama_pelanggan, jenis, kontak_person, jabatan, telepon, hp, email, website, batas_kredit_per_faktur, batas_kredit_seluruh_faktur, batas_faktur, kode_aturan_pembayaran, kode_kelompok_wilayah, kode_pos, alamat, catatan;

    /**
     * The 20 String parameters bind by position to fields of the same name. Adjacent ones such as
     * telepon and hp can be swapped without a compile error, and nulls are stored unchanged.
     */
    public PostUbahPelanggan(String id, String hapus_foto, String pelanggan_kode, String kode_golongan_pelanggan, String nama_pelanggan, String jenis, String kontak_person, String jabatan, String telepon, String hp, String email, String website, String batas_kredit_per_faktur, String batas_kredit_seluruh_faktur, String batas_faktur, String kode_aturan_pembayaran, String kode_kelompok_wilayah, String kode_pos, String alamat, String catatan) {
        this.id = id;
        this.hapus_foto = hapus_foto;
        this.pelanggan_kode = pelanggan_kode;
        this.kode_golongan_pelanggan = kode_golongan_pelanggan;
        this.nama_pelanggan = nama_pelanggan;
        this.jenis = jenis;
        this.kontak_person = kontak_person;
        this.jabatan = jabatan;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
        this.website = website;
        this.batas_kredit_per_faktur = batas_kredit_per_faktur;
        this.batas_kredit_seluruh_faktur = batas_kredit_seluruh_faktur;
        this.batas_faktur = batas_faktur;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.kode_kelompok_wilayah = kode_kelompok_wilayah;
        this.kode_pos = kode_pos;
        this.alamat = alamat;
        this.catatan = catatan;
    }

    @Override
    public String toString() {
        // None of these fields is masked, so every value passed in appears in the result as
        // name='value', and a null prints as 'null'.
        return "PostUbahPelanggan{" +
                "id='" + id + '\'' +
                ", hapus_foto='" + hapus_foto + '\'' +
                ", pelanggan_kode='" + pelanggan_kode + '\'' +
                ", kode_golongan_pelanggan='" + kode_golongan_pelanggan + '\'' +
                ", nama_pelanggan='" + nama_pelanggan + '\'' +
                ", jenis='" + jenis + '\'' +
                ", kontak_person='" + kontak_person + '\'' +
                ", jabatan='" + jabatan + '\'' +
                ", telepon='" + telepon + '\'' +
                ", hp='" + hp + '\'' +
                ", email='" + email + '\'' +
                ", website='" + website + '\'' +
                ", batas_kredit_per_faktur='" + batas_kredit_per_faktur + '\'' +
                ", batas_kredit_seluruh_faktur='" + batas_kredit_seluruh_faktur + '\'' +
                ", batas_faktur='" + batas_faktur + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", kode_kelompok_wilayah='" + kode_kelompok_wilayah + '\'' +
                ", kode_pos='" + kode_pos + '\'' +
                ", alamat='" + alamat + '\'' +
                ", catatan='" + catatan + '\'' +
                '}';
    }
}
