/*
 * Lists the delivery notes for the customer whose code is saved in the "profil" preferences,
 * fetched through a Retrofit service authorised with the stored JWT. Start-up, swipe-to-refresh
 * and each change in the search box all call getDikirimList. currentCall holds the request in
 * flight, so a new query cancels the older one and onDestroy cancels whatever is left. A canceled
 * call ends in onFailure and returns quietly. The progress dialog is shown for each request and
 * hidden on every other response and failure path.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class DikirimListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<SuratJalanModel> arrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    SwipeRefreshLayout refreshLayout;
    SuratJalanAdapter adapter;
    MaterialToolbar toolbar;
    /**
     * The most recent request, replaced on every getDikirimList call.
     */
    Call<ResponseBody> currentCall;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dikirim);

        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is hidden at once; the progress dialog shown by getDikirimList
            // marks the load instead.
            refreshLayout.setRefreshing(false);
            getDikirimList("");
        });

        getDikirimList("");
    }

    /**
     * Canceling before super stops a late callback from touching the list or showing a toast after
     * destroy, and the dialog is dismissed so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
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
        // The shared menu also has a date item, which this screen hides.
        menu.findItem(R.id.tanggal).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            // The SearchView's text field is found by id and coloured white, text and hint alike.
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
                    // Every text change starts a new request; getDikirimList cancels the one
                    // before it.
                    getDikirimList(newText.isEmpty() ? "" : newText);
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A new adapter is built on each successful load, always over the same arrayList.
     */
    public void setAdapter() {
        adapter = new SuratJalanAdapter(context, arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void getDikirimList(String keyword) {
        progressDialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences("profil", MODE_PRIVATE);
        // If no customer code is stored, the literal text "null" is sent as the code.
        String kodePelanggan = sharedPreferences.getString("kode_pelanggan", "null");
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Canceling the older call keeps a slow earlier response from replacing newer results; its
        // onFailure returns early, and the new call's callback hides the dialog.
        if (currentCall != null) {
            currentCall.cancel();
        }
        Call<ResponseBody> apiCall = apiService.getSuratJalanPenjualanPelanggan(keyword, kodePelanggan);
        currentCall = apiCall;
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody res = response.body()) {
                        if (res != null) {
                            // The list is cleared only once a body exists. A parse error leaves
                            // the entries added so far in the list, and the adapter is not
                            // rebuilt.
                            arrayList.clear();
                            JSONObject data = new JSONObject(res.string());
                            // The body must be an object with a "data" array, and each element is
                            // turned into a model by SuratJalanModel.fromJSON.
                            JSONArray array = data.getJSONArray("data");
                            for (int i=0; i<array.length(); i++) {
                                SuratJalanModel model = SuratJalanModel.fromJSON(array.getJSONObject(i));
                                arrayList.add(model);
                            }
                            setAdapter();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // An error body is expected to be JSON with a "message" field, which is shown
                    // as a toast; a body that is not JSON is only logged.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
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
                // Canceled calls leave the dialog alone, because the newer request or onDestroy is
                // responsible for hiding it.
                if (call.isCanceled()) {
                    return;
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
