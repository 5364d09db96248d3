/*
 * Shows the attendance report for one delivery note, which arrives in the launching intent under
 * "data". onCreate binds the views and a progress dialog, then setInitText fills the header from
 * that note and calls getLaporanAbsen, which asks the server for the note's attendance rows by its
 * code. On success each object in the reply's "data" array becomes a row, and setAdapterAbsen
 * attaches the list to the RecyclerView; on an error reply the server's "message" is toasted. The
 * pending call is kept in callLaporan so onDestroy can cancel it, and onFailure then returns early
 * instead of toasting.
 */
package com.nordenor.cemilan.activity.driver;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.driver.KehadiranDriverAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.driver.KehadiranDriverModel;
import com.nordenor.cemilan.model.driver.SuratJalanModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaporanAbsensiActivity extends AppCompatActivity {

    Context context = this;
    MaterialToolbar toolbar;
    TextView tvDibuatPada, tvDikirimOleh, tvNomorSuratJalan;
    /**
     * Filled only by the success callback and handed to the adapter as is; it is never cleared, so
     * a second load would append to the rows already there.
     */
    ArrayList<KehadiranDriverModel> kehadiranDriverList =  new ArrayList<>();
    KehadiranDriverAdapter adapter;
    RecyclerView rvRecycler;
    SuratJalanModel data;
    ProgressDialog loading;
    /**
     * The latest attendance request, kept so onDestroy can cancel it while it is still in flight.
     */
    Call<ResponseBody> callLaporan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporan_absensi);

        toolbar = findViewById(R.id.toolbar);
        tvDibuatPada = findViewById(R.id.dibuatPada);
        tvDikirimOleh = findViewById(R.id.dikirimOleh);
        tvNomorSuratJalan = findViewById(R.id.nomorSuratJalan);
        rvRecycler = findViewById(R.id.recycler);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        setInitText();
    }

    @Override
    protected void onDestroy() {
        // A cancelled Retrofit call is reported to onFailure with isCanceled true, which returns
        // early, so no toast is shown for a screen that is going away; the dialog is dismissed
        // here so its window is not left attached.
        if (callLaporan != null) callLaporan.cancel();
        if (loading != null && loading.isShowing()) loading.dismiss();
        super.onDestroy();
    }

    public void setInitText() {
        // Without a "data" extra the header stays empty and no request is made, since
        // getLaporanAbsen needs the note's code.
        if (getIntent().hasExtra("data")) {
            data = getIntent().getParcelableExtra("data");
            tvDibuatPada.setText("Dibuat Pada : " + GetTime.parseToFull(data.getTanggal()));
            tvDikirimOleh.setText("Dikirim Oleh : " + data.getNama_pegawai());
            tvNomorSuratJalan.setText(data.getNomor_surat_jalan());
            getLaporanAbsen();
        }
    }

    /**
     * Builds a new adapter over the shared list each time, so it must run after all rows are
     * added; nothing calls notifyDataSetChanged.
     */
    public void setAdapterAbsen() {
        adapter = new KehadiranDriverAdapter(context, kehadiranDriverList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRecycler.setLayoutManager(manager);
        rvRecycler.setItemAnimator(new DefaultItemAnimator());
        rvRecycler.setAdapter(adapter);
    }

    public void getLaporanAbsen() {
        // Dismissed in every callback branch except a cancelled failure, which onDestroy already
        // covers.
        loading.show();
        // The service is built with the stored JWT for this request, and the note's
        // kode_surat_jalan selects which attendance rows are returned.
        Call<ResponseBody> call = ApiClient.
                createService(ApiService.class, Fungsi.getTokenJWT(context)).getLaporanAbsen(data.getKode_surat_jalan());
        callLaporan = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody resBody = response.body()) {
                        // A successful reply with no body leaves the list unbound and only closes
                        // the dialog.
                        if (resBody != null) {
                            JSONObject jsonObject = new JSONObject(resBody.string());
                            // A missing "data" array makes getJSONArray throw; the catch logs it
                            // and no adapter is set. An empty array adds nothing and still binds
                            // an empty list.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                kehadiranDriverList.add(KehadiranDriverModel.
                                        fromJSON(jsonArray.getJSONObject(i)));
                            }
                            // Runs only after the loop, so a row that fails to parse part way
                            // through leaves the partly filled list unattached.
                            setAdapterAbsen();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                } else {
                    try (ResponseBody resError = response.errorBody()) {
                        if (resError != null) {
                            // The error body is read as JSON with a "message" field; a body of any
                            // other shape is only logged.
                            JSONObject jsonObject = new JSONObject(resError.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The cancel from onDestroy also lands here, and returning first avoids touching
                // the dialog or toasting for a finished activity.
                if (call.isCanceled()) return;
                if (loading.isShowing()) loading.dismiss();
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                Fungsi.log(t);
            }
        });
    }
}
