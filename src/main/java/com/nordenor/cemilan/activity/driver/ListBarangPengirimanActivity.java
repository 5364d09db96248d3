/*
 * Shows the goods on one delivery document, picked by intent extras: a sales or purchase delivery
 * note, or a sales order. The note paths make one request and fill dataBarangInvoice. The order
 * path runs two requests in sequence: stage 1 only reports a message, then stage 2 fills
 * dataBarangOrder and the per-item unit, warehouse and tax maps. Every load ends by building the
 * RecyclerView adapter and then setTextInit, which sums quantity, net price and discount. A single
 * ProgressDialog is shared by all requests, and each callback path dismisses it.
 */
package com.nordenor.cemilan.activity.driver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.nordenor.cemilan.adapter.penjualan.InvoicePenjualanDetailAdapter;
import com.nordenor.cemilan.adapter.penjualan.OrderPenjualanDetailAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.GudangModel;
import com.nordenor.cemilan.model.PajakModel;
import com.nordenor.cemilan.model.penjualan.DataLainnyaModel;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanDetailModel;
import com.nordenor.cemilan.model.penjualan.SatuanPenjualanModel;
import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanDetailModel;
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
 * Data is filled asynchronously by the Retrofit callbacks below. The view fields must be bound in
 * onCreate before any request is started, because the callbacks write into them.
 */
