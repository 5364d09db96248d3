/*
 * Lets the user load a grid of items from the server, filtered by an item group and a warehouse
 * chosen in a dialog, and collect tapped items into a cart. The filter button opens
 * dialogPenjualan, which starts two asynchronous lookups that fill the parallel key and value
 * lists and then attach each spinner's adapter. Spinner selections store codes in kelompokBarang
 * and gudang, and the dialog's Filter button sends them in getBarangFilterPenjualan, which refills
 * transaksiModelList and redraws the grid. Each addTransaksi call updates quantity and stock, adds
 * the item to keranjang on its first pick, and recomputes total. The counter FAB then passes
 * keranjang on to the list screen.
 */
package com.nordenor.cemilan.activity.pembeliaan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.counterfab.CounterFab;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiPenjualanActivity;
import com.nordenor.cemilan.adapter.TransaksiAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.ResultPembelianItemModel;
import com.nordenor.cemilan.model.TransaksiModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for picking items. Each tap on an item is counted in jum, selected items are gathered in
 * keranjang with their quantities, and their value is summed into total.
 */
public class PembelianActivity extends AppCompatActivity implements TextWatcher {

    RecyclerView recyclerView;
    TransaksiAdapter transaksiAdapter;
    Context context = this;
    MaterialToolbar appbar;
    EditText etPencarian;
    ProgressDialog progressDialog;
    CounterFab counterFab;
    /**
     * Given to the adapter in setRecyclerview and never reassigned, so the code changes it in
     * place and then calls notifyDataSetChanged to redraw the grid.
     */
    final List<TransaksiModel> transaksiModelList = new ArrayList<>();
    final List<TransaksiModel> allTransaksiListModel = new ArrayList<>();
    /**
     * Declared as ArrayList because Bundle.putParcelableArrayList only accepts an ArrayList, which
     * also requires TransaksiModel to be Parcelable.
     */
    final ArrayList<TransaksiModel> keranjang = new ArrayList<>();
    final ArrayList<BarangModel> barangModels = new ArrayList<>();
    final List<ResultPembelianItemModel> pembelianList = new ArrayList<>();
    /**
     * jum is the tap count shown on the FAB badge; total is rebuilt after each tap as the sum of
     * price times quantity over keranjang.
     */
    int jum = 0, total = 0;

    Button btnFilter;
    /**
     * kelompokBarang and gudang hold the codes picked in the spinners and stay null until a
     * selection is reported; all six strings are sent as they stand to the filter request.
     */
    String kelompokBarang, gudang, kelompok1, kelompok2, kelompok3, kelompok4;
    /**
     * Parallel lists: keyKelompokBarang holds the names the spinner shows, and valueKelompokBarang
     * holds the code at the same index, so index 0 pairs the placeholder text with an empty value.
     */
    ArrayList<String> keyKelompokBarang = new ArrayList<>();
    ArrayList<String> valueKelompokBarang = new ArrayList<>();

