/*
 * Shows a grid of products for a sales invoice and lets the user add them to it, by tapping a
 * product, by scanning a barcode, or through a filter dialog that narrows the grid. onCreate reads
 * the invoice context from the launching intent, then starts the product load, the invoice item
 * count and six paginated picker lists, all as asynchronous Retrofit or ApiData calls whose
 * callbacks fill shared lists and notify adapters. The filter dialog opens one picker dialog per
 * field, and all pickers share one page counter and one search-text field. Adding an item posts it
 * to the server and then refreshes the count on the floating button, which opens the invoice item
 * list once that count is above zero.
 */
package com.nordenor.cemilan.activity.penjualan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.counterfab.CounterFab;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.penjualan.BarangPenjualanAdapter;
import com.nordenor.cemilan.adapter.penjualan.SatuanPenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.penjualan.BarangPenjualanModel;
import com.nordenor.cemilan.model.penjualan.SatuanPenjualanModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.Optional;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the TextWatcher for the search field, so each edit of that field reloads the
 * product grid through afterTextChanged.
 */
public class InvoicePenjualanActivity extends AppCompatActivity implements TextWatcher {

    /**
     * The activity itself, used wherever dialogs, toasts, adapters and API clients need a Context.
     */
    Context context = this;

    RecyclerView recyclerView;
    BarangPenjualanAdapter adapter;
    ProgressDialog progressDialog;
    CounterFab counterFab;
    MaterialToolbar appbar;
    Button btnFilter, btnSearch, btnBarcode;
    EditText etPencarian;
    /**
     * Backing list of the product grid. The grid adapter receives this same list object, so
     * clearing it and notifying the adapter empties the grid on screen.
     */
    ArrayList<BarangPenjualanModel> barangModels = new ArrayList<>();
    /**
     * Price tag from the intent, sent with every product request so the server can price the grid.
     */
    String priceTag = "";
    /**
     * Invoice values read by getData from the intent and forwarded unchanged to the invoice item
     * list screen when the counter button is pressed.
     */
    String noFaktur = "";
    String kodePelanggan = "";
    String noPesanan = "";
    String tanggalJam = "";
    String kodeInvoicePenjualan = "";
    String kodeAturanPembayaran = "";
    String biayaBiayaLain = "";
    String potonganTransaksi = "";

    /**
     * Filter codes chosen in the filter dialog. They are written only when its continue button is
     * pressed, and an empty string means no filter for that slot.
     */
    String kelompokBarang = "";
    String gudang = "";
    String kelompok1 = "";
    String kelompok2 = "";
    String kelompok3 = "";
    String kelompok4 = "";

    /**
     * More invoice values read from the intent by getData and forwarded to the next screen with
     * the others.
     */
    String kodeSo = "";
    String hariDiskon = "";
    String diskonAwal = "";
    String hariJatuhTempo = "";
    String dendaKeterlambatan = "";
    String metodePembayaran = "";
    String tanggalKirim = "";
    String uangDibayarkan = "";
    String catatan = "";


    /**
     * Unit list adapter of the most recently opened product dialog, replaced each time addDialog
     * runs.
     */
    SatuanPenjualanAdapter adapterSatuan;

    /**
     * Backing lists of the six pickers, filled by the matching get methods. Each list object is
     * shared with its picker adapter, so adding to it and notifying shows the new rows.
     */
    ArrayList<SpinnerApiModel> kelompokBarangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> gudangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok1List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok2List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok3List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok4List = new ArrayList<>();

    /**
     * One adapter per picker, null until that picker is first opened. Each opening of a picker
     * replaces its adapter.
     */
    SpinnerApiAdapter kelompokBarangAdapter, gudangAdapter, kelompok1Adapter, kelompok2Adapter, kelompok3Adapter, kelompok4Adapter;

    /**
     * Number of items already on the invoice, taken from the server by getBarangDetail. It decides
     * whether the counter button opens the item list or only shows a toast.
     */
    int jum = 0;
    /**
     * A single page counter serves all six pickers. Every scroll hit on the open picker bumps it,
     * while opening a picker or changing its search text resets it to 1.
     */
    int page = 1;
    /** Search text of the open picker, sent along with every later page. */
    String pencarianSpinner = "";
    /**
     * The latest product request. Responses from earlier requests are ignored.
     */
    Call<ResponseBody> barangCall;

