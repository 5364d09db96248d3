/*
 * Shows employees from service.getPegawaiGaji in a searchable, pull-to-refresh list, and for a
 * chosen employee shows a details dialog that can open ProsesPenggajianActivity. getPegawai
 * fetches the employees with a JWT from Fungsi and splits each employee's "detail" entries into
 * penerimaan and potongan lists. It stores those lists in two maps keyed by id_pegawai, alongside
 * pegawaiModelList. progresGaji later reads the maps to pass the chosen employee's lists to the
 * next screen, so it depends on an earlier successful load. Each new load cancels the previous
 * request, and the shared ProgressDialog is closed by whichever callback ends the current one.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pegawai.PegawaiAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.nordenor.cemilan.model.pencatatanBank.PenerimaanModel;
import com.nordenor.cemilan.model.pencatatanBank.PotonganModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PilihPegawaiActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    Context context = this;
    /**
     * These three collections are replaced only after a full reply has parsed, and both maps are
     * keyed by id_pegawai.
     */
    ArrayList<PegawaiModel> pegawaiModelList = new ArrayList<>();
    HashMap<String, ArrayList<PenerimaanModel>> penerimaanList = new HashMap<>();
    HashMap<String, ArrayList<PotonganModel>> potonganList = new HashMap<>();
    PegawaiAdapter pegawaiAdapter;
    /**
     * Holds the current employee request so that the next getPegawai can cancel it.
     */
    Call<ResponseBody> pegawaiCall;
    MaterialToolbar toolbar;
    ProgressDialog loading;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_pegawai);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerPilihPegawai);
        toolbar = findViewById(R.id.toolbar_pilih_pegawai);

         loading = new ProgressDialog(context);
         loading.setMessage("Mohon Tunggu");

        setSupportActionBar(toolbar);

        // The reload is started before the swipe spinner is stopped, and the ProgressDialog shows
        // the wait instead.
        refreshLayout.setOnRefreshListener(() -> {
            getPegawai("");
            refreshLayout.setRefreshing(false);
        });

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        getPegawai("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_pencarian, menu);
        // ditemukan id dari menu search di dalam menu_filter_pencarian
        MenuItem filterItem = menu.findItem(R.id.filter);
        filterItem.setVisible(false);
        MenuItem item = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) item.getActionView();
        // Any exception while styling or wiring the search field is swallowed so the menu still
        // inflates; whatever setup follows the failing line is skipped.
        try {
            EditText txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            txtSearch.setTextColor(Color.WHITE);
            txtSearch.setHintTextColor(Color.WHITE);

            searchView.setQueryHint("Cari...");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Both branches yield newText, so each keystroke starts a new search and
                    // cancels the previous one.
                    String param = newText.isEmpty() ? "" : newText;
                    getPegawai(param);
                    return false;
                }
            });
        } catch (Exception e) {

        }
        return super.onCreateOptionsMenu(menu);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setRecyclerView() {
        // A new adapter is built on every successful load over the shared pegawaiModelList, with
        // null passed as its third argument.
        pegawaiAdapter = new PegawaiAdapter(pegawaiModelList, context, null);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(pegawaiAdapter);
    }

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void progresGaji(PegawaiModel pegawai) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_pilih_pegawai, null, false);
        builder.setView(dialogView);
        EditText idPegawai  = dialogView.findViewById(R.id.idPegawai);
        EditText textNamaLengkap  = dialogView.findViewById(R.id.namaLengkap);
        EditText textJabatan  = dialogView.findViewById(R.id.jabatan);
        EditText gajiPokok  = dialogView.findViewById(R.id.gajiPokok);
        EditText periodeGajian  = dialogView.findViewById(R.id.periodeGajian);
        EditText berikutnya  = dialogView.findViewById(R.id.berikutnya);
        Button proses = dialogView.findViewById(R.id.proses);
        if (
                idPegawai != null &&
                        textNamaLengkap != null &&
                        textJabatan != null &&
                        gajiPokok != null &&
                        periodeGajian != null &&
                        berikutnya != null &&
                        proses != null
        ) {
            if (pegawai != null) {
                idPegawai.setText(pegawai.getId_pegawai());
                textNamaLengkap.setText(pegawai.getNama_pegawai());
                textJabatan.setText(pegawai.getJabatan());
                gajiPokok.setText(pegawai.getGaji_pokok());
                periodeGajian.setText(pegawai.getPeriode_gajian());
                berikutnya.setText(pegawai.getBerikutnya());
                // This compares against the literal text "null", not a null reference, so an
                // employee whose payroll period holds that text gets no proses button.
                if(pegawai.getPeriode_gajian().equals("null")) {
                    proses.setVisibility(View.GONE);
                } else {
                    proses.setVisibility(View.VISIBLE);
                    proses.setOnClickListener(view -> {
                        // The dialog is not dismissed here, so it is still open when the user
                        // comes back from the payroll screen.
                        Intent i = new Intent(context, ProsesPenggajianActivity.class);
                        i.putExtra("kode_pegawai", pegawai.getKode_pegawai());
                        // The lists come from the maps filled by getPegawai. If the employee's
                        // id_pegawai is not a key, get returns null and the extra is null.
                        i.putExtra("penerimaan", penerimaanList.get(pegawai.getId_pegawai()));
                        i.putExtra("potongan", potonganList.get(pegawai.getId_pegawai()));
                        startActivity(i);
                    });
                }
            }
            builder.create().show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getPegawai(String search) {
        loading.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // A cancelled call ends in onFailure with isCanceled true and returns there without a
        // toast or dismissing loading, which stays open for this new call.
        if (pegawaiCall != null) pegawaiCall.cancel();
        pegawaiCall = service.getPegawaiGaji(search);
        pegawaiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try(ResponseBody responseBody = response.body();) {
                        if(responseBody != null) {
                            // New collections are filled first and copied into the shared ones
                            // only after every element has parsed, so a parse error leaves the
                            // previous list and maps unchanged.
                            ArrayList<PegawaiModel> pegawaiBaru = new ArrayList<>();
                            HashMap<String, ArrayList<PenerimaanModel>> penerimaanBaru = new HashMap<>();
                            HashMap<String, ArrayList<PotonganModel>> potonganBaru = new HashMap<>();
                            JSONObject body = new JSONObject(responseBody.string());
                            JSONArray data = body.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                ArrayList<PenerimaanModel> penerimaan = new ArrayList<>();
                                ArrayList<PotonganModel> potongan = new ArrayList<>();
                                // Each data element holds a "pegawai" object whose "detail" array
                                // mixes both kinds of entry, each tagged by "tipe".
                                JSONObject getPegawai = data.getJSONObject(i).getJSONObject("pegawai");
                                JSONArray getData = getPegawai.getJSONArray("detail");
                                pegawaiBaru.add(PegawaiModel.fromJson(getPegawai));
                                for (int s = 0; s < getData.length(); s++) {
                                    // Entries with any other tipe are dropped. For example,
                                    // details tagged penerimaan, potongan and penerimaan for
                                    // id_pegawai "7" give penerimaanBaru["7"] two items and
                                    // potonganBaru["7"] one item.
                                    if (getData.getJSONObject(s).getString("tipe").equals("penerimaan")) {
                                        penerimaan.add(PenerimaanModel.fromJSON(getData.getJSONObject(s)));
                                    } else if (getData.getJSONObject(s).getString("tipe").equals("potongan")) {
                                        potongan.add(PotonganModel.fromJSON(getData.getJSONObject(s)));
                                    }
                                }
                                // Both maps get an entry for every employee, even if that entry is
                                // an empty list. A repeated id_pegawai keeps only the later
                                // employee's lists, while both employees stay in the list.
                                penerimaanBaru.put(getPegawai.getString("id_pegawai"), penerimaan);
                                potonganBaru.put(getPegawai.getString("id_pegawai"), potongan);
                            }
                            // Cleared and refilled in place rather than reassigned, so the field
                            // references read by progresGaji and the new adapter stay the same.
                            pegawaiModelList.clear();
                            penerimaanList.clear();
                            potonganList.clear();
                            pegawaiModelList.addAll(pegawaiBaru);
                            penerimaanList.putAll(penerimaanBaru);
                            potonganList.putAll(potonganBaru);
                            setRecyclerView();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(loading.isShowing())loading.dismiss();
                    }
                } else {
                    // A non-2xx reply shows the error body's "message" as a toast, and the shared
                    // collections keep their previous contents.
                    try(ResponseBody responseBody = response.errorBody();) {
                        if(responseBody != null) {
                            JSONObject errors = new JSONObject(responseBody.string());
                            Toast.makeText(context, errors.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(loading.isShowing())loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A cancelled call has been replaced by a newer one, which now owns the loading
                // dialog, so it neither reports an error nor dismisses the dialog.
                if (call.isCanceled()) return;
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(loading.isShowing())loading.dismiss();
            }
        });
    }
}