public class ListBarangPengirimanActivity extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous Callback classes can reach the activity for toasts, dialogs
     * and adapters.
     */
    Context context = this;
    MaterialToolbar toolbar;
    EditText etJumlahDiskon, etTotal;
    TextView tvTotalBarang;
    Button btnBatalkan;
    /**
     * Filled only on the delivery-note paths, by either the sales or the purchase request; both
     * responses are parsed into this same model type.
     */
    ArrayList<InvoicePenjualanDetailModel> dataBarangInvoice = new ArrayList<>();
    /**
     * Filled only by the order path in stage 2. setTextInit reads dataBarangInvoice first, so this
     * list is used for totals only while dataBarangInvoice is empty.
     */
    ArrayList<OrderPenjualanDetailModel> dataBarangOrder = new ArrayList<>();
    /**
     * Receives one entry, parsed from the "lainnya" object, per successful stage-2 load; it is
     * cleared at the start of stage 2.
     */
    ArrayList<DataLainnyaModel> arrayListDataLainnya = new ArrayList<>();
    /**
     * This map and the next two are keyed by each row's kode_barang and filled in stage 2. If two
     * rows share a kode_barang, the later row's lists replace the earlier ones.
     */
    HashMap<String, ArrayList<SatuanPenjualanModel>> satuan = new HashMap<>();
    HashMap<String, ArrayList<GudangModel>> gudangList = new HashMap<>();
    HashMap<String, ArrayList<PajakModel>> pajakList = new HashMap<>();
    /**
     * Only one of the two adapters is built per screen, depending on which path getDataSelect
     * chose; both are attached to the same recyclerView.
     */
    InvoicePenjualanDetailAdapter adapterInvoice;
    OrderPenjualanDetailAdapter adapterOrder;
    /**
     * kodeInvoice serves both the sales and the purchase note request. kodeOrder is used by both
     * order stages and by the delete call.
     */
    String kodeInvoice, kodeOrder, invoiceList;
    RecyclerView recyclerView;
    /**
     * Shared by every request; show() is called at the start of each load, and each response or
     * failure path dismisses it only when isShowing() is true.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls, or they would return null and the
        // later setText calls would fail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_barang_pengiriman);

        toolbar = findViewById(R.id.toolbar);
        tvTotalBarang = findViewById(R.id.totalBarang);
        etJumlahDiskon = findViewById(R.id.jumlahDiskon);
        etTotal = findViewById(R.id.total);
        btnBatalkan = findViewById(R.id.batalkan);
        recyclerView = findViewById(R.id.recyclerListBarang);

        // Created before getDataSelect runs, because every loader calls loading.show() straight
        // away.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        // The toolbar's navigation icon goes through the back-press dispatcher, so it behaves the
        // same as the system back action.
        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        // Starts the first network request; everything shown on the screen comes from its
        // callbacks.
        getDataSelect();
    }

    /**
     * Picks one of three loaders from the intent extras. "kodeInvoicePenjualan" wins over
     * "orderList"; if neither is present, nothing is loaded. The "invoiceList" check runs
     * afterwards for every path and can only hide the cancel button, never show it.
     */
    public void getDataSelect() {
        if (getIntent().hasExtra("kodeInvoicePenjualan")) {
            // The literal text "null", not a Java null, sends the screen to the purchase-note
            // path, using the separate "kodeInvoicePembelian" extra as the code.
            if (getIntent().getStringExtra("kodeInvoicePenjualan").equals("null")) {
                kodeInvoice = getIntent().getStringExtra("kodeInvoicePembelian");
                getInvoiceBarangPembelian();
            } else {
                kodeInvoice = getIntent().getStringExtra("kodeInvoicePenjualan");
                getInvoiceBarangPenjualan();
            }
            // Delivery notes cannot be cancelled here, so the button is hidden on both note paths.
            btnBatalkan.setVisibility(View.GONE);
        } else if (getIntent().hasExtra("orderList")) {
            // The listener is wired only on the order path. The confirmation callback given to
            // Fungsi.dialog is what calls deleteOrderPenjualan, which relies on kodeOrder being
            // set just below.
            btnBatalkan.setOnClickListener(view -> {
                Fungsi.dialog("Perhatian", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Tidak", context, () -> {
                    deleteOrderPenjualan();
                });
            });
            // Must be set before stage 1 runs, because both order stages and the delete request
            // send kodeOrder.
            kodeOrder = getIntent().getStringExtra("orderList");
            getBarangOrderPenjualan1();
        }
        if (getIntent().hasExtra("invoiceList")) {
            invoiceList = getIntent().getStringExtra("invoiceList");
            // Compared as the string "true". A missing or different value leaves the button as the
            // earlier branch left it.
            if (invoiceList != null && invoiceList.equals("true")) {
                btnBatalkan.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called after a load has filled one of the lists. Each row's jumlah, total_harga_jual_bersih
     * and total_diskon_nominal are summed and written to the three total views. For example, rows
     * (2, 10000, 500) and (3, 15000, 0) give 5 items, a total of 25000 and a discount of 500. If
     * both lists are empty, the views keep their old text.
     */
    public void setTextInit() {
        if (!dataBarangInvoice.isEmpty()) {
            int totalBarang = 0, totalBayar = 0, totalDiskon = 0;
            for (InvoicePenjualanDetailModel data : dataBarangInvoice) {
                // Integer.parseInt throws on text that is not a whole number, such as "12.5" or
                // "null". Because this method runs inside the callbacks' try blocks, that
                // exception is logged and no total is written. The sums are plain ints and wrap
                // past 2147483647.
                totalBarang += Integer.parseInt(data.getJumlah());
                totalBayar += Integer.parseInt(data.getTotal_harga_jual_bersih());
                totalDiskon += Integer.parseInt(data.getTotal_diskon_nominal());
            }
            tvTotalBarang.setText(String.valueOf(totalBarang));
            etJumlahDiskon.setText(String.valueOf(totalDiskon));
            etTotal.setText(String.valueOf(totalBayar));
        } else if (!dataBarangOrder.isEmpty()) {
            int totalBarang = 0, totalBayar = 0, totalDiskon = 0;
            for (OrderPenjualanDetailModel data : dataBarangOrder) {
                totalBarang += Integer.parseInt(data.getJumlah());
                totalBayar += Integer.parseInt(data.getTotal_harga_jual_bersih());
                totalDiskon += Integer.parseInt(data.getTotal_diskon_nominal());
            }
            tvTotalBarang.setText(String.valueOf(totalBarang));
            etJumlahDiskon.setText(String.valueOf(totalDiskon));
            etTotal.setText(String.valueOf(totalBayar));
        }
    }

    /**
     * Each call makes a new adapter over dataBarangInvoice and replaces whatever adapter the
     * recyclerView had. It is run after the list is filled, so the first layout pass already sees
     * all rows.
     */
    public void setRecyclerViewInvoice() {
        adapterInvoice = new InvoicePenjualanDetailAdapter(context, dataBarangInvoice);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterInvoice);
    }

    /**
     * Same setup as the invoice version, but over dataBarangOrder. It is called by stage 2 once
     * all rows and the per-item maps are in place.
     */
    public void setRecyclerViewOrder() {
        adapterOrder = new OrderPenjualanDetailAdapter(context, dataBarangOrder);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapterOrder);
    }

    /**
     * Opens a read-only detail dialog for one order row. It reads the satuan and gudangList maps,
     * so it only has data after stage 2 has filled them. The quantity buttons and the edit and
     * delete buttons are hidden, and the text fields are made non-focusable.
     */
    public void dialogView(OrderPenjualanDetailModel model, int position) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_list_transaksi_penjualan_view, null, false);
        dialog.setView(dialogLayout);

        // parseInt throws NumberFormatException here, before the dialog is built, if jumlah is not
        // a whole number.
        int jumlahData = Integer.parseInt(model.getJumlah());
        EditText deskripsiBarang = dialogLayout.findViewById(R.id.deskripsiBarang);
        Button kurang = dialogLayout.findViewById(R.id.kurang);
        EditText dipesan = dialogLayout.findViewById(R.id.dipesan);
        Button tambah = dialogLayout.findViewById(R.id.tambah);
        EditText spinnerSatuan = dialogLayout.findViewById(R.id.satuan);
        EditText dariGudang = dialogLayout.findViewById(R.id.dariGudang);
        EditText harga = dialogLayout.findViewById(R.id.harga);
        EditText diskon = dialogLayout.findViewById(R.id.diskon);
        EditText subTotal = dialogLayout.findViewById(R.id.subTotal);
        EditText spinnerPajak = dialogLayout.findViewById(R.id.pajak);
        Button ubahDialog = dialogLayout.findViewById(R.id.ubahData);
        Button hapusDialog = dialogLayout.findViewById(R.id.hapusData);
        // The dialog is filled and shown only if every view was found in the inflated layout; if
        // any one is missing, nothing is shown.
        if (deskripsiBarang != null && kurang != null && tambah != null && dipesan != null && harga != null && diskon != null && subTotal != null && ubahDialog != null && hapusDialog != null && dariGudang != null && spinnerPajak != null && spinnerSatuan != null) {
            deskripsiBarang.setText(model.getDeskripsi());
            tambah.setVisibility(View.GONE);
            dipesan.setText(String.valueOf(jumlahData));
            kurang.setVisibility(View.GONE);
            // The unit list for this item is searched for a kode_konversi equal to the row's
            // kode_satuan, ignoring case.
            SatuanPenjualanModel satPenjualanModel = getByKodeKonversi(satuan.get(model.getKode_barang()), model.getKode_satuan());
            // When the row's nama_satuan is the text "null" and a matching unit was found, the
            // unit's nama and jumlah are shown. In every other case nama_satuan is shown as it is,
            // including "null" when no unit matched.
            if (model.getNama_satuan().equals("null") && satPenjualanModel != null) {
                spinnerSatuan.setText(satPenjualanModel.getNama() + " " + satPenjualanModel.getJumlah());
            } else {
                spinnerSatuan.setText(model.getNama_satuan());
            }
            // The warehouse list is looked up and then searched with the same kode_barang, so the
            // first warehouse entry for that item is shown, or nothing when it has no stock rows.
            GudangModel gudangModel = getByKodeBarang(gudangList.get(model.getKode_barang()), model.getKode_barang());
            dariGudang.setText(gudangModel != null ? gudangModel.getNama_gudang() + " (" + gudangModel.getJumlah() + ")" : "");
            harga.setText(model.getHarga_jual());
            diskon.setText(model.getDiskon_persen());
            subTotal.setText(model.getHarga_jual_bersih());
            // The tax shows as name plus percentage; for example, a name "PPN" with value "11"
            // reads "PPN (11%)".
            spinnerPajak.setText(model.getNama_pajak() + " (" + model.getNilai_pajak() + "%)");
            ubahDialog.setVisibility(View.GONE);
            hapusDialog.setVisibility(View.GONE);

            // Making the fields non-focusable stops the keyboard from opening, so the dialog stays
            // view-only even though it uses EditText views.
            deskripsiBarang.setFocusable(false);
            dipesan.setFocusable(false);
            harga.setFocusable(false);
            diskon.setFocusable(false);
            subTotal.setFocusable(false);

            // The dialog is built only after all fields are set, so it never opens half-filled.
            final AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }
    }

    /**
     * Linear scan that returns the first unit whose kode_konversi equals item, ignoring case, or
     * null when none matches. With duplicates, the earliest in list order wins.
     */
    public SatuanPenjualanModel getByKodeKonversi(ArrayList<SatuanPenjualanModel> data, String item) {
        SatuanPenjualanModel model = null;
        for (SatuanPenjualanModel satuanPenjualanModel : data) {
            if (satuanPenjualanModel.getKode_konversi().equalsIgnoreCase(item)) {
                model = satuanPenjualanModel;
                break;
            }
        }
        return model;
    }

    /**
     * Same first-match scan as getByKodeKonversi, but comparing each warehouse entry's
     * kode_barang, ignoring case; it returns null when nothing matches.
     */
    public GudangModel getByKodeBarang(ArrayList<GudangModel> data, String item) {
        GudangModel model = null;
        for (GudangModel gudangModel : data) {
            if (gudangModel.getKode_barang().equalsIgnoreCase(item)) {
                model = gudangModel;
                break;
            }
        }
        return model;
    }

    /**
     * Stage 1 of loading an order. It sends the kode_pelanggan stored in the "profil" preferences
     * (or the text "null" when none is stored) with kodeOrder. On success it shows the response
     * message and chains into stage 2; it fills no lists itself.
     */
    public void getBarangOrderPenjualan1() {
        loading.show();
        String kode_pelanggan = getSharedPreferences("profil", MODE_PRIVATE).getString("kode_pelanggan", "null");
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getOrderPenjualanDetailTahap1(kode_pelanggan, kodeOrder);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The response status is logged before branching, so both success and error
                // replies appear in the log.
                Log.e("data", response.toString());
                // Retrofit delivers these callbacks on the Android main thread by default, which
                // is what lets the toasts and the chained request run here directly.
                if (response.isSuccessful()) {
                    boolean tahap2Dimulai = false;
                    try {
                        // try-with-resources closes the body even when JSON parsing throws. Its
                        // string() can be read only once, so it is parsed right away.
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                                Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();

                                // The flag is set before stage 2 is started. If parsing or reading
                                // "message" throws first, it stays false and the finally block
                                // dismisses the dialog.
                                tahap2Dimulai = true;
                                // Stage 2 calls loading.show() itself and dismisses the dialog in
                                // its own callbacks. Dismissing it here would hide the spinner
                                // while stage 2 is still in flight.
                                getBarangOrderPenjualan2();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // The dialog is dismissed here unless stage 2 has started and now owns it.
                        if (!tahap2Dimulai && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // On a non-2xx reply, stage 2 is never started, and the server's "message"
                    // field is shown instead.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // The body can only be read once
                            String errorString = errorBody.string();
                            Log.e("data", errorString);
                            JSONObject jsonRESULTS = new JSONObject(errorString);
                            Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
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

            // On a network failure or a request that could not be built, the spinner is dismissed
            // and a connection toast is shown; no stage-2 request is made.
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
     * Stage 2 of the order load, sent with the fixed value "2". Every collection is cleared first,
     * so a reload replaces the rows and maps instead of adding duplicates. After parsing, the
     * adapter is built and the totals are computed.
     */
    public void getBarangOrderPenjualan2() {
        loading.show();
        // The clears run before the request is sent, so the old rows are gone even if this request
        // then fails.
        dataBarangOrder.clear();
        satuan.clear();
        gudangList.clear();
        pajakList.clear();
        arrayListDataLainnya.clear();

        // Uses the same preference file, key and default as stage 1, so both stages send the same
        // customer code.
        SharedPreferences preferences = getSharedPreferences("profil", MODE_PRIVATE);
        String kode_pelanggan = preferences.getString("kode_pelanggan", "null");

        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getOrderPenjualanDetailTahap2(kode_pelanggan, kodeOrder, "2");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                                Log.e("data", jsonRESULTS.toString());
                                // "data" is an array of arrays. Every object in every inner array
                                // becomes one row; for example, [[A, B], [C]] gives three rows in
                                // that order.
                                JSONArray jsonArray = jsonRESULTS.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each row object must carry "satuan", "gudang", "pajak" and
                                    // "kode_barang". A missing key throws JSONException, which
                                    // stops the loop; the rows added so far stay in the list, but
                                    // no adapter or totals are set.
                                    for (int j = 0; j < jsonArray.getJSONArray(i).length(); j++) {
                                        dataBarangOrder.add(OrderPenjualanDetailModel.fromJSON(jsonArray.getJSONArray(i).getJSONObject(j)));

                                        // These three arrays are the per-item choices that
                                        // dialogView later looks up by kode_barang.
                                        JSONArray satuans = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("satuan");
                                        JSONArray gudangs = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("gudang");
                                        JSONArray pajaks = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("pajak");

                                        // A fresh list is built for every row, so no two rows
                                        // share a mutable list in the maps.
                                        ArrayList<SatuanPenjualanModel> listSatuan = new ArrayList<>();
                                        ArrayList<GudangModel> listGudangs = new ArrayList<>();
                                        ArrayList<PajakModel> listPajaks = new ArrayList<>();

                                        for (int k = 0; k < satuans.length(); k++) {
                                            listSatuan.add(SatuanPenjualanModel.fromJSON(satuans.getJSONObject(k)));
                                        }

                                        for (int k = 0; k < gudangs.length(); k++) {
                                            listGudangs.add(GudangModel.fromJSON(gudangs.getJSONObject(k)));
                                        }

                                        for (int k = 0; k < pajaks.length(); k++) {
                                            listPajaks.add(PajakModel.fromJSON(pajaks.getJSONObject(k)));
                                        }

                                        // put replaces any list already stored for the same
                                        // kode_barang, so a repeated item keeps only its last
                                        // row's lists.
                                        satuan.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"), listSatuan);
                                        gudangList.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"), listGudangs);
                                        pajakList.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"), listPajaks);
                                    }
                                }
                                // "lainnya" is required; if it is absent, the exception skips the
                                // adapter and totals even though all rows were parsed.
                                JSONObject dataLainnya = jsonRESULTS.getJSONObject("lainnya");
                                arrayListDataLainnya.add(DataLainnyaModel.fromJSON(dataLainnya));
                                // The adapter is created only after the maps are complete.
                                // setTextInit follows, so the totals match the list just shown.
                                setRecyclerViewOrder();
                                setTextInit();
                            }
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
                            // The body can only be read once
                            String errorString = errorBody.string();
                            Log.e("data", errorString);
                            JSONObject jsonRESULTS = new JSONObject(errorString);
                            Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Loads the items of a sales delivery note for kodeInvoice. The list is cleared first, so
     * repeated calls do not add duplicates. Each element of "data" becomes one row, and then the
     * adapter and totals are set.
     */
    public void getInvoiceBarangPenjualan() {
        dataBarangInvoice.clear();
        loading.show();
        // The JWT from Fungsi.getTokenJWT is passed to ApiClient.createService for every request
        // in this class, so each call builds its own service instance.
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getBarangNomorSuratJalanPenjualan(kodeInvoice);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                                JSONArray jsonArray = jsonRESULTS.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element of "data" must be an object; a non-object
                                    // throws, which skips the adapter and totals.
                                    dataBarangInvoice.add(InvoicePenjualanDetailModel.fromJSON(jsonArray.getJSONObject(i)));
                                }
                                // Only reached when the whole "data" array parsed, so a partial
                                // list is never shown.
                                setRecyclerViewInvoice();
                                setTextInit();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // In this branch the error body is parsed without being logged first; only the
                    // "message" field reaches the user.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonRESULTS = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Purchase-note twin of getInvoiceBarangPenjualan. It calls the purchase endpoint with the
     * same kodeInvoice field and fills the same dataBarangInvoice list and adapter.
     */
    public void getInvoiceBarangPembelian() {
        dataBarangInvoice.clear();
        loading.show();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getBarangNomorSuratJalanPembelian(kodeInvoice);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                                JSONArray jsonArray = jsonRESULTS.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Purchase rows are parsed with the sales invoice model, so
                                    // the adapter and setTextInit read the same fields on both
                                    // paths.
                                    dataBarangInvoice.add(InvoicePenjualanDetailModel.fromJSON(jsonArray.getJSONObject(i)));
                                }
                                setRecyclerViewInvoice();
                                setTextInit();
                            }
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
                            JSONObject jsonRESULTS = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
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

            // Here the toast is shown before the spinner is dismissed; both happen in the same
            // callback.
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Deletes the order identified by kodeOrder. It does not show the loading dialog. On success
     * it closes the activity; on an error reply it only shows the server's message and stays open.
     */
    public void deleteOrderPenjualan() {
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).deleteOrderPenjualan(kodeOrder);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A 2xx reply with an empty body neither shows a toast nor closes the screen.
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                                // On success the confirmation text is read from "data", not from
                                // "message" as in the other calls.
                                Toast.makeText(context, jsonRESULTS.getString("data"), Toast.LENGTH_SHORT).show();
                                // finish() is called only after the JSON was parsed and the toast
                                // shown; a parse error leaves the screen open.
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonRESULTS = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            // The dismiss only acts if the spinner happens to be showing from another request,
            // since this call never shows it.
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
