/*
 * Holds 26 String values that the constructor sets once, with no checks, conversions or accessors.
 * toString lists them in declaration order but hides sandi and konfirmasi_sandi. Pay-related
 * values such as gaji_pokok, periode_gajian, hari_tertentu and tanggal_tertentu stay text, and
 * nothing here ties them to each other or to tipe_waktu_kerja.
 */
package com.nordenor.cemilan.modelPost;

public class PostUbahPegawai {
    /**
     * The fields are package-private, so only classes in com.nordenor.cemilan.modelPost can read
     * them directly. The declaration order here matches both the constructor and toString, and all
     * three must change together.
     */
    String id, foto, hapus_foto, pegawai_kode, kode_golongan_pegawai, nama_pegawai, jabatan, tanggal_awal_kerja, telepon, hp, email, kode_kelompok_wilayah, kode_pos, alamat, catatan, tipe_waktu_kerja, kode_waktu_kerja, gaji_pokok, periode_gajian, waktu_gajian, hari_tertentu, tanggal_tertentu, gaji_lembur, nama_pengguna, sandi, konfirmasi_sandi;

    /**
     * The 26 String parameters come in a fixed order, and a swapped pair compiles silently. Nulls
     * and empty strings are stored unchanged.
     */
    public PostUbahPegawai(String id, String foto, String hapus_foto, String pegawai_kode, String kode_golongan_pegawai, String nama_pegawai, String jabatan, String tanggal_awal_kerja, String telepon, String hp, String email, String kode_kelompok_wilayah, String kode_pos, String alamat, String catatan, String tipe_waktu_kerja, String kode_waktu_kerja, String gaji_pokok, String periode_gajian, String waktu_gajian, String hari_tertentu, String tanggal_tertentu, String gaji_lembur, String nama_pengguna, String sandi, String konfirmasi_sandi) {
        // Each field takes the parameter of the same name unchanged, so the object only mirrors
        // its inputs.
        this.id = id;
        this.foto = foto;
        this.hapus_foto = hapus_foto;
        this.pegawai_kode = pegawai_kode;
        this.kode_golongan_pegawai = kode_golongan_pegawai;
        this.nama_pegawai = nama_pegawai;
        this.jabatan = jabatan;
        this.tanggal_awal_kerja = tanggal_awal_kerja;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
        this.kode_kelompok_wilayah = kode_kelompok_wilayah;
        this.kode_pos = kode_pos;
        this.alamat = alamat;
        this.catatan = catatan;
        this.tipe_waktu_kerja = tipe_waktu_kerja;
        this.kode_waktu_kerja = kode_waktu_kerja;
        this.gaji_pokok = gaji_pokok;
        this.periode_gajian = periode_gajian;
        this.waktu_gajian = waktu_gajian;
        this.hari_tertentu = hari_tertentu;
        this.tanggal_tertentu = tanggal_tertentu;
        this.gaji_lembur = gaji_lembur;
        this.nama_pengguna = nama_pengguna;
        // The two password strings are stored side by side. No code here compares them or requires
        // either to be non-empty.
        this.sandi = sandi;
        this.konfirmasi_sandi = konfirmasi_sandi;
    }

    @Override
    public String toString() {
        // Entries follow declaration order in name='value' form, with null printing as 'null'. The
        // final two entries are fixed at '***', so the result shows neither password, nor whether
        // they match or were supplied.
        return "PostUbahPegawai{" +
                "id='" + id + '\'' +
                ", foto='" + foto + '\'' +
                ", hapus_foto='" + hapus_foto + '\'' +
                ", pegawai_kode='" + pegawai_kode + '\'' +
                ", kode_golongan_pegawai='" + kode_golongan_pegawai + '\'' +
                ", nama_pegawai='" + nama_pegawai + '\'' +
                ", jabatan='" + jabatan + '\'' +
                ", tanggal_awal_kerja='" + tanggal_awal_kerja + '\'' +
                ", telepon='" + telepon + '\'' +
                ", hp='" + hp + '\'' +
                ", email='" + email + '\'' +
                ", kode_kelompok_wilayah='" + kode_kelompok_wilayah + '\'' +
                ", kode_pos='" + kode_pos + '\'' +
                ", alamat='" + alamat + '\'' +
                ", catatan='" + catatan + '\'' +
                ", tipe_waktu_kerja='" + tipe_waktu_kerja + '\'' +
                ", kode_waktu_kerja='" + kode_waktu_kerja + '\'' +
                ", gaji_pokok='" + gaji_pokok + '\'' +
                ", periode_gajian='" + periode_gajian + '\'' +
                ", waktu_gajian='" + waktu_gajian + '\'' +
                ", hari_tertentu='" + hari_tertentu + '\'' +
                ", tanggal_tertentu='" + tanggal_tertentu + '\'' +
                ", gaji_lembur='" + gaji_lembur + '\'' +
                ", nama_pengguna='" + nama_pengguna + '\'' +
                ", sandi='***'" +
                ", konfirmasi_sandi='***'" +
                '}';
    }
}
