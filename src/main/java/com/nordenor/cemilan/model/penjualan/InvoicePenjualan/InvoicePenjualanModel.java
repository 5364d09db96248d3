/*
 * Holds the header of one sales invoice as 26 string fields and moves it between JSON, Android
 * Parcels and the UI. fromJson builds it from server data and fails outright if any expected key
 * is absent. writeToParcel and the Parcel constructor must process the fields in one shared order
 * to round-trip the object. Once built, its values are exposed only through getters.
 */
package com.nordenor.cemilan.model.penjualan.InvoicePenjualan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no setters; after construction its values change only through direct field access
 * from classes in the same package.
 */
public class InvoicePenjualanModel implements Parcelable {
    /**
     * Every value, including dates, day counts, amounts and percentages, is a String;
     * kode_invoice_penjualan is also the key name each InvoicePenjualanDetailModel carries.
     */
    String kode_invoice_penjualan;
    String tanggal;
    String no_referensi;
    String kode_so;
    String no_so;
    String kode_pelanggan;
    String metode_pembayaran;
    String kode_aturan_pembayaran;
    String hari_diskon;
    String diskon_awal;
    String hari_jatuh_tempo;
    String denda_keterlambatan;
    String diskon_awal_nominal;
    String denda_keterlambatan_nominal;
    String total_setelah_diskon;
    String total_pajak;
    String potongan_transaksi;
    String biaya_lain;
    String total_pembayaran;
    String uang_dibayarkan;
    String tanggal_kirim;
    String catatan;
    String kode_cabang;
    String added;
    String updated;
    String nama_pelanggan;

