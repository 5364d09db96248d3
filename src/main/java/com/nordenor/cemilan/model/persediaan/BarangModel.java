/*
 * Holds one inventory item record as plain strings and moves it between JSON, Android parcels and
 * calling code. A record comes from a JSONObject in one of two ways. fromJSONObject fills the 52
 * core fields and leaves the 22 extra fields null. fromJSONObject2 also fills the extras, from
 * optional keys. An instance is passed between components through writeToParcel and CREATOR, and
 * CREATOR rebuilds it with the protected Parcel constructor, which reads all 74 fields back in the
 * order they were written. After construction only harga_jual, jumlah and stok have public
 * setters; every other field is reached through getters or directly from code in the same package.
 */
package com.nordenor.cemilan.model.persediaan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, so stok, harga_jual and the other numeric-looking values are kept as
 * whatever text the source carried and must be parsed by callers. Implementing Parcelable lets
 * instances be placed in an Intent or Bundle; that path needs writeToParcel, the Parcel
 * constructor and CREATOR to agree field for field.
 */
public class BarangModel implements Parcelable {
    /**
     * The 52 core fields, set by both public constructors and by both JSON factories. Their order
     * here matches the constructor parameters, the JSON keys read and the parcel stream. Only the
     * parcel order is enforced at runtime, and only by hand: nothing checks it. Keeping all four
     * lists in the same sequence is what makes a field added here easy to place correctly in each
     * of them.
     */
    String id_barang, kode_barang, barang_kode, alias, deskripsi, foto, qrcode, barcode, sinkronisasi, status, kode_kelompok_barang,
            kode_satuan, kode_satuan_laporan, satuan_konversi, kode_gudang, kode_departemen, kode_kelompok1, kode_kelompok2,
            kode_kelompok3, kode_kelompok4, stok, stok_minimal, alokasi_stok, alokasi_stok_terakhir, dipesan_pelanggan,
            dipesan_supplier, maksimal_penjualan, proyeksi_penjualan, dibeli, disimpan, dijual, sistem_persediaan,
            kode_akun_harga_pokok, kode_akun_persediaan, kode_akun_penjualan, kode_pemasok, harga_beli_kotor, diskon_beli,
            harga_beli, kode_pajak_beli, harga_jual, harga_jual_tertinggi, harga_pokok, kode_pajak_jual, grosir_bonus_status,
            grosir_bonus_expired, diskon_produk_status, diskon_produk, diskon_produk_expired, bonus_barang_status, bonus_barang_expired, jumlah;
    /**
     * The 22 extra fields. The shorter constructor never assigns them, so they stay null.
     * fromJSONObject2 sets each one with optString, which returns an empty string instead of null
     * when the key is absent. The class has no getter for satuan_kode, gudang_kode,
     * departemen_kode or pemasok_kode. Because the fields are package-private, code in the same
     * package can read them directly.
     */
    String kode_cabang, added, updated, nama_kelompok_barang,
            nama_satuan, nama_satuan_laporan, nama_gudang, nama_departemen, nama_kelompok1, nama_kelompok2, nama_kelompok3,
            nama_kelompok4, nama_akun_harga_pokok, nama_akun_persediaan, nama_akun_penjualan, nama_pemasok, nama_pajak_beli,
            nama_pajak_jual, satuan_kode, gudang_kode, departemen_kode, pemasok_kode;

