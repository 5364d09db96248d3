/*
 * Carries one surat_jalan record as twenty-three strings and lets it cross Android component
 * boundaries as a Parcelable. Objects come from the full constructor, from fromJSON, which maps
 * each JSON key of the same name with a textual fallback, or from CREATOR, which rebuilds them
 * from a Parcel. writeToParcel and the Parcel constructor share one fixed field order, which is
 * the parcel's only format, so both must be edited together. Nothing is parsed or validated;
 * coordinates, dates and status codes stay as the text supplied.
 */
package com.nordenor.cemilan.model.driver;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Fields are package-private and this class has no setters, so after construction only code in the
 * same package can change them.
 */
public class SuratJalanModel implements Parcelable {
    String id;

    String kode_surat_jalan;

    String nomor_surat_jalan;

    String kode_invoice_penjualan;

    String kode_invoice_pembelian;

    String kode_pelanggan;

    String kode_pemasok;

    String kode_pegawai;

    String tanggal;

    String kode_co_pegawai;

    String status_pengiriman;

    /**
     * latitude_sampe and longitude_sampe are kept as strings. Any numeric use needs parsing by the
     * caller, and fromJSON may leave them as the literal text null.
     */
    String latitude_sampe;

    String longitude_sampe;

    String status_faktur;

    String status_retur;

    String kode_cabang;

    String nama_pegawai;

    String co_nama_pegawai;

    String nama_cabang;

    String nama_pelanggan;

    String nama_pemasok;

    String alamat_asal;

    String alamat_tujuan;

