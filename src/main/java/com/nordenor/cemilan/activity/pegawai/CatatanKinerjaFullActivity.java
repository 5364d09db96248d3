/*
 * Shows the signed-in employee's performance notes in a pull-to-refresh list and lets the user
 * add, edit or delete them. The notes come from the API as JSON, are parsed into arrayList, and
 * are shown through a freshly built adapter on each load. Adding and editing open
 * DetailCatatanKinerjaActivity with request code 100, and any return with that code reloads the
 * list. Deleting asks for confirmation, calls the API, then reloads. Every network call goes
 * through ApiClient with the token from Fungsi.getTokenJWT, and the shared progressDialog covers
 * list loads.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pegawai.CatatanKinerjaAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.CatatanKinerjaModel;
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

public class CatatanKinerjaFullActivity extends AppCompatActivity {
    MaterialToolbar toolbar;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CatatanKinerjaAdapter adapter;
    FloatingActionButton fabAdd;
    /**
     * Assigned at construction, so every dialog, Toast and API helper in this class uses the
     * activity itself as its context.
     */
    Context context = this;
    /**
     * Shared by the loader, the adapter and the add button: each load clears and refills this same
     * list before a new adapter is attached to it.
     */
    ArrayList<CatatanKinerjaModel> arrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    SharedPreferences share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatan_kinerja_full);
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.swipeDBarang);
        recyclerView = findViewById(R.id.recyclerPenilaianKinerja);
        fabAdd = findViewById(R.id.add);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        // The "profil" preferences supply kode_pegawai, which filters the list to the signed-in
        // employee.
        share = context.getSharedPreferences("profil", Context.MODE_PRIVATE);

        fabAdd.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailCatatanKinerjaActivity.class);
            // The add screen gets the whole current list under "data", while the edit path puts a
            // single model under the same key.
            intent.putExtra("data", arrayList);
            startActivityForResult(intent, 100);
        });
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        refreshLayout.setOnRefreshListener(() -> {
            getCatatanKinerjaList("");
            // The swipe spinner stops as soon as the request is queued, not when data arrives;
            // progressDialog is what covers the actual load.
            refreshLayout.setRefreshing(false);
        });
        getCatatanKinerjaList("");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            getCatatanKinerjaList("");
        }
    }
    /**
     * Builds a new adapter and layout manager on every call instead of notifying an existing
     * adapter, so each load redraws the list from arrayList.
     */
    public void setAdapter() {
        adapter = new CatatanKinerjaAdapter(context, null, arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    /**
     * Shows a small dialog for one note; editing opens the detail screen with that note, and
     * deleting goes through a confirmation first.
     */
    public void dialogEditHapus(CatatanKinerjaModel data) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_edit_hapus, null, false);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();
        Button btn_edit = view.findViewById(R.id.btn_edit);
        Button btn_hapus = view.findViewById(R.id.btn_hapus);
        // If the inflated layout lacks either button, no listeners are set and the dialog offers
        // no actions.
        if (btn_edit != null && btn_hapus != null) {
            btn_edit.setOnClickListener(v2 -> {
            Intent intent = new Intent(context, DetailCatatanKinerjaActivity.class);
            intent.putExtra("data", data);
            startActivityForResult(intent, 100);
            dialog.dismiss();
            });
            btn_hapus.setOnClickListener(v2 -> {
                // The edit/delete dialog is closed right away, while the delete request is sent
                // only when the lambda passed to this confirmation runs.
                Fungsi.dialog("Perhatian !",
                        "Apakah Anda Yakin Ingin Menghapus ?"
                        , "Ya", "Batal", context
                        , () -> {
                            deleteCatatanKinerja(data.getKode_catatan_kinerja_pegawai());
                        });
            dialog.dismiss();
            });
            dialog.show();
        }
    }
    /**
     * Every call site passes an empty search, so the list is filtered only by kode_pegawai, which
     * defaults to empty if the preference is missing.
     */
    public void getCatatanKinerjaList(String search) {
        progressDialog.show();
        String kodeProfil = share.getString("kode_pegawai","");
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .getCatatanKinerjaPegawai(search, kodeProfil)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody body = response.body()) {
                                if (body != null) {
                                    // The list is cleared before parsing, so a JSON error part-way
                                    // leaves it holding only the rows added so far, while the
                                    // previous adapter stays on screen.
                                    arrayList.clear();
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    // Expects a body shaped like {"data": [ ... ]}, with each
                                    // element turned into a model by CatatanKinerjaModel.fromJSON.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject data = jsonArray.getJSONObject(i);
                                        arrayList.add(CatatanKinerjaModel.fromJSON(data));
                                    }
                                    setAdapter();
                                }
                            } catch (Exception e) {
                                Fungsi.log(e);
                            } finally {
                                // Each response path and onFailure ends with this check, so the
                                // dialog shown at the start is always closed, whether the body was
                                // parsed, empty or malformed.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            // Non-2xx responses are expected to carry JSON with a "message" field;
                            // if it is missing or not JSON, the exception is only logged and no
                            // Toast is shown.
                            try (ResponseBody body = response.errorBody()) {
                                if (body != null) {
                                    JSONObject error = new JSONObject(body.string());
                                    Toast.makeText(context, error.getString("message")
                                            , Toast.LENGTH_SHORT).show();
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
                        Fungsi.log(t);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Sends the delete for one note's code; unlike the loader, it does not show progressDialog,
     * though it still dismisses it if it is open.
     */
    public void deleteCatatanKinerja(String kode) {
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .deleteCatatanKinerjaPegawai(kode)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody body = response.body()) {
                                if (body != null) {
                                    JSONObject jsonObject = new JSONObject(body.string());
                                    // On success the server's "data" field holds a message string,
                                    // which is shown as is.
                                    Toast.makeText(context, jsonObject.getString("data"),
                                            Toast.LENGTH_SHORT).show();
                                    // Posting the reload defers it until this callback and its
                                    // finally block finish; calling it directly would show
                                    // progressDialog and then have the finally below dismiss it at
                                    // once, leaving the reload with no progress indicator.
                                    recyclerView.post(() -> getCatatanKinerjaList(""));
                                }
                            } catch (Exception e) {
                                Fungsi.log(e);
                            } finally {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            // Error bodies are read the same way as in the loader: a "message"
                            // field is shown, and anything unparsable is only logged.
                            try (ResponseBody body = response.errorBody()) {
                                if (body != null) {
                                    JSONObject error = new JSONObject(body.string());
                                    Toast.makeText(context, error.getString("message")
                                            , Toast.LENGTH_SHORT).show();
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
                        Fungsi.log(t);
                        Toast.makeText(context, "Tolong Cek Koneksi Anda",
                                Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