    /**
     * Builds a record from the 52 core values, in declaration order, and leaves the 22 extras
     * null. Values are stored exactly as given, with no null or format check. A null passed here
     * later goes into the parcel as a null string and reads back as null.
     */
    public BarangModel(String id_barang, String kode_barang, String barang_kode, String alias, String deskripsi, String foto, String qrcode, String barcode, String sinkronisasi, String status, String kode_kelompok_barang, String kode_satuan, String kode_satuan_laporan, String satuan_konversi, String kode_gudang, String kode_departemen, String kode_kelompok1, String kode_kelompok2, String kode_kelompok3, String kode_kelompok4, String stok, String stok_minimal, String alokasi_stok, String alokasi_stok_terakhir, String dipesan_pelanggan, String dipesan_supplier, String maksimal_penjualan, String proyeksi_penjualan, String dibeli, String disimpan, String dijual, String sistem_persediaan, String kode_akun_harga_pokok, String kode_akun_persediaan, String kode_akun_penjualan, String kode_pemasok, String harga_beli_kotor, String diskon_beli, String harga_beli, String kode_pajak_beli, String harga_jual, String harga_jual_tertinggi, String harga_pokok, String kode_pajak_jual, String grosir_bonus_status, String grosir_bonus_expired, String diskon_produk_status, String diskon_produk, String diskon_produk_expired, String bonus_barang_status, String bonus_barang_expired, String jumlah) {
        this.id_barang = id_barang;
        this.kode_barang = kode_barang;
        this.barang_kode = barang_kode;
        this.alias = alias;
        this.deskripsi = deskripsi;
        this.foto = foto;
        this.qrcode = qrcode;
        this.barcode = barcode;
        this.sinkronisasi = sinkronisasi;
        this.status = status;
        this.kode_kelompok_barang = kode_kelompok_barang;
        this.kode_satuan = kode_satuan;
        this.kode_satuan_laporan = kode_satuan_laporan;
        this.satuan_konversi = satuan_konversi;
        this.kode_gudang = kode_gudang;
        this.kode_departemen = kode_departemen;
        this.kode_kelompok1 = kode_kelompok1;
        this.kode_kelompok2 = kode_kelompok2;
        this.kode_kelompok3 = kode_kelompok3;
        this.kode_kelompok4 = kode_kelompok4;
        this.stok = stok;
        this.stok_minimal = stok_minimal;
        this.alokasi_stok = alokasi_stok;
        this.alokasi_stok_terakhir = alokasi_stok_terakhir;
        this.dipesan_pelanggan = dipesan_pelanggan;
        this.dipesan_supplier = dipesan_supplier;
        this.maksimal_penjualan = maksimal_penjualan;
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
        this.grosir_bonus_status = grosir_bonus_status;
        this.grosir_bonus_expired = grosir_bonus_expired;
        this.diskon_produk_status = diskon_produk_status;
        this.diskon_produk = diskon_produk;
        this.diskon_produk_expired = diskon_produk_expired;
        this.bonus_barang_status = bonus_barang_status;
        this.bonus_barang_expired = bonus_barang_expired;
        // jumlah is the last core parameter. fromJSONObject passes "0" here when its JSON has no
        // jumlah key.
        this.jumlah = jumlah;
    }

