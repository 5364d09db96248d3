/*
 * Holds one detail line of a sales invoice as 36 string fields and moves it between JSON, Android
 * Parcels and the UI. fromJSON is the entry point for server data and fills every field, writing
 * the text "null" for keys that are absent. The Parcel constructor rebuilds the same object from
 * what writeToParcel emitted, so both methods walk the fields in one shared order. Five setters
 * let callers edit a few values in place; getters hand back the stored strings unchanged.
 */
package com.nordenor.cemilan.model.penjualan.InvoicePenjualan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every value, including quantities, prices, percentages and timestamps, is kept as a String, so
 * any arithmetic on them needs parsing by the caller. Fields are package-private, so classes in
 * the same package can read or change them without the accessors.
 */
public class InvoicePenjualanDetailModel implements Parcelable {
    /**
     * Primary key of the detail row; kode_invoice_penjualan on the next line is the same key name
     * that InvoicePenjualanModel uses for the invoice header.
     */
    String kode_invoice_penjualan_detail;
    String kode_invoice_penjualan;
    String kode_so;
    String no_so;
    String urutan;
    String kode_pelanggan;
    String kode_barang;
    String barang_kode;
    String deskripsi;
    String jumlah;
    String jumlah_so;
    String kode_satuan;
    String jumlah_konversi;
    String harga_jual_asli;
    String harga_jual;
    String diskon_persen;
    String diskon_nominal;
    String sumber_diskon;
    String harga_jual_bersih;
    String total_harga_jual;
    String total_diskon_nominal;
    String total_harga_jual_bersih;
    String kode_pajak;
    String pajak_persen;
    String pajak_nominal;
    String total_pajak_nominal;
    String harga_pokok_data;
    String total_harga_pokok;
    String ceklis;
    String kode_pengguna;
    String tmp_id;
    String tmp_detail_id;
    String added;
    String updated;
    /**
     * nama_pelanggan and nama_satuan are display names sent alongside the codes; nama_satuan is
     * carried through JSON and the parcel but has no getter here.
     */
    String nama_pelanggan;
    String nama_satuan;


    /**
     * All 36 parameters are Strings, so the compiler cannot catch two arguments passed in swapped
     * positions; callers must follow the field order exactly. No value is checked or converted,
     * and null is stored as given.
     */
    public InvoicePenjualanDetailModel(String kode_invoice_penjualan_detail, String kode_invoice_penjualan, String kode_so, String no_so, String urutan, String kode_pelanggan, String kode_barang, String barang_kode, String deskripsi, String jumlah, String jumlah_so, String kode_satuan, String jumlah_konversi, String harga_jual_asli, String harga_jual, String diskon_persen, String diskon_nominal, String sumber_diskon, String harga_jual_bersih, String total_harga_jual, String total_diskon_nominal, String total_harga_jual_bersih, String kode_pajak, String pajak_persen, String pajak_nominal, String total_pajak_nominal, String harga_pokok_data, String total_harga_pokok, String ceklis, String kode_pengguna, String tmp_id, String tmp_detail_id, String added, String updated, String nama_pelanggan, String nama_satuan) {
        this.kode_invoice_penjualan_detail = kode_invoice_penjualan_detail;
        this.kode_invoice_penjualan = kode_invoice_penjualan;
        this.kode_so = kode_so;
        this.no_so = no_so;
        this.urutan = urutan;
        this.kode_pelanggan = kode_pelanggan;
        this.kode_barang = kode_barang;
        this.barang_kode = barang_kode;
        this.deskripsi = deskripsi;
        this.jumlah = jumlah;
        this.jumlah_so = jumlah_so;
        this.kode_satuan = kode_satuan;
        this.jumlah_konversi = jumlah_konversi;
        this.harga_jual_asli = harga_jual_asli;
        this.harga_jual = harga_jual;
        this.diskon_persen = diskon_persen;
        this.diskon_nominal = diskon_nominal;
        this.sumber_diskon = sumber_diskon;
        this.harga_jual_bersih = harga_jual_bersih;
        this.total_harga_jual = total_harga_jual;
        this.total_diskon_nominal = total_diskon_nominal;
        this.total_harga_jual_bersih = total_harga_jual_bersih;
        this.kode_pajak = kode_pajak;
        this.pajak_persen = pajak_persen;
        this.pajak_nominal = pajak_nominal;
        this.total_pajak_nominal = total_pajak_nominal;
        this.harga_pokok_data = harga_pokok_data;
        this.total_harga_pokok = total_harga_pokok;
        this.ceklis = ceklis;
        this.kode_pengguna = kode_pengguna;
        this.tmp_id = tmp_id;
        this.tmp_detail_id = tmp_detail_id;
        this.added = added;
        this.updated = updated;
        this.nama_pelanggan = nama_pelanggan;
        this.nama_satuan = nama_satuan;
    }

