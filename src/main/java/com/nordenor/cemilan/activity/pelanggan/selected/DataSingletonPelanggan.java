/*
 * Holds the state shared by the customer screen and its tab fragments: view references that each
 * fragment stores when it inflates, the customer being shown, picked codes, picker lists with
 * their adapters, and request bodies. One instance is created lazily through getInstance.
 * clearInstance drops it so the next getInstance returns a fresh, empty object. A reference taken
 * earlier keeps pointing at the old object. Fields are public and are read and written directly by
 * whoever holds the instance.
 */
package com.nordenor.cemilan.activity.pelanggan.selected;

import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pelanggan.PelangganModel;
import com.nordenor.cemilan.modelPost.PostTambahPelanggan;
import com.nordenor.cemilan.modelPost.PostUbahPelanggan;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import okhttp3.MultipartBody;

public class DataSingletonPelanggan {
    private static DataSingletonPelanggan instance;
    /**
     * Next page number for the paged picker lists. PembayaranFragment resets it to 1 on a new
     * search or on dismiss, and increments it on scroll.
     */
    public int page = 1;
    public String hapusFoto = "1";
    public ProgressDialog progressDialog;
    public TextView tvNapes,tvKontakTeks;
    public PelangganModel pelangganModel;
    public LinearLayout layout;
    public SwitchMaterial smBuatAkun;
    public EditText etIdPelanggan, etNama, etAlamat, etKontakPerson,etTelepon,etKodePos, etEmail, etHp,etWebsite, etJabatan, etCatatan,
            etAturanPembayaran, etKelompokWilayah, etBatasKreditPerFaktur, etBatasKreditSeluruhFaktur, etBatasFaktur,etNamaPengguna,etKataSandi,etUlangiKataSandi,etKodeGolonganPelanggan;
    /**
     * buatAkun is "Y" while the account switch is on and null otherwise. kodeAturanPembayaran is
     * seeded from the loaded customer.
     */
    public String kodeAturanPembayaran,kodeGolonganPelanggan,kodeKelompokWilayah,kodePelanggan,jenis,id,buatAkun;
    public PostTambahPelanggan requestBodyTambah;
    public PostUbahPelanggan requestBodyUbah;
    public Spinner spJenis;
    public Button btnUbah,btnHapus;
    public MultipartBody.Part image;
    public ArrayList<String> keyJenis = new ArrayList<>();
    public ArrayList<String> valueJenis = new ArrayList<>();
    public SpinnerApiAdapter adapterGolonganPelanggan,adapterAturanPembayaran,adapterKelompokWilayah;
    /**
     * Each list backs a picker adapter built over the same list object, so adding items and then
     * notifying the adapter updates the open dialog.
     */
    public ArrayList<SpinnerApiModel> golonganPelangganList = new ArrayList<>();
    public ArrayList<SpinnerApiModel> aturanPembayaranList = new ArrayList<>();
    public ArrayList<SpinnerApiModel> kelompokWilayahList = new ArrayList<>();
    public CircularImageView potoProfil;
    public String namaFoto;
    public MaterialToolbar toolbar;
    private DataSingletonPelanggan() {}
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DataSingletonPelanggan getInstance() {
        if (instance == null) {
            instance = new DataSingletonPelanggan();
        }
        return instance;
    }

    /**
     * Only clears the static slot; objects already holding the old instance keep using it.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }
}
