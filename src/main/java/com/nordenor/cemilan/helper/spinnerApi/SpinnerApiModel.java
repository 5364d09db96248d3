/*
 * Holds one selectable entry for a spinner, built from a JSON object by one of several fromJSON
 * variants. Each variant reads a different key set and calls the matching constructor, leaving the
 * other fields null. Parcelling carries only id, text, disabled and jumlah_parent, so the other
 * fields come back null after passing through a Parcel. Equality and hashing use id alone, so
 * entries with equal ids match in lists and sets even if their text differs.
 */
package com.nordenor.cemilan.helper.spinnerApi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerApiModel implements Parcelable {

    String id;
    String text;
    String no_referensi;
    String disabled;
    String  jumlah_parent;
    String punya_akun;
    String punya_cabang;
    String  hari_diskon;
    String diskon_awal;
    String hari_jatuh_tempo;
    String denda_keterlambatan;

    public SpinnerApiModel(String id, String text, String disabled, String jumlah_parent) {
        this.id = id;
        this.text = text;
        this.disabled = disabled;
        this.jumlah_parent = jumlah_parent;
    }

    public SpinnerApiModel(String id) {
        this.id = id;
    }

    public SpinnerApiModel(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public SpinnerApiModel(String id, String text, String jumlah_parent) {
        this.id = id;
        this.text = text;
        this.jumlah_parent = jumlah_parent;
    }

    /**
     * The int exists only to tell this overload apart from the four-String constructor above; its
     * value is never stored.
     */
    public SpinnerApiModel(String id, String text, String no_referensi, int flag) {
        this.id = id;
        this.text = text;
        this.no_referensi = no_referensi;
    }

    /**
     * disabled plus account and branch fields; jumlah_parent stays null.
     */
    public SpinnerApiModel(String id, String text, String disabled, String punya_akun, String punya_cabang) {
        this.id = id;
        this.text = text;
        this.disabled = disabled;
        this.punya_akun = punya_akun;
        this.punya_cabang = punya_cabang;
    }

    /**
     * Discount and due-date fields only; disabled and jumlah_parent stay null.
     */
    public SpinnerApiModel(String id, String text, String hari_diskon, String diskon_awal, String hari_jatuh_tempo, String denda_keterlambatan) {
        this.id = id;
        this.text = text;
        this.hari_diskon = hari_diskon;
        this.diskon_awal = diskon_awal;
        this.hari_jatuh_tempo = hari_jatuh_tempo;
        this.denda_keterlambatan = denda_keterlambatan;
    }

    /**
     * Reads must follow the same order as writeToParcel, since Parcel values are positional.
     */
    protected SpinnerApiModel(Parcel in) {
        id = in.readString();
        text = in.readString();
        disabled = in.readString();
        jumlah_parent = in.readString();
    }

    /**
     * Required by Parcelable for the platform to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SpinnerApiModel> CREATOR = new Creator<SpinnerApiModel>() {
        @Override
        public SpinnerApiModel createFromParcel(Parcel in) {
            return new SpinnerApiModel(in);
        }

        @Override
        public SpinnerApiModel[] newArray(int size) {
            return new SpinnerApiModel[size];
        }
    };

    /**
     * getString throws JSONException when a key is absent, so every key here must be present; a
     * numeric value such as 5 is coerced to "5".
     */
    public static SpinnerApiModel fromJSON(JSONObject object) throws JSONException {
        return new SpinnerApiModel(
                object.getString("id"),
                object.getString("text"),
                object.getString("disabled"),
                object.getString("jumlah_parent")
        );
    }

    public static SpinnerApiModel fromJSON2(JSONObject object) throws JSONException {
        return new SpinnerApiModel(
                object.getString("id"),
                object.getString("text")
        );
    }

    public static SpinnerApiModel fromJSON3(JSONObject object) throws JSONException {
        return new SpinnerApiModel(
                object.getString("id"),
                object.getString("text"),
                object.getString("jumlah_parent")
        );
    }

    /**
     * Needs all five keys; a missing punya_cabang fails the whole entry.
     */
    public static SpinnerApiModel fromJSON5(JSONObject object) throws JSONException {
        return new SpinnerApiModel(
                object.getString("id"),
                object.getString("text"),
                object.getString("disabled"),
                object.getString("punya_akun"),
                object.getString("punya_cabang")
        );
    }

    public static SpinnerApiModel fromJSON6(JSONObject object) throws JSONException {
        return new SpinnerApiModel(
                object.getString("id"),
                object.getString("text"),
                object.getString("hari_diskon"),
                object.getString("diskon_awal"),
                object.getString("hari_jatuh_tempo"),
                object.getString("denda_keterlambatan")
        );
    }

    /**
     * Passes 1 only to select the no_referensi constructor; disabled and jumlah_parent stay null.
     */
    public static SpinnerApiModel fromJSON3P(JSONObject object) throws JSONException {
        return new SpinnerApiModel(
                object.getString("id"),
                object.getString("text"),
                object.getString("no_referensi"),
                1
        );
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getJumlah_parent() {
        return  jumlah_parent;
    }

    public String getNo_referensi() {
        return no_referensi;
    }

    /**
     * Prints each field named below, null ones as the text null.
     */
    @Override
    public String toString() {
        return "SpinnerApiModel{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", no_referensi='" + no_referensi + '\'' +
                ", disabled='" + disabled + '\'' +
                ", jumlah_parent='" + jumlah_parent + '\'' +
                ", hari_diskon='" + hari_diskon + '\'' +
                ", diskon_awal='" + diskon_awal + '\'' +
                ", hari_jatuh_tempo='" + hari_jatuh_tempo + '\'' +
                ", denda_keterlambatan='" + denda_keterlambatan + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these four fields are written, in the order the Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(disabled);
        dest.writeString(jumlah_parent);
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SpinnerApiModel that = (SpinnerApiModel) o;
        // Two entries with id "7" are equal even if text or other fields differ; two null ids are
        // also equal.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Based on id alone to stay consistent with equals for hash-based collections.
        return Objects.hash(id);
    }
}
