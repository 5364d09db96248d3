/*
 * Builds a new price list: the user gives a title, picks an item group from a paged, searchable
 * picker, and the group's items are then fetched and listed. For each item, a dialog holds rows of
 * units and prices, kept in arrayListTambah under the item code. Choosing a unit for a row fetches
 * that unit's conversions and rescales the row's price from a stored base price. Both pickers
 * share the page and pencarianSpinner fields, which every dismiss or search change resets. Saving
 * sends all unit ids as one flat list and the prices grouped by item code in a single post, and a
 * reply with a body closes the screen.
 */
package com.nordenor.cemilan.activity.persediaan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.PriceListBarangAdapter;
import com.nordenor.cemilan.adapter.persediaan.PriceListTambahAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.PriceListBarangModel;
import com.nordenor.cemilan.model.persediaan.PriceListTambahModel;
import com.nordenor.cemilan.model.persediaan.SatuanKonversiModel;
import com.nordenor.cemilan.modelPost.PostPriceList;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TambahDataPriceList extends AppCompatActivity {

    MaterialToolbar toolbar;
    EditText etJudul,etKelompokBarang;
    SwipeRefreshLayout refresh;
    RecyclerView rvPriceListBarang;
    FloatingActionButton fabSimpan;
    ProgressDialog progressDialog;
    /**
     * The field initializer runs once the activity object exists, so context is this activity; it
     * is used for every toast, dialog, adapter and token lookup here.
     */
    Context context = this;
    PriceListBarangAdapter adapter;
    PriceListTambahAdapter adapterTambah;
    SpinnerApiAdapter kelompokBarangAdapter,satuanAdapter;
    /**
     * Items of the chosen group as returned by the server. The main list's adapter reads this same
     * list, and dialogTambahSatuan takes an item's selling price from it by position i.
     */
    ArrayList<PriceListBarangModel> arrayList = new ArrayList<>();
    /**
     * Unit and price rows per item code. A key is added the first time that item's dialog opens
     * and stays for the activity's life, so rows persist across openings and all of them are sent
     * on save.
     */
    HashMap<String, ArrayList<PriceListTambahModel>> arrayListTambah = new HashMap<>();
    /**
     * Base price per item code, captured on the first conversion for that item. Later conversions
     * multiply this stored value rather than the row's current price, so prices do not compound.
     */
    HashMap<String, String> arrayListTambahAwal = new HashMap<>();
    /**
     * Conversions for the most recently chosen unit. The list is refilled on each successful
     * fetch, and changeHarga uses only its first entry.
     */
    ArrayList<SatuanKonversiModel> satuanKonversiList = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompokBarangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> satuanList = new ArrayList<>();
    /**
     * Next page to request for whichever picker is open; both pickers advance and reset this one
     * counter.
     */
    int page = 1;
    /** Search text of the open picker, sent along with every later page. */
    String pencarianSpinner = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_price_list);

        toolbar = findViewById(R.id.toolbar);
        etJudul = findViewById(R.id.judul);
        etKelompokBarang = findViewById(R.id.kelompokBarang);
        refresh = findViewById(R.id.refresh);
        rvPriceListBarang = findViewById(R.id.priceListBarang);
        fabSimpan = findViewById(R.id.simpan);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // Stops the spinner at once rather than when data arrives. Groups reload from page 1 and,
        // if the field already shows a group, that group's items reload using the code held in the
        // field's tag.
        refresh.setOnRefreshListener(() -> {
            refresh.setRefreshing(false);
            getKelompokBarang(1,"");
            if (!etKelompokBarang.getText().toString().isEmpty()) {
                getPriceListBarang("", etKelompokBarang.getTag().toString());
            }

        });

        toolbar.setNavigationOnClickListener(view -> {
            getOnBackPressedDispatcher().onBackPressed();
        });

        fabSimpan.setOnClickListener(view -> {
            // When Fungsi.validasi returns true for the title and group text, only a toast is
            // shown and nothing is sent.
            if (Fungsi.validasi(Fungsi.etGetString(etJudul),
                    Fungsi.etGetString(etKelompokBarang))) {
                Toast.makeText(context, "Tolong Isi Judul", Toast.LENGTH_SHORT).show();
            } else {
                priceListAdd();
            }
        });

        // Page 1 of both pickers is preloaded so each picker has entries when first opened.
        getKelompokBarang(1,"");
        getSatuan(1,"");
        if (!etKelompokBarang.getText().toString().isEmpty()) {
            // This call passes an empty group, unlike the refresh path, which passes the tag.
            getPriceListBarang("",""); //sinkornkan data saat page pertama kali di load
        }
        setOnTouchListen();


    }

    public void setOnTouchListen() {
        etKelompokBarang.setOnTouchListener((view , motionEvent) -> {
            // Returning true consumes the release, so the field opens the picker instead of
            // handling the touch as text input.
            if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                setSpinnerKelompokBarang();
                return true;
            }
            return false;
        });


    }

    public void setRvPriceListBarang() {
        // A new adapter over arrayList is attached after each successful load, replacing any
        // previous one.
        adapter = new PriceListBarangAdapter(context,arrayList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvPriceListBarang.setItemAnimator(new DefaultItemAnimator());
        rvPriceListBarang.setLayoutManager(layoutManager);
        rvPriceListBarang.setAdapter(adapter);

    }

    public void setRvBarang(RecyclerView rv,String kodeBarang) {
        // adapterTambah is replaced with an adapter over this item's rows. changeHarga and the add
        // button notify whichever adapter was made last, so they refresh the most recently opened
        // dialog.
        adapterTambah = new PriceListTambahAdapter(context,arrayListTambah.get(kodeBarang));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapterTambah);
    }

    public void dialogTambahSatuan(int i ,PriceListBarangModel model) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_tambah_data_price_list, null);
        materialAlertDialogBuilder.setView(view);
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();
        // Clearing these window flags lets fields inside the dialog take focus and receive input
        // from the soft keyboard.
        Objects.requireNonNull(dialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // A missing key gets an empty list before setRvBarang runs, because that adapter is built
        // over arrayListTambah.get(kodeBarang) and would otherwise be given null.
        if (!arrayListTambah.containsKey(model.getKode_barang())) {
            ArrayList<PriceListTambahModel> arr = new ArrayList<>();
            arrayListTambah.put(model.getKode_barang(),arr);
        }

        RecyclerView rv = view.findViewById(R.id.satuan);
        setRvBarang(rv,model.getKode_barang());

        MaterialButton btnTambah = view.findViewById(R.id.tambah);
        btnTambah.setOnClickListener(view1 -> {
            try {
                // A new row starts with an empty unit id and name and with the item's selling
                // price, taken from arrayList at position i. Any exception here is swallowed
                // without feedback.
                arrayListTambah.get(String.valueOf(model.getKode_barang())).add(new PriceListTambahModel(model.getKode_barang(),"","",arrayList.get(i).getHarga_jual()));
                adapterTambah.notifyDataSetChanged();
            } catch (Exception ignored) {}
        });
    }

    public void changeHarga(String kodeBarang,int i) {
        try {
            // Nothing changes until at least one conversion has been loaded.
            if (!satuanKonversiList.isEmpty()) {
                if (!arrayListTambahAwal.containsKey(kodeBarang)) {
                    // The base price is stored only on the first call for this item. The loop
                    // writes the same key on each pass, so the stored value is the last row's
                    // price; with no rows nothing is stored, and the parse below then throws and
                    // is swallowed.
                    for (int j = 0; j < arrayListTambah.get(kodeBarang).size(); j++) {
                        arrayListTambahAwal.put(kodeBarang,arrayListTambah.get(kodeBarang).get(j).getHarga());
                    }
                }

                // Example: base "5000" and first conversion jumlah "12" give 60000. Non-numeric
                // text in either value throws, the exception is swallowed, and the row stays
                // unchanged.
                int jumlah = Integer.parseInt(arrayListTambahAwal.get(kodeBarang)) * Integer.parseInt(satuanKonversiList.get(0).getJumlah());

                // Row i is replaced by a new model that keeps its item code, unit id and unit
                // name; only the price changes.
                arrayListTambah.get(kodeBarang).set(i, new PriceListTambahModel(arrayListTambah.get(kodeBarang).get(i).getKode_barang(),arrayListTambah.get(kodeBarang).get(i).getId_satuan(),arrayListTambah.get(kodeBarang).get(i).getNama_satuan(),String.valueOf(jumlah)));
                if (adapterTambah != null) {
                        adapterTambah.notifyDataSetChanged();
                }
            }
        } catch (Exception ignore) {}
    }

    public void setAdapterKelompokBarang(RecyclerView recyclerView) {

        // The adapter is handed kelompokBarangList itself, so getKelompokBarang fills that list in
        // place and a notify shows the new entries.
        kelompokBarangAdapter = new SpinnerApiAdapter(context, null, kelompokBarangList, "kelompokBarang");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(kelompokBarangAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page loads once this difference is zero or negative. For example, range
                // 1000, offset 400 and height 600 give 0, so the next page loads.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    // page is shared by both pickers and is reset to 1 whenever either dialog is
                    // dismissed or searched.
                    page++;
                    getKelompokBarang(page, pencarianSpinner);
                }
            }
        });
    }

    public void setAdapterSatuan(RecyclerView recyclerView) {

        // Same wiring as the group picker, but over satuanList, which getSatuan replaces or
        // extends page by page.
        satuanAdapter = new SpinnerApiAdapter(context, null, satuanList, "satuan");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(satuanAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll callback that lands at the bottom advances page and requests the
                // next page with the stored search text.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page++;
                    getSatuan(page, pencarianSpinner);
                }
            }
        });
    }

    public void setSpinnerKelompokBarang() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // On close, paging restarts and items are reloaded for the chosen group. The group code is
        // read from the field's tag, so items reload only once the tag has been set.
        builder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            // Groups reload from page 1 with no search, so the next opening shows the full list.
            getKelompokBarang(1,"");
            if (etKelompokBarang.getTag() != null) {
                getPriceListBarang("", etKelompokBarang.getTag().toString());
            }

        });

        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView rv = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);

        // The adapter must exist before it is given the field and the dialog, so
        // setAdapterKelompokBarang runs first.
        setAdapterKelompokBarang(rv);
        kelompokBarangAdapter.setKelompokBarangText(etKelompokBarang);
        kelompokBarangAdapter.setDialog(dialog);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each text change restarts at page 1, whose result replaces the list. The text is
                // stored so that later pages follow the same search.
                page = 1;
                pencarianSpinner = s;
                if (s.isEmpty()) {
                    getKelompokBarang(1,"");
                } else {
                    getKelompokBarang(1,s);
                }
                return false;
            }
        });
    }

    public void setSpinnerSatuan(EditText etSatuan,String kodeBarang,int i) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // When the unit picker closes, paging resets, units reload, and conversions for the unit
        // code in etSatuan's tag are fetched to reprice row i of kodeBarang.
        builder.setOnDismissListener(dialogInterface -> {
            page = 1;
            pencarianSpinner = "";
            getSatuan(1,"");
            getSatuanKonversi(etSatuan.getTag().toString(),kodeBarang,i);

        });

        AlertDialog dialog = builder.create();
        dialog.show();



        RecyclerView rv = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);

        setAdapterSatuan(rv);
        satuanAdapter.setSetSatuanText(etSatuan);
        satuanAdapter.setDialog(dialog);




        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                page = 1;
                pencarianSpinner = s;
                if (s.isEmpty()) {
                    getSatuan(1,"");
                } else {
                    getSatuan(1,s);
                }
                return false;
            }
        });
    }

    /**
     * Unit ids from every row of every item go into one flat list with no item codes, in the map's
     * iteration order. Rows added but never given a unit contribute their empty id.
     */
    public ArrayList<String> getKodeSatuan() {
        ArrayList<String> kodeSatuan = new ArrayList<>();
        for (Map.Entry<String, ArrayList<PriceListTambahModel>> entry : arrayListTambah.entrySet() ) {
            for (PriceListTambahModel model : entry.getValue()) {
                kodeSatuan.add(model.getId_satuan());
            }
        }
        return kodeSatuan;
    }

    /**
     * Maps each item code to its row prices in row order. An item whose dialog was opened but that
     * has no rows still appears, with an empty list.
     */
    public HashMap<String,ArrayList<String>> getHargaTotal() {
        HashMap<String,ArrayList<String>> hargaTotal = new HashMap<>();

        for (Map.Entry<String, ArrayList<PriceListTambahModel>> entry : arrayListTambah.entrySet()) {
            String kodeBarang = entry.getKey();
            ArrayList<PriceListTambahModel> hargaList = entry.getValue();

            ArrayList<String> hargaBarang = new ArrayList<>();
            for (PriceListTambahModel model : hargaList) {
                hargaBarang.add(model.getHarga());
            }
            hargaTotal.put(kodeBarang,hargaBarang);
        }

        return hargaTotal;
    }

    /**
     * The page parameter, not the field, decides the outcome: page 1 replaces satuanList and any
     * other page appends to it. The adapter is notified only once a unit picker has been opened.
     */
    public void getSatuan(int page, String q) {
        ApiData.getSatuan(page, q, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arr) {
                if (page == 1) {
                    satuanList.clear();
                }
                satuanList.addAll(arr);
                if (satuanAdapter != null) {
                    satuanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(TambahDataPriceList.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Page 1 replaces kelompokBarangList and later pages append to it. The notify is skipped until
     * the group picker has created its adapter.
     */
    public void getKelompokBarang(int page, String q) {
        ApiData.getKelompokBarang(page, q, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arr) {
                if (page == 1) {
                    kelompokBarangList.clear();
                }
                kelompokBarangList.addAll(arr);
                if (kelompokBarangAdapter != null) {
                    kelompokBarangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(TambahDataPriceList.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads unit conversions for kodeSatuan, then recalculates row posisi of the list keyed by
     * kodeBarang.
     */
    public void getSatuanKonversi(String kodeSatuan,String kodeBarang,int posisi) {

        // The token from Fungsi.getTokenJWT is passed to each service created in this class.
        ApiService api = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getSatuanKonversiPriceList(kodeSatuan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            // The list is cleared only after a successful body arrives, so a
                            // failed request leaves the previous unit's conversions in place.
                            satuanKonversiList.clear();
                            JSONObject res = new JSONObject(responseBody.string());
                            // Conversions are read from data.konversi in the reply.
                            JSONArray jsonArray = res.getJSONObject("data").getJSONArray("konversi");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                satuanKonversiList.add(SatuanKonversiModel.fromJSON(jsonArray.getJSONObject(i)));
                            }
                            // Repricing runs inside the callback, after the list is filled; with
                            // an empty konversi array changeHarga does nothing.
                            changeHarga(kodeBarang,posisi);
                        }
                    } catch (Exception ignore) {Fungsi.log(ignore);}
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());
                            // Error replies show their message field; a body without one throws,
                            // and the exception is only logged.
                            Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignore) {Fungsi.log(ignore);}
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void getPriceListBarang(String search, String kelompok) {
        // Emptied at once, so a group with no items shows none, and again when the response
        // arrives so it fills an empty list rather than adding duplicates.
        arrayList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // The request is queued asynchronously, so the list stays empty until the reply arrives.
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getBarangKelompok(search,kelompok);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());
                            // Every element of data must have kode_barang, deskripsi, jumlah and
                            // harga_jual. If one is missing, the rest of the loop and the adapter
                            // rebuild are skipped, and the error is logged.
                            JSONArray jsonArray = res.getJSONArray("data");
                            arrayList.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                arrayList.add(new PriceListBarangModel(jsonArray.getJSONObject(i).getString("kode_barang"),jsonArray.getJSONObject(i).getString("deskripsi"),jsonArray.getJSONObject(i).getString("jumlah"),jsonArray.getJSONObject(i).getString("harga_jual")));
                            }
                            setRvPriceListBarang();
                        }


                    } catch (Exception ignore) {Fungsi.log(ignore);}
                    finally {
                        // progressDialog is dismissed on every outcome if it is showing, whether
                        // or not this load was the one that opened it.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());
                            Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignore) {Fungsi.log(ignore);}
                    finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void priceListAdd() {
        progressDialog.show();
        String nama = etJudul.getText().toString();
        // The group code is sent from the field's tag rather than its text.
        String kelompokBarang = etKelompokBarang.getTag().toString();
        ArrayList<String> kodeSatuan = getKodeSatuan();
        HashMap<String, ArrayList<String>> hargaTotal = getHargaTotal();
        // Unit ids travel as one flat list while prices stay grouped by item code.
        PostPriceList params = new PostPriceList(nama,kelompokBarang,kodeSatuan,hargaTotal);

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.postPriceList(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());
                            // The data field of a successful reply is shown as the toast text.
                            Toast.makeText(context, res.getString("data"), Toast.LENGTH_SHORT).show();
                            // RESULT_OK is set only when a body was returned, and the screen
                            // then closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (Exception ignore) {Fungsi.log(ignore);}
                    finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // A rejected save keeps the screen open, shows the server's message and keeps
                    // the entered rows so they can be sent again.
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject res = new JSONObject(responseBody.string());
                            Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignore) {Fungsi.log(ignore);}
                    finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the progress dialog closes and the form stays as entered.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
