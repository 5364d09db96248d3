/*
 * Runs an Android screen for editing one customer's special selling prices, item by item, with
 * three optional rule groups: wholesale/bonus tiers, a product discount and bonus items. On start
 * it lists the customer's items through a keyword search. Picking an item loads its record, fills
 * the form, and sets the checkboxes and switches through their listeners. Edits collect in
 * instance fields and row lists, and the static grosirBonusList is shared with other classes.
 * Saving flattens the lists into column maps, posts everything in one request, and closes the
 * screen with RESULT_OK on success. Network callbacks run on the main thread and update the same
 * fields the listeners use.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.BarangAdapter;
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
import com.nordenor.cemilan.model.persediaan.GrosirBonusModel;
import com.nordenor.cemilan.model.persediaan.HargaJualPelangganModel;
import com.nordenor.cemilan.modelPost.PostHargaJualPelanggan;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.DecimalFormat;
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
 * The customer comes in as the parcelable "data" extra. Listeners and Retrofit callbacks read and
 * write the instance fields below, and the static members are shared with code outside the
 * activity.
 */
public class HargaJualPelangganActivity extends AppCompatActivity {
    /**
     * These are static so code outside this activity can reach them. They are replaced each time
     * the grosir/bonus switch turns on, and they are cleared when the activity is destroyed.
     */
    public static DalamRentangAdapter adapterDalamRentang;
    public static SamaDenganAdapter adapterSamaDengan;

    /**
     * Static list shared by every instance of this screen. Rows stay in it after the activity
     * closes, until a fresh screen opens or getHargaJualPelangganData clears it on a load.
     */
    public static ArrayList<GrosirBonusModel> grosirBonusList = new ArrayList<>();

    /**
     * The activity itself, used as the Context for adapters, dialogs, toasts, the progress dialog
     * and the token lookup in Fungsi.getTokenJWT.
     */
    Context context =  HargaJualPelangganActivity.this;
    MaterialToolbar toolbar;
    EditText etPencarian, etPersenHargaJualPelanggan, etPersenHargaJualPelangganHasil;
    CurrencyEditText etHargaJualSatuan,  etHargaJualPelanggan;
    RecyclerView rvBarang, rvRecyclerSamaDengan, rvRecyclerDalamRentang, rvRecyclerBonusBarang;
    BarangAdapter adapterBarang ;
    BonusBarangAdapter adapterBonusBarang;
    SpinnerApiAdapter adapterBonusBarangSpinner;
    MaterialCheckBox mcbCheckboxGrosirBonus, mcbCheckBoxDiskonProduk;
    CheckBox cbCheckBoxBonusDenganBarang;
    SwitchCompat smSwitchDiskonProduk, scSwitchBonusDenganBarang, swSwitchGrosirBonus;
    /**
     * Parallel to hargaJualPelangganList: index i in both lists describes the same item.
     * getHargaJualPelangganBarang clears and refills both lists together on each accepted reply.
     */
    ArrayList<BarangModel> barangList = new ArrayList<>();
    /**
     * Entry i is the customer price record for item i of barangList, or null when that item has
     * none. dialogPilihBarang takes such an entry and treats null as an item that can be chosen
     * but not deleted.
     */
    ArrayList<HargaJualPelangganModel> hargaJualPelangganList = new ArrayList<>();
    /**
     * Holds the single record parsed by getHargaJualPelangganData. It is cleared and refilled on
     * every load, and setTextWidget copies it into the form fields and state strings.
     */
    ArrayList<HargaJualPelangganModel> hargaJualPelangganListSetText = new ArrayList<>();
    /**
     * Receives the customer object parsed from each record load and is cleared before each parse.
     */
    ArrayList<PelangganModel> pelangganList = new ArrayList<>();
    /**
     * Bonus-item rows of the open record. Rows from the server and blank rows added by the button
     * share this list, BonusBarangAdapter edits it in place, and
     * konversiObjectBonusBarangToHashmap flattens it for saving.
     */
    ArrayList<BonusBarangModel> bonusBarangList = new ArrayList<>();
    /**
     * The most recent item-list request. A reply from any other call is ignored, so a slow reply
     * to an older search cannot overwrite the list of a newer one.
     */
    Call<ResponseBody> latestCall;

    /**
     * For each rule group, Aktif and Status hold "Y" or "N" from the checkbox and switch
     * listeners, and HasExpired holds a code from the matching spinner value list. After a load
     * they hold the server's values until the user changes a control.
     */
    String grosirBonusAktif, grosirBonusStatus, grosirBonusHasExpired;
    String diskonProdukAktif,  diskonProdukStatus, diskonProdukHasExpired;
    String bonusBarangAktif, bonusBarangStatus, bonusBarangHasExpired;
    /**
     * Customer price with the currency prefix removed. It is stored one second after the last edit
     * of the price field, and getHargaJualPelangganIsi exposes it.
     */
    String hargaJualPelangganIsi = "";
    EditText  etPersenDiskonProduk;
    EditText tvPersenDiskonProdukHasil;
    EditText tvHargaJualSetelahDiskon;
    Button btnTambahSamaDengan, btnTambahDalamRentang;
    LinearLayout llGrosirBonusLayout;
    EditText etBerlakuSampaiGrosirBonus, etBerlakuSampaiDiskonProduk, etBerlakuSampaiBonusDenganBarang;
    ImageView ivRemoveGrosirBonus, ivRemoveDiskonProduk, ivRemoveBonusDenganBarang;
    Spinner spSpinnerGrosirBonus, spSpinnerDiskonProduk, spSpinnerBonusDenganBarang;
    /**
     * Read once when the activity object is built. The date pickers therefore open on that day,
     * and every picked expiry date is given this creation time of day.
     */
    Calendar calendar = Calendar.getInstance();
    int
        day = calendar.get(Calendar.DAY_OF_MONTH),
        month = calendar.get(Calendar.MONTH),
        year = calendar.get(Calendar.YEAR),
        Hour = calendar.get(Calendar.HOUR_OF_DAY),
        minute = calendar.get(Calendar.MINUTE),
        second = calendar.get(Calendar.SECOND);


