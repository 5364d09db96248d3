package com.nordenor.cemilan.activity.persediaan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.StockOpNameBarangAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Processes the stock adjustments saved in AddStockOpNameActivity ("penyesuaian" per item) into
 * one stock opname. Started by that screen's "proses" button with no extras. It lists the pending
 * adjustment rows (stock_opname_detail, paged by the row offset "start", searchable), shows one
 * row in a dialog, and either records the opname with a keterangan (stock_opname_add) or cancels
 * the pending adjustment (stock_opname_batalkan_penyesuaian, after confirmation). Either success
 * shows the server's "data" text and closes the screen, as HasilStockOpnameActivity does after its
 * cancel.
 */
public class ProsesStockOpnameActivity extends AppCompatActivity {

    Context context = this;
    MaterialToolbar toolbar;
    TextView tvCheckData;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    EditText etKeterangan;
    Button btnSimpan, btnBatalkanPenyesuaian;
    ProgressDialog loading;
    ArrayList<StockOpNameBarangModel> arrayList = new ArrayList<>();
    StockOpNameBarangAdapter adapter;

    /**
     * Sent as "id" to stock_opname_add and stock_opname_batalkan_penyesuaian. The pending rows
     * carry no opname code and this screen gets no extras: the opname only exists once
     * stock_opname_add creates it, so there is no code to send and the id stays empty (a new
     * opname; the pending adjustment not yet numbered).
     */
    String id = "";
    String search = "";
    /**
     * Set when a page came back empty or "data kosong": scrolling then asks for nothing more until
     * the list is loaded again from the start.
     */
    boolean habis = false;
    Call<ResponseBody> callDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proses_stock_opname);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvCheckData = findViewById(R.id.data);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        etKeterangan = findViewById(R.id.keterangan);
        btnSimpan = findViewById(R.id.simpan);
        btnBatalkanPenyesuaian = findViewById(R.id.batalkanPenyesuaian);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
        // The ProgressDialog is the loading indicator, so the swipe spinner stops at once.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getStockOpnameDetail(0);
        });
        btnSimpan.setOnClickListener(view -> simpanStockOpname());
        btnBatalkanPenyesuaian.setOnClickListener(view -> Fungsi.dialog("Perhatian !",
                "Apakah Anda Yakin Ingin Membatalkan Penyesuaian ?", "Ya", "Batal", context, this::batalkanPenyesuaian));

        setRecyclerView();
        getStockOpnameDetail(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        menu.findItem(R.id.filter).setVisible(false);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            searchView.setQueryHint("Cari...");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke reloads from the first row; clearing the box sends "".
                    search = newText;
                    getStockOpnameDetail(0);
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The adapter keeps arrayList itself and, for this host, inflates item_stock_opname_barang
     * and calls dialogData on a tap. The next page is asked for when the list is scrolled to its
     * end, starting at the number of rows already shown.
     */
    public void setRecyclerView() {
        adapter = new StockOpNameBarangAdapter(context, arrayList, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !habis && callDetail == null && !recyclerView.canScrollVertically(1)) {
                    getStockOpnameDetail(arrayList.size());
                }
            }
        });
    }

    /**
     * Shows one pending row read-only in dialog_stockopname_hasil. hasil is the server's
     * difference (counted minus system stock); a positive one gets a "+" as in
     * HasilStockOpnameActivity. The dialog only opens when the layout has every field.
     */
    public void dialogData(StockOpNameBarangModel barang) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_stockopname_hasil, null, false);
        dialogBuilder.setView(view);
        EditText nomer = view.findViewById(R.id.nomer);
        EditText kodeBarang = view.findViewById(R.id.kodeBarang);
        EditText alias = view.findViewById(R.id.alias);
        EditText deskripsi = view.findViewById(R.id.deskripsi);
        EditText kodeSatuan = view.findViewById(R.id.kodeSatuan);
        EditText departemen = view.findViewById(R.id.departemen);
        EditText kodeGudang = view.findViewById(R.id.kodeGudang);
        EditText tanggalKadaluarsa = view.findViewById(R.id.tanggalKadaluarsa);
        EditText kodeLotSerial = view.findViewById(R.id.kodeLotSerial);
        EditText stokDiGudang = view.findViewById(R.id.stokDiGudang);
        EditText stokDiSistem = view.findViewById(R.id.stokDiSistem);
        EditText hasil = view.findViewById(R.id.hasil);
        nomer.setText(barang.getNomer());
        kodeBarang.setText(barang.getBarang_kode());
        alias.setText(barang.getAlias());
        deskripsi.setText(barang.getDeskripsi());
        kodeSatuan.setText(barang.getSatuan_kode());
        departemen.setText(barang.getDepartemen_kode());
        kodeGudang.setText(barang.getGudang_kode());
        tanggalKadaluarsa.setText(barang.getKadaluarsa());
        kodeLotSerial.setText(barang.getSerial());
        stokDiGudang.setText(barang.getJumlah());
        stokDiSistem.setText(barang.getStok());
        String selisih = barang.getHasil();
        try {
            int result = Integer.parseInt(selisih);
            selisih = result > 0 ? "+" + result : String.valueOf(result);
        } catch (Exception e) {
            Fungsi.log(e);
        }
        hasil.setText(selisih);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Loads the pending rows from row start on: 0 replaces the list (first load, refresh, search),
     * a larger start appends the next page. A newer request cancels the one still running, so a
     * late answer to an old search never lands in the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void getStockOpnameDetail(int start) {
        if (callDetail != null) {
            callDetail.cancel();
        }
        if (start == 0) {
            habis = false;
            loading.show();
        }
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getStockOpnameDetail(search, String.valueOf(start));
        callDetail = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                callDetail = null;
                if (response.isSuccessful()) {
                    try (ResponseBody result = response.body()) {
                        if (result != null) {
                            JSONObject respon = new JSONObject(result.string());
                            JSONArray data = respon.getJSONArray("data");
                            ArrayList<StockOpNameBarangModel> page = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                page.add(StockOpNameBarangModel.fromJSON2(data.getJSONObject(i)));
                            }
                            if (start == 0) {
                                arrayList.clear();
                            }
                            arrayList.addAll(page);
                            habis = page.isEmpty();
                            adapter.notifyDataSetChanged();
                            tvCheckData.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody result = response.errorBody()) {
                        if (result != null) {
                            JSONObject respon = new JSONObject(result.string());
                            String message = respon.getString("message");
                            // The server answers an empty result with this message: on the first
                            // page it empties the list and shows the empty label, on a later page
                            // it only marks the end.
                            if (message.equals("data kosong")) {
                                habis = true;
                                if (start == 0) {
                                    arrayList.clear();
                                    adapter.notifyDataSetChanged();
                                    tvCheckData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A call cancelled by a newer one says nothing; the newer one owns the dialog.
                if (call.isCanceled()) {
                    return;
                }
                callDetail = null;
                Fungsi.log(t);
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records the pending adjustment as a stock opname with the typed keterangan.
     */
    public void simpanStockOpname() {
        String keterangan = Fungsi.etGetString(etKeterangan);
        if (Fungsi.validasi(keterangan)) {
            Toast.makeText(context, "Tolong Isi Keterangan", Toast.LENGTH_SHORT).show();
            return;
        }
        loading.show();
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        api.addStockOpname(id, keterangan).enqueue(selesai());
    }

    public void batalkanPenyesuaian() {
        loading.show();
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        api.batalkanPenyesuaianStockOpname(id).enqueue(selesai());
    }

    /**
     * Shared answer of the two writes: success toasts "data" and closes the screen, an error
     * toasts "message" and keeps it open.
     */
    private Callback<ResponseBody> selesai() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody result = response.body()) {
                        if (result != null) {
                            JSONObject respon = new JSONObject(result.string());
                            Toast.makeText(context, respon.getString("data"), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody result = response.errorBody()) {
                        if (result != null) {
                            JSONObject respon = new JSONObject(result.string());
                            Toast.makeText(context, respon.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
