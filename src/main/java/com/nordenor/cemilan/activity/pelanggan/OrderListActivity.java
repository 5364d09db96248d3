/*
 * Shows the signed-in customer's sales orders in a list, narrowed by free-text search or by a
 * filter dialog holding a region and a date. Every load goes through getOrderPenjualan. It reads
 * the customer code from the "profil" preferences, sends one request with the current search,
 * region code and date, and rebuilds the list adapter from the reply. Only the request kept in
 * orderCall may update the screen. The region picker is a second dialog whose rows getWilayah
 * fills page by page into kelompokWilayahList. The page and cariWilayah fields are shared between
 * its scroll listener, its search box and its dismiss handler.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.penjualan.OrderPenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Covers every notifyDataSetChanged call in the class. The lists are refilled as a whole, so
 * whole-list refreshes are used rather than per-item notifications.
 */
@SuppressLint("NotifyDataSetChanged")
public class OrderListActivity extends AppCompatActivity {
    Context context = this;
    /**
     * Backing list handed to each new OrderPenjualanAdapter. It is cleared and refilled in place
     * and never reassigned, so each adapter built here refers to this same list object.
     */
    ArrayList<OrderPenjualanModel> arrayList = new ArrayList<>();
    MaterialToolbar toolbar;
    OrderPenjualanAdapter adapter;
    TextView tvCheckData;
    RecyclerView rvOrderPenjualan;
    ProgressDialog pd;
    SwipeRefreshLayout swipe;
    /**
     * Today's date, captured once when the activity is built. The date picker opens on it every
     * time, not on the last date picked.
     */
    Calendar date = Calendar.getInstance();
    int year = date.get(Calendar.YEAR);
    int month = date.get(Calendar.MONTH);
    int day = date.get(Calendar.DAY_OF_MONTH);
    SpinnerApiAdapter kelompokWilayahAdapter;
    /**
     * Last region page requested. It is reset to 1 on a new region search or when the picker
     * closes, and advanced by the picker's scroll listener.
     */
    int page = 1;
    /**
     * Region search text in use, reused when later pages are fetched so they stay within the same
     * search.
     */
    String cariWilayah = "";
    /**
     * Most recent order request. Callbacks compare their own call with it and drop the reply when
     * a newer request has started, so a slow earlier search cannot overwrite a newer result.
     */
    Call<ResponseBody> orderCall;

