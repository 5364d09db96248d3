/*
 * Keeps one record of eighteen text fields, covering codes, names, a score, a volume and
 * timestamps, as a Parcelable value. fromJSON reads each field from a key of the same name and
 * passes them to the public constructor in declaration order. The Parcel constructor and
 * writeToParcel serialize the same eighteen values. They appear far apart in the class, but their
 * order must still match slot for slot. toString lists every field in that same order for logging
 * or debugging output.
 */
package com.nordenor.cemilan.model.pegawai;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CatatanKinerjaModel implements Parcelable {

    /**
     * skor_kinerja and volume are stored as text, not numbers, so callers must parse them before
     * doing arithmetic. Both added and updated stay in whatever format the JSON used.
     */
    String id, kode_catatan_kinerja_pegawai, kode_pegawai, kode_sasaran_kegiatan, kode_indikator_kerja, tanggal, status, skor_kinerja, volume, uraian_kegiatan, oleh, kode_cabang, added, updated, nama_pegawai, nama_sasaran_kegiatan, nama_indikator, satuan;

    /**
     * The eighteen positional String parameters are easy to swap by mistake, because the compiler
     * cannot tell them apart. fromJSON and the field list use this same order.
     */
    public CatatanKinerjaModel(String id, String kode_catatan_kinerja_pegawai, String kode_pegawai, String kode_sasaran_kegiatan, String kode_indikator_kerja, String tanggal, String status, String skor_kinerja, String volume, String uraian_kegiatan, String oleh, String kode_cabang, String added, String updated, String nama_pegawai, String nama_sasaran_kegiatan, String nama_indikator, String satuan) {
        this.id = id;
        this.kode_catatan_kinerja_pegawai = kode_catatan_kinerja_pegawai;
        this.kode_pegawai = kode_pegawai;
        this.kode_sasaran_kegiatan = kode_sasaran_kegiatan;
        this.kode_indikator_kerja = kode_indikator_kerja;
        this.tanggal = tanggal;
        this.status = status;
        this.skor_kinerja = skor_kinerja;
        this.volume = volume;
        this.uraian_kegiatan = uraian_kegiatan;
        this.oleh = oleh;
        this.kode_cabang = kode_cabang;
        this.added = added;
        this.updated = updated;
        this.nama_pegawai = nama_pegawai;
        this.nama_sasaran_kegiatan = nama_sasaran_kegiatan;
        this.nama_indikator = nama_indikator;
        this.satuan = satuan;
    }


    /**
     * Every key is required: getString throws JSONException on the first one that is absent, so a
     * single missing nama_indikator rejects the whole object. Numeric JSON values, such as
     * skor_kinerja 85, are kept as the text "85".
     */
    public static CatatanKinerjaModel fromJSON(JSONObject jsonObject) throws JSONException {
        return new CatatanKinerjaModel(
                jsonObject.getString("id"),
                jsonObject.getString("kode_catatan_kinerja_pegawai"),
                jsonObject.getString("kode_pegawai"),
                jsonObject.getString("kode_sasaran_kegiatan"),
                jsonObject.getString("kode_indikator_kerja"),
                jsonObject.getString("tanggal"),
                jsonObject.getString("status"),
                jsonObject.getString("skor_kinerja"),
                jsonObject.getString("volume"),
                jsonObject.getString("uraian_kegiatan"),
                jsonObject.getString("oleh"),
                jsonObject.getString("kode_cabang"),
                jsonObject.getString("added"),
                jsonObject.getString("updated"),
                jsonObject.getString("nama_pegawai"),
                jsonObject.getString("nama_sasaran_kegiatan"),
                jsonObject.getString("nama_indikator"),
                jsonObject.getString("satuan")
        );
    }

    /**
     * Reads eighteen strings in the exact order that writeToParcel, further down, writes them.
     * With one read removed, say kode_cabang, then added would get the kode_cabang value, updated
     * would get added, and so on, until satuan held the old nama_indikator value.
     */
    protected CatatanKinerjaModel(Parcel in) {
        id = in.readString();
        kode_catatan_kinerja_pegawai = in.readString();
        kode_pegawai = in.readString();
        kode_sasaran_kegiatan = in.readString();
        kode_indikator_kerja = in.readString();
        tanggal = in.readString();
        status = in.readString();
        skor_kinerja = in.readString();
        volume = in.readString();
        uraian_kegiatan = in.readString();
        oleh = in.readString();
        kode_cabang = in.readString();
        added = in.readString();
        updated = in.readString();
        nama_pegawai = in.readString();
        nama_sasaran_kegiatan = in.readString();
        nama_indikator = in.readString();
        satuan = in.readString();
    }

    /**
     * Android finds this field by its exact name. newArray returns an empty typed array of the
     * requested size for list unparcelling.
     */
    public static final Creator<CatatanKinerjaModel> CREATOR = new Creator<CatatanKinerjaModel>() {
        @Override
        public CatatanKinerjaModel createFromParcel(Parcel in) {
            return new CatatanKinerjaModel(in);
        }

        @Override
        public CatatanKinerjaModel[] newArray(int size) {
            return new CatatanKinerjaModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKode_catatan_kinerja_pegawai() {
        return kode_catatan_kinerja_pegawai;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getKode_sasaran_kegiatan() {
        return kode_sasaran_kegiatan;
    }

    public String getKode_indikator_kerja() {
        return kode_indikator_kerja;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getStatus() {
        return status;
    }

    public String getSkor_kinerja() {
        return skor_kinerja;
    }

    public String getVolume() {
        return volume;
    }

    public String getUraian_kegiatan() {
        return uraian_kegiatan;
    }

    public String getOleh() {
        return oleh;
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

    public String getNama_pegawai() {
        return nama_pegawai;
    }

    public String getNama_sasaran_kegiatan() {
        return nama_sasaran_kegiatan;
    }

    public String getNama_indikator() {
        return nama_indikator;
    }

    public String getSatuan() {
        return satuan;
    }

    /**
     * Wraps each value in single quotes, so id 7 prints as id='7'. A null field prints as 'null',
     * which cannot be told apart from the text "null".
     */
    @Override
    public String toString() {
        return "CatatanKinerjaModel{" + "id='" + id + '\'' + ", kode_catatan_kinerja_pegawai='" + kode_catatan_kinerja_pegawai + '\'' + ", kode_pegawai='" + kode_pegawai + '\'' + ", kode_sasaran_kegiatan='" + kode_sasaran_kegiatan + '\'' + ", kode_indikator_kerja='" + kode_indikator_kerja + '\'' + ", tanggal='" + tanggal + '\'' + ", status='" + status + '\'' + ", skor_kinerja='" + skor_kinerja + '\'' + ", volume='" + volume + '\'' + ", uraian_kegiatan='" + uraian_kegiatan + '\'' + ", oleh='" + oleh + '\'' + ", kode_cabang='" + kode_cabang + '\'' + ", added='" + added + '\'' + ", updated='" + updated + '\'' + ", nama_pegawai='" + nama_pegawai + '\'' + ", nama_sasaran_kegiatan='" + nama_sasaran_kegiatan + '\'' + ", nama_indikator='" + nama_indikator + '\'' + ", satuan='" + satuan + '\'' + '}';
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor relies on. Any field added
     * to the class needs a matching write here and a read there, at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_catatan_kinerja_pegawai);
        dest.writeString(kode_pegawai);
        dest.writeString(kode_sasaran_kegiatan);
        dest.writeString(kode_indikator_kerja);
        dest.writeString(tanggal);
        dest.writeString(status);
        dest.writeString(skor_kinerja);
        dest.writeString(volume);
        dest.writeString(uraian_kegiatan);
        dest.writeString(oleh);
        dest.writeString(kode_cabang);
        dest.writeString(added);
        dest.writeString(updated);
        dest.writeString(nama_pegawai);
        dest.writeString(nama_sasaran_kegiatan);
        dest.writeString(nama_indikator);
        dest.writeString(satuan);
    }
}
