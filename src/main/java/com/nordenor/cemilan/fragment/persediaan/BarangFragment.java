/*
 * Shows a grid of items loaded from the server and lets the user search them, filter them, and act
 * on a single item. getListBarang fills barangModelList and rebuilds the grid. Search text,
 * pull-to-refresh, the filter dialog and returns from started activities all lead back to that
 * method. The filter dialog opens four searchable, paged picker dialogs, and all four share the
 * page and kataPencarian fields. A per-item dialog starts edit activities with request code 100,
 * deletes the item, updates its stock allocation or lists its history. latestCall makes sure only
 * the newest list request changes the grid.
 */
package com.nordenor.cemilan.fragment.persediaan;

import static android.app.Activity.RESULT_OK;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.HargaJualPelangganBarangActivity;
import com.nordenor.cemilan.activity.persediaan.UbahPersediaanActivity;
import com.nordenor.cemilan.activity.persediaan.selected.MainFragment;
import com.nordenor.cemilan.adapter.persediaan.BarangAdapter;
import com.nordenor.cemilan.adapter.persediaan.BarangRiwayatAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.nordenor.cemilan.model.persediaan.BarangRiwayatModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Optional;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the item grid, its filter state and every dialog opened from it. The context
 * field is set in onAttach and cleared in onDetach, so every method that uses it needs the
 * fragment to be attached.
 */
public class BarangFragment extends Fragment {
    BarangAdapter barangAdapter;
    RecyclerView recyclerView;
    LinearLayout linearLayout;
    FloatingActionButton fab;
    TextView tvCheckData;
    private SwipeRefreshLayout swipeContainer;

    /**
     * A single list instance kept for the fragment's lifetime. getListBarang clears and refills
     * it, and each new BarangAdapter is built on it.
     */
    final ArrayList<BarangModel> barangModelList = new ArrayList<>();
    Context context;
    ProgressDialog progressDialog;
    Bundle bundle;
    /**
     * Mode read from the fragment arguments in getTipe. Only "1" changes the layout, and any other
     * value, including a missing one, keeps the default views.
     */
    String tipe = "0";

    /**
     * Backing lists for the four picker dialogs. A first-page result replaces the list's contents,
     * and any later page is appended to them.
     */
    ArrayList<SpinnerApiModel> departemenList = new ArrayList<>();
    ArrayList<SpinnerApiModel> gudangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompokBarangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> supplierList = new ArrayList<>();

    /**
     * Last chosen filter values, sent by the filter dialog's confirm button. stok is written by
     * the stock spinner, and the other four are read from field tags when the user confirms.
     */
    String departemen, gudang, kelompokBarang, supplier, stok;

    SpinnerApiAdapter departemenAdapter, gudangAdapter, kelompokBarangAdapter, supplierAdapter;

    /**
     * Parallel lists for the stock spinner. The label at index i pairs with the request value at
     * the same index in valueStok.
     */
    ArrayList<String> keyStok = new ArrayList<>();
    ArrayList<String> valueStok = new ArrayList<>();

    /**
     * Rows for the history dialog. getBarangRiwayat clears this list before each request, so only
     * one item's history is held at a time.
     */
    ArrayList<BarangRiwayatModel> riwayatList = new ArrayList<>();
    /**
     * Page counter shared by all four picker dialogs. Opening or dismissing a picker, or typing in
     * its search box, resets it to 1. Scrolling to the bottom of any picker's list raises it.
     */
    int page =1;
    String kataPencarian = "";
    /**
     * Holds the most recently started list request. Callbacks compare their own call against it
     * and ignore responses that a newer search or filter has replaced.
     */
    Call<ResponseBody> latestCall;

