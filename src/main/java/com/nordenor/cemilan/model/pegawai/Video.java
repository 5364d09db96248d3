/*
 * Holds one video entry as sixteen strings, built from a server JSON object by fromJSON or rebuilt
 * from an Android Parcel. Unlike the employee model, every field goes through the parcel, in the
 * same order the constructor takes them. Parsing is strict: any missing key aborts fromJSON with a
 * JSONException. No equals or hashCode is defined, so two Video objects are equal only when they
 * are the same instance.
 */
package com.nordenor.cemilan.model.pegawai;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Video implements Parcelable {
    String id,kode_vidio,kode_gform,nama_file,judul,tanggal_upload,durasi,deskripsi,tag,status,
            is_active,view,kode_cabang,created,updated,link;

    /**
     * Stores each argument as given with no checks; fromJSON, the Parcel constructor and
     * writeToParcel all follow this parameter order.
     */
    public Video(String id, String kode_vidio, String kode_gform, String nama_file, String judul, String tanggal_upload, String durasi, String deskripsi, String tag, String status, String is_active, String view, String kode_cabang, String created, String updated, String link) {
        this.id = id;
        this.kode_vidio = kode_vidio;
        this.kode_gform = kode_gform;
        this.nama_file = nama_file;
        this.judul = judul;
        this.tanggal_upload = tanggal_upload;
        this.durasi = durasi;
        this.deskripsi = deskripsi;
        this.tag = tag;
        this.status = status;
        this.is_active = is_active;
        this.view = view;
        this.kode_cabang = kode_cabang;
        this.created = created;
        this.updated = updated;
        this.link = link;
    }

    /**
     * Reads all sixteen fields by position, in the order writeToParcel wrote them; a new field
     * must be added at the same position on both sides, or every later field shifts.
     */
    protected Video(Parcel in) {
        id = in.readString();
        kode_vidio = in.readString();
        kode_gform = in.readString();
        nama_file = in.readString();
        judul = in.readString();
        tanggal_upload = in.readString();
        durasi = in.readString();
        deskripsi = in.readString();
        tag = in.readString();
        status = in.readString();
        is_active = in.readString();
        view = in.readString();
        kode_cabang = in.readString();
        created = in.readString();
        updated = in.readString();
        link = in.readString();
    }

    /**
     * Parcelable entry point that Android uses to rebuild Videos and arrays of them; it delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Uses getString for every key, so a single absent key throws JSONException and no Video is
     * returned; a caller parsing a list of videos loses that entry unless it catches per item. The
     * argument order must match the constructor, since all sixteen are Strings and a swap would
     * still compile.
     */
    public static Video fromJSON(JSONObject jsonObject) throws JSONException {
      return new Video(
              jsonObject.getString("id"),
              jsonObject.getString("kode_vidio"),
              jsonObject.getString("kode_gform"),
              jsonObject.getString("nama_file"),
              jsonObject.getString("judul"),
              jsonObject.getString("tanggal_upload"),
              jsonObject.getString("durasi"),
              jsonObject.getString("deskripsi"),
              jsonObject.getString("tag"),
              jsonObject.getString("status"),
              jsonObject.getString("is_active"),
              jsonObject.getString("view"),
              jsonObject.getString("kode_cabang"),
              jsonObject.getString("created"),
              jsonObject.getString("updated"),
              jsonObject.getString("link")
        );
    }

    /**
     * Getters return fields unchanged, and no setters are defined, so code outside this package
     * cannot change a Video after construction.
     */
    public String getId() {
        return id;
    }

    public String getKode_vidio() {
        return kode_vidio;
    }

    public String getKode_gform() {
        return kode_gform;
    }

    public String getNama_file() {
        return nama_file;
    }

    public String getJudul() {
        return judul;
    }

    public String getTanggal_upload() {
        return tanggal_upload;
    }

    public String getDurasi() {
        return durasi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getTag() {
        return tag;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getView() {
        return view;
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

    public String getLink() {
        return link;
    }

    /**
     * Prints all sixteen fields in quotes, including link and nama_file; nothing is masked.
     */
    @Override
    public String toString() {
        return "Video{" +
                "id='" + id + '\'' +
                ", kode_vidio='" + kode_vidio + '\'' +
                ", kode_gform='" + kode_gform + '\'' +
                ", nama_file='" + nama_file + '\'' +
                ", judul='" + judul + '\'' +
                ", tanggal_upload='" + tanggal_upload + '\'' +
                ", durasi='" + durasi + '\'' +
                ", deskripsi='" + deskripsi + '\'' +
                ", tag='" + tag + '\'' +
                ", status='" + status + '\'' +
                ", is_active='" + is_active + '\'' +
                ", view='" + view + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", link='" + link + '\'' +
                '}';
    }

    /**
     * Writes the sixteen fields in constructor order, matching the Parcel constructor; flags is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kode_vidio);
        dest.writeString(kode_gform);
        dest.writeString(nama_file);
        dest.writeString(judul);
        dest.writeString(tanggal_upload);
        dest.writeString(durasi);
        dest.writeString(deskripsi);
        dest.writeString(tag);
        dest.writeString(status);
        dest.writeString(is_active);
        dest.writeString(view);
        dest.writeString(kode_cabang);
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeString(link);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
