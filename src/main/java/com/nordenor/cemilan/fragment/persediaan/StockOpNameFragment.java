/*
 * Shows a searchable list of stock-opname records loaded from the server, with pull-to-refresh, an
 * add button, and a per-record dialog to view results or delete. onCreateView wires the views and
 * loads the unfiltered list; each search keystroke, refresh or successful delete calls
 * getStockOpName again. Every load clears the shared arrayList, shows the progress dialog and
 * enqueues a Retrofit call stored in latestCall, so only the newest response refills the list and
 * rebuilds the adapter. context is set in onAttach and cleared in onDetach, and several callbacks
 * check it before use.
 */
package com.nordenor.cemilan.fragment.persediaan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.AddStockOpNameActivity;
import com.nordenor.cemilan.activity.persediaan.HasilStockOpnameActivity;
import com.nordenor.cemilan.adapter.persediaan.StockOpNameAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.persediaan.StockOpNameModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockOpNameFragment extends Fragment {

    RecyclerView rvStockOpName;
    SwipeRefreshLayout swipe;
    FloatingActionButton fabAdd;
    /**
     * Shared backing list; each adapter built in setRvStockOpName wraps this same instance, so
     * clearing it and notifying empties the visible rows.
     */
    ArrayList<StockOpNameModel> arrayList = new ArrayList<>();
    StockOpNameAdapter adapter;
    Context context;
    ProgressDialog loading;
    TextView tvCheckData;
    /**
     * The most recently enqueued list request; responses arriving for any other call are ignored
     * so an older, slower search cannot overwrite newer results.
     */
    Call<ResponseBody> latestCall;

    public StockOpNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_op_name, container, false);
        tvCheckData = view.findViewById(R.id.checkData);
        swipe = view.findViewById(R.id.swipe);
        rvStockOpName = view.findViewById(R.id.recycler);
        fabAdd = view.findViewById(R.id.add);
        // Uses the context stored by onAttach, which runs before onCreateView, so it is not null
        // here.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");
        swipe.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once because getStockOpName shows the progress
            // dialog as the busy indicator instead.
            swipe.setRefreshing(false);
            // A refresh always reloads the unfiltered list, even while a search query is typed in
            // the menu.
            getStockOpName("");
        });
        fabAdd.setOnClickListener(v -> {
            startActivity(new Intent(context, AddStockOpNameActivity.class));
        });
        getStockOpName("");
        // Without this, onCreateOptionsMenu is not called and the search field never appears.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem item = menu.findItem(R.id.search);
        // The shared menu layout also has a filter item, which this screen hides.
        menu.findItem(R.id.filter).setVisible(false);
        SearchView searchView = (SearchView) item.getActionView();
        if (searchView != null) {
            // Enter Text SearchView
            EditText searchText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchText.setTextColor(Color.WHITE); // Agar Warna Textnya Putih
            searchText.setHintTextColor(Color.WHITE); // Agar Warna HintTextnya Putih

            // Hint / teks bayangan di searchview
            searchView.setQueryHint("Cari...");

            // event ketika mengetik teks kata kunci
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to default handling; the search already ran on
                    // each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    String search = "";
                    // An empty field sends an empty query, which loads the full list. Typing "ab"
                    // and deleting it sends "a", "ab", "a", "" as four separate calls, and only
                    // the last one's response is applied.
                    if (!newText.isEmpty()) {
                        search = newText;
                    }
                    getStockOpName(search);
                    return false;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The dialog is shown only when the inflated layout has both buttons; otherwise nothing
     * happens.
     */
    public void dialogStockOpname(StockOpNameModel model) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_stock_opname, null, false);
        dialog.setView(view);
        Button lihatHasil = view.findViewById(R.id.lihatHasil);
        Button hapus = view.findViewById(R.id.hapus);
        if (lihatHasil != null && hapus != null) {
            // The dialog is created before the listeners are set so both click handlers can
            // dismiss it.
            AlertDialog dialog1 = dialog.create();
            lihatHasil.setOnClickListener(v -> {
                dialog1.dismiss();
                Intent intent = new Intent(context, HasilStockOpnameActivity.class);
                // Putting the model in the intent requires StockOpNameModel to be Serializable or
                // Parcelable.
                intent.putExtra("data",model);
                startActivity(intent);
            });
            // Deleting goes through a confirmation dialog; only its callback closes this dialog
            // and sends the record's code to deleteStockOpnames.
            hapus.setOnClickListener(v -> Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
                dialog1.dismiss();
                deleteStockOpnames(model.getKode_stock_opname());
            }));
            dialog1.show();
        }
    }

    /**
     * Creates a new adapter and layout manager on every call; it runs after each accepted list
     * response rather than updating an existing adapter.
     */
    public void setRvStockOpName() {
        adapter = new StockOpNameAdapter(context, arrayList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvStockOpName.setLayoutManager(layoutManager);
        rvStockOpName.setItemAnimator(new DefaultItemAnimator());
        rvStockOpName.setAdapter(adapter);
    }

    public void getStockOpName(String query) {
        // Clearing before the request removes stale rows while it is pending; on the first load no
        // adapter exists yet, hence the null check.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loading.show();
        // The JWT is fetched for each request, so a token changed elsewhere applies to the next
        // load.
        ApiService client = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = client.getStockOpName(query);
        // Recorded before enqueue so the callback can compare its own call against the newest one.
        latestCall = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // try-with-resources closes the body after it is read, including when
                        // parsing throws.
                        try (ResponseBody data = response.body()) {
                            if (data != null && call == latestCall) {
                                // Cleared again here because every keystroke starts its own
                                // request. Only the response to the latest request clears and
                                // refills the shared list.
                                arrayList.clear();
                                JSONObject jsonObject = new JSONObject(data.string());
                                // The response must be an object holding a "data" array; a missing
                                // key throws, the catch logs it and the list stays empty.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    arrayList.add(StockOpNameModel.fromJSON(jsonObject1));
                                }
                                setRvStockOpName();
                                tvCheckData.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Runs for success, parse failure and ignored stale responses alike, so
                        // the dialog never stays open after a reply.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try {
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null && call == latestCall) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                String message = jsonObject.getString("message");
                                // The server reports an empty result as a non-success reply with
                                // the message "data kosong"; that shows the empty placeholder
                                // instead of a toast.
                                if (message.equals("data kosong")){
                                    tvCheckData.setVisibility(View.VISIBLE);
                                }else {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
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
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Fungsi.log(t);
                // The fragment may already be detached when the failure arrives, leaving context
                // null.
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a delete for one record code; on success it shows the server's text and then reloads
     * the full list.
     */
    public void deleteStockOpnames(String kodeStockOpname) {
        loading.show();
        ApiService client = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = client.deleteStockOpName(kodeStockOpname);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody data = response.body()) {
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data.string());
                                // On success the "data" field carries a text message, not an
                                // array, which is shown as the toast.
                                Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                // The reload is posted to the list view's queue and skipped if the
                                // fragment was detached meanwhile; it uses an empty query, so any
                                // active search filter is dropped.
                                rvStockOpName.post(() -> {
                                    if (context != null) getStockOpName("");
                                });
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try {
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                // On failure the server's "message" field is shown as-is.
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Fungsi.log(t);
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