    /**
     * Units of each product, keyed by product code and rebuilt on every successful product load.
     * addDialog reads it to list the units of the tapped product.
     */
    HashMap<String, ArrayList<SatuanPenjualanModel>> satuan = new HashMap<>();

    /**
     * Scan launcher, registered in setBarcode during onCreate and launched by the barcode button.
     */
    ActivityResultLauncher<ScanOptions> barcodeLauncher;

    /**
     * Wires views and listeners, then runs the startup calls. getData runs before getBarang
     * because the product request sends priceTag and kodePelanggan, which getData fills from the
     * intent. setBarcode registers the scan launcher here, as AndroidX requires
     * registerForActivityResult before the activity is started. The barcode button's lambda reads
     * barcodeLauncher only when clicked, which is after registration. The six picker loads fill
     * their lists ahead of time while their adapters are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_penjualan);

        recyclerView = findViewById(R.id.recyclerInvoice);
        counterFab = findViewById(R.id.counter_fab);
        appbar = findViewById(R.id.appbar);
        btnFilter = findViewById(R.id.filter);
        btnSearch = findViewById(R.id.search);
        btnBarcode = findViewById(R.id.barcode);
        etPencarian = findViewById(R.id.pencarian);
        // Registers this activity as the watcher, so afterTextChanged reloads the products on
        // every change of the search text.
        etPencarian.addTextChangedListener(this);

        // One progress dialog is shared by the product load, the add request and the count
        // refresh. Each of them dismisses it only if it is showing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        appbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        btnFilter.setOnClickListener(v -> dialogPenjualan());
        btnSearch.setOnClickListener(v -> showSearch());
        btnBarcode.setOnClickListener(v -> barcodeLauncher.launch(new ScanOptions()));

        // The button opens the invoice item list only when jum is above zero; at zero only a toast
        // appears. noFaktur travels under the key no_referensi, and the screen is started with
        // request code 123.
        counterFab.setOnClickListener(v -> {
            if (jum > 0) {
                Intent intent = new Intent(context, ListTransaksiInvoiceActivity.class);
                intent.putExtra("kode_pelanggan", kodePelanggan);
                intent.putExtra("no_referensi", noFaktur);
                intent.putExtra("tanggal_jam", tanggalJam);
                intent.putExtra("kodeInvoicePenjualan", kodeInvoicePenjualan);
                intent.putExtra("kodeAturanPembayaran", kodeAturanPembayaran);
                intent.putExtra("biayaBiayaLain", biayaBiayaLain);
                intent.putExtra("potonganTransaksi", potonganTransaksi);
                intent.putExtra("kodeSo", kodeSo);
                intent.putExtra("hariDiskon", hariDiskon);
                intent.putExtra("diskonAwal", diskonAwal);
                intent.putExtra("hariJatuhTempo", hariJatuhTempo);
                intent.putExtra("dendaKeterlambatan", dendaKeterlambatan);
                intent.putExtra("metodePembayaran", metodePembayaran);
                intent.putExtra("tanggalKirim", tanggalKirim);
                intent.putExtra("uangDibayarkan", uangDibayarkan);
                intent.putExtra("catatan", catatan);
                startActivityForResult(intent, 123);
            } else {
                Toast.makeText(context, getString(R.string.tidak_ada_barang_yang_dipilih), Toast.LENGTH_SHORT).show();
            }
        });

        // Registration comes before any request, so a scan result always has a callback to go to.
        setBarcode();
        getData();
        // Initial load with every filter and the search text empty, meaning the unfiltered product
        // list.
        getBarang("","","","","","","");
        // Fetches the current item count of the invoice so the counter button is enabled before
        // the user adds anything.
        getBarangDetail();
        getKelompokBarang(1,"");
        getGudang(1,"");
        getKelompok1(1,"");
        getKelompok2(1,"");
        getKelompok3(1,"");
        getKelompok4(1,"");

        Log.e("data", this.kodeInvoicePenjualan);
    }

    /**
     * Copies the invoice context from the launching intent, but only when it carries noPesanan;
     * otherwise every field keeps its empty-string default. An extra that is absent while
     * noPesanan is present leaves null in its field, as getStringExtra returns null for a missing
     * key.
     */
    public void getData() {
        if (getIntent().hasExtra("noPesanan")) {
            priceTag = getIntent().getStringExtra("pricetag");
            noFaktur = getIntent().getStringExtra("noFaktur");
            noPesanan = getIntent().getStringExtra("noPesanan");
            tanggalJam = getIntent().getStringExtra("tanggal");
            kodeAturanPembayaran = getIntent().getStringExtra("kodeAturanPembayaran");
            biayaBiayaLain = getIntent().getStringExtra("biayaBiayaLain");
            potonganTransaksi = getIntent().getStringExtra("potonganTransaksi");
            kodeSo = getIntent().getStringExtra("kodeSo");
            hariDiskon = getIntent().getStringExtra("hariDiskon");
            diskonAwal = getIntent().getStringExtra("diskonAwal");
            hariJatuhTempo = getIntent().getStringExtra("hariJatuhTempo");
            dendaKeterlambatan = getIntent().getStringExtra("dendaKeterlambatan");
            metodePembayaran = getIntent().getStringExtra("metodePembayaran");
            tanggalKirim = getIntent().getStringExtra("tanggalKirim");
            uangDibayarkan = getIntent().getStringExtra("uangDibayarkan");
            catatan = getIntent().getStringExtra("catatan");
            // The literal text null from the sender is mapped to an empty string. If the pelanggan
            // extra is missing, the equals call throws, the catch swallows it, and both
            // kodePelanggan and kodeInvoicePenjualan keep their prior values because the second
            // line is never reached.
            try {
                kodePelanggan = getIntent().getStringExtra("pelanggan").equals("null") ? "" : getIntent().getStringExtra("pelanggan");
                kodeInvoicePenjualan = !getIntent().getStringExtra("kodeInvoicePenjualan").equals("null") ? getIntent().getStringExtra("kodeInvoicePenjualan") : "";
            } catch (Exception ignored) {}
        }
    }