    /**
     * Each key list holds spinner labels, and the value list at the same index holds the code sent
     * to the server. For example, index 1 pairs "Nonaktifkan Grosir/Bonus" with "nonaktifkan".
     */
    ArrayList<String>
        keyGrosirBonus = new ArrayList<>(),
        valueGrosirBonus = new ArrayList<>(),
        keyDiskonProduk = new ArrayList<>(),
        valueDiskonProduk = new ArrayList<>(),
        keyBonusDenganBarang = new ArrayList<>(),
        valueBonusDenganBarang = new ArrayList<>();

    PelangganModel pelangganModel;
    CardView cvBonusBarangIsi;
    ProgressDialog progressDialog;

    Button btnSimpan, btnBatal, btnTambahBonusBarang;
    CountDownTimer timer;
    PostHargaJualPelanggan postHargaJualPelanggan;

    ArrayList<SpinnerApiModel> bonusBarangListSpinner = new ArrayList<>();

    /**
     * Item codes taken from the item adapter at save time and sent with the update.
     */
    ArrayList<String> kodeBarangList = new ArrayList<>();
    /**
     * Column form of the rule lists for the save request. Each key maps to one list, position i in
     * every list belongs to row i, and an empty row list leaves the map empty.
     */
    HashMap<String, ArrayList<String>>
        grosir_bonus = new HashMap<>(),
        bonus_barang = new HashMap<>();
    /**
     * Written into an expiry field when its remove icon is tapped. It has the same dd-MM-yyyy
     * HH:mm:ss shape that the date pickers write.
     */
    String resetTanggal = "00-00-0000 00:00:00";

    // untuk paging
    int page = 1;
    /**
     * True while a request for page 2 or later is pending, which stops the scroll listener from
     * asking again. keywordBonusBarang is the query the current picker list belongs to, and late
     * pages of an older query are dropped against it.
     */
    boolean loadingBonusBarang = false;
    String keywordBonusBarang = "";

    /**
     * Builds the screen in a fixed order: bind views, attach click, switch, checkbox and text
     * listeners, start the item-list and picker loads, then build the spinners and date pickers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harga_jual_pelanggan);
        // A fresh start empties the static rule list left over from an earlier screen. On
        // recreation with saved state, its rows are kept.
        if(savedInstanceState == null){
            grosirBonusList.clear();
        }
        // Views and pelangganModel must be bound before any listener or request below uses them.
        // The item-list request needs the customer code.
        setInitView();

        // button
        btnBatal.setOnClickListener(view -> onBackPressed());
        // Saving is refused with a toast until the item list has loaded. See
        // ubahHargaJualPelanggan.
        btnSimpan.setOnClickListener(view -> ubahHargaJualPelanggan());
        // The new row carries the customer code and goes into the shared static list.
        // adapterSamaDengan exists only after the grosir/bonus switch has turned on, which is the
        // same step that enables this button.
        btnTambahSamaDengan.setOnClickListener(view -> {
            grosirBonusList.add(new GrosirBonusModel("samadengan", pelangganModel.getKode_pelanggan()));
            adapterSamaDengan.notifyDataSetChanged();
        });
        // Same as the equal-quantity button, but the row has type "dalamrentang" and the range
        // adapter is redrawn.
        btnTambahDalamRentang.setOnClickListener(view -> {
            grosirBonusList.add(new GrosirBonusModel("dalamrentang", pelangganModel.getKode_pelanggan()));
            adapterDalamRentang.notifyDataSetChanged();
        });
        // Adds a blank bonus row with no item yet. setBonusBarangList later copies the row's views
        // back into this model.
        btnTambahBonusBarang.setOnClickListener(view -> {
            bonusBarangList.add(new BonusBarangModel(null));
            adapterBonusBarang.notifyDataSetChanged();
        });

        // hapus
        ivRemoveBonusDenganBarang.setOnClickListener(view -> etBerlakuSampaiBonusDenganBarang.setText(resetTanggal));

        // Each remove icon clears only its own expiry field, by writing resetTanggal into it.
        ivRemoveDiskonProduk.setOnClickListener(view -> etBerlakuSampaiDiskonProduk.setText(resetTanggal));

        ivRemoveGrosirBonus.setOnClickListener(view -> etBerlakuSampaiGrosirBonus.setText(resetTanggal));

        // Loads this customer's full item list with an empty search, which fills the main
        // RecyclerView.
        getHargaJualPelangganBarang("");
        // The switch and checkbox listeners are registered before any record loads. setSwitch and
        // setCheckbox later drive them through setChecked.
        setSwitchListener();
        setChecboxListener();
        addTextWatcher();
        // Fills the shared picker list with page 1 before any picker dialog opens. A dialog then
        // shows items immediately.
        getBonusBarangSpinner(1, "");

        // spSpinner -> set spinners
        setSpSpinnerDiskonProduk();
        setSpSpinnerBonusDenganBarang();
        setSpSpinnerGrosirBonus();

        // Attaches the date pickers to the three expiry fields.
        getTanggal();
    }

    /**
     * Binds every view field from activity_harga_jual_pelanggan and reads the customer from the
     * "data" intent extra. It must run before anything else in onCreate.
     */
    public void setInitView(){
        toolbar = findViewById(R.id.appbar);
        etPencarian = findViewById(R.id.pencarian);
        rvBarang = findViewById(R.id.barang);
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
        scSwitchBonusDenganBarang =  findViewById(R.id.switchBonusDenganBarang);
        btnTambahBonusBarang = findViewById(R.id.tambahBonusBarang);
        cvBonusBarangIsi = findViewById(R.id.bonusBarangIsi);
        rvRecyclerBonusBarang = findViewById(R.id.recyclerBonusBarang);
        etBerlakuSampaiBonusDenganBarang = findViewById(R.id.berlakuSampaiBonusDenganBarang);
        ivRemoveBonusDenganBarang = findViewById(R.id.removeBonusDenganBarang);
        spSpinnerBonusDenganBarang = findViewById(R.id.spinnerBonusDenganBarang);

        // One progress dialog serves record loading, saving and deleting. Each callback dismisses
        // it in a finally block or in its failure path.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");
        btnBatal = findViewById(R.id.batal);
        btnSimpan = findViewById(R.id.simpan);
        pelangganModel = getIntent().getParcelableExtra("data");
    }

