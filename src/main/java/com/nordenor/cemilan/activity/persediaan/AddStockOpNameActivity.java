/*
 * Builds a new stock opname. It fetches items from the server, filtered by a search keyword and
 * eight lookup codes, and keeps each item's adjustment rows in a map keyed by item code. Tapping
 * through an item leads from a detail dialog to an adjustment dialog, whose rows are written back
 * into that map by ubahPenyimpanan and posted for that item code by savePenyesuaianStockOpname.
 * The eight lookup lists are filled page by page and shown in searchable dialogs, and all of them
 * share one page counter and one search text, which a search restarts at page 1 and a dismiss
 * resets. The filter dialog turns the chosen lookup fields into the codes sent with every item
 * request, and the floating button opens ProsesStockOpnameActivity.
 */
package com.nordenor.cemilan.activity.persediaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.BarangAdapter;
import com.nordenor.cemilan.adapter.persediaan.StockOpNameBarangAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel;
import com.nordenor.cemilan.modelPost.PostOpnameSavePenyesuaian;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddStockOpNameActivity extends AppCompatActivity {

    MaterialToolbar toolbar;
    RecyclerView recycler;
    BarangAdapter adapterBarang;
    StockOpNameBarangAdapter adapterStock;
    ProgressDialog loading;
    /**
     * Holds the activity itself, used for dialogs, toasts, adapters and the token lookup of every
     * request.
     */
    Context context = this;
    /**
     * Lookup adapters are created anew each time their lookup dialog opens and stay null until
     * then, which is why every loader checks for null before notifying.
     */
    SpinnerApiAdapter adapterDepartemen, adapterGudang, adapterKelompokBarang, adapterSupplier, adapterKelompok1, adapterKelompok2,     adapterKelompok3, adapterKelompok4;
    /**
     * Backing lists of the lookups: a page 1 result replaces a list and later pages append to it.
     * They are filled from onCreate onward, before any dialog shows them.
     */
    ArrayList<SpinnerApiModel> departemenList = new ArrayList<>(), kelompokBarangList = new ArrayList<>(), supplierList = new ArrayList<>(),
            kelompok1List = new ArrayList<>(), kelompok2List = new ArrayList<>(), kelompok3List = new ArrayList<>(), kelompok4List = new ArrayList<>();
    /**
     * Being static, this warehouse list is one list shared by every instance of the activity and
     * outlives any single one; it is cleared and filled by the same paging rule as the other
     * lookup lists.
     */
    public static ArrayList<SpinnerApiModel> gudangList = new ArrayList<>();
    FloatingActionButton fabProses;
    /**
     * Items of the latest item response, cleared and refilled on each successful response.
     */
    ArrayList<BarangModel> barangList = new ArrayList<>();
    /**
     * Adjustment rows per item code, filled from each item's detail array and extended by the add
     * button. Entries are only put, never removed, so a code missing from a newer result keeps its
     * older rows.
     */
    HashMap<String, ArrayList<StockOpNameBarangModel>> detailList = new HashMap<>();
    /**
     * Filter codes sent with every item request, where an empty string means no filter for that
     * lookup. They are cleared when the filter dialog opens and set from the field tags when its
     * button is pressed.
     */
    String kodeDepartemen = "", kodeGudang = "", kodeKelompokBarang = "", kodePemasok = "", kodeKelompok1 = "", kode_kelompok2 = "", kode_kelompok3 = "", kode_kelompok4 = "";
    /**
     * One page counter serves all eight lookups: it holds the last page requested by whichever
     * lookup dialog scrolled, and a search or a dismiss puts it back to 1.
     */
    int page = 1;
    /** Search text of the open lookup, sent along with every later page. */
    String pencarianSpinner;
    /**
     * Latest item request, kept so that the next request can cancel it.
     */
    Call<ResponseBody> stockOpnameCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stok_op_name);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recycler = findViewById(R.id.recycler);
        fabProses = findViewById(R.id.proses);

        // Created once and reused by every request, so it has to exist before the first load below
        // starts.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        // Opens the process screen with a plain intent that carries no extras from this screen.
        fabProses.setOnClickListener(v -> startActivity(new Intent(context, ProsesStockOpnameActivity.class)));
        // The first item load runs with an empty keyword and the empty filter codes set by the
        // field initializers.
        getStockOpnameBuatBaru("");
        // Page 1 of each lookup is loaded up front so the lists already hold data when a filter
        // field is tapped; no lookup adapter exists yet, so only the lists are filled.
        getDepartement(1, null);
        getGudang(1, null);
        getKelompokBarang(1, null);
        getSupplier(1, null);
        getKelompok1(1, null);
        getKelompok2(1, null);
        getKelompok3(1, null);
        getKelompok4(1, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);

        MenuItem item = menu.findItem(R.id.filter);
        MenuItem searchViewItem = menu.findItem(R.id.search);
        // The search widget is configured only when the menu item supplies an action view.
        SearchView searchV = (SearchView) searchViewItem.getActionView();
        if (searchV != null) {
            // Reaches the SearchView's inner text field by its id so that both the typed text and
            // the hint are drawn white.
            EditText txt = searchV.findViewById(com.chinalwb.are.R.id.search_src_text);
            txt.setTextColor(Color.WHITE);
            txt.setHintTextColor(Color.WHITE);
            searchV.setQueryHint("Cari...  ");
            searchV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Sends a new request on every keystroke. Each new request cancels the
                    // previous one, so only the latest result decides the list shown.
                    getStockOpnameBuatBaru(s.isEmpty() ? "" : s);
                    return false;
                }
            });
        }

        // Tapping the filter item opens the filter dialog; returning true marks the click as
        // handled.
        item.setOnMenuItemClickListener(menuItem -> {
            dialogFilter();
            return true;
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies one adjustment row from its view holder into the row model stored at that position
     * under kodeBarang, so the map holds what the user typed before it is posted.
     */
    public void ubahPenyimpanan(int position, StockOpNameBarangAdapter.ViewHolder holder, String kodeBarang){
        try {
            // Writes the row's current field values back into the stored model. A missing key, a
            // position outside the list or an untagged warehouse spinner throws before any field
            // is written, and the catch then logs it and shows a message.
            StockOpNameBarangModel model = Objects.requireNonNull(detailList.get(kodeBarang)).get(position);
            // The warehouse code is read from the spinner's tag, not from its shown text.
            model.setKode_gudang(holder.spGudang.getTag().toString());
            model.setSerial(holder.etKodeLotSerial.getText().toString());
            model.setKadaluarsa(holder.etTglKadaluarsa.getText().toString());
            model.setJumlah(holder.etKuantitasUnit.getText().toString());
            // Puts the same model back at its index, so the list length does not change.
            Objects.requireNonNull(detailList.get(kodeBarang)).set(position, model);
        }catch (Exception e){
            Fungsi.log(e);
            Toast.makeText(context, "Perubahan gagal disimpan, lengkapi data gudang", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the filter dialog with eight lookup fields: tapping a field opens its searchable
     * lookup, and the button applies the chosen codes to a fresh item load.
     */
    public void dialogFilter() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_filter_8, null, false);

        builder.setView(v);
        EditText etDepartemen= v.findViewById(R.id.departemen);
        EditText etGudang= v.findViewById(R.id.gudang);
        EditText etKelompokBarang = v.findViewById(R.id.kelompokBarang);
        EditText etSupplier= v.findViewById(R.id.supplier);
        EditText etKelompok1= v.findViewById(R.id.kelompok1);
        EditText etKelompok2= v.findViewById(R.id.kelompok2);
        EditText etKelompok3= v.findViewById(R.id.kelompok3);
        EditText etKelompok4= v.findViewById(R.id.kelompok4);
        FloatingActionButton btnLanjut = v.findViewById(R.id.lanjut);

        // All eight codes are cleared as soon as the dialog opens, so if it is closed without
        // pressing the button the next item request, such as one typed in the toolbar search, runs
        // unfiltered.
        kodeDepartemen = "";
        kodeGudang = "";
        kodeKelompokBarang = "";
        kodePemasok = "";
        kodeKelompok1 = "";
        kode_kelompok2 = "";
        kode_kelompok3 = "";
        kode_kelompok4 = "";

        // If the layout lacks any of these views the dialog is never shown, and the codes stay
        // cleared.
        if (
            etDepartemen != null && etGudang != null && etKelompokBarang != null && etSupplier != null && etKelompok1 != null && etKelompok2 != null &&
            etKelompok3 != null && etKelompok4 != null && btnLanjut != null
        ) {
            // Only the release of a touch opens the lookup; returning true consumes that event, so
            // the field does not also act on it.
            etDepartemen.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerDepartemen(etDepartemen);
                    return true;
                }
                return false;
            });

            etGudang.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerGudang(etGudang);
                    return true;
                }
                return false;
            });

            etKelompokBarang.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerKelompokBarang(etKelompokBarang);
                    return true;
                }
                return false;
            });

            etSupplier.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerSupplier(etSupplier);
                    return true;
                }
                return false;
            });

            // The four group fields open their lookup on release too, but return false, so the
            // touch is also passed on to the field itself.
            etKelompok1.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerKelompok1(etKelompok1);
                }
                return false;
            });

            etKelompok2.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerKelompok2(etKelompok2);
                }
                return false;
            });

            etKelompok3.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerKelompok3(etKelompok3);
                }
                return false;
            });

            etKelompok4.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    spinnerKelompok4(etKelompok4);
                }
                return false;
            });

            // Reading the tags on press, not on selection, means the codes reflect whatever each
            // field holds when the button is pressed.
            btnLanjut.setOnClickListener(v1 -> {
                // A field with no tag yields an empty code, meaning no filter for that lookup.
                kodeDepartemen = etDepartemen.getTag() == null ? "" : etDepartemen.getTag().toString();
                kodeGudang = etGudang.getTag() == null ? "" : etGudang.getTag().toString();
                kodeKelompokBarang = etKelompokBarang.getTag() == null ? "" : etKelompokBarang.getTag().toString();
                kodePemasok = etSupplier.getTag() == null ? "" : etSupplier.getTag().toString();
                kodeKelompok1 = etKelompok1.getTag() == null ? "" : etKelompok1.getTag().toString();
                kode_kelompok2 = etKelompok2.getTag() == null ? "" : etKelompok2.getTag().toString();
                kode_kelompok3 = etKelompok3.getTag() == null ? "" : etKelompok3.getTag().toString();
                kode_kelompok4 = etKelompok4.getTag() == null ? "" : etKelompok4.getTag().toString();
                // Reloads the items with an empty keyword, so any text typed in the toolbar search
                // is not sent with this load.
                getStockOpnameBuatBaru("");
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Builds a new item adapter over barangList and attaches it, replacing any earlier one; it
     * runs after every successful item response.
     */
    public void recyclerBarang() {
        adapterBarang = new BarangAdapter(barangList, context, null);
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(llManager);
        recycler.setAdapter(adapterBarang);
    }

    /**
     * Attaches a new row adapter for one item, given the list stored under kodeBarang, which is
     * null when the map has no entry for that code. adapterStock then refers to this dialog's
     * adapter.
     */
    public void recyclerPenyimpan(RecyclerView recycler1, String kodeBarang) {
        adapterStock = new StockOpNameBarangAdapter(context, detailList.get(kodeBarang), kodeBarang);
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setLayoutManager(llManager);
        recycler1.setAdapter(adapterStock);
    }

    /**
     * Sets up the department lookup list with a new adapter over departemenList and pages it on
     * scroll.
     */
    public void recyclerViewDepartemen(RecyclerView recycler1) {
        adapterDepartemen = new SpinnerApiAdapter(context, null, departemenList, "departement");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setLayoutManager(llManager);
        recycler1.setAdapter(adapterDepartemen);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the list is scrolled to its end. The remaining
                // scroll distance is range minus offset minus height: with range 1200, offset 600
                // and height 600 it is 0, so the next page is requested. Each qualifying scroll
                // event raises the shared page counter again.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0){
                    page++;
                    // Later pages carry the open lookup's search text, so a search keeps its
                    // filter while scrolling.
                    getDepartement(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Sets up the warehouse lookup list over the static gudangList.
     */
    public void recyclerViewGudang(RecyclerView recycler1) {
        adapterGudang = new SpinnerApiAdapter(context, null, gudangList, "gudang");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setLayoutManager(llManager);
        recycler1.setAdapter(adapterGudang);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list test as the department lookup. A list shorter than the view
                // also passes it: range 400, offset 0 and height 600 give minus 200, so the next
                // page is requested once a scroll event arrives.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0){
                    page++;
                    getGudang(page, pencarianSpinner);
                }
            }
        });
        // Asks the new adapter to redraw from the current contents of gudangList.
        adapterGudang.notifyDataSetChanged();
    }

    /**
     * Item-group lookup list over kelompokBarangList; scrolling to its end requests the next page
     * with the current search text.
     */
    public void recyclerViewKelompokBarang(RecyclerView recycler1) {
        adapterKelompokBarang = new SpinnerApiAdapter(context, null, kelompokBarangList, "kelompokBarang");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setLayoutManager(llManager);
        recycler1.setAdapter(adapterKelompokBarang);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page++;
                    getKelompokBarang(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Supplier lookup list over supplierList, paged on scroll like the others.
     */
    public void recyclerViewSupplier(RecyclerView recycler1) {
        adapterSupplier = new SpinnerApiAdapter(context, null, supplierList, "pemasok");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setLayoutManager(llManager);
        recycler1.setAdapter(adapterSupplier);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0){
                    page++;
                    getSupplier(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Group 1 lookup list over kelompok1List, paged on scroll like the others.
     */
    public void recyclerViewKelompok1(RecyclerView recycler1) {
        adapterKelompok1 = new SpinnerApiAdapter(context, null, kelompok1List, "kelompok1");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setLayoutManager(llManager);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setAdapter(adapterKelompok1);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page++;
                    getKelompok1(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Group 2 lookup list over kelompok2List, paged on scroll like the others.
     */
    public void recyclerViewKelompok2(RecyclerView recycler1) {
        adapterKelompok2 = new SpinnerApiAdapter(context, null, kelompok2List, "kelompok2");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setLayoutManager(llManager);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setAdapter(adapterKelompok2);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page++;
                    getKelompok2(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Group 3 lookup list over kelompok3List, paged on scroll like the others.
     */
    public void recyclerViewKelompok3(RecyclerView recycler1) {
        adapterKelompok3 = new SpinnerApiAdapter(context, null, kelompok3List, "kelompok3");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setLayoutManager(llManager);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setAdapter(adapterKelompok3);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page++;
                    getKelompok3(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Group 4 lookup list over kelompok4List, paged on scroll like the others.
     */
    public void recyclerViewKelompok4(RecyclerView recycler1) {
        adapterKelompok4 = new SpinnerApiAdapter(context, null, kelompok4List, "kelompok4");
        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler1.setLayoutManager(llManager);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        recycler1.setAdapter(adapterKelompok4);
        recycler1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page++;
                    getKelompok4(page, pencarianSpinner);
                }
            }
        });
    }

    /**
     * Shows one item's code, description, group, stock and unit in a dialog whose button opens the
     * stock adjustment for that same item.
     */
    public void dialogData(BarangModel barang) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_data_add_stock_opname, null, false);

        builder.setView(v);
        EditText etKodeBarang = v.findViewById(R.id.kodeBarang);
        EditText etDeskripsi = v.findViewById(R.id.deskripsi);
        EditText etKelompokBarang = v.findViewById(R.id.kelompokBarang);
        EditText etStok = v.findViewById(R.id.stok);
        EditText etSatuan = v.findViewById(R.id.satuan);
        Button btnPenyesuaian = v.findViewById(R.id.penyesuaian);

        // If any view is missing from the layout, nothing is shown.
        if (
            etKodeBarang != null && etDeskripsi != null && etKelompokBarang != null && etStok != null && etSatuan != null &&
            btnPenyesuaian != null
        ) {
            // The code shown here comes from getBarang_kode, while the adjustment rows are keyed
            // by getKode_barang.
            etKodeBarang.setText(barang.getBarang_kode());
            etDeskripsi.setText(barang.getDeskripsi());
            etKelompokBarang.setText(barang.getNama_kelompok_barang());
            etStok.setText(barang.getStok());
            etSatuan.setText(barang.getNama_satuan());

            // Opens the adjustment dialog on top of this one; this dialog is not dismissed here.
            btnPenyesuaian.setOnClickListener(v1 -> dialogPenyesuaianStok(barang));

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Shows the adjustment rows of one item, lets the user append empty rows and posts the item's
     * rows to the server.
     */
    public void dialogPenyesuaianStok(BarangModel barang) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_penyesuaian_stok, null, false);

        builder.setView(v);
        MaterialToolbar toolbar = v.findViewById(R.id.title);
        RecyclerView recycler1 = v.findViewById(R.id.recycler);
        Button btnTambah = v.findViewById(R.id.tambah);
        Button btnSimpan = v.findViewById(R.id.simpan);

        if (recycler1 != null && toolbar != null && btnTambah != null && btnSimpan != null) {
            // Rows are looked up by getKode_barang, which has to match the kode_barang value under
            // which the item response stored them.
            recyclerPenyimpan(recycler1, barang.getKode_barang());
            toolbar.setTitle("Penyesuaian Stok ("+barang.getDeskripsi()+")");
            btnTambah.setOnClickListener(v1 -> {
                try {
                    // Appends a row whose four constructor values are null to the stored list,
                    // then refreshes adapterStock. With no stored list for this code,
                    // requireNonNull throws and the catch leaves the dialog unchanged.
                    Objects.requireNonNull(detailList.get(barang.getKode_barang())).add(new StockOpNameBarangModel(null, null, null, null));
                    adapterStock.notifyDataSetChanged();
                }catch (Exception e){

                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
            // The save listener is set after create because it needs the created dialog in order
            // to close it when the save request answers.
            btnSimpan.setOnClickListener(v1 -> savePenyesuaianStockOpname(dialog, barang.getKode_barang()));
        }
    }

    /**
     * Opens a searchable department lookup in a dialog and gives its adapter the target field and
     * the dialog.
     */
    public void spinnerDepartemen(EditText departementT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        // On dismiss the shared counter and search text go back to their start and page 1 is
        // reloaded without search. Example: after scrolling to page 3 while searching for a,
        // dismiss leaves page 1, no search and the list refilled from page 1.
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getDepartement(page, null);
        });
        // The dialog is created and shown before the list is set up, because the adapter below is
        // handed this created dialog.
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        // Has to run before the setters below: it creates adapterDepartemen, which they call.
        recyclerViewDepartemen(recycler1);

        adapterDepartemen.setDepartementText(departementT);
        adapterDepartemen.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Always requests page 1, so the query result replaces the list. The shared page
                // counter and search text start over with it.
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                getDepartement(1, s.isEmpty() ? "" : s);
                return false;
            }
        });
    }

    /**
     * Opens a searchable warehouse lookup built the same way as the department one.
     */
    public void spinnerGudang(EditText gudangT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getGudang(page, null);
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        recyclerViewGudang(recycler1);

        // The setters follow recyclerViewGudang because that call creates adapterGudang.
        adapterGudang.setGudangText(gudangT);
        adapterGudang.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Page 1 is requested with the query. An empty query is sent as an empty string
                // but stored as null, so later pages go out with a null search.
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                getGudang(1, s.isEmpty() ? "" : s);
                return false;
            }
        });
    }

    /**
     * Opens a searchable item-group lookup built the same way as the department one.
     */
    public void spinnerKelompokBarang(EditText kelompokBarangT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        // On dismiss this lookup reloads page 1 with an empty string as search instead of null.
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getKelompokBarang(page, "");
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        recyclerViewKelompokBarang(recycler1);

        adapterKelompokBarang.setKelompokBarangText(kelompokBarangT);
        adapterKelompokBarang.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                // Here an empty query is sent as null rather than as an empty string.
                if (s.isEmpty()) {
                    getKelompokBarang(1, null);
                } else {
                    getKelompokBarang(1, s);
                }
                return false;
            }
        });
    }

    /**
     * Opens a searchable supplier lookup; its loader calls ApiData.getPemasok and the adapter
     * receives the field through setPemasokText.
     */
    public void spinnerSupplier(EditText supplierT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getSupplier(page, null);
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        recyclerViewSupplier(recycler1);

        adapterSupplier.setPemasokText(supplierT);
        adapterSupplier.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                getSupplier(1, s.isEmpty() ? "" : s);
                return false;
            }
        });
    }

    /**
     * Opens a searchable group 1 lookup built the same way as the department one.
     */
    public void spinnerKelompok1(EditText kelompokT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getKelompok1(page, null);
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        recyclerViewKelompok1(recycler1);

        adapterKelompok1.setKelompok1Text(kelompokT);
        adapterKelompok1.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                getKelompok1(1, s.isEmpty() ? "" : s);
                return false;
            }
        });
    }

    /**
     * Opens a searchable group 2 lookup built the same way as the department one.
     */
    public void spinnerKelompok2(EditText kelompokT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getKelompok2(page, null);
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        recyclerViewKelompok2(recycler1);

        adapterKelompok2.setKelompok2Text(kelompokT);
        adapterKelompok2.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                getKelompok2(1, s.isEmpty() ? "" : s);
                return false;
            }
        });
    }

    /**
     * Opens a searchable group 3 lookup built the same way as the department one.
     */
    public void spinnerKelompok3(EditText kelompokT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getKelompok3(page, null);
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        recyclerViewKelompok3(recycler1);

        adapterKelompok3.setKelompok3Text(kelompokT);
        adapterKelompok3.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                getKelompok3(1, s.isEmpty() ? "" : s);
                return false;
            }
        });
    }

    /**
     * Opens a searchable group 4 lookup built the same way as the department one.
     */
    public void spinnerKelompok4(EditText kelompokT) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(v);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            pencarianSpinner = null;
            getKelompok4(page, null);
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView recycler1 = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        recyclerViewKelompok4(recycler1);

        adapterKelompok4.setKelompok4Text(kelompokT);
        adapterKelompok4.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                page = 1;
                pencarianSpinner = s.isEmpty() ? null : s;
                getKelompok4(1, s.isEmpty() ? "" : s);
                return false;
            }
        });
    }

    /**
     * Requests the items for the keyword and the eight current filter codes, then rebuilds
     * barangList and each item's rows in detailList from the response.
     */
    public void getStockOpnameBuatBaru(String keyword) {
        // One progress dialog is shared by all requests. A newer request cancels the older one,
        // and every dismiss is guarded by isShowing.
        loading.show();
        if (stockOpnameCall != null) stockOpnameCall.cancel();
        // The codes are read when the call is built, so filters changed afterwards do not affect a
        // request already sent.
        stockOpnameCall = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getStockOpNameBuatBaru(
            keyword, kodeDepartemen, kodeGudang, kodeKelompokBarang, kodePemasok, kodeKelompok1, kode_kelompok2, kode_kelompok3,
            kode_kelompok4
        );
        stockOpnameCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful status is parsed for data; any other status reads message from the
                // error body and shows it.
                if (response.isSuccessful()) {
                    try(ResponseBody body = response.body()) {
                        if (body != null) {
                            // The whole body is read into one string; the try-with-resources
                            // closes the body afterwards.
                            JSONObject object = new JSONObject(body.string());
                            JSONArray array = object.getJSONArray("data");
                            JSONObject obj;
                            ArrayList<StockOpNameBarangModel> detail;
                            // each response replaces the previous result list
                            barangList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                obj = array.getJSONObject(i);
                                // fromJSONObject2 builds the list entry, and the same object's
                                // detail array becomes that item's rows.
                                barangList.add(BarangModel.fromJSONObject2(obj));
                                detail = new ArrayList<>();
                                JSONArray arr = obj.getJSONArray("detail");
                                for (int j = 0; j < arr.length(); j++) {
                                    detail.add(StockOpNameBarangModel.fromJSON(arr.getJSONObject(j)));
                                }
                                // Rows are stored under the object's kode_barang; a code that
                                // occurs twice in one response keeps only the rows of its last
                                // occurrence.
                                detailList.put(obj.getString("kode_barang"), detail);
                            }
                            if (adapterBarang != null) {
                                adapterBarang.notifyDataSetChanged();
                            }
                            // The old adapter is notified and then replaced by a new one, so the
                            // list shown is built from the refilled barangList.
                            recyclerBarang();
                        }
                    } catch (Exception e) {
                        // A parse error partway through leaves barangList holding only the items
                        // read so far, and the list view is not rebuilt.
                        Fungsi.log(e);
                    } finally {
                        // Runs whatever the parse outcome, so the loading dialog does not stay up
                        // after a bad body.
                        if (loading.isShowing()) loading.dismiss();
                    }
                } else {
                    try(ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call is one replaced by a newer request: it returns without
                // dismissing, so the loading dialog stays for the newer request, and no connection
                // message is shown.
                if (call.isCanceled()) return;
                Fungsi.log(t);
                if (loading.isShowing()) loading.dismiss();
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the item code with its stored rows as PostOpnameSavePenyesuaian and closes the
     * adjustment dialog once the server answers.
     */
    public void savePenyesuaianStockOpname(Dialog dialog_, String kodeBarang) {
        loading.show();
        // The rows sent are those in detailList at this moment, so edits count only once they have
        // passed through ubahPenyimpanan; with no entry for the code the list passed is null.
        PostOpnameSavePenyesuaian model = new PostOpnameSavePenyesuaian(kodeBarang, detailList.get(kodeBarang));
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).stockOpnameSavePenyesuaian(model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            // On success the server's data field is shown as the message text.
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                        // The adjustment dialog is closed on both success and server error, after
                        // the loading dialog.
                        dialog_.dismiss();
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                        dialog_.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the loading dialog closes; the adjustment dialog stays
                // open with its rows.
                Fungsi.log(t);
                if (loading.isShowing()) loading.dismiss();
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one department page through ApiData. Inside the callback page is this method's
     * parameter, not the field, so page 1 replaces the list and later pages append: 10 rows from
     * page 1 and then 10 from page 2 give 20. A failure shows the message and leaves the list as
     * it was.
     */
    public void getDepartement(int page, String search) {
        ApiData.getDepartement(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) departemenList.clear();
                departemenList.addAll(list);
                if (adapterDepartemen != null) {
                    adapterDepartemen.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule for warehouses, applied to the static gudangList.
     */
    public void getGudang(int page, String search) {
        ApiData.getGudang(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) gudangList.clear();
                gudangList.addAll(list);
                if (adapterGudang != null) {
                    adapterGudang.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule for item groups over kelompokBarangList.
     */
    public void getKelompokBarang(int page, String search) {
        ApiData.getKelompokBarang(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) kelompokBarangList.clear();
                kelompokBarangList.addAll(list);
                if (adapterKelompokBarang != null) {
                    adapterKelompokBarang.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule for suppliers, fetched with ApiData.getPemasok.
     */
    public void getSupplier(int page, String search) {
        ApiData.getPemasok(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) supplierList.clear();
                supplierList.addAll(list);
                if (adapterSupplier != null) {
                    adapterSupplier.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule for group 1 over kelompok1List.
     */
    public void getKelompok1(int page, String search) {
        ApiData.getKelompok1(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) kelompok1List.clear();
                kelompok1List.addAll(list);
                if (adapterKelompok1 != null) {
                    adapterKelompok1.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule for group 2 over kelompok2List.
     */
    public void getKelompok2(int page, String search) {
        ApiData.getKelompok2(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) kelompok2List.clear();
                kelompok2List.addAll(list);
                if (adapterKelompok2 != null) {
                    adapterKelompok2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule for group 3 over kelompok3List.
     */
    public void getKelompok3(int page, String search) {
        ApiData.getKelompok3(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) kelompok3List.clear();
                kelompok3List.addAll(list);
                if (adapterKelompok3 != null) {
                    adapterKelompok3.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule for group 4 over kelompok4List.
     */
    public void getKelompok4(int page, String search) {
        ApiData.getKelompok4(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (page == 1) kelompok4List.clear();
                kelompok4List.addAll(list);
                if (adapterKelompok4 != null) {
                    adapterKelompok4.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
