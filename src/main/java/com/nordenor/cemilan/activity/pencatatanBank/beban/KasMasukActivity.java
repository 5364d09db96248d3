/*
 * Loads incoming cash entries from the server into a searchable list, and offers edit and delete
 * actions for one entry. Every load goes through getKasMasuk, which empties the shared
 * kasModelList, shows the progress dialog and requests entries for a query string. It runs on
 * start, on swipe refresh, on each search text change, after a delete succeeds and after
 * TambahKasMasukActivity returns RESULT_OK. The newest request is kept in kasMasukCall so that
 * replies to older requests are ignored. alertDialog either reopens TambahKasMasukActivity with
 * the chosen entry or confirms and then calls hapusKasMasuk.
 */
package com.nordenor.cemilan.activity.pencatatanBank.beban;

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

import androidx.appcompat.app.AlertDialog;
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

public class KasMasukActivity extends AppCompatActivity {

    Context context = this;
    /**
     * The adapter is built over this same list object, so loads clear and refill it in place
     * rather than replacing it.
     */
    List<KasModel> kasModelList = new ArrayList<>();
    KasAdapter kasAdapter;
    /**
     * Holds only the most recently started list request; both callbacks compare against it to drop
     * replies to earlier requests.
     */
    Call<ResponseBody> kasMasukCall;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MaterialToolbar toolbar;
    FloatingActionButton fab_kas_masuk;
    /**
     * One dialog is shared by loading and deleting, and each path dismisses it only if it is still
     * showing.
     */
    ProgressDialog progressDialog;
    /**
     * Empty-state label, made visible only when the server answers "data kosong" and hidden again
     * after a successful load.
     */
    TextView tvCheckData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kas_masuk);
        toolbar = findViewById(R.id.toolbar_kas_masuk);
        setSupportActionBar(toolbar);

        tvCheckData = findViewById(R.id.data);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerKasMasuk);
        fab_kas_masuk = findViewById(R.id.fab_kas_masuk);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        fab_kas_masuk.setOnClickListener(view -> {
            // Request code 100 is the one onActivityResult checks, so a saved entry triggers a
            // reload.
            startActivityForResult(new Intent(context, TambahKasMasukActivity.class), 100);
        });

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once; the progress dialog shown by getKasMasuk
            // indicates loading instead.
            refreshLayout.setRefreshing(false);
            getKasMasuk("");
        });

        // The first load uses an empty query, the same query used by refresh and by a cleared
        // search box.
        getKasMasuk("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 100 reloads; a cancelled add or edit leaves the list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getKasMasuk("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);
        filter.setVisible(false);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Looks up the search text field through that library's R class so its text and hint can
        // be made white on the toolbar.
        EditText searchEditText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a new request; earlier ones keep running, but their
                // replies are discarded by the kasMasukCall check.
                if (newText.isEmpty()) {
                    getKasMasuk("");
                }else {
                    getKasMasuk(newText);
                }
                return false;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    public void setRecyclerView(){
        // A new adapter is created on each successful load, always wrapping the same kasModelList.
        kasAdapter = new KasAdapter(kasModelList, context);
        fab_kas_masuk = findViewById(R.id.fab_kas_masuk);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(kasAdapter);
    }

    public void alertDialog(KasModel kasModel){
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null, false);
        materialAlertDialogBuilder.setView(view);
        Button btnEdit = view.findViewById(R.id.btn_edit);
        Button btnHapus = view.findViewById(R.id.btn_hapus);

        // Listeners are attached and the dialog shown only if both buttons exist in the inflated
        // layout; otherwise nothing appears.
        if (btnHapus != null && btnEdit != null) {
            // The dialog is created before the listeners so the lambdas can dismiss it.
            AlertDialog dialog = materialAlertDialogBuilder.create();
            btnHapus.setOnClickListener(view1 -> {
                // Deletion runs only from the confirm callback, which first closes this
                // edit/delete dialog.
                Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Tidak", context, () ->{
                    dialog.dismiss();
                    hapusKasMasuk(kasModel.getKode_kas());
                });
            });
            btnEdit.setOnClickListener(view1 -> {
                Intent intent = new Intent(context, TambahKasMasukActivity.class);
                // Passing the model as an extra requires KasModel to be Serializable or
                // Parcelable.
                intent.putExtra("data", kasModel);
                dialog.dismiss();
                startActivityForResult(intent, 100);
            });
            dialog.show();
        }
    }

    public void hapusKasMasuk(String kode_kas){
        progressDialog.show();
        // A fresh service carrying the current JWT token is built for each request.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.hapusKasMasuk(kode_kas).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // The success text is read from the "data" field; if it is missing,
                            // the exception is logged and the reload is skipped.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload is posted rather than called directly; otherwise the
                            // finally block below would dismiss the progress dialog that
                            // getKasMasuk has just shown.
                            recyclerView.post(() -> getKasMasuk(""));
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }else {
                    // Error bodies are expected to carry a "message" field, which is shown as a
                    // toast.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or transport failure: no entry was deleted as far as the client knows,
                // so the list is not reloaded.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getKasMasuk(String query){
        // Clearing and notifying before the request makes the old rows disappear while the new
        // ones load.
        kasModelList.clear();
        if (kasAdapter != null) kasAdapter.notifyDataSetChanged();
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        kasMasukCall = apiService.getKasMasuk(query);
        kasMasukCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Example: typing "a" then "ab" starts two calls; if the reply for "a" arrives
                // last, its call is no longer kasMasukCall and it returns here, so an older search
                // never overwrites a newer one.
                if (call != kasMasukCall) return;
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Each array element is parsed with KasModel.fromJSON and appended; a
                            // failure partway leaves the earlier entries in the list and jumps to
                            // the catch without rebuilding the adapter.
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                kasModelList.add(KasModel.fromJSON(jsonObject1));
                            }
                            tvCheckData.setVisibility(View.GONE);
                            // Rebuilds the adapter and attaches it, so the parsed entries are
                            // displayed.
                            setRecyclerView();
                            if (kasAdapter != null) {
                                kasAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // The server signals an empty result through an error response with
                            // this message; it is shown as the empty-state label instead of a
                            // toast.
                            if (jsonObject.getString("message").equals("data kosong")){
                                tvCheckData.setVisibility(View.VISIBLE);
                                kasModelList.clear();
                                kasAdapter.notifyDataSetChanged();
                            }else{
                                // Any other server error message is shown to the user unchanged.
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The same stale-call check applies to failures, so only the newest request can
                // show the connection toast.
                if (call != kasMasukCall) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
