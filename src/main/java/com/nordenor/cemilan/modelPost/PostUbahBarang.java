/*
 * Holds 47 String fields and four collections (one list and three maps), all set once by the
 * constructor and rendered by toString. No getters, setters, checks or arithmetic appear here.
 * Prices, stock limits and flags such as harga_jual, stok_minimal and dijual stay text exactly as
 * given. The constructor takes its parameters in a different order from the field declarations,
 * and toString follows the constructor's order, so both lists must be checked when a field is
 * added or moved.
 */
package com.nordenor.cemilan.modelPost;

import com.nordenor.cemilan.model.persediaan.DiskonPelangganModel;

import java.util.ArrayList;
import java.util.HashMap;

public class PostUbahBarang {
    /**
     * These 47 Strings are package-private and hold raw text. For example, harga_beli_kotor,
     * diskon_beli and harga_beli are three separate strings, and nothing in this class derives one
     * from the others.
     */
    String id, foto, hapus_foto, barang_kode, qrcode, barcode, status, sinkronisasi, alias, deskripsi, kode_kelompok_barang, kode_satuan, kode_satuan_laporan, kode_gudang, kode_departemen, kode_kelompok1, kode_kelompok2, kode_kelompok3, kode_kelompok4, stok_minimal, minimal_pemesanan, maksimal_penjualan, alokasi_stok, proyeksi_penjualan, dibeli, disimpan, dijual, sistem_persediaan, kode_akun_harga_pokok, kode_akun_persediaan, kode_akun_penjualan, kode_pemasok, harga_beli_kotor, diskon_beli, harga_beli, kode_pajak_beli, harga_jual, harga_jual_tertinggi, harga_pokok, kode_pajak_jual, grosir_bonus_status, grosir_bonus_expired, diskon_produk_status, diskon_produk, diskon_produk_expired, bonus_barang_status, bonus_barang_expired;
    /**
     * The list is stored by reference, not copied. Later changes the caller makes to it show up in
     * this object and in its toString output.
     */
    ArrayList<String> satuan_konversi;
    /**
     * Values are DiskonPelangganModel objects, keyed by String. toString prints them through
     * HashMap.toString, which calls each value's own toString and does not fix an iteration order.
     */
    HashMap<String, DiskonPelangganModel> diskon_golongan;
    /**
     * Like bonus_barang below, this maps each String key to a list of Strings. The three related
     * String fields grosir_bonus_status, grosir_bonus and grosir_bonus_expired are set
     * independently, with nothing enforcing consistency between them.
     */
    HashMap<String, ArrayList<String>> grosir_bonus;
    HashMap<String, ArrayList<String>> bonus_barang;