    /**
     * Builds a new item adapter over barangList and hargaJualPelangganList. It is called after
     * every accepted item-list reply, so each search result gets a fresh adapter.
     */
    public void setRecycler(){
        adapterBarang = new BarangAdapter(barangList, hargaJualPelangganList, context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvBarang.setLayoutManager(layoutManager);
        rvBarang.setItemAnimator(new DefaultItemAnimator());
        rvBarang.setAdapter(adapterBarang);
    }

    /**
     * Creates a new adapter each time the grosir/bonus switch turns on. It is stored in the static
     * field so code outside the activity reaches the current one.
     */
    public void setRecylerViewSamaDengan(){
        adapterSamaDengan = new SamaDenganAdapter(context, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRecyclerSamaDengan.setItemAnimator(new DefaultItemAnimator());
        rvRecyclerSamaDengan.setLayoutManager(linearLayoutManager);
        rvRecyclerSamaDengan.setAdapter(adapterSamaDengan);
    }

    /**
     * Range-tier counterpart of setRecylerViewSamaDengan, also recreated each time the switch
     * turns on.
     */
    public void setRecyclerViewDalamRentang(){
        adapterDalamRentang = new DalamRentangAdapter(context, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRecyclerDalamRentang.setItemAnimator(new DefaultItemAnimator());
        rvRecyclerDalamRentang.setLayoutManager(layoutManager);
        rvRecyclerDalamRentang.setAdapter(adapterDalamRentang);
    }

    /**
     * Called each time the bonus switch turns on. The adapter works directly on bonusBarangList
     * and is given bonusBarangListSpinner as the pickable items.
     */
    public void setRecyclerViewBonusBarang(){
        adapterBonusBarang = new BonusBarangAdapter(context,  bonusBarangList, bonusBarangListSpinner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRecyclerBonusBarang.setLayoutManager(linearLayoutManager);
        rvRecyclerBonusBarang.setItemAnimator(new DefaultItemAnimator());
        rvRecyclerBonusBarang.setAdapter(adapterBonusBarang);
    }

    /**
     * Binds a fresh picker adapter to the dialog's RecyclerView. It shares bonusBarangListSpinner
     * with getBonusBarangSpinner, which refills that list and notifies whichever adapter was
     * created last.
     */
    public void setRecyclerViewBonusBarangSpinner(RecyclerView rvRecyclerViewDialog){
        adapterBonusBarangSpinner = new SpinnerApiAdapter(context, null, bonusBarangListSpinner, "bonusBarang");
        rvRecyclerViewDialog.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvRecyclerViewDialog.setItemAnimator(new DefaultItemAnimator());
        rvRecyclerViewDialog.setAdapter(adapterBonusBarangSpinner);

        rvRecyclerViewDialog.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll range minus offset minus view height is the content still below the
                // visible area. It is 0 once a downward scroll reaches the end, and the next page
                // is requested.
                int scrollRange = rvRecyclerViewDialog.computeVerticalScrollRange();
                int scrollOffset = rvRecyclerViewDialog.computeVerticalScrollOffset();
                int viewHeight = rvRecyclerViewDialog.getHeight();

                // For example, a range of 3000, an offset of 2200 and a height of 800 leave 0, so
                // the next page loads. With an offset of 2000, 200 remain and nothing is
                // requested.
                int remaining = scrollRange - scrollOffset - viewHeight;

                // load the next page once scrolled to the end
                if(dy > 0 && remaining <= 0 && !loadingBonusBarang){
                    // While no page request is pending, an onScrolled call at the end
                    // raises the shared page field by one and sends one request.
                    loadingBonusBarang = true;
                    page = page + 1;
                    getBonusBarangSpinner(page, keywordBonusBarang);
                }
            }
        });
    }


    /**
     * Fills the grosir/bonus label and value lists and selects the entry that matches the current
     * grosirBonusHasExpired. It is called only from onCreate, so each list holds two entries.
     */
    public void setSpSpinnerGrosirBonus(){
        keyGrosirBonus.add("Sesuaikan Dengan Kondisi Pada Data Barang");
        keyGrosirBonus.add("Nonaktifkan Grosir/Bonus");
        valueGrosirBonus.add("sesuaikan");
        valueGrosirBonus.add("nonaktifkan");

        ArrayAdapter keyAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyGrosirBonus);
        // A separate adapter over the value list is used only for its getPosition lookup, which
        // gives the index of the matching code.
        int position = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueGrosirBonus).getPosition(grosirBonusHasExpired);  // value

