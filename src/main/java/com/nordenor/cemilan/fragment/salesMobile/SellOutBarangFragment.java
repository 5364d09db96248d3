/*
 * Shows the item catalogue as a three-column grid loaded from the server, with a search box and a
 * filter dialog that narrow the list by department, warehouse, item group, supplier and stock
 * state. Each load goes through getListBarang, which records its call in listBarangCall so that
 * only the newest response replaces barangModelList and rebuilds the grid. The filter dialog opens
 * four searchable, paged pickers that share the page and kataPencarian fields, each filling its
 * own list through ApiData and refreshing its adapter if one exists. The picker lists are first
 * filled when the view is created, so they already hold page one when a picker opens. Stock
 * allocation is sent to the server through alokasiStok.
 */
package com.nordenor.cemilan.fragment.salesMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.BarangAdapter;
import com.nordenor.cemilan.adapter.persediaan.BarangRiwayatAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.nordenor.cemilan.model.persediaan.BarangRiwayatModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Optional;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SellOutBarangFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; network callbacks test it for null before showing a
     * toast, because a reply can arrive after the fragment has left its activity.
     */
    Context context;
    SpinnerApiAdapter departemenAdapter;
    SpinnerApiAdapter gudangAdapter;
    SpinnerApiAdapter kelompokBarangAdapter;
    SpinnerApiAdapter supplierAdapter;
    BarangAdapter barangAdapter;
    /**
     * A single dialog shared by every request; each callback hides it only if it is still showing.
     */
    ProgressDialog progressDialog;

    LinearLayout linearLayout;
    RecyclerView recyclerView;

    Bundle bundle;
    TextView tvCheckData;
    FloatingActionButton fab;
    /**
     * Filter values last applied from the filter dialog; stok is also read back to preselect the
     * stock spinner the next time the dialog opens.
     */
    String departemen, gudang, kelompokBarang, supplier, stok;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Final so the adapter made in setRecyclerViewBarang and the response handlers always use the
     * same list object, cleared and refilled in place.
     */
    final ArrayList<BarangModel> barangModelList = new ArrayList<>();
    String tipe = "0";
    ArrayList<SpinnerApiModel> departemenList = new ArrayList<>();
    ArrayList<SpinnerApiModel> gudangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompokBarangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> supplierList = new ArrayList<>();
    /**
     * Parallel lists: keyStok holds the labels shown in the spinner, valueStok the matching values
     * sent to the server, so both must keep the same order and length.
     */
    ArrayList<String> keyStok = new ArrayList<>(),valueStok = new ArrayList<>();
    ArrayList<BarangRiwayatModel> riwayatList = new ArrayList<>();
    /**
     * One page counter shared by all four pickers; it is reset to 1 whenever a picker's search
     * changes or a picker dialog closes, so only one picker should page at a time.
     */
    int page = 1;
    /**
     * Search term of the open picker, reused when scrolling loads the next page so later pages
     * keep the same filter.
     */
    String kataPencarian = "";
    /**
     * The most recent catalogue request; responses from any other call are ignored so a slow
     * earlier query cannot overwrite newer results.
     */
    Call<ResponseBody> listBarangCall;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_barang, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerDBarang);
        linearLayout = rootView.findViewById(R.id.pembeliaan);
        fab = rootView.findViewById(R.id.fab_dbarang);
        fab.setVisibility(View.GONE);
        tvCheckData = rootView.findViewById(R.id.data);
        swipeContainer = rootView.findViewById(R.id.swipeDBarang);
        // onAttach has already run at this point, so context is set when the dialog is built.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // Pull-to-refresh hides the spinner at once and reloads with no search and no filters,
        // dropping any filter applied earlier.
        swipeContainer.setOnRefreshListener(() -> {
            swipeContainer.setRefreshing(false);
            getListBarang("", "", "", "", "", "");
        });
        // Loads the catalogue and page one of each picker list up front; the picker adapters are
        // still null here, so those callbacks only fill the lists.
        getListBarang("", "", "", "", "", "");
        getDepartemen(1, "");
        getGudang(1, "");
        getKelompokBarang(1, "");
        getPemasok(1, "");

        // Without this call onCreateOptionsMenu is not invoked and the search and filter items
        // never appear.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the unfiltered catalogue only when a screen started with request code 100
        // reports success; other results are ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) getListBarang("", "", "", "", "", "");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem filterItem = menu.findItem(R.id.filter);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // If the menu item has no SearchView, both the search and filter listeners are skipped.
        if (searchView == null) {
            return;
        }

        EditText edtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs a new request on every keystroke with only the text as a filter; the other
                // filters are sent empty, and the listBarangCall check keeps only the last typed
                // query's result.
                getListBarang(!newText.isEmpty() ? newText : "", "", "", "", "", "");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        filterItem.setOnMenuItemClickListener(menuItem -> {
            dialog_filter();
            // Returning false leaves the click open to the default menu handling after the dialog
            // is shown.
            return false;
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a fresh adapter over the shared list on every successful load instead of notifying
     * the old one; the grid always has three columns.
     */
    public void setRecyclerViewBarang() {
        // Passes the fragment itself, so the adapter can call back into this fragment's public
        // methods.
        barangAdapter = new BarangAdapter(barangModelList, context, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(barangAdapter);
    }

    public void setAdapterDepartemen(RecyclerView recyclerView) {
        // The string key tells the shared SpinnerApiAdapter which kind of item this picker lists.
        departemenAdapter = new SpinnerApiAdapter(context, this, departemenList, "departement");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(departemenAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when no content is left below the visible area. Every scroll
                // event that meets the test bumps the shared page and appends the next page with
                // the picker's current search.
                if ((recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset()) - recyclerView.getHeight() <= 0) {
                    // untuk nambah page setiap kali load data selanjutnya
                    page = page + 1;
                    getDepartemen(page, kataPencarian);
                }
            }
        });
    }

    public void setAdapterGudang(RecyclerView recyclerView) {
        gudangAdapter = new SpinnerApiAdapter(context, this, gudangList, "gudang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(gudangAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scroll range 2000, offset 1400 and view height 600 give 0, so the next
                // page is requested; with offset 1300 the result is 100 and nothing loads.
                if ((recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset()) - recyclerView.getHeight() <= 0) {
                    // untuk nambah page setiap kali load data selanjutnya
                    page = page + 1;
                    getGudang(page, kataPencarian);
                }
            }
        });
    }

    public void setAdapterKelompokBarang(RecyclerView recyclerView) {
        kelompokBarangAdapter = new SpinnerApiAdapter(context, this, kelompokBarangList, "kelompokBarang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(kelompokBarangAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list test as the other pickers; once the list reaches the bottom,
                // every further scroll event asks for another page.
                if ((recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset()) - recyclerView.getHeight() <= 0) {
                    // untuk nambah page setiap kali load data selanjutnya
                    page = page + 1;
                    getKelompokBarang(page, kataPencarian);
                }
            }
        });
    }

    public void setAdapterSupplier(RecyclerView recyclerView) {
        supplierAdapter = new SpinnerApiAdapter(context, this, supplierList, "pemasok");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(supplierAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll listener is added to the dialog's new RecyclerView each time the
                // picker opens, so listeners never pile up on one view.
                if ((recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset()) - recyclerView.getHeight() <= 0) {
                    // untuk nambah page setiap kali load data selanjutnya
                    page = page + 1;
                    getPemasok(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Opens a searchable, paged picker for departments inside a dialog and ties it to the given
     * field.
     */
    public void setSpinnerDepartemen(EditText departementText) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        @SuppressLint("InflateParams")
        View view_dialog = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null);
        builder.setView(view_dialog);
        // On close, the shared paging state is reset and page one is fetched again without a
        // search, so the next picker starts from a full, unfiltered list.
        builder.setOnDismissListener(dialog1 -> {
            page = 1;
            kataPencarian = "";
            getDepartemen(1, "");
        });
        AlertDialog alert_dialog = builder.create();
        // The dialog is shown before its RecyclerView is bound; the adapter then gets the field to
        // fill and the dialog it belongs to.
        alert_dialog.show();

        RecyclerView recyclerView = view_dialog.findViewById(R.id.kodeAkun);
        SearchView search = view_dialog.findViewById(R.id.search);
        setAdapterDepartemen(recyclerView);
        departemenAdapter.setDepartementText(departementText);
        departemenAdapter.setDialog(alert_dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Resetting page to 1 makes the success callback clear the list instead of
                // appending, and storing the term lets later scroll pages keep the same search.
                page = 1;
                kataPencarian = newText;
                getDepartemen(1, !newText.isEmpty() ? newText : "");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    public void setSpinnerGudang(EditText gudangText) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        @SuppressLint("InflateParams")
        View view_dialog = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null);
        builder.setView(view_dialog);
        // Same close handling as the department picker, but it reloads warehouses.
        builder.setOnDismissListener(dialog1 -> {
            page = 1;
            kataPencarian = "";
            getGudang(1, "");
        });

        AlertDialog alert_dialog = builder.create();
        alert_dialog.show();

        RecyclerView recyclerView = view_dialog.findViewById(R.id.kodeAkun);
        SearchView search = view_dialog.findViewById(R.id.search);
        setAdapterGudang(recyclerView);
        gudangAdapter.setGudangText(gudangText);
        gudangAdapter.setDialog(alert_dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A new query always restarts warehouse paging at page one.
                page = 1;
                kataPencarian = newText;
                getGudang(1, !newText.isEmpty() ? newText : "");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    public void setSpinnerKelompokBarang(EditText kelompokBarangText) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        @SuppressLint("InflateParams")
        View view_dialog = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null);
        builder.setView(view_dialog);
        // Closing the item-group picker resets the shared page and search and reloads item groups
        // from page one.
        builder.setOnDismissListener(dialog1 -> {
            page = 1;
            kataPencarian = "";
            getKelompokBarang(1, "");
        });
        AlertDialog alert_dialog = builder.create();
        alert_dialog.show();

        RecyclerView recyclerView = view_dialog.findViewById(R.id.kodeAkun);
        SearchView search = view_dialog.findViewById(R.id.search);
        setAdapterKelompokBarang(recyclerView);
        kelompokBarangAdapter.setKelompokBarangText(kelompokBarangText);
        kelompokBarangAdapter.setDialog(alert_dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A new query always restarts item-group paging at page one.
                page = 1;
                kataPencarian = newText;
                getKelompokBarang(1, !newText.isEmpty() ? newText : "");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    public void setSpinnerSupplier(EditText supplierText) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        @SuppressLint("InflateParams")
        View view_dialog = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null);
        builder.setView(view_dialog);
        // Closing the supplier picker resets the shared page and search and reloads suppliers from
        // page one.
        builder.setOnDismissListener(dialog1 -> {
            page = 1;
            kataPencarian = "";
            getPemasok(1, "");
        });

        AlertDialog alert_dialog = builder.create();
        alert_dialog.show();

        RecyclerView recyclerView = view_dialog.findViewById(R.id.kodeAkun);
        SearchView search = view_dialog.findViewById(R.id.search);
        setAdapterSupplier(recyclerView);
        supplierAdapter.setPemasokText(supplierText);
        supplierAdapter.setDialog(alert_dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A new query always restarts supplier paging at page one.
                page = 1;
                kataPencarian = newText;
                getPemasok(1, !newText.isEmpty() ? newText : "");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Fills the stock spinner with fixed options and writes each choice into stok; the lists are
     * cleared first so reopening the filter dialog does not add the options twice.
     */
    public void setSpinnerStok(Spinner spinner) {
        keyStok.clear(); valueStok.clear();

        keyStok.add("Pilih Stok"); keyStok.add("Tersedia"); keyStok.add("Habis"); keyStok.add("Mencapai Stok Minimal"); keyStok.add("Mencapat Stok Minimal Atau Habis");
        valueStok.add(""); valueStok.add("tersedia"); valueStok.add("habis"); valueStok.add("minimal"); valueStok.add("minimal_habis");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyStok);

        // This second adapter is never shown; it only maps the current stok value to its index,
        // for example "habis" gives position 2, the "Habis" label.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valueStok);
        int position = adapter2.getPosition(stok);

        spinner.setAdapter(adapter);
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the server value, not the label, so picking the first entry sets stok to
                // an empty string and sends no stock filter.
                stok = valueStok.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Each picker field opens its dialog from a touch listener that does not call performClick,
     * which is the lint warning this annotation silences.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void dialog_filter() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        @SuppressLint("InflateParams")
        View view_dialog = getLayoutInflater().inflate(R.layout.dialog_filter_barang, null, false);
        builder.setView(view_dialog);

        EditText departement = view_dialog.findViewById(R.id.departemen);
        EditText gudang = view_dialog.findViewById(R.id.gudang);
        EditText kelompokBarang = view_dialog.findViewById(R.id.kelompokBarang);
        EditText supplier = view_dialog.findViewById(R.id.supplier);
        Spinner spStok = view_dialog.findViewById(R.id.stok);
        FloatingActionButton btnFilter = view_dialog.findViewById(R.id.lanjut);

        // If the layout lacks any of these views, the method returns before any listener is set or
        // the dialog is shown.
        if (departement == null || gudang == null || kelompokBarang == null || supplier == null || btnFilter == null || spStok == null)
            return;

        departement.setOnTouchListener((v, event) -> {
            // Acting only on ACTION_UP opens one picker per tap; returning true consumes the event
            // so the field's default touch handling does not run.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerDepartemen(departement );
                return true;
            }

            return false;
        });

        gudang.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerGudang(gudang);
                return true;
            }

            return false;
        });

        kelompokBarang.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompokBarang(kelompokBarang);
                return true;
            }

            return false;
        });

        supplier.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerSupplier(supplier);
                return true;
            }

            return false;
        });
        // Binding the spinner preselects the stock option last applied.
        setSpinnerStok(spStok);

        btnFilter.setOnClickListener(v -> {

            // Reads whatever tag each field carries after a picker choice and falls back to an
            // empty string when it has none, which means no filter for that field.
            Optional.ofNullable(kelompokBarang.getTag()).ifPresentOrElse(o -> this.kelompokBarang = o.toString(), () -> this.kelompokBarang = "");
            Optional.ofNullable(gudang.getTag()).ifPresentOrElse(o -> this.gudang = o.toString(), () -> this.gudang = "");
            Optional.ofNullable(departement.getTag()).ifPresentOrElse(o -> this.departemen = o.toString(), () -> this.departemen = "");
            Optional.ofNullable(supplier.getTag()).ifPresentOrElse(o -> this.supplier = o.toString(), () -> this.supplier = "");
            // The search text is sent empty here, so applying filters clears any typed search; the
            // filter dialog stays open after the request.
            getListBarang("", departemen, this.gudang, this.kelompokBarang, this.supplier, stok);
        });

        AlertDialog dialog = builder.create(); dialog.show();
    }

    /**
     * Binds riwayatList to the given RecyclerView as a vertical list, using a new adapter each
     * call.
     */
    public void setRecyclerBarangRiwayat(RecyclerView recyclerView) {
        BarangRiwayatAdapter adapter = new BarangRiwayatAdapter(context, riwayatList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void getListBarang(String search, String departemen, String gudang, String kelompokBarang, String supplier, String stok) {
        progressDialog.show();

        // Builds the service with the stored JWT on each call, so a changed token is picked up on
        // the next request.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getBarang(search, departemen, gudang, kelompokBarang, supplier, stok);
        listBarangCall = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body even when parsing throws.
                    try (ResponseBody res = response.body()) {
                        // A response from a call other than listBarangCall is dropped, but the
                        // finally block still hides the progress dialog.
                        if (res != null && call == listBarangCall) {
                            barangModelList.clear();
                            // Expects a JSON object with a "data" array; a missing key throws, the
                            // exception is logged, and the list keeps whatever was cleared just
                            // above.
                            JSONObject jsonObject = new JSONObject(res.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                barangModelList.add(BarangModel.fromJSONObject(jsonArray.getJSONObject(i)));
                            }

                            // Hides the empty-data label once items load, since an earlier "data
                            // kosong" reply may have shown it.
                            tvCheckData.setVisibility(View.GONE);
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
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null && call == listBarangCall) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // The server reports an empty result as an error with this exact
                            // message, which shows the empty label and empties the grid; any other
                            // message is shown as a toast.
                            if (jsonObject.getString("message").equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                                barangModelList.clear();
                                barangAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page of departments; page one replaces the list, later pages are appended for
     * infinite scroll.
     */
    public void getDepartemen(int page, String search) {
        ApiData.getDepartement(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                // The page parameter, not the shared field, decides this, so a reply for page one
                // always clears the list even if the field has moved on.
                if (page == 1) {
                    departemenList.clear();
                }
                departemenList.addAll(data);
                // The adapter exists only after the picker has been opened once; before that, only
                // the list is filled.
                if (departemenAdapter != null) {
                    departemenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page of warehouses with the same replace-on-page-one, append-otherwise rule.
     */
    public void getGudang(int page, String search) {
        ApiData.getGudang(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    gudangList.clear();
                }
                gudangList.addAll(data);
                if (gudangAdapter != null) {
                    gudangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page of item groups with the same replace-on-page-one, append-otherwise rule.
     */
    public void getKelompokBarang(int page, String search) {
        ApiData.getKelompokBarang(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    kelompokBarangList.clear();
                }
                kelompokBarangList.addAll(data);
                if (kelompokBarangAdapter != null) {
                    kelompokBarangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page of suppliers with the same replace-on-page-one, append-otherwise rule.
     */
    public void getPemasok(int page, String search) {
        ApiData.getPemasok(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    supplierList.clear();
                }
                supplierList.addAll(data);
                if (supplierAdapter != null) {
                    supplierAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a stock allocation for one item code, warehouse code and quantity, all as strings, and
     * reports the server's reply as a toast.
     */
    public void alokasiStok(String kode, String kodeGudang, String qty) {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.alokasiStok(kode, kodeGudang, qty);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody res = response.body()) {
                        if (res != null) {
                            JSONObject jsonObject = new JSONObject(res.string());
                            // On success the server's "data" field holds the text to show, not a
                            // list.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // On a failed response the server's "message" field is shown directly.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Hides the shared progress dialog if it is showing when the reply
                        // arrives.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                // The failure toast uses context without the null check that the catalogue and
                // picker callbacks use.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
