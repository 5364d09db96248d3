/*
 * Holds seven String values set once by the constructor and printed by toString, with no checks.
 * tanggal_kunjungan and jam_mulai stay as unparsed text.
 */
package com.nordenor.cemilan.modelPost;

public class PostUbahJadwalKunjungan {
    String id, hapus_foto, kode_outlet, kode_pegawai, tanggal_kunjungan, jam_mulai, keterangan;

    public PostUbahJadwalKunjungan(String id, String hapus_foto, String kode_outlet, String kode_pegawai, String tanggal_kunjungan, String jam_mulai, String keterangan) {
        this.id = id;
        this.hapus_foto = hapus_foto;
        this.kode_outlet = kode_outlet;
        this.kode_pegawai = kode_pegawai;
        this.tanggal_kunjungan = tanggal_kunjungan;
        this.jam_mulai = jam_mulai;
        this.keterangan = keterangan;
    }

    @Override
    public String toString() {
        // Fields print in declaration order as name='value'. A null prints as 'null', and nothing
        // is masked.
        return "PostUbahJadwalKunjungan{" +
                "id='" + id + '\'' +
                ", hapus_foto='" + hapus_foto + '\'' +
                ", kode_outlet='" + kode_outlet + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", tanggal_kunjungan='" + tanggal_kunjungan + '\'' +
                ", jam_mulai='" + jam_mulai + '\'' +
                ", keterangan='" + keterangan + '\'' +
                '}';
    }
}