    /**
     * Builds a detail line from one JSON object without ever failing on a missing key: each absent
     * key falls back to the four-letter text "null", not a Java null. Non-string JSON values are
     * turned into their text form, so {"jumlah": 3} with no "deskripsi" gives jumlah "3" and
     * deskripsi "null". Code that checks for an empty line must therefore compare against "null"
     * rather than test for null.
     */
    public static InvoicePenjualanDetailModel fromJSON (JSONObject item) throws JSONException {
        // Argument order here must match the constructor's parameter list, since every value is a
        // String and a misplaced key would land silently in the wrong field.
        return new InvoicePenjualanDetailModel(
                item.optString("kode_invoice_penjualan_detail","null"),
                item.optString("kode_invoice_penjualan","null"),
                item.optString("kode_so","null"),
                item.optString("no_so","null"),
                item.optString("urutan","null"),
                item.optString("kode_pelanggan","null"),
                item.optString("kode_barang","null"),
                item.optString("barang_kode","null"),
                item.optString("deskripsi","null"),
                item.optString("jumlah","null"),
                item.optString("jumlah_so","null"),
                item.optString("kode_satuan","null"),
                item.optString("jumlah_konversi","null"),
                item.optString("harga_jual_asli","null"),
                item.optString("harga_jual","null"),
                item.optString("diskon_persen","null"),
                item.optString("diskon_nominal","null"),
                item.optString("sumber_diskon","null"),
                item.optString("harga_jual_bersih","null"),
                item.optString("total_harga_jual","null"),
                item.optString("total_diskon_nominal","null"),
                item.optString("total_harga_jual_bersih","null"),
                item.optString("kode_pajak","null"),
                item.optString("pajak_persen","null"),
                item.optString("pajak_nominal","null"),
                item.optString("total_pajak_nominal","null"),
                item.optString("harga_pokok_data","null"),
                item.optString("total_harga_pokok","null"),
                item.optString("ceklis","null"),
                item.optString("kode_pengguna","null"),
                item.optString("tmp_id","null"),
                item.optString("tmp_detail_id","null"),
                item.optString("added","null"),
                item.optString("updated","null"),
                item.optString("nama_pelanggan","null"),
                item.optString("nama_satuan","null")
        );
    }


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Parcel strings carry no
     * field names, so if one side adds or moves a field, every later value shifts: inserting a
     * write between jumlah and jumlah_so alone would put that value into jumlah_so and push all
     * following fields one slot down.
     */
    protected InvoicePenjualanDetailModel(Parcel in) {
        // First read must pair with the first write in writeToParcel.
        kode_invoice_penjualan_detail = in.readString();
        kode_invoice_penjualan = in.readString();
        kode_so = in.readString();
        no_so = in.readString();
        urutan = in.readString();
        kode_pelanggan = in.readString();
        kode_barang = in.readString();
        barang_kode = in.readString();
        deskripsi = in.readString();
        jumlah = in.readString();
        jumlah_so = in.readString();
        kode_satuan = in.readString();
        jumlah_konversi = in.readString();
        harga_jual_asli = in.readString();
        harga_jual = in.readString();
        diskon_persen = in.readString();
        diskon_nominal = in.readString();
        sumber_diskon = in.readString();
        harga_jual_bersih = in.readString();
        total_harga_jual = in.readString();
        total_diskon_nominal = in.readString();
        total_harga_jual_bersih = in.readString();
        kode_pajak = in.readString();
        pajak_persen = in.readString();
        pajak_nominal = in.readString();
        total_pajak_nominal = in.readString();
        harga_pokok_data = in.readString();
        total_harga_pokok = in.readString();
        ceklis = in.readString();
        kode_pengguna = in.readString();
        tmp_id = in.readString();
        tmp_detail_id = in.readString();
        added = in.readString();
        updated = in.readString();
        nama_pelanggan = in.readString();
        // Last read; a field added to the class has to be appended here and at the end of
        // writeToParcel together.
        nama_satuan = in.readString();
    }