    /**
     * Builds a record with all 74 fields: the 52 core values in the same order as the shorter
     * constructor, then the 22 extras. Every parameter is a String, so two swapped arguments still
     * compile and silently land in the wrong fields. Callers must keep to this exact order, as
     * fromJSONObject2 does.
     */
    public BarangModel(String id_barang, String kode_barang, String barang_kode, String alias, String deskripsi, String foto, String qrcode, String barcode, String sinkronisasi, String status, String kode_kelompok_barang, String kode_satuan, String kode_satuan_laporan, String satuan_konversi, String kode_gudang, String kode_departemen, String kode_kelompok1, String kode_kelompok2, String kode_kelompok3, String kode_kelompok4, String stok, String stok_minimal, String alokasi_stok, String alokasi_stok_terakhir, String dipesan_pelanggan, String dipesan_supplier, String maksimal_penjualan, String proyeksi_penjualan, String dibeli, String disimpan, String dijual, String sistem_persediaan, String kode_akun_harga_pokok, String kode_akun_persediaan, String kode_akun_penjualan, String kode_pemasok, String harga_beli_kotor, String diskon_beli, String harga_beli, String kode_pajak_beli, String harga_jual, String harga_jual_tertinggi, String harga_pokok, String kode_pajak_jual, String grosir_bonus_status, String grosir_bonus_expired, String diskon_produk_status, String diskon_produk, String diskon_produk_expired, String bonus_barang_status, String bonus_barang_expired, String jumlah, String kode_cabang, String added, String updated, String nama_kelompok_barang, String nama_satuan, String nama_satuan_laporan, String nama_gudang, String nama_departemen, String nama_kelompok1, String nama_kelompok2, String nama_kelompok3, String nama_kelompok4, String nama_akun_harga_pokok, String nama_akun_persediaan, String nama_akun_penjualan, String nama_pemasok, String nama_pajak_beli, String nama_pajak_jual, String satuan_kode, String gudang_kode, String departemen_kode, String pemasok_kode) {
        this.id_barang = id_barang;
        this.kode_barang = kode_barang;
        this.barang_kode = barang_kode;
        this.alias = alias;
        this.deskripsi = deskripsi;
        this.foto = foto;
        this.qrcode = qrcode;
        this.barcode = barcode;
        this.sinkronisasi = sinkronisasi;
        this.status = status;
        this.kode_kelompok_barang = kode_kelompok_barang;
        this.kode_satuan = kode_satuan;
        this.kode_satuan_laporan = kode_satuan_laporan;
        this.satuan_konversi = satuan_konversi;
        this.kode_gudang = kode_gudang;
        this.kode_departemen = kode_departemen;
        this.kode_kelompok1 = kode_kelompok1;
        this.kode_kelompok2 = kode_kelompok2;
        this.kode_kelompok3 = kode_kelompok3;
        this.kode_kelompok4 = kode_kelompok4;
        this.stok = stok;
        this.stok_minimal = stok_minimal;
        this.alokasi_stok = alokasi_stok;
        this.alokasi_stok_terakhir = alokasi_stok_terakhir;
        this.dipesan_pelanggan = dipesan_pelanggan;
        this.dipesan_supplier = dipesan_supplier;
        this.maksimal_penjualan = maksimal_penjualan;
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
        this.grosir_bonus_status = grosir_bonus_status;
        this.grosir_bonus_expired = grosir_bonus_expired;
        this.diskon_produk_status = diskon_produk_status;
        this.diskon_produk = diskon_produk;
        this.diskon_produk_expired = diskon_produk_expired;
        this.bonus_barang_status = bonus_barang_status;
        this.bonus_barang_expired = bonus_barang_expired;
        this.jumlah = jumlah;
        // The extra fields start here. These are exactly the fields the shorter constructor leaves
        // null.
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
        this.nama_kelompok_barang = nama_kelompok_barang;
        this.nama_satuan = nama_satuan;
        this.nama_satuan_laporan = nama_satuan_laporan;
        this.nama_gudang = nama_gudang;
        this.nama_departemen = nama_departemen;
        this.nama_kelompok1 = nama_kelompok1;
        this.nama_kelompok2 = nama_kelompok2;
        this.nama_kelompok3 = nama_kelompok3;
        this.nama_kelompok4 = nama_kelompok4;
        this.nama_akun_harga_pokok = nama_akun_harga_pokok;
        this.nama_akun_persediaan = nama_akun_persediaan;
        this.nama_akun_penjualan = nama_akun_penjualan;
        this.nama_pemasok = nama_pemasok;
        this.nama_pajak_beli = nama_pajak_beli;
        this.nama_pajak_jual = nama_pajak_jual;
        this.satuan_kode = satuan_kode;
        this.gudang_kode = gudang_kode;
        this.departemen_kode = departemen_kode;
        this.pemasok_kode = pemasok_kode;
    }

    /**
     * Rebuilds an instance by reading the 74 strings in the sequence writeToParcel wrote them. A
     * Parcel holds no field names, so each readString simply takes the next value in the stream.
     * Adding, removing or moving a field in one of the two methods without the same change in the
     * other shifts every later value into the wrong field. It is protected rather than private so
     * that CREATOR, subclasses and code in this package can call it.
     */
    protected BarangModel(Parcel in) {
        id_barang = in.readString();
        kode_barang = in.readString();
        barang_kode = in.readString();
        alias = in.readString();
        deskripsi = in.readString();
        foto = in.readString();
        qrcode = in.readString();
        barcode = in.readString();
        sinkronisasi = in.readString();
        status = in.readString();
        kode_kelompok_barang = in.readString();
        kode_satuan = in.readString();
        kode_satuan_laporan = in.readString();
        satuan_konversi = in.readString();
        kode_gudang = in.readString();
        kode_departemen = in.readString();
        kode_kelompok1 = in.readString();
        kode_kelompok2 = in.readString();
        kode_kelompok3 = in.readString();
        kode_kelompok4 = in.readString();
        stok = in.readString();
        stok_minimal = in.readString();
        alokasi_stok = in.readString();
        alokasi_stok_terakhir = in.readString();
        dipesan_pelanggan = in.readString();
        dipesan_supplier = in.readString();
        maksimal_penjualan = in.readString();
        proyeksi_penjualan = in.readString();
        dibeli = in.readString();
        disimpan = in.readString();
        dijual = in.readString();
        sistem_persediaan = in.readString();
        kode_akun_harga_pokok = in.readString();
        kode_akun_persediaan = in.readString();
        kode_akun_penjualan = in.readString();
        kode_pemasok = in.readString();
        harga_beli_kotor = in.readString();
        diskon_beli = in.readString();
        harga_beli = in.readString();
        kode_pajak_beli = in.readString();
        harga_jual = in.readString();
        harga_jual_tertinggi = in.readString();
        harga_pokok = in.readString();
        kode_pajak_jual = in.readString();
        grosir_bonus_status = in.readString();
        grosir_bonus_expired = in.readString();
        diskon_produk_status = in.readString();
        diskon_produk = in.readString();
        diskon_produk_expired = in.readString();
        bonus_barang_status = in.readString();
        bonus_barang_expired = in.readString();
        jumlah = in.readString();
        // The extras follow the core fields here, as they do in writeToParcel. For an object built
        // with the shorter constructor these read back as null, because null was written.
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
        nama_kelompok_barang = in.readString();
        nama_satuan = in.readString();
        nama_satuan_laporan = in.readString();
        nama_gudang = in.readString();
        nama_departemen = in.readString();
        nama_kelompok1 = in.readString();
        nama_kelompok2 = in.readString();
        nama_kelompok3 = in.readString();
        nama_kelompok4 = in.readString();
        nama_akun_harga_pokok = in.readString();
        nama_akun_persediaan = in.readString();
        nama_akun_penjualan = in.readString();
        nama_pemasok = in.readString();
        nama_pajak_beli = in.readString();
        nama_pajak_jual = in.readString();
        satuan_kode = in.readString();
        gudang_kode = in.readString();
        departemen_kode = in.readString();
        pemasok_kode = in.readString();
    }

