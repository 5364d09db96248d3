/*
 * Lists salary (gaji) records fetched from an API, with search, pull-to-refresh, a detail dialog
 * and deletion. fungsiGetGaji is the single loading path: it empties gajiModelList, shows the
 * shared progress dialog and requests records with the stored JWT token. It then parses each
 * record and its period strings into GajiModel objects and rebuilds the RecyclerView adapter.
 * fungsiHapusGaji deletes a record by id and, on success, reloads the list with an empty keyword.
 * gajiCall remembers the latest list request so that replies to older requests are dropped.
 */
package com.nordenor.cemilan.activity.pencatatanBank.gaji;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.nordenor.cemilan.adapter.pencatatanBank.GajiAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pencatatanBank.GajiModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListGajiActivity extends AppCompatActivity {
    Context context = this;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    FloatingActionButton tambah_gaji;
    TextView tvCheckData;
    /**
     * Backing data for the adapter built in setRecyclerView; fungsiGetGaji clears it before every
     * request and refills it only after a whole response has parsed.
     */
    List<GajiModel> gajiModelList = new ArrayList<>();
    GajiAdapter gajiAdapter;
    /**
     * Latest list request; both callbacks in fungsiGetGaji compare their call with this field and
     * return early when a newer search has replaced it, so a slow reply for "a" cannot overwrite
     * the result for "ab".
     */
    Call<ResponseBody> gajiCall;
    MaterialToolbar toolbar;
    /**
     * One dialog is shared by loading and deleting; every response and failure path dismisses it
     * only if it is still showing.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_gaji);
        tvCheckData = findViewById(R.id.data);
        tambah_gaji = findViewById(R.id.add);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerGaji);
        toolbar = findViewById(R.id.toolbar_gaji);
        setSupportActionBar(toolbar);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");
        // Adding a salary starts by picking an employee in PilihPegawaiActivity; this screen does
        // not reload on return, so new entries appear after a refresh or search.
        tambah_gaji.setOnClickListener(v -> {
            startActivity(new Intent(context, PilihPegawaiActivity.class));
        });
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once because the progress dialog shows the loading
            // state instead. The reload uses an empty keyword, so any typed search text is not
            // reapplied.
            refreshLayout.setRefreshing(false);
            fungsiGetGaji("");
        });
        fungsiGetGaji("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian,menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The shared menu also has a filter item, which this screen hides so only search is
        // offered.
        menu.findItem(R.id.filter).setVisible(false);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The SearchView's inner text field is found by its search_src_text id so its text and
        // hint can be turned white on the toolbar.
        EditText editText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches yield newText, so every change, including clearing the field to
                // "", sends a new request with that text as keyword.
                String keyword = newText.isEmpty() ? "" : newText;
                fungsiGetGaji(keyword);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A new adapter and layout manager are created after each successful load instead of notifying
     * the old adapter. gajiAdapter stays null until the first success, which is why fungsiGetGaji
     * checks it before notifying.
     */
    public void setRecyclerView(){
        gajiAdapter = new GajiAdapter(gajiModelList,context);
        LinearLayoutManager layoutManager= new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(gajiAdapter);
    }
    /**
     * Action dialog for one record. Detail opens dialogDetail on top without closing this dialog.
     * Hapus first asks for confirmation through Fungsi.dialog, and only on confirm dismisses this
     * dialog and deletes by getId_penggajian().
     */
    public void showDialog(GajiModel model){
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
        View layout = getLayoutInflater().inflate(R.layout.dialog_list_gaji_activity,null,false);
        alertDialog.setView(layout);
        Button btnDetail = layout.findViewById(R.id.detail);
        Button btnHapus = layout.findViewById(R.id.hapus);
        AlertDialog dialog = alertDialog.create();
        btnDetail.setOnClickListener(v -> {
            dialogDetail(model);
        });
        btnHapus.setOnClickListener(v -> {
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
                    dialog.dismiss();
                    fungsiHapusGaji(model.getId_penggajian());
            });
        });
        dialog.show();
    }

    /**
     * Fills the detail layout from the model and lists its period strings in a ListView through a
     * plain ArrayAdapter. With a null model, the dialog opens with empty fields and no periods.
     */
    public void dialogDetail(GajiModel model){
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
        View layout = getLayoutInflater().inflate(R.layout.dialog_detail_list_gaji,null,false);
        alertDialog.setView(layout);
        EditText editTextnoReferensi, editTextNamaPegawai, editTextTanggal,editTextKodeAkun,editTextJabatan,editTextGajiDiterima,editTextCatatan;
        editTextnoReferensi = layout.findViewById(R.id.noReferensi);
        editTextNamaPegawai = layout.findViewById(R.id.namaPegawai);
        editTextTanggal = layout.findViewById(R.id.tanggal);
        editTextKodeAkun = layout.findViewById(R.id.kodeAkun);
        editTextJabatan = layout.findViewById(R.id.jabatan);
        editTextGajiDiterima = layout.findViewById(R.id.gajiDiterima);
        editTextCatatan = layout.findViewById(R.id.catatan);
        ListView periode = layout.findViewById(R.id.periode);
        if(model != null){
            editTextnoReferensi.setText(model.getNo_referensi());
            editTextNamaPegawai.setText(model.getNama_pegawai());
            editTextTanggal.setText(model.getTanggal());
            editTextKodeAkun.setText(model.getKode_akun());
            editTextJabatan.setText(model.getJabatan());
            editTextGajiDiterima.setText(model.getGaji_diterima());
            editTextCatatan.setText(model.getCatatan());
            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1,model.getPeriode());
            periode.setAdapter(adapter);
        }
        alertDialog.create().show();
    }

    /**
     * Deletes one record. On success the server's "data" string is shown as a toast and the list
     * reloads; on an error status its "message" string is shown. try-with-resources closes each
     * body after reading.
     */
    public void fungsiHapusGaji(String id_gaji){
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        apiService.hapusGaji(id_gaji).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()){
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context,jsonObject.getString("data"),Toast.LENGTH_SHORT).show();
                            // Posting defers the reload until this callback returns, so the
                            // finally block dismisses the progress dialog before fungsiGetGaji
                            // shows it again.
                            recyclerView.post(() -> fungsiGetGaji(""));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
                else {
                    try(ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog is dismissed and a connection toast shown; the
                // list is left as it was.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void fungsiGetGaji(String keyword){
        // Old rows are removed right away so stale results are not shown while the new request is
        // running.
        gajiModelList.clear();
        if (gajiAdapter != null) gajiAdapter.notifyDataSetChanged();
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        gajiCall = apiService.getGaji(keyword);
        gajiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply to a request that a newer call to fungsiGetGaji has replaced is dropped
                // without touching the list or the dialog.
                if (call != gajiCall) return;
                if (response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()){
                        if (responseBody != null) {
                            // Expected body: an object whose "data" array holds records, each with
                            // a "periode" array of strings. Example: two records, the first with
                            // three periods, give hasil two models, the first holding three period
                            // strings.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            List<GajiModel> hasil = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                JSONArray periodeArray = object.getJSONArray("periode");
                                ArrayList<String> periode = new ArrayList<>();
                                for (int x = 0; x < periodeArray.length(); x++){
                                    periode.add(periodeArray.getString(x));
                                }
                                // Each record is built by GajiModel.fromJSON together with its
                                // already converted period list.
                                hasil.add(GajiModel.fromJSON(object,periode));
                            }
                            // Records are collected in hasil and added only after the whole array
                            // has parsed, so a JSON error partway leaves the list empty rather
                            // than half filled.
                            gajiModelList.addAll(hasil);
                            tvCheckData.setVisibility(View.GONE);
                            setRecyclerView();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
                else {
                    try(ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // The server reports an empty result as an error whose message is
                            // "data kosong"; that case shows the tvCheckData placeholder instead
                            // of a toast, and any other message is shown as a toast.
                            if (jsonObject.getString("message").equals("data kosong")){
                                tvCheckData.setVisibility(View.VISIBLE);
                                gajiModelList.clear();
                                gajiAdapter.notifyDataSetChanged();
                            }
                            else{
                                Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures of replaced requests are also ignored, so a connection toast only
                // appears for the current search.
                if (call != gajiCall) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
