/*
 * Holds one record of nine text fields that can be built two ways: fromJSON parses a JSON object,
 * and CREATOR rebuilds a copy from a Parcel. writeToParcel is the counterpart of the Parcel
 * constructor, and the two must list the fields in the same order. No value is ever turned into a
 * number or date, so waktu, latitude and longitude keep the exact text the source supplied.
 */
package com.nordenor.cemilan.model.logistik;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class KehadiranLogistik implements Parcelable {

    /**
     * The fields are package-private and have no setters, so code outside this package can only
     * read them after construction.
     */
    String id, kode_kehadiran_logistik, kode_pegawai, id_pegawai, waktu, latitude, longitude, jenis, foto;

    public KehadiranLogistik(String id, String kode_kehadiran_logistik, String kode_pegawai, String id_pegawai, String waktu, String latitude, String longitude, String jenis, String foto) {
        this.id = id;
        this.kode_kehadiran_logistik = kode_kehadiran_logistik;
        this.kode_pegawai = kode_pegawai;
        this.id_pegawai = id_pegawai;
        this.waktu = waktu;
        this.latitude = latitude;
        this.longitude = longitude;
        this.jenis = jenis;
        this.foto = foto;
    }


    /**
     * Each key is read with getString, so a missing key throws JSONException and no record is
     * returned. On Android a numeric value, such as latitude 1.5, is turned into the text "1.5"
     * instead of being rejected.
     */
    public static KehadiranLogistik fromJSON(JSONObject jsonObject) throws JSONException {
        return new KehadiranLogistik(
                jsonObject.getString("id"),
                jsonObject.getString("kode_kehadiran_logistik"),
                jsonObject.getString("kode_pegawai"),
                jsonObject.getString("id_pegawai"),
                jsonObject.getString("waktu"),
                jsonObject.getString("latitude"),
                jsonObject.getString("longitude"),
                jsonObject.getString("jenis"),
                jsonObject.getString("foto")
        );
    }

    /**
     * The reads must follow the order writeToParcel writes. If a new value were written after id
     * but not read here, kode_kehadiran_logistik would receive it, every later field would shift
     * by one, and foto would end up holding jenis.
     */
    protected KehadiranLogistik(Parcel in) {
        id = in.readString();
        kode_kehadiran_logistik = in.readString();
        kode_pegawai = in.readString();
        id_pegawai = in.readString();
        waktu = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        jenis = in.readString();
        foto = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_kehadiran_logistik);
        dest.writeString(kode_pegawai);
        dest.writeString(id_pegawai);
        dest.writeString(waktu);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(jenis);
        dest.writeString(foto);
    }

    /**
     * Returning 0 declares that the parcelled form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this exact public static field by name to rebuild instances. newArray
     * supplies typed arrays when a whole list is unparcelled.
     */
    public static final Creator<KehadiranLogistik> CREATOR = new Creator<KehadiranLogistik>() {
        @Override
        public KehadiranLogistik createFromParcel(Parcel in) {
            return new KehadiranLogistik(in);
        }

        @Override
        public KehadiranLogistik[] newArray(int size) {
            return new KehadiranLogistik[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getKode_kehadiran_logistik() {
        return kode_kehadiran_logistik;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getId_pegawai() {
        return id_pegawai;
    }

    public String getWaktu() {
        return waktu;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getJenis() {
        return jenis;
    }

    public String getFoto() {
        return foto;
    }
}
