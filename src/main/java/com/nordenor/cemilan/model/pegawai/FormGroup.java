/*
 * Represents one entry of ten text fields whose values include a link, a title and a description,
 * and it can cross between JSON and a Parcel. fromJSON takes every field from a same-named key.
 * writeToParcel and the Parcel constructor form a pair that must keep identical field order, and
 * CREATOR ties that constructor into Android's unparcelling. Nothing here checks that link is a
 * valid address or that is_active holds a particular value.
 */
package com.nordenor.cemilan.model.pegawai;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FormGroup implements Parcelable {

    /**
     * is_active is kept as a String, so callers compare text rather than a boolean. On Android a
     * JSON true arrives as "true" and a JSON 1 arrives as "1".
     */
    String id, kode_gform, link, judul, deskripsi, kategori, is_active, kode_cabang, created, updated;

    public FormGroup(String id, String kode_gform, String link, String judul, String deskripsi, String kategori, String is_active, String kode_cabang, String created, String updated) {
        this.id = id;
        this.kode_gform = kode_gform;
        this.link = link;
        this.judul = judul;
        this.deskripsi = deskripsi;
        this.kategori = kategori;
        this.is_active = is_active;
        this.kode_cabang = kode_cabang;
        this.created = created;
        this.updated = updated;
    }

    /**
     * The reads follow the order of writeToParcel, near the end of the class. If kategori were
     * written but not read, is_active would receive the kategori value and updated would receive
     * the created value.
     */
    protected FormGroup(Parcel in) {
        id = in.readString();
        kode_gform = in.readString();
        link = in.readString();
        judul = in.readString();
        deskripsi = in.readString();
        kategori = in.readString();
        is_active = in.readString();
        kode_cabang = in.readString();
        created = in.readString();
        updated = in.readString();
    }

    /**
     * Android resolves this field by the exact name CREATOR. createFromParcel hands the Parcel to
     * the protected constructor, which consumes ten strings.
     */
    public static final Creator<FormGroup> CREATOR = new Creator<FormGroup>() {
        @Override
        public FormGroup createFromParcel(Parcel in) {
            return new FormGroup(in);
        }

        @Override
        public FormGroup[] newArray(int size) {
            return new FormGroup[size];
        }
    };

    /**
     * All ten keys are mandatory; one absent key makes getString throw JSONException and nothing
     * is built. The values go into the constructor in the same order as the field declaration.
     */
    public static FormGroup fromJSON(JSONObject jsonObject) throws JSONException {
        return new FormGroup(
                jsonObject.getString("id"),
                jsonObject.getString("kode_gform"),
                jsonObject.getString("link"),
                jsonObject.getString("judul"),
                jsonObject.getString("deskripsi"),
                jsonObject.getString("kategori"),
                jsonObject.getString("is_active"),
                jsonObject.getString("kode_cabang"),
                jsonObject.getString("created"),
                jsonObject.getString("updated")
        );
    }

    public String getId() {
        return id;
    }

    public String getKode_gform() {
        return kode_gform;
    }

    public String getLink() {
        return link;
    }

    public String getJudul() {
        return judul;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getKategori() {
        return kategori;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Prints every field in declaration order, each quoted, so an empty deskripsi shows as
     * deskripsi=''.
     */
    @Override
    public String toString() {
        return "FormGroup{" + "id='" + id + '\'' + ", kode_gform='" + kode_gform + '\'' + ", link='" + link + '\'' + ", judul='" + judul + '\'' + ", deskripsi='" + deskripsi + '\'' + ", kategori='" + kategori + '\'' + ", is_active='" + is_active + '\'' + ", kode_cabang='" + kode_cabang + '\'' + ", created='" + created + '\'' + ", updated='" + updated + '\'' + '}';
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_gform);
        dest.writeString(link);
        dest.writeString(judul);
        dest.writeString(deskripsi);
        dest.writeString(kategori);
        dest.writeString(is_active);
        dest.writeString(kode_cabang);
        dest.writeString(created);
        dest.writeString(updated);
    }
}