    /**
     * Binds the views, wires the add button and pull-to-refresh, and then starts the unfiltered
     * list load plus the first page of each picker list.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barang, container, false);

        recyclerView = view.findViewById(R.id.recyclerDBarang);
        linearLayout = view.findViewById(R.id.pembeliaan);
        fab = view.findViewById(R.id.fab_dbarang);
        tvCheckData = view.findViewById(R.id.data);
        swipeContainer = view.findViewById(R.id.swipeDBarang);
        // The ProgressDialog needs a Context. The fragment lifecycle runs onAttach before
        // onCreateView, so the context field is already set here.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // Request code 100 is the one onActivityResult checks, so a RESULT_OK return from this
        // activity reloads the grid.
        fab.setOnClickListener(view12 -> {
            Intent intent = new Intent(context, MainFragment.class);
            startActivityForResult(intent, 100);
        });

        // The swipe spinner is stopped at once because getListBarang shows its own progress
        // dialog. A refresh always reloads with every filter cleared.
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(false);
            getListBarang("", "", "","","","");
        });

        getListBarang("", "", "","","","");

        // The picker adapters do not exist yet, so these calls only fill the backing lists. Each
        // onSuccess skips notifyDataSetChanged while its adapter is null.
        getDepartemen(1,"");

        getGudang(1,"");

        getKelompokBarang(1,"");

        getPemasok(1,"");

        // Must run after fab and linearLayout are bound, because getTipe changes their visibility.
        getTipe();
        // Without this flag the fragment would never receive onCreateOptionsMenu, so the search
        // and filter items would not appear.
        setHasOptionsMenu(true);


        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Clearing context lets the asynchronous callbacks tell that the fragment has left its
     * activity. The failure toasts and the post-delete reload test for null before using it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK triggers the reload. The add, edit, stock-change
        // and customer-price launches all use that code.
        if (requestCode == 100 && resultCode == RESULT_OK){
            getListBarang("", "", "","","","");
        }
    }

    /**
     * Adds the search and filter menu items. A search box with no action view ends setup early,
     * and in that case the filter item gets no click listener either.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem item = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);


        SearchView searchView = (SearchView) item.getActionView();
        if (searchView == null) {
            return;
        }

        // The search box's inner text field is recoloured white for both the typed text and the
        // hint.
        EditText searchEditext = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        searchEditext.setTextColor(Color.WHITE);
        searchEditext.setHintTextColor(Color.WHITE);


        searchView.setQueryHint("Cari...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a new request with the filters empty. latestCall ensures
                // a slower earlier response cannot overwrite the grid. The ternary hands on the
                // text as it stands, empty or not.
                getListBarang(newText.isEmpty() ? "" : newText,"","","","","");

                return false;
            }
        });

        // Returning false leaves the menu item click unconsumed after the filter dialog has been
        // opened.
        filter.setOnMenuItemClickListener(menuItem -> {
            dialog_filter();
            return false;
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Applies the fragment's mode. When the argument "tipe" equals "1", the add button is hidden
     * and linearLayout is shown. A missing key gives null, which the null check treats like any
     * other mode.
     */
    public void getTipe(){
        try {
            // MenuActivity.imageButton is a static field. Any exception raised by touching it,
            // such as a NullPointerException when it is unset, is logged and does not stop the
            // mode check below.
            MenuActivity.imageButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Fungsi.log(e);
        }

        // Arguments are read only once. A bundle stored earlier is reused on later calls.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            tipe = bundle.getString("tipe");
        }