    /**
     * A null result content means the scan was cancelled, and only a toast is shown. Otherwise the
     * scanned text is posted as the product code with an empty unit code, so a barcode adds an
     * item directly without the unit dialog.
     */
    public void setBarcode() {
        barcodeLauncher = registerForActivityResult(new ScanContract(), result -> {
            if (result.getContents() == null) {
                Toast toast = Toast.makeText(context, "Batal", Toast.LENGTH_LONG);
                toast.show();
            } else {
                postInvoicePenjualanDetail(result.getContents(), "");
            }
        });
    }

    /**
     * Builds a new three-column grid adapter over barangModels after each successful product load.
     * Because the adapter holds the same list object, the clear and notify at the start of the
     * next getBarang empty the grid before that load's response arrives.
     */
    public void setRecyclerview() {
        adapter = new BarangPenjualanAdapter(context, null, barangModels);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the search field between visible and gone. Hiding it does not clear its text, so the
     * last search stays in effect.
     */
    public void showSearch() {
        if (etPencarian.getVisibility() == View.VISIBLE) {
            etPencarian.setVisibility(View.GONE);
        } else {
            etPencarian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Connects a picker dialog's list to kelompokBarangList through a new adapter that replaces
     * the field, so later loads notify the adapter of the dialog now showing. Each call adds a new
     * scroll listener to the RecyclerView it is given.
     */
    public void setRecyclerViewKelompokBarang(RecyclerView recyclerView) {
        kelompokBarangAdapter = new SpinnerApiAdapter(context, null, kelompokBarangList, "kelompokBarang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(kelompokBarangAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Remaining scroll distance is the total content height minus the scrolled offset
                // minus the visible height. For a range of 2000, an offset of 1200 and a height of
                // 800 the result is 0, so page goes from 1 to 2 and that page is requested with
                // the current search text. The check runs on every scroll callback that reaches
                // the end.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page += 1;
                    getKelompokBarang(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same wiring as the product-group picker, for gudangList and gudangAdapter. Its scroll
     * listener advances the same shared page field.
     */
    public void setRecyclerViewGudang(RecyclerView recyclerView) {
        gudangAdapter = new SpinnerApiAdapter(context, null, gudangList, "gudang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(gudangAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page += 1;
                    getGudang(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same wiring for kelompok1List and kelompok1Adapter. Reaching the end of the list bumps the
     * shared page and requests that page.
     */
    public void setRecyclerViewKelompok1(RecyclerView recyclerView) {
        kelompok1Adapter = new SpinnerApiAdapter(context, null, kelompok1List, "kelompok1");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(kelompok1Adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page += 1;
                    getKelompok1(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same wiring for kelompok2List and kelompok2Adapter, with the same end-of-list paging on the
     * shared page field.
     */
    public void setRecyclerViewKelompok2(RecyclerView recyclerView) {
        kelompok2Adapter = new SpinnerApiAdapter(context, null, kelompok2List, "kelompok2");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(kelompok2Adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page += 1;
                    getKelompok2(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same wiring for kelompok3List and kelompok3Adapter, with the same end-of-list paging on the
     * shared page field.
     */
    public void setRecyclerViewKelompok3(RecyclerView recyclerView) {
        kelompok3Adapter = new SpinnerApiAdapter(context, null, kelompok3List, "kelompok3");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(kelompok3Adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page += 1;
                    getKelompok3(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same wiring for kelompok4List and kelompok4Adapter, with the same end-of-list paging on the
     * shared page field.
     */
    public void setRecyclerViewKelompok4(RecyclerView recyclerView) {
        kelompok4Adapter = new SpinnerApiAdapter(context, null, kelompok4List, "kelompok4");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(kelompok4Adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page += 1;
                    getKelompok4(page, pencarianSpinner);
                }
            }
        });
    }


    /**
     * Opens a picker dialog for the product-group field passed in. The page 1 request is sent
     * before the adapter is built; this works because the callback runs later on the main thread
     * and checks for a null adapter, and by then setRecyclerViewKelompokBarang has set it.
     */
    public void setSpinnerKelompokBarang(EditText editText) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        // A fresh adapter and scroll listener are built for every dialog, and the shared backing
        // list is reloaded from page 1 with no search text.
        page = 1;
        pencarianSpinner = "";
        getKelompokBarang(1, "");
        setRecyclerViewKelompokBarang(recyclerView);
        // The adapter is handed the target field and this dialog. The filter dialog later reads
        // the pick from that field's tag.
        kelompokBarangAdapter.setKelompokBarangText(editText);
        kelompokBarangAdapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling; the
                // search has already run on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change of the query restarts at page 1 and stores the text, so later scroll
                // pages carry the same search. An empty query is sent as an empty string, which
                // gives the unfiltered list.
                page = 1;
                pencarianSpinner = newText;
                getKelompokBarang(1, (newText.isEmpty() ? "" : newText));
                return false;
            }
        });
    }

    /**
     * Picker dialog for the warehouse field. It follows the same steps as the product-group
     * picker, using getGudang and gudangAdapter.
     */
    public void setSpinnerGudang(EditText editText) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        page = 1;
        pencarianSpinner = "";
        getGudang(1, "");
        setRecyclerViewGudang(recyclerView);
        gudangAdapter.setGudangText(editText);
        gudangAdapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restarts paging at 1 and stores the text so scroll-triggered pages of the
                // warehouse list keep the same search.
                page = 1;
                pencarianSpinner = newText;
                getGudang(1, (newText.isEmpty() ? "" : newText));
                return false;
            }
        });
    }

    /**
     * Picker dialog for the first group field, built in the same steps with getKelompok1 and
     * kelompok1Adapter.
     */
    public void setSpinnerKelompok1(EditText editText) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        page = 1;
        pencarianSpinner = "";
        getKelompok1(1, "");
        setRecyclerViewKelompok1(recyclerView);
        kelompok1Adapter.setKelompok1Text(editText);
        kelompok1Adapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restarts paging at 1 and stores the text for later pages of this picker.
                page = 1;
                pencarianSpinner = newText;
                getKelompok1(1, (newText.isEmpty() ? "" : newText));
                return false;
            }
        });
    }

    /**
     * Picker dialog for the second group field, built in the same steps with getKelompok2 and
     * kelompok2Adapter.
     */
    public void setSpinnerKelompok2(EditText editText) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        page = 1;
        pencarianSpinner = "";
        getKelompok2(1, "");
        setRecyclerViewKelompok2(recyclerView);
        kelompok2Adapter.setKelompok2Text(editText);
        kelompok2Adapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restarts paging at 1 and stores the text for later pages of this picker.
                page = 1;
                pencarianSpinner = newText;
                getKelompok2(1, (newText.isEmpty() ? "" : newText));
                return false;
            }
        });
    }

    /**
     * Picker dialog for the third group field, built in the same steps with getKelompok3 and
     * kelompok3Adapter.
     */
    public void setSpinnerKelompok3(EditText editText) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        page = 1;
        pencarianSpinner = "";
        getKelompok3(1, "");
        setRecyclerViewKelompok3(recyclerView);
        kelompok3Adapter.setKelompok3Text(editText);
        kelompok3Adapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restarts paging at 1 and stores the text for later pages of this picker.
                page = 1;
                pencarianSpinner = newText;
                getKelompok3(1, (newText.isEmpty() ? "" : newText));
                return false;
            }
        });
    }

    /**
     * Picker dialog for the fourth group field, built in the same steps with getKelompok4 and
     * kelompok4Adapter.
     */
    public void setSpinnerKelompok4(EditText editText) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        page = 1;
        pencarianSpinner = "";
        getKelompok4(1, "");
        setRecyclerViewKelompok4(recyclerView);
        kelompok4Adapter.setKelompok4Text(editText);
        kelompok4Adapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restarts paging at 1 and stores the text for later pages of this picker.
                page = 1;
                pencarianSpinner = newText;
                getKelompok4(1, (newText.isEmpty() ? "" : newText));
                return false;
            }
        });
    }

    /**
     * Shows the unit choices for one product. The unit list is looked up in satuan by
     * getKodeBarang, while the button posts getBarang_kode with an empty unit code. If the layout
     * lacks either the button or the list, no dialog is shown.
     */
    public void addDialog(BarangPenjualanModel model) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_penjualan_activity, null, false);
        builder.setView(view);

        Button btnMasuk = view.findViewById(R.id.deff);
        RecyclerView recycler = view.findViewById(R.id.recycler);

        if (recycler != null && btnMasuk != null) {
            adapterSatuan(recycler, model.getKodeBarang(), model.getBarang_kode());
            btnMasuk.setOnClickListener(view1 -> postInvoicePenjualanDetail(model.getBarang_kode(), ""));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * satuan.get returns null when the key is absent, for example after a newer getBarang has
     * cleared the map for a reload; the unit adapter then receives null.
     */
    public void adapterSatuan(RecyclerView recyclerView, String kodeBarang, String barang_kode) {
        adapterSatuan = new SatuanPenjualanAdapter(context, null , satuan.get(kodeBarang), barang_kode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterSatuan);
    }

    /**
     * Builds the filter dialog with six pickable fields and a continue button. The dialog is
     * created and shown only if all seven views are found in the inflated layout.
     */
    public void dialogPenjualan() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_penjualan, null, false);
        builder.setView(view);

        EditText etkelompokBarang = view.findViewById(R.id.kelompokBarang);
        EditText etgudang = view.findViewById(R.id.gudang);
        EditText etkelompok1 = view.findViewById(R.id.kelompok1);
        EditText etkelompok2 = view.findViewById(R.id.kelompok2);
        EditText etkelompok3 = view.findViewById(R.id.kelompok3);
        EditText etkelompok4 = view.findViewById(R.id.kelompok4);
        FloatingActionButton floatingActionButton = view.findViewById(R.id.lanjut);

        if (etkelompokBarang != null && etgudang != null && etkelompok1 != null && etkelompok2 != null
                && etkelompok3 != null && etkelompok4 != null && floatingActionButton != null) {

            setOnTouchListen(etkelompokBarang, etgudang, etkelompok1, etkelompok2, etkelompok3, etkelompok4);

            // On continue, each field's tag becomes its filter value, or an empty string when
            // nothing was picked, and the grid is reloaded with those six codes.
            floatingActionButton.setOnClickListener(view1 -> {
                // the selected code of each filter is stored in the field's tag
                Optional.ofNullable(etkelompokBarang.getTag()).ifPresentOrElse(objectTag -> kelompokBarang =objectTag.toString(), () -> kelompokBarang ="");
                Optional.ofNullable(etgudang.getTag()).ifPresentOrElse(objectTag -> gudang = objectTag.toString(), () -> gudang = "");
                Optional.ofNullable(etkelompok1.getTag()).ifPresentOrElse(objectTag -> kelompok1 = objectTag.toString(), () -> kelompok1 = "");
                Optional.ofNullable(etkelompok2.getTag()).ifPresentOrElse(objectTag -> kelompok2 = objectTag.toString(), () -> kelompok2 = "");
                Optional.ofNullable(etkelompok3.getTag()).ifPresentOrElse(objectTag -> kelompok3 = objectTag.toString(), () -> kelompok3 = "");
                Optional.ofNullable(etkelompok4.getTag()).ifPresentOrElse(objectTag -> kelompok4 = objectTag.toString(), () -> kelompok4 = "");

                // The search text is sent empty here, so text typed in the search field is not
                // combined with these filters.
                getBarang(kelompokBarang, gudang, kelompok1, kelompok2, kelompok3,kelompok4,"");
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Makes each filter field open its picker when the finger lifts, instead of starting text
     * editing. Returning true for ACTION_UP consumes the release so the field's own touch handling
     * does not see it. Every other action returns false and falls through to that handling.
     */
    public void setOnTouchListen(EditText etkelompokBarang, EditText etGudang, EditText etkelompok1, EditText etkelompok2, EditText etkelompok3, EditText etkelompok4) {
        etkelompokBarang.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompokBarang(etkelompokBarang);
                return true;
            }
            return false;
        });

        etGudang.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerGudang(etGudang);
                return true;
            }
            return false;
        });

        etkelompok1.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok1(etkelompok1);
                return true;
            }
            return false;
        });

        etkelompok2.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok2(etkelompok2);
                return true;
            }
            return false;
        });

        etkelompok3.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok3(etkelompok3);
                return true;
            }
            return false;
        });

        etkelompok4.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok4(etkelompok4);
                return true;
            }
            return false;
        });
    }

    /**
     * Reads lainnya.total_barang from the invoice detail endpoint into jum and shows it on the
     * counter button. It is called at startup and after each successful add. The progress dialog
     * is dismissed only for a successful HTTP status; an error status does nothing, and a network
     * failure only shows a toast.
     */
    public void getBarangDetail() {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.getOrderInvoiceDetail("","1","-1").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()){
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONObject data = object.getJSONObject("lainnya");
                            // parseInt throws for non-numeric text. The catch then logs the error,
                            // shows a toast and keeps the previous jum and counter value.
                            jum = Integer.parseInt(data.getString("total_barang"));
                            counterFab.setCount(jum);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                        Toast.makeText(context, "Gagal Mengambil Data Sebelumnya", Toast.LENGTH_SHORT).show();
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
            }
        });
    }

    /**
     * Loads the product grid for the given filter codes and search text, together with priceTag
     * and kodePelanggan from the intent, where an empty string means no filter. Each call replaces
     * barangCall, so when the user types quickly only the newest response reaches the grid.
     */
    public void getBarang(String kelompokBarang, String gudang, String kelompok1, String kelompok2,
                          String kelompok3, String kelompok4, String pencarian) {
        progressDialog.show();

        // The lists are emptied before the request, so a failed or unparseable response leaves the
        // screen with no stale items.
        barangModels.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        satuan.clear();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getBarangOrderPenjualan(kelompokBarang, gudang, kelompok1,kelompok2,kelompok3,kelompok4, pencarian, priceTag, kodePelanggan);
        barangCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response to a superseded call returns here before touching the lists or the
                // progress dialog, leaving the dismissal to the newest call.
                if (call != barangCall) {
                    return;
                }
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            // Expected shape is an object whose data.barang array holds the
                            // products, each with a kode_barang and a satuan array. A missing key
                            // throws; the catch logs it and setRecyclerview is skipped, so the
                            // grid stays empty.
                            JSONObject data = object.getJSONObject("data");
                            JSONArray arrayObject = data.getJSONArray("barang");
                            for (int i = 0; i < arrayObject.length(); i++) {
                                JSONObject barangObj = arrayObject.getJSONObject(i);
                                barangModels.add(BarangPenjualanModel.fromJSON(barangObj));
                                // satuan
                                for (int j = 0; j < barangObj.length(); j++) {
                                    JSONArray satuan_arrayObject = barangObj.getJSONArray("satuan");
                                    ArrayList<SatuanPenjualanModel> satuanPenjualanModels = new ArrayList<>();
                                    for (int k = 0; k < satuan_arrayObject.length(); k++) {
                                        JSONObject satuanObj = satuan_arrayObject.getJSONObject(k);
                                        satuanPenjualanModels.add(SatuanPenjualanModel.fromJSONBarang(satuanObj));
                                    }
                                    // Units are stored under kode_barang, the map addDialog later
                                    // reads with the product's getKodeBarang value. Two products
                                    // with three and one units give two entries, of sizes 3 and 1.
                                    satuan.put(barangObj.getString("kode_barang"), satuanPenjualanModels);
                                }
                            }
                            // The grid adapter is rebuilt only after every product has been
                            // parsed.
                            setRecyclerview();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    // For an error status, the server's message field is shown as a toast; a body
                    // that cannot be read is only logged.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject objectError = new JSONObject(errorBody.string());
                            Toast.makeText(context, objectError.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Adds one product to the invoice identified by kodeInvoicePenjualan, for kodePelanggan. Both
     * the scan result and the unit dialog's button call it with an empty unit code. On success the
     * server's data text is shown as a toast and getBarangDetail refreshes the counter, which
     * makes the list button usable.
     */
    public void postInvoicePenjualanDetail(String kodeBarang, String kode_satuan) {
        progressDialog.show();

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.postInvoicePenjualanDetailAdd(kodeInvoicePenjualan, kodeBarang, kodePelanggan, kode_satuan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // The count refresh runs only after a successful add, so jum matches
                            // the server's total.
                            getBarangDetail();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject objectError = new JSONObject(errorBody.string());
                            Toast.makeText(context, objectError.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches one page of product groups. The page tested in the callback is the parameter
     * captured when the request was made, not the shared field. Page 1 replaces the list and later
     * pages append: 10 items on page 1 and then 10 on page 2 give 20 rows. The adapter is notified
     * only once a picker has created it.
     */
    public void getKelompokBarang(int page, String pencrian) {
        ApiData.getKelompokBarang(page, pencrian, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> listData) {
                if (page == 1)
                    kelompokBarangList.clear();

                kelompokBarangList.addAll(listData);

                if (kelompokBarangAdapter != null)
                    kelompokBarangAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                // A failed load shows the message from ApiData and leaves the list as it was.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page of warehouses. Page 1 replaces gudangList, any later page appends to it,
     * and gudangAdapter is notified when it exists.
     */
    public void getGudang(int page, String pencrian) {
        ApiData.getGudang(page, pencrian, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> listData) {
                if (page == 1)
                    gudangList.clear();

                gudangList.addAll(listData);

                if (gudangAdapter != null)
                    gudangAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page for the first group list, with the same rules: page 1 replaces and later
     * pages append.
     */
    public void getKelompok1(int page, String pencrian) {
        ApiData.getKelompok1(page, pencrian, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> listData) {
                if (page == 1)
                    kelompok1List.clear();

                kelompok1List.addAll(listData);

                if (kelompok1Adapter != null)
                    kelompok1Adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page for the second group list, with the same rules: page 1 replaces and later
     * pages append.
     */
    public void getKelompok2(int page, String pencrian) {
        ApiData.getKelompok2(page, pencrian, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> listData) {
                if (page == 1)
                    kelompok2List.clear();

                kelompok2List.addAll(listData);

                if (kelompok2Adapter != null)
                    kelompok2Adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page for the third group list, with the same rules: page 1 replaces and later
     * pages append.
     */
    public void getKelompok3(int page, String pencrian) {
        ApiData.getKelompok3(page, pencrian, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> listData) {
                if (page == 1)
                    kelompok3List.clear();

                kelompok3List.addAll(listData);

                if (kelompok3Adapter != null)
                    kelompok3Adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page for the fourth group list, with the same rules: page 1 replaces and later
     * pages append.
     */
    public void getKelompok4(int page, String pencrian) {
        ApiData.getKelompok4(page, pencrian, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> listData) {
                if (page == 1)
                    kelompok4List.clear();

                kelompok4List.addAll(listData);

                if (kelompok4Adapter != null)
                    kelompok4Adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unused TextWatcher callback; the reload waits until afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Sends only the search text, with all six filter codes empty, so filters chosen in the filter
     * dialog are not applied to a typed search. Each keystroke clears the grid and starts a new
     * request, and barangCall keeps only the newest response.
     */
    @Override
    public void afterTextChanged(Editable s) {
        getBarang("","","","","","",s.toString());
    }
}