    /**
     * Assigns each of the twenty-three parameters to the field of the same name. Since all are
     * Strings, a positional mix-up compiles and silently stores values in the wrong fields.
     */
    public SuratJalanModel(String id, String kode_surat_jalan, String nomor_surat_jalan, String kode_invoice_penjualan, String kode_invoice_pembelian, String kode_pelanggan, String kode_pemasok, String kode_pegawai, String tanggal, String kode_co_pegawai, String status_pengiriman, String latitude_sampe, String longitude_sampe, String status_faktur, String status_retur, String kode_cabang, String nama_pegawai, String co_nama_pegawai, String nama_cabang, String nama_pelanggan, String nama_pemasok, String alamat_asal, String alamat_tujuan) {
        this.id = id;
        this.kode_surat_jalan = kode_surat_jalan;
        this.nomor_surat_jalan = nomor_surat_jalan;
        this.kode_invoice_penjualan = kode_invoice_penjualan;
        this.kode_invoice_pembelian = kode_invoice_pembelian;
        this.kode_pelanggan = kode_pelanggan;
        this.kode_pemasok = kode_pemasok;
        this.kode_pegawai = kode_pegawai;
        this.tanggal = tanggal;
        this.kode_co_pegawai = kode_co_pegawai;
        this.status_pengiriman = status_pengiriman;
        this.latitude_sampe = latitude_sampe;
        this.longitude_sampe = longitude_sampe;
        this.status_faktur = status_faktur;
        this.status_retur = status_retur;
        this.kode_cabang = kode_cabang;
        this.nama_pegawai = nama_pegawai;
        this.co_nama_pegawai = co_nama_pegawai;
        this.nama_cabang = nama_cabang;
        this.nama_pelanggan = nama_pelanggan;
        this.nama_pemasok = nama_pemasok;
        this.alamat_asal = alamat_asal;
        this.alamat_tujuan = alamat_tujuan;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel stores values
     * by position, not by name. If a read were added here without a matching write at the same
     * position, every field after it would receive its neighbour's value.
     */
    protected SuratJalanModel(Parcel in) {
        id = in.readString();
        kode_surat_jalan = in.readString();
        nomor_surat_jalan = in.readString();
        kode_invoice_penjualan = in.readString();
        kode_invoice_pembelian = in.readString();
        kode_pelanggan = in.readString();
        kode_pemasok = in.readString();
        kode_pegawai = in.readString();
        tanggal = in.readString();
        kode_co_pegawai = in.readString();
        status_pengiriman = in.readString();
        latitude_sampe = in.readString();
        longitude_sampe = in.readString();
        status_faktur = in.readString();
        status_retur = in.readString();
        kode_cabang = in.readString();
        nama_pegawai = in.readString();
        co_nama_pegawai = in.readString();
        nama_cabang = in.readString();
        nama_pelanggan = in.readString();
        nama_pemasok = in.readString();
        alamat_asal = in.readString();
        alamat_tujuan = in.readString();
    }

    /**
     * Required by the Parcelable contract. The framework looks up this static field to turn parcel
     * data back into objects and to allocate arrays of them.
     */
    public static final Creator<SuratJalanModel> CREATOR = new Creator<SuratJalanModel>() {
        @Override
        public SuratJalanModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new SuratJalanModel(in);
        }

        @Override
        public SuratJalanModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new SuratJalanModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKode_surat_jalan() {
        return kode_surat_jalan;
    }

    public String getNomor_surat_jalan() {
        return nomor_surat_jalan;
    }

    public String getKode_invoice_penjualan() {
        return kode_invoice_penjualan;
    }

    public String getKode_invoice_pembelian() {
        return kode_invoice_pembelian;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
    }

    public String getKode_pemasok() {
        return kode_pemasok;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getKode_co_pegawai() {
        return kode_co_pegawai;
    }

    public String getStatus_pengiriman() {
        return status_pengiriman;
    }

    public String getLatitude_sampe() {
        return latitude_sampe;
    }

    public String getLongitude_sampe() {
        return longitude_sampe;
    }

    public String getStatus_faktur() {
        return status_faktur;
    }

    public String getStatus_retur() {
        return status_retur;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getNama_pegawai() {
        return nama_pegawai;
    }

    public String getCo_nama_pegawai() {
        return co_nama_pegawai;
    }

    public String getNama_cabang() {
        return nama_cabang;
    }

    public String getNama_pelanggan() {
        return nama_pelanggan;
    }

    public String getNama_pemasok() {
        return nama_pemasok;
    }

    public String getAlamat_asal() {
        return alamat_asal;
    }

    public String getAlamat_tujuan() {
        return alamat_tujuan;
    }

    /**
     * Lists all twenty-three fields as name='value' for logging. A field holding Java null and one
     * holding the text null print the same way.
     */
    @Override
    public String toString() {
        return "SuratJalanModel{" +
                "id='" + id + '\'' +
                ", kode_surat_jalan='" + kode_surat_jalan + '\'' +
                ", nomor_surat_jalan='" + nomor_surat_jalan + '\'' +
                ", kode_invoice_penjualan='" + kode_invoice_penjualan + '\'' +
                ", kode_invoice_pembelian='" + kode_invoice_pembelian + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", kode_pemasok='" + kode_pemasok + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", kode_co_pegawai='" + kode_co_pegawai + '\'' +
                ", status_pengiriman='" + status_pengiriman + '\'' +
                ", latitude_sampe='" + latitude_sampe + '\'' +
                ", longitude_sampe='" + longitude_sampe + '\'' +
                ", status_faktur='" + status_faktur + '\'' +
                ", status_retur='" + status_retur + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", nama_pegawai='" + nama_pegawai + '\'' +
                ", co_nama_pegawai='" + co_nama_pegawai + '\'' +
                ", nama_cabang='" + nama_cabang + '\'' +
                ", nama_pelanggan='" + nama_pelanggan + '\'' +
                ", nama_pemasok='" + nama_pemasok + '\'' +
                ", alamat_asal='" + alamat_asal + '\'' +
                ", alamat_tujuan='" + alamat_tujuan + '\'' +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-three fields as strings in the same order the Parcel constructor reads
     * them; flags are not used. Parcel.writeString accepts null, so a null field is restored as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_surat_jalan);
        dest.writeString(nomor_surat_jalan);
        dest.writeString(kode_invoice_penjualan);
        dest.writeString(kode_invoice_pembelian);
        dest.writeString(kode_pelanggan);
        dest.writeString(kode_pemasok);
        dest.writeString(kode_pegawai);
        dest.writeString(tanggal);
        dest.writeString(kode_co_pegawai);
        dest.writeString(status_pengiriman);
        dest.writeString(latitude_sampe);
        dest.writeString(longitude_sampe);
        dest.writeString(status_faktur);
        dest.writeString(status_retur);
        dest.writeString(kode_cabang);
        dest.writeString(nama_pegawai);
        dest.writeString(co_nama_pegawai);
        dest.writeString(nama_cabang);
        dest.writeString(nama_pelanggan);
        dest.writeString(nama_pemasok);
        dest.writeString(alamat_asal);
        dest.writeString(alamat_tujuan);
    }

    /**
     * Builds a model without failing on missing keys: optString returns the stored value as text,
     * or the four-character string "null" when a key is absent. For example {"id": 12} gives id
     * "12" and every other field "null", so callers must compare against "null" rather than test
     * for Java null. Callers still have to handle the declared Exception.
     */
    public static SuratJalanModel fromJSON(JSONObject obj) throws Exception {
        // Argument order must follow the constructor's parameter order. The JSON keys themselves
        // match the field names one for one.
        return new SuratJalanModel(
                obj.optString("id", "null"),
                obj.optString("kode_surat_jalan", "null"),
                obj.optString("nomor_surat_jalan", "null"),
                obj.optString("kode_invoice_penjualan", "null"),
                obj.optString("kode_invoice_pembelian", "null"),
                obj.optString("kode_pelanggan", "null"),
                obj.optString("kode_pemasok", "null"),
                obj.optString("kode_pegawai", "null"),
                obj.optString("tanggal", "null"),
                obj.optString("kode_co_pegawai", "null"),
                obj.optString("status_pengiriman", "null"),
                obj.optString("latitude_sampe", "null"),
                obj.optString("longitude_sampe", "null"),
                obj.optString("status_faktur", "null"),
                obj.optString("status_retur", "null"),
                obj.optString("kode_cabang", "null"),
                obj.optString("nama_pegawai", "null"),
                obj.optString("co_nama_pegawai", "null"),
                obj.optString("nama_cabang", "null"),
                obj.optString("nama_pelanggan", "null"),
                obj.optString("nama_pemasok", "null"),
                obj.optString("alamat_asal", "null"),
                obj.optString("alamat_tujuan", "null")
        );
    }
}
