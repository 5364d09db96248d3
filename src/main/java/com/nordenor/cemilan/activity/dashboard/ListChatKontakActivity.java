/*
 * Loads one contact list, employees first and then customers, from the API and shows it in a
 * RecyclerView, reloading on pull-to-refresh and on each change of the search text. getPegawai
 * starts every load: it gives the load a new requestId, fills arrayList with employees and then
 * hands over to getPelanggan, which appends customers and rebuilds the adapter through
 * setRecyclerViewKontak. Both callbacks compare the id they captured with requestId and drop
 * responses from a load that a newer one has replaced. The progress dialog opened by getPegawai is
 * closed by whichever callback ends the chain.
 */
package com.nordenor.cemilan.activity.dashboard;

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
import com.nordenor.cemilan.adapter.dashboard.ListChatKontakAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.dashboard.ListChatModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListChatKontakActivity extends AppCompatActivity {

    /**
     * The activity itself, used for dialogs, toasts, the adapter and the token lookup.
     */
    Context context = this;
    MaterialToolbar toolbar;
    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;
    ListChatKontakAdapter adapter;
    ProgressDialog progressDialog;
    TextView tvData;

    /**
     * Shared by both requests and handed to each new adapter in setRecyclerViewKontak; employees
     * are added first, then customers are appended after them.
     */
    ArrayList<ListChatModel> arrayList = new ArrayList<>();
    // Only responses belonging to the latest load are applied to arrayList.
    int requestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_chat_kontak);

        toolbar = findViewById(R.id.toolbar);
        tvData = findViewById(R.id.checkData);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);

        setSupportActionBar(toolbar);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // The spinner is stopped at once because the progress dialog shows the load instead; the
        // reload uses an empty keyword, so it ignores any text still in the search box.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getPegawai("");
        });

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The first load uses the same empty keyword that a cleared search sends.
        getPegawai("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem search = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);
        // Only search is used on this screen; the shared menu's filter item is hidden.
        filter.setVisible(false);

        SearchView searchView = (SearchView) search.getActionView();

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
                // Both branches pass newText, since an empty text is itself "". Each keystroke
                // starts a load: typing "ab" sends "a" with id 1, then "ab" with id 2, and a late
                // reply for "a" is dropped because 1 != 2.
                if (newText.isEmpty()) {
                    getPegawai("");
                } else {
                    getPegawai(newText);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }



    /**
     * Builds a new adapter and layout manager on each call instead of notifying the old adapter;
     * it runs at the end of every successful or "data kosong" customer reply.
     */
    public void setRecyclerViewKontak() {
        adapter = new ListChatKontakAdapter(context, arrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the dialog that getPelanggan dismisses. On a failed call or an error other than "data
     * kosong", the customer request is not sent and arrayList keeps its previous entries.
     */
    public void getPegawai(String keyword) {
        progressDialog.show();
        // Pre-increment gives this load its own id. getPelanggan reads requestId without
        // incrementing it, so both requests of one load share this id.
        final int id = ++requestId;
        Call<ResponseBody> getPegawai = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getPegawaiGaji(keyword);
        getPegawai.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A reply from an older load must not clear or fill arrayList, because a newer
                // load is using it.
                if (id != requestId) return;
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            try {
                                // The list is cleared only once a body exists. If parsing fails
                                // partway, the employees added so far stay in the list and
                                // getPelanggan still appends to them.
                                arrayList.clear();

                                JSONObject res = new JSONObject(responseBody.string());
                                JSONArray data = res.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    // Each employee is nested under "pegawai". "foto" falls back
                                    // to the string "null", but a missing code or name throws
                                    // JSONException, which ends the loop.
                                    JSONObject pegawai = data.getJSONObject(i).getJSONObject("pegawai");
                                    arrayList.add(new ListChatModel(
                                                    pegawai.optString("foto", "null"),
                                                    pegawai.getString("kode_pegawai"),
                                                    pegawai.getString("nama_pegawai")
                                    ));
                                }

                                // The empty label is hidden as soon as the employee list parses,
                                // even when it holds zero rows; getPelanggan decides it again when
                                // customers come back empty.
                                tvData.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // customers are appended after employees and the list is shown from there
                        getPelanggan(keyword);
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject res = new JSONObject(body.string());
                            // No employee matches: the customers may still match, so they are
                            // asked for and decide the empty label.
                            if (res.getString("message").equals("data kosong")) {
                                arrayList.clear();
                                // The adapter is null until the first setRecyclerViewKontak, so
                                // this check covers the case where the first load finds no
                                // employees.
                                if (adapter != null) adapter.notifyDataSetChanged();
                                getPelanggan(keyword);
                            } else {
                                // Any other error message ends the chain here, and customers are
                                // not requested.
                                Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // This also runs after getPelanggan has been started for "data kosong".
                        // The customer callback's own isShowing check then makes its dismiss a
                        // no-op.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure from a replaced load must not close the dialog or show a toast for the
                // newer load.
                if (id != requestId) return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getPelanggan(String keyword) {
        // The current id is taken without incrementing it, so this call belongs to the getPegawai
        // load that started it. A search typed in the meantime makes it stale.
        final int id = requestId;
        Call<ResponseBody> getPelanggan = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getPelanggan(keyword);
        getPelanggan.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (id != requestId) return;
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());
                            JSONArray data = res.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // Customers are top-level elements of "data", unlike employees.
                                // All three fields are required here, including "foto", so a
                                // missing one ends parsing.
                                arrayList.add(new ListChatModel(
                                                data.getJSONObject(i).getString("foto"),
                                                data.getJSONObject(i).getString("kode_pelanggan"),
                                                data.getJSONObject(i).getString("nama_pelanggan")
                                        ));
                            }
                            tvData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // The list is rebuilt in finally, so a parse error still shows whatever
                        // rows were added before it.
                        setRecyclerViewKontak();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject res = new JSONObject(body.string());
                            if (res.getString("message").equals("data kosong")) {
                                // The label shows only when employees are empty as well. For
                                // example, with 3 employees and no customers, arrayList has 3
                                // rows, so the label stays hidden and those rows are shown.
                                tvData.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                                setRecyclerViewKontak();
                            } else {
                                Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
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
                // A stale failure is ignored, just as in getPegawai.
                if (id != requestId) return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