        if (tipe != null && tipe.equals("1")) {
            fab.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter over barangModelList after every successful load, rather than notifying
     * the existing one. The grid has three columns, and the adapter receives this fragment as well
     * as the list.
     */
    public void setRecyclerViewBarang(){
        barangAdapter = new BarangAdapter(barangModelList, context,this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(barangAdapter);
    }

    /**
     * Binds the departemen picker list and adds paging. Each scroll event that finds the list at
     * its end raises the shared page and asks for that page with the current keyword.
     */
    public void setAdapterDepartemen(RecyclerView rv){
        departemenAdapter = new SpinnerApiAdapter(context, this,departemenList, "departement");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(departemenAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The remaining scrollable distance is the total range minus the offset minus the
                // visible height. For example, a range of 1200 with an offset of 700 and a height
                // of 500 gives 0, so the next page is requested. Any positive value means rows are
                // still below the viewport.
                final int val = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (val <= 0) {
                    // This runs on every onScrolled call that finds the list at its end, so
                    // several events at the bottom raise page several times.
                    page++;
                    getDepartemen(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging pattern as setAdapterDepartemen, using gudangList and getGudang with the shared
     * page and keyword.
     */
    public void setAdapterGudang(RecyclerView rv){
        gudangAdapter = new SpinnerApiAdapter(context,this, gudangList, "gudang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(gudangAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int val = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (val <= 0) {
                    page++;
                    getGudang(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging pattern as setAdapterDepartemen, using kelompokBarangList and getKelompokBarang.
     */
    public void setAdapterKelompokBarang(RecyclerView rv){
        kelompokBarangAdapter = new SpinnerApiAdapter(context, this,kelompokBarangList, "kelompokBarang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(kelompokBarangAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int val = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (val <= 0) {
                    page++;
                    getKelompokBarang(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging pattern as setAdapterDepartemen, using supplierList and getPemasok.
     */
    public void setAdapterSupplier(RecyclerView rv){
        supplierAdapter = new SpinnerApiAdapter(context, this,supplierList, "pemasok");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(supplierAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int val = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if (val <= 0) {
                    page++;
                    getPemasok(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Opens a searchable, paged picker for departemen. The adapter receives the target EditText
     * and this dialog, so the selection can be written back and the dialog closed from the
     * adapter.
     */
    public void setSpinnerDepartemen(EditText departement){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_proses_penggajian, null);
        dialog.setView(v);

        // Dismissing resets the shared page and keyword, then reloads the first unfiltered page.
        // The next picker opened, of any kind, therefore starts from page 1.
        dialog.setOnDismissListener(dialogInterface -> {
            page = 1;
            kataPencarian = "";
            getDepartemen(1,"");
        });

        AlertDialog d = dialog.create();
        d.show();

        RecyclerView recyclerView = v.findViewById(R.id.kodeAkun);
        SearchView searchView = v.findViewById(R.id.search);

        // The dialog has to be shown before its adapter is bound, because the adapter is then
        // handed the created AlertDialog.
        setAdapterDepartemen(recyclerView);
        departemenAdapter.setDepartementText(departement);
        departemenAdapter.setDialog(d);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A new search starts again at page 1. The getDepartemen callback clears the list
                // for page 1, so results from different keywords are not mixed.
                page = 1;
                kataPencarian = newText;
                getDepartemen(1, kataPencarian);
                return false;
            }
        });
    }

    /**
     * Same flow as setSpinnerDepartemen for gudang, reusing the same dialog layout and the shared
     * page and keyword.
     */
    public void setSpinnerGudang(EditText gudangText){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_proses_penggajian, null);
        dialog.setView(v);

        dialog.setOnDismissListener(dialogInterface -> {
            page = 1;
            kataPencarian = "";
            getGudang(1,"");
        });

        AlertDialog d = dialog.create();
        d.show();

        RecyclerView recyclerView = v.findViewById(R.id.kodeAkun);
        SearchView searchView = v.findViewById(R.id.search);

        setAdapterGudang(recyclerView);
        gudangAdapter.setGudangText(gudangText);
        gudangAdapter.setDialog(d);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 1;
                kataPencarian = newText;
                getGudang(1, kataPencarian);
                return false;
            }
        });
    }

    /**
     * Same flow as setSpinnerDepartemen for kelompokBarang, writing the choice to kelompokText.
     */
    public void setSpinnerKelompokBarang(EditText kelompokText){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_proses_penggajian, null);
        dialog.setView(v);

        dialog.setOnDismissListener(dialogInterface -> {
            page = 1;
            kataPencarian = "";
            getKelompokBarang(1,"");
        });

        AlertDialog d = dialog.create();
        d.show();

        RecyclerView recyclerView = v.findViewById(R.id.kodeAkun);
        SearchView searchView = v.findViewById(R.id.search);

        setAdapterKelompokBarang(recyclerView);
        kelompokBarangAdapter.setKelompokBarangText(kelompokText);
        kelompokBarangAdapter.setDialog(d);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                page = 1;
                kataPencarian = newText;
                getKelompokBarang(1, kataPencarian);
                return false;
            }
        });
    }

    /**
     * Same flow as setSpinnerDepartemen for the supplier picker, using getPemasok for loading.
     */
    public void setSpinnerSupplier(EditText supplierText){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_proses_penggajian, null);
        dialog.setView(v);

        dialog.setOnDismissListener(dialogInterface -> {
            page = 1;
            kataPencarian = "";
            getPemasok(1,"");
        });

        AlertDialog d = dialog.create();
        d.show();

        RecyclerView recyclerView = v.findViewById(R.id.kodeAkun);
        SearchView searchView = v.findViewById(R.id.search);

        setAdapterSupplier(recyclerView);
        supplierAdapter.setPemasokText(supplierText);
        supplierAdapter.setDialog(d);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 1;
                kataPencarian = newText;
                getPemasok(1, kataPencarian);
                return false;
            }
        });
    }