    /**
     * Android looks up this factory by the name CREATOR when unparceling, so it has to stay
     * public, static and final under that name. createFromParcel hands the stream to the Parcel
     * constructor; newArray supports typed arrays of this class.
     */
    public static final Creator<BarangModel> CREATOR = new Creator<BarangModel>() {
        @Override
        public BarangModel createFromParcel(Parcel in) {
            return new BarangModel(in);
        }

        @Override
        public BarangModel[] newArray(int size) {
            // Only allocates the array. Every slot stays null until the framework fills it with
            // objects from createFromParcel.
            return new BarangModel[size];
        }
    };

    /**
     * Maps one JSON object to a record through the shorter constructor, so the 22 extras stay
     * null. Each core key is read with getString, and a missing key throws JSONException, so the
     * record is rejected. On Android, getString also accepts a non-string value such as the number
     * 12 and stores it as the text "12". jumlah is the one optional key here: optString returns
     * "0" when it is absent, so an object without jumlah still loads with jumlah set to "0".
     */
    public static BarangModel fromJSONObject(JSONObject jsonObject) throws JSONException {
        // Arguments are evaluated left to right before the constructor runs. The first missing
        // core key therefore throws before any object exists, and no half-filled record is ever
        // returned.
        return new BarangModel(
                jsonObject.getString("id_barang"),
                jsonObject.getString("kode_barang"),
                jsonObject.getString("barang_kode"),
                jsonObject.getString("alias"),
                jsonObject.getString("deskripsi"),
                jsonObject.getString("foto"),
                jsonObject.getString("qrcode"),
                jsonObject.getString("barcode"),
                jsonObject.getString("sinkronisasi"),
                jsonObject.getString("status"),
                jsonObject.getString("kode_kelompok_barang"),
                jsonObject.getString("kode_satuan"),
                jsonObject.getString("kode_satuan_laporan"),
                jsonObject.getString("satuan_konversi"),
                jsonObject.getString("kode_gudang"),
                jsonObject.getString("kode_departemen"),
                jsonObject.getString("kode_kelompok1"),
                jsonObject.getString("kode_kelompok2"),
                jsonObject.getString("kode_kelompok3"),
                jsonObject.getString("kode_kelompok4"),
                jsonObject.getString("stok"),
                jsonObject.getString("stok_minimal"),
                jsonObject.getString("alokasi_stok"),
                jsonObject.getString("alokasi_stok_terakhir"),
                jsonObject.getString("dipesan_pelanggan"),
                jsonObject.getString("dipesan_supplier"),
                jsonObject.getString("maksimal_penjualan"),
                jsonObject.getString("proyeksi_penjualan"),
                jsonObject.getString("dibeli"),
                jsonObject.getString("disimpan"),
                jsonObject.getString("dijual"),
                jsonObject.getString("sistem_persediaan"),
                jsonObject.getString("kode_akun_harga_pokok"),
                jsonObject.getString("kode_akun_persediaan"),
                jsonObject.getString("kode_akun_penjualan"),
                jsonObject.getString("kode_pemasok"),
                jsonObject.getString("harga_beli_kotor"),
                jsonObject.getString("diskon_beli"),
                jsonObject.getString("harga_beli"),
                jsonObject.getString("kode_pajak_beli"),
                jsonObject.getString("harga_jual"),
                jsonObject.getString("harga_jual_tertinggi"),
                jsonObject.getString("harga_pokok"),
                jsonObject.getString("kode_pajak_jual"),
                jsonObject.getString("grosir_bonus_status"),
                jsonObject.getString("grosir_bonus_expired"),
                jsonObject.getString("diskon_produk_status"),
                jsonObject.getString("diskon_produk"),
                jsonObject.getString("diskon_produk_expired"),
                jsonObject.getString("bonus_barang_status"),
                jsonObject.getString("bonus_barang_expired"),
                jsonObject.optString("jumlah","0")
        );
    }