    /**
     * Getters return the stored string as is, which can be the text "null" after fromJSON or a
     * real null after direct construction or unparcelling a null.
     */
    public String getKode_invoice_penjualan_detail() {
        return kode_invoice_penjualan_detail;
    }

    public String getKode_invoice_penjualan() {
        return kode_invoice_penjualan;
    }

    public String getKode_so() {
        return kode_so;
    }

    public String getNo_so() {
        return no_so;
    }

    public String getUrutan() {
        return urutan;
    }

    public String getKode_pelanggan() {
        return kode_pelanggan;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public String getBarang_kode() {
        return barang_kode;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getJumlah_so() {
        return jumlah_so;
    }

    public String getKode_satuan() {
        return kode_satuan;
    }

    public String getJumlah_konversi() {
        return jumlah_konversi;
    }

    public String getHarga_jual_asli() {
        return harga_jual_asli;
    }

    public String getHarga_jual() {
        return harga_jual;
    }

    public String getDiskon_persen() {
        return diskon_persen;
    }

    public String getDiskon_nominal() {
        return diskon_nominal;
    }

    public String getSumber_diskon() {
        return sumber_diskon;
    }

    public String getHarga_jual_bersih() {
        return harga_jual_bersih;
    }

    public String getTotal_harga_jual() {
        return total_harga_jual;
    }

    public String getTotal_diskon_nominal() {
        return total_diskon_nominal;
    }

    public String getTotal_harga_jual_bersih() {
        return total_harga_jual_bersih;
    }

    public String getKode_pajak() {
        return kode_pajak;
    }

    public String getPajak_persen() {
        return pajak_persen;
    }

    public String getPajak_nominal() {
        return pajak_nominal;
    }

    public String getTotal_pajak_nominal() {
        return total_pajak_nominal;
    }

    public String getHarga_pokok_data() {
        return harga_pokok_data;
    }

    public String getTotal_harga_pokok() {
        return total_harga_pokok;
    }

    public String getCeklis() {
        return ceklis;
    }

    public String getKode_pengguna() {
        return kode_pengguna;
    }

    public String getTmp_id() {
        return tmp_id;
    }

    public String getTmp_detail_id() {
        return tmp_detail_id;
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
     * Only these five setters exist, and each replaces just its own field; stored totals such as
     * total_harga_jual or harga_jual_bersih are not recalculated when jumlah, harga_jual,
     * diskon_persen, kode_satuan or kode_pajak change.
     */
    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public void setKode_satuan(String kode_satuan) {
        this.kode_satuan = kode_satuan;
    }

    public void setHarga_jual(String harga_jual) {
        this.harga_jual = harga_jual;
    }

    public void setDiskon_persen(String diskon_persen) {
        this.diskon_persen = diskon_persen;
    }

    public void setKode_pajak(String kode_pajak) {
        this.kode_pajak = kode_pajak;
    }

    /**
     * Debug text built by plain concatenation, so a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "InvoicePenjualanDetailModel{" +
                "kode_invoice_penjualan_detail='" + kode_invoice_penjualan_detail + '\'' +
                ", kode_invoice_penjualan='" + kode_invoice_penjualan + '\'' +
                ", kode_so='" + kode_so + '\'' +
                ", no_so='" + no_so + '\'' +
                ", urutan='" + urutan + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", barang_kode='" + barang_kode + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", jumlah='" + jumlah + '\'' +
                ", jumlah_so='" + jumlah_so + '\'' +
                ", kode_satuan='" + kode_satuan + '\'' +
                ", jumlah_konversi='" + jumlah_konversi + '\'' +
                ", harga_jual_asli='" + harga_jual_asli + '\'' +
                ", harga_jual='" + harga_jual + '\'' +
                ", diskon_persen='" + diskon_persen + '\'' +
                ", diskon_nominal='" + diskon_nominal + '\'' +
                ", sumber_diskon='" + sumber_diskon + '\'' +
                ", harga_jual_bersih='" + harga_jual_bersih + '\'' +
                ", total_harga_jual='" + total_harga_jual + '\'' +
                ", total_diskon_nominal='" + total_diskon_nominal + '\'' +
                ", total_harga_jual_bersih='" + total_harga_jual_bersih + '\'' +
                ", kode_pajak='" + kode_pajak + '\'' +
                ", pajak_persen='" + pajak_persen + '\'' +
                ", pajak_nominal='" + pajak_nominal + '\'' +
                ", total_pajak_nominal='" + total_pajak_nominal + '\'' +
                ", harga_pokok_data='" + harga_pokok_data + '\'' +
                ", total_harga_pokok='" + total_harga_pokok + '\'' +
                ", ceklis='" + ceklis + '\'' +
                ", kode_pengguna='" + kode_pengguna + '\'' +
                ", tmp_id='" + tmp_id + '\'' +
                ", tmp_detail_id='" + tmp_detail_id + '\'' +
                ", added='" + added + '\'' +
                ", updated='" + updated + '\'' +
                ", nama_pelanggan='" + nama_pelanggan + '\'' +
                '}';
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them; flags is not used.
     * Parcel.writeString accepts null, so null fields survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position one of 36; keep in step with the constructor's first readString.
        dest.writeString(kode_invoice_penjualan_detail);
        dest.writeString(kode_invoice_penjualan);
        dest.writeString(kode_so);
        dest.writeString(no_so);
        dest.writeString(urutan);
        dest.writeString(kode_pelanggan);
        dest.writeString(kode_barang);
        dest.writeString(barang_kode);
        dest.writeString(deskripsi);
        dest.writeString(jumlah);
        dest.writeString(jumlah_so);
        dest.writeString(kode_satuan);
        dest.writeString(jumlah_konversi);
        dest.writeString(harga_jual_asli);
        dest.writeString(harga_jual);
        dest.writeString(diskon_persen);
        dest.writeString(diskon_nominal);
        dest.writeString(sumber_diskon);
        dest.writeString(harga_jual_bersih);
        dest.writeString(total_harga_jual);
        dest.writeString(total_diskon_nominal);
        dest.writeString(total_harga_jual_bersih);
        dest.writeString(kode_pajak);
        dest.writeString(pajak_persen);
        dest.writeString(pajak_nominal);
        dest.writeString(total_pajak_nominal);
        dest.writeString(harga_pokok_data);
        dest.writeString(total_harga_pokok);
        dest.writeString(ceklis);
        dest.writeString(kode_pengguna);
        dest.writeString(tmp_id);
        dest.writeString(tmp_detail_id);
        dest.writeString(added);
        dest.writeString(updated);
        dest.writeString(nama_pelanggan);
        // Last write, matching the final read of nama_satuan in the Parcel constructor.
        dest.writeString(nama_satuan);
    }

    /**
     * Android locates this by the exact name CREATOR to rebuild objects from a Parcel, so it must
     * stay public static final under that name.
     */
    public static final Creator<InvoicePenjualanDetailModel> CREATOR = new Creator<InvoicePenjualanDetailModel>() {
        @Override
        public InvoicePenjualanDetailModel createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which is why that constructor must
            // read the full field sequence.
            return new InvoicePenjualanDetailModel(in);
        }

        @Override
        public InvoicePenjualanDetailModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it
            // afterwards.
            return new InvoicePenjualanDetailModel[size];
        }
    };
}
