/*
 * Keeps one shared, lazily created object whose public mutable fields hold widget references,
 * selection strings, option lists, lookup maps, adapters and request models, so any code that
 * calls getInstance reads and writes the same state. Nothing here fills or reads these fields. The
 * private constructor only creates the empty lists and maps, and everything else starts at its
 * declared default or null. The object lives until clearInstance drops it, and the next
 * getInstance call then builds a fresh one with empty collections and a newly captured date.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.adapter.persediaan.BonusBarangAdapter;
import com.nordenor.cemilan.adapter.persediaan.DalamRentangAdapter;
import com.nordenor.cemilan.adapter.persediaan.GolonganPelangganAdapter;
import com.nordenor.cemilan.adapter.persediaan.SamaDenganAdapter;
import com.nordenor.cemilan.adapter.persediaan.SatuanKonversiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.nordenor.cemilan.model.persediaan.BonusBarangModel;
import com.nordenor.cemilan.model.persediaan.DiskonPelangganModel;
import com.nordenor.cemilan.model.persediaan.GolonganPelangganModel;
import com.nordenor.cemilan.model.persediaan.GrosirBonusModel;
import com.nordenor.cemilan.model.persediaan.SatuanKonversi2Model;
import com.nordenor.cemilan.modelPost.PostTambahBarang;
import com.nordenor.cemilan.modelPost.PostUbahBarang;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MultipartBody;

public class DataSingletonBarang {
    /**
     * Single shared object; it is null before the first getInstance call and again after
     * clearInstance.
     */
    private static DataSingletonBarang instance;
    /**
     * Widget fields like these stay null until some other code assigns them, so using one before
     * then throws a NullPointerException.
     */
    public EditText etBeliSatuan, etJualSatuan, etAlias, etPokokSatuan, etAlokasiStok, etPenjualan,
            etPersediaan, etDipesanSup, etTelahDipesan, etDalamStok, etStokMinimal, etProyeksiPenjualan;
    public EditText etKodeBarang, etDeskripsi;
    public LinearLayout llGrosirBonus;
    public EditText spDepartemen;
    public EditText spKelompokBarang;
    public EditText spSatuanDasar;
    public EditText spSatuanLaporan, spPajakBeli, spPajakJual, spGudang, spKelompok1,
            spKelompok2, spKelompok3, spKelompok4, spSupplier, etPriceList, etHargaPokok,
            etPersenRupiah, etHargaJualSetelahDiskon, etDiskonPembeliaan, etMaksimalPenjualan,
            etDiskon, etTanggalDiskonProduk, etTanggalGrosirBonus,
            etTanggalBonusBarang, etJualTertinggi;
    public TextView tvSatuanKonversiData;
    public RadioButton rbAverage, rbFifo, rbLifo;
    public CheckBox cbTidakAktif, cbSinkronisasi, cbDijual, cbDibeli, cbDisimpan,
            cbQrCode, cbBarcode;
    public SwitchMaterial sBonusBarang, sGrosirBonus, sOnOffDiskon;
    public RadioGroup rgSistemPersediaan;
    public Button btnTambahSamaDengan, btnTambahDalamRentang, btnTambahBonusBarang, btnSimpan;
    public RecyclerView rvSatuanKonversi, rvGolonganPelanggan, rvSamaDengan,
            rvDalamRentang, rvBonusBarang;
    public ImageView ivResetDiskonProduk, ivResetBonusBarang, ivResetGrosirBonus, ivPotoBarang;
    public CardView fBonusBarangIsi;
    public PostTambahBarang tambahBarang;
    public PostUbahBarang ubahBarang;
    public String namaFoto;
    /**
     * These four strings start empty while most other String fields start null, so code reading
     * them must tell null from empty; on a fresh instance status is "" but grosirBonus is null.
     */
    public String qrCode = "";
    public String status = "";
    public String singkronasi = "";
    public String barcode = "";
    public String grosirBonus, diskonProduk, sistemPersediaan, dijual, dibeli, disimpan, bonusBarangStatus;
    public String satuanDasar, satuanLaporan, kelompokBarang, kelompok1, kelompok2, kelompok3, kelompok4,
            hargaPokok, persediaan, penjualan, pemasok, pajakJual, pajakBeli, gudang, departemen, bonusBarangSpinner;
    /**
     * Starts as the text "0" rather than null or empty, unlike the other String fields.
     */
    public String hapusFoto = "0";
    public String lihat = "";
    public Intent intent;
    public BarangModel barangModel;
    /**
     * satuanKonversiList and satuanKonversiListString are separate lists, and nothing here keeps
     * them in step.
     */
    public ArrayList<SatuanKonversi2Model> satuanKonversiList;
    public ArrayList<SpinnerApiModel> kelompokBarangList, satuanDasarList, satuanLaporanList, gudangList,
            departementList, kelompok1List, kelompok2List, kelompok3List, kelompok4List,
            hargaPokokList, persediaanList, penjualanList, pemasokList, pajakJualList, pajakBeliList,
            bonusBarangIsiList;
    public ArrayList<GolonganPelangganModel> golonganPelangganList;
    public ArrayList<DiskonPelangganModel> diskonPelangganList;
    public ArrayList<GrosirBonusModel> grosirBonusList;
    public ArrayList<BonusBarangModel> bonusBarangList;
    public ArrayList<String> satuanKonversiListString;
    public HashMap<String, DiskonPelangganModel> diskon_golongan;
    public HashMap<String, ArrayList<String>> grosir_bonus, bonus_barang;
    /**
     * Starts at 1 and returns to 1 only when a new instance is created after clearInstance.
     */
    public int page = 1;
    public String resetTanggal = "00-00-0000 00:00:00";
    public ProgressDialog loading;

    //adapter spinner
    public SpinnerApiAdapter kelompokBarangAdapter, satuanDasarAdapter, satuanLaporanAdapter, pajakJualAdapter,
            pajakBeliAdapter, gudangAdapter, departementAdapter, kelompok1Adapter, kelompok2Adapter, kelompok3Adapter, kelompok4Adapter,
            hargaPokokAdapter, persediaanAdapter, penjualanAdapter, pemasokAdapter, bonusbarangIsiAdapter;

    public SatuanKonversiAdapter satuanKonversiAdapter;

    //adapter + recyclerview p1
    public GolonganPelangganAdapter golonganPelangganAdapter;

    //adapter + recyclerview p2
    public SamaDenganAdapter samaDenganAdapter;
    public DalamRentangAdapter dalamRentangAdapter;

    //adapter + recyclerview p3
    public BonusBarangAdapter bonusBarangAdapter;

    /**
     * The date is read once, when the instance is built, and year, month and day are final; an
     * instance kept alive past midnight still reports the earlier day until clearInstance is
     * called and a new instance is created.
     */
    public Calendar calendar = Calendar.getInstance();
    public final int year = calendar.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
     */
    public final int month = calendar.get(Calendar.MONTH);
    public final int day = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Stays null until some other code assigns it; nothing here builds a part.
     */
    public MultipartBody.Part image;

    public MaterialToolbar toolbar;

    /**
     * Private, so getInstance is the only way to get an object. Every list and map is created here
     * empty, so callers can add to them without null checks, while adapters, widgets, models and
     * image are not created and stay null.
     */
    private DataSingletonBarang() {
        satuanKonversiList = new ArrayList<>();
        kelompokBarangList = new ArrayList<>();
        satuanDasarList = new ArrayList<>();
        satuanLaporanList = new ArrayList<>();
        gudangList = new ArrayList<>();
        departementList = new ArrayList<>();
        kelompok1List = new ArrayList<>();
        kelompok2List = new ArrayList<>();
        kelompok3List = new ArrayList<>();
        kelompok4List = new ArrayList<>();
        hargaPokokList = new ArrayList<>();
        persediaanList = new ArrayList<>();
        penjualanList = new ArrayList<>();
        pemasokList = new ArrayList<>();
        pajakJualList = new ArrayList<>();
        pajakBeliList = new ArrayList<>();
        golonganPelangganList = new ArrayList<>();
        diskonPelangganList = new ArrayList<>();
        grosirBonusList = new ArrayList<>();
        bonusBarangList = new ArrayList<>();
        bonusBarangIsiList = new ArrayList<>();
        satuanKonversiListString = new ArrayList<>();
        // String-keyed maps; putting a key that is already present replaces its earlier value
        // rather than adding a second entry.
        diskon_golongan = new HashMap<String, DiskonPelangganModel>();
        grosir_bonus = new HashMap<String, ArrayList<String>>();
        bonus_barang = new HashMap<String, ArrayList<String>>();

    }

    /**
     * Synchronized on the class, so two threads making the first call at the same time still end
     * up with one instance; every later call just returns the stored one.
     */
    public static synchronized DataSingletonBarang getInstance() {
        if (instance == null) {
            instance = new DataSingletonBarang();
        }
        return instance;
    }

    /**
     * Only drops the static reference; a caller still holding the old object keeps its fields and
     * data, and the next getInstance returns a different object with empty collections.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }
}
