/*
 * Collects the payment terms for a sales order and sends the whole order to the server, either as
 * a new order or as an update. onCreate binds the views, starts loading the payment rule list,
 * attaches the total watchers, and then reads the intent extras that prefill totals, customer,
 * reference, rule code and detail lines. Tapping the rule field opens a dialog with a searchable
 * list backed by aturanPembayaranList; the field and dialog are handed to the adapter. Saving
 * builds one PostOrderPenjualan from the fields, the rule field's tag and the detail map; an empty
 * kodeOrderPenjualan posts, anything else updates, and success closes the screen and opens
 * MenuActivity.
 */
package com.nordenor.cemilan.activity.penjualan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.DetailModel;
import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanDetailModel;
import com.nordenor.cemilan.model.persediaan.AturanPembayaranModel;
import com.nordenor.cemilan.modelPost.PostOrderPenjualan;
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

/**
 * Screen state lives in fields shared by the listeners and network callbacks, so the values the
 * save methods read are whatever those callbacks last wrote.
 */
public class PembayaranPenjualanActivity extends AppCompatActivity {

    MaterialToolbar toolbar;
    EditText etAturanPembayaran, etHariDiskon, etHariJatuhTempo, etDiskonAwal, etDendaKeterlambatan,
            etTotalSetelahDiskon, etTotalPajak, etBiayaBiayaLain, etPotonganTransaksi, etTotalPembayaran;
    Button btnSimpan;
    Context context = this;
    ProgressDialog progressDialog;

    SpinnerApiAdapter adapter;

    /**
     * aturanPembayaran starts as the rule code from the intent and is replaced by the rule field's
     * tag when a payload is built; an empty kodeOrderPenjualan means the order is created, not
     * updated.
     */
    String aturanPembayaran = "", kodePelangganAwal = "", noReferensi = "", tanggalJam = "", kodeOrderPenjualan = "";
    ArrayList<SpinnerApiModel> aturanPembayaranList = new ArrayList<>();
    /**
     * Filled only by getAturanPembayaranWhere and read by setAturanPembayaran.
     */
    ArrayList<AturanPembayaranModel> arrayList = new ArrayList<>();
    /**
     * Order lines keyed by their detail code, built from orderDetail by setDetail and sent as part
     * of the payload.
     */
    HashMap<String, DetailModel> detail = new HashMap<>();
    ArrayList<OrderPenjualanDetailModel> orderDetail = new ArrayList<>();

