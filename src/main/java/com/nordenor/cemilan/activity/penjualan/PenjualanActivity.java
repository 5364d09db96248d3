/*
 * Shows a grid of products for building a sales order, lets the user filter, search or scan
 * products, and adds the chosen ones to the order on the server. onCreate wires the views,
 * registers the scanner, copies the order context from the launching intent, loads the unfiltered
 * product list and fetches how many items the order already holds. getBarang rebuilds both
 * barangModels and the satuan map from each response, and drops responses that are no longer the
 * latest. The filter dialog opens six paged pickers that share one page counter and one search
 * string. Scanning a code or tapping the default button in a product's dialog calls
 * postOrderPenjualanDetail, which refreshes the item count that gates the counter button.
 */
package com.nordenor.cemilan.activity.penjualan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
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
 * Implements TextWatcher so it can listen to its own search field: every edit in etPencarian
 * reaches afterTextChanged and reloads the product grid.
 */
public class PenjualanActivity extends AppCompatActivity implements TextWatcher {
    RecyclerView recyclerView;
    CounterFab counterFab;
    /**
     * Set when the activity object is constructed, before onCreate, so toasts, dialogs, adapters
     * and API clients can all use it.
     */
    Context context = this;
    MaterialToolbar appbar;
    BarangPenjualanAdapter adapter;
    SatuanPenjualanAdapter adapterSatuan;
    /**
     * The one list handed to every BarangPenjualanAdapter; getBarang clears and refills it in
     * place instead of replacing it.
     */
    ArrayList<BarangPenjualanModel> barangModels = new ArrayList<>();
    /**
     * Sent with every product request; it stays empty unless the intent carries "noPesanan".
     */
    String priceTag = "";
    String kodePelanggan = "";
    String noPesanan = "";
    String tanggalJam = "";
    String kodeOrderPenjualan = "";
    String kodeAturanPembayaran = "";
    /**
     * The order fields declared without an initializer stay null until getData runs with a
     * "noPesanan" extra; they are passed on as extras unchanged, null included.
     */
    String hariDiskon;

    String diskonAwal;

    String hariJatuhTempo;

    String dendaKeterlambatan;

    String biayaBiayaLain = "";

    String potonganTransaksi = "";

    Button btnFilter;
    Button btnSearch;
    Button btnBarcode;
    EditText etPencarian;
    ProgressDialog progressDialog;
    /**
     * Item count last reported by the server for this order; the counter button opens the item
     * list only while it is above zero.
     */
    int jum = 0;
    /**
     * One page counter shared by all six pickers; opening a search, typing a query or dismissing a
     * picker puts it back to 1.
     */
    int page = 1;
    /** Search text of the open picker, sent along with every later page. */
    String pencarianSpinner = "";
    /**
     * The latest product request. Responses from earlier requests are ignored.
     */
    Call<ResponseBody> barangCall;
    /**
     * Unit lists per product, keyed by the "kode_barang" string of each product in a response;
     * getBarang never clears it, so entries from earlier responses stay until the same code
     * arrives again.
     */
    HashMap<String, ArrayList<SatuanPenjualanModel>> satuan = new HashMap<>();
    /**
     * Registered by setBarcode during onCreate; ActivityResult launchers have to be registered
     * before the activity reaches STARTED.
     */
    ActivityResultLauncher<ScanOptions> barcodeLauncher;
    /**
     * The six filter codes are copied from the picker fields' tags when the filter dialog's
     * continue button is tapped, and are null before that.
     */
    String kelompokBarang;
    String gudang;
    String kelompok1;
    String kelompok2;
    String kelompok3;
    String kelompok4;

