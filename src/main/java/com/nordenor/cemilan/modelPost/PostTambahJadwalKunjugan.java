/*
 * Holds six Strings as passed to the constructor: hapus_foto, kode_outlet, kode_pegawai,
 * tanggal_kunjungan, jam_mulai and keterangan. It prints them through toString without parsing the
 * date or time.
 */
package com.nordenor.cemilan.modelPost;

public class PostTambahJadwalKunjugan {
    String hapus_foto, kode_outlet, kode_pegawai, tanggal_kunjungan, jam_mulai, keterangan;

    public PostTambahJadwalKunjugan(String hapus_foto, String kode_outlet, String kode_pegawai, String tanggal_kunjungan, String jam_mulai, String keterangan) {
        this.hapus_foto = hapus_foto;
        this.kode_outlet = kode_outlet;
        this.kode_pegawai = kode_pegawai;
        this.tanggal_kunjungan = tanggal_kunjungan;
        this.jam_mulai = jam_mulai;
        this.keterangan = keterangan;
    }

    @Override
    public String toString() {
        // The output is labelled PostJadwalKunjugan rather than with the class name, so searches
        // in log text must use that label.
        return "PostJadwalKunjugan{" +
                "hapus_foto='" + hapus_foto + '\'' +
                ", kode_outlet='" + kode_outlet + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", tanggal_kunjungan='" + tanggal_kunjungan + '\'' +
                ", jam_mulai='" + jam_mulai + '\'' +
                ", keterangan='" + keterangan + '\'' +
                '}';
    }
}
