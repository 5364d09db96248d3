/*
 * Loads records from service.getKasbon into a searchable, pull-to-refresh list, and lets the user
 * add, edit or delete them. Every load goes through getKasbon: it empties the shared
 * kasbonModelList, sends the request with a JWT from Fungsi, refills the list from the reply's
 * "data" array and rebuilds the adapter. Adding and editing both open ProsesKasbonActivity with
 * request code 100, and onActivityResult reloads only when that screen returns RESULT_OK. Deleting
 * is confirmed through Fungsi.dialog, sent by fungsiHapusKasbon and followed by a fresh load. One
 * ProgressDialog is shared by all requests and is dismissed by the callback that ends each one.
 */
package com.nordenor.cemilan.activity.pencatatanBank.gaji;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pencatatanBank.KasbonAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pencatatanBank.KasbonModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListKasbonActivity extends AppCompatActivity {

    FloatingActionButton tambahListKasbon;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView tvCheckData;
    MaterialToolbar toolbar;
    Context context = this;
    KasbonAdapter kasbonAdapter;
    /**
     * getKasbon clears and refills this one list in place, and every adapter built by
     * setRecyclerView wraps it, so the adapter sees changes after notifyDataSetChanged.
     */
    ArrayList<KasbonModel> kasbonModelList = new ArrayList<>();
    /**
     * Holds the latest list request, so each callback can compare its own call against it and drop
     * replies from requests replaced by a newer search or refresh.
     */
    Call<ResponseBody> kasbonCall;
    /**
     * Shared by list loads and deletes. It is shown when a request starts and dismissed only if
     * still showing, so overlapping callbacks never dismiss it twice.
     */
    ProgressDialog progressDialog;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_kasbon);
        refreshLayout = findViewById(R.id.refresh);
        tvCheckData = findViewById(R.id.data);
        recyclerView = findViewById(R.id.recyclerListKasbon);
        tambahListKasbon = findViewById(R.id.tambahListKasbon);
        toolbar = findViewById(R.id.toolbar_list_kasbon);
        setSupportActionBar(toolbar);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // The swipe spinner is stopped at once, and progressDialog shows the wait for the reload
        // instead.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getKasbon("");
        });

        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        // Request code 100 is also used by the edit path in dialogEditHapus, so onActivityResult
        // handles adding and editing the same way.
        tambahListKasbon.setOnClickListener(view -> {
            Intent intent = new Intent(context, ProsesKasbonActivity.class);
            startActivityForResult(intent, 100);
        });
        getKasbon("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded with no search text only when code 100 returns RESULT_OK; cancelled
        // or other results leave the list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getKasbon("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        // ditemukan id dari menu search di dalam menu_filter_pencarian
        MenuItem item = menu.findItem(R.id.search);
        MenuItem filterItem = menu.findItem(R.id.filter);
        // The shared menu layout has a filter action that this screen does not use, so it is
        // hidden.
        filterItem.setVisible(false);
        SearchView searchView = (SearchView) item.getActionView();
        // The SearchView's inner text field is reached through the AppCompat id so its text and
        // hint can be made white.
        EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        txtSearch.setHintTextColor(Color.WHITE);
        txtSearch.setTextColor(Color.WHITE);

        searchView.setQueryHint("Cari...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // searching already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches yield newText unchanged, so emptying the box sends "" and reloads
                // the full list.
                String param = newText.isEmpty() ? "" : newText;
                // Every keystroke sends its own request and clears the list; only the latest one
                // refills it.
                getKasbon(param);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setRecyclerView() {
        // On every successful load a new adapter is built over the same kasbonModelList, and it
        // replaces the previous adapter, layout manager and animator.
        kasbonAdapter = new KasbonAdapter(kasbonModelList, context);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(kasbonAdapter);
    }

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void dialogEditHapus(KasbonModel kasbon) {
        MaterialAlertDialogBuilder aBuilder = new MaterialAlertDialogBuilder(context);
        View views = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null, false);

        aBuilder.setView(views);
        Button btn_edit;
        btn_edit = views.findViewById(R.id.btn_edit);
        Button btn_hapus;
        btn_hapus = views.findViewById(R.id.btn_hapus);

        if (btn_edit != null && btn_hapus != null) {
            AlertDialog dialog = aBuilder.create();
            // The record is sent as the "data" extra. The dialog is dismissed before launching, so
            // it is not still open when the user returns.
            btn_edit.setOnClickListener(view -> {
                Intent intent = new Intent(context, ProsesKasbonActivity.class);
                intent.putExtra("data", kasbon);
                dialog.dismiss();
                startActivityForResult(intent, 100);
            });

            btn_hapus.setOnClickListener(view -> {
                // Deletion runs only after the user confirms, and the record's kode_kasbon is the
                // only value sent.
                Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
                    dialog.dismiss();
                    fungsiHapusKasbon(kasbon.getKode_kasbon());
                });
            });

            dialog.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getKasbon(String search) {
        // The list is cleared and any existing adapter notified before the request, so rows from
        // the previous query are not shown while waiting.
        progressDialog.show();
        kasbonModelList.clear();
        if (kasbonAdapter != null) kasbonAdapter.notifyDataSetChanged();
        // A new service is created for each request with the current JWT from Fungsi.
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        kasbonCall = service.getKasbon(search);
        kasbonCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Replies from a call replaced by a later getKasbon are ignored, including their
                // dialog dismissal, and the newest call's callback closes the dialog instead. For
                // example, typing "ab" quickly sends "a" and then "ab"; only the "ab" reply fills
                // the list.
                if (call != kasbonCall) return;
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body();) {
                        if(responseBody != null){
                            JSONObject body = new JSONObject(responseBody.string());
                            // The body must be a JSON object with a "data" array, and each element
                            // is converted by KasbonModel.fromJSON and appended. A missing key or
                            // a bad element throws, and the exception is logged below.
                            JSONArray data = body.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                kasbonModelList.add(KasbonModel.fromJSON(data.getJSONObject(i)));
                            }
                            // The data message view is hidden once the array has been read, and
                            // then the adapter is rebuilt around the refilled list.
                            tvCheckData.setVisibility(View.GONE);
                            setRecyclerView();
                            kasbonAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // The finally block closes the dialog whether parsing succeeds or throws.
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    // On a non-2xx reply, the error body's "message" field is shown as a toast. An
                    // error body that cannot be parsed is only logged.
                    try(ResponseBody responseBody = response.errorBody();) {
                        if(responseBody != null) {
                            JSONObject errorBody = new JSONObject(responseBody.string());
                            Toast.makeText(context, errorBody.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing())progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Failures of replaced calls are ignored just like their responses, so only the
                // current call reports a connection problem.
                if (call != kasbonCall) return;
                if(progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a delete for one kode_kasbon. On success it shows the server's "data" text and reloads
     * the whole list.
     */
    public void fungsiHapusKasbon(String kodeKasbon) {
        progressDialog.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.hapusKasbon(kodeKasbon).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try(ResponseBody responseBody = response.body();) {
                        if(responseBody != null) {
                            JSONObject body = new JSONObject(responseBody.string());
                            Toast.makeText(context, body.getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload is posted to the view's queue so that it runs after this
                            // callback's finally block has dismissed progressDialog. Called
                            // directly, getKasbon would show the dialog and the finally block
                            // would dismiss it straight away, during the reload.
                            recyclerView.post(() -> getKasbon(""));
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing())progressDialog.dismiss();
                    }
                } else {
                    try(ResponseBody responseBody = response.errorBody();) {
                        if(responseBody != null) {
                            JSONObject errorBody = new JSONObject(responseBody.string());
                            Toast.makeText(context, errorBody.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing())progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // On a network failure nothing is reloaded, so the list keeps its current rows.
                if(progressDialog.isShowing())progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