    /**
     * Each picker adapter is created anew every time its picker opens and is null until then,
     * which is why the loaders check it before notifying.
     */
    SpinnerApiAdapter kelompokBarangAdapter;
    SpinnerApiAdapter gudangAdapter;
    SpinnerApiAdapter kelompok1Adapter;
    SpinnerApiAdapter kelompok2Adapter;
    SpinnerApiAdapter kelompok3Adapter;
    SpinnerApiAdapter kelompok4Adapter;
    /**
     * Owned by the activity and shared with the picker adapters; the loaders refill them in place,
     * so an open picker sees the new rows after its adapter is notified.
     */
    ArrayList<SpinnerApiModel> kelompokBarangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> gudangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok1List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok2List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok3List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok4List = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penjualan);
        recyclerView = findViewById(R.id.recyclerTransaksi);
        counterFab = findViewById(R.id.counter_fab);
        appbar = findViewById(R.id.appbar);
        btnFilter = findViewById(R.id.filter);
        btnSearch = findViewById(R.id.search);
        btnBarcode = findViewById(R.id.barcode);
        etPencarian = findViewById(R.id.pencarian);
        // Registers this activity as the watcher, so each change to the search text starts a new
        // getBarang request.
        etPencarian.addTextChangedListener(this);
        // One progress dialog is shared by getBarang, getBarangDetail and
        // postOrderPenjualanDetail; each of them dismisses it only if it is still showing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        appbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
        btnFilter.setOnClickListener(view -> dialogPenjualan());
        btnSearch.setOnClickListener(view -> showSearch());
        // The lambda reads barcodeLauncher only when the button is tapped, so it can be set up
        // later in onCreate by setBarcode.
        btnBarcode.setOnClickListener(view -> barcodeLauncher.launch(new ScanOptions()));
        counterFab.setOnClickListener(view -> {
            // jum comes from the server through getBarangDetail, so the item list opens only after
            // the count has arrived and is positive.
            if (jum > 0) {
                Intent intent = new Intent(context, ListTransaksiPenjualanActivity.class);
                intent.putExtra("kode_pelanggan", kodePelanggan);
                intent.putExtra("no_referensi", noPesanan);
                intent.putExtra("tanggal_jam", tanggalJam);
                intent.putExtra("kodeOrderPenjualan", kodeOrderPenjualan);
                intent.putExtra("kodeAturanPembayaran", kodeAturanPembayaran);
                intent.putExtra("hariDiskon", hariDiskon);
                intent.putExtra("diskonAwal", diskonAwal);
                intent.putExtra("hariJatuhTempo", hariJatuhTempo);
                intent.putExtra("dendaKeterlambatan", dendaKeterlambatan);
                intent.putExtra("biayaBiayaLain", biayaBiayaLain);
                intent.putExtra("potonganTransaksi", potonganTransaksi);

                // The order context gathered in getData is forwarded under these keys, and the
                // screen is started with request code 123.
                startActivityForResult(intent, 123);
            } else {
                Toast.makeText(context, getString(R.string.tidak_ada_barang_yang_dipilih), Toast.LENGTH_SHORT).show();
            }
        });
        // The order matters: the launcher is registered during onCreate, and getData fills
        // priceTag, kodePelanggan and kodeOrderPenjualan before the two requests below read them.
        setBarcode();
        getData();
        // Empty codes and an empty search ask for the unfiltered product list.
        getBarang("", "", "", "", "", "", "");
        getBarangDetail();
    }

    public void getData() {
        // The order context is read only when "noPesanan" is present; without it every field keeps
        // its initial value. getStringExtra returns null for any key that is absent.
        if (getIntent().hasExtra("noPesanan")) {
            priceTag = getIntent().getStringExtra("pricetag");
            noPesanan = getIntent().getStringExtra("noPesanan");
            tanggalJam = getIntent().getStringExtra("tanggal");
            kodeOrderPenjualan = getIntent().getStringExtra("kodeOrderPenjualan");
            kodeAturanPembayaran = getIntent().getStringExtra("kodeAturanPembayaran");
            hariDiskon = getIntent().getStringExtra("hariDiskon");
            diskonAwal = getIntent().getStringExtra("diskonAwal");
            hariJatuhTempo = getIntent().getStringExtra("hariJatuhTempo");
            dendaKeterlambatan = getIntent().getStringExtra("dendaKeterlambatan");
            biayaBiayaLain = getIntent().getStringExtra("biayaBiayaLain");
            potonganTransaksi = getIntent().getStringExtra("potonganTransaksi");

            try {
                // The literal text "null" counts as no customer and becomes the empty string. If
                // the extra is absent, equals throws a NullPointerException, the empty catch
                // swallows it, and kodePelanggan keeps its previous value.
                kodePelanggan = getIntent().getStringExtra("pelanggan").equals("null") ? "" : getIntent().getStringExtra("pelanggan");
            } catch (Exception e) {

            }
        }
    }

    public void setBarcode() {
        // The scan contract's callback receives null contents when the scan is cancelled without a
        // result.
        barcodeLauncher = registerForActivityResult(new ScanContract(), result -> {
            if (result.getContents() == null) {
                Toast.makeText(context, "Batal", Toast.LENGTH_LONG).show();
            } else {
                // The scanned text is sent as the product code, with an empty note.
                this.postOrderPenjualanDetail(result.getContents(), "");
            }
        });
    }

    public void setRecyclerview() {
        // A new adapter is built over the same barangModels list after every load and shown in a
        // three-column grid.
        adapter = new BarangPenjualanAdapter(context, null, barangModels);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void showSearch() {
        // Hiding the field leaves its text in place, so the search it last started still shapes
        // the grid.
        if (etPencarian.getVisibility() == View.VISIBLE) {
            etPencarian.setVisibility(View.GONE);
        } else {
            etPencarian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the product-group picker list to kelompokBarangList and loads the next page whenever
     * the list is scrolled to its end.
     */
    public void setAdapterKelompokBarang(RecyclerView rv) {
        kelompokBarangAdapter = new SpinnerApiAdapter(context, null, kelompokBarangList, "kelompokBarang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(kelompokBarangAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The remaining distance is the content below the top of the viewport minus the
                // viewport height. It reaches zero when the list is scrolled to its end: range
                // 1000, offset 400, height 600 gives 0, which loads the next page.
                int computeVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                // A list shorter than its viewport gives a negative value and counts as the end
                // too. Every scroll event that arrives at the end raises the page again.
                if (computeVertical <= 0) {
                    // This is the shared field, so the next page continues from wherever the last
                    // picker left the counter.
                    page+=1;
                    // pencarianSpinner is passed so later pages keep the query typed in the
                    // picker's search box.
                    getKelompokBarang(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same paging as the product-group picker, but over gudangList and getGudang.
     */
    public void setAdapterGudang(RecyclerView rv) {
        gudangAdapter = new SpinnerApiAdapter(context, null, gudangList, "gudang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(gudangAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int computeVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (computeVertical <= 0) {
                    page += 1;
                    getGudang(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same paging over kelompok1List and getKelompok1.
     */
    public void setAdapterKelompok1(RecyclerView rv) {
        kelompok1Adapter = new SpinnerApiAdapter(context, null, kelompok1List, "kelompok1");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(kelompok1Adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int computeVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (computeVertical <= 0) {
                    page += 1;
                    getKelompok1(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same paging over kelompok2List and getKelompok2.
     */
    public void setAdapterKelompok2(RecyclerView rv) {
        kelompok2Adapter = new SpinnerApiAdapter(context, null, kelompok2List, "kelompok2");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(kelompok2Adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int computeVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (computeVertical <= 0) {
                    page += 1;
                    getKelompok2(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same paging over kelompok3List and getKelompok3.
     */
    public void setAdapterKelompok3(RecyclerView rv) {
        kelompok3Adapter = new SpinnerApiAdapter(context, null, kelompok3List, "kelompok3");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(kelompok3Adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int computeVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (computeVertical <= 0) {
                    page += 1;
                    getKelompok3(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Same paging over kelompok4List and getKelompok4.
     */
    public void setAdapterKelompok4(RecyclerView rv) {
        kelompok4Adapter = new SpinnerApiAdapter(context, null, kelompok4List, "kelompok4");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(kelompok4Adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int computeVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (computeVertical <= 0) {
                    page += 1;
                    getKelompok4(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Opens a searchable, paged picker for the product group that is tied to the given field.
     * dialogPenjualan later reads the chosen code from that field's tag.
     */
    public void setSpinnerKelompokBarang(EditText etKelompok) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        materialAlertDialogBuilder.setView(view);
        // On dismiss the shared paging and search state is reset and the first unfiltered page is
        // reloaded, so the next picker to open starts from page 1 without a query.
        materialAlertDialogBuilder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            getKelompokBarang(1, "");
        });
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        // The adapter has to exist before the adapter calls below, and before the loader callbacks
        // can notify it of new rows.
        setAdapterKelompokBarang(recyclerView);
        kelompokBarangAdapter.setKelompokBarangText(etKelompok);
        kelompokBarangAdapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; the list is
                // already reloaded on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String pencarian = "";
                if (!s.isEmpty()) {
                    pencarian = s;
                }
                // Each keystroke restarts paging at page 1. The page-1 response clears the list,
                // so the results replace the earlier ones instead of being added to them.
                page = 1;
                pencarianSpinner = pencarian;
                getKelompokBarang(1, pencarian);
                return false;
            }
        });
    }

    /**
     * Warehouse picker with the same dialog, search and reset-on-dismiss behaviour as the
     * product-group picker.
     */
    public void setSpinnerGudang(EditText etGudang) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            getGudang(1, "");
        });
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setAdapterGudang(recyclerView);
        gudangAdapter.setGudangText(etGudang);
        gudangAdapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String pencarian = "";
                if (!s.isEmpty()) {
                    pencarian = s;
                }
                page = 1;
                pencarianSpinner = pencarian;
                getGudang(1, pencarian);
                return false;
            }
        });
    }

    /**
     * Picker for the first group level, built the same way as the product-group picker.
     */
    public void setSpinnerKelompok1(EditText etKelompok1) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            getKelompok1(1, "");
        });
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setAdapterKelompok1(recyclerView);
        kelompok1Adapter.setKelompok1Text(etKelompok1);
        kelompok1Adapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String pencarian = "";
                if (!s.isEmpty()) {
                    pencarian = s;
                }
                page = 1;
                pencarianSpinner = pencarian;
                getKelompok1(1, pencarian);
                return false;
            }
        });
    }

    /**
     * Picker for the second group level, built the same way as the product-group picker.
     */
    public void setSpinnerKelompok2(EditText etKelompok2) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            getKelompok2(1, "");
        });
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setAdapterKelompok2(recyclerView);
        kelompok2Adapter.setKelompok2Text(etKelompok2);
        kelompok2Adapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String pencarian = "";
                if (!s.isEmpty()) {
                    pencarian = s;
                }
                page = 1;
                pencarianSpinner = pencarian;
                getKelompok2(1, pencarian);
                return false;
            }
        });
    }

    /**
     * Picker for the third group level, built the same way as the product-group picker.
     */
    public void setSpinnerKelompok3(EditText etKelompok3) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            getKelompok3(1, "");
        });
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setAdapterKelompok3(recyclerView);
        kelompok3Adapter.setKelompok3Text(etKelompok3);
        kelompok3Adapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String pencarian = "";
                if (!s.isEmpty()) {
                    pencarian = s;
                }
                page = 1;
                pencarianSpinner = pencarian;
                getKelompok3(1, pencarian);
                return false;
            }
        });
    }

    /**
     * Picker for the fourth group level, built the same way as the product-group picker.
     */
    public void setSpinnerKelompok4(EditText etKelompok4) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            getKelompok4(1, "");
        });
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setAdapterKelompok4(recyclerView);
        kelompok4Adapter.setKelompok4Text(etKelompok4);
        kelompok4Adapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String pencarian = "";
                if (!s.isEmpty()) {
                    pencarian = s;
                }
                page = 1;
                pencarianSpinner = pencarian;
                getKelompok4(1, pencarian);
                return false;
            }
        });
    }

    /**
     * Shows the unit list for one product along with a default button. Nothing is shown if the
     * layout lacks either the list or the button.
     */
    public void addDialog(BarangPenjualanModel model) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_penjualan_activity, null, false);
        materialAlertDialogBuilder.setView(view);

        Button btn = view.findViewById(R.id.deff);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        if (recyclerView != null && btn != null) {
            // The unit list is looked up in satuan with model.getKodeBarang(), and
            // model.getBarang_kode() is passed along as the third argument.
            adapterSatuan(recyclerView, model.getKodeBarang(), model.getBarang_kode());
            btn.setOnClickListener(view1 -> {
                // Adds the product with an empty note. The dialog is created inline and never
                // stored, so this listener does not close it.
                postOrderPenjualanDetail(model.getBarang_kode(), "");
            });
            materialAlertDialogBuilder.create().show();

        }
    }

    public void adapterSatuan(RecyclerView recyclerView, String kode, String kodeSatuan) {
        // satuan.get returns null for a code that no response has filled, and that null goes to
        // the adapter as it is.
        adapterSatuan = new SatuanPenjualanAdapter(context, null, satuan.get(kode), kodeSatuan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapterSatuan);
    }

    /**
     * Builds the filter dialog with six picker fields; its continue button reloads the grid with
     * the chosen codes.
     */
    public void dialogPenjualan() {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_penjualan, null, false);
        materialAlertDialogBuilder.setView(view);

        EditText kelompokBarangText = view.findViewById(R.id.kelompokBarang);
        EditText gudangText = view.findViewById(R.id.gudang);
        EditText kelompok1Text = view.findViewById(R.id.kelompok1);
        EditText kelompok2Text = view.findViewById(R.id.kelompok2);
        EditText kelompok3Text = view.findViewById(R.id.kelompok3);
        EditText kelompok4Text = view.findViewById(R.id.kelompok4);
        FloatingActionButton lanjut = view.findViewById(R.id.lanjut);
        // Loads the first page of every picker list ahead of time; each page-1 response clears the
        // old contents first.
        getKelompokBarang(1, "");
        getGudang(1, "");
        getKelompok1(1, "");
        getKelompok2(1, "");
        getKelompok3(1, "");
        getKelompok4(1, "");
        // Listeners are set and the dialog is shown only if every view is found in the inflated
        // layout.
        if (kelompokBarangText != null && gudangText != null && kelompok1Text != null && kelompok2Text != null && kelompok3Text != null && kelompok4Text != null && lanjut != null) {
            // Opens the picker on finger-up and returns true, so the field's own onTouchEvent does
            // not receive that event; the down event returns false and still reaches the field.
            kelompokBarangText.setOnTouchListener((view1, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompokBarang(kelompokBarangText);
                    return true;
                }
                return false;
            });

            gudangText.setOnTouchListener((view1, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerGudang(gudangText);
                    return true;
                }
                return false;
            });

            kelompok1Text.setOnTouchListener((view1, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok1(kelompok1Text);
                    return true;
                }
                return false;
            });

            kelompok2Text.setOnTouchListener((view1, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok2(kelompok2Text);
                    return true;
                }
                return false;
            });

            kelompok3Text.setOnTouchListener((view1, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok3(kelompok3Text);
                    return true;
                }
                return false;
            });

            kelompok4Text.setOnTouchListener((view1, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok4(kelompok4Text);
                    return true;
                }
                return false;
            });
            lanjut.setOnClickListener(view1 -> {
                // A field without a tag gives an empty code, which getBarang sends as no filter
                // for that level.
                Optional.ofNullable(kelompokBarangText.getTag()).ifPresentOrElse(o -> kelompokBarang = o.toString(), () -> kelompokBarang = "");
                Optional.ofNullable(gudangText.getTag()).ifPresentOrElse(o -> gudang = o.toString(), () -> gudang = "");
                Optional.ofNullable(kelompok1Text.getTag()).ifPresentOrElse(o -> kelompok1 = o.toString(), () -> kelompok1 = "");
                Optional.ofNullable(kelompok2Text.getTag()).ifPresentOrElse(o -> kelompok2 = o.toString(), () -> kelompok2 = "");
                Optional.ofNullable(kelompok3Text.getTag()).ifPresentOrElse(o -> kelompok3 = o.toString(), () -> kelompok3 = "");
                Optional.ofNullable(kelompok4Text.getTag()).ifPresentOrElse(o -> kelompok4 = o.toString(), () -> kelompok4 = "");
                // The search text sent is empty, so any text in etPencarian is not combined with
                // these filters. The filter dialog stays open after the reload starts.
                getBarang(kelompokBarang, gudang, kelompok1, kelompok2, kelompok3, kelompok4, "");
            });
            materialAlertDialogBuilder.create().show();

        }

    }

    /**
     * Asks the server for the current order's details and shows the reported item count on the
     * counter button.
     */
    public void getBarangDetail() {
        // getStringExtra can leave this null when the intent lacks the key, so it is normalised to
        // "" before the request.
        if (kodeOrderPenjualan == null) {
            kodeOrderPenjualan = "";
        }
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getOrderPenjualanDetailTahap2(null, kodeOrderPenjualan, "1");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            try (ResponseBody body = response.body()) {
                                JSONObject object = new JSONObject(body.string());

                                // Expects the body to hold "lainnya" with a numeric "total_barang"
                                // string. A missing key or non-numeric text throws, is caught
                                // below and shows a toast, and the old count stays.
                                jum = Integer.parseInt(object.getJSONObject("lainnya").getString("total_barang"));

                                counterFab.setCount(jum);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                        Toast.makeText(context, "Gagal Mengambil Data Sebelumnya", Toast.LENGTH_SHORT).show();

                    } finally {
                        // Also closes a progress dialog left open by getBarang. A non-success
                        // response or a network failure leaves jum and the counter unchanged.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Reloads the product grid for the given filter codes and search text. priceTag and
     * kodePelanggan from getData go along with every request.
     */
    public void getBarang(String kodeKelompokBarang, String kodeGudang, String kodeKelompok1, String kodeKelompok2, String kodeKelompok3, String kodeKelompok4, String pencarian) {
        progressDialog.show();
        // The list is emptied and the adapter notified at once, so the old products vanish while
        // the request is running.
        barangModels.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getBarangOrderPenjualan(kodeKelompokBarang, kodeGudang, kodeKelompok1, kodeKelompok2, kodeKelompok3, kodeKelompok4, pencarian, priceTag, kodePelanggan);
        // Records this call as the latest one. When several requests overlap, for example one per
        // keystroke, only the last one's response is applied.
        barangCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A superseded response returns here without touching the list or the progress
                // dialog; the latest response dismisses the dialog.
                if (call != barangCall) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            try (ResponseBody body = response.body()) {
                                // Expects a JSON body shaped as {"data": {"barang": [...]}}, each
                                // product holding a "satuan" array and a "kode_barang" string.
                                JSONObject object = new JSONObject(body.string());
                                JSONObject data = object.getJSONObject("data");
                                JSONArray barang = data.getJSONArray("barang");

                                for (int index = 0; index < barang.length(); index++) {
                                    JSONObject barangObj = barang.getJSONObject(index);
                                    // Products are added one by one, so if parsing fails partway,
                                    // the items already added stay in barangModels and the grid is
                                    // not rebuilt.
                                    barangModels.add(BarangPenjualanModel.fromJSON(barangObj));
                                    for (int s = 0; s < barangObj.length(); s++) {
                                        JSONArray satuanArray = barangObj.getJSONArray("satuan");
                                        ArrayList<SatuanPenjualanModel> arrayList = new ArrayList<>();
                                        for (int i = 0; i < satuanArray.length(); i++) {
                                            SatuanPenjualanModel model = SatuanPenjualanModel.fromJSONBarang(satuanArray.getJSONObject(i));
                                            arrayList.add(model);
                                        }
                                        // Each product's unit list is stored under its
                                        // "kode_barang", replacing any list kept from an earlier
                                        // response.
                                        satuan.put(barangObj.getString("kode_barang"), arrayList);
                                    }
                                }
                                // The adapter is rebuilt only after every product has been parsed.
                                setRecyclerview();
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
                    try {
                        if (response.errorBody() != null) {
                            try (ResponseBody errorBody = response.errorBody()) {
                                // The body can only be read once
                                String errorString = errorBody.string();
                                Log.e("data", errorString);
                                JSONObject object = new JSONObject(errorString);
                                // An error response is expected to be JSON with a "message" field;
                                // any other body is caught and logged without a toast.
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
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
                // Network or conversion failures come here; unlike onResponse, this path does not
                // compare the call with barangCall.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads one page of product groups whose names match nama. The page parameter hides the shared
     * field of the same name.
     */
    public void getKelompokBarang(int page, String nama) {
        ApiData.getKelompokBarang(page, nama, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                // Page 1 replaces the list and later pages append to it: a first page of 10 rows
                // and a second page of 10 leave 20.
                if (page == 1) {
                    kelompokBarangList.clear();
                }
                kelompokBarangList.addAll(arrayList);
                // The adapter is null until the picker has been opened once, as in the early loads
                // from dialogPenjualan.
                if (kelompokBarangAdapter != null) {
                    kelompokBarangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one warehouse page; page 1 replaces gudangList and later pages append.
     */
    public void getGudang(int page, String nama) {
        ApiData.getGudang(page, nama, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1) {
                    gudangList.clear();
                }
                gudangList.addAll(arrayList);
                if (gudangAdapter != null) {
                    gudangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page for the first group level; page 1 replaces the list and later pages append.
     */
    public void getKelompok1(int page, String nama) {
        ApiData.getKelompok1(page, nama, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1) {
                    kelompok1List.clear();
                }
                kelompok1List.addAll(arrayList);
                if (kelompok1Adapter != null) {
                    kelompok1Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page for the second group level; page 1 replaces the list and later pages append.
     */
    public void getKelompok2(int page, String nama) {
        ApiData.getKelompok2(page, nama, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1) {
                    kelompok2List.clear();
                }
                kelompok2List.addAll(arrayList);
                if (kelompok2Adapter != null) {
                    kelompok2Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page for the third group level; page 1 replaces the list and later pages append.
     */
    public void getKelompok3(int page, String nama) {
        ApiData.getKelompok3(page, nama, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1) {
                    kelompok3List.clear();
                }
                kelompok3List.addAll(arrayList);
                if (kelompok3Adapter != null) {
                    kelompok3Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page for the fourth group level; page 1 replaces the list and later pages append.
     */
    public void getKelompok4(int page, String nama) {
        ApiData.getKelompok4(page, nama, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1) {
                    kelompok4List.clear();
                }
                kelompok4List.addAll(arrayList);
                if (kelompok4Adapter != null) {
                    kelompok4Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds one product, identified by the code from a scan or from a product dialog, to the order
     * on the server, along with the current kodePelanggan and the note.
     */
    public void postOrderPenjualanDetail(String kodeBarang, String catatan) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.postOrderPenjualanDetail("", kodeBarang, kodePelanggan, catatan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            try (ResponseBody body = response.body()) {
                                JSONObject object = new JSONObject(body.string());
                                // On success the body's "data" string is shown as the confirmation
                                // text.
                                Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                                // Refreshes the item count. That request runs asynchronously, so
                                // the finally below has already closed the progress dialog by the
                                // time the count arrives.
                                getBarangDetail();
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
                    try {
                        if (response.errorBody() != null) {
                            try (ResponseBody errorBody = response.errorBody()) {
                                // The body can only be read once
                                String errorString = errorBody.string();
                                Log.e("data", errorString);
                                JSONObject object = new JSONObject(errorString);
                                // An error response is expected to be JSON with a "message" field;
                                // any other body is only logged.
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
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


    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit reloads the grid with empty filter codes, so a search replaces the filters
        // chosen in the filter dialog; clearing the field brings back the full unfiltered list.
        if (editable.toString().isEmpty()) {
            getBarang("", "", "", "", "", "", "");
        } else {
            getBarang("", "", "", "", "", "", editable.toString());
        }
    }
}
