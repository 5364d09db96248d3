/*
 * Shows a searchable list of journal entries fetched from the server through ApiService.getJurnal.
 * Every load path (first creation, pull-to-refresh and each change of the search text) goes
 * through getJurnal. getJurnal empties the shared jurnalModel list, shows the progress dialog,
 * cancels any fetch still held in jurnalCall and enqueues a new one. A successful reply fills
 * jurnalModel from the JSON "data" array, and setRecyclerView then binds a fresh JurnalAdapter to
 * it. onDestroy cancels the pending fetch and dismisses the dialog.
 */
package com.nordenor.cemilan.activity.pencatatanBank.beban;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pencatatanBank.JurnalAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pencatatanBank.JurnalModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JurnalActivity extends AppCompatActivity {

    Context context = this;
    MaterialToolbar toolbar;

    RecyclerView recyclerView;
    JurnalAdapter jurnalAdapter;

    /**
     * Backing list shared with JurnalAdapter; getJurnal clears it before each request and the
     * response callback appends to it, so it holds only the latest result set.
     */
    ArrayList<JurnalModel> jurnalModel = new ArrayList<>();

    ProgressDialog progressDialog;
    /**
     * Most recent fetch, kept so that a newer search or onDestroy can cancel it before its
     * callback runs.
     */
    Call<ResponseBody> jurnalCall;
    TextView tvCheckData;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kas_jurnal);

        tvCheckData = findViewById(R.id.data);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
        toolbar = findViewById(R.id.toolbar_kas_keluar);

        setSupportActionBar(toolbar);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // The swipe spinner is stopped at once, and the progress dialog shown by getJurnal serves
        // as the loading indicator instead.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getJurnal("");
        });

        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
        getJurnal("");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the call through onFailure with isCanceled() true,
        // which returns early, so no toast or view work happens after destruction.
        if (jurnalCall != null) jurnalCall.cancel();
        // Dismissing a dialog that is still showing before the activity goes keeps its window from
        // outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian,menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);
        // The shared menu layout carries a filter action that this screen does not use, so it is
        // hidden.
        filter.setVisible(false);
        
        SearchView search = (SearchView) searchItem.getActionView();
        // Looks up the SearchView's inner text field to make its text and hint white against the
        // toolbar.
        EditText searchEditText = search.findViewById(com.chinalwb.are.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);

        search.setQueryHint("Cari...");

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke starts a new fetch with the current text, and an empty box asks
                // for the unfiltered list; because getJurnal cancels the previous call, a reply to
                // an older query that is still pending is dropped.
                getJurnal(s.isEmpty() ? "" : s);
                return false;

            }
        });

        return true;
    }

    /**
     * Builds a new adapter over jurnalModel on each call rather than reusing the existing one, and
     * resets the layout manager and animator; it runs after each successful load.
     */
    public void setRecyclerView() {
        jurnalAdapter = new JurnalAdapter(context, jurnalModel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(jurnalAdapter);
    }

    /**
     * Clearing and notifying first empties the visible list immediately, so old rows never sit
     * beside a new query's results. The token from Fungsi.getTokenJWT is handed to ApiClient for
     * each request.
     */
    public void getJurnal(String cari) {
        jurnalModel.clear();
        if (jurnalAdapter != null) jurnalAdapter.notifyDataSetChanged();
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        if (jurnalCall != null) jurnalCall.cancel();
        Call<ResponseBody> call = apiService.getJurnal(cari);
        jurnalCall = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // try-with-resources closes the body after it is read, and the finally block
                    // dismisses the dialog whether parsing succeeds or throws.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {

                            // The expected shape is an object whose "data" field is an array of
                            // entries, and each element becomes a JurnalModel in array order.
                            JSONObject data = new JSONObject(responseBody.string());
                            JSONArray jsonArray = data.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jurnalModel.add(JurnalModel.fromJSON(jsonArray.getJSONObject(i)));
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
                    // For non-2xx replies the error body is read for its "message" field, which is
                    // shown as a toast while the list stays empty.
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
                // Cancelled calls come from a newer getJurnal or from onDestroy, so they skip the
                // dismissal and the toast, since a newer request may own the dialog.
                if (call.isCanceled()) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
