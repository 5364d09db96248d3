/*
 * Holds one chat list entry as plain strings set through either constructor and read back through
 * getters. Nothing is parsed, checked or changed after construction.
 */
package com.nordenor.cemilan.model.dashboard;

public class ListChatModel {
    String id;
    String foto;
    String kode;
    String nama;
    String pesan;
    String tanggal;
    String chat_group;
    String last_chat;
    String pengguna_tipe, has_file,dibaca, pengguna_to_tipe, deleted, deleted_to_all,deleted_from_all;

    /**
     * Sets the eight fields that have getters, in parameter order. pengguna_tipe, dibaca and the
     * other fields declared together with them are left null.
     */
    public ListChatModel(String id, String foto, String kode, String nama, String pesan, String tanggal, String chat_group, String last_chat) {
        this.id = id;
        this.foto = foto;
        this.kode = kode;
        this.nama = nama;
        this.pesan = pesan;
        this.tanggal = tanggal;
        this.chat_group = chat_group;
        this.last_chat = last_chat;
    }

    /**
     * Sets only foto, kode and nama, so getId, getPesan, getTanggal, getChat_group and
     * getLast_chat return null for an object built here.
     */
    public ListChatModel(String foto, String kode, String nama) {
        this.foto = foto;
        this.kode = kode;
        this.nama = nama;
    }

    public String getId() {
        return id;
    }

    public String getFoto() {
        return foto;
    }

    public String getKode() {
        return kode;
    }

    public String getNama() {
        return nama;
    }

    public String getPesan() {
        return pesan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getChat_group() {
        return chat_group;
    }

    public String getLast_chat() {
        return last_chat;
    }
}