    //Gudang
    ArrayList<String> keyGudang = new ArrayList<>();
    /**
     * Same pairing for warehouses: keyGudang holds display names and valueGudang holds codes,
     * matched by index.
     */
    ArrayList<String> valueGudang = new ArrayList<>();



    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembeliaan);

        recyclerView = findViewById(R.id.recyclerTransaksi);
        counterFab = findViewById(R.id.counter_fab);
        appbar = findViewById(R.id.appbar);
        btnFilter = findViewById(R.id.filter);
        etPencarian = findViewById(R.id.pencarian);

        // The activity registers itself as the watcher, so the three TextWatcher methods at the
        // end of the class receive every edit to etPencarian.
        etPencarian.addTextChangedListener(this);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // Opening the list is only allowed once at least one tap has been counted. keranjang goes
        // in the extras under the key "list", and a result for this launch carries request code
        // 123.
        counterFab.setOnClickListener(view->{
            if (getJum() > 0) {
                // pembelianList is emptied each time before the list screen is opened.
                pembelianList.clear();
                Intent intent = new Intent(context, ListTransaksiPenjualanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", keranjang);
                intent.putExtras(bundle);
                startActivityForResult(intent, 123);
            } else {
                Toast.makeText(context, getString(R.string.tidak_ada_barang_yang_dipilih), Toast.LENGTH_SHORT).show();
            }
        });

        appbar.setNavigationOnClickListener(view->{
            // Routing through the back dispatcher lets any registered back callbacks run, just as
            // they do for the system back button.
            getOnBackPressedDispatcher().onBackPressed();
        });

        btnFilter.setOnClickListener(v->{
            dialogPenjualan();
        });

        // The grid starts empty because transaksiModelList is filled only after a filter request
        // succeeds.
        setRecyclerview();

    }

    public void setRecyclerview() {
        transaksiAdapter = new TransaksiAdapter(transaksiModelList, this, 1, null);
        // Three columns per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(transaksiAdapter);
        transaksiAdapter.notifyDataSetChanged();
    }

    /**
     * The spinner displays keyKelompokBarang, and a selection is turned into a code by reading
     * valueKelompokBarang at the same position.
     */
    public void setSpinnerKelompokBarang(Spinner spinner) {

        ArrayAdapter<String> keyAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, keyKelompokBarang);
        ArrayAdapter<String> valueAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, valueKelompokBarang);

        spinner.setAdapter(keyAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the value list directly, which works only because
                // getKelompokBarang always adds names and codes in pairs. For example, position 2
                // gives the code of the second fetched group, since position 0 is the placeholder.
                kelompokBarang = valueKelompokBarang.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Works like setSpinnerKelompokBarang, but maps the selected warehouse name to its code in
     * valueGudang.
     */
    public void setSpinnerGudang(Spinner spinner) {

        ArrayAdapter<String> keyAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, keyGudang);
        ArrayAdapter<String> valueAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, valueGudang);

        spinner.setAdapter(keyAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                gudang = valueGudang.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Read by the counter FAB handler to decide whether the list screen may be opened.
     */
    public int getJum() {
        return jum;
    }

    /**
     * Scans the whole list and compares ids with equals, and returns -1 when nothing matches. It
     * does not stop at the first match, so duplicates give the last index: ids [A, B, A] searched
     * for A return 2. Every id in the list must be non-null, because equals is called on it.
     */
    public static int indexBarang(List<TransaksiModel> list, TransaksiModel model) {
        int hasil = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(model.getId())) {
                hasil = i;
            }
        }
        return hasil;
    }

    /**
     * Each time it opens, the dialog reissues both lookups, which clear and rebuild the spinner
     * lists. Filter then sends whatever codes the spinners have reported so far.
     */
    public void dialogPenjualan(){
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_pembeliaan, null);
        materialAlertDialogBuilder.setView(view);

        Spinner spKelompokBarang = view.findViewById(R.id.kelompokBarang);
        Spinner spGudang = view.findViewById(R.id.gudang);

        // Both requests are enqueued before the dialog is shown, so each spinner stays empty until
        // its response arrives and its adapter is set.
        getKelompokBarang(spKelompokBarang);
        getGudang(spGudang);

        materialAlertDialogBuilder.setPositiveButton("Filter", (dialogInterface, i)->{
            getBarangFilterPenjualan();
        }).setNegativeButton("Batal", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }).show();
    }

    /**
     * position indexes transaksiModelList. An item's stok, jumlah and jual strings must all be
     * numeric, or Integer.parseInt throws NumberFormatException.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addTransaksi(int position) {
        // The field counts every tap, including repeat taps on an item already in keranjang, so the
        // FAB badge shows total units rather than distinct items.
        jum = jum + 1;
        // Items are matched by id, so after a filter refresh a newly fetched object with the same
        // id still counts as already picked, and the else branch updates the object held in
        // keranjang.
        if (indexBarang(keranjang, transaksiModelList.get(position)) < 0) {
            int stok = Integer.parseInt(transaksiModelList.get(position).getStok());
            // This local jum hides the field and holds the item's own quantity; the field was
            // already incremented above.
            int jum = Integer.parseInt(transaksiModelList.get(position).getJumlah());
            int harga = Integer.parseInt(transaksiModelList.get(position).getJual());

            // First pick: jumlah "0" and stok "5" become "1" and "4".
            transaksiModelList.get(position).setJumlah(String.valueOf(jum + 1));
            transaksiModelList.get(position).setStok(String.valueOf(stok - 1));

            // keranjang receives the same object that sits in transaksiModelList, so later changes
            // made through either list are seen by both.
            keranjang.add(transaksiModelList.get(position));

        } else {
            // The item is already in keranjang, so only its quantity and stock change; it is not
            // added a second time.
            int index = indexBarang(keranjang, transaksiModelList.get(position));
            // The quantity is read from the keranjang entry and the stock from the grid entry;
            // jumlah 1 and stok 4 become 2 and 3.
            int jumlah = Integer.parseInt(keranjang.get(index).getJumlah());
            int stok = Integer.parseInt(transaksiModelList.get(position).getStok());
            keranjang.get(index).setJumlah(String.valueOf(jumlah + 1));
            keranjang.get(index).setStok(String.valueOf(stok - 1));
        }

        // total is rebuilt from scratch each time, so it always matches the current quantities.
        // For example, price 2000 with quantity 2 plus price 500 with quantity 1 gives 4500.
        total = 0;
        for (TransaksiModel item : keranjang) {
            total = total + (Integer.parseInt(item.getJual()) * Integer.parseInt(item.getJumlah()));
        }

        // Redraws the whole grid so the changed quantity and stock appear, then puts the field jum
        // on the FAB badge.
        transaksiAdapter.notifyDataSetChanged();
        counterFab.setCount(jum);
    }

    /**
     * Clears both lists and adds the placeholder pair at index 0 before the request goes out, so
     * fetched groups start at index 1. On Android, Retrofit runs callbacks on the main thread,
     * which is why Toasts and adapter changes can be made inside them.
     */
    public void getKelompokBarang(Spinner sp) {

        keyKelompokBarang.clear();
        valueKelompokBarang.clear();

        keyKelompokBarang.add("Pilih Kelompok Barang");
        valueKelompokBarang.add("");

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getKelompokBarang("1", null);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // try-with-resources closes the body, and string() reads it once, in full.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    keyKelompokBarang.add(jsonArray.getJSONObject(i).getString("nama_kelompok_barang"));
                                    valueKelompokBarang.add(jsonArray.getJSONObject(i).getString("kode_kelompok_barang"));
                                }
                                // The adapter is set only after every entry has been added. If a
                                // JSONException occurs partway, the spinner is left with no
                                // adapter and the entries added so far sit unused.
                                setSpinnerKelompokBarang(sp);
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                } else {
                    // An error body is expected to be JSON with a "message" field, which is shown
                    // as a Toast; anything else is only logged.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            try {
                                JSONObject errorObject = new JSONObject(errorBody.string());
                                Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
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
     * Fills the warehouse lists the same way getKelompokBarang fills the group lists, with the
     * placeholder pair at index 0.
     */
    public void getGudang(Spinner sp) {

        keyGudang.clear();
        valueGudang.clear();

        keyGudang.add("Pilih Gudang");
        valueGudang.add("");

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // String.valueOf(1) yields "1", the same first argument the group lookup sends.
        Call<ResponseBody> call = apiService.getGudang(String.valueOf(1), null);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    keyGudang.add(object.getString("nama_gudang"));
                                    valueGudang.add(object.getString("kode_gudang"));
                                }
                                setSpinnerGudang(sp);
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            try {
                                JSONObject errorObject = new JSONObject(errorBody.string());
                                Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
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
     * Sends the current filter fields, including any that are still null, and replaces the grid
     * contents with the response.
     */
    public void getBarangFilterPenjualan() {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getBarangFilterPenjualan(kelompokBarang, gudang, kelompok1, kelompok2, kelompok3, kelompok4);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The list is cleared before the response is checked, so an error response or an
                // unreadable body leaves the grid empty. Only onFailure keeps the previous items.
                transaksiModelList.clear();
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // If fromJSON throws partway through, the entries parsed
                                    // before it remain in the list.
                                    transaksiModelList.add(TransaksiModel.fromJSON(jsonArray.getJSONObject(i)));
                                }
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            try {
                                JSONObject errorObject = new JSONObject(errorBody.string());
                                Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
                // Runs after both the success branch and the error branch, so the grid always
                // shows whatever the list now holds.
                transaksiAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These three methods meet the TextWatcher contract for etPencarian; each body is empty, so
     * text edits leave the grid unchanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
