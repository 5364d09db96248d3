/*
 * Shows the signed-in customer's sales invoices in a list. The list reloads from the server on
 * start, on swipe-to-refresh, on every change to the search text, and after a delete.
 * getInvoicePenjualan sends the customer code and query, fills arrayList from the JSON "data"
 * array and rebuilds the RecyclerView adapter over it. An error reply whose message is "data
 * kosong" instead shows the empty-state text and empties the list. Only the newest search is kept
 * in invoiceCall, and a cancelled call's reply is dropped. One ProgressDialog covers both loading
 * and deleting, and each reply path closes it in a finally block.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.nordenor.cemilan.adapter.penjualan.InvoicePenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FakturListActivity extends AppCompatActivity {

    Context context = this;

    MaterialToolbar toolbar;
    RecyclerView rvInvoicePenjualan;
    SwipeRefreshLayout swipe;
    InvoicePenjualanAdapter adapter;
    TextView tvCheckData;
    ProgressDialog progressDialog;

    /**
     * Results list passed to each new adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<InvoicePenjualanModel> arrayList = new ArrayList<>();

    /** The latest invoice search; an earlier one is cancelled when a new one starts. */
    Call<ResponseBody> invoiceCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faktur);

        toolbar = findViewById(R.id.toolbar);
        tvCheckData = findViewById(R.id.data);
        swipe = findViewById(R.id.swipe);
        rvInvoicePenjualan = findViewById(R.id.recycler);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The swipe spinner stops at once because the ProgressDialog, not the swipe indicator,
        // shows that the reload is running.
        swipe.setOnRefreshListener(() -> {
            getInvoicePenjualan("");
            swipe.setRefreshing(false);
        });

        // The first load uses an empty search string, the same request a refresh sends.
        getInvoicePenjualan("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem itemSearch = menu.findItem(R.id.search);
        MenuItem itemFilter = menu.findItem(R.id.filter);

        // Only the search action is used here, so the menu's filter item is hidden.
        itemFilter.setVisible(false);

        SearchView search = (SearchView) itemSearch.getActionView();
        if (search != null) {
            // The search field's inner text view is found through a library's R id so its text and
            // hint can be made white on the toolbar.
            EditText searchText = search.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchText.setTextColor(Color.WHITE);
            searchText.setHintTextColor(Color.WHITE);
            search.setQueryHint("Cari....");

            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit to the SearchView's default handling, since
                    // searching already happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    if (s.isEmpty()) {
                        s = "";
                    }
                    // Every keystroke starts a request and getInvoicePenjualan cancels the one
                    // before it. Typing "abc" sends three requests, and only the one for "abc"
                    // fills the list.
                    getInvoicePenjualan(s);
                    return false;
                }
            });
        }

        return true;
    }

    /**
     * Builds a fresh adapter over arrayList with a vertical LinearLayoutManager, replacing any
     * previous adapter; called after each successful load.
     */
    public void setRecyclerViewInvoice() {
        adapter = new InvoicePenjualanAdapter(context, arrayList, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvInvoicePenjualan.setItemAnimator(new DefaultItemAnimator());
        rvInvoicePenjualan.setLayoutManager(layoutManager);
        rvInvoicePenjualan.setAdapter(adapter);
    }

    /**
     * Shows the dialog, reads the customer code from the "profil" preferences and requests that
     * customer's invoices matching s, using the stored JWT. If the key is missing, the literal
     * string "null" is sent as the code.
     */
    public void getInvoicePenjualan(String s) {
        progressDialog.show();

        SharedPreferences sp = getSharedPreferences("profil", MODE_PRIVATE);
        String kodePelanggan = sp.getString("kode_pelanggan", "null");

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Cancelling the earlier search makes its callback see isCanceled() and drop its reply, so
        // an older, slower response cannot overwrite newer results.
        if (invoiceCall != null) {
            invoiceCall.cancel();
        }
        Call<ResponseBody> call = service.getInvoicePenjualanPelanggan(kodePelanggan, s);
        invoiceCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (call.isCanceled()) {
                    // A newer search has replaced this one; its body is only released.
                    ResponseBody stale = response.isSuccessful() ? response.body() : response.errorBody();
                    if (stale != null) {
                        stale.close();
                    }
                    return;
                }
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after it is read, even when parsing
                    // throws.
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            JSONArray data = object.getJSONArray("data");
                            // Cleared here so results are never added to an earlier list.
                            arrayList.clear();
                            // Each element of "data" becomes one InvoicePenjualanModel, kept in
                            // server order.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                arrayList.add(InvoicePenjualanModel.fromJson(jsonObject));
                            }

                            // Any successful reply with a body hides the empty-state text, even
                            // when "data" holds no elements.
                            tvCheckData.setVisibility(View.GONE);
                            setRecyclerViewInvoice();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // Error bodies are read as JSON with a "message" field; a body that does not
                    // parse is only logged.
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            // the server reports an empty result as an error with this message
                            if (object.getString("message").equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                                arrayList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                // Any other server message is shown to the user unchanged.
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
                // A cancelled search is not a connection problem, so no toast is shown and the
                // dialog is left to the newer search.
                if (call.isCanceled()) {
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes the invoice with the given code, shows the server's "data" text as confirmation and
     * then reloads the full list.
     */
    public void deleteInvoicePenjualan(String kodeInvoice) {
        progressDialog.show();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = service.deleteInvoicePenjualan(kodeInvoice);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // Posting the reload defers it until this callback's finally has
                            // dismissed the dialog. Called directly, getInvoicePenjualan would
                            // show the dialog, and the finally would then hide it while the reload
                            // is still running.
                            rvInvoicePenjualan.post(() -> getInvoicePenjualan(""));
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
                // The delete call is not stored or cancelled, so every failure here is reported as
                // a connection problem.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
