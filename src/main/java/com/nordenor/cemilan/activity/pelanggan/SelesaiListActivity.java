/*
 * Loads a list of SuratJalanModel records from the API for the customer code stored in the
 * "profil" preferences and shows them in a vertical RecyclerView. A load starts in onCreate, on
 * pull-to-refresh and on every change of the toolbar search text. Each load parses the response's
 * "data" array into arrayList and then rebuilds the adapter. Only the newest request is kept:
 * getData cancels the previous call held in currentCall, and onDestroy cancels it too before
 * dismissing the progress dialog.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.driver.SuratJalanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.driver.SuratJalanModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelesaiListActivity extends AppCompatActivity {

    /**
     * The activity serves as its own context for the dialog, toasts, the adapter and the token
     * lookup in Fungsi.getTokenJWT.
     */
    Context context = this;

    // widget
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    MaterialToolbar toolbar;
    ProgressDialog progressDialog;
    SuratJalanAdapter adapter;
    /**
     * Backing list for the adapter; each successful response with a body clears it and refills it
     * in the order the server sent.
     */
    ArrayList<SuratJalanModel> arrayList = new ArrayList<>();
    /**
     * Holds the most recent request so that a newer search or the activity's destruction can
     * cancel it.
     */
    Call<ResponseBody> currentCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selesai);

        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once and the progress dialog shows the load instead;
            // a refresh always asks with an empty key, whatever text the search box holds.
            refreshLayout.setRefreshing(false);
            getData("");
        });

        getData("");
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the call through onFailure, which returns early on
        // isCanceled, so no toast follows the closed screen.
        if (currentCall != null) {
            currentCall.cancel();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tanggal_pencarian, menu);
        // The shared menu also holds a date item, which is hidden because this screen only
        // searches.
        menu.findItem(R.id.tanggal).setVisible(false);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        try {
            // The search field is looked up through another library's R class; if any step in this
            // block throws, the catch swallows it and no query listener is attached.
            EditText searchEditText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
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
                    String key;

                    // Any change, clearing included, starts a new load: for example, typing "ab"
                    // sends "a" then "ab", and the "a" call is cancelled by the second getData.
                    if (newText.isEmpty()) {
                        key = "";
                    } else {
                        key = newText;
                    }

                    getData(key);
                    return false;
                }
            });
        } catch (Exception e) { }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A new adapter is created on every successful load, always over the same arrayList instance.
     */
    public void setRecyclerView() {
        adapter = new SuratJalanAdapter(context, arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void getData(String key) {
        progressDialog.show();

        SharedPreferences preferences = getSharedPreferences("profil", MODE_PRIVATE);
        // When no customer code is stored, the literal string "null" is sent as the code.
        String kode = preferences.getString("kode_pelanggan", "null");
        // Cancelling first keeps an older, slower response from replacing the list for a newer
        // key.
        if (currentCall != null) {
            currentCall.cancel();
        }
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getSuratJalanPenjualanPelangganSelesai(key, kode);
        currentCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            // The list is cleared only once a body exists, so an HTTP error leaves
                            // the previous rows in place.
                            arrayList.clear();
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                SuratJalanModel model = SuratJalanModel.fromJSON(jsonArray.getJSONObject(i));
                                arrayList.add(model);
                            }
                            setRecyclerView();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // The dialog is dismissed in finally so that a JSON parse error does not
                        // leave it open.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // The error body is expected to be JSON with a "message" field; any
                            // other shape ends in the catch and is only logged.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A cancelled call returns without touching the dialog, because the request that
                // replaced it showed the dialog again and will dismiss it.
                if (call.isCanceled()) {
                    return;
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                Fungsi.log(t);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
