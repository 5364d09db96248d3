/*
 * Holds one employee record as plain strings, built either from a server JSON object by fromJson
 * or from an Android Parcel when the record is passed between components. fromJson fills all
 * thirty-one profile and login fields plus the seven evaluation scores, and puts the literal text
 * "null" in place of any missing key. The parcel path carries only the first twenty-eight profile
 * fields, so the login fields and scores come back as Java null after a round trip. Equality and
 * hashing look only at the employee name, and toString masks both password fields.
 */
package com.nordenor.cemilan.model.pegawai;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PegawaiModel implements Parcelable {
    /**
     * Profile fields are listed in the order that the constructors, the parcel reader and the
     * parcel writer all use; the last three (nama_pengguna, sandi, konfirmasi_sandi) are set only
     * by the 31-argument constructor and are left out of the parcel.
     */
    String id_pegawai,kode_pegawai,pegawai_kode,nama_pegawai,foto,jabatan,tanggal_awal_kerja,
            telepon,hp,email,kode_kelompok_wilayah,kode_pos,alamat,catatan,kode_golongan_pegawai
            ,gaji_pokok,periode_gajian,waktu_gajian,hari_tertentu,tanggal_tertentu,gaji_lembur,
            tipe_waktu_kerja,kode_waktu_kerja,kode_cabang,nama_golongan_pegawai,nama_kelompok_wilayah,
            nama_waktu_kerja,berikutnya,nama_pengguna,sandi,konfirmasi_sandi;
    /**
     * The seven scores of the employee's evaluation, read by fromJson alone and not carried by the parcel.
     */
    String kuantitas_kerja,kualitas_kerja,keandalan,inisiatif,kerajinan,sikap,kehadiran;

    /**
     * Sets the twenty-eight profile fields that the parcel carries and leaves the three login
     * fields and the seven scores null; its parameter order matches the order writeToParcel uses.
     */
    public PegawaiModel(String id_pegawai, String kode_pegawai, String pegawai_kode, String nama_pegawai, String foto, String jabatan, String tanggal_awal_kerja, String telepon, String hp, String email, String kode_kelompok_wilayah, String kode_pos, String alamat, String catatan, String kode_golongan_pegawai, String gaji_pokok, String periode_gajian, String waktu_gajian, String hari_tertentu, String tanggal_tertentu, String gaji_lembur, String tipe_waktu_kerja, String kode_waktu_kerja, String kode_cabang, String nama_golongan_pegawai, String nama_kelompok_wilayah, String nama_waktu_kerja, String berikutnya) {
        this.id_pegawai = id_pegawai;
        this.kode_pegawai = kode_pegawai;
        this.pegawai_kode = pegawai_kode;
        this.nama_pegawai = nama_pegawai;
        this.foto = foto;
        this.jabatan = jabatan;
        this.tanggal_awal_kerja = tanggal_awal_kerja;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
        this.kode_kelompok_wilayah = kode_kelompok_wilayah;
        this.kode_pos = kode_pos;
        this.alamat = alamat;
        this.catatan = catatan;
        this.kode_golongan_pegawai = kode_golongan_pegawai;
        this.gaji_pokok = gaji_pokok;
        this.periode_gajian = periode_gajian;
        this.waktu_gajian = waktu_gajian;
        this.hari_tertentu = hari_tertentu;
        this.tanggal_tertentu = tanggal_tertentu;
        this.gaji_lembur = gaji_lembur;
        this.tipe_waktu_kerja = tipe_waktu_kerja;
        this.kode_waktu_kerja = kode_waktu_kerja;
        this.kode_cabang = kode_cabang;
        this.nama_golongan_pegawai = nama_golongan_pegawai;
        this.nama_kelompok_wilayah = nama_kelompok_wilayah;
        this.nama_waktu_kerja = nama_waktu_kerja;
        this.berikutnya = berikutnya;
    }

    /**
     * Same as the 28-argument constructor plus the three login fields; fromJson builds through
     * this one, so a JSON-parsed model has all thirty-one fields assigned.
     */
    public PegawaiModel(String id_pegawai, String kode_pegawai, String pegawai_kode, String nama_pegawai, String foto, String jabatan, String tanggal_awal_kerja, String telepon, String hp, String email, String kode_kelompok_wilayah, String kode_pos, String alamat, String catatan, String kode_golongan_pegawai, String gaji_pokok, String periode_gajian, String waktu_gajian, String hari_tertentu, String tanggal_tertentu, String gaji_lembur, String tipe_waktu_kerja, String kode_waktu_kerja, String kode_cabang, String nama_golongan_pegawai, String nama_kelompok_wilayah, String nama_waktu_kerja, String berikutnya, String nama_pengguna, String sandi, String konfirmasi_sandi) {
        this.id_pegawai = id_pegawai;
        this.kode_pegawai = kode_pegawai;
        this.pegawai_kode = pegawai_kode;
        this.nama_pegawai = nama_pegawai;
        this.foto = foto;
        this.jabatan = jabatan;
        this.tanggal_awal_kerja = tanggal_awal_kerja;
        this.telepon = telepon;
        this.hp = hp;
        this.email = email;
        this.kode_kelompok_wilayah = kode_kelompok_wilayah;
        this.kode_pos = kode_pos;
        this.alamat = alamat;
        this.catatan = catatan;
        this.kode_golongan_pegawai = kode_golongan_pegawai;
        this.gaji_pokok = gaji_pokok;
        this.periode_gajian = periode_gajian;
        this.waktu_gajian = waktu_gajian;
        this.hari_tertentu = hari_tertentu;
        this.tanggal_tertentu = tanggal_tertentu;
        this.gaji_lembur = gaji_lembur;
        this.tipe_waktu_kerja = tipe_waktu_kerja;
        this.kode_waktu_kerja = kode_waktu_kerja;
        this.kode_cabang = kode_cabang;
        this.nama_golongan_pegawai = nama_golongan_pegawai;
        this.nama_kelompok_wilayah = nama_kelompok_wilayah;
        this.nama_waktu_kerja = nama_waktu_kerja;
        this.berikutnya = berikutnya;
        this.nama_pengguna = nama_pengguna;
        this.sandi = sandi;
        this.konfirmasi_sandi = konfirmasi_sandi;
    }

    /**
     * Builds a model with only the name set and every other field null; because equals and
     * hashCode compare the name alone, such an instance equals any fully loaded model with the
     * same name, so it can serve as a lookup key in lists or hash-based collections.
     */
    public PegawaiModel(String nama_pegawai) {
        this.nama_pegawai = nama_pegawai;
    }

    /**
     * Reads each field by its own key with optString, so a missing key yields the four-character
     * string "null" rather than Java null, and callers that test for absence must compare against
     * that text; for example, parsing {"nama_pegawai":"A"} gives getNama_pegawai() returning "A"
     * and getEmail() returning "null". Unlike Video.fromJSON, an absent key never stops the parse.
     */
    public static PegawaiModel fromJson(JSONObject jsonObject) throws JSONException {
        // The arguments follow the 31-argument constructor's parameter order exactly; since all
        // are Strings, swapping two lines still compiles but silently stores values in the wrong
        // fields.
        PegawaiModel pegawai = new PegawaiModel(
                jsonObject.optString("id_pegawai","null"),
                jsonObject.optString("kode_pegawai","null"),
                jsonObject.optString("pegawai_kode","null"),
                jsonObject.optString("nama_pegawai","null"),
                jsonObject.optString("foto","null"),
                jsonObject.optString("jabatan","null"),
                jsonObject.optString("tanggal_awal_kerja","null"),
                jsonObject.optString("telepon","null"),
                jsonObject.optString("hp","null"),
                jsonObject.optString("email","null"),
                jsonObject.optString("kode_kelompok_wilayah","null"),
                jsonObject.optString("kode_pos","null"),
                jsonObject.optString("alamat","null"),
                jsonObject.optString("catatan","null"),
                jsonObject.optString("kode_golongan_pegawai","null"),
                jsonObject.optString("gaji_pokok","null"),
                jsonObject.optString("periode_gajian","null"),
                jsonObject.optString("waktu_gajian","null"),
                jsonObject.optString("hari_tertentu","null"),
                jsonObject.optString("tanggal_tertentu","null"),
                jsonObject.optString("gaji_lembur","null"),
                jsonObject.optString("tipe_waktu_kerja","null"),
                jsonObject.optString("kode_waktu_kerja","null"),
                jsonObject.optString("kode_cabang","null"),
                jsonObject.optString("nama_golongan_pegawai","null"),
                jsonObject.optString("nama_kelompok_wilayah","null"),
                jsonObject.optString("nama_waktu_kerja","null"),
                jsonObject.optString("berikutnya","null"),
                jsonObject.optString("nama_pengguna","null"),
                jsonObject.optString("sandi","null"),
                jsonObject.optString("konfirmasi_sandi","null")
        );
        // The scores are assigned after construction because no constructor takes them, and this
        // method is the only place that sets them at all.
        pegawai.kuantitas_kerja = jsonObject.optString("kuantitas_kerja","null");
        pegawai.kualitas_kerja = jsonObject.optString("kualitas_kerja","null");
        pegawai.keandalan = jsonObject.optString("keandalan","null");
        pegawai.inisiatif = jsonObject.optString("inisiatif","null");
        pegawai.kerajinan = jsonObject.optString("kerajinan","null");
        pegawai.sikap = jsonObject.optString("sikap","null");
        pegawai.kehadiran = jsonObject.optString("kehadiran","null");
        return pegawai;
    }

    /**
     * Reads the twenty-eight profile fields in exactly the order writeToParcel wrote them; Parcel
     * strings carry no names, so reordering either side without the other shifts every later value
     * into the wrong field. The three login fields and the seven scores are not read and stay
     * null.
     */
    protected PegawaiModel(Parcel in) {
        id_pegawai = in.readString();
        kode_pegawai = in.readString();
        pegawai_kode = in.readString();
        nama_pegawai = in.readString();
        foto = in.readString();
        jabatan = in.readString();
        tanggal_awal_kerja = in.readString();
        telepon = in.readString();
        hp = in.readString();
        email = in.readString();
        kode_kelompok_wilayah = in.readString();
        kode_pos = in.readString();
        alamat = in.readString();
        catatan = in.readString();
        kode_golongan_pegawai = in.readString();
        gaji_pokok = in.readString();
        periode_gajian = in.readString();
        waktu_gajian = in.readString();
        hari_tertentu = in.readString();
        tanggal_tertentu = in.readString();
        gaji_lembur = in.readString();
        tipe_waktu_kerja = in.readString();
        kode_waktu_kerja = in.readString();
        kode_cabang = in.readString();
        nama_golongan_pegawai = in.readString();
        nama_kelompok_wilayah = in.readString();
        nama_waktu_kerja = in.readString();
        berikutnya = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild instances, for example from
     * Intent extras or a saved Bundle; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<PegawaiModel> CREATOR = new Creator<PegawaiModel>() {
        @Override
        public PegawaiModel createFromParcel(Parcel in) {
            return new PegawaiModel(in);
        }

        @Override
        public PegawaiModel[] newArray(int size) {
            // Lets Android allocate a typed array when it unparcels a list of these models.
            return new PegawaiModel[size];
        }
    };

    /**
     * Zero because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty-eight profile fields in the order the Parcel constructor reads them, so a
     * field added here must be read at the same position there; the login fields and scores are
     * not written, and a parcelled model loses them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id_pegawai);
        dest.writeString(kode_pegawai);
        dest.writeString(pegawai_kode);
        dest.writeString(nama_pegawai);
        dest.writeString(foto);
        dest.writeString(jabatan);
        dest.writeString(tanggal_awal_kerja);
        dest.writeString(telepon);
        dest.writeString(hp);
        dest.writeString(email);
        dest.writeString(kode_kelompok_wilayah);
        dest.writeString(kode_pos);
        dest.writeString(alamat);
        dest.writeString(catatan);
        dest.writeString(kode_golongan_pegawai);
        dest.writeString(gaji_pokok);
        dest.writeString(periode_gajian);
        dest.writeString(waktu_gajian);
        dest.writeString(hari_tertentu);
        dest.writeString(tanggal_tertentu);
        dest.writeString(gaji_lembur);
        dest.writeString(tipe_waktu_kerja);
        dest.writeString(kode_waktu_kerja);
        dest.writeString(kode_cabang);
        dest.writeString(nama_golongan_pegawai);
        dest.writeString(nama_kelompok_wilayah);
        dest.writeString(nama_waktu_kerja);
        dest.writeString(berikutnya);
    }

    /**
     * Getters return the stored value as is: Java null for fields the chosen constructor did not
     * set, or the text "null" for keys that were missing from the JSON.
     */
    public String getId_pegawai() {
        return id_pegawai;
    }

    public String getKode_pegawai() {
        return kode_pegawai;
    }

    public String getPegawai_kode() {
        return pegawai_kode;
    }

    public String getNama_pegawai() {
        return nama_pegawai;
    }

    public String getFoto() {
        return foto;
    }

    public String getJabatan() {
        return jabatan;
    }

    public String getTanggal_awal_kerja() {
        return tanggal_awal_kerja;
    }

    public String getTelepon() {
        return telepon;
    }

    public String getHp() {
        return hp;
    }

    public String getEmail() {
        return email;
    }

    public String getKode_kelompok_wilayah() {
        return kode_kelompok_wilayah;
    }

    public String getKode_pos() {
        return kode_pos;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getCatatan() {
        return catatan;
    }

    public String getKode_golongan_pegawai() {
        return kode_golongan_pegawai;
    }

    public String getGaji_pokok() {
        return gaji_pokok;
    }

    public String getPeriode_gajian() {
        return periode_gajian;
    }

    public String getWaktu_gajian() {
        return waktu_gajian;
    }

    public String getHari_tertentu() {
        return hari_tertentu;
    }

    public String getTanggal_tertentu() {
        return tanggal_tertentu;
    }

    public String getGaji_lembur() {
        return gaji_lembur;
    }

    public String getTipe_waktu_kerja() {
        return tipe_waktu_kerja;
    }

    public String getKode_waktu_kerja() {
        return kode_waktu_kerja;
    }

    public String getKode_cabang() {
        return kode_cabang;
    }

    public String getNama_golongan_pegawai() {
        return nama_golongan_pegawai;
    }

    public String getNama_kelompok_wilayah() {
        return nama_kelompok_wilayah;
    }

    public String getNama_waktu_kerja() {
        return nama_waktu_kerja;
    }

    public String getBerikutnya() {
        return berikutnya;
    }

    /**
     * This is the only setter, so gaji_pokok is the one field that outside code can change through
     * a method after construction; changing it does not affect equals or hashCode.
     */
    public void setGaji_pokok(String gaji_pokok) {
        this.gaji_pokok = gaji_pokok;
    }

    public String getNama_pengguna() {
        return nama_pengguna;
    }

    public String getSandi() {
        return sandi;
    }

    public String getKonfirmasi_sandi() {
        return konfirmasi_sandi;
    }

    public String getKuantitas_kerja() {
        return kuantitas_kerja;
    }

    public String getKualitas_kerja() {
        return kualitas_kerja;
    }

    public String getKeandalan() {
        return keandalan;
    }

    public String getInisiatif() {
        return inisiatif;
    }

    public String getKerajinan() {
        return kerajinan;
    }

    public String getSikap() {
        return sikap;
    }

    public String getKehadiran() {
        return kehadiran;
    }

    /**
     * Two models are equal when their names are equal, whatever their ids or other fields hold;
     * two models with null names are also equal, since Objects.equals treats two nulls as equal.
     * Two employees who share a name therefore collapse into one entry in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        PegawaiModel that = (PegawaiModel) o;
        return Objects.equals(nama_pegawai, that.nama_pegawai);
    }

    /**
     * Hashes the name alone, matching equals, so equal models always land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(nama_pegawai);
    }

    /**
     * Lists every profile and login field but prints fixed asterisks for sandi and
     * konfirmasi_sandi whatever they hold, so toString output never shows the password fields; the
     * seven scores are not included.
     */
    @Override
    public String toString() {
        return "PegawaiModel{" +
                "id_pegawai='" + id_pegawai + '\'' +
                ", kode_pegawai='" + kode_pegawai + '\'' +
                ", pegawai_kode='" + pegawai_kode + '\'' +
                ", nama_pegawai='" + nama_pegawai + '\'' +
                ", foto='" + foto + '\'' +
                ", jabatan='" + jabatan + '\'' +
                ", tanggal_awal_kerja='" + tanggal_awal_kerja + '\'' +
                ", telepon='" + telepon + '\'' +
                ", hp='" + hp + '\'' +
                ", email='" + email + '\'' +
                ", kode_kelompok_wilayah='" + kode_kelompok_wilayah + '\'' +
                ", kode_pos='" + kode_pos + '\'' +
                ", alamat='" + alamat + '\'' +
                ", catatan='" + catatan + '\'' +
                ", kode_golongan_pegawai='" + kode_golongan_pegawai + '\'' +
                ", gaji_pokok='" + gaji_pokok + '\'' +
                ", periode_gajian='" + periode_gajian + '\'' +
                ", waktu_gajian='" + waktu_gajian + '\'' +
                ", hari_tertentu='" + hari_tertentu + '\'' +
                ", tanggal_tertentu='" + tanggal_tertentu + '\'' +
                ", gaji_lembur='" + gaji_lembur + '\'' +
                ", tipe_waktu_kerja='" + tipe_waktu_kerja + '\'' +
                ", kode_waktu_kerja='" + kode_waktu_kerja + '\'' +
                ", kode_cabang='" + kode_cabang + '\'' +
                ", nama_golongan_pegawai='" + nama_golongan_pegawai + '\'' +
                ", nama_kelompok_wilayah='" + nama_kelompok_wilayah + '\'' +
                ", nama_waktu_kerja='" + nama_waktu_kerja + '\'' +
                ", berikutnya='" + berikutnya + '\'' +
                ", nama_pengguna='" + nama_pengguna + '\'' +
                ", sandi='***'" +
                ", konfirmasi_sandi='***'" +
                '}';
    }
}
