/*
 * Payment step for a sales entry. On opening, it loads payment rules from the server into a
 * spinner, after a placeholder entry. The save button runs postPenjualan. That method shows a
 * progress dialog, reads the form, strips currency formatting from the money fields, and reports
 * the reply's "data" or "message" text as a toast. Paired key and value lists hold the rule labels
 * and codes, and getAturanPembayaran must fill them before setSpinnerAturanPembayaran binds the
 * spinner.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PembayaranInputPenjualanActivity extends AppCompatActivity {
    Context context = this;
    MaterialToolbar toolbar;
    Spinner spAturanPembayaran;
    /**
     * The money fields hold formatted currency text, which postPenjualan strips back to digits.
     */
    EditText etTotalSetelahDiskon, etTotalPajak, etBiayaBiayaLain, etPotonganTransaksi, etTotalPembayaran, etJumlah, etPersen, etJumlah2, etPersen2;
    Button btnSimpan;
    ProgressDialog pd;
    String aturanPembayaran;

    /**
     * Parallel lists: position i of keyAturanPembayaran is the label shown, and position i of
     * valueAturanPembayaran is that rule's code. Position 0 is a placeholder label with an empty
     * code.
     */
    ArrayList<String> keyAturanPembayaran = new ArrayList<>();
    ArrayList<String> valueAturanPembayaran = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembayaran_penjualan);

        this.toolbar = findViewById(R.id.toolbar);
        this.spAturanPembayaran = findViewById(R.id.aturanPembayaran);
        this.etTotalSetelahDiskon = findViewById(R.id.totalSetelahDiskon);
        this.etTotalPajak = findViewById(R.id.totalPajak);
        this.etBiayaBiayaLain = findViewById(R.id.biayaBiayaLain);
        this.etPotonganTransaksi = findViewById(R.id.potonganTransaksi);
        this.etTotalPembayaran = findViewById(R.id.totalPembayaran);
        this.btnSimpan = findViewById(R.id.simpan);
        this.pd = new ProgressDialog(context);
        this.pd.setMessage("Mohon Tunggu");

        // Save reads the form values at click time, not when the screen opens.
        this.btnSimpan.setOnClickListener(view -> postPenjualan());
        this.toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        getAturanPembayaran();
    }

    /**
     * Binds the spinner to the labels only. The codes stay in valueAturanPembayaran at the same
     * positions, so a selected position maps to its code there.
     */
    public void setSpinnerAturanPembayaran() {
        ArrayAdapter<String> adapter =  new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                keyAturanPembayaran
        );

        ArrayAdapter<String> adapterValue =  new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_dropdown_item,
                valueAturanPembayaran
        );

        spAturanPembayaran.setAdapter(adapter);

        spAturanPembayaran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Resets both lists to the placeholder, so repeated calls do not duplicate rows. It then
     * requests rules with the arguments "1", "" and "".
     */
    public void getAturanPembayaran() {
        keyAturanPembayaran.clear();
        valueAturanPembayaran.clear();

        keyAturanPembayaran.add("Aturan Pembayaran");
        valueAturanPembayaran.add("");

        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .getAturanPembayaran(String.valueOf(1), "", "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if(response.isSuccessful()) {
                            try (ResponseBody result = response.body()) {
                                if (result == null) { return; }
                                    JSONObject json = new JSONObject(result.string());

                                    JSONArray data = json.getJSONArray("data");
                                    for (int i = 0; i < data.length(); ++i) {
                                        JSONObject item = data.getJSONObject(i);
                                        // Each row's "keterangan" becomes the label and its
                                        // "kode_aturan_pembayaran" becomes the code, added in the
                                        // same step so positions match.
                                        keyAturanPembayaran.add(item.getString("keterangan"));
                                        valueAturanPembayaran.add(item.getString("kode_aturan_pembayaran"));
                                    }
                                // The spinner is bound only after every row is added. A parse
                                // error jumps to the catch, and this call leaves the spinner
                                // unbound.
                                setSpinnerAturanPembayaran();
                            } catch (Exception e) {
                                Fungsi.log(e);
                            }
                        } else {
                            try (ResponseBody error = response.errorBody()) {
                                if (error == null) { return; }
                                    JSONObject errors = new JSONObject(error.string());
                                    // A failed reply's "message" field is shown as a toast and the
                                    // spinner is not bound.
                                    Toast.makeText(context, errors.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Fungsi.log(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Fungsi.log(t);
                        // A network failure leaves only the placeholder entry in the lists, and
                        // the spinner is not bound in this call.
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void postPenjualan() {
        // The progress dialog stays up until one of the callbacks below dismisses it.
        pd.show();


        String diskon1Jumlah =  etJumlah.getText().toString();
        String diskon1Persen =  etPersen.getText().toString();
        String diskon2Jumlah =  etJumlah2.getText().toString();
        String diskon2Persen =  etPersen2.getText().toString();
        // Removes every 'R', 'p', dot, comma and space, so "Rp 1.250.000" becomes "1250000". A
        // decimal comma is removed too, so "Rp 1.250,50" becomes "125050".
        String totalSetelahDiskon =  etTotalSetelahDiskon.getText().toString().replaceAll("[Rp., ]","");
        String totalPajak =  etTotalPajak.getText().toString().replaceAll("[Rp., ]","");
        String biayaBiayaLain =  etBiayaBiayaLain.getText().toString().replaceAll("[Rp., ]","");
        String potonganTransaksi =  etPotonganTransaksi.getText().toString().replaceAll("[Rp., ]","");
        String totalPembayaran =  etTotalPembayaran.getText().toString().replaceAll("[Rp., ]","");



        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = null;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody result = response.body()) {
                        if (result == null) { return; }
                            JSONObject json = new JSONObject(result.string());
                            // A successful reply's "data" value is shown as the confirmation text.
                            // The finally closes the progress dialog in both branches, including
                            // when the body is null.
                            Toast.makeText(context, json.getString("data"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(pd.isShowing()) pd.dismiss();
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error == null) { return; }
                            JSONObject errors = new JSONObject(error.string());
                            // A rejected request's "message" text is shown as a toast.
                            Toast.makeText(context, errors.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(pd.isShowing()) pd.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network failure closes the dialog before logging and showing the connection
                // message.
                if(pd.isShowing()) pd.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
