/*
 * Holds one record of fifteen string fields and converts it between three forms: a JSON object
 * read by fromJSON, an Android Parcel written by writeToParcel and read back by the Parcel
 * constructor through CREATOR, and a readable text from toString. Every value stays a String,
 * including latitude, longitude and the date and time fields, so callers must parse them. The
 * Parcel write and read steps use the same fixed field order, and that order is the only thing
 * that keeps the two sides in step.
 */
package com.nordenor.cemilan.model.salesMobile;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class JadwalKunjunganModel implements Parcelable {

    /**
     * Fields are package-private and have no setters, so after construction only classes in this
     * package can change them; any of them may be null when built directly or read from a Parcel.
     */
    String id, kode_kunjungan, kode_outlet, kode_pegawai, tanggal_kunjungan, pegawai, outlet, alamat, latitude, longitude, jam_mulai, jam_selesai, keterangan, foto, laporan;

    /**
     * Takes values by position in the same order as the field declaration; since every parameter
     * is a String, the compiler cannot catch a swapped pair such as latitude and longitude.
     */
    public JadwalKunjunganModel(String id, String kode_kunjungan, String kode_outlet, String kode_pegawai, String tanggal_kunjungan, String pegawai, String outlet, String alamat, String latitude, String longitude, String jam_mulai, String jam_selesai, String keterangan, String foto, String laporan) {
        this.id = id;
        this.kode_kunjungan = kode_kunjungan;
        this.kode_outlet = kode_outlet;
        this.kode_pegawai = kode_pegawai;
        this.tanggal_kunjungan = tanggal_kunjungan;
        this.pegawai = pegawai;
        this.outlet = outlet;
        this.alamat = alamat;
        this.latitude = latitude;
        this.longitude = longitude;
        this.jam_mulai = jam_mulai;
        this.jam_selesai = jam_selesai;
        this.keterangan = keterangan;
        this.foto = foto;
        this.laporan = laporan;
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them; a Parcel stores no field
     * names, so adding, removing or moving a field on only one side shifts every later value into
     * the wrong field.
     */
    protected JadwalKunjunganModel(Parcel in) {
        id = in.readString();
        kode_kunjungan = in.readString();
        kode_outlet = in.readString();
        kode_pegawai = in.readString();
        tanggal_kunjungan = in.readString();
        pegawai = in.readString();
        outlet = in.readString();
        alamat = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        jam_mulai = in.readString();
        jam_selesai = in.readString();
        keterangan = in.readString();
        foto = in.readString();
        laporan = in.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR so the framework can rebuild
     * instances, for example from an Intent extra or a Bundle.
     */
    public static final Creator<JadwalKunjunganModel> CREATOR = new Creator<JadwalKunjunganModel>() {
        @Override
        public JadwalKunjunganModel createFromParcel(Parcel in) {
            return new JadwalKunjunganModel(in);
        }

        @Override
        public JadwalKunjunganModel[] newArray(int size) {
            return new JadwalKunjunganModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKode_kunjungan() {
        return kode_kunjungan;
    }

    public String getKode_outlet() {
        return kode_outlet;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getTanggal_kunjungan() {
        return tanggal_kunjungan;
    }

    public String getPegawai() {
        return pegawai;
    }

    public String getOutlet() {
        return outlet;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getJam_mulai() {
        return jam_mulai;
    }

    public String getJam_selesai() {
        return jam_selesai;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getFoto() {
        return foto;
    }

    public String getLaporan() {
        return laporan;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside quotes, so a null value looks the same as the
        // literal text null.
        return "JadwalKunjunganModel{" +
                "id='" + id + '\'' +
                ", kode_kunjungan='" + kode_kunjungan + '\'' +
                ", kode_outlet='" + kode_outlet + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", tanggal_kunjungan='" + tanggal_kunjungan + '\'' +
                ", pegawai='" + pegawai + '\'' +
                ", outlet='" + outlet + '\'' +
                ", alamat='" + alamat + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", jam_mulai='" + jam_mulai + '\'' +
                ", jam_selesai='" + jam_selesai + '\'' +
                ", keterangan='" + keterangan + '\'' +
                ", foto='" + foto + '\'' +
                ", laporan='" + laporan + '\'' +
                '}';
    }

    /**
     * Every one of the fifteen keys must be present, or getString throws JSONException and no
     * object is returned; non-string JSON values such as numbers are converted to their string
     * form.
     */
    public static JadwalKunjunganModel fromJSON(JSONObject jsonObject) throws JSONException {

        JadwalKunjunganModel jadwalKunjunganModel =  new JadwalKunjunganModel(
                jsonObject.getString("id"),
                jsonObject.getString("kode_kunjungan"),
                jsonObject.getString("kode_outlet"),
                jsonObject.getString("kode_pegawai"),
                jsonObject.getString("tanggal_kunjungan"),
                jsonObject.getString("pegawai"),
                jsonObject.getString("outlet"),
                jsonObject.getString("alamat"),
                jsonObject.getString("latitude"),
                jsonObject.getString("longitude"),
                jsonObject.getString("jam_mulai"),
                jsonObject.getString("jam_selesai"),
                jsonObject.getString("keterangan"),
                jsonObject.getString("foto"),
                jsonObject.getString("laporan")
        );

        return jadwalKunjunganModel;


    }

    /**
     * Must keep the same order as the Parcel constructor; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_kunjungan);
        dest.writeString(kode_outlet);
        dest.writeString(kode_pegawai);
        dest.writeString(tanggal_kunjungan);
        dest.writeString(pegawai);
        dest.writeString(outlet);
        dest.writeString(alamat);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(jam_mulai);
        dest.writeString(jam_selesai);
        dest.writeString(keterangan);
        dest.writeString(foto);
        dest.writeString(laporan);
    }

    /**
     * Zero means the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
