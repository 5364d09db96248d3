/*
 * Shows the result of one stock opname: the date and description come from the launching Intent's
 * "data" extra, and its item lines are fetched from the API by search text and opname code.
 * onCreate reads the extra before the first fetch, so kodeStockOpname is set when the request is
 * built. Pull-to-refresh and the toolbar search both rerun the fetch. Each fetch cancels the
 * previous call, empties the shared list and ignores callbacks from any call that is no longer the
 * latest. A button asks the API to delete this opname's adjustment and closes the screen on
 * success.
 */
package com.nordenor.cemilan.activity.persediaan;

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
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel;
import com.nordenor.cemilan.model.persediaan.StockOpNameModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HasilStockOpnameActivity extends AppCompatActivity {
    Context context = this;
    MaterialToolbar toolbar;
    TextView tvTanggal, tvKeterangan, tvCheckData;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressDialog loading;
    /**
     * Shared with the adapter by reference; each fetch clears it and refills it from the response,
     * so the adapter always shows this same list object.
     */
    ArrayList<StockOpNameBarangModel> arrayList = new ArrayList<>();
    StockOpNameBarangAdapter adapter;
    StockOpNameModel data;
    /**
     * Stays null until setData finds a non-null "data" extra; both API calls send it as the opname
     * code.
     */
    String kodeStockOpname;
    Button btnBatalkanPenyesuaian;
    /**
     * Latest item fetch only; getStockOpnameBarang uses it to cancel the previous request and both
     * callbacks compare against it to drop stale results.
     */
    Call<ResponseBody> callStockOpnameBarang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_opname_hasil);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvTanggal = findViewById(R.id.tanggal);
        tvKeterangan = findViewById(R.id.keterangan);
        tvCheckData = findViewById(R.id.data);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        btnBatalkanPenyesuaian = findViewById(R.id.batalkanPenyesuaian);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");
        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once because the ProgressDialog shown by the fetch
            // acts as the busy indicator.
            refreshLayout.setRefreshing(false);
            // Header and code are re-read before fetching, and the fetch uses an empty search so
            // the refresh shows the unfiltered list.
            setData();
            getStockOpnameBarang("");
        });

        btnBatalkanPenyesuaian.setOnClickListener(view -> batalkanPenyesuaianApi());
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Must run before the fetch below, otherwise kodeStockOpname would still be null when the
        // request is built.
        setData();
        getStockOpnameBarang("");
    }

    public void setData(){
        // Without the extra, or with a null parcel, the header stays unchanged and kodeStockOpname
        // keeps its previous value.
        if (getIntent().hasExtra("data")) {
            data = getIntent().getParcelableExtra("data");
            if (data != null){
                tvTanggal.setText(GetTime.getFormatIndo(data.getTanggal()));
                tvKeterangan.setText(data.getKeterangan());
                kodeStockOpname = data.getKode_stock_opname();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem filterItem = menu.findItem(R.id.filter);
        // The shared menu also has a filter entry; this screen hides it and uses only search.
        filterItem.setVisible(false);
        SearchView search = (SearchView) searchItem.getActionView();
        if (search != null) {
            // The inner text field is looked up so its text and hint can be drawn white.
            EditText searchEditText = search.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            search.setQueryHint("Cari...");
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // Submitting does nothing extra, because every text change below already
                    // triggers a fetch.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    String search = newText;
                    if (newText.isEmpty()) {
                        search = "";
                    }
                    // Runs on each keystroke; a request still in flight from the previous
                    // keystroke is cancelled inside getStockOpnameBarang.
                    getStockOpnameBarang(search);
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }


    public void setRecyclerViewBarang() {
        // A new adapter is built on every successful fetch around the same shared list, and the
        // third argument is passed as the literal text "null".
        adapter = new StockOpNameBarangAdapter(context, arrayList, "null");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * nomer is a zero-based position; the dialog shows it plus one, so position 0 appears as 1.
     */
    public void bottomSheetDialog(StockOpNameBarangModel barang, int nomer) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_stockopname_hasil, null, false);
        dialogBuilder.setView(view);
        EditText edtNomer = view.findViewById(R.id.nomer);
        EditText kodeBarang = view.findViewById(R.id.kodeBarang);
        EditText kodeAlias = view.findViewById(R.id.alias);
        EditText deskripsi = view.findViewById(R.id.deskripsi);
        EditText kodeSatuan = view.findViewById(R.id.kodeSatuan);
        EditText departemen = view.findViewById(R.id.departemen);
        EditText kodeGudang = view.findViewById(R.id.kodeGudang);
        EditText tanggalKadaluarsa = view.findViewById(R.id.tanggalKadaluarsa);
        EditText kodeLotSerial = view.findViewById(R.id.kodeLotSerial);
        EditText stokDiGudang = view.findViewById(R.id.stokDiGudang);
        EditText stokDiSistem = view.findViewById(R.id.stokDiSistem);
        EditText hasil = view.findViewById(R.id.hasil);
        // The dialog is filled and shown only when the inflated layout contains every one of these
        // fields; otherwise the method returns without showing anything.
        if (edtNomer != null
                && kodeGudang != null
                && kodeBarang != null
                && kodeAlias != null
                && deskripsi != null
                && kodeSatuan != null
                && departemen != null
                && tanggalKadaluarsa != null
                && kodeLotSerial != null
                && stokDiGudang != null
                && stokDiSistem != null
                && hasil != null
        ) {
            edtNomer.setText(String.valueOf(nomer+1));
            kodeBarang.setText(barang.getKode_barang());;
            kodeAlias.setText(barang.getAlias());
            deskripsi.setText(barang.getDeskripsi());
            kodeSatuan.setText(barang.getKode_satuan());
            departemen.setText(barang.getDepartemen_kode());
            kodeGudang.setText(barang.getGudang_kode());
            tanggalKadaluarsa.setText(barang.getKadaluarsa());
            kodeLotSerial.setText(barang.getSerial());
            stokDiGudang.setText(barang.getJumlah());
            stokDiSistem.setText(barang.getStok());
            // Difference between counted stock and system stock, positive values get a "+" sign
            int result = Integer.parseInt(barang.getJumlah())-Integer.parseInt(barang.getStok());
            // Example: jumlah "15" and stok "12" give 3, shown as "+3"; "12" and "15" give -3,
            // shown as "-3"; equal counts show "0". Non-numeric counts make Integer.parseInt throw
            // NumberFormatException.
            hasil.setText(result > 0 ? "+"+result : String.valueOf(result));
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    public void getStockOpnameBarang(String search){
        // Every path that handles the current call dismisses this dialog: both response branches
        // in finally, and the failure branch directly.
        loading.show();
        if (callStockOpnameBarang != null) {
            // Retrofit reports a cancelled call through onFailure; that callback returns early
            // because the call is no longer the stored one.
            callStockOpnameBarang.cancel();
        }
        // Old rows are removed and the adapter notified right away, so the list is empty while the
        // new request runs.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getStockOpNameBarang(search, kodeStockOpname);
        // Stored before enqueue so both callbacks can check by identity whether they still belong
        // to the newest request.
        callStockOpnameBarang = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A slower response from an older search must not append its rows to a list
                // already cleared for a newer one.
                if (call != callStockOpnameBarang) {
                    return;
                }
                if (response.isSuccessful()) {
                    try (ResponseBody result = response.body()) {
                        if (result != null) {
                            JSONObject respon = new JSONObject(result.string());
                            JSONArray data = respon.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // Each element of the "data" array is converted by fromJSON and
                                // appended in server order.
                                arrayList.add(StockOpNameBarangModel.fromJSON(data.getJSONObject(i)));
                            }

                            // The empty-state text is hidden and the adapter rebuilt even when the
                            // array has no elements.
                            tvCheckData.setVisibility(View.GONE);
                            setRecyclerViewBarang();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Runs even when parsing throws, so a malformed body still closes the
                        // dialog; the exception is only logged.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody result = response.errorBody()) {
                        if (result != null) {
                            JSONObject respon = new JSONObject(result.string());
                            String message = respon.getString("message");
                            // The server's "data kosong" message is treated as an empty result and
                            // shows the empty-state view instead of a toast.
                            if (message.equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                            }else{
                                Toast.makeText(context, respon.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Superseded and cancelled calls land here and are ignored, so typing quickly does
                // not produce connection toasts.
                if (call != callStockOpnameBarang) {
                    return;
                }
                Fungsi.log(t);
                if (loading.isShowing()){
                    loading.dismiss();
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Each call is independent and not tracked, so another tap while one is pending sends another
     * delete request.
     */
    public void batalkanPenyesuaianApi() {
        loading.show();
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.deleteStockOpNameBarang(kodeStockOpname);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody result = response.body()) {
                        if (result != null) {
                            JSONObject respon = new JSONObject(result.string());
                            String information = respon.getString("data");
                            Toast.makeText(context, information, Toast.LENGTH_SHORT).show();
                            // The screen closes only when the body is present and holds a "data"
                            // string; a parse error is logged in the catch block and the screen
                            // stays open.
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
                            // The server's own "message" text from the error body is shown to the
                            // user.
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if (loading.isShowing()){
                    loading.dismiss();
                }
                // Reached on transport errors such as no connection; the dialog is closed first so
                // the screen becomes usable again.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
