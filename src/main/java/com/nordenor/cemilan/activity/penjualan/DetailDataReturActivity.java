/*
 * Shows the fields of one return entry received as the "data" extra, and fills a unit spinner and
 * a tax spinner from API lists. onCreate enqueues getPajak and getSatuan, then setTextView copies
 * the model into the text fields and keeps its unit and tax values in satuan and pajak. Retrofit
 * delivers the callbacks on the main thread after onCreate returns, so both values are already set
 * when a callback runs. Each callback fills two parallel lists of names and codes and then builds
 * its spinner. The spinner preselects the name whose code index matches the stored value.
 */
package com.nordenor.cemilan.activity.penjualan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.penjualan.ReturnPenjualan.ListReturPenjualanModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailDataReturActivity extends AppCompatActivity {

    MaterialToolbar appbar;
    EditText etDeskripsiBarang, etDiterima, etDiretur, etHargaJual, etDiskon, etKegudang, etTotalPengembalian;
    Spinner spSatuan, spPajak;
    Button btnSimpan;
    Context context = this;

    ListReturPenjualanModel model;
    /**
     * Values taken from the model, matched against valueSatuan and valuePajak to choose the
     * initial spinner rows; they stay null when no model was passed.
     */
    String satuan, pajak;
    /**
     * Parallel lists, filled together: index i in keySatuan is the name shown and the same index
     * in valueSatuan is its code; keyPajak and valuePajak follow the same pairing.
     */
    ArrayList<String> keySatuan = new ArrayList<>();
    ArrayList<String> valueSatuan = new ArrayList<>();
    ArrayList<String> keyPajak = new ArrayList<>();
    ArrayList<String> valuePajak = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_data_retur);

        appbar = findViewById(R.id.appbar);
        etDeskripsiBarang = findViewById(R.id.deskripsiBarang);
        etDiterima = findViewById(R.id.diterima);
        etDiretur = findViewById(R.id.diretur);
        etKegudang = findViewById(R.id.keGudang);
        etHargaJual = findViewById(R.id.hargaJual);
        etDiskon = findViewById(R.id.diskon);
        etTotalPengembalian = findViewById(R.id.totalPengembalian);
        spSatuan = findViewById(R.id.satuan);
        spPajak = findViewById(R.id.pajak);
        btnSimpan = findViewById(R.id.simpan);

        // Returns null when the extra is absent; setTextView checks for that.
        model = getIntent().getParcelableExtra("data");

        // Both requests are only enqueued here, so setTextView below always runs before either
        // spinner is built.
        getPajak();
        getSatuan();

        setTextView();
    }

    /**
     * The displayed adapter holds the names, while the second adapter over the codes is used only
     * for getPosition. Because the lists are parallel, the code's index is also the name's row.
     * For example, with codes ["A","B"] and satuan "B", the position is 1 and the second name is
     * selected. An unknown or null satuan gives -1.
     */
    public void setSpinnerSatuan(){
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_dropdown_item, keySatuan);
        ArrayAdapter arrayAdapter = new ArrayAdapter(
                context, android.R.layout.simple_spinner_dropdown_item, valueSatuan);
        int spinnerPosition = arrayAdapter.getPosition(satuan);
        spSatuan.setAdapter(spinnerArrayAdapter);
        spSatuan.setSelection(spinnerPosition);
        spSatuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern as setSpinnerSatuan: names displayed, the code list used only to find the row
     * of pajak.
     */
    public void setSpinnerPajak(){
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                context, android.R.layout.simple_spinner_dropdown_item, keyPajak);
        ArrayAdapter arrayAdapter = new ArrayAdapter(
                context, android.R.layout.simple_spinner_dropdown_item, valuePajak);
        int spinnerPosition = arrayAdapter.getPosition(pajak);
        spPajak.setAdapter(spinnerArrayAdapter);
        spPajak.setSelection(spinnerPosition);
        spPajak.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the unit list. On success, each object in the "data" array adds nama_satuan and
     * kode_satuan at the same index, and the spinner is built only after the loop. The lists are
     * appended to and never cleared, so a second call would add every unit again.
     */
    public void getSatuan(){
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getSatuan();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // One catch covers both branches: a missing field or bad JSON stops the loop,
                // leaves any entries already added, skips building the spinner, and is only
                // logged.
                try {
                    if (response.isSuccessful()){
                        try (ResponseBody jsonBody = response.body()) {
                            if (jsonBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(jsonBody.string());
                                JSONArray array = jsonRESULTS.getJSONArray("data");
                                for (int i=0; i<array.length(); i++){
                                    keySatuan.add(array.getJSONObject(i).getString("nama_satuan"));
                                    valueSatuan.add(array.getJSONObject(i).getString("kode_satuan"));
                                }

                                setSpinnerSatuan();
                            }
                        }
                    }else {
                        // On an error status, the "message" field of the JSON error body is shown
                        // as a toast and the spinner stays unset.
                        try (ResponseBody jsonBody = response.errorBody()) {
                            if (jsonBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(jsonBody.string());
                                Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e){
                    Fungsi.log(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the tax list and fills keyPajak and valuePajak with the same index pairing and error
     * handling as getSatuan.
     */
    public void getPajak(){
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getPajak(String.valueOf(1), null);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()){
                        try (ResponseBody jsonBody = response.body()) {
                            if (jsonBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(jsonBody.string());
                                JSONArray array = jsonRESULTS.getJSONArray("data");
                                for (int i=0; i<array.length(); i++){
                                    keyPajak.add(array.getJSONObject(i).getString("nama_pajak"));
                                    valuePajak.add(array.getJSONObject(i).getString("kode_pajak"));
                                }

                                // Built after the whole array has been read, so the code lookup
                                // sees every tax code.
                                setSpinnerPajak();
                            }
                        }
                    }else {
                        try (ResponseBody jsonBody = response.errorBody()) {
                            if (jsonBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(jsonBody.string());
                                Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e){
                    Fungsi.log(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the model's strings into the text fields and keeps its unit and tax values for the
     * spinners. With no model, the fields stay empty and both lookups later return -1.
     */
    public void setTextView(){
        if (model!=null){
            etDeskripsiBarang.setText(model.getDeksripsiBarang());
            etDiterima.setText(model.getDiterima());
            etDiretur.setText(model.getDiretur());
            satuan = model.getSatuan();
            etKegudang.setText(model.getKeGudang());
            etHargaJual.setText(model.getHargaJual());
            etDiskon.setText(model.getDiskon());
            etTotalPengembalian.setText(model.getTotalPengembalian());
            pajak = model.getPajak();
        }
    }
}
