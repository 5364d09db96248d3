/*
 * Shows the logged-in employee's performance notes for the chosen month and year, and lets the
 * user edit or delete each note. onCreate starts the filter at the current month and year from
 * GetTime, wires the two spinners and the swipe-to-refresh, then makes the first fetch.
 * getCatatanKinerja keeps the single in-flight request in kinerjaCall. When it succeeds, it
 * replaces arrayList with a freshly parsed list and builds a new adapter over it. dialogEditHapus
 * opens the edit screen with request code 100 or, after a confirmation, calls
 * deleteCatatanKinerja, which reloads the month on success.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pegawai.CatatanKinerjaModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the logged-in employee's performance notes for one month and year. The list is fetched
 * again when either spinner changes, on swipe-to-refresh, and after an edit or a delete.
 */
public class CatatanKinerjaMonthActivity extends AppCompatActivity {

    RecyclerView rvLaporanAbsensi;
    Spinner spBulan, spTahun;
    ProgressDialog progressDialog;
    /**
     * Each successful fetch replaces this list rather than refilling it, so setAdapterList must
     * run afterwards for the adapter to see the new instance.
     */
    ArrayList<CatatanKinerjaModel> arrayList = new ArrayList<>();
    CatatanKinerjaAdapter adapter;
    /**
     * Holds the request most recently started by getCatatanKinerja; both callbacks compare their
     * own call against it to drop answers from requests that have been superseded.
     */
    Call<ResponseBody> kinerjaCall;
    SharedPreferences share;
    ArrayList<String> bulanList = new ArrayList<>(), tahunList = new ArrayList<>();
    /**
     * These are the filter values sent with each fetch: bulan is a two-digit month code and tahun
     * is a year string, both starting from GetTime's current values.
     */
    String bulan, tahun;
    MaterialToolbar toolbar;
    SwipeRefreshLayout refreshLayout;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatan_kinerja_month);
        toolbar = findViewById(R.id.toolbar);
        spBulan = findViewById(R.id.bulan);
        spTahun = findViewById(R.id.tahun);
        refreshLayout = findViewById(R.id.refresh);
        rvLaporanAbsensi = findViewById(R.id.recycler);
        // The "profil" preferences supply kode_pegawai, which is read again on every fetch.
        share = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        // Both lists are filled before setSpinnerBulan and setSpinnerTahun build their adapters
        // over them.
        tahunList.addAll(GetTime.setYear());
        bulanList.addAll(GetTime.setMontKey());
        bulan = GetTime.getMonthNow();
        tahun = GetTime.getYearNow();
        refreshLayout.setOnRefreshListener(() -> {
            // The indicator is turned off immediately, so the swipe does not show how long the
            // fetch takes.
            refreshLayout.setRefreshing(false);
            getCatatanKinerja();
        });
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        setSpinnerBulan();
        setSpinnerTahun();
        // The first fetch uses the current month and year set above, because position 0 in either
        // spinner never changes the filter.
        getCatatanKinerja();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit started with 100 may have changed the month's notes.
        if (requestCode == 100) {
            // resultCode is not checked, so the list also reloads when the edit screen is closed
            // without saving.
            getCatatanKinerja();
        }
    }

    public void setSpinnerBulan(){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, bulanList);
        spBulan.setAdapter(adapter);
        spBulan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, so selecting the first entry, including the spinner's
                // initial selection, keeps the current month and causes no fetch.
                if(i > 0)
                {
                    // The position itself becomes the month code, so position 3 gives "03" and
                    // position 12 gives "12".
                    String kode = String.format(Fungsi.getLocale(), "%02d", i);
                    bulan = kode;
                    getCatatanKinerja();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setSpinnerTahun()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tahunList);
        spTahun.setAdapter(adapter);
        spTahun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i > 0)
                {
                    // Unlike the month, the year is the item's own text; `adapter` here is the
                    // local ArrayAdapter, not the activity's list adapter.
                    tahun = adapter.getItem(i);
                    getCatatanKinerja();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setAdapterList()
    {
        // Each call builds a new adapter over whatever arrayList currently refers to and replaces
        // the field that getCatatanKinerja notifies.
        adapter = new CatatanKinerjaAdapter(context, null, arrayList);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvLaporanAbsensi.setItemAnimator(new DefaultItemAnimator());
        rvLaporanAbsensi.setLayoutManager(llm);
        rvLaporanAbsensi.setAdapter(adapter);
    }

    public void dialogEditHapus(CatatanKinerjaModel data)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null, false);
        builder.setView(v);
        Dialog dialog = builder.create();
        dialog.show();

        Button btnEdit = v.findViewById(R.id.btn_edit);
        Button btnHapus = v.findViewById(R.id.btn_hapus);

        // If the inflated layout lacks either button, the dialog still appears but offers no
        // action.
        if(btnEdit != null && btnHapus != null)
        {
            btnEdit.setOnClickListener(view -> {
                Intent i = new Intent(context, DetailCatatanKinerjaActivity.class);
                i.putExtra("data", data);
                // Request code 100 is the value onActivityResult checks before reloading the list.
                startActivityForResult(i, 100);
                dialog.dismiss();
            }
            );
            btnHapus.setOnClickListener(view -> {
                // The delete request is sent only from the confirmation's positive action, while
                // the edit/delete dialog is dismissed straight away in either case.
                Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
                    deleteCatatanKinerja(data.getKode_catatan_kinerja_pegawai());
                });
                dialog.dismiss();
            }
            );
            dialog.show();
        }
    }

    public void getCatatanKinerja()
    {
        // A still-pending earlier request is cancelled and its answer ignored, and the list is
        // emptied, so the next adapter never mixes in the previous filter's rows.
        if (kinerjaCall != null) {
            kinerjaCall.cancel();
        }
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // If no code is stored, the literal string "null" is sent as the employee code.
        String kodePegawai = share.getString("kode_pegawai", "null");
        Call<ResponseBody> Call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .getCatatanKerjaPegawaiMonth("", kodePegawai, bulan, tahun);
        kinerjaCall = Call;
        Call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (call != kinerjaCall) {
                    return;
                }
                if(response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // If the body has no "data" array, this line throws; the catch logs
                            // the error and the list stays empty, because it was cleared above.
                            JSONArray arr = jsonObject.getJSONArray("data");
                            ArrayList<CatatanKinerjaModel> list = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                list.add(CatatanKinerjaModel.fromJSON(obj));
                            }
                            arrayList = list;
                            setAdapterList();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                else {
                    try (ResponseBody responseError = response.errorBody()) {
                        if (responseError != null) {
                            JSONObject jsonObject = new JSONObject(responseError.string());
                            // Error bodies are expected to be JSON with a "message" field; any
                            // other error body is only logged.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                // Retrofit also reports a cancelled older call here, and this identity check stops
                // such a call from showing the connection toast.
                if (call != kinerjaCall) {
                    return;
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

            }
        });


    }

    /**
     * Deletes one note by its code. On success it shows the server's "data" text and refetches the
     * current month so the removed note disappears.
     */
    public void deleteCatatanKinerja(String kodeCatatan)
    {
        Call<ResponseBody> Call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).deleteCatatanKinerjaPegawai(kodeCatatan);
        Call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload happens only when the success body is present and parses.
                            // Otherwise the deleted note stays on screen until the next refresh.
                            getCatatanKinerja();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                else {
                    try (ResponseBody responseError = response.errorBody()) {
                        if (responseError != null) {
                            JSONObject jsonObject = new JSONObject(responseError.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