    /**
     * Fills the stock spinner with fixed labels and preselects the value stored in stok, so
     * reopening the filter dialog shows the previous choice.
     */
    public void setSpinnerStok(Spinner spinnerStok){
        // Both lists are cleared first. Each call to dialog_filter calls this method again, and
        // without the clear the entries would repeat.
        keyStok.clear();
        valueStok.clear();

        keyStok.add("Pilih Stok");
        keyStok.add("Tersedia");
        keyStok.add("Habis");
        keyStok.add("Mencapai Stok Minimal");
        keyStok.add("Mencapat Stok Minimal Atau Habis");

        // The five values line up by index with the five labels above. For example, index 2 pairs
        // the label "Habis" with the value "habis".
        valueStok.add("");
        valueStok.add("tersedia");
        valueStok.add("habis");
        valueStok.add("minimal");
        valueStok.add("minimal_habis");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, keyStok);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueStok);


        // The position is looked up in the values list, not the labels. A stok of "minimal" gives
        // position 3, which selects the label "Mencapai Stok Minimal".
        int spinnerPosition = arrayAdapter.getPosition(stok);
        spinnerStok.setAdapter(adapter);
        spinnerStok.setSelection(spinnerPosition);
        spinnerStok.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the chosen label back to its request value by the same index.
                stok = valueStok.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Builds the filter form. Each text field opens its picker on touch, and the confirm button
     * reloads the list with the chosen filters and an empty search term. If the layout lacks any
     * expected view, no dialog is shown.
     */
    public void dialog_filter(){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_filter_barang, null, false);
        dialog.setView(v);
        EditText departemenText = v.findViewById(R.id.departemen);
        EditText gudangText = v.findViewById(R.id.gudang);
        EditText kelompokBarangText = v.findViewById(R.id.kelompokBarang);
        EditText supplierText = v.findViewById(R.id.supplier);
        Spinner spinnerStok = v.findViewById(R.id.stok);
        FloatingActionButton lanjut = v.findViewById(R.id.lanjut);

        if (departemenText == null || gudangText == null || kelompokBarangText == null || supplierText == null || lanjut == null || spinnerStok == null){
            return;
        }



        // The picker opens only on ACTION_UP, so a single tap opens one dialog. Returning true
        // consumes the release event.
        departemenText.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerDepartemen(departemenText);
                return true;
            }
            return false;
        });

        gudangText.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerGudang(gudangText);
                return true;
            }
            return false;
        });

        kelompokBarangText.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompokBarang(kelompokBarangText);
                return true;
            }
            return false;
        });

        supplierText.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerSupplier(supplierText);
                return true;
            }
            return false;
        });

        // Called before the dialog is created, so the spinner already holds the labels and the
        // stored stok when it first appears.
        setSpinnerStok(spinnerStok);

        // Each picked value is read from the field's tag. A field without a tag sends an empty
        // string, which means no filter for it. Optional.ifPresentOrElse is the Java 9 API.
        lanjut.setOnClickListener(view -> {
            Optional.ofNullable(kelompokBarangText.getTag())
                    .ifPresentOrElse(o -> kelompokBarang = o.toString(), () -> kelompokBarang = "");

            Optional.ofNullable(gudangText.getTag())
                    .ifPresentOrElse(o -> gudang = o.toString(), () -> gudang = "");

            Optional.ofNullable(departemenText.getTag())
                    .ifPresentOrElse(o -> departemen = o.toString(), () -> departemen = "");

            Optional.ofNullable(supplierText.getTag())
                    .ifPresentOrElse(o -> supplier = o.toString(), () -> supplier = "");

            getListBarang("", departemen, gudang, kelompokBarang, supplier, stok);
        });

        // The filter dialog stays open after confirming, because the click listener does not
        // dismiss it.
        AlertDialog d= dialog.create();
        d.show();
    }

    /**
     * Action menu for one item. The edit, stock-change and customer-price actions close this
     * dialog and start activities with request code 100. The allocation and history actions open a
     * nested dialog and leave this one open.
     */
    public void dialogBarang(String idBarang, BarangModel barangModel){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_pilih_dibarang, null, false);
        dialog.setView(v);

        Button ubahData = v.findViewById(R.id.ubahData);
        Button hapusData = v.findViewById(R.id.hapusData);
        Button hargaJualPelangganData = v.findViewById(R.id.hargaJualPelanggan);
        Button alokasiStok = v.findViewById(R.id.alokasiStok);
        Button ubahPersediaan = v.findViewById(R.id.ubahPersediaan);
        Button riwayatPersediaan = v.findViewById(R.id.riwayatPersediaan);

        // If the layout lacks any of the six buttons, the method returns without showing anything.
        if (ubahData == null || hapusData == null || hargaJualPelangganData == null || alokasiStok == null || ubahPersediaan == null || riwayatPersediaan == null){
            return;
        }
        AlertDialog d = dialog.create();

        // The listeners capture d, so the AlertDialog is created before they are set and shown
        // only after all of them are wired.
        alokasiStok.setOnClickListener(view -> {
            dialogAlokasiStok(barangModel);
        });

        ubahPersediaan.setOnClickListener(view -> {
            d.dismiss();
            Intent intent = new Intent(context, UbahPersediaanActivity.class);
            intent.putExtra("data", barangModel);
            startActivityForResult(intent, 100);
        });

        riwayatPersediaan.setOnClickListener(view -> {
            dialogBarangRiwayat(barangModel);
        });

        ubahData.setOnClickListener(view -> {
            d.dismiss();
            Intent intent = new Intent(context, MainFragment.class);
            intent.putExtra("barangModel", barangModel);
            startActivityForResult(intent, 100);
        });

        // Fungsi.dialog is given the confirmation texts and a callback. That callback closes the
        // action dialog and starts the delete.
        hapusData.setOnClickListener(view -> {
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
                d.dismiss();
                deleteBarang(idBarang);
            });
        });

        hargaJualPelangganData.setOnClickListener(view -> {
            d.dismiss();
            Intent intent = new Intent(context, HargaJualPelangganBarangActivity.class);
            intent.putExtra("barangModel", barangModel);
            startActivityForResult(intent, 100);
        });

        d.show();
    }

    /**
     * Prompts for a new stock allocation, prefilled with the item's current value and its last-set
     * time. OK sends the entered text together with a timestamp taken from the device clock.
     */
    public void dialogAlokasiStok(BarangModel barangModel){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_alokasi_stok, null);
        dialog.setView(v);

        TextView tvDeskripsi = v.findViewById(R.id.deskripsi);
        EditText etAlokasiStok = v.findViewById(R.id.alokasiStok);
        TextView tvAlokasiStokTerakhir = v.findViewById(R.id.alokasiStokTerakhir);

        String title = "Alokasi Stok (" + barangModel.getDeskripsi() + ")";
        tvDeskripsi.setText(title);
        etAlokasiStok.setText(barangModel.getAlokasi_stok());
        String terakhir = "Terakhir Ditetapkan Pada " + barangModel.getAlokasi_stok_terakhir();
        tvAlokasiStokTerakhir.setText(terakhir);

        dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            String alokasi = etAlokasiStok.getText().toString();
            // The timestamp is the current date and hour from GetTime, joined by a single space.
            String waktu = GetTime.getCurrentDate()+" "+ GetTime.getCurrentHour();
            alokasiStok(barangModel.getId_barang(),alokasi, waktu);
        })
        .setNegativeButton("Batal", (dialogInterface, i) -> {
        }).show();
    }

    /**
     * Binds a new history adapter over the shared riwayatList. getBarangRiwayat calls it once the
     * rows have been parsed.
     */
    public void setRecyclerBarangRiwayat(RecyclerView recyclerView){
        BarangRiwayatAdapter barangRiwayatAdapter = new BarangRiwayatAdapter(context, riwayatList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(barangRiwayatAdapter);
    }

    /**
     * Shows an item's history with a title built from its description. The rows arrive
     * asynchronously into the dialog's RecyclerView after the dialog is already visible.
     */
    public void dialogBarangRiwayat(BarangModel model){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_barang_riwayat, null, false);
        dialog.setView(v);

        TextView textView = v.findViewById(R.id.judul);
        RecyclerView recyclerView = v.findViewById(R.id.recycler);

        // Only the title view is checked. The RecyclerView is passed on to getBarangRiwayat
        // without a check.
        if (textView == null){
            return;
        }
        String title = "Riwayat Persediaan (" + model.getDeskripsi() + ")";
        textView.setText(title);
        // The request is keyed by kode_barang, not id_barang.
        getBarangRiwayat(model.getKode_barang(), recyclerView);

        AlertDialog d = dialog.create();
        d.show();
    }

    /**
     * Loads the item list with a search term and five filters, passed through in order to
     * apiService.getBarang. The progress dialog is shown first and dismissed in every response and
     * failure path.
     */
    public void getListBarang(String cari, String departemen, String gudang, String kelompokBarang, String supplier, String stok) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getBarang(cari, departemen, gudang, kelompokBarang, supplier, stok);
        // Stored before enqueueing so that a later call to this method replaces it. The callbacks
        // compare against this field when the response arrives.
        latestCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {

                        // Responses from calls that have since been superseded are skipped, so a
                        // slow earlier search cannot replace newer results. The list is cleared
                        // only when new data is actually applied.
                        if (body != null && call == latestCall) {
                            barangModelList.clear();
                            JSONObject object = new JSONObject(body.string());
                            JSONArray data = object.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object1 = data.getJSONObject(i);
                                BarangModel barangModel = BarangModel.fromJSONObject(object1);
                                barangModelList.add(barangModel);
                            }
                            tvCheckData.setVisibility(View.GONE);
                            // Retrofit delivers callbacks on the Android main thread, so touching
                            // views here is allowed.
                            setRecyclerViewBarang();
                        }



                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null && call == latestCall) {
                            JSONObject object = new JSONObject(body.string());
                            // The server message "data kosong" is handled as an empty result: the
                            // empty label is shown and the grid is cleared. Any other error
                            // message is shown in a toast.
                            if (object.getString("message").equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                                barangModelList.clear();
                                barangAdapter.notifyDataSetChanged();
                            } else {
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
                // A network failure dismisses the progress dialog. The toast appears only while
                // the fragment is still attached, since onDetach sets context to null.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the history rows for one item and binds them to the given RecyclerView when they
     * arrive. Server errors are shown as the message field, and network failures as a generic
     * toast.
     */
    public void getBarangRiwayat(String kodeBarang, RecyclerView recyclerView){
        // Cleared before the request starts, so a new dialog never shows rows left over from an
        // earlier item.
        riwayatList.clear();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getBarangListRiwayat(kodeBarang);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if (body != null) {
                             JSONObject object = new JSONObject(body.string());
                             JSONArray data = object.getJSONArray("data");
                            for (int i=0; i<data.length(); i++){
                                JSONObject object1 = data.getJSONObject(i);
                                BarangRiwayatModel barangRiwayatModel = BarangRiwayatModel.fromJSON(object1);
                                riwayatList.add(barangRiwayatModel);
                            }
                            setRecyclerBarangRiwayat(recyclerView);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }else {
                    try (ResponseBody body = response.errorBody()){
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one item by id. On success the grid reloads and the "data" field of the response is
     * shown.
     */
    public void deleteBarang(String idBarang) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.deleteBarang(idBarang);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            // The reload is posted to the grid's message queue rather than run
                            // inline. The context check skips it if the fragment has detached by
                            // the time the post runs.
                            recyclerView.post(() -> {
                                if (context != null) getListBarang("", "", "","","","");
                            });
                            // optString falls back to "Berhasil" when the response has no "data"
                            // field, so a success toast always appears.
                            Toast.makeText(context, object.optString("data", "Berhasil"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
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
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of departemen options. The page parameter shadows the field, so the check
     * below uses the value passed in, not the shared counter.
     */
    public void getDepartemen(int page, String keyword) {
        ApiData.getDepartement(page,keyword,context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                // Page 1 replaces the list, and any other page is appended. For example, page 1
                // followed by page 2 leaves both pages' rows, in that order.
                if (page == 1){
                    departemenList.clear();
                }
                departemenList.addAll(data);
                if (departemenAdapter != null) {
                    departemenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same page-1-replaces, later-pages-append rule as getDepartemen, applied to gudangList.
     */
    public void getGudang(int page, String keyword) {
        ApiData.getGudang(page,keyword,context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1){
                    gudangList.clear();
                }
                gudangList.addAll(data);
                if (gudangAdapter != null) {
                    gudangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same page-1-replaces, later-pages-append rule as getDepartemen, applied to
     * kelompokBarangList.
     */
    public void getKelompokBarang(int page, String keyword) {
        ApiData.getKelompokBarang(page,keyword,context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1){
                    kelompokBarangList.clear();
                }
                kelompokBarangList.addAll(data);
                if (kelompokBarangAdapter != null) {
                    kelompokBarangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same page-1-replaces, later-pages-append rule as getDepartemen, applied to supplierList
     * through ApiData.getPemasok.
     */
    public void getPemasok(int page, String keyword) {
        ApiData.getPemasok(page,keyword,context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1){
                    supplierList.clear();
                }
                supplierList.addAll(data);
                if (supplierAdapter != null) {
                    supplierAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the new allocation and its timestamp for one item, then shows the server's reply. The
     * grid is not reloaded afterwards.
     */
    public void alokasiStok(String idBarang, String alokasi, String editAlokasiTerakhir){
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.alokasiStok(idBarang, alokasi, editAlokasiTerakhir);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            // getString throws if "data" is missing. The catch below then logs the
                            // exception and no toast is shown.
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // This method never shows the progress dialog itself, so these checks only
                        // close one that another request left open.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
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
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
