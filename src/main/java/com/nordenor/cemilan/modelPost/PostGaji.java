/*
 * Gathers the values of one gaji entry into a single object: string settings, a list of
 * PeriodeGajianModel and a detail map. It has no getters and no toString, and it stores the passed
 * list and map by reference.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.pencatatanBank.PeriodeGajianModel;

import java.util.ArrayList;
import java.util.HashMap;

public class PostGaji {

    String kode_pegawai, periode_gajian, waktu_gajian, hari_tertentu, tanggal_tertentu;
    ArrayList<PeriodeGajianModel> periode;
    String no_referensi, tanggal;
    /**
     * The wildcard lets each key map to a list of any element type, so readers must know or check
     * what each list holds.
     */
    HashMap<String, ArrayList<?>> detail;
    String catatan, kode_akun;

    public PostGaji(String kode_pegawai, String periode_gajian, String waktu_gajian, String hari_tertentu, String tanggal_tertentu, ArrayList<PeriodeGajianModel> periode, String no_referensi, String tanggal, HashMap<String, ArrayList<?>> detail, String catatan, String kode_akun) {
        this.kode_pegawai = kode_pegawai;
        this.periode_gajian = periode_gajian;
        this.waktu_gajian = waktu_gajian;
        this.hari_tertentu = hari_tertentu;
        this.tanggal_tertentu = tanggal_tertentu;
        this.periode = periode;
        this.no_referensi = no_referensi;
        this.tanggal = tanggal;
        this.detail = detail;
        this.catatan = catatan;
        this.kode_akun = kode_akun;
    }
}