    /**
     * Performs the same core mapping as fromJSONObject, including the "0" fallback for jumlah, and
     * also reads the 22 extras through the full constructor. Each extra uses optString with no
     * fallback, which on Android yields an empty string rather than null when the key is absent.
     * Records from this factory therefore never hold null extras, while those from fromJSONObject
     * always do. A missing core key still throws JSONException.
     */
    public static BarangModel fromJSONObject2(JSONObject jsonObject) throws JSONException {
        // The core keys come first and the extras after, in the full constructor's parameter
        // order. Every argument is a String, so a reordered key would compile and fill the wrong
        // field.
        return new BarangModel(
                jsonObject.getString("id_barang"),
                jsonObject.getString("kode_barang"),
                jsonObject.getString("barang_kode"),
                jsonObject.getString("alias"),
                jsonObject.getString("deskripsi"),
                jsonObject.getString("foto"),
                jsonObject.getString("qrcode"),
                jsonObject.getString("barcode"),
                jsonObject.getString("sinkronisasi"),
                jsonObject.getString("status"),
                jsonObject.getString("kode_kelompok_barang"),
                jsonObject.getString("kode_satuan"),
                jsonObject.getString("kode_satuan_laporan"),
                jsonObject.getString("satuan_konversi"),
                jsonObject.getString("kode_gudang"),
                jsonObject.getString("kode_departemen"),
                jsonObject.getString("kode_kelompok1"),
                jsonObject.getString("kode_kelompok2"),
                jsonObject.getString("kode_kelompok3"),
                jsonObject.getString("kode_kelompok4"),
                jsonObject.getString("stok"),
                jsonObject.getString("stok_minimal"),
                jsonObject.getString("alokasi_stok"),
                jsonObject.getString("alokasi_stok_terakhir"),
                jsonObject.getString("dipesan_pelanggan"),
                jsonObject.getString("dipesan_supplier"),
                jsonObject.getString("maksimal_penjualan"),
                jsonObject.getString("proyeksi_penjualan"),
                jsonObject.getString("dibeli"),
                jsonObject.getString("disimpan"),
                jsonObject.getString("dijual"),
                jsonObject.getString("sistem_persediaan"),
                jsonObject.getString("kode_akun_harga_pokok"),
                jsonObject.getString("kode_akun_persediaan"),
                jsonObject.getString("kode_akun_penjualan"),
                jsonObject.getString("kode_pemasok"),
                jsonObject.getString("harga_beli_kotor"),
                jsonObject.getString("diskon_beli"),
                jsonObject.getString("harga_beli"),
                jsonObject.getString("kode_pajak_beli"),
                jsonObject.getString("harga_jual"),
                jsonObject.getString("harga_jual_tertinggi"),
                jsonObject.getString("harga_pokok"),
                jsonObject.getString("kode_pajak_jual"),
                jsonObject.getString("grosir_bonus_status"),
                jsonObject.getString("grosir_bonus_expired"),
                jsonObject.getString("diskon_produk_status"),
                jsonObject.getString("diskon_produk"),
                jsonObject.getString("diskon_produk_expired"),
                jsonObject.getString("bonus_barang_status"),
                jsonObject.getString("bonus_barang_expired"),
                jsonObject.optString("jumlah","0"),
                jsonObject.optString("kode_cabang"),
                jsonObject.optString("added"),
                jsonObject.optString("updated"),
                jsonObject.optString("nama_kelompok_barang"),
                jsonObject.optString("nama_satuan"),
                jsonObject.optString("nama_satuan_laporan"),
                jsonObject.optString("nama_gudang"),
                jsonObject.optString("nama_departemen"),
                jsonObject.optString("nama_kelompok1"),
                jsonObject.optString("nama_kelompok2"),
                jsonObject.optString("nama_kelompok3"),
                jsonObject.optString("nama_kelompok4"),
                jsonObject.optString("nama_akun_harga_pokok"),
                jsonObject.optString("nama_akun_persediaan"),
                jsonObject.optString("nama_akun_penjualan"),
                jsonObject.optString("nama_pemasok"),
                jsonObject.optString("nama_pajak_beli"),
                jsonObject.optString("nama_pajak_jual"),
                jsonObject.optString("satuan_kode"),
                jsonObject.optString("gudang_kode"),
                jsonObject.optString("departemen_kode"),
                jsonObject.optString("pemasok_kode")
        );
    }

