/*
 * Shows a single record passed as the "data" intent extra and keeps its paid and remaining amounts
 * in step with a server list of payment entries for that record. onCreate fills the due date, the
 * total and kodePiutang first, so getListPiutang can fetch the entries for that code, sum each
 * entry's "nilai" into jumlah, and write paid = jumlah and remaining = total − jumlah. The pay
 * dialog checks the entered amount against the remaining text before addListPiutang posts it.
 * addListPiutang and deleteListPiutang both reload the list on success. All three requests share
 * the loading dialog, arrayList and the amount fields.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pelanggan.ListPiutangAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pelanggan.ListPiutangModel;
import com.nordenor.cemilan.model.pelanggan.PiutangModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KartuHutPitActivity extends AppCompatActivity {
    MaterialToolbar toolbar;
    ProgressDialog loading;
    /**
     * The activity itself, used as the Context for dialogs, toasts, the adapter and the JWT
     * lookup.
     */
    Context context = this;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    ListPiutangAdapter adapter;
    /**
     * Entries from the last successful fetch; cleared at the start of each getListPiutang and
     * handed to a new adapter after parsing.
     */
    ArrayList<ListPiutangModel> arrayList = new ArrayList<>();
    PiutangModel data;
    EditText txTotal;
    private TextView txSisa, txDibayar, txJatuhTempo;
    /**
     * Digits of the last amount entered in the pay dialog, kept even when that amount is rejected.
     */
    private String nilai = "0";
    Locale localeIndonesia;
    /**
     * Running sum of the fetched entries' "nilai" values; reset to 0 before each fetch so a reload
     * does not add onto the old sum.
     */
    Integer jumlah = 0;
    TextView tvdata;
    /**
     * Set only from the intent record; used as the key for the list and payment requests.
     */
    private String kodePiutang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kartu_hutpit);

        toolbar = findViewById(R.id.toolbarKartuHutPit);
        txJatuhTempo = findViewById(R.id.tx_jatuh_tempo);
        txDibayar = findViewById(R.id.tx_dibayar_hutpit);
        txSisa = findViewById(R.id.tx_sisa_hutpit);
        txTotal = findViewById(R.id.tx_total_hutpit);
        tvdata = findViewById(R.id.data);
        fab = findViewById(R.id.fab_bayar_hutpit);
        recyclerView = findViewById(R.id.recyclerKartuHutPit);

        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu !");

        localeIndonesia = new Locale("id", "ID");
        fab.setOnClickListener(view -> showDialogBayar());
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // setTextview must run before getListPiutang: it sets kodePiutang for the request and
        // fills txTotal, which the response handler parses to compute the remaining amount.
        setTextview();
        getListPiutang();
    }

    /**
     * Without the extra, or if it is null, the fields stay empty and kodePiutang stays null.
     */
    public void setTextview() {
        if (getIntent().hasExtra("data")) {
            data = getIntent().getParcelableExtra("data");
            if (data != null) {
                txJatuhTempo.setText(GetTime.getFormatIndo(data.getJatuh_tempo()));
                txTotal.setText(data.getJumlah_piutang());
                kodePiutang = data.getKode_piutang();
            }
        }
    }

    /**
     * Builds a fresh adapter over arrayList on every successful fetch, replacing any previous one;
     * the list object is shared, so clearing it also empties what the adapter shows.
     */
    public void setRecyclerView() {
        adapter = new ListPiutangAdapter(context, arrayList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Lets the user enter a payment and sends it only if it does not exceed the amount currently
     * shown as remaining.
     */
    public void showDialogBayar() {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bayar_hutang, null);
        alertDialogBuilder.setView(dialogView);

        TextView text_title = dialogView.findViewById(R.id.tx_title);
        EditText edt_nilai = dialogView.findViewById(R.id.edt_nilai);
        text_title.setText(getString(R.string.bayar));

        alertDialogBuilder.setPositiveButton(getString(R.string.oke), (dialogInterface, i) -> {
            // The pattern deletes every R, p, dot, comma and space, so "Rp 1.500.000" becomes
            // "1500000"; the same stripping is applied to the remaining and total fields.
            nilai = edt_nilai.getText().toString().replaceAll("[Rp., ]", "");
            String sisa = txSisa.getText().toString().replaceAll("[Rp., ]", "");
            // An empty field, or a value past int range, makes parseInt throw
            // NumberFormatException here, and then nothing is sent.
            int nilaiInt;
            int sisaInt;
            try {
                nilaiInt = Integer.parseInt(nilai);
                sisaInt = Integer.parseInt(sisa);
            } catch (NumberFormatException e) {
                Fungsi.log(e);
                return;
            }
            // Equal amounts pass: with 50000 remaining, 50000 is sent, while 60000 shows the toast
            // and sends nothing.
            if (nilaiInt > sisaInt) {
                Toast.makeText(context, getString(R.string.maaf_nominal_melebihi_sisa), Toast.LENGTH_SHORT).show();
            } else {
                addListPiutang(nilai);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    public void getListPiutang() {
        loading.show();
        // Empties the shared list, notifies any existing adapter, and zeroes jumlah before the
        // request, so a reload starts from scratch.
        arrayList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        jumlah = 0;

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getListPiutang(kodePiutang);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after it is read; the finally dismisses
                    // the loading dialog whether parsing succeeds or throws.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                arrayList.add(ListPiutangModel.fromJSON(json));
                                // Each entry's "nilai" must be a plain integer string; a
                                // non-number throws into the catch below and leaves the amount
                                // fields unchanged.
                                jumlah += Integer.parseInt(json.getString("nilai"));
                            }

                            // Example: a total of "Rp 100.000" strips to 100000; entries of 30000
                            // and 20000 give jumlah 50000, so paid shows "50000" and remaining
                            // "50000".
                            int dueAmount = Integer.parseInt(txTotal.getText().toString().replaceAll("[Rp., ]", ""));
                            String remainingAmount = String.valueOf(dueAmount - jumlah);
                            txDibayar.setText(String.valueOf(jumlah));
                            txSisa.setText(remainingAmount);
                            // Hides the tvdata view, which the "data kosong" branch shows.
                            tvdata.setVisibility(View.GONE);

                            setRecyclerView();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // Non-2xx replies carry a JSON "message". The literal "data kosong" is treated
                    // as having no entries: paid becomes 0, remaining copies the full total text
                    // and tvdata is shown. Any other message appears as a toast.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            String message = jsonObject.getString("message");

                            if (message.equals("data kosong")) {
                                txDibayar.setText("0");
                                txSisa.setText(txTotal.getText().toString());
                                tvdata.setVisibility(View.VISIBLE);

                                arrayList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);

                if (loading.isShowing()) {
                    loading.dismiss();
                }

                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one payment of nilai (digits only) for kodePiutang. It does not show the loading
     * dialog itself; its dismiss calls only close one that is still open.
     */
    public void addListPiutang(String nilai) {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.postListPiutang(kodePiutang, nilai);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // The success body's "data" field is the text shown to the user.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // Posting defers the reload until this callback, including its
                            // finally, has returned. Called directly, getListPiutang would show
                            // the loading dialog and the finally would dismiss it at once while
                            // the fetch is still running.
                            recyclerView.post(() -> getListPiutang());
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);

                if (loading.isShowing()) {
                    loading.dismiss();
                }

                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one entry by its own code kode, not by kodePiutang, then reloads the list the same
     * way addListPiutang does.
     */
    public void deleteListPiutang(String kode) {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.deleteListPiutang(kode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            recyclerView.post(() -> getListPiutang());
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);

                if (loading.isShowing()) {
                    loading.dismiss();
                }

                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
