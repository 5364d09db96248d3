/*
 * Lists outgoing cash records from ApiService.getKasKeluar and lets the user search them, add new
 * ones, and edit or delete an existing one. getKasKeluar is the single load path: creation,
 * pull-to-refresh, search text changes, a RESULT_OK return under request code 100 and a successful
 * delete all call it. Each load clears the shared kasModelList and records its call in
 * kasKeluarCall, and the callbacks ignore any reply not from that latest call. alertDialog offers
 * edit, which reopens TambahKasKeluarActivity with the record, or delete, which after confirmation
 * calls hapusKasKeluar.
 */
package com.nordenor.cemilan.activity.pencatatanBank.beban;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pencatatanBank.KasAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pencatatanBank.KasModel;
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

public class KasKeluarActivity extends AppCompatActivity {

    Context context = this;
    MaterialToolbar toolbar;
    FloatingActionButton fab_kas_keluar;

    RecyclerView recyclerView;
    KasAdapter kasAdapter;
    /**
     * Backing list shared with KasAdapter; it is cleared at the start of each load and refilled
     * from the reply.
     */
    List<KasModel> kasModelList = new ArrayList<>();
    /**
     * Latest fetch issued by getKasKeluar. Older calls are not cancelled; instead their callbacks
     * compare themselves against this field and return early.
     */
    Call<ResponseBody> kasKeluarCall;

    ProgressDialog progressDialog;
    TextView tvCheckData;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kas_keluar);

        tvCheckData = findViewById(R.id.data);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerKasKeluar);
        fab_kas_keluar = findViewById(R.id.fab_kas_keluar);
        toolbar = findViewById(R.id.toolbar_kas_keluar);

        setSupportActionBar(toolbar);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");
        // The swipe spinner is stopped at once, and the progress dialog shown by getKasKeluar acts
        // as the loading indicator.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getKasKeluar("");
        });

        // Request code 100 is shared with the edit path in alertDialog, so onActivityResult
        // reloads after either an add or an edit reports RESULT_OK.
        fab_kas_keluar.setOnClickListener(view ->
            startActivityForResult(new Intent(context,TambahKasKeluarActivity.class),100)
        );

        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
        getKasKeluar("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as the user backing out, leaves the current list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK){
            getKasKeluar("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian,menu);

        MenuItem menuItem = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);
        // The shared menu layout has a filter action that this screen hides.
        filter.setVisible(false);
        SearchView searchView = (SearchView) menuItem.getActionView();

        // Looks up the SearchView's inner text field to make its hint and text white against the
        // toolbar.
        EditText edittext = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        edittext.setHintTextColor(Color.WHITE);
        edittext.setTextColor(Color.WHITE);

        searchView.setQueryHint("Cari...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each text change reloads with the current query, and an empty box fetches
                // everything; replies to superseded queries are dropped by the kasKeluarCall
                // check.
                getKasKeluar(s.isEmpty() ? "" : s);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates a fresh KasAdapter over kasModelList on every successful load and reattaches it with
     * a vertical layout.
     */
    public void setRecyclerView() {
        kasAdapter = new KasAdapter(kasModelList,context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(kasAdapter);
    }

    /**
     * Shows a two-button dialog for one record. The dialog is shown before the buttons are looked
     * up in the inflated view, and if the layout lacks either button nothing is wired.
     */
    public void alertDialog(KasModel kasModel) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);

        View view = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null,false);
        materialAlertDialogBuilder.setView(view);

        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();

        Button btnEdit = view.findViewById(R.id.btn_edit);
        Button btnHapus = view.findViewById(R.id.btn_hapus);

        if (btnEdit != null && btnHapus != null) {
            btnEdit.setOnClickListener(view1 -> {
                Intent intent = new Intent(context,TambahKasKeluarActivity.class);
                // The record travels under the "data" extra to TambahKasKeluarActivity, and the
                // result comes back through the same request code 100 as an add.
                intent.putExtra("data",kasModel);
                startActivityForResult(intent,100);
                dialog.dismiss();
            });

            btnHapus.setOnClickListener(view1 -> {
                // Deletion is passed as the confirm action to Fungsi.dialog and keyed by the
                // record's kode_kas; the edit/delete dialog is closed straight away either way.
                Fungsi.dialog("Perhatian !"
                        , "Apakah Anda Yakin Ingin Menghapus ?",
                        "Ya", "Tidak", context,
                        () -> hapusKasKeluar(kasModel.getKode_kas()));
                dialog.dismiss();
            });

        }
    }

    /**
     * Clears the rows first so the view empties while loading, then enqueues a new call and stores
     * it as kasKeluarCall, making it the only call whose callbacks act.
     */
    public void getKasKeluar(String cari) {
        kasModelList.clear();
        if (kasAdapter != null) kasAdapter.notifyDataSetChanged();
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getKasKeluar(cari);
        kasKeluarCall = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Example: typing "a" then "ab" issues two calls; if the "a" reply arrives after
                // the "ab" call was sent, call no longer equals kasKeluarCall and it is ignored,
                // so older rows are not mixed into the "ab" results.
                if (call != kasKeluarCall) return;
                if (response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {

                            // The expected shape is an object whose "data" field is an array, and
                            // each element becomes a KasModel in array order.
                            JSONObject data = new JSONObject(responseBody.string());
                            JSONArray jsonArray = data.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                kasModelList.add(KasModel.fromJSON(jsonArray.getJSONObject(i)));
                            }

                            tvCheckData.setVisibility(View.GONE);
                            setRecyclerView();
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject data = new JSONObject(responseBody.string());
                            // A "data kosong" message from the server marks an empty result, so
                            // the placeholder text is shown and the list emptied instead of a
                            // toast; any other message is toasted.
                            if (data.getString("message").equals("data kosong")){
                                tvCheckData.setVisibility(View.VISIBLE);
                                kasModelList.clear();
                                kasAdapter.notifyDataSetChanged();
                            }else{
                                Toast.makeText(context, data.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Stale failures are ignored for the same reason as in onResponse, so a superseded
                // call can neither close the current load's dialog nor raise a toast.
                if (call != kasKeluarCall) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes the record with the given code. On a successful reply the server's "data" string is
     * shown as confirmation, and the finally block reloads the list even if that body could not be
     * parsed. An error reply only shows its message and keeps the current rows.
     */
    public void hapusKasKeluar(String kode) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.hapusKasKeluar(kode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {

                            JSONObject data = new JSONObject(responseBody.string());
                            Toast.makeText(context, data.getString("data"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        getKasKeluar("");
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject data = new JSONObject(responseBody.string());
                            Toast.makeText(context, data.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures leave the list unchanged and only report a connection problem
                // after closing the dialog.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
