/*
 * Holds 23 String values that are set once through the constructor and read back only through
 * toString. There are no setters, getters, checks or conversions, so every value stays text
 * exactly as the caller passed it, including numeric-looking ones such as batas_kredit_per_faktur
 * and batas_faktur. toString lists the fields in declaration order but replaces sandi and
 * konfirmasi_sandi with a fixed mask.
 */
package com.nordenor.cemilan.modelPost;

public class PostTambahPelanggan {
    /**
     * The fields are package-private and nothing here reassigns them after construction, so code
     * outside com.nordenor.cemilan.modelPost cannot read or change them directly.
     */
    String hapus_foto, pelanggan_kode, kode_golongan_pelanggan, nama_pelanggan, jenis, kontak_person, jabatan, telepon, hp, email, website, batas_kredit_per_faktur, batas_kredit_seluruh_faktur, batas_faktur,
            kode_aturan_pembayaran, kode_kelompok_wilayah, kode_pos, alamat, catatan, buat_akun, nama_pengguna, sandi, konfirmasi_sandi;

    /**
     * Each parameter is bound by position to the field with the same name. Because all 23 are
     * String, two neighbours such as telepon and hp can be swapped without a compile error, and
     * null or empty values are kept as they are.
     */
    public PostTambahPelanggan(String hapus_foto, String pelanggan_kode, String kode_golongan_pelanggan, String nama_pelanggan, String jenis, String kontak_person, String jabatan, String telepon, String hp, String email, String website, String batas_kredit_per_faktur, String batas_kredit_seluruh_faktur, String batas_faktur, String kode_aturan_pembayaran, String kode_kelompok_wilayah, String kode_pos, String alamat, String catatan, String buat_akun, String nama_pengguna, String sandi, String konfirmasi_sandi) {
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
        this.buat_akun = buat_akun;
        this.nama_pengguna = nama_pengguna;
        this.sandi = sandi;
        this.konfirmasi_sandi = konfirmasi_sandi;
    }

    @Override
    public String toString() {
        // Each value goes through string concatenation in name='value' form, so a null field
        // prints as 'null' and an empty one as ''. The last two entries always print '***'
        // whatever they hold, null included, so the returned text never reveals the password or
        // whether one was given.
        return "PostTambahPelanggan{" +
                "hapus_foto='" + hapus_foto + '\'' +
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
                ", buat_akun='" + buat_akun + '\'' +
                ", nama_pengguna='" + nama_pengguna + '\'' +
                ", sandi='***'" +
                ", konfirmasi_sandi='***'" +
                '}';
    }
}
