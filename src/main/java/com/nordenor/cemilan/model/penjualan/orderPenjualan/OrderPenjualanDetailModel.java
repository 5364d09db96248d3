/*
 * Represents one line of a sales order as thirty-five string values, from
 * kode_order_penjualan_detail through nilai_pajak. Data enters through fromJSON, which reads each
 * key by name and passes it to the constructor in parameter order, and moves between Android
 * components through writeToParcel and the Parcel constructor, which share one fixed field order.
 * After construction only five fields can be changed through setters, and none of them recomputes
 * any other stored field. Every value, numeric or not, is held as text and nothing is parsed or
 * validated inside the class.
 */
package com.nordenor.cemilan.model.penjualan.orderPenjualan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parcelable so instances can be put into Intents and Bundles; only fromJSON ties the
 * fields to JSON key names, and those keys match the field names exactly.
 */
public class OrderPenjualanDetailModel implements Parcelable {
    /**
     * kode_order_penjualan below uses the same JSON key name as the first field of
     * SalesOrderModel.
     */
    String kode_order_penjualan_detail;
    String kode_order_penjualan;
    /**
     * urutan is kept as text, so comparing it as a string would put "10" before "2".
     */
    String urutan;
    String kode_pelanggan;
    /**
     * kode_barang and barang_kode come from two separate JSON keys; they are never merged or
     * compared here.
     */
    String kode_barang;
    String barang_kode;
    String deskripsi;
    String jumlah;
    String kode_satuan;
    String jumlah_konversi;
    /**
     * From harga_jual_asli through total_harga_pokok, values are stored exactly as received; no
     * field is computed from another, so total_harga_jual_bersih is not rebuilt when harga_jual
     * changes.
     */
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
    /**
     * ceklis, kode_pengguna, the tmp ids and added/updated are read and parceled like any other
     * field; nothing in this class interprets them.
     */
    String ceklis;
    String kode_pengguna;
    String tmp_id;
    String tmp_detail_id;
    String added;
    String updated;
    /**
     * The nama_ fields and nilai_pajak sit beside the codes they belong with; setKode_satuan and
     * setKode_pajak change only the codes and leave these fields unchanged.
     */
    String nama_pelanggan;
    String nama_satuan;
    String nama_pajak;
    String nilai_pajak;

    /**
     * All thirty-five arguments are Strings matched purely by position, so a swapped pair still
     * compiles; fromJSON and writeToParcel follow this same sequence.
     */
    public OrderPenjualanDetailModel(String kode_order_penjualan_detail,
                                     String kode_order_penjualan,
                                     String urutan,
                                     String kode_pelanggan,
                                     String kode_barang,
                                     String barang_kode,
                                     String deskripsi,
                                     String jumlah,
                                     String kode_satuan,
                                     String jumlah_konversi,
                                     String harga_jual_asli,
                                     String harga_jual,
                                     String diskon_persen,
                                     String diskon_nominal,
                                     String sumber_diskon,
                                     String harga_jual_bersih,
                                     String total_harga_jual,
                                     String total_diskon_nominal,
                                     String total_harga_jual_bersih,
                                     String kode_pajak,
                                     String pajak_persen,
                                     String pajak_nominal,
                                     String total_pajak_nominal,
                                     String harga_pokok_data,
                                     String total_harga_pokok,
                                     String ceklis,
                                     String kode_pengguna,
                                     String tmp_id,
                                     String tmp_detail_id,
                                     String added,
                                     String updated,
                                     String nama_pelanggan,
                                     String nama_satuan,
                                     String nama_pajak,
                                     String nilai_pajak) {
        this.kode_order_penjualan_detail = kode_order_penjualan_detail;
        this.kode_order_penjualan = kode_order_penjualan;
        this.urutan = urutan;
        this.kode_pelanggan = kode_pelanggan;
        this.kode_barang = kode_barang;
        this.barang_kode = barang_kode;
        this.deskripsi = deskripsi;
        this.jumlah = jumlah;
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
        this.nama_pajak = nama_pajak;
        this.nilai_pajak = nilai_pajak;
    }

    /**
     * Reads the thirty-five strings in the order writeToParcel writes them; a new field has to go
     * at the same position in both methods, or every later field is shifted by one.
     */
    protected OrderPenjualanDetailModel(Parcel in) {
        kode_order_penjualan_detail = in.readString();
        kode_order_penjualan = in.readString();
        urutan = in.readString();
        kode_pelanggan = in.readString();
        kode_barang = in.readString();
        barang_kode = in.readString();
        deskripsi = in.readString();
        jumlah = in.readString();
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
        nama_satuan = in.readString();
        nama_pajak = in.readString();
        nilai_pajak = in.readString();
    }



    /**
     * Android finds this field by name when unparceling, which is why it is public static final;
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<OrderPenjualanDetailModel> CREATOR = new Creator<OrderPenjualanDetailModel>() {
        @Override
        public OrderPenjualanDetailModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, the only place that reads a Parcel.
            return new OrderPenjualanDetailModel(in);
        }

        @Override
        public OrderPenjualanDetailModel[] newArray(int size) {
            return new OrderPenjualanDetailModel[size];
        }
    };

    /**
     * Getters return the stored references directly; since String is immutable, callers cannot
     * alter the model through them.
     */
    public String getKode_order_penjualan_detail() {
        return kode_order_penjualan_detail;
    }