    /**
     * Rows shown in the region picker. A page-1 reply replaces them and later pages append.
     */
    ArrayList<SpinnerApiModel> kelompokWilayahList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);

        this.toolbar = findViewById(R.id.toolbar);
        this.tvCheckData = findViewById(R.id.data);
        this.swipe = findViewById(R.id.swipe);
        this.rvOrderPenjualan = findViewById(R.id.recycler);
        this.pd = new ProgressDialog(context);
        this.pd.setMessage("Mohon Tunggu");

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        swipe.setOnRefreshListener(() -> {
            // Stops the swipe spinner at once, because the progress dialog shown by the reload
            // already signals loading.
            swipe.setRefreshing(false);
            getOrderPenjualan("", "", "");
        });

        // First load on opening, with no search, region or date.
        getOrderPenjualan("", "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 100 and RESULT_OK triggers an unfiltered reload; any other
        // result is ignored.
        if(resultCode == RESULT_OK && requestCode == 100) {
            getOrderPenjualan("", "", "");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);

        MenuItem search = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);
        SearchView mSearchView = (SearchView) search.getActionView();

        // Looks up the search view's inner text field by id so typed text and hint can be drawn in
        // white.
        EditText txtSearch = mSearchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        txtSearch.setTextColor(Color.WHITE);
        txtSearch.setHintTextColor(Color.WHITE);
        mSearchView.setQueryHint("Cari....");

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String s) { return false; }
            @Override
            public boolean onQueryTextChange(String cari) {
                // Each keystroke starts a new request with only the search text, dropping any
                // region or date filter picked earlier. Earlier replies are discarded by the
                // orderCall check.
                getOrderPenjualan(cari.isEmpty() ? "" : cari, "", "");
                return true;
            }
        });

        filter.setOnMenuItemClickListener(menuItem -> {
            filterDialog();
            return true;
        });

        return true;
    }

    /**
     * Turns a tap on the date field into a date picker. Returning true on ACTION_UP consumes the
     * touch, so the field's own touch handling does not run. The other actions return false and
     * pass through.
     */
    public void setDatePickerDialogFilter(EditText etTanggal) {
        etTanggal.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    new DatePickerDialog(context, (datePicker, tahun, bulan, hari) -> {
                        NumberFormat f = new DecimalFormat("00");
                        // The picker's month is zero-based, hence bulan + 1. The "00" pattern
                        // pads, so day 5 of the first month is written "05-01-", then the year, a
                        // space and GetTime.getCurrentHour().
                        etTanggal.setText(f.format(hari) +"-"+ f.format(bulan + 1) +"-"+ f.format(tahun) +" "+ GetTime.getCurrentHour());
                    }, year, month, day).show();
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_CANCEL:
                    return false;
            }
            return false;
        });
    }


    /**
     * Builds a new adapter over arrayList and attaches it with a vertical layout manager. It runs
     * after each successful load, so the list view is rebuilt rather than notified.
     */
    public void setAdapterRecylerView() {
        adapter = new OrderPenjualanAdapter(context, arrayList, null, "null");

        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvOrderPenjualan.setAdapter(adapter);
        rvOrderPenjualan.setLayoutManager(llm);
        rvOrderPenjualan.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Creates the region adapter over kelompokWilayahList and attaches a scroll listener that
     * loads the next page at the bottom.
     */
    public void setAdapterWilayah(RecyclerView rvWilayah) {
        kelompokWilayahAdapter = new SpinnerApiAdapter(context, null, kelompokWilayahList, "kelompokWilayah");

        rvWilayah.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvWilayah.setItemAnimator(new DefaultItemAnimator());
        rvWilayah.setAdapter(kelompokWilayahAdapter);

        rvWilayah.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This value is the pixels left below the viewport. It reaches 0 at the bottom, so
                // the next page is requested when a downward scroll ends there.
                int scrollRange = recyclerView.computeVerticalScrollRange();
                int remaining = scrollRange - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();

                // Worked case: a range of 2000, an offset of 1200 and a height of 800 give
                // remaining 0, so a downward scroll (dy > 0) requests page + 1 with the current
                // search. Upward scrolls never load.
                if (dy > 0 && remaining <= 0) {
                    page += 1;
                    getWilayah(page, cariWilayah);
                }
            }
        });
    }

    /**
     * Opens the region picker dialog, built from a RecyclerView and a search box in the dialog
     * layout. The adapter is given the region field and the dialog before any row can be picked.
     */
    public void setSpinnerWilayah(EditText etWilayah) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialog.setView(view);

        // On close, paging returns to page 1 with no search and page 1 is reloaded, so the next
        // opening starts from the unfiltered first page.
        dialog.setOnDismissListener(dialogInterface -> {
            page = 1;
            cariWilayah = "";
            getWilayah(1, "");
        });

        Dialog showDialog = dialog.create();
        showDialog.show();

        RecyclerView rvWilayah = view.findViewById(R.id.kodeAkun);
        SearchView svWilayah = view.findViewById(R.id.search);

        // Must run before the two setter calls below, because it replaces kelompokWilayahAdapter
        // with a new instance.
        setAdapterWilayah(rvWilayah);

        kelompokWilayahAdapter.setKelompokWilayahText(etWilayah);
        kelompokWilayahAdapter.setDialog(showDialog);

        svWilayah.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String s) { return false; }

            @Override
            public boolean onQueryTextChange(String cari) {
                // A new search restarts paging; a page-1 reply clears the list in getWilayah
                // before adding results.
                page = 1;
                cariWilayah = cari.isEmpty() ? "" : cari;
                getWilayah(1, cariWilayah);
                return false;
            }
        });
    }

    /**
     * Shows the filter dialog. Its button reloads the orders by region code and date, with an
     * empty search.
     */
    public void filterDialog() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_filter_order_penjualan, null, false);
        dialog.setView(view);

        Dialog showDialog = dialog.create();
        showDialog.show();

        EditText etWilayah = view.findViewById(R.id.wilayah);
        EditText etTanggal = view.findViewById(R.id.tanggal);
        FloatingActionButton btnLanjut = view.findViewById(R.id.lanjut);

        // Preloads the first unfiltered page of regions, so the picker has rows when it opens.
        getWilayah(1, "");

        // Stops before wiring listeners if the inflated layout lacks any of the three views. The
        // dialog stays open without handlers.
        if (etWilayah == null || etTanggal == null || btnLanjut == null) { return; }

        setDatePickerDialogFilter(etTanggal);

        // Releasing a touch on the region field opens the picker instead of the keyboard; other
        // touch actions pass through.
        etWilayah.setOnTouchListener((view1, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    setSpinnerWilayah(etWilayah);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_CANCEL:
                    return false;
            }
            return false;
        });

        btnLanjut.setOnClickListener(view1 -> {
            // No region picked leaves the field without a tag, which sends "" (any region). The
            // date is sent exactly as the picker formatted it.
            getOrderPenjualan("", etWilayah.getTag() == null ? "" : etWilayah.getTag().toString(), etTanggal.getText().toString());
            showDialog.dismiss();
        });

        showDialog.show();
    }

    /**
     * Fetches one page of regions for the search text. The page parameter shadows the field, so
     * the value tested is the page this request asked for. The adapter is notified only once the
     * picker has created one; until then the rows just collect in the list.
     */
    public void getWilayah(int page, String cari) {
        ApiData.getKelompokWilayah(page, cari, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    kelompokWilayahList.clear();
                }
                kelompokWilayahList.addAll(data);

                if (kelompokWilayahAdapter != null) {
                    kelompokWilayahAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads orders with three filters, each empty meaning no filter. A missing customer code is
     * sent as the text "null". The call is stored in orderCall before it is enqueued, so its
     * callbacks can tell whether a newer request has replaced it.
     */
    public void getOrderPenjualan(String cari, String kodeKelompokWilayah, String tanggal) {
        pd.show();
        SharedPreferences prefProfil = getSharedPreferences("profil", MODE_PRIVATE);
        String kodePelanggan = prefProfil.getString("kode_pelanggan", "null");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getOrderPenjualan(kodePelanggan, cari, kodeKelompokWilayah, tanggal);
        orderCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Stale reply: a newer request now owns the list and the progress dialog.
                if (call != orderCall) { return; }
                if (response.isSuccessful()) {
                    // The body is closed by try-with-resources. The finally below still runs on
                    // the early return for a null body, so the dialog and spinner are cleared.
                    try (ResponseBody result = response.body()) {
                        if (result == null) { return; }
                            JSONObject json = new JSONObject(result.string());
                            JSONArray dataArray = json.getJSONArray("data");
                            // Cleared here so results are never added to an earlier list.
                            arrayList.clear();
                            for (int i = 0; i < dataArray.length(); ++i) {
                                JSONObject data = dataArray.getJSONObject(i);
                                arrayList.add(OrderPenjualanModel.fromJSON(data));
                            }
                            // A successful reply hides the empty-data text and rebuilds the
                            // adapter, even when the data array is empty.
                            tvCheckData.setVisibility(View.GONE);
                            setAdapterRecylerView();
                    } catch (Exception e) {
                        Fungsi.log(e);
                        arrayList.clear();
                        tvCheckData.setVisibility(View.VISIBLE);
                        if (adapter != null) adapter.notifyDataSetChanged();
                    } finally {
                        if(pd.isShowing()) pd.dismiss();
                        if(swipe.isRefreshing()) swipe.setRefreshing(false);
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error == null) { return; }
                            JSONObject errors = new JSONObject(error.string());
                            // The server message "data kosong" is treated as an empty result
                            // rather than an error; any other message is shown as a toast.
                            if (errors.getString("message").equals("data kosong")){
                                tvCheckData.setVisibility(View.VISIBLE);
                                arrayList.clear();
                                adapter.notifyDataSetChanged();
                            }else{
                                Toast.makeText(context,errors.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(swipe.isRefreshing()) swipe.setRefreshing(false);
                        if(pd.isShowing()) pd.dismiss();                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Only the latest request reports a network failure, and the list keeps its
                // previous rows.
                if (call != orderCall) { return; }
                if(pd.isShowing()) pd.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
