/*
 * Edits the customer-specific selling price of one item and saves it to the server. On creation
 * the screen reads the item from the intent, loads the customer list with each customer's price
 * entries, and loads the item's base price, tier rows and bonus-item rows, then builds the
 * recycler views. Choosing a customer reloads the item data and fills the form from that
 * customer's entry. Checkboxes and switches keep "Y"/"N" flags in fields, spinners keep
 * "sesuaikan"/"nonaktifkan" choices, and text watchers recompute prices and copy each tier row
 * into grosirBonusList or bonusBarangList. Saving flattens those lists into column maps, posts one
 * PostHargaJualPelangganBarang and, on success, finishes with RESULT_OK.
 */
package com.nordenor.cemilan.activity.persediaan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pelanggan.PelangganAdapter;
import com.nordenor.cemilan.adapter.persediaan.BonusBarangAdapter;
import com.nordenor.cemilan.adapter.persediaan.DalamRentangAdapter;
import com.nordenor.cemilan.adapter.persediaan.SamaDenganAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pelanggan.PelangganModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.nordenor.cemilan.model.persediaan.BonusBarangModel;
import com.nordenor.cemilan.model.persediaan.DiskonPelangganModel;
import com.nordenor.cemilan.model.persediaan.GrosirBonusModel;
import com.nordenor.cemilan.model.persediaan.HargaJualPelangganModel;
import com.nordenor.cemilan.modelPost.PostHargaJualPelangganBarang;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views found in setInitView sit next to state that listeners, timers and Retrofit callbacks
 * share. On Android, Retrofit delivers enqueued callbacks on the main thread, so these fields are
 * read and written from one thread.
 */
public class HargaJualPelangganBarangActivity extends AppCompatActivity {

    MaterialToolbar toolbar;

    /**
     * Static; set back to null when the screen is destroyed. It is replaced every time
     * setRecyclerViewDalamRentang runs, so callers must not keep an older instance.
     */
    public static DalamRentangAdapter adapterDalamRentang;
    /**
     * Built over this screen's bonusBarangList and bonusBarangIsiList, and rebuilt each time
     * setRecyclerViewBonusBarang runs, including after every item load.
     */
    BonusBarangAdapter adapterBonusBarang;
    /**
     * Adapter for the bonus-item picker dialog. It stays null until the picker is first opened,
     * which is why getBonusBarangList checks it before notifying.
     */
    SpinnerApiAdapter bonusbarangIsiAdapter;
    /**
     * Static, like adapterDalamRentang: setRecylerViewSamaDengan replaces it, onDestroy sets it to
     * null, and the debounce timer calls it, so the timer must be cancelled first.
     */
    public static SamaDenganAdapter adapterSamaDengan;
    PelangganAdapter adapterPelanggan;

    // ============ set id/ref edittext ===============
    CurrencyEditText etHargaJualSatuan;
    /**
     * Customer price field; its watcher refreshes the difference fields at once and copies the
     * value into hargaJualPelangganIsi after a one-second pause.
     */
    CurrencyEditText etHargaJualPelanggan;
    EditText etPersenHargaJualPelanggan;
    EditText etPersenHargaJualPelangganHasil;

    /**
     * Switches drive the grosirBonusStatus, diskonProdukStatus and bonusBarangStatus flags through
     * setSwitchListener.
     */
    SwitchCompat swSwitchGrosirBonus;
    SwitchCompat smSwitchDiskonProduk;
    SwitchCompat scSwitchBonusDenganBarang;

    EditText etPencarian;
    EditText etPersenDiskonProduk;
    EditText tvPersenDiskonProdukHasil;
    EditText tvHargaJualSetelahDiskon;
    EditText etBerlakuSampaiDiskonProduk;

    EditText etBerlakuSampaiGrosirBonus;
    EditText etBerlakuSampaiBonusDenganBarang;

    /**
     * Checkboxes drive the grosirBonusAktif, diskonProdukAktif and bonusBarangAktif flags through
     * setChecboxListener.
     */
    MaterialCheckBox mcbCheckboxGrosirBonus;
    MaterialCheckBox mcbCheckBoxDiskonProduk;
    CheckBox cbCheckBoxBonusDenganBarang;

    Button btnTambahSamaDengan;
    Button btnTambahDalamRentang;
    Button btnTambahBonusBarang;
    Button btnBatal;
    Button btnSimpan;

    ImageView ivRemoveGrosirBonus;
    ImageView ivRemoveDiskonProduk;
    ImageView ivRemoveBonusDenganBarang;

    LinearLayout llGrosirBonusLayout;
    CardView cvBonusBarangIsi;

    RecyclerView rvRecyclerSamaDengan;
    RecyclerView rvRecyclerDalamRentang;
    RecyclerView rvPelanggan;
    RecyclerView rvRecyclerBonusBarang;

    Spinner spSpinnerGrosirBonus;
    Spinner spSpinnerDiskonProduk;
    Spinner spSpinnerBonusDenganBarang;

    Context context = this;
    ProgressDialog progressDialog;
    /**
     * Debounce timer for the customer price field. Each edit replaces it, and onDestroy cancels
     * it.
     */
    CountDownTimer timer;

    ArrayList<BarangModel> barangList = new ArrayList<>();
    /**
     * Public static list that holds both tier kinds, told apart by tipe ("samadengan" or
     * "dalamrentang"). onDestroy does not clear it; every getHargaJualPelangganBarang call empties
     * it before refilling it from the server.
     */
    public static ArrayList<GrosirBonusModel> grosirBonusList = new ArrayList<>();
    /**
     * Customers returned by getHargaJualPelanggan, in server order; filterPelanggan searches this
     * full list and never changes it.
     */
    ArrayList<PelangganModel> pelangganList = new ArrayList<>();
    ArrayList<DiskonPelangganModel> diskonPelangganList = new ArrayList<>();
    /**
     * Bonus-item rows; the add button appends an empty model, and setBonusBarangList fills it from
     * its row as the user edits.
     */
    ArrayList<BonusBarangModel> bonusBarangList = new ArrayList<>();
    /**
     * Labels and ids for the bonus-item choices, kept as parallel lists so that index i in one
     * matches index i in the other; index 0 is always the placeholder.
     */
    ArrayList<String> keyBonusBarang = new ArrayList<>();
    ArrayList<String> valueBonusBarang = new ArrayList<>();
    BarangModel barangModel;

