/*
 * Holds state shared by the profile screens: input views, the loaded employee record, photo upload
 * state, and the region list with its page counter. getInstance creates the instance lazily under
 * the class lock and clearInstance drops it. The next getInstance then starts with an empty list,
 * page 1 and the current date.
 */
package com.nordenor.cemilan.activity.profile;

import android.widget.EditText;

import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MultipartBody;

public class DataSingletonProfil {

    public static DataSingletonProfil instance;

    public EditText etIdPegawai, etKataSandiBaru,etUlangiKataSandiBaru,etKataSandiSaatIni, etNama, etNamaPengguna, etEmail, etTelepon, etGolonganPegawai, etJabatan, etHp;
    //ALAMAT
    public EditText etKelompokWilayah, etKodePos,etAlamat;

    public CircularImageView ivPotoProfil;
    /**
     * The year, month and day are computed once when the instance is built and do not follow later
     * date changes.
     */
    public Calendar calelandar = Calendar.getInstance();
    public int year = calelandar.get(Calendar.YEAR);
    public int month = calelandar.get(Calendar.MONTH);
    public int day = calelandar.get(Calendar.DAY_OF_MONTH);
    public String namaFoto;
    public MultipartBody.Part image;

    public MaterialToolbar toolbar;

    public PegawaiModel pegawaiData;


    SpinnerApiAdapter kelompokWilayahAdapter;

    /**
     * Package-private, used by the region picker in the same package; the list object stays the
     * same for the instance's lifetime while its contents are replaced or extended.
     */
    ArrayList<SpinnerApiModel> kelompokWilayahList = new ArrayList<>();

    /**
     * Next page to request for the region list; loading page 1 replaces the list rather than
     * appending.
     */
    public int page = 1;

     public String hapusFoto = "1";

    // Constructor yang privat untuk mencegah instansiasi secara langsung
    private DataSingletonProfil() {
    }

    // Metode ini digunakan untuk mendapatkan instance tunggal dari kelas ini
    public static synchronized DataSingletonProfil getInstance() {
        if (instance == null) {
            instance = new DataSingletonProfil();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }
}