    public String getKode_order_penjualan() {
        return kode_order_penjualan;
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

    public String getNama_satuan() {
        return nama_satuan;
    }

    public String getNama_pajak() {
        return nama_pajak;
    }

    public String getNilai_pajak() {
        return nilai_pajak;
    }

    /**
     * Replaces only jumlah; jumlah_konversi, total_harga_jual and the other totals keep their
     * previous values.
     */
    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    /**
     * Changes the unit code but not nama_satuan or jumlah_konversi, so getNama_satuan still
     * returns the name stored for the previous code.
     */
    public void setKode_satuan(String kode_satuan) {
        this.kode_satuan = kode_satuan;
    }

    /**
     * Updates harga_jual alone; harga_jual_asli is kept, as are harga_jual_bersih and every total.
     */
    public void setHarga_jual(String harga_jual) {
        this.harga_jual = harga_jual;
    }

    /**
     * Sets only diskon_persen; diskon_nominal, sumber_diskon and total_diskon_nominal are not
     * recalculated from it.
     */
    public void setDiskon_persen(String diskon_persen) {
        this.diskon_persen = diskon_persen;
    }

    /**
     * Swaps the tax code without touching pajak_persen, pajak_nominal, nama_pajak or nilai_pajak.
     */
    public void setKode_pajak(String kode_pajak) {
        this.kode_pajak = kode_pajak;
    }

    /**
     * Prints every field in declaration order for logging a whole line; null fields show as the
     * text null.
     */
    @Override
    public String toString() {
        return "OrderPenjualanDetailModel{" +
                "kode_order_penjualan_detail='" + kode_order_penjualan_detail + '\'' +
                ", kode_order_penjualan='" + kode_order_penjualan + '\'' +
                ", urutan='" + urutan + '\'' +
                ", kode_pelanggan='" + kode_pelanggan + '\'' +
                ", kode_barang='" + kode_barang + '\'' +
                ", barang_kode='" + barang_kode + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", jumlah='" + jumlah + '\'' +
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
                ", nama_satuan='" + nama_satuan + '\'' +
                ", nama_pajak='" + nama_pajak + '\'' +
                ", nilai_pajak='" + nilai_pajak + '\'' +
                '}';
    }

    /**
     * Each of the thirty-five keys is mandatory: getString throws JSONException at the first
     * absent key, so a response missing even nilai_pajak yields no object. Numeric values are
     * coerced to text, so "jumlah": 2 becomes "2", and a JSON null becomes the string "null"
     * rather than Java null.
     */
    public static OrderPenjualanDetailModel fromJSON(JSONObject jsonObject) throws JSONException {
        return new OrderPenjualanDetailModel(
                jsonObject.getString("kode_order_penjualan_detail"),
                jsonObject.getString("kode_order_penjualan"),
                jsonObject.getString("urutan"),
                jsonObject.getString("kode_pelanggan"),
                jsonObject.getString("kode_barang"),
                jsonObject.getString("barang_kode"),
                jsonObject.getString("deskripsi"),
                jsonObject.getString("jumlah"),
                jsonObject.getString("kode_satuan"),
                jsonObject.getString("jumlah_konversi"),
                jsonObject.getString("harga_jual_asli"),
                jsonObject.getString("harga_jual"),
                jsonObject.getString("diskon_persen"),
                jsonObject.getString("diskon_nominal"),
                jsonObject.getString("sumber_diskon"),
                jsonObject.getString("harga_jual_bersih"),
                jsonObject.getString("total_harga_jual"),
                jsonObject.getString("total_diskon_nominal"),
                jsonObject.getString("total_harga_jual_bersih"),
                jsonObject.getString("kode_pajak"),
                jsonObject.getString("pajak_persen"),
                jsonObject.getString("pajak_nominal"),
                jsonObject.getString("total_pajak_nominal"),
                jsonObject.getString("harga_pokok_data"),
                jsonObject.getString("total_harga_pokok"),
                jsonObject.getString("ceklis"),
                jsonObject.getString("kode_pengguna"),
                jsonObject.getString("tmp_id"),
                jsonObject.getString("tmp_detail_id"),
                jsonObject.getString("added"),
                jsonObject.getString("updated"),
                jsonObject.getString("nama_pelanggan"),
                jsonObject.getString("nama_satuan"),
                jsonObject.getString("nama_pajak"),
                jsonObject.getString("nilai_pajak")
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract with the Parcel constructor: thirty-five strings from
        // kode_order_penjualan_detail first to nilai_pajak last, any of which may be null.
        parcel.writeString(kode_order_penjualan_detail);
        parcel.writeString(kode_order_penjualan);
        parcel.writeString(urutan);
        parcel.writeString(kode_pelanggan);
        parcel.writeString(kode_barang);
        parcel.writeString(barang_kode);
        parcel.writeString(deskripsi);
        parcel.writeString(jumlah);
        parcel.writeString(kode_satuan);
        parcel.writeString(jumlah_konversi);
        parcel.writeString(harga_jual_asli);
        parcel.writeString(harga_jual);
        parcel.writeString(diskon_persen);
        parcel.writeString(diskon_nominal);
        parcel.writeString(sumber_diskon);
        parcel.writeString(harga_jual_bersih);
        parcel.writeString(total_harga_jual);
        parcel.writeString(total_diskon_nominal);
        parcel.writeString(total_harga_jual_bersih);
        parcel.writeString(kode_pajak);
        parcel.writeString(pajak_persen);
        parcel.writeString(pajak_nominal);
        parcel.writeString(total_pajak_nominal);
        parcel.writeString(harga_pokok_data);
        parcel.writeString(total_harga_pokok);
        parcel.writeString(ceklis);
        parcel.writeString(kode_pengguna);
        parcel.writeString(tmp_id);
        parcel.writeString(tmp_detail_id);
        parcel.writeString(added);
        parcel.writeString(updated);
        parcel.writeString(nama_pelanggan);
        parcel.writeString(nama_satuan);
        parcel.writeString(nama_pajak);
        parcel.writeString(nilai_pajak);
    }
}
