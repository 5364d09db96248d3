/*
 * Holds one process-wide holder shared by the employee activity and its tab fragments. It stores
 * the employee model, the bound views, the picker lists and adapters, and the values chosen on the
 * form, so each tab can read what another tab set. getInstance creates the holder lazily.
 * clearInstance drops it, so the next getInstance returns a fresh one. Objects that already hold a
 * reference keep the old holder, so a clear must happen before the fragments are constructed,
 * because each fragment reads getInstance in a field initializer.
 */
package com.nordenor.cemilan.activity.pegawai.selected;

import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.nordenor.cemilan.modelPost.PostTambahPegawai;
import com.nordenor.cemilan.modelPost.PostUbahPegawai;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MultipartBody;

public class DataSingletonPegawai {
    /**
     * Null until the first getInstance call, and null again after clearInstance.
     */
    public static DataSingletonPegawai instance = null;

    /* ---------------------- Model Data ---------------------- */
    public PegawaiModel pegawaiModel;

    /* ---------------------- Post Data ---------------------- */
    public PostTambahPegawai postTambahPegawai;
    public PostUbahPegawai postUbahPegawai;

    /* ---------------------- Widget ---------------------- */
    public Calendar calelandar = Calendar.getInstance();
    public MaterialToolbar toolbar;
    public LinearLayout llInfoMasuk;
    public SwitchMaterial smBuatAkun;
    public TextView tvTertentu;
    public TextInputLayout tilFieldTertentu;
    public CircularImageView ivPotoProfil;
    /**
     * Each tab's onCreateView assigns its own views here, so a field stays null until its tab has
     * been created.
     */
    public EditText etNama, etJabatan, etTelepon, etEmail, etHp, etKodePos, etAlamat, etCatatan, etGolonganPegawai
            , etKelompokWilayah, etKodeWaktuKerja, etTanggalAwalKerja, etNamaPengguna, etIdPegawai, etHakAkses, etKataSandi, etUlangiKataSandi, etGajiLembur, etHariTertentu;
    public CurrencyEditText etGajiPokok;
    public Spinner spTipeWaktuKerja, spPeriodeGajian, spWaktuGajian, spTertentu;
    public Button btnUbah, btnHapus;
    public ProgressDialog progressDialog;

    /* ---------------------- Widget Logic ---------------------- */
    public int year = calelandar.get(Calendar.YEAR);
    public int month = calelandar.get(Calendar.MONTH);
    public int day = calelandar.get(Calendar.DAY_OF_MONTH);

    /* ---------------------- Logic ---------------------- */
    public SpinnerApiAdapter adapterGolonganPegawai, adapterKelompokWilayah,adapterJamKerja,adapterHakAkses;
    /**
     * The fetch callbacks clear and append in place, so the adapter wrapping a list keeps seeing
     * the current data.
     */
    public ArrayList<SpinnerApiModel> golonganPegawaiList = new ArrayList<>();
    public ArrayList<SpinnerApiModel> kelompokWilayahList = new ArrayList<>();
    public ArrayList<SpinnerApiModel> jamKerjaList = new ArrayList<>();
    public ArrayList<SpinnerApiModel> hakAksesList = new ArrayList<>();
    public MultipartBody.Part image;
    /**
     * buatAkun is "Y" while the create-account switch is on and null when it is off.
     */
    public String namaFoto,id, hapusFoto = "1", buatAkun, tipeWaktuKerja, periodeGajian, waktuGajian, kodeWaktuKerja, hariTertentu, tanggalTertentu;
    /**
     * Shared by the region and access-rights pickers. Each one resets it to 1 on search and on
     * dismiss.
     */
    public int page = 1;
    public ArrayList<String> keyTipeWaktuKerja = new ArrayList<>(), valueTipeWaktuKerja = new ArrayList<>(),
            keyPeriodeGajian = new ArrayList<>(), valuePeriodeGajian = new ArrayList<>(),
            keyWaktuGajian = new ArrayList<>(), valueWaktuGajian = new ArrayList<>(),
            keyHariTertentu = new ArrayList<>(), valueHariTertentu = new ArrayList<>(),
            valueTanggalTertentu = new ArrayList<>();

    /**
     * Private, so only getInstance can create the holder.
     */
    private DataSingletonPegawai(){}

    /**
     * Synchronized, so two threads calling at once cannot create two holders.
     */
    public static synchronized DataSingletonPegawai getInstance(){
        if (instance == null) instance = new DataSingletonPegawai();
        return instance;
    }

    public static synchronized void clearInstance(){
        instance = null;
    }
}