    /**
     * Read once when the activity is built. The date pickers open at this date, and every picked
     * value carries this hour, minute and second as its time part.
     */
    Calendar calendar = Calendar.getInstance();
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);
    int Hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);
    int second = calendar.get(Calendar.SECOND);
    // =============== efery button condition ==================

    String grosirBonusAktif;
    /**
     * "Y"/"N" flags from the checkboxes. They stay null until setTextWidget fills them from the
     * loaded item or customer entry.
     */
    String diskonProdukAktif;
    String bonusBarangAktif;

    /**
     * "Y"/"N" flags from the switches, sent as the status fields on save.
     */
    String grosirBonusStatus;
    String diskonProdukStatus;
    String bonusBarangStatus;

    /**
     * Spinner choices, either "sesuaikan" or "nonaktifkan", taken from the parallel value lists by
     * selected index.
     */
    String grosirBonusHasExpired;
    String diskonProdukHasExpired;
    String bonusBarangHasExpired;

    /**
     * Parallel label/value lists for the three spinners; the label at index i is shown and the
     * value at index i is stored.
     */
    ArrayList<String> keyGrosirBonus = new ArrayList<>();
    ArrayList<String> valueGrosirBonus = new ArrayList<>();
    ArrayList<String> keyDiskonProduk = new ArrayList<>();
    ArrayList<String> valueDiskonProduk = new ArrayList<>();
    ArrayList<String> keyBonusDenganBarang = new ArrayList<>();
    ArrayList<String> valueBonusDenganBarang = new ArrayList<>();
    /**
     * Customer price entries keyed by id_pelanggan; setTextWidget and setHargaJualPelanggan read
     * element 0 of the list for the chosen id.
     */
    HashMap<String, ArrayList<HargaJualPelangganModel>> hargaJualPelanggan = new HashMap<>();
    /**
     * Replaced on each save with whatever list the customer adapter returns, then sent in the
     * request.
     */
    ArrayList<String> kodePelangganList = new ArrayList<>();
    /**
     * Customer price as a plain number string, the base for both tier discount calculations; empty
     * counts as 0.
     */
    String hargaJualPelangganIsi = "";

    /**
     * Filled only by the konversi methods and reused across saves; each is emptied first.
     */
    HashMap<String, ArrayList<String>> grosir_bonus = new HashMap<>();
    HashMap<String, ArrayList<String>> bonus_barang = new HashMap<>();
    /**
     * Written into an expiry field by the clear icons; it has the same dd-MM-yyyy HH:mm:ss shape
     * that the date pickers produce.
     */
    String resetTanggal = "00-00-0000 00:00:00";
    /**
     * Items shown in the bonus-item picker, shared with both BonusBarangAdapter and
     * SpinnerApiAdapter; page 1 replaces the list and later pages append to it.
     */
    ArrayList<SpinnerApiModel> bonusBarangIsiList = new ArrayList<>();
    /**
     * Next page for the bonus-item picker. The scroll listener increments it, and searching or
     * closing the picker sets it back to 1.
     */
    int page = 1;
    /**
     * Current picker search text; null means no filter, and the scroll listener sends it with each
     * later page.
     */
    String queryBonusBarang;
    /**
     * True while a picker page request is in flight, so the scroll listener does not ask for the
     * same page twice.
     */
    boolean memuatBonusBarang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harga_jual_pelanggan_barang);
        // Every listener and request below uses views found here and progressDialog created here,
        // so this call must come first.
        setInitView();

        // The item must be in the intent: the add buttons and both load requests read its code,
        // and a missing extra makes those calls throw.
        barangModel = getIntent().getParcelableExtra("barangModel");

        btnBatal.setOnClickListener(v -> onBackPressed());

        btnSimpan.setOnClickListener(v -> {
            ubahHargaJualPelanggan();
        });

        btnTambahSamaDengan.setOnClickListener(v -> {
            // Appends a blank tier row for this item and refreshes the matching adapter; the user
            // fills its fields afterwards.
            grosirBonusList.add(new GrosirBonusModel("samadengan", barangModel.getKode_barang()));
            adapterSamaDengan.notifyDataSetChanged();
        });

        btnTambahDalamRentang.setOnClickListener(v -> {
            grosirBonusList.add(new GrosirBonusModel("dalamrentang", barangModel.getKode_barang()));
            adapterDalamRentang.notifyDataSetChanged();
        });

        btnTambahBonusBarang.setOnClickListener(v -> {
            // A blank bonus row with no item; it must get an item from the picker before saving,
            // because setBonusBarangList reads the picker tag.
            bonusBarangList.add(new BonusBarangModel(null));
            adapterBonusBarang.notifyDataSetChanged();
        });


        // The clear icons overwrite the expiry text instead of emptying it, so the saved value
        // keeps the date-time shape.
        ivRemoveBonusDenganBarang.setOnClickListener(v -> etBerlakuSampaiBonusDenganBarang.setText(resetTanggal));

        ivRemoveDiskonProduk.setOnClickListener(v -> etBerlakuSampaiDiskonProduk.setText(resetTanggal));

        ivRemoveGrosirBonus.setOnClickListener(v -> etBerlakuSampaiGrosirBonus.setText(resetTanggal));

        // The loads run asynchronously. Their callbacks run after onCreate returns, so the
        // adapters built below exist by then, and the load then rebuilds them with server data.
        // Empty kode and id select the item's own settings rather than a customer's.
        getHargaJualPelanggan();
        getHargaJualPelangganBarang("", "");
        getBonusBarangSpinner(1, null);
        getBonusBarangList(1, null);

        // The spinners are set up while the HasExpired fields are still null, so the starting
        // selection does not come from server data.
        getTanggal();
        setSpSpinnerDiskonProduk();
        setSpSpinnerBonusDenganBarang();
        setSpSpinnerGrosirBonus();
        setRecylerViewSamaDengan();
        setRecyclerViewDalamRentang();
        setRecyclerViewBonusBarang();

    }

    @Override
    protected void onDestroy() {
        // The timer's onFinish calls both static adapters, so it is cancelled before they are set
        // to null here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        adapterDalamRentang = null;
        adapterSamaDengan = null;
        super.onDestroy();
    }

    // ========================= get/set ////////////////////////////////////////


    public String getHargaJualPelangganIsi() {
        return hargaJualPelangganIsi;
    }

    public void setHargaJualPelangganIsi(String hargaJualPelangganIsi) {
        this.hargaJualPelangganIsi = hargaJualPelangganIsi;
    }

    // ======================= recyclerview ////////////////////////////////

    public void setRecyclerViewPelanggan() {
        // Rebuilt after every customer load over the same list and map. ubahHargaJualPelanggan
        // treats a null adapter as "customers not loaded yet".
        adapterPelanggan = new PelangganAdapter(pelangganList, hargaJualPelanggan, context, null);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvPelanggan.setItemAnimator(new DefaultItemAnimator());
        rvPelanggan.setLayoutManager(linearLayout);
        rvPelanggan.setAdapter(adapterPelanggan);
    }

    public void setRecylerViewSamaDengan() {
        // Replaces the static adapter each time; any holder or caller must go through the field
        // instead of keeping an older instance.
        adapterSamaDengan = new SamaDenganAdapter(context, null);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvRecyclerSamaDengan.setItemAnimator(new DefaultItemAnimator());
        rvRecyclerSamaDengan.setLayoutManager(linearLayout);
        rvRecyclerSamaDengan.setAdapter(adapterSamaDengan);
        adapterSamaDengan.notifyDataSetChanged();
    }

    public void setRecyclerViewDalamRentang() {
        // Called both in onCreate and after every item load, so the static field always points at
        // the adapter that is attached to the view.
        adapterDalamRentang = new DalamRentangAdapter(context, null);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvRecyclerDalamRentang.setItemAnimator(new DefaultItemAnimator());
        rvRecyclerDalamRentang.setLayoutManager(linearLayout);
        rvRecyclerDalamRentang.setAdapter(adapterDalamRentang);
        adapterDalamRentang.notifyDataSetChanged();
    }

    public void setRecyclerViewBonusBarang() {
        // Passes the same list objects the screen mutates, so add, load and notify calls on this
        // side show up in the adapter.
        adapterBonusBarang = new BonusBarangAdapter(context, bonusBarangList, bonusBarangIsiList);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvRecyclerBonusBarang.setItemAnimator(new DefaultItemAnimator());
        rvRecyclerBonusBarang.setLayoutManager(linearLayout);
        rvRecyclerBonusBarang.setAdapter(adapterBonusBarang);
        adapterBonusBarang.notifyDataSetChanged();
    }

    // ======================= recyclerview ////////////////////////////////

    // ============== Recyclerview View HargaJualPelanggan Satuan dan Array satuan ====================

    public void clickItemView(PelangganAdapter.pelangganViewHolder holderAdapter , String idPelangganIsi, String keyword, String idPelangganSama){
        // Offers two actions for a customer row. "Pilih" reloads the item data for that customer
        // and ticks the row. "Hapus" asks for confirmation and then deletes the customer's entry.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_harga_jual_pelanggan, null, false);
        dialogBuilder.setView(dialogView);

        Button pilih = dialogView.findViewById(R.id.pilih);
        Button hapus = dialogView.findViewById(R.id.hapus);
        AlertDialog alertDialog = dialogBuilder.create();

       if(pilih != null) {
            pilih.setOnClickListener(view1 -> {
                alertDialog.dismiss();
                    // keyword goes to the server as the price-entry code, and idPelangganSama
                    // selects which map entry fills the form once the data arrives.
                    getHargaJualPelangganBarang(keyword,idPelangganSama);
                holderAdapter.cbCheck.setChecked(true);
            });

           if (hapus != null) {
               hapus.setOnClickListener(view1 -> {
                   // The delete runs only from the confirm callback, so cancelling leaves the
                   // entry and the dialog as they are.
                   Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
                       alertDialog.dismiss();
                       deleteHargaJualPelanggan(idPelangganIsi);
                   });
               });
               alertDialog.show();
           }
       }
    }

    public void setSpinnerData(BonusBarangAdapter.ViewHolder holder) {
        // Opens the bonus-item picker for one bonus row, with the row's field and the dialog
        // handed to the picker adapter.
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(dialogView);
        // Closing the picker restores an unfiltered first page, so the next opening starts from
        // page 1 whatever was searched or scrolled.
        dialogBuilder.setOnDismissListener(dialog -> {
            page = 1;
            queryBonusBarang = null;
            getBonusBarangList(1,null);
        });
        Dialog dialog = dialogBuilder.create();
        dialog.show();

        SearchView search = dialogView.findViewById(R.id.search);
        RecyclerView recyclerView = dialogView.findViewById(R.id.kodeAkun);

        // Cleared here so the first scroll can ask for a new page even if an earlier request never
        // reported back.
        memuatBonusBarang = false;
        recyclerviewBonusBarangSpinner(recyclerView);
        bonusbarangIsiAdapter.setBonusBarangText(holder.spBonusBarang);
        bonusbarangIsiAdapter.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke restarts at page 1, which getBonusBarangList treats as a replace,
                // so earlier pages do not mix with the new search; cleared text sends "" instead
                // of null.
                page = 1;
                queryBonusBarang = newText.isEmpty() ? "" : newText;
                getBonusBarangList(1, queryBonusBarang);
                return false;
            }
        });

    }

    public void recyclerviewBonusBarangSpinner(RecyclerView recyclerView) {
        // A new adapter is created on every opening but always wraps the shared
        // bonusBarangIsiList, so its contents carry over between openings.
        bonusbarangIsiAdapter = new SpinnerApiAdapter(context, null, bonusBarangIsiList, "bonusBarang");
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setAdapter(bonusbarangIsiAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pixels still below the viewport. Example: range 2000, offset 1400 and height 600
                // give 0, so the next page is requested. At the bottom one more page is asked for,
                // with the current search text, unless a page is still loading.
                int sisaScroll = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (sisaScroll <= 0 && !memuatBonusBarang) {
                    page = page +1;
                    getBonusBarangList(page, queryBonusBarang);
                }
            }
        });
    }

    // =================== Spinner ==========================================
    public void setSpSpinnerGrosirBonus() {
        // Entries are appended without clearing, so each spinner setup must run only once per
        // screen or the labels appear twice.
        keyGrosirBonus.add("Sesuaikan Dengan Kondisi Pada Data Barang");
        keyGrosirBonus.add("Nonaktifkan Grosir/Bonus");

        valueGrosirBonus.add("sesuaikan");
        valueGrosirBonus.add("nonaktifkan");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyGrosirBonus);
        // Finds the index of the current value in the value list so the matching label is shown;
        // for example "nonaktifkan" gives index 1.
        int positionSpinner = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valueGrosirBonus).getPosition(grosirBonusHasExpired);
        spSpinnerGrosirBonus.setAdapter(arrayAdapter);
        spSpinnerGrosirBonus.setSelection(positionSpinner);
        spSpinnerGrosirBonus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the value, not the label: picking the first label sets "sesuaikan".
                grosirBonusHasExpired = valueGrosirBonus.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same label/value scheme as the grosir bonus spinner, storing into diskonProdukHasExpired.
     */
    public void setSpSpinnerDiskonProduk() {
        keyDiskonProduk.add("Sesuaikan Dengan Kondisi Pada Data Barang");
        keyDiskonProduk.add("Nonaktifkan Diskon Produk");

        valueDiskonProduk.add("sesuaikan");
        valueDiskonProduk.add("nonaktifkan");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyDiskonProduk);
        int positionSpinner = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valueDiskonProduk).getPosition(diskonProdukHasExpired);
        spSpinnerDiskonProduk.setAdapter(arrayAdapter);
        spSpinnerDiskonProduk.setSelection(positionSpinner);
        spSpinnerDiskonProduk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                diskonProdukHasExpired = valueDiskonProduk.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Same label/value scheme as the grosir bonus spinner, storing into bonusBarangHasExpired.
     */
    public void setSpSpinnerBonusDenganBarang() {
        keyBonusDenganBarang.add("Sesuaikan Dengan Kondisi Pada Data Barang");
        keyBonusDenganBarang.add("Nonaktifkan Bonus Dengan Barang");

        valueBonusDenganBarang.add("sesuaikan");
        valueBonusDenganBarang.add("nonaktifkan");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyBonusDenganBarang);
        int positionSpinner = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valueBonusDenganBarang).getPosition(bonusBarangHasExpired);
        spSpinnerBonusDenganBarang.setAdapter(arrayAdapter);
        spSpinnerBonusDenganBarang.setSelection(positionSpinner);
        spSpinnerBonusDenganBarang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bonusBarangHasExpired = valueBonusDenganBarang.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    // ========================== Datepicker/Calendar ======================
    public void getTanggal() {
        // The expiry fields open a date picker on finger-up. Returning true consumes that touch,
        // and all other touch actions pass through.
        etBerlakuSampaiBonusDenganBarang.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The picker month is zero-based, hence month + 1; day 5 and month index 2 become
                // "05-03-" followed by the year. The "00" format pads each number to at least two
                // digits.
                new DatePickerDialog(context, (datePicker, year, month, day) -> {
                    NumberFormat formater = new DecimalFormat("00");
                    etBerlakuSampaiBonusDenganBarang.setText(formater.format(day) + "-" + formater.format(month + 1) + "-" + formater.format(year) + " " + formater.format(Hour) + ":" + formater.format(minute) + ":" + formater.format(second));
                }, this.year, this.month, this.day).show();
                return true;

            }
            return false;
        });

        etBerlakuSampaiDiskonProduk.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                new DatePickerDialog(context, (datePicker, year, month, day) -> {
                    NumberFormat formater = new DecimalFormat("00");
                    etBerlakuSampaiDiskonProduk.setText(formater.format(day) + "-" + formater.format(month + 1) + "-" + formater.format(year) + " " + formater.format(Hour) + ":" + formater.format(minute) + ":" + formater.format(second));
                }, this.year, this.month, this.day).show();
                return true;
            }
            return false;
        });

        etBerlakuSampaiGrosirBonus.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                new DatePickerDialog(context, (datePicker, year, month, day) -> {
                    NumberFormat formater = new DecimalFormat("00");
                    etBerlakuSampaiGrosirBonus.setText(formater.format(day) + "-" + formater.format(month + 1) + "-" + formater.format(year) + " " + formater.format(Hour) + ":" + formater.format(minute) + ":" + formater.format(second));
                }, this.year, this.month, this.day).show();
                return true;
            }
            return false;
        });
    }

    // ====================== Command Procedure ==============================

    public Integer getHargaSatuan(int position, SamaDenganAdapter.SamaDenganViewHolder samaDenganHolder) {
        // Unit price of an equal-quantity tier by integer division of the total by the quantity:
        // 45000 / 10 gives 4500, and 10000 / 3 gives 3333. A quantity of 0 throws
        // ArithmeticException, which setGrosirBonusList turns into "0". Rows of the other kind
        // return 0 and never read the holder.
        Integer hargaSatuan = 0;
        if (grosirBonusList.get(position).getTipe().equals("samadengan")) {
            hargaSatuan = (Fungsi.toInteger(samaDenganHolder.tvHargaSeluruhDari)) / (Fungsi.toInteger(samaDenganHolder.tvDari));
        }
        return hargaSatuan;
    }

    public void setGrosirBonusList(int position, DalamRentangAdapter.DalamRentangViewHolder dalamRentangHolder, SamaDenganAdapter.SamaDenganViewHolder samaDenganHolder) {


        // Copies the row's current text into the model at position. Only the holder that matches
        // the row's tipe is read, so the other one may be null.
        GrosirBonusModel grosirBonusModel = grosirBonusList.get(position);
        String harga_satuan;
        try {
            harga_satuan = getHargaSatuan(position, samaDenganHolder).toString();
        } catch (Exception e) {
            Fungsi.log(e);
            harga_satuan = "0";
        }
        // An equal-quantity tier is a single quantity, so from and to both take tvDari and both
        // totals take the one total field.
        if (grosirBonusModel.getTipe().equals("samadengan")) {
            grosirBonusModel.setDari(samaDenganHolder.tvDari.getText().toString());
            grosirBonusModel.setSampai(samaDenganHolder.tvDari.getText().toString());
            grosirBonusModel.setHarga_satuan(harga_satuan);
            grosirBonusModel.setDiskon(samaDenganHolder.tvDiskon.getText().toString());
            grosirBonusModel.setHarga_seluruh_dari(samaDenganHolder.tvHargaSeluruhDari.getText().toString());
            grosirBonusModel.setHarga_seluruh_sampai(samaDenganHolder.tvHargaSeluruhDari.getText().toString());
            grosirBonusList.set(position, grosirBonusModel);
        } else if (grosirBonusModel.getTipe().equals("dalamrentang")) {
            grosirBonusModel.setDari(dalamRentangHolder.tvDari.getText().toString());
            grosirBonusModel.setSampai(dalamRentangHolder.tvSampai.getText().toString());
            grosirBonusModel.setHarga_satuan(dalamRentangHolder.tvHargaSatuan.getText().toString());
            grosirBonusModel.setDiskon(dalamRentangHolder.tvDiskon.getText().toString());
            grosirBonusModel.setHarga_seluruh_dari(dalamRentangHolder.tvHargaSeluruhDari.getText().toString());
            grosirBonusModel.setHarga_seluruh_sampai(dalamRentangHolder.tvHargaSeluruhSampai.getText().toString());
            grosirBonusList.set(position, grosirBonusModel);
        }

    }

    /**
     * Copies a bonus row's range, item label and item code from its holder into the model at
     * position; the model is changed in place and written back to the same index.
     */
    public void setBonusBarangList(int position, BonusBarangAdapter.ViewHolder bonusBarangHolder) {
        // The item code comes from the tag of spBonusBarang. The row must have an item, loaded or
        // picked, or getTag() returns null and toString() throws.
        BonusBarangModel bonusBarangModel = bonusBarangList.get(position);
        bonusBarangModel.setDari(bonusBarangHolder.tvDari.getText().toString());
        bonusBarangModel.setSampai(bonusBarangHolder.tvSampai.getText().toString());
        bonusBarangModel.setDeskripsi(bonusBarangHolder.spBonusBarang.getText().toString());
        bonusBarangModel.setKode_barang(bonusBarangHolder.spBonusBarang.getTag().toString());
        bonusBarangModel.setKode_barang_bonus(bonusBarangHolder.spBonusBarang.getTag().toString());
        bonusBarangList.set(position,bonusBarangModel);
    }

    public void deleteHargaJualPelanggan(String idPelanggan){
        progressDialog.show();
        // Takes the item code from barangList, so the item load must have succeeded before any
        // delete is offered.
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).deleteHargaJualPelangganBarang(idPelanggan,barangList.get(0).getKode_barang()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody getResult = response.body()) {
                        if (getResult != null) {
                            JSONObject jsonObject = new JSONObject(getResult.string());
                            Toast.makeText(context,jsonObject.getString("data"),Toast.LENGTH_SHORT).show();
                            // Posted so the reload runs after this callback's finally block has
                            // dismissed the progress dialog; run directly, the reload would show
                            // the dialog and finally would hide it at once.
                            rvPelanggan.post(() -> getHargaJualPelanggan());
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody getError = response.errorBody()) {
                        if (getError != null) {
                            JSONObject errorResponse = new JSONObject(getError.string());
                            Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finds every view and then attaches watchers and listeners; the listeners need the views
     * above, so that order must stay.
     */
    public void setInitView() {
        toolbar = findViewById(R.id.appbar);

        etPencarian = findViewById(R.id.pencarian);

        rvPelanggan = findViewById(R.id.pelanggan);

        etHargaJualSatuan = findViewById(R.id.hargaJualSatuan);
        etHargaJualPelanggan = findViewById(R.id.hargaJualPelanggan);
        etPersenHargaJualPelanggan = findViewById(R.id.persenHargaJualPelanggan);
        etPersenHargaJualPelangganHasil = findViewById(R.id.persenHargaJualPelangganHasil);

        mcbCheckboxGrosirBonus = findViewById(R.id.checkboxGrosirBonus);
        swSwitchGrosirBonus = findViewById(R.id.switchGrosirBonus);
        btnTambahSamaDengan = findViewById(R.id.tambahSamaDengan);
        btnTambahDalamRentang = findViewById(R.id.tambahDalamRentang);
        llGrosirBonusLayout = findViewById(R.id.grosirBonusLayout);


        rvRecyclerSamaDengan = findViewById(R.id.recyclerSamaDengan);
        rvRecyclerDalamRentang = findViewById(R.id.recyclerDalamRentang);

        etBerlakuSampaiGrosirBonus = findViewById(R.id.berlakuSampaiGrosirBonus);
        ivRemoveGrosirBonus = findViewById(R.id.removeGrosirBonus);
        spSpinnerGrosirBonus = findViewById(R.id.spinnerGrosirBonus);

        mcbCheckBoxDiskonProduk = findViewById(R.id.checkBoxDiskonProduk);
        smSwitchDiskonProduk = findViewById(R.id.switchDiskonProduk);
        etPersenDiskonProduk = findViewById(R.id.persenDiskonProduk);
        tvPersenDiskonProdukHasil = findViewById(R.id.persenDiskonProdukHasil);
        tvHargaJualSetelahDiskon = findViewById(R.id.hargaJualSetelahDiskon);
        etBerlakuSampaiDiskonProduk = findViewById(R.id.berlakuSampaiDiskonProduk);
        ivRemoveDiskonProduk = findViewById(R.id.removeDiskonProduk);
        spSpinnerDiskonProduk = findViewById(R.id.spinnerDiskonProduk);

        cbCheckBoxBonusDenganBarang = findViewById(R.id.checkBoxBonusDenganBarang);
        scSwitchBonusDenganBarang = findViewById(R.id.switchBonusDenganBarang);
        btnTambahBonusBarang = findViewById(R.id.tambahBonusBarang);
        cvBonusBarangIsi = findViewById(R.id.bonusBarangIsi);
        rvRecyclerBonusBarang = findViewById(R.id.recyclerBonusBarang);
        etBerlakuSampaiBonusDenganBarang = findViewById(R.id.berlakuSampaiBonusDenganBarang);
        ivRemoveBonusDenganBarang = findViewById(R.id.removeBonusDenganBarang);
        spSpinnerBonusDenganBarang = findViewById(R.id.spinnerBonusDenganBarang);

        // Created before onCreate starts any request, since every load shows it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        addTextWatcher();
        setSwitchListener();
        setChecboxListener();
        btnBatal = findViewById(R.id.batal);
        btnSimpan = findViewById(R.id.simpan);
    }

    /**
     * Fills the flags, expiry fields and discount percent, either from the item (empty kode) or
     * from the customer entry kode, then updates the checkboxes and switches.
     */
    public void setTextWidget(String kode) {
        if (barangList != null) {
            // With no customer only the three aktif flags are taken from the item; the status
            // flags and expiry fields keep whatever they held.
            if (kode.isEmpty()) {
                grosirBonusAktif = barangList.get(0).getGrosir_bonus_status();
                bonusBarangAktif = barangList.get(0).getBonus_barang_status();
                diskonProdukAktif = barangList.get(0).getDiskon_produk_status();
            } else {
                try {
                    // A customer missing from the map, or with an empty list, throws here and is
                    // ignored, so every field after the failing call keeps its old value.
                    hargaJualPelangganIsi = hargaJualPelanggan.get(kode).get(0).getHarga_jual();
                    grosirBonusAktif = hargaJualPelanggan.get(kode).get(0).getGrosir_bonus_aktif();
                    bonusBarangAktif = hargaJualPelanggan.get(kode).get(0).getBonus_barang_aktif();
                    diskonProdukAktif = hargaJualPelanggan.get(kode).get(0).getDiskon_produk_aktif();

                    grosirBonusStatus = hargaJualPelanggan.get(kode).get(0).getGrosir_bonus_status();
                    diskonProdukStatus = hargaJualPelanggan.get(kode).get(0).getDiskon_produk_status();
                    bonusBarangStatus = hargaJualPelanggan.get(kode).get(0).getBonus_barang_status();

                    // Server expiry values are reformatted by GetTime before display; the save
                    // sends the displayed text back.
                    etBerlakuSampaiGrosirBonus.setText(GetTime.getFormatIndoDateTime(hargaJualPelanggan.get(kode).get(0).getGrosir_bonus_expired()));
                    etBerlakuSampaiDiskonProduk.setText(GetTime.getFormatIndoDateTime(hargaJualPelanggan.get(kode).get(0).getDiskon_produk_expired()));
                    etBerlakuSampaiBonusDenganBarang.setText(GetTime.getFormatIndoDateTime(hargaJualPelanggan.get(kode).get(0).getBonus_barang_expired()));

                    // Setting this text fires its watcher, which recomputes the discounted price
                    // with the customer price field as it stands at that moment.
                    etPersenDiskonProduk.setText(hargaJualPelanggan.get(kode).get(0).getDiskon_produk());
                } catch (Exception e) {
                }
            }
            // setCheckbox reads the aktif fields with equals, so those fields must be non-null at
            // this point.
            setCheckbox();
            setSwitch();
        }

    }

    /**
     * Puts the customer's saved price in the price field, which fires its watchers; a missing
     * entry leaves the field unchanged.
     */
    public void setHargaJualPelanggan(String kode) {
        try {
            etHargaJualPelanggan.setText(hargaJualPelanggan.get(kode).get(0).getHarga_jual());
        } catch (Exception e) {

        }
    }

    /**
     * Turns the switches on for "Y" and off otherwise. setChecked only fires the listener when the
     * state changes, so the "Y" branches repeat the listener's work for a switch that was already
     * on.
     */
    public void setSwitch() {
        if (hargaJualPelanggan != null) {

            if ("Y".equals(grosirBonusStatus)) {
                swSwitchGrosirBonus.setChecked(true);
                llGrosirBonusLayout.setVisibility(View.VISIBLE);
                btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                btnTambahDalamRentang.setEnabled(true);
                btnTambahSamaDengan.setEnabled(true);
                grosirBonusStatus = "Y";
            } else {
                swSwitchGrosirBonus.setChecked(false);
            }

            if ("Y".equals(diskonProdukStatus)) {
                smSwitchDiskonProduk.setChecked(true);
                diskonProdukStatus = "Y";
                etPersenDiskonProduk.setEnabled(true);
            } else {
                smSwitchDiskonProduk.setChecked(false);
            }


            if ("Y".equals(bonusBarangStatus)) {
                btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                btnTambahBonusBarang.setEnabled(true);
                cvBonusBarangIsi.setVisibility(View.VISIBLE);
                bonusBarangStatus = "Y";
                scSwitchBonusDenganBarang.setChecked(true);
            } else {
                scSwitchBonusDenganBarang.setChecked(false);
            }


        }
    }

    /**
     * Each switch writes its "Y"/"N" status and shows or hides its inputs; when off, the add
     * buttons are greyed and disabled so no tier rows can be added.
     */
    public void setSwitchListener() {
        swSwitchGrosirBonus.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                llGrosirBonusLayout.setVisibility(View.VISIBLE);
                btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                btnTambahDalamRentang.setEnabled(true);
                btnTambahSamaDengan.setEnabled(true);
                grosirBonusStatus = "Y";
            } else {
                grosirBonusStatus = "N";
                llGrosirBonusLayout.setVisibility(View.GONE);
                btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorGrey500)));
                btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorGrey500)));
                btnTambahDalamRentang.setEnabled(false);
                btnTambahSamaDengan.setEnabled(false);
            }
        });

        smSwitchDiskonProduk.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                diskonProdukStatus = "Y";
                etPersenDiskonProduk.setEnabled(true);
            } else {
                diskonProdukStatus = "N";
                etPersenDiskonProduk.setEnabled(false);
            }
        });


        scSwitchBonusDenganBarang.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                btnTambahBonusBarang.setEnabled(true);
                cvBonusBarangIsi.setVisibility(View.VISIBLE);
                bonusBarangStatus = "Y";
            } else {
                bonusBarangStatus = "N";
                btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorGrey500)));
                btnTambahBonusBarang.setEnabled(false);
                cvBonusBarangIsi.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the three aktif flags with equals, so they must be set first; setTextWidget sets them
     * before calling this.
     */
    public void setCheckbox() {
        if (barangList != null) {

            if (grosirBonusAktif.equals("Y")) {
                mcbCheckboxGrosirBonus.setChecked(true);
            } else {
                mcbCheckboxGrosirBonus.setChecked(false);
            }

            if (bonusBarangAktif.equals("Y")) {
                cbCheckBoxBonusDenganBarang.setChecked(true);
            } else {
                cbCheckBoxBonusDenganBarang.setChecked(false);
            }

            if (diskonProdukAktif.equals("Y")) {
                mcbCheckBoxDiskonProduk.setChecked(true);
            } else {
                mcbCheckBoxDiskonProduk.setChecked(false);
            }

        }
    }

    /**
     * The checkboxes are the only writers of the aktif flags after loading, so the sent value
     * always follows the box as the user leaves it.
     */
    public void setChecboxListener() {
        mcbCheckboxGrosirBonus.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                grosirBonusAktif = "Y";
            } else {
                grosirBonusAktif = "N";
            }
        });

        cbCheckBoxBonusDenganBarang.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                bonusBarangAktif = "Y";
            } else {
                bonusBarangAktif = "N";
            }
        });


        mcbCheckBoxDiskonProduk.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                diskonProdukAktif = "Y";
            } else {
                diskonProdukAktif = "N";
            }
        });


    }


    /**
     * Shows the difference between the item price and the customer price, in percent and as an
     * amount. Example: 10000 and 9000 give a difference of 1000, shown as "10.0" and "1000". An
     * item price of 0 gives Infinity or NaN by double division instead of throwing; any exception
     * that is thrown shows 0 in both fields.
     */
    public void setDataHargaJualPelanggan() {
        try {
            double hargaJualSatuan = Fungsi.toInteger(etHargaJualSatuan);
            double hargaJualPelanggan = Fungsi.toInteger(etHargaJualPelanggan);
            double selisih = hargaJualSatuan - hargaJualPelanggan;
            double persenHargaJualPelanggan = (selisih / hargaJualSatuan) * 100;
            etPersenHargaJualPelanggan.setText(String.valueOf(persenHargaJualPelanggan));
            // The "#" pattern prints the difference with no decimals, rounding half-even, so
            // 1000.5 prints as "1000".
            DecimalFormat decimalFormat = new DecimalFormat("#");
            etPersenHargaJualPelangganHasil.setText(String.valueOf(decimalFormat.format(selisih)));
        } catch (Exception e) {
            Fungsi.log(e);
            etPersenHargaJualPelanggan.setText(String.valueOf(0));
            etPersenHargaJualPelangganHasil.setText(String.valueOf(0));
        }
    }

    public void addTextWatcher() {
        etHargaJualPelanggan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The difference fields update on every keystroke; only the tier recalculation
                // waits for the pause below.
                setDataHargaJualPelanggan();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // A one-second debounce: each edit cancels the pending timer and starts a new one,
                // so hargaJualPelangganIsi changes only after typing stops.
                timer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        // The tier rows compute discounts from hargaJualPelangganIsi, so both tier
                        // adapters are refreshed after it changes.
                        setHargaJualPelangganIsi(Fungsi.removeRp(etHargaJualPelanggan));
                        adapterDalamRentang.notifyDataSetChanged();
                        adapterSamaDengan.notifyDataSetChanged();
                    }

                }.start();

            }
        });

        // Any change to the discount percent recomputes the discounted price from the current
        // customer price.
        etPersenDiskonProduk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                hargaJualSetelahDiskon();
            }
        });

        // Filters the customer list on every change to the search text.
        etPencarian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterPelanggan(editable.toString());
            }
        });

    }

    /**
     * position is fixed when the watchers are attached. Each watcher first recomputes the totals
     * and the discount, then copies the row into the model. setDataDalamRentang writes only fields
     * that have no watcher here, so no watcher triggers itself.
     */
    public void addTextWatcherDalamrentang(int position, DalamRentangAdapter.DalamRentangViewHolder holder) {
        if (holder != null) {
            holder.watchers.watch(holder.tvDari, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setDataDalamRentang(holder);
                    try {
                        // Any exception while copying the row, such as a position no longer in
                        // grosirBonusList, is dropped so that typing continues.
                        setGrosirBonusList(position, holder, null);
                    } catch (Exception e) {

                    }
                }
            });

            holder.watchers.watch(holder.tvSampai, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setDataDalamRentang(holder);
                    try {
                        setGrosirBonusList(position, holder, null);
                    } catch (Exception e) {

                    }
                }
            });

            holder.watchers.watch(holder.tvHargaSatuan, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setDataDalamRentang(holder);
                    try {
                        setGrosirBonusList(position, holder, null);
                    } catch (Exception e) {

                    }
                }
            });


        }
    }

    /**
     * The quantity and total watchers recompute the discount and then copy the row. The discount
     * watcher only copies, since getDiskon writes tvDiskon and recomputing there would trigger the
     * watcher again.
     */
    public void addTextWatcherSamaDengan(int position, SamaDenganAdapter.SamaDenganViewHolder holder) {
        if (holder != null) {
            holder.watchers.watch(holder.tvDari, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    getDiskon(holder);
                    try {
                        setGrosirBonusList(position, null, holder);
                    } catch (Exception e) {

                    }
                }
            });

            holder.watchers.watch(holder.tvHargaSeluruhDari, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    getDiskon(holder);
                    try {
                        setGrosirBonusList(position, null, holder);
                    } catch (Exception e) {

                    }
                }
            });

            holder.watchers.watch(holder.tvDiskon, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        setGrosirBonusList(position, null, holder);
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

    /**
     * Works out a range tier's totals and discount from the customer price. Example: price 10000,
     * unit price 9000, range 5 to 10 gives totals 45000 and 90000, a difference of 1000 and a
     * discount of 10.0.
     */
    public void setDataDalamRentang(DalamRentangAdapter.DalamRentangViewHolder dalamRentangHolder) {
        // hargaJualPelangganIsi must be empty or a plain number, or parseDouble throws
        // NumberFormatException.
        double hargaJual = Double.parseDouble(getHargaJualPelangganIsi().isEmpty() ? "0" : getHargaJualPelangganIsi());
        double hargaJualRentang = Fungsi.toInteger(Fungsi.removeRp(dalamRentangHolder.tvHargaSatuan));
        int dari = Fungsi.toInteger(dalamRentangHolder.tvDari);
        int sampai = Fungsi.toInteger(dalamRentangHolder.tvSampai);
        int hargaSatuan = Fungsi.toInteger(Fungsi.removeRp(dalamRentangHolder.tvHargaSatuan));
        double selisih = hargaJual - hargaJualRentang;
        double diskon = (selisih / hargaJual) * 100;
        dalamRentangHolder.tvHargaSeluruhDari.setText(String.valueOf(dari * hargaSatuan));
        dalamRentangHolder.tvHargaSeluruhSampai.setText(String.valueOf(sampai * hargaSatuan));
        // A zero customer price gives Infinity or NaN, and a unit price above the customer price
        // gives a negative value; all of these show 0.
        if (Double.isInfinite(diskon) || Double.isNaN(diskon) || diskon < 0) {
            dalamRentangHolder.tvDiskon.setText(String.valueOf(0));
        } else {
            dalamRentangHolder.tvDiskon.setText(String.valueOf(diskon));
        }
    }

    /**
     * Discount of an equal-quantity tier against quantity times the customer price. Example:
     * quantity 10, price 5000 and total 45000 give 50000 expected, a difference of 5000 and a
     * discount of 10.0; a quantity or price of 0 gives NaN or Infinity, shown as 0.
     */
    public void getDiskon(SamaDenganAdapter.SamaDenganViewHolder samaDenganHolder) {
        double dari = Fungsi.toInteger(samaDenganHolder.tvDari);
        double hargaJual = Double.parseDouble(getHargaJualPelangganIsi().isEmpty() ? "0" : getHargaJualPelangganIsi());
        double hargaSeluruhDari = Fungsi.toInteger(Fungsi.removeRp(samaDenganHolder.tvHargaSeluruhDari));
        double hargaJualPelanggan = dari * hargaJual;
        double selisih = hargaJualPelanggan - hargaSeluruhDari;
        double diskon = (selisih / hargaJualPelanggan * 100);

        if (Double.isInfinite(diskon) || Double.isNaN(diskon) || diskon < 0) {
            samaDenganHolder.tvDiskon.setText(String.valueOf(0));
        } else {
            samaDenganHolder.tvDiskon.setText(String.valueOf(diskon));
        }
    }

    /**
     * Truncates the discount amount to whole units before subtracting. Example: price 9999 and 15
     * percent give 1499.85, shown as 1499, so the discounted price is 8500.
     */
    public void hargaJualSetelahDiskon() {
        double hargaJualPelanggan = Fungsi.toInteger(etHargaJualPelanggan);
        double diskon = Fungsi.toInteger(etPersenDiskonProduk);
        double nilaiDiskon = diskon / 100 * hargaJualPelanggan;
        tvPersenDiskonProdukHasil.setText(String.valueOf((int) nilaiDiskon));
        double selisih = hargaJualPelanggan - (int) nilaiDiskon;
        tvHargaJualSetelahDiskon.setText(String.valueOf((int) selisih));
    }

    /**
     * Keeps customers whose name or group contains the keyword, ignoring case; an empty keyword
     * matches every customer.
     */
    public void filterPelanggan(String keyword) {
        ArrayList<PelangganModel> filteredList = new ArrayList<>();
        for (PelangganModel pelanggan : pelangganList) {
            boolean namePelan   =  pelanggan.getNama_pelanggan().toLowerCase().contains(keyword.toLowerCase());
            boolean golongan = pelanggan.getNama_golongan_pelanggan().toLowerCase().contains(keyword.toLowerCase());
            if(namePelan || golongan) {
                filteredList.add(pelanggan);
            }
        }

        // With no match the adapter keeps the list it showed before, and only a message appears.
        if (filteredList.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
        } else {
            adapterPelanggan.filteredList(filteredList);
            adapterPelanggan.notifyDataSetChanged();
        }
    }


    /**
     * Flattens the tier rows into one list per field, where index i of every list belongs to row
     * i; for example two rows give ten lists of two entries each. An empty row list leaves the map
     * empty.
     */
    public void konversiObjectGrosirBonusToHashmap(){
        grosir_bonus.clear();
        if (!grosirBonusList.isEmpty()) {
            ArrayList<String> id_grosir_bonus = new ArrayList<>();
            ArrayList<String> kode_barang = new ArrayList<>();
            ArrayList<String> tipe = new ArrayList<>();
            ArrayList<String> dari = new ArrayList<>();
            ArrayList<String> sampai = new ArrayList<>();
            ArrayList<String> harga_satuan = new ArrayList<>();
            ArrayList<String> diskon = new ArrayList<>();
            ArrayList<String> harga_seluruh_dari = new ArrayList<>();
            ArrayList<String> harga_seluruh_sampai = new ArrayList<>();
            ArrayList<String> added = new ArrayList<>();

            for (GrosirBonusModel modelGrosirBonus : grosirBonusList) {
                id_grosir_bonus.add(modelGrosirBonus.getId_grosir_bonus());
                kode_barang.add(modelGrosirBonus.getKode_barang());
                tipe.add(modelGrosirBonus.getTipe());
                dari.add(modelGrosirBonus.getDari());
                sampai.add(modelGrosirBonus.getSampai());
                // Money fields are sent without the currency prefix, going through the same
                // Fungsi.removeRp helper used on the price fields.
                harga_satuan.add(Fungsi.removeRp(modelGrosirBonus.getHarga_satuan()));
                diskon.add(modelGrosirBonus.getDiskon());
                harga_seluruh_dari.add(Fungsi.removeRp(modelGrosirBonus.getHarga_seluruh_dari()));
                harga_seluruh_sampai.add(Fungsi.removeRp(modelGrosirBonus.getHarga_seluruh_sampai()));
                added.add(modelGrosirBonus.getAdded());
            }
            grosir_bonus.put("id_grosir_bonus",id_grosir_bonus);
            grosir_bonus.put("kode_barang",kode_barang);
            grosir_bonus.put("tipe",tipe);
            grosir_bonus.put("dari",dari);
            grosir_bonus.put("sampai",sampai);
            grosir_bonus.put("harga_satuan",harga_satuan);
            grosir_bonus.put("diskon",diskon);
            grosir_bonus.put("harga_seluruh_dari",harga_seluruh_dari);
            grosir_bonus.put("harga_seluruh_sampai",harga_seluruh_sampai);
            grosir_bonus.put("added",added);
        }
    }

    /**
     * Flattens the bonus rows the same way, one list per field with index i shared by row i; an
     * empty list leaves the map empty.
     */
    public void konversiObjectBonusBarangToHashmap(){
        bonus_barang.clear();
        if (!bonusBarangList.isEmpty()) {
            ArrayList<String> id_bonus_barang = new ArrayList<>();
            ArrayList<String> kode_barang = new ArrayList<>();
            ArrayList<String> dari = new ArrayList<>();
            ArrayList<String> sampai = new ArrayList<>();
            ArrayList<String> added = new ArrayList<>();
            ArrayList<String> deskripsi = new ArrayList<>();

            for (BonusBarangModel bonusBarangModel : bonusBarangList) {
                id_bonus_barang.add(bonusBarangModel.getId_bonus_barang());
                // Rows loaded from the server carry kode_barang_bonus, and a pick on this screen
                // sets it from the picker tag.
                kode_barang.add(bonusBarangModel.getKode_barang_bonus());
                dari.add(bonusBarangModel.getDari());
                sampai.add(bonusBarangModel.getSampai());
                added.add(bonusBarangModel.getAdded());
                deskripsi.add(bonusBarangModel.getDeskripsi());
            }
            bonus_barang.put("id_bonus_barang",id_bonus_barang);
            bonus_barang.put("kode_barang",kode_barang);
            bonus_barang.put("dari",dari);
            bonus_barang.put("sampai",sampai);
            bonus_barang.put("added",added);
            bonus_barang.put("deskripsi",deskripsi);
        }
    }

    public PostHargaJualPelangganBarang getDataUpdate() {
        // Both maps are rebuilt from the current rows just before the request, so edits made after
        // the last save are included.
        konversiObjectBonusBarangToHashmap();
        konversiObjectGrosirBonusToHashmap();
        kodePelangganList = adapterPelanggan.getKodePelangganList();
        // Arguments are positional, so their order here must match the
        // PostHargaJualPelangganBarang constructor; the item code comes from the loaded item, and
        // barangList must not be empty.
        return new PostHargaJualPelangganBarang(
                barangList.get(0).getKode_barang(),
                Fungsi.removeRp(etHargaJualPelanggan),
                //============ grosir bonus ======

                grosirBonusAktif,
                grosirBonusStatus,
                grosirBonusHasExpired,

                //=============== diskon produk ===========

                diskonProdukAktif,
                diskonProdukStatus,
                etPersenDiskonProduk.getText().toString(),
                diskonProdukHasExpired,

                bonusBarangAktif,
                bonusBarangStatus,
                bonusBarangHasExpired,

                etBerlakuSampaiGrosirBonus.getText().toString(),
                etBerlakuSampaiDiskonProduk.getText().toString(),
                etBerlakuSampaiBonusDenganBarang.getText().toString(),
                kodePelangganList,
                grosir_bonus,
                bonus_barang
        );
    }

    // =================== ngambil data dan seterusnhya ===============================
    public void getHargaJualPelanggan() {
        // Clears the customers and their entries and notifies the old adapter first, so no stale
        // row stays bound to a cleared list while the request runs.
        pelangganList.clear();
        if (adapterPelanggan != null) adapterPelanggan.notifyDataSetChanged();
        hargaJualPelanggan.clear();
        progressDialog.show();
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getHargaJualPelanggan(barangModel.getKode_barang(), "","").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody getResult = response.body()) {
                        if (getResult != null) {
                            JSONObject jsonObject = new JSONObject(getResult.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                pelangganList.add(PelangganModel.fromJsonHargaJual(jsonArray.getJSONObject(i)));
                                ArrayList<HargaJualPelangganModel> hargaJualPelanggansList = new ArrayList<>();
                                JSONObject convertObject = jsonArray.getJSONObject(i).optJSONObject("harga_jual_pelanggan");
                                if(convertObject != null){
                                    for(int r =0; r< convertObject.length();r++){
                                        hargaJualPelanggansList.add(HargaJualPelangganModel.fromJson(convertObject));
                                    }
                                }
                                // The map key is the customer's id_pelanggan, the same key
                                // clickItemView passes on to select a customer.
                                hargaJualPelanggan.put(jsonArray.getJSONObject(i).getString("id_pelanggan"), hargaJualPelanggansList);
                            }
                            // A new adapter is built after the list is filled; adapterPelanggan is
                            // null until the first successful response.
                            setRecyclerViewPelanggan();
                            adapterPelanggan.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody getResult = response.errorBody()) {
                        if (getResult != null) {
                            JSONObject errorResponse = new JSONObject(getResult.string());
                            Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }


    public void getHargaJualPelangganBarang(String kode, String id_pelanggan) {
        barangList.clear();
        diskonPelangganList.clear();
        // All three row lists are emptied and their adapters notified before the request, so the
        // rows from the previous customer vanish at once.
        grosirBonusList.clear();
        if (adapterSamaDengan != null) adapterSamaDengan.notifyDataSetChanged();
        if (adapterDalamRentang != null) adapterDalamRentang.notifyDataSetChanged();
        bonusBarangList.clear();
        if (adapterBonusBarang != null) adapterBonusBarang.notifyDataSetChanged();
        progressDialog.show();
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getBarangHargaJualPelanggan(barangModel.getKode_barang(), kode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody getResult = response.body()) {
                        if (getResult != null) {
                            JSONObject jsonObject = new JSONObject(getResult.string());
                            jsonObject = jsonObject.getJSONObject("data");
                            barangList.add(BarangModel.fromJSONObject2(jsonObject));
                            JSONArray jsonArrayDiskon = jsonObject.getJSONArray("diskon_pelanggan");
                            JSONArray jsonArrayGrosirBonus = jsonObject.getJSONArray("grosir_bonus");
                            JSONArray jsonArrayBonusBarang = jsonObject.getJSONArray("bonus_barang");
                            for (int i = 0; i < jsonArrayDiskon.length(); i++) {
                                diskonPelangganList.add(DiskonPelangganModel.fromJSON(jsonArrayDiskon.getJSONObject(i)));
                            }

                            for (int i = 0; i < jsonArrayGrosirBonus.length(); i++) {
                                grosirBonusList.add(GrosirBonusModel.fromJSON(jsonArrayGrosirBonus.getJSONObject(i)));
                            }

                            for (int i = 0; i < jsonArrayBonusBarang.length(); i++) {
                                bonusBarangList.add(BonusBarangModel.fromJSON(jsonArrayBonusBarang.getJSONObject(i)));
                            }

                            // Adapters are rebuilt over the refilled lists, which replaces the
                            // static adapters used by the timer and watchers.
                            setRecylerViewSamaDengan();
                            setRecyclerViewDalamRentang();
                            setRecyclerViewBonusBarang();
                            etHargaJualSatuan.setText(barangList.get(0).getHarga_jual());
                            // With a customer id the form takes that customer's entry, price and
                            // discounted price, in this order so the discounted price uses the new
                            // customer price; otherwise it takes the item's own flags.
                            if (!id_pelanggan.isEmpty()) {
                                setTextWidget(id_pelanggan);
                                setHargaJualPelanggan(id_pelanggan);
                                hargaJualSetelahDiskon();

                            } else {
                                setTextWidget("");
                            }
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody getResult = response.errorBody()) {
                        if (getResult != null) {
                            JSONObject errorResponse = new JSONObject(getResult.string());
                            Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    //=============================== save connected to api ===================================
    public void ubahHargaJualPelanggan() {
        // Blocks saving until both the customers and the item have loaded, since building the
        // request reads the customer adapter and barangList element 0.
        if (adapterPelanggan == null || barangList.isEmpty()) {
            Toast.makeText(context, "Mohon Tunggu !", Toast.LENGTH_SHORT).show();
            return;
        }
        PostHargaJualPelangganBarang postHargaJualPelangganBarang = getDataUpdate();
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).ubahHargaJualPelanggan(postHargaJualPelangganBarang).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody getResult = response.body()) {
                        if (getResult != null) {
                            JSONObject jsonObject = new JSONObject(getResult.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // The result and finish happen only after a successful, parsed
                            // response; an error response keeps the screen open with the server's
                            // message.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody getError = response.errorBody()) {
                        if (getError != null) {
                            JSONObject errorResponse = new JSONObject(getError.string());
                            Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the label/id lists with a placeholder and then one page of server results. The lists
     * are cleared right away, before the response arrives.
     */
    public void getBonusBarangSpinner(int page, String keyword) {
        keyBonusBarang.clear();
        valueBonusBarang.clear();
        keyBonusBarang.add("Pilih Bonus Barang");
        // The placeholder value is the text "null", not a null reference, and it keeps index 0
        // lined up with its label.
        valueBonusBarang.add("null");

        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getBonusBarangSpinner(String.valueOf(page), keyword).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody getResult = response.body()) {
                        if (getResult != null) {
                            JSONObject jsonObject = new JSONObject(getResult.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                keyBonusBarang.add(item.getString("text"));
                                valueBonusBarang.add(item.getString("id"));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody getError = response.errorBody()) {
                        if (getError != null) {
                            JSONObject errorResponse = new JSONObject(getError.string());
                            Toast.makeText(context, errorResponse.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of picker items. Page 1 replaces the shown items and later pages append; the
     * loading flag stays set until success or failure.
     */
    public void getBonusBarangList(int page, String query) {
        memuatBonusBarang = true;
        ApiData.getBonusBarang(page, query, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> response) {
                memuatBonusBarang = false;
                // This checks the page passed to the call, not the field, so a reply for page 1
                // always replaces the list even if the field has moved on.
                if(page == 1){
                    bonusBarangIsiList.clear();
                }
                bonusBarangIsiList.addAll(response);

                if(bonusbarangIsiAdapter != null){
                    bonusbarangIsiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                memuatBonusBarang = false;
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
