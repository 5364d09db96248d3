/*
 * Holds the values for adding one employee, including the pay-schedule fields and the optional
 * account fields. All are Strings passed to the constructor and printed through toString. Nothing
 * here compares sandi with konfirmasi_sandi, or checks whether buat_akun matches the presence of
 * nama_pengguna. toString hides both password values.
 */
package com.nordenor.cemilan.modelPost;

public class PostTambahPegawai {
    /**
     * Because every field is a String, gaji_pokok and gaji_lembur get no numeric check.
     * tanggal_awal_kerja keeps whatever date format was passed.
     */
    String foto,hapus_foto,pegawai_kode,kode_golongan_pegawai,nama_pegawai,jabatan,tanggal_awal_kerja,telepon,hp,email,kode_kelompok_wilayah,kode_pos,alamat,catatan,
    tipe_waktu_kerja,kode_waktu_kerja,gaji_pokok,periode_gajian,waktu_gajian,hari_tertentu,tanggal_tertentu,gaji_lembur,buat_akun,nama_pengguna,sandi,konfirmasi_sandi,
    kode_hak_akses;

    /**
     * Every parameter is a String, so the compiler cannot catch a misplaced argument. If
     * nama_pengguna and sandi are passed in each other's position, they are stored swapped without
     * any error.
     */
    public PostTambahPegawai(String foto, String hapus_foto, String pegawai_kode, String kode_golongan_pegawai, String nama_pegawai, String jabatan, String tanggal_awal_kerja, String telepon, String hp, String email, String kode_kelompok_wilayah, String kode_pos, String alamat, String catatan, String tipe_waktu_kerja, String kode_waktu_kerja, String gaji_pokok, String periode_gajian, String waktu_gajian, String hari_tertentu, String tanggal_tertentu, String gaji_lembur, String buat_akun, String nama_pengguna, String sandi, String konfirmasi_sandi, String kode_hak_akses) {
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
        this.buat_akun = buat_akun;
        this.nama_pengguna = nama_pengguna;
        // Both password values are held as received. Only toString keeps them out of its output.
        this.sandi = sandi;
        this.konfirmasi_sandi = konfirmasi_sandi;
        this.kode_hak_akses = kode_hak_akses;
    }

    @Override
    public String toString() {
        // Both password fields always print as '***', even when null, so their values never reach
        // this output. The kode_golongan_pegawai value is printed under the label
        // kode_golonngan_pegawai.
        return "PostTambahPegawai{" +
                "foto='" + foto + '\'' +
                ", hapus_foto='" + hapus_foto + '\'' +
                ", pegawai_kode='" + pegawai_kode + '\'' +
                ", kode_golonngan_pegawai='" + kode_golongan_pegawai + '\'' +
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
                ", buat_akun='" + buat_akun + '\'' +
                ", nama_pengguna='" + nama_pengguna + '\'' +
                ", sandi='***'" +
                ", konfirmasi_sandi='***'" +
                ", kode_hak_akses='" + kode_hak_akses + '\'' +
                '}';
    }
}
