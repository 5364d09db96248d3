/*
 * Holds six Strings as passed to the constructor: foto, hapus_foto, nama_lengkap, telepon, hp and
 * email. It prints all six through toString, with no format checks, so any email text is accepted.
 */
package com.nordenor.cemilan.modelPost;

public class PostSaveInfo {
    String foto , hapus_foto , nama_lengkap , telepon , hp , email;
    
    public PostSaveInfo(String foto, String hapus_foto, String nama_lengkap, String telepon, String hp, String email) {
        this.foto = foto;
        this.hapus_foto = hapus_foto;
        this.nama_lengkap = nama_lengkap;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
    }

    @Override
    public String toString() {
        return "PostSaveInfo{" +
                "foto='" + foto + '\'' +
                ", hapus_foto='" + hapus_foto + '\'' +
                ", nama_lengkap='" + nama_lengkap + '\'' +
                ", telepon='" + telepon + '\'' +
                ", hp='" + hp + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