    /**
     * Reset to 1 when the rule picker dialog is dismissed.
     */
    int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembayaran_penjualan);

        toolbar = findViewById(R.id.toolbar);
        etAturanPembayaran = findViewById(R.id.aturanPembayaran);
        etHariDiskon = findViewById(R.id.hariDiskon);
        etHariJatuhTempo = findViewById(R.id.hariJatuhTempo);
        etDiskonAwal = findViewById(R.id.diskonAwal);
        etDendaKeterlambatan = findViewById(R.id.dendaKeterlambatan);
        etTotalSetelahDiskon = findViewById(R.id.totalSetelahDiskon);
        etTotalPajak = findViewById(R.id.totalPajak);
        etBiayaBiayaLain = findViewById(R.id.biayaBiayaLain);
        etPotonganTransaksi = findViewById(R.id.potonganTransaksi);
        etTotalPembayaran = findViewById(R.id.totalPembayaran);
        btnSimpan = findViewById(R.id.simpan);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // Returning true on ACTION_UP consumes the tap, so the picker opens on each release; other
        // actions return false and still reach the EditText.
        etAturanPembayaran.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerAturanPembayaran ();
                return true;
            }
            return false;
        });

        btnSimpan.setOnClickListener(v -> {
            // The choice is made at click time, so it follows the kodeOrderPenjualan read from the
            // intent in getIntentExtra.
            Runnable method = kodeOrderPenjualan.isEmpty() ? this::postPenjualan : this::updatePenjualan;
            method.run();
        });


        toolbar.setNavigationOnClickListener(v -> {
            getOnBackPressedDispatcher().onBackPressed();
        });

        // The watchers are attached before getIntentExtra runs, so setting the other-costs and
        // deduction fields from the intent fires them and recomputes the total with those values.
        getAturanPembayaran(1, "");
        setTextWatcher();
        getIntentExtra();
    }

    /**
     * Linear search returning the first item whose id equals the given id, or null when none
     * matches; callers must handle null, as getAturanPembayaran does by catching the resulting
     * exception.
     */
    public static SpinnerApiModel getItemById(ArrayList<SpinnerApiModel> items, String id) {
        for (SpinnerApiModel item : items) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null; // Return null if item is not found
    }

    /**
     * Empty strings count as zero, then total = after-discount + tax + other costs − deduction.
     * Example: "150000", "15000", "", "10000" gives 150000 + 15000 + 0 − 10000 = 155000. Text that
     * is not a plain int, or is beyond int range, makes parseInt throw NumberFormatException,
     * which is not caught here.
     */
    public void setTotalPembayaran(String totalSetelahDiskon, String pajak, String biaya, String pembayaran) {
        totalSetelahDiskon = totalSetelahDiskon.isEmpty() ? "0" : totalSetelahDiskon;
        pajak = pajak.isEmpty() ? "0" : pajak;
        biaya = biaya.isEmpty() ? "0" : biaya;
        pembayaran = pembayaran.isEmpty() ? "0" : pembayaran;

        int total = 0;

        total += Integer.parseInt(totalSetelahDiskon);
        total += Integer.parseInt(pajak);
        total += Integer.parseInt(biaya);
        total -= Integer.parseInt(pembayaran);

        etTotalPembayaran.setText(String.valueOf(total));
    }

    public void getIntentExtra() {

        // Every prefill in this block depends on the totalSetelahDiskon extra being present;
        // without it the screen starts empty and saving creates a new order.
        if (getIntent().hasExtra("totalSetelahDiskon")) {
            etTotalSetelahDiskon.setText(getIntent().getStringExtra("totalSetelahDiskon"));
            etTotalPajak.setText(getIntent().getStringExtra("totalPajak"));

            String totalSetelahDiskon = etTotalSetelahDiskon.getText().toString();
            String pajak = etTotalPajak.getText().toString();
            // Other costs and deduction are passed empty, so this first total is after-discount +
            // tax only; the watchers correct it once those fields are set below.
            String biaya = "";
            String pembayaran = "";

            // The character class removes every 'R', 'p', '.' and space, so "Rp 150.000" becomes
            // "150000".
            totalSetelahDiskon = totalSetelahDiskon.replaceAll("[Rp. ]", "");
            pajak = pajak.replaceAll("[Rp. ]", "");
            setTotalPembayaran(totalSetelahDiskon, pajak, biaya, pembayaran);
            kodePelangganAwal = getIntent().getStringExtra("kode_pelanggan");
            noReferensi = getIntent().getStringExtra("no_referensi");
            tanggalJam = getIntent().getStringExtra("tanggal_jam");
            aturanPembayaran = getIntent().getStringExtra("kodeAturanPembayaran");
            etHariDiskon.setText(getIntent().getStringExtra("hariDiskon"));
            etDiskonAwal.setText(getIntent().getStringExtra("diskonAwal"));
            etHariJatuhTempo.setText(getIntent().getStringExtra("hariJatuhTempo"));
            etDendaKeterlambatan.setText(getIntent().getStringExtra("dendaKeterlambatan"));

            etBiayaBiayaLain.setText(getIntent().getStringExtra("biayaBiayaLain"));
            etPotonganTransaksi.setText(getIntent().getStringExtra("potonganTransaksi"));

            // A missing extra makes getStringExtra return null and equals throw, which is caught
            // and leaves kodeOrderPenjualan empty; the literal text "null" also maps to empty, so
            // both cases lead to a create.
            try {
                kodeOrderPenjualan = !getIntent().getStringExtra("kodeOrderPenjualan").equals("null")
                        ? getIntent().getStringExtra("kodeOrderPenjualan")
                        : "";
            } catch (Exception ignored) {

            }

        }

        // Checked independently of the block above, so detail lines can arrive without the totals.
        if (getIntent().hasExtra("list")) {
            orderDetail = getIntent().getParcelableArrayListExtra("list");
            setDetail();
        }
    }

    /**
     * Each rule in the list overwrites the same four fields, so the last entry wins; an empty list
     * leaves the fields unchanged.
     */
    public void setAturanPembayaran() {
        for (AturanPembayaranModel item : arrayList) {
            etHariDiskon.setText(item.getHari_diskon());
            etDiskonAwal.setText(item.getDiskon_awal());
            etHariJatuhTempo.setText(item.getHari_jatuh_tempo());
            etDendaKeterlambatan.setText(item.getDenda_keterlambatan());
        }
    }


    /**
     * A new adapter is made each time the dialog opens, but it wraps the shared
     * aturanPembayaranList, so later loads reach it through the adapter field.
     */
    public void setAdapterAturanPembayaran(RecyclerView recyclerView) {

        adapter = new SpinnerApiAdapter(context, null, aturanPembayaranList, "aturanPembayaran");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Inflates a layout expected to contain a RecyclerView with id kodeAkun and a SearchView with
     * id search. Dismissing the dialog reloads page 1 with no search, so the next opening starts
     * unfiltered.
     */
    public void setSpinnerAturanPembayaran() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);

        builder.setView(view);

        builder.setOnDismissListener(dialog -> {
            page = 1;
            getAturanPembayaran(1, "");
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);

        setAdapterAturanPembayaran(recyclerView);

        // These calls must follow setAdapterAturanPembayaran, because the adapter field is
        // replaced there with the new adapter for this dialog.
        adapter.setAturanPembayaranText(etAturanPembayaran);
        adapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke reloads page 1 with the current text, which clears and refills
                // the shared list; returning false leaves the SearchView's own handling in place.
                newText = !newText.isEmpty() ? newText : "";
                getAturanPembayaran(1, newText);
                return false;
            }
        });
    }


    /**
     * Only other costs and deduction are watched; editing the after-discount or tax fields does
     * not update the total until one of these two changes.
     */
    public void setTextWatcher() {

        etBiayaBiayaLain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTotalPembayaran(Fungsi.removeRp(etTotalSetelahDiskon),
                        Fungsi.removeRp(etTotalPajak),
                        Fungsi.removeRp(etBiayaBiayaLain),
                        Fungsi.removeRp(etPotonganTransaksi));
            }
        });

        etPotonganTransaksi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setTotalPembayaran(Fungsi.removeRp(etTotalSetelahDiskon),
                        Fungsi.removeRp(etTotalPajak),
                        Fungsi.removeRp(etBiayaBiayaLain),
                        Fungsi.removeRp(etPotonganTransaksi));             }
        });
    }

    /**
     * Page 1 replaces the shared list and any other page appends to it. The adapter is null until
     * the picker has been opened once, hence the null check before notifying it.
     */
    public void getAturanPembayaran(int pagination, String search) {
        ApiData.GetApiData getApiData = new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {

                if (pagination == 1) {
                    aturanPembayaranList.clear();
                }

                aturanPembayaranList.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Only screens opened with an existing rule code try to show its label and keep its
                // code in the tag, which saving reads. If that code is not in the loaded page, getItemById returns null, the exception is
                // swallowed, and the field keeps its text. Reloads, including those triggered by
                // search, repeat this attempt only while no tag has been set.
                if (getIntent().hasExtra("kodeAturanPembayaran") && etAturanPembayaran.getTag() == null) {
                    try {
                        SpinnerApiModel item = getItemById(aturanPembayaranList, aturanPembayaran);

                        etAturanPembayaran.setText(item.getText());
                        etAturanPembayaran.setTag(item.getId());
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
        ApiData.getAturanPembayaran(pagination, search, search, context, getApiData);
    }

    /**
     * Clears arrayList before the request and shows the progress dialog, which every branch below
     * dismisses through its finally block or in onFailure. On success each element of the "data"
     * array becomes a rule, and setAturanPembayaran copies it into the fields.
     */
    public void getAturanPembayaranWhere(String kode) {
        progressDialog.show();
        arrayList.clear();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.getAturanPembayaranWhere(kode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // try-with-resources closes the body whether parsing succeeds or fails.
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject res = new JSONObject(responseBody.string());
                                JSONArray data = res.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject o = data.getJSONObject(i);
                                    AturanPembayaranModel model = AturanPembayaranModel.fromJSON(o);
                                    arrayList.add(model);
                                }

                                setAturanPembayaran();
                            }

                        }

                    } catch (Exception e) {
                        // Parse failures are only logged; the user sees no message and the fields
                        // keep their old values.
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // Error bodies are expected to be JSON with a "message" string;
                            // anything else falls to the catch and is only logged.
                            JSONObject error = new JSONObject(errorBody.string());
                            Toast.makeText(context, error.getString("message"), Toast.LENGTH_SHORT).show();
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
                Fungsi.log(t);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A later line with the same detail code overwrites an earlier one; the map is never cleared,
     * so repeated calls keep entries from earlier lists.
     */
    public void setDetail() {
        for (OrderPenjualanDetailModel item : orderDetail) {
            DetailModel model = new DetailModel(item.getJumlah(), item.getKode_satuan());

            detail.put(
                    item.getKode_order_penjualan_detail(),
                    model
            );
        }

    }

    /**
     * Reads every field at call time, so it must run after the user's edits; it also overwrites
     * the aturanPembayaran field with the tag when one is set.
     */
    public PostOrderPenjualan setPostOrderPenjualan() {
        String hariDiskon = etHariDiskon.getText().toString();
        String diskonAwal = etDiskonAwal.getText().toString();
        String hariJatuhTempo = etHariJatuhTempo.getText().toString();
        String dendaKeterlambatan = etDendaKeterlambatan.getText().toString();

        // The tag on etAturanPembayaran overrides any code taken from the intent. If no tag has
        // been set, the code taken from the intent is kept.
        Object tagAturan = etAturanPembayaran.getTag();
        if (tagAturan != null) {
            aturanPembayaran = tagAturan.toString();
        }

        String totalSetelahDiskon = Fungsi.removeRp(etTotalSetelahDiskon);
        String totalPajak = Fungsi.removeRp(etTotalPajak);
        String biayaBiayaLain = Fungsi.removeRp(etBiayaBiayaLain);
        String potonganTransaksi = Fungsi.removeRp(etPotonganTransaksi);
        String totalPembayaran = Fungsi.removeRp(etTotalPembayaran);

        return new PostOrderPenjualan(kodeOrderPenjualan,
                kodePelangganAwal,
                noReferensi,
                tanggalJam,
                detail,
                "",
                aturanPembayaran,
                hariDiskon,
                diskonAwal,
                hariJatuhTempo,
                dendaKeterlambatan,

                totalSetelahDiskon,
                totalPajak,
                biayaBiayaLain,
                potonganTransaksi,
                totalPembayaran
        );
    }

    /**
     * Success expects a JSON body whose "data" string is shown as a toast before this screen
     * finishes and MenuActivity starts; if "data" is missing the exception is logged and the
     * screen stays open.
     */
    public void postPenjualan() {
        progressDialog.show();
        PostOrderPenjualan  postOrderPenjualan  = setPostOrderPenjualan();

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.postOrderPenjualan(postOrderPenjualan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());

                            Toast.makeText(context, res.getString("data"), Toast.LENGTH_SHORT).show();
                            finish();
                            startActivity(new Intent(context, MenuActivity.class));
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // The body can only be read once
                            String errorString = errorBody.string();
                            // Logged before parsing, so an error body that is not JSON is still
                            // visible in the log when the JSON parse below throws.
                            Log.e("data", errorString);

                            JSONObject error = new JSONObject(errorString);
                            Toast.makeText(context, error.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as postPenjualan, but sends the payload through updateOrderPenjualan and does not
     * log the raw error body.
     */
    public void updatePenjualan() {
        progressDialog.show();
        PostOrderPenjualan  postOrderPenjualan  = setPostOrderPenjualan();

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.updateOrderPenjualan(postOrderPenjualan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());

                            Toast.makeText(context, res.getString("data"), Toast.LENGTH_SHORT).show();
                            finish();
                            startActivity(new Intent(context, MenuActivity.class));
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // As in the other requests, a non-JSON error body or one without
                            // "message" ends in the catch and shows no toast.
                            JSONObject error = new JSONObject(errorBody.string());
                            Toast.makeText(context, error.getString("message"), Toast.LENGTH_SHORT).show();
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
                // Network failures dismiss the progress dialog first, then log and show the
                // connection message.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