    /**
     * All 26 parameters are Strings stored without checks, so callers must keep the exact order;
     * two swapped values still compile.
     */
    public InvoicePenjualanModel(String kode_invoice_penjualan, String tanggal, String no_referensi, String kode_so, String no_so, String kode_pelanggan, String metode_pembayaran, String kode_aturan_pembayaran, String hari_diskon, String diskon_awal, String hari_jatuh_tempo, String denda_keterlambatan, String diskon_awal_nominal, String denda_keterlambatan_nominal, String total_setelah_diskon, String total_pajak, String potongan_transaksi, String biaya_lain, String total_pembayaran, String uang_dibayarkan, String tanggal_kirim, String catatan, String kode_cabang, String added, String updated, String nama_pelanggan) {
        this.kode_invoice_penjualan = kode_invoice_penjualan;
        this.tanggal = tanggal;
        this.no_referensi = no_referensi;
        this.kode_so = kode_so;
        this.no_so = no_so;
        this.kode_pelanggan = kode_pelanggan;
        this.metode_pembayaran = metode_pembayaran;
        this.kode_aturan_pembayaran = kode_aturan_pembayaran;
        this.hari_diskon = hari_diskon;
        this.diskon_awal = diskon_awal;
        this.hari_jatuh_tempo = hari_jatuh_tempo;
        this.denda_keterlambatan = denda_keterlambatan;
        this.diskon_awal_nominal = diskon_awal_nominal;
        this.denda_keterlambatan_nominal = denda_keterlambatan_nominal;
        this.total_setelah_diskon = total_setelah_diskon;
        this.total_pajak = total_pajak;
        this.potongan_transaksi = potongan_transaksi;
        this.biaya_lain = biaya_lain;
        this.total_pembayaran = total_pembayaran;
        this.uang_dibayarkan = uang_dibayarkan;
        this.tanggal_kirim = tanggal_kirim;
        this.catatan = catatan;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
        this.nama_pelanggan = nama_pelanggan;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Parcel data holds no field
     * names, so reordering one side only would shift every later value into the wrong field.
     */
    protected InvoicePenjualanModel(Parcel in) {
        // First read, paired with the first writeString in writeToParcel.
        kode_invoice_penjualan = in.readString();
        tanggal = in.readString();
        no_referensi = in.readString();
        kode_so = in.readString();
        no_so = in.readString();
        kode_pelanggan = in.readString();
        metode_pembayaran = in.readString();
        kode_aturan_pembayaran = in.readString();
        hari_diskon = in.readString();
        diskon_awal = in.readString();
        hari_jatuh_tempo = in.readString();
        denda_keterlambatan = in.readString();
        diskon_awal_nominal = in.readString();
        denda_keterlambatan_nominal = in.readString();
        total_setelah_diskon = in.readString();
        total_pajak = in.readString();
        potongan_transaksi = in.readString();
        biaya_lain = in.readString();
        total_pembayaran = in.readString();
        uang_dibayarkan = in.readString();
        tanggal_kirim = in.readString();
        catatan = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
        // Last read; a new field must be appended here and at the end of writeToParcel together.
        nama_pelanggan = in.readString();
    }

    /**
     * Getters return the stored string unchanged; null is possible after direct construction or
     * unparcelling.
     */
    public String getKode_invoice_penjualan() {
        return kode_invoice_penjualan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getNo_referensi() {
        return no_referensi;
    }

    public String getKode_so() {
        return kode_so;
    }

    public String getNo_so() {
        return no_so;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
    }

    public String getMetode_pembayaran() {
        return metode_pembayaran;
    }

    public String getKode_aturan_pembayaran() {
        return kode_aturan_pembayaran;
    }

    public String getHari_diskon() {
        return hari_diskon;
    }

    public String getDiskon_awal() {
        return diskon_awal;
    }

    public String getHari_jatuh_tempo() {
        return hari_jatuh_tempo;
    }

    public String getDenda_keterlambatan() {
        return denda_keterlambatan;
    }

    public String getDiskon_awal_nominal() {
        return diskon_awal_nominal;
    }

    public String getDenda_keterlambatan_nominal() {
        return denda_keterlambatan_nominal;
    }

    public String getTotal_setelah_diskon() {
        return total_setelah_diskon;
    }

    public String getTotal_pajak() {
        return total_pajak;
    }

    public String getPotongan_transaksi() {
        return potongan_transaksi;
    }

    public String getBiaya_lain() {
        return biaya_lain;
    }

    public String getTotal_pembayaran() {
        return total_pembayaran;
    }

    public String getUang_dibayarkan() {
        return uang_dibayarkan;
    }

    public String getTanggal_kirim() {
        return tanggal_kirim;
    }

    public String getCatatan() {
        return catatan;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getAdded() {
        return added;
    }

    public String getUpdated() {
        return updated;
    }

    public String getNama_pelanggan() {
        return nama_pelanggan;
    }

    /**
     * Debug text built by concatenation; null fields print as null between the quotes.
     */
    @Override
    public String toString() {
        return "InvoicePenjualanModel{" +
                "kode_invoice_penjualan='" + kode_invoice_penjualan + '\'' +
                ", tanggal='" + tanggal + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", kode_so='" + kode_so + '\'' +
                ", no_so='" + no_so + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", metode_pembayaran='" + metode_pembayaran + '\'' +
                ", kode_aturan_pembayaran='" + kode_aturan_pembayaran + '\'' +
                ", hari_diskon='" + hari_diskon + '\'' +
                ", diskon_awal='" + diskon_awal + '\'' +
                ", hari_jatuh_tempo='" + hari_jatuh_tempo + '\'' +
                ", denda_keterlambatan='" + denda_keterlambatan + '\'' +
                ", diskon_awal_nominal='" + diskon_awal_nominal + '\'' +
                ", denda_keterlambatan_nominal='" + denda_keterlambatan_nominal + '\'' +
                ", total_setelah_diskon='" + total_setelah_diskon + '\'' +
                ", total_pajak='" + total_pajak + '\'' +
                ", potongan_transaksi='" + potongan_transaksi + '\'' +
                ", biaya_lain='" + biaya_lain + '\'' +
                ", total_pembayaran='" + total_pembayaran + '\'' +
                ", uang_dibayarkan='" + uang_dibayarkan + '\'' +
                ", tanggal_kirim='" + tanggal_kirim + '\'' +
                ", catatan='" + catatan + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                ", nama_pelanggan='" + nama_pelanggan + '\'' +
                '}';
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here defines the parcel layout that the protected constructor reads; flags is not
     * used, and null strings are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position one of 26, matching the constructor's first readString.
        dest.writeString(kode_invoice_penjualan);
        dest.writeString(tanggal);
        dest.writeString(no_referensi);
        dest.writeString(kode_so);
        dest.writeString(no_so);
        dest.writeString(kode_pelanggan);
        dest.writeString(metode_pembayaran);
        dest.writeString(kode_aturan_pembayaran);
        dest.writeString(hari_diskon);
        dest.writeString(diskon_awal);
        dest.writeString(hari_jatuh_tempo);
        dest.writeString(denda_keterlambatan);
        dest.writeString(diskon_awal_nominal);
        dest.writeString(denda_keterlambatan_nominal);
        dest.writeString(total_setelah_diskon);
        dest.writeString(total_pajak);
        dest.writeString(potongan_transaksi);
        dest.writeString(biaya_lain);
        dest.writeString(total_pembayaran);
        dest.writeString(uang_dibayarkan);
        dest.writeString(tanggal_kirim);
        dest.writeString(catatan);
        dest.writeString(kode_cabang);
        dest.writeString(added);
        dest.writeString(updated);
        // Last write, matching the final read of nama_pelanggan.
        dest.writeString(nama_pelanggan);
    }

    /**
     * Android finds this by the name CREATOR when unparcelling, so the name and public static
     * final modifiers must stay.
     */
    public static final Creator<InvoicePenjualanModel> CREATOR = new Creator<InvoicePenjualanModel>() {
        @Override
        public InvoicePenjualanModel createFromParcel(Parcel in) {
            return new InvoicePenjualanModel(in);
        }

        @Override
        public InvoicePenjualanModel[] newArray(int size) {
            // Returns an array of the given size whose slots are all null until Android fills
            // them.
            return new InvoicePenjualanModel[size];
        }
    };

    /**
     * Unlike the detail model's fromJSON, this uses getString, so one missing key throws
     * JSONException and no object is made at all. Android's org.json turns a number into its text
     * form, so a total of 15000 is stored as "15000".
     */
    public static InvoicePenjualanModel fromJson(JSONObject model) throws JSONException {
        // Key order must follow the constructor's parameter order, because all values are Strings
        // and a swap would not be caught at compile time.
        return new InvoicePenjualanModel(
                model.getString("kode_invoice_penjualan"),
                model.getString("tanggal"),
                model.getString("no_referensi"),
                model.getString("kode_so"),
                model.getString("no_so"),
                model.getString("kode_pelanggan"),
                model.getString("metode_pembayaran"),
                model.getString("kode_aturan_pembayaran"),
                model.getString("hari_diskon"),
                model.getString("diskon_awal"),
                model.getString("hari_jatuh_tempo"),
                model.getString("denda_keterlambatan"),
                model.getString("diskon_awal_nominal"),
                model.getString("denda_keterlambatan_nominal"),
                model.getString("total_setelah_diskon"),
                model.getString("total_pajak"),
                model.getString("potongan_transaksi"),
                model.getString("biaya_lain"),
                model.getString("total_pembayaran"),
                model.getString("uang_dibayarkan"),
                model.getString("tanggal_kirim"),
                model.getString("catatan"),
                model.getString("kode_cabang"),
                model.getString("added"),
                model.getString("updated"),
                model.getString("nama_pelanggan")
        );
    }
}
