/*
 * Shows a searchable, refreshable list of customers fetched from a server, and lets the user add
 * one, edit one, open its selling prices or delete it. getPelanggan is the single loading path:
 * view creation, swipe refresh, each search-text change, any return from a screen opened with
 * request code 100, and a successful delete all call it, and it refills the shared pelangganModels
 * list before building a fresh adapter around it. The latestCall field makes only the newest load
 * request change that list. context is stored in onAttach and cleared in onDetach, and the one
 * progress dialog built from it is shown when each request starts and dismissed in every callback
 * branch.
 */
package com.nordenor.cemilan.fragment.pengaturanAkun;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.HargaJualPelangganActivity;
import com.nordenor.cemilan.activity.pelanggan.selected.MainFragmentPelanggan;
import com.nordenor.cemilan.adapter.pelanggan.PelangganAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pelanggan.PelangganModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PengaturanPelangganFragment extends Fragment {
    TextView tvCheckData;
    RecyclerView recyclerView;
    PelangganAdapter pelangganAdapter;
    /**
     * List the adapter renders. getPelanggan clears and refills it in place, and the field is
     * never reassigned here, so each adapter built by setRecyclerview and each callback works on
     * the same instance.
     */
    ArrayList<PelangganModel> pelangganModels = new ArrayList<>();
    FloatingActionButton fabTambah;
    Context context;
    SwipeRefreshLayout swipe;
    String sekarang;
    ProgressDialog progressDialog;
    /**
     * Most recently started load request. Each response compares its own call with it and leaves
     * the list alone when they differ. For example, typing "a" then "ab" starts two calls, and a
     * late reply for "a" no longer matches, so it cannot replace the "ab" results.
     */
    Call<ResponseBody> latestCall;

    public PengaturanPelangganFragment() {
    }

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pengaturan_pelanggan,container,false);

        tvCheckData = view.findViewById(R.id.data);
        swipe = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.recyclerPengaturanPelanggan);
        fabTambah = view.findViewById(R.id.tambah);
        sekarang = GetTime.getCurrentDate();

        // The context used here is the one stored by onAttach, which runs before onCreateView, so
        // it is set at this point. This single dialog is reused by every request rather than
        // created per call.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        // Without this call onCreateOptionsMenu is not invoked, and the search action never
        // appears.
        setHasOptionsMenu(true);

        // Swipe reloads the full, unfiltered list. The swipe spinner is stopped at once, because
        // the progress dialog is what shows the request in flight.
        swipe.setOnRefreshListener(() -> {
            getPelanggan("");
            swipe.setRefreshing(false);
        });

        fabTambah.setOnClickListener(v -> {
            Intent intent = new Intent(context, MainFragmentPelanggan.class);
            // Role "1" opens the add form, and the edit button below sends role "2" to the same
            // screen. Request code 100 makes onActivityResult reload the list on return.
            intent.putExtra("role", "1");
            startActivityForResult(intent,100);
        });

        getPelanggan("");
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
        context = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem filterItem = menu.findItem(R.id.filter);
        // The shared menu also holds a filter action, which is hidden here because only search is
        // used.
        filterItem.setVisible(false);

        SearchView searchView = (SearchView) searchItem.getActionView();
        // The search field is found by an id from a library's R class. If the lookup or the
        // styling throws, the rest of this block is skipped, including setting the query listener,
        // and the exception is dropped.
        try {
            @SuppressLint("RestrictedApi") EditText searchEditText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            searchView.setQueryHint("Cari...");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false on submit leaves the default submit handling to SearchView.
                    // Searching already happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each text change starts a new request, and an empty query loads every
                    // customer. Because of latestCall, only the last request's reply fills the
                    // list, however quickly the user types.
                    if (newText.isEmpty()) {
                        getPelanggan("");
                    } else {
                        getPelanggan(newText);
                    }
                    return false;
                }
            });
        } catch (Exception e){
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is shared by the add, edit and selling-price screens. The reload ignores
        // resultCode, so even a cancelled screen refreshes the list on return.
        if (requestCode == 100) {
            getPelanggan("");
        }
    }

    /**
     * Builds an action dialog for one customer, with edit, selling-price and delete buttons. The
     * edit and selling-price actions close the dialog right after starting their screen.
     */
    public void dialogPengaturanPelanggan(PelangganModel data) {
        MaterialAlertDialogBuilder builder =  new MaterialAlertDialogBuilder(context);

        View dialog = getLayoutInflater().inflate(R.layout.dialog_pengaturan_pelanggan, null, false);
        builder.setView(dialog);
        AlertDialog alertDialog = builder.create();

        MaterialButton ubah = dialog.findViewById(R.id.ubah);
        MaterialButton hargaJual = dialog.findViewById(R.id.hargaJual);
        MaterialButton hapus = dialog.findViewById(R.id.hapus);

        // If the inflated layout lacks any of the three buttons, no listeners are set and the
        // dialog is never shown.
        if (ubah != null && hargaJual != null && hapus != null) {
            ubah.setOnClickListener(v -> {
                Intent intent = new Intent(context, MainFragmentPelanggan.class);
                intent.putExtra("data", data);
                intent.putExtra("role", "2");
                startActivityForResult(intent,100);
                alertDialog.dismiss();
            });

            hargaJual.setOnClickListener(v -> {
                Intent intent = new Intent(context, HargaJualPelangganActivity.class);
                intent.putExtra("data", data);
                startActivityForResult(intent,100);
                alertDialog.dismiss();
            });

            hapus.setOnClickListener(v -> {
                // The last argument is the action run from the confirmation dialog. It starts the
                // delete by customer code and closes the action dialog.
                Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?",
                        "Ya", "Batal", context, () -> {
                            hapusProfilPelanggan(data.getKode_pelanggan());
                            alertDialog.dismiss();
                        }
                );
            });

            alertDialog.show();
        }
    }

    /**
     * Makes a new adapter around the shared list on every load instead of notifying the existing
     * one. The fragment itself is passed in, together with the activity. requireActivity and
     * requireContext throw if the fragment is not attached.
     */
    public void setRecyclerview(){
        pelangganAdapter = new PelangganAdapter(pelangganModels, null, requireActivity(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(pelangganAdapter);
    }

    /**
     * Loads customers matching search, where an empty string means all of them. The reply is
     * parsed as a JSON object whose "data" array holds one customer per element.
     */
    public void getPelanggan(String search){
        progressDialog.show();
        // A service is created for each request, carrying the JWT read through context.
        ApiService request = ApiClient.createService(ApiService.class,
                Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = request.getPelanggan(search);
        latestCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody data = response.body()){
                            // Stale replies and empty bodies leave the list untouched, but the
                            // finally below still closes the progress dialog. The list is cleared
                            // only once the reply is known to be current, so an ignored reply
                            // never empties it.
                            if (data != null && call == latestCall) {
                                pelangganModels.clear();
                                JSONObject result = new JSONObject(data.string());

                                JSONArray array = result.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++){
                                    JSONObject personObject = array.getJSONObject(i);
                                    pelangganModels.add(PelangganModel.fromJsonObject(personObject));
                                }

                                setRecyclerview();

                                tvCheckData.setVisibility(View.GONE);
                            }
                        } catch (Exception e){
                            Fungsi.log(e);
                        }
                    } finally {
                        // The finally closes the dialog whether parsing succeeds or throws partway
                        // through.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // Error bodies are expected to be JSON with a "message" field. If parsing
                    // fails, the error is only logged.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null && call == latestCall) {
                            JSONObject errorJson = new JSONObject(errorBody.string());
                            // The server reports an empty result as a non-success response with
                            // this exact message. Only that case empties the list and shows the
                            // empty-state text; any other message is shown as a toast.
                            if(errorJson.getString("message").equals("data kosong")){
                                pelangganModels.clear();
                                // The adapter is null until a successful load has built it. The
                                // check covers the case where the very first result is the
                                // empty-data message.
                                if (pelangganAdapter != null) pelangganAdapter.notifyDataSetChanged();
                                tvCheckData.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e){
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
                // Transport failures skip the latestCall check, so a failing stale search still
                // closes the dialog and shows the connection toast. The toast needs the context,
                // which is null after onDetach.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Deletes one customer by code. On success it shows the "data" string from the reply as a
     * toast and then reloads the full list.
     */
    public void hapusProfilPelanggan(String kode_pelanggan){
        progressDialog.show();
        ApiService request = ApiClient.createService(ApiService.class,
                Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = request.deleteProfilPelanggan(kode_pelanggan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The flag is set only after the body parses. The reload runs after the
                    // finally, because getPelanggan shows the shared progress dialog, and calling
                    // it earlier would let this finally dismiss that dialog at once.
                    boolean berhasil = false;
                    try {
                        try (ResponseBody data = response.body()){
                            if (data != null) {
                                JSONObject result = new JSONObject(data.string());
                                Toast.makeText(context, result.getString("data"), Toast.LENGTH_SHORT).show();
                                berhasil = true;
                            }
                        } catch (Exception e){
                            Fungsi.log(e);
                        }
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    if (berhasil) {
                        getPelanggan("");
                    }
                } else {
                    // Delete replies are not checked against latestCall, because deletes never
                    // replace one another. Each server error message is shown as given.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorJson = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_SHORT).show();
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