        spSpinnerGrosirBonus.setAdapter(keyAdapter);
        spSpinnerGrosirBonus.setSelection(position);
        // Each pick stores the code at the chosen index, not the label, so the save request always
        // carries a value code.
        spSpinnerGrosirBonus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setTextWidget also sets this field from the server value and selects it here.
                grosirBonusHasExpired = valueGrosirBonus.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern as setSpSpinnerGrosirBonus, for the product discount and
     * diskonProdukHasExpired.
     */
    public void setSpSpinnerDiskonProduk(){
        keyDiskonProduk.add("Sesuaikan Dengan Kondisi Pada Data Barang");
        keyDiskonProduk.add("Nonaktifkan Diskon Produk");
        valueDiskonProduk.add("sesuaikan");
        valueDiskonProduk.add("nonaktifkan");

        ArrayAdapter keyAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyDiskonProduk);
        int position = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueDiskonProduk).getPosition(diskonProdukHasExpired); // value

        spSpinnerDiskonProduk.setAdapter(keyAdapter);
        spSpinnerDiskonProduk.setSelection(position);
        spSpinnerDiskonProduk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                diskonProdukHasExpired = valueDiskonProduk.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern again, for the bonus-item group and bonusBarangHasExpired.
     */
    public void setSpSpinnerBonusDenganBarang(){
        keyBonusDenganBarang.add("Sesuaikan Dengan Kondisi Pada Data Barang");
        keyBonusDenganBarang.add("Nonaktifkan Bonus Dengan Barang");
        valueBonusDenganBarang.add("sesuaikan");
        valueBonusDenganBarang.add("nonaktifkan");

        ArrayAdapter keyAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyBonusDenganBarang);
        int position = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueBonusDenganBarang).getPosition(bonusBarangHasExpired);  // value

        spSpinnerBonusDenganBarang.setAdapter(keyAdapter);
        spSpinnerBonusDenganBarang.setSelection(position);
        spSpinnerBonusDenganBarang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bonusBarangHasExpired = valueBonusDenganBarang.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens a searchable, paged item picker for one bonus row. The picker adapter is given that
     * row's spBonusBarang view and the dialog, and page loads go through getBonusBarangSpinner.
     */
    public void setSpinnerBonusBarang(BonusBarangAdapter.ViewHolder holder){
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        // The inflated layout must contain the kodeAkun RecyclerView and the search view that are
        // looked up below.
        View view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(view);

        // On close, paging goes back to page 1 with no query and page 1 is reloaded. The next
        // picker therefore starts from an unfiltered list, even after a search.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                page = 1;
                keywordBonusBarang = "";
                loadingBonusBarang = false;
                getBonusBarangSpinner(1, "");
            }
        });

        // The dialog is created and shown before its views are wired, because the picker adapter
        // needs the Dialog instance.
        Dialog dialog = dialogBuilder.create();
        dialog.show();
        RecyclerView rvRecyclerViewDialog = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);

        // This must run before the two setters, because it creates adapterBonusBarangSpinner.
        setRecyclerViewBonusBarangSpinner(rvRecyclerViewDialog);
        adapterBonusBarangSpinner.setBonusBarangText(holder.spBonusBarang);
        adapterBonusBarangSpinner.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling. Filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.isEmpty() ? "" : newText;
                // A query change always restarts at page 1, so the list is cleared before the
                // results are added. Later pages use the same query.
                page = 1;
                loadingBonusBarang = false;
                keywordBonusBarang = newText;
                getBonusBarangSpinner(1, newText);
                return false;
            }
        });
    }

    /**
     * Flattens grosirBonusList into grosir_bonus column lists for the save request. The three
     * price columns pass through Fungsi.removeRp, so they are sent without the currency prefix.
     */
    public void konversiObjectGrosirBonusToHashmap(){
        // With no rows, grosir_bonus is left empty.
        grosir_bonus.clear();
        if(!grosirBonusList.isEmpty()){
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

            // Each row adds exactly one entry to each of the ten lists, which keeps them the same
            // length. For example, with one "samadengan" row and one "dalamrentang" row, tipe
            // becomes that two-element list in row order.
            for(GrosirBonusModel grosirBonusModel : grosirBonusList){
                id_grosir_bonus.add(grosirBonusModel.getId_grosir_bonus());
                kode_barang.add(grosirBonusModel.getKode_barang());
                tipe.add(grosirBonusModel.getTipe());
                dari.add(grosirBonusModel.getDari());
                sampai.add(grosirBonusModel.getSampai());
                harga_satuan.add(Fungsi.removeRp(grosirBonusModel.getHarga_satuan()));
                diskon.add(grosirBonusModel.getDiskon());
                harga_seluruh_dari.add(Fungsi.removeRp(grosirBonusModel.getHarga_seluruh_dari()));
                harga_seluruh_sampai.add(Fungsi.removeRp(grosirBonusModel.getHarga_seluruh_sampai()));
                added.add(grosirBonusModel.getAdded());
            }
            grosir_bonus.put("id_grosir_bonus", id_grosir_bonus);
            grosir_bonus.put("kode_barang", kode_barang);
            grosir_bonus.put("tipe", tipe);
            grosir_bonus.put("dari", dari);
            grosir_bonus.put("sampai", sampai);
            grosir_bonus.put("harga_satuan", harga_satuan);
            grosir_bonus.put("diskon", diskon);
            grosir_bonus.put("harga_seluruh_dari", harga_seluruh_dari);
            grosir_bonus.put("harga_seluruh_sampai", harga_seluruh_sampai);
            grosir_bonus.put("added", added);
        }
    }

    /**
     * Does the same flattening for bonusBarangList into bonus_barang. The map is cleared first, so
     * an empty list sends no bonus columns.
     */
    public void konversiObjectBonusBarangToHashmap(){
        bonus_barang.clear();
        if(!bonusBarangList.isEmpty()){
            ArrayList<String> id_bonus_barang = new ArrayList<>();
            ArrayList<String> kode_barang = new ArrayList<>();
            ArrayList<String> dari = new ArrayList<>();
            ArrayList<String> sampai = new ArrayList<>();
            ArrayList<String> added = new ArrayList<>();
            ArrayList<String> deskripsi = new ArrayList<>();

            for(BonusBarangModel bonusBarangModel : bonusBarangList){
                id_bonus_barang.add(bonusBarangModel.getId_bonus_barang());
                // Loaded rows carry kode_barang_bonus, and setBonusBarangList stores a pick there.
                kode_barang.add(bonusBarangModel.getKode_barang_bonus());
                dari.add(bonusBarangModel.getDari());
                sampai.add(bonusBarangModel.getSampai());
                added.add(bonusBarangModel.getAdded());
                deskripsi.add(bonusBarangModel.getDeskripsi());
            }
            bonus_barang.put("id_bonus_barang", id_bonus_barang);
            bonus_barang.put("kode_barang", kode_barang);
            bonus_barang.put("dari", dari);
            bonus_barang.put("sampai", sampai);
            bonus_barang.put("added", added);
            bonus_barang.put("deskripsi", deskripsi);
        }
    }

    /**
     * Collects the whole form into the save body. Both maps are rebuilt first so they match the
     * rows as they are now, and the item codes are read from adapterBarang, which must already
     * exist.
     */
    public PostHargaJualPelanggan getDataUpdate(){
        konversiObjectBonusBarangToHashmap();
        konversiObjectGrosirBonusToHashmap();
        kodeBarangList = adapterBarang.getKodeBarangList();
        // The arguments are positional, so their order must stay in step with the
        // PostHargaJualPelanggan constructor. The three expiry texts are sent exactly as shown in
        // their fields.
        return new PostHargaJualPelanggan(
            pelangganModel.getKode_pelanggan(),
            Fungsi.removeRp(etHargaJualPelanggan),
            etPersenHargaJualPelanggan.getText().toString(),
            grosirBonusAktif,
            grosirBonusStatus,
            grosirBonusHasExpired,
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
            kodeBarangList,
            grosir_bonus,
            bonus_barang
        );
    }

    public void getTanggal(){
        // Opens the picker on ACTION_UP and returns true, which consumes the touch. Other actions
        // return false and go on to the field's own handling.
        etBerlakuSampaiBonusDenganBarang.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                // The lambda's year, month and dayOfMonth are the picked date and shadow the
                // fields. The fields only give the picker its starting date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {
                    DecimalFormat format = new DecimalFormat("00");
                    // DatePicker months are zero-based, hence month+1. With day 5 and month index
                    // 2, the text starts "05-03-", and the time part comes from the fields read at
                    // creation.
                    etBerlakuSampaiBonusDenganBarang.setText(format.format(dayOfMonth) + "-" + format.format(month+1) + "-" + format.format(year) + " " + format.format(Hour) + ":" + format.format(minute) + ":" + format.format(second));
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
        // Same picker logic for the product-discount expiry field.
        etBerlakuSampaiDiskonProduk.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {
                    DecimalFormat format = new DecimalFormat("00");
                    etBerlakuSampaiDiskonProduk.setText(format.format(dayOfMonth) + "-" + format.format(month+1) + "-" + format.format(year) + " " + format.format(Hour) + ":" + format.format(minute) + ":" + format.format(second));
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
        // Same picker logic for the grosir/bonus expiry field.
        etBerlakuSampaiGrosirBonus.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {
                    DecimalFormat format = new DecimalFormat("00");
                    etBerlakuSampaiGrosirBonus.setText(format.format(dayOfMonth) + "-" + format.format(month+1) + "-" + format.format(year) + " " + format.format(Hour) + ":" + format.format(minute) + ":" + format.format(second));
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Sets the three switches from the loaded status strings. setChecked runs the listeners from
     * setSwitchListener only when the state actually changes, and those listeners build the
     * adapters. The view changes here also cover a switch that was already on, whose listener does
     * not fire.
     */
    public void setSwitch(){
        if(hargaJualPelangganListSetText != null){
            if(grosirBonusStatus.equals("Y")){
                swSwitchGrosirBonus.setChecked(true);
                llGrosirBonusLayout.setVisibility(View.VISIBLE);
                btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                btnTambahDalamRentang.setEnabled(true);
                btnTambahSamaDengan.setEnabled(true);
                grosirBonusStatus = "Y";
            }else {
                swSwitchGrosirBonus.setChecked(false);
            }

            if(diskonProdukStatus.equals("Y")){
                smSwitchDiskonProduk.setChecked(true);
                diskonProdukStatus = "Y";
                etPersenDiskonProduk.setEnabled(true);
            }else {
                smSwitchDiskonProduk.setChecked(false);
            }

            if(bonusBarangStatus.equals("Y")){
                btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                btnTambahBonusBarang.setEnabled(true);
                cvBonusBarangIsi.setVisibility(View.VISIBLE);
                bonusBarangStatus = "Y";
                scSwitchBonusDenganBarang.setChecked(true);
            }else {
                scSwitchBonusDenganBarang.setChecked(false);
            }
        }
    }

    public void setSwitchListener(){
        // Turning on builds new tier adapters. Turning off only hides the section and disables its
        // buttons, so grosirBonusList rows stay and are still sent on save with status "N".
        swSwitchGrosirBonus.setOnCheckedChangeListener((compoundButton, b) -> {
           if(b){
               llGrosirBonusLayout.setVisibility(View.VISIBLE);
               btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
               btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
               btnTambahDalamRentang.setEnabled(true);
               btnTambahSamaDengan.setEnabled(true);
               grosirBonusStatus = "Y";
               setRecylerViewSamaDengan();
               setRecyclerViewDalamRentang();
           }else {
               grosirBonusStatus = "N";
               llGrosirBonusLayout.setVisibility(View.GONE);
               btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGrey500)));
               btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGrey500)));
               btnTambahDalamRentang.setEnabled(false);
               btnTambahSamaDengan.setEnabled(false);
           }
        });
        // The discount switch only toggles whether the percentage can be edited. The percentage
        // text stays and is sent on save either way.
        smSwitchDiskonProduk.setOnCheckedChangeListener((compoundButton, b) -> {
           if(b){
               diskonProdukStatus = "Y";
               etPersenDiskonProduk.setEnabled(true);
           }else {
               diskonProdukStatus = "N";
               etPersenDiskonProduk.setEnabled(false);
           }
        });
        // Turning on shows the bonus card and builds a new adapter over bonusBarangList. Turning
        // off hides the card but keeps the rows, which are still flattened on save.
        scSwitchBonusDenganBarang.setOnCheckedChangeListener((compoundButton, b) -> {
           if(b){
               btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
               btnTambahBonusBarang.setEnabled(true);
               cvBonusBarangIsi.setVisibility(View.VISIBLE);
               bonusBarangStatus = "Y";
               setRecyclerViewBonusBarang();
           }else {
               bonusBarangStatus = "N";
               btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGrey500)));
               btnTambahBonusBarang.setEnabled(false);
               cvBonusBarangIsi.setVisibility(View.GONE);
           }
        });
    }

    /**
     * The checkboxes follow the loaded aktif strings. When a state changes, the listener below
     * writes the same "Y" or "N" back to its field.
     */
    public void setCheckbox(){
        if(hargaJualPelangganListSetText != null){
            mcbCheckboxGrosirBonus.setChecked(grosirBonusAktif.equals("Y"));
            cbCheckBoxBonusDenganBarang.setChecked(bonusBarangAktif.equals("Y"));
            mcbCheckBoxDiskonProduk.setChecked(diskonProdukAktif.equals("Y"));
        }
    }

    public void setChecboxListener(){
        // Checked maps to "Y" and unchecked maps to "N". These strings go straight into the save
        // body.
        mcbCheckboxGrosirBonus.setOnCheckedChangeListener((compoundButton, aBoolean) -> {
            if(aBoolean){
                grosirBonusAktif = "Y";
            }else {
                grosirBonusAktif = "N";
            }
        });
        cbCheckBoxBonusDenganBarang.setOnCheckedChangeListener((compoundButton, aBoolean) -> {
            if(aBoolean){
                bonusBarangAktif = "Y";
            }else{
                bonusBarangAktif = "N";
            }
        });
        mcbCheckBoxDiskonProduk.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                diskonProdukAktif = "Y";
            }else{
                diskonProdukAktif = "N";
            }
        });
    }

    // get data spinner bonus barang
    public void getBonusBarangSpinner(int page, String keyword){
        // The page and keyword parameters shadow the fields. The callback therefore compares the
        // request's own values with the current keywordBonusBarang.
        ApiData.getBonusBarang(page, keyword, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> spinnerApiModels) {
                // A later page clears the loading flag, then is dropped if the query changed after
                // it was sent. For example, page 2 of "a" arriving after the user typed "ab" adds
                // nothing.
                if(page != 1){
                    loadingBonusBarang = false;
                    if(!keyword.equals(keywordBonusBarang)){
                        return;
                    }
                }
                // Page 1 replaces the list and later pages append to it. This is why every query
                // change or dialog close restarts at page 1.
                if(page == 1){
                    bonusBarangListSpinner.clear();
                }
                bonusBarangListSpinner.addAll(spinnerApiModels);
                // The picker adapter is null until the first picker dialog has opened. Until then,
                // the list is only filled.
                if(adapterBonusBarangSpinner != null){
                    adapterBonusBarangSpinner.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                // Only later pages reset the flag, as in the success path. The toast shows the
                // message passed by ApiData.
                if(page != 1){
                    loadingBonusBarang = false;
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compares the customer price with the unit price. With 10000 and 9000, the difference is 1000
     * and the percentage is 10.0, shown as "10.0" and "1000"; a customer price of 11000 gives
     * -10.0 and -1000. An exception from the conversions sets both fields to 0.
     */
    public void setDataHargaJualPelanggan(){
        try {
            int hargaJualSatuan = Fungsi.toInteger(etHargaJualSatuan);
            int hargaJualPelangganValue = Fungsi.toInteger(etHargaJualPelanggan);
            int persen = hargaJualSatuan - hargaJualPelangganValue;
            double persenHarga = ((double) persen/hargaJualSatuan) * 100;

            etPersenHargaJualPelanggan.setText(String.valueOf(persenHarga));
            // The "#" pattern prints the integer difference with no grouping and no decimals.
            DecimalFormat decimalFormat = new DecimalFormat("#");
            etPersenHargaJualPelangganHasil.setText(decimalFormat.format(persen));
        }catch (Exception e){
            Fungsi.log(e);
            etPersenHargaJualPelanggan.setText(String.valueOf(0));
            etPersenHargaJualPelangganHasil.setText(String.valueOf(0));
        }
    }

    /**
     * Applies the discount percentage to the customer price, with int casts that drop fractions.
     * For 9000 at 10 the discount is 900 and the result is 8100. For 9999 at 15, 1499.85 becomes
     * 1499 and the result is 8500.
     */
    public void hargaJualSetelahDiskon(){
        double hargaJualPelangganValue = Fungsi.toInteger(etHargaJualPelanggan);
        double nilaiPersen = (Fungsi.toInteger(etPersenDiskonProduk) / (double) 100);
        int persenHasil = (int) (nilaiPersen * hargaJualPelangganValue);
        tvPersenDiskonProdukHasil.setText(String.valueOf(persenHasil));
        int hasil = (int) (hargaJualPelangganValue - persenHasil);
        tvHargaJualSetelahDiskon.setText(String.valueOf(hasil));

    }

    public void addTextWatcher(){
        etHargaJualPelanggan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the percentage fields on every edit, including the edit made by
                // setTextWidget when a record loads.
                setDataHargaJualPelanggan();
                // Cancelling the previous timer means onFinish runs once, about one second after
                // the last edit, rather than once per keystroke.
                if(timer!=null){
                    timer.cancel();
                    timer = null;
                }
                timer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        // The stored stripped price is read through getHargaJualPelangganIsi, then
                        // both tier lists are redrawn if their adapters exist.
                        setHargaJualPelangganIsi(Fungsi.removeRp(etHargaJualPelanggan));
                        if(adapterDalamRentang != null){
                            adapterDalamRentang.notifyDataSetChanged();
                        }

                        if(adapterSamaDengan != null){
                            adapterSamaDengan.notifyDataSetChanged();
                        }
                    }
                }.start();
            }
        });

        etPersenDiskonProduk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The discount result and final price follow every edit of the percentage. They
                // also follow the load-time edit made by setTextWidget.
                hargaJualSetelahDiskon();
            }
        });

        etPencarian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit sends a new search, and latestCall makes only the last reply update
                // the list. An empty field reloads every item.
                if(editable.toString().isEmpty()){
                    getHargaJualPelangganBarang("");
                }else{
                    getHargaJualPelangganBarang(editable.toString());
                }
            }
        });
    }

    /**
     * Offers choose and delete for one item row. When hargaJualPelanggan is null the item has no
     * customer price yet, so only choose is offered, and it loads the record by the item's own
     * code.
     */
    public void dialogPilihBarang(BarangAdapter.DBarangViewHolder viewHolder, HargaJualPelangganModel hargaJualPelanggan, BarangModel barangModel){
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.dialog_harga_jual_pelanggan, null, false);
        dialogBuilder.setView(view);
        Dialog dialog = dialogBuilder.create();
        dialog.show();

        Button pilih = view.findViewById(R.id.pilih), hapus = view.findViewById(R.id.hapus);

        // If either button is missing from the layout, the dialog stays open with no actions
        // wired.
        if(pilih != null && hapus != null){
            if(hargaJualPelanggan != null){
                pilih.setOnClickListener(view1 -> {
                    // The row's checkbox is ticked before the record finishes loading. The load
                    // then fills the form for this item.
                    viewHolder.cbChecked.setChecked(true);
                    getHargaJualPelangganData(hargaJualPelanggan.getKode_barang());
                    dialog.dismiss();
                });
                hapus.setOnClickListener(view1 -> {
                    // Deletion waits for the confirmation dialog, and it uses the record's own
                    // code, not the item code. The choice dialog closes right away in either case.
                    Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context,
                            () -> deleteHargaJualPelanggan(hargaJualPelanggan.getKode_harga_jual_pelanggan()));
                    dialog.dismiss();
                });
            }else{
                pilih.setOnClickListener(view1 -> {
                    viewHolder.cbChecked.setChecked(true);
                    getHargaJualPelangganData(barangModel.getKode_barang());
                    dialog.dismiss();
                });
                hapus.setVisibility(View.GONE);
            }

            dialog.show();
        }
    }

    /**
     * Copies the loaded record into the form and the state fields. Setting etHargaJualPelanggan
     * runs its text watcher, so the percentage fields and the delayed tier refresh follow. Only
     * one record is added per load, so the loop body runs once.
     */
    public void setTextWidget(){
        for(HargaJualPelangganModel hargaJualPelanggan : hargaJualPelangganListSetText){
            etHargaJualSatuan.setText(hargaJualPelanggan.getHarga_jual_satuan());
            etHargaJualPelanggan.setText(hargaJualPelanggan.getHarga_jual());
            grosirBonusAktif = hargaJualPelanggan.getGrosir_bonus_aktif();
            grosirBonusStatus = hargaJualPelanggan.getGrosir_bonus_status();
            etBerlakuSampaiGrosirBonus.setText(GetTime.getFormatIndoDateTime(hargaJualPelanggan.getGrosir_bonus_expired()));
            grosirBonusHasExpired = hargaJualPelanggan.getGrosir_bonus_hasexpired();
            diskonProdukAktif = hargaJualPelanggan.getDiskon_produk_aktif();
            diskonProdukStatus = hargaJualPelanggan.getDiskon_produk_status();
            // A discount stored as the text "null" is shown as 0, so hargaJualSetelahDiskon gets a
            // number.
            etPersenDiskonProduk.setText(hargaJualPelanggan.getDiskon_produk().equals("null") ? "0" : hargaJualPelanggan.getDiskon_produk());
            etBerlakuSampaiDiskonProduk.setText(hargaJualPelanggan.getDiskon_produk_expired());
            diskonProdukHasExpired = hargaJualPelanggan.getDiskon_produk_hasexpired();
            bonusBarangAktif = hargaJualPelanggan.getBonus_barang_aktif();
            bonusBarangStatus = hargaJualPelanggan.getBonus_barang_status();
            etBerlakuSampaiBonusDenganBarang.setText(hargaJualPelanggan.getBonus_barang_expired());
            bonusBarangHasExpired = hargaJualPelanggan.getBonus_barang_hasexpired();
            // The spinners, built before the data arrived, show the loaded choices.
            spSpinnerGrosirBonus.setSelection(valueGrosirBonus.indexOf(grosirBonusHasExpired));
            spSpinnerDiskonProduk.setSelection(valueDiskonProduk.indexOf(diskonProdukHasExpired));
            spSpinnerBonusDenganBarang.setSelection(valueBonusDenganBarang.indexOf(bonusBarangHasExpired));
        }
    }

    /**
     * Copies one row's views back into the model at the same position. The description is the text
     * shown in spBonusBarang, and the item code comes from its tag.
     */
    public void setBonusBarangList(int position, BonusBarangAdapter.ViewHolder viewHolder){
        BonusBarangModel bonusBarangModel = bonusBarangList.get(position);
        bonusBarangModel.setDari(viewHolder.tvDari.getText().toString());
        bonusBarangModel.setSampai(viewHolder.tvSampai.getText().toString());
        bonusBarangModel.setDeskripsi(viewHolder.spBonusBarang.getText().toString());
        // The tag holds the row's item code, loaded or picked. If the row has no item yet,
        // getTag() returns null and toString throws.
        bonusBarangModel.setKode_barang(viewHolder.spBonusBarang.getTag().toString());  // bonus barang adalah kode barang
        bonusBarangModel.setKode_barang_bonus(viewHolder.spBonusBarang.getTag().toString());
        bonusBarangList.set(position, bonusBarangModel);
    }

    /**
     * Requests the items that match keyword for this customer, authorised with the token from
     * Fungsi.getTokenJWT. Each call replaces latestCall.
     */
    public void getHargaJualPelangganBarang(String keyword){
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getHargaJualPelanggan(keyword, pelangganModel.getKode_pelanggan());
        latestCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // try-with-resources closes the response body after it has been read once with
                    // string().
                    try(ResponseBody responseBody = response.body()){
                        // The lists are cleared only for the newest call's reply. A reply to an
                        // older search leaves them and the adapter untouched.
                        if(responseBody != null && call == latestCall){
                            barangList.clear();
                            hargaJualPelangganList.clear();
                            JSONObject object = new JSONObject(responseBody.string());

                            // Each element of data is an item object that may hold a nested
                            // harga_jual_pelanggan object.
                            JSONArray data = object.getJSONArray("data");
                            for(int i = 0; i < data.length(); i++){
                                JSONObject jsonObject = data.getJSONObject(i);
                                JSONObject hargaJualPelangganJson = data.getJSONObject(i).optJSONObject("harga_jual_pelanggan");
                                barangList.add(BarangModel.fromJSONObject(jsonObject));
                                // One entry per item, null where the item has no
                                // harga_jual_pelanggan object, so both lists share their indexes.
                                hargaJualPelangganList.add(hargaJualPelangganJson == null ? null : HargaJualPelangganModel.fromJson(hargaJualPelangganJson));
                            }
                            // Each accepted reply gets a fresh adapter bound to the refilled
                            // lists.
                            setRecycler();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    // Error bodies are read as JSON with a message field. A body that fails to
                    // parse is only logged.
                    try(ResponseBody responseBody = response.errorBody()){
                        if(responseBody != null && call == latestCall){
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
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
     * Loads one item's full pricing for this customer and refills the form. The data object must
     * hold a harga_jual_pelanggan object and grosir_bonus and bonus_barang arrays. If one is
     * missing, parsing throws after the lists were cleared, and the finally block still redraws
     * and closes the progress dialog.
     */
    public void getHargaJualPelangganData(String kode_barang){
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getHargaJualPelangganData(pelangganModel.getKode_pelanggan(), kode_barang);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try(ResponseBody responseBody = response.body()){
                        if(responseBody != null){
                            // All four lists are cleared before parsing, so a failed parse leaves
                            // them empty rather than mixed with the previous item.
                            pelangganList.clear();
                            hargaJualPelangganListSetText.clear();
                            grosirBonusList.clear();
                            bonusBarangList.clear();
                            JSONObject object = new JSONObject(responseBody.string());

                            JSONObject data = object.getJSONObject("data");
                            pelangganList.add(PelangganModel.fromJsonObject(data));
                            JSONObject harga_jual_pelanggan = data.getJSONObject("harga_jual_pelanggan");   // get data harga jual pelanggan
                            JSONArray grosir_bonus = data.getJSONArray("grosir_bonus");  // get data grosir bonus pelanggan
                            JSONArray bonus_barang = data.getJSONArray("bonus_barang"); // get data bonus barang pelanggan

                            // Only the harga_jual_pelanggan object goes into the list that
                            // setTextWidget reads.
                            hargaJualPelangganListSetText.add(HargaJualPelangganModel.fromJsonPelanggan(harga_jual_pelanggan));

                            // get list grosir dan bonus
                            for(int i = 0; i < grosir_bonus.length(); i++){
                                JSONObject jsonObject = grosir_bonus.getJSONObject(i);
                                grosirBonusList.add(GrosirBonusModel.fromJSON(jsonObject));
                            }

                            // get list bonus barang
                            for(int i = 0; i < bonus_barang.length(); i++){
                                JSONObject jsonObject = bonus_barang.getJSONObject(i);
                                bonusBarangList.add(BonusBarangModel.fromJSON(jsonObject));
                            }

                            // Order matters: setTextWidget fills the status strings that
                            // setCheckbox and setSwitch read, and the price that
                            // hargaJualSetelahDiskon reads.
                            setTextWidget();
                            setCheckbox();
                            setSwitch();
                            hargaJualSetelahDiskon();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        // This runs after both success and parse failure, so every existing
                        // adapter shows the lists as they now are.
                        if(adapterBarang != null){
                            adapterBarang.notifyDataSetChanged();
                        }
                        if(adapterSamaDengan != null){
                            adapterSamaDengan.notifyDataSetChanged();
                        }
                        if(adapterDalamRentang != null){
                            adapterDalamRentang.notifyDataSetChanged();
                        }
                        if(adapterBonusBarang != null){
                            adapterBonusBarang.notifyDataSetChanged();
                        }
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else {
                    // On an error status, the server's message is shown, and the form keeps
                    // whatever it held before.
                    try(ResponseBody responseBody = response.errorBody()){
                        if(responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the whole form as one update and closes the screen on success. Failures leave the
     * screen open with a toast.
     */
    public void ubahHargaJualPelanggan(){
        // getDataUpdate reads the item adapter, which exists only after the first item-list reply
        // has been accepted.
        if(adapterBarang == null){
            Toast.makeText(context, "Data barang belum dimuat", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // Kept in a field, so the last body sent stays available after the call.
        postHargaJualPelanggan = getDataUpdate();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> responseBodyCall = apiService.updateHargaJualPelanggan(postHargaJualPelanggan);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try(ResponseBody responseBody = response.body()){
                        if(responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            // The success body carries its message in data. The caller receives
                            // RESULT_OK, and this activity finishes.
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else {
                    try(ResponseBody responseBody = response.errorBody()){
                        if(responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one customer price record by its code for this customer. On success, the item list
     * reloads with an empty search.
     */
    public void deleteHargaJualPelanggan(String idHargaJualPelanggan){
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.deleteHargaJualPelanggan(idHargaJualPelanggan, pelangganModel.getKode_pelanggan());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try(ResponseBody responseBody = response.body()){
                        if(responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload runs asynchronously. The notify below redraws the current
                            // adapter until setRecycler replaces it with the new reply.
                            getHargaJualPelangganBarang("");
                            if(adapterBarang != null){
                                adapterBarang.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    try(ResponseBody responseBody = response.errorBody()){
                        if(responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns an empty string until the first delayed price edit has finished.
     */
    public String getHargaJualPelangganIsi(){
        return hargaJualPelangganIsi;
    }

    public void setHargaJualPelangganIsi(String normalPrice){
        this.hargaJualPelangganIsi = normalPrice;
    }

    /**
     * Clears the static adapter fields, so they stop pointing at adapters built with this
     * activity's context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapterDalamRentang = null;
        adapterSamaDengan = null;
    }
}
