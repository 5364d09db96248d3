/*
 * Lists employees fetched from an API and lets the user search, add, edit and delete them,
 * reloading after each change. getPegawai is the central path: it requests the list with a JWT
 * from Fungsi, parses the JSON "data" array into the shared pegawaiModels list and rebuilds the
 * RecyclerView adapter over it. The search box, swipe refresh, return from the add/edit activity
 * (request code 100) and a successful delete all lead back into getPegawai. One ProgressDialog is
 * shared by loads and deletes, and only the latest load stays alive because each new load cancels
 * the one before it.
 */
package com.nordenor.cemilan.fragment.pengaturanAkun;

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
import com.nordenor.cemilan.activity.pegawai.selected.MainFragmentPegawai;
import com.nordenor.cemilan.adapter.pegawai.PegawaiAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PengaturanPegawaiFragment extends Fragment {

    /**
     * Host Context set in onAttach and cleared in onDetach; the dialogs, adapter, API token and
     * toasts read it, and the connection-error toasts and post-delete reload check it for null
     * first.
     */
    Context context;
    RecyclerView recyclerView;
    PegawaiAdapter adapter;
    FloatingActionButton fabTambah;
    SwipeRefreshLayout swipeLayout;
    TextView tvCheckData;
    ProgressDialog progressDialog;
    /**
     * The most recent list request, kept so the next getPegawai call can cancel it before starting
     * its own.
     */
    Call<ResponseBody> getPegawaiCall;
    /**
     * One list instance handed to every adapter that setRecyclerview builds; responses clear and
     * refill it in place rather than replacing it, which lets it stay final.
     */
    final ArrayList<PegawaiModel> pegawaiModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pengaturan_pegawai, container, false);
        tvCheckData = v.findViewById(R.id.data);
        swipeLayout = v.findViewById(R.id.swipe);
        recyclerView = v.findViewById(R.id.recyclerPengaturanPegawai);
        fabTambah = v.findViewById(R.id.tambah);
        // Built from the Context stored in onAttach, which runs before onCreateView, so context is
        // already set here.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // The swipe spinner is stopped at once; loading progress is shown by the ProgressDialog
        // instead.
        swipeLayout.setOnRefreshListener(() -> {
            getPegawai("");
            swipeLayout.setRefreshing(false);
        });
        // Role "1" opens the employee screen for adding; edits use role "2" with the model
        // attached under "data".
        fabTambah.setOnClickListener(v1 -> {
            Intent intent = new Intent(context, MainFragmentPegawai.class);
            intent.putExtra("role", "1");
            startActivityForResult(intent, 100);
        });
        // Initial load; every reload started from this class passes an empty search string.
        getPegawai("");
        setHasOptionsMenu(true);

        return v;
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
    public void onActivityResult(int requestCode, int resultcode, Intent i) {
        super.onActivityResult(requestCode, resultcode, i);
        // Reloads whenever request 100 returns, whatever the result code, so even a cancelled add
        // or edit triggers a fetch.
        if (requestCode == 100) {
            getPegawai("");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);

        MenuItem mi = menu.findItem(R.id.search);
        // The filter action from the shared menu resource is hidden; only the search action is
        // used here.
        MenuItem mf = menu.findItem(R.id.filter);
        mf.setVisible(false);

        SearchView searchView = (SearchView) mi.getActionView();

        // Any failure while styling or wiring the search view is swallowed, leaving the search
        // item shown but with no query listener.
        try {
            // The query field is looked up by an id from the com.chinalwb.are R class; if that
            // yields null, setTextColor throws and the catch also skips the hint and the listener.
            EditText editText_search = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            editText_search.setTextColor(Color.WHITE);
            editText_search.setHintTextColor(Color.WHITE);
            searchView.setQueryHint("Cari...");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke starts a new load and getPegawai cancels the previous
                    // request, so typing "ab" sends a request for "a" and then one for "ab", and
                    // only the second can update the list.
                    getPegawai(newText.isEmpty() ? "" :  newText);
                    return false;
                }
            });
        } catch (Exception ignored) {}
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows an edit/delete chooser for one employee. Edit opens the employee screen with role "2"
     * and the model under "data"; delete first shows a confirmation through Fungsi.dialog.
     */
    public void dialogEditHapus(PegawaiModel pegawaiModel) {
        MaterialAlertDialogBuilder materialDialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null, false);
        materialDialog.setView(view);
        AlertDialog alertDialog = materialDialog.create();
        Button btnEdit = view.findViewById(R.id.btn_edit);
        Button btnHapus = view.findViewById(R.id.btn_hapus);

        // If the inflated layout lacks either button, the chooser is never shown.
        if (btnEdit == null || btnHapus == null) {
            return;
        }
        btnEdit.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            Intent intent = new Intent(context, MainFragmentPegawai.class);
            intent.putExtra("data", pegawaiModel);
            intent.putExtra("role", "2");
            startActivityForResult(intent, 100);
        });
        // The lambda passed to Fungsi.dialog dismisses the chooser and then sends the delete
        // request for the employee code.
        btnHapus.setOnClickListener(view1 -> Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
            alertDialog.dismiss();
            deletePegawai(pegawaiModel.getKode_pegawai());
        }));
        alertDialog.show();
    }

    /**
     * Builds a new adapter and layout manager on each call over the same pegawaiModels list,
     * passing this fragment to the adapter; called after each successful load.
     */
    public void setRecyclerview() {
        adapter = new PegawaiAdapter(pegawaiModels, context, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void getPegawai(String search) {
        // Each call shows the dialog and cancels the previous load; every callback path except a
        // cancelled one dismisses it only if it is still showing, so overlapping calls do not fail.
        progressDialog.show();
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> getData = api.getPegawaiList(search);
        // Cancelling the earlier call keeps a slow, stale response from overwriting the results of
        // a newer search; the cancelled call ends in onFailure, which returns early.
        if (getPegawaiCall != null) getPegawaiCall.cancel();
        getPegawaiCall = getData;
        getData.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // try-with-resources closes the body even when parsing throws.
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                // The list is cleared before parsing, so if an entry fails
                                // partway, the list keeps only the entries parsed before it and
                                // the adapter is not rebuilt.
                                pegawaiModels.clear();
                                JSONObject resObj = new JSONObject(responseBody.string());
                                JSONArray array = resObj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    pegawaiModels.add(PegawaiModel.fromJson(object));
                                }
                                // The first successful load is what creates the adapter; before
                                // then it is null, which the empty-result branch guards against.
                                setRecyclerview();
                                tvCheckData.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try {
                        // Non-2xx replies carry their JSON in errorBody, and the code reads its
                        // "message" field.
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null) {
                                JSONObject resObj = new JSONObject(responseBody.string());
                                // "data kosong" marks an empty result: it empties the list and shows
                                // the no-data label instead of a toast.
                                if (resObj.getString("message").equals("data kosong")) {
                                    pegawaiModels.clear();
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                    tvCheckData.setVisibility(View.VISIBLE);
                                } else {
                                    // Any other server message is shown to the user as it was
                                    // received.
                                    Toast.makeText(context, resObj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A superseded call leaves the dialog to the newer request's callback and shows no
                // connection error.
                if (call.isCanceled()) return;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one employee by code through the same JWT-authenticated service. Unlike getPegawai
     * it keeps no handle for cancelling, and on success it reloads the list.
     */
    public void deletePegawai(String kode) {
        progressDialog.show();
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> delete = api.hapusProfilePegawai(kode);
        delete.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject resObj = new JSONObject(responseBody.string());
                                // The success toast text comes from the "data" field, not
                                // "message".
                                Toast.makeText(context, resObj.getString("data"), Toast.LENGTH_SHORT).show();
                                // Posting to the RecyclerView queues the reload on the main thread
                                // after this callback returns, so the finally block dismisses the
                                // dialog first and getPegawai then shows it again. Calling it
                                // directly would let the finally dismiss the reload's dialog.
                                recyclerView.post(() -> {
                                    // Skips the reload if the fragment detached while the runnable
                                    // was waiting.
                                    if (context != null) getPegawai("");
                                });
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try {
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null) {
                                JSONObject resObj = new JSONObject(responseBody.string());
                                Toast.makeText(context, resObj.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // No cancellation check here: nothing in this class cancels a delete call, so
                // every failure dismisses the dialog and is reported.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