    /**
     * The 51 parameters must be passed in this exact order. It differs from the field
     * declarations: satuan_konversi follows kode_satuan_laporan, diskon_golongan follows
     * kode_pajak_jual, grosir_bonus sits between its status and expired strings, and bonus_barang
     * comes last. Adjacent String parameters can be swapped without a compile error.
     */
    public PostUbahBarang(String id, String foto, String hapus_foto, String barang_kode, String qrcode, String barcode, String status, String sinkronisasi, String alias, String deskripsi, String kode_kelompok_barang, String kode_satuan, String kode_satuan_laporan, ArrayList<String> satuan_konversi, String kode_gudang, String kode_departemen, String kode_kelompok1, String kode_kelompok2, String kode_kelompok3, String kode_kelompok4, String stok_minimal, String minimal_pemesanan, String maksimal_penjualan, String alokasi_stok, String proyeksi_penjualan, String dibeli, String disimpan, String dijual, String sistem_persediaan, String kode_akun_harga_pokok, String kode_akun_persediaan, String kode_akun_penjualan, String kode_pemasok, String harga_beli_kotor, String diskon_beli, String harga_beli, String kode_pajak_beli, String harga_jual, String harga_jual_tertinggi, String harga_pokok, String kode_pajak_jual, HashMap<String, DiskonPelangganModel> diskon_golongan, String grosir_bonus_status, HashMap<String, ArrayList<String>> grosir_bonus, String grosir_bonus_expired, String diskon_produk_status, String diskon_produk, String diskon_produk_expired, String bonus_barang_status, String bonus_barang_expired, HashMap<String, ArrayList<String>> bonus_barang) {
        this.id = id;
        this.foto = foto;
        this.hapus_foto = hapus_foto;
        this.barang_kode = barang_kode;
        this.qrcode = qrcode;
        this.barcode = barcode;
        this.status = status;
        this.sinkronisasi = sinkronisasi;
        this.alias = alias;
        this.deskripsi = deskripsi;
        this.kode_kelompok_barang = kode_kelompok_barang;
        this.kode_satuan = kode_satuan;
        this.kode_satuan_laporan = kode_satuan_laporan;
        // This assignment sits at the list's place in the parameter list, not at its place among
        // the field declarations. Keep it matched to the parameter.
        this.satuan_konversi = satuan_konversi;
        this.kode_gudang = kode_gudang;
        this.kode_departemen = kode_departemen;
        this.kode_kelompok1 = kode_kelompok1;
        this.kode_kelompok2 = kode_kelompok2;
        this.kode_kelompok3 = kode_kelompok3;
        this.kode_kelompok4 = kode_kelompok4;
        this.stok_minimal = stok_minimal;
        this.minimal_pemesanan = minimal_pemesanan;
        this.maksimal_penjualan = maksimal_penjualan;
        this.alokasi_stok = alokasi_stok;
        this.proyeksi_penjualan = proyeksi_penjualan;
        this.dibeli = dibeli;
        this.disimpan = disimpan;
        this.dijual = dijual;
        this.sistem_persediaan = sistem_persediaan;
        this.kode_akun_harga_pokok = kode_akun_harga_pokok;
        this.kode_akun_persediaan = kode_akun_persediaan;
        this.kode_akun_penjualan = kode_akun_penjualan;
        this.kode_pemasok = kode_pemasok;
        this.harga_beli_kotor = harga_beli_kotor;
        this.diskon_beli = diskon_beli;
        this.harga_beli = harga_beli;
        this.kode_pajak_beli = kode_pajak_beli;
        this.harga_jual = harga_jual;
        this.harga_jual_tertinggi = harga_jual_tertinggi;
        this.harga_pokok = harga_pokok;
        this.kode_pajak_jual = kode_pajak_jual;
        // Like the other three collections, this map is stored by reference. A null argument is
        // kept, and toString then prints diskon_golongan=null.
        this.diskon_golongan = diskon_golongan;
        this.grosir_bonus_status = grosir_bonus_status;
        this.grosir_bonus = grosir_bonus;
        this.grosir_bonus_expired = grosir_bonus_expired;
        this.diskon_produk_status = diskon_produk_status;
        this.diskon_produk = diskon_produk;
        this.diskon_produk_expired = diskon_produk_expired;
        this.bonus_barang_status = bonus_barang_status;
        this.bonus_barang_expired = bonus_barang_expired;
        // bonus_barang is the last parameter but is declared with the other maps. It is also
        // assigned after bonus_barang_expired, so parameter, assignment and toString order agree
        // with each other.
        this.bonus_barang = bonus_barang;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, but the four collections are appended unquoted
        // through their own toString. For example, a list holding A and B prints as
        // satuan_konversi=[A, B]. No field is masked, so every value passed in appears in the
        // result.
        return "PostUbahBarang{" +
                "id='" + id + '\'' +
                ", foto='" + foto + '\'' +
                ", hapus_foto='" + hapus_foto + '\'' +
                ", barang_kode='" + barang_kode + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", barcode='" + barcode + '\'' +
                ", status='" + status + '\'' +
                ", sinkronisasi='" + sinkronisasi + '\'' +
                ", alias='" + alias + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", kode_kelompok_barang='" + kode_kelompok_barang + '\'' +
                ", kode_satuan='" + kode_satuan + '\'' +
                ", kode_satuan_laporan='" + kode_satuan_laporan + '\'' +
                ", satuan_konversi=" + satuan_konversi +
                ", kode_gudang='" + kode_gudang + '\'' +
                ", kode_departemen='" + kode_departemen + '\'' +
                ", kode_kelompok1='" + kode_kelompok1 + '\'' +
                ", kode_kelompok2='" + kode_kelompok2 + '\'' +
                ", kode_kelompok3='" + kode_kelompok3 + '\'' +
                ", kode_kelompok4='" + kode_kelompok4 + '\'' +
                ", stok_minimal='" + stok_minimal + '\'' +
                ", minimal_pemesanan='" + minimal_pemesanan + '\'' +
                ", maksimal_penjualan='" + maksimal_penjualan + '\'' +
                ", alokasi_stok='" + alokasi_stok + '\'' +
                ", proyeksi_penjualan='" + proyeksi_penjualan + '\'' +
                ", dibeli='" + dibeli + '\'' +
                ", disimpan='" + disimpan + '\'' +
                ", dijual='" + dijual + '\'' +
                ", sistem_persediaan='" + sistem_persediaan + '\'' +
                ", kode_akun_harga_pokok='" + kode_akun_harga_pokok + '\'' +
                ", kode_akun_persediaan='" + kode_akun_persediaan + '\'' +
                ", kode_akun_penjualan='" + kode_akun_penjualan + '\'' +
                ", kode_pemasok='" + kode_pemasok + '\'' +
                ", harga_beli_kotor='" + harga_beli_kotor + '\'' +
                ", diskon_beli='" + diskon_beli + '\'' +
                ", harga_beli='" + harga_beli + '\'' +
                ", kode_pajak_beli='" + kode_pajak_beli + '\'' +
                ", harga_jual='" + harga_jual + '\'' +
                ", harga_jual_tertinggi='" + harga_jual_tertinggi + '\'' +
                ", harga_pokok='" + harga_pokok + '\'' +
                ", kode_pajak_jual='" + kode_pajak_jual + '\'' +
                ", diskon_golongan=" + diskon_golongan +
                ", grosir_bonus_status='" + grosir_bonus_status + '\'' +
                ", grosir_bonus=" + grosir_bonus +
                ", grosir_bonus_expired='" + grosir_bonus_expired + '\'' +
                ", diskon_produk_status='" + diskon_produk_status + '\'' +
                ", diskon_produk='" + diskon_produk + '\'' +
                ", diskon_produk_expired='" + diskon_produk_expired + '\'' +
                ", bonus_barang_status='" + bonus_barang_status + '\'' +
                ", bonus_barang_expired='" + bonus_barang_expired + '\'' +
                ", bonus_barang=" + bonus_barang +
                '}';
    }
}