    /**
     * Returns 0 because writeToParcel writes only strings. No file descriptor is placed in the
     * parcel, so the CONTENTS_FILE_DESCRIPTOR bit has nothing to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 74 fields as strings: the core fields first, then the extras, in the same order
     * the Parcel constructor reads them. flags is not consulted, since plain strings need no
     * special handling when the object is a return value. A null field is written as a null string
     * and comes back as null. The values written are the current ones, including any change made
     * through the setters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_barang);
        dest.writeString(kode_barang);
        dest.writeString(barang_kode);
        dest.writeString(alias);
        dest.writeString(deskripsi);
        dest.writeString(foto);
        dest.writeString(qrcode);
        dest.writeString(barcode);
        dest.writeString(sinkronisasi);
        dest.writeString(status);
        dest.writeString(kode_kelompok_barang);
        dest.writeString(kode_satuan);
        dest.writeString(kode_satuan_laporan);
        dest.writeString(satuan_konversi);
        dest.writeString(kode_gudang);
        dest.writeString(kode_departemen);
        dest.writeString(kode_kelompok1);
        dest.writeString(kode_kelompok2);
        dest.writeString(kode_kelompok3);
        dest.writeString(kode_kelompok4);
        dest.writeString(stok);
        dest.writeString(stok_minimal);
        dest.writeString(alokasi_stok);
        dest.writeString(alokasi_stok_terakhir);
        dest.writeString(dipesan_pelanggan);
        dest.writeString(dipesan_supplier);
        dest.writeString(maksimal_penjualan);
        dest.writeString(proyeksi_penjualan);
        dest.writeString(dibeli);
        dest.writeString(disimpan);
        dest.writeString(dijual);
        dest.writeString(sistem_persediaan);
        dest.writeString(kode_akun_harga_pokok);
        dest.writeString(kode_akun_persediaan);
        dest.writeString(kode_akun_penjualan);
        dest.writeString(kode_pemasok);
        dest.writeString(harga_beli_kotor);
        dest.writeString(diskon_beli);
        dest.writeString(harga_beli);
        dest.writeString(kode_pajak_beli);
        dest.writeString(harga_jual);
        dest.writeString(harga_jual_tertinggi);
        dest.writeString(harga_pokok);
        dest.writeString(kode_pajak_jual);
        dest.writeString(grosir_bonus_status);
        dest.writeString(grosir_bonus_expired);
        dest.writeString(diskon_produk_status);
        dest.writeString(diskon_produk);
        dest.writeString(diskon_produk_expired);
        dest.writeString(bonus_barang_status);
        dest.writeString(bonus_barang_expired);
        dest.writeString(jumlah);
        // The extras start here and must stay in step with the read of kode_cabang in the Parcel
        // constructor.
        dest.writeString(kode_cabang);
        dest.writeString(added);
        dest.writeString(updated);
        dest.writeString(nama_kelompok_barang);
        dest.writeString(nama_satuan);
        dest.writeString(nama_satuan_laporan);
        dest.writeString(nama_gudang);
        dest.writeString(nama_departemen);
        dest.writeString(nama_kelompok1);
        dest.writeString(nama_kelompok2);
        dest.writeString(nama_kelompok3);
        dest.writeString(nama_kelompok4);
        dest.writeString(nama_akun_harga_pokok);
        dest.writeString(nama_akun_persediaan);
        dest.writeString(nama_akun_penjualan);
        dest.writeString(nama_pemasok);
        dest.writeString(nama_pajak_beli);
        dest.writeString(nama_pajak_jual);
        dest.writeString(satuan_kode);
        dest.writeString(gudang_kode);
        dest.writeString(departemen_kode);
        dest.writeString(pemasok_kode);
    }

    /**
     * Getters return the stored text unchanged, with no parsing or default. A core value is never
     * null when it came from either JSON factory, because getString throws instead of returning
     * null. It may be null when a caller passed null to a constructor directly.
     */
    public String getId_barang() {
        return id_barang;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public String getAlias() {
        return alias;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getFoto() {
        return foto;
    }

    /**
     * The text is kept exactly as loaded; this class neither decodes nor checks its format.
     */
    public String getQrcode() {
        return qrcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getSinkronisasi() {
        return sinkronisasi;
    }

    public String getStatus() {
        return status;
    }

    public String getKode_kelompok_barang() {
        return kode_kelompok_barang;
    }

    public String getKode_satuan() {
        return kode_satuan;
    }

    public String getKode_satuan_laporan() {
        return kode_satuan_laporan;
    }

    /**
     * This is text, not a number. Callers must parse it before doing arithmetic, and a non-numeric
     * value is not caught here.
     */
    public String getSatuan_konversi() {
        return satuan_konversi;
    }

    public String getKode_gudang() {
        return kode_gudang;
    }

    public String getKode_departemen() {
        return kode_departemen;
    }

    public String getKode_kelompok1() {
        return kode_kelompok1;
    }

    public String getKode_kelompok2() {
        return kode_kelompok2;
    }

    public String getKode_kelompok3() {
        return kode_kelompok3;
    }

    public String getKode_kelompok4() {
        return kode_kelompok4;
    }

    /**
     * Returns the value set by setStok if that was called after construction. Otherwise it is the
     * value from JSON, a constructor or a parcel.
     */
    public String getStok() {
        return stok;
    }

    public String getStok_minimal() {
        return stok_minimal;
    }

    public String getAlokasi_stok() {
        return alokasi_stok;
    }

    public String getAlokasi_stok_terakhir() {
        return alokasi_stok_terakhir;
    }

    public String getDipesan_pelanggan() {
        return dipesan_pelanggan;
    }

    public String getDipesan_supplier() {
        return dipesan_supplier;
    }

    public String getMaksimal_penjualan() {
        return maksimal_penjualan;
    }

    public String getProyeksi_penjualan() {
        return proyeksi_penjualan;
    }

    public String getDibeli() {
        return dibeli;
    }

    public String getDisimpan() {
        return disimpan;
    }

    public String getDijual() {
        return dijual;
    }

    public String getSistem_persediaan() {
        return sistem_persediaan;
    }

    public String getKode_akun_harga_pokok() {
        return kode_akun_harga_pokok;
    }

    public String getKode_akun_persediaan() {
        return kode_akun_persediaan;
    }

    public String getKode_akun_penjualan() {
        return kode_akun_penjualan;
    }

    public String getKode_pemasok() {
        return kode_pemasok;
    }

    public String getHarga_beli_kotor() {
        return harga_beli_kotor;
    }

    public String getDiskon_beli() {
        return diskon_beli;
    }

    public String getHarga_beli() {
        return harga_beli;
    }

    public String getKode_pajak_beli() {
        return kode_pajak_beli;
    }

    /**
     * Can differ from the loaded value once setHarga_jual has been called. The parcel then carries
     * the newer value.
     */
    public String getHarga_jual() {
        return harga_jual;
    }

    public String getHarga_jual_tertinggi() {
        return harga_jual_tertinggi;
    }

    public String getHarga_pokok() {
        return harga_pokok;
    }

    public String getKode_pajak_jual() {
        return kode_pajak_jual;
    }

    public String getGrosir_bonus_status() {
        return grosir_bonus_status;
    }

    public String getGrosir_bonus_expired() {
        return grosir_bonus_expired;
    }

    public String getDiskon_produk_status() {
        return diskon_produk_status;
    }

    public String getDiskon_produk() {
        return diskon_produk;
    }

    public String getDiskon_produk_expired() {
        return diskon_produk_expired;
    }

    public String getBonus_barang_status() {
        return bonus_barang_status;
    }

    public String getBonus_barang_expired() {
        return bonus_barang_expired;
    }

    /**
     * barang_kode is a separate field from kode_barang and is read from its own JSON key. Both
     * travel in the parcel, but only kode_barang appears in toString.
     */
    public String getBarang_kode() {
        return barang_kode;
    }

    /**
     * Null for records built by fromJSONObject or the shorter constructor. Empty when
     * fromJSONObject2 found no kode_cabang key. The getters for added, updated and the nama_
     * fields behave the same way.
     */
    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Either JSON factory stores "0" here when its input had no jumlah key. Otherwise it holds the
     * loaded text or the last value passed to setJumlah.
     */
    public String getJumlah() {
        return jumlah;
    }

    /**
     * From here on the getters cover extra fields. They return null unless the full constructor,
     * fromJSONObject2 or a parcel written from such a record supplied a value.
     */
    public String getNama_kelompok_barang() {
        return nama_kelompok_barang;
    }

    public String getNama_satuan() {
        return nama_satuan;
    }

    public String getNama_satuan_laporan() {
        return nama_satuan_laporan;
    }

    public String getNama_gudang() {
        return nama_gudang;
    }

    public String getNama_departemen() {
        return nama_departemen;
    }

    public String getNama_kelompok1() {
        return nama_kelompok1;
    }

    public String getNama_kelompok2() {
        return nama_kelompok2;
    }

    public String getNama_kelompok3() {
        return nama_kelompok3;
    }

    public String getNama_kelompok4() {
        return nama_kelompok4;
    }

    public String getNama_akun_harga_pokok() {
        return nama_akun_harga_pokok;
    }

    public String getNama_akun_persediaan() {
        return nama_akun_persediaan;
    }

    public String getNama_akun_penjualan() {
        return nama_akun_penjualan;
    }

    public String getNama_pemasok() {
        return nama_pemasok;
    }

    public String getNama_pajak_beli() {
        return nama_pajak_beli;
    }

    public String getNama_pajak_jual() {
        return nama_pajak_jual;
    }

    /**
     * One of three public setters; the fields are otherwise assigned only by the constructors. No
     * format check is made, so any text, including null, replaces harga_jual. The change reaches
     * other components only when the object is parcelled again.
     */
    public void setHarga_jual(String harga_jual) {
        this.harga_jual = harga_jual;
    }

    /**
     * Overwrites jumlah, including a "0" default that a JSON factory may have stored. The new text
     * is what writeToParcel sends from then on.
     */
    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    /**
     * Replaces stok without any check against stok_minimal or the other quantity fields. Those
     * fields keep their loaded values.
     */
    public void setStok(String stok) {
        this.stok = stok;
    }

    /**
     * Prints 51 of the 52 core fields in declaration order, leaving out barang_kode, and none of
     * the 22 extras. Two records that differ only in those fields print the same text. Nothing in
     * this class parses the result back.
     */
    @Override
    public String toString() {
        // String concatenation prints a null field as null inside the quotes. A null value and the
        // literal text "null" therefore look identical in this output.
        return "BarangModel{" +
                "id_barang='" + id_barang + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", alias='" + alias + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", foto='" + foto + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", barcode='" + barcode + '\'' +
                ", sinkronisasi='" + sinkronisasi + '\'' +
                ", status='" + status + '\'' +
                ", kode_kelompok_barang='" + kode_kelompok_barang + '\'' +
                ", kode_satuan='" + kode_satuan + '\'' +
                ", kode_satuan_laporan='" + kode_satuan_laporan + '\'' +
                ", satuan_konversi='" + satuan_konversi + '\'' +
                ", kode_gudang='" + kode_gudang + '\'' +
                ", kode_departemen='" + kode_departemen + '\'' +
                ", kode_kelompok1='" + kode_kelompok1 + '\'' +
                ", kode_kelompok2='" + kode_kelompok2 + '\'' +
                ", kode_kelompok3='" + kode_kelompok3 + '\'' +
                ", kode_kelompok4='" + kode_kelompok4 + '\'' +
                ", stok='" + stok + '\'' +
                ", stok_minimal='" + stok_minimal + '\'' +
                ", alokasi_stok='" + alokasi_stok + '\'' +
                ", alokasi_stok_terakhir='" + alokasi_stok_terakhir + '\'' +
                ", dipesan_pelanggan='" + dipesan_pelanggan + '\'' +
                ", dipesan_supplier='" + dipesan_supplier + '\'' +
                ", maksimal_penjualan='" + maksimal_penjualan + '\'' +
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
                ", grosir_bonus_status='" + grosir_bonus_status + '\'' +
                ", grosir_bonus_expired='" + grosir_bonus_expired + '\'' +
                ", diskon_produk_status='" + diskon_produk_status + '\'' +
                ", diskon_produk='" + diskon_produk + '\'' +
                ", diskon_produk_expired='" + diskon_produk_expired + '\'' +
                ", bonus_barang_status='" + bonus_barang_status + '\'' +
                ", bonus_barang_expired='" + bonus_barang_expired + '\'' +
                ", jumlah='" + jumlah + '\'' +
                '}';
    }
}
