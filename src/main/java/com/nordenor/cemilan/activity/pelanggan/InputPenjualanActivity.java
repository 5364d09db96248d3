/*
 * Lets the user pick catalogue items into a sale cart and hand that cart to a list screen.
 * onCreate fetches the catalogue through getBarang, whose response fills barangModels and only
 * then builds the 3-column grid adapter. Each addTransaksi call, given a catalogue index, adds one
 * unit to keranjang, lowers that item's stok, raises the tap counter shown on the badge and
 * recomputes total. The badge button passes keranjang to ListInputPenjualanActivity, and result
 * code 111 from that screen empties the cart. A filter dialog fills six spinners, each from its
 * own request, and stores each chosen code in a field; a search toggle and a barcode scanner that
 * only shows its result in a toast complete the screen.
 */
package com.nordenor.cemilan.activity.pelanggan;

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

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.counterfab.CounterFab;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.BarangAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.ResultPembelianItemModel;
import com.nordenor.cemilan.model.TransaksiModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for picking items into a sale cart. The catalogue lives in barangModels, the cart in
 * keranjang, and jum counts every tap across all items, so it is not the number of distinct items.
 */
public class InputPenjualanActivity extends AppCompatActivity implements TextWatcher {
    /**
     * Holds the activity itself so that lambdas and anonymous callbacks below can pass it wherever
     * a Context is needed.
     */
    Context context = this;
    RecyclerView recyclerView;
    BarangAdapter adapter;
    final List<TransaksiModel> transaksiModelList = new ArrayList<>();
    final List<TransaksiModel> allTransaksiListModel = new ArrayList<>();
    final ArrayList<BarangModel> keranjang = new ArrayList<>();
    final ArrayList<BarangModel> barangModels = new ArrayList<>();
    final List<ResultPembelianItemModel> pembelianList = new ArrayList<>();
    CounterFab counterFab;
    EditText etPencarian;
    /**
     * Raised only in addTransaksi and zeroed only in onActivityResult. The badge button opens the
     * cart screen only while this is above zero.
     */
    int jum = 0;
    /**
     * Recomputed from scratch on every tap as the sum of harga_beli × jumlah over keranjang. It is
     * plain int arithmetic, so it wraps past about 2.1 billion.
     */
    int total = 0;
    MaterialToolbar appbar;
    /**
     * Each response and failure path of getBarang dismisses this dialog if it is showing, so it
     * cannot outlive the catalogue request.
     */
    ProgressDialog progressDialog;

    Button btnFilter;
    Button btnSearch;
    Button btnBarcode;
    /**
     * Each of these six holds the code last chosen in the matching filter spinner, or the string
     * "null" when the placeholder row is chosen. Each stays a real null until its spinner reports
     * a selection. The setSpinner methods read it to preselect the row when the dialog is opened
     * again.
     */
    String kelompokBarang;
    String gudang;
    String kelompok1;
    String kelompok2;
    String kelompok3;
    String kelompok4;
    /**
     * Assigned in onCreate and launched from the barcode button.
     */
    ActivityResultLauncher<ScanOptions> barcodeLauncher;

    /**
     * Each key list holds the labels a spinner shows, and the matching value list holds the codes
     * at the same indexes. Index 0 of each pair is always a placeholder label paired with the
     * string "null". Both lists in a pair are cleared and refilled each time the filter dialog
     * opens.
     */
    ArrayList<String> keyKelompokBarang = new ArrayList<>();
    ArrayList<String> valueKelompokBarang = new ArrayList<>();
    ArrayList<String> keyGudang = new ArrayList<>();
    ArrayList<String> valueGudang = new ArrayList<>();
    ArrayList<String> keyKelompok1 = new ArrayList<>();
    ArrayList<String> valueKelompok1 = new ArrayList<>();
    ArrayList<String> keyKelompok2 = new ArrayList<>();
    ArrayList<String> valueKelompok2 = new ArrayList<>();
    ArrayList<String> keyKelompok3 = new ArrayList<>();
    ArrayList<String> valueKelompok3 = new ArrayList<>();
    ArrayList<String> keyKelompok4 = new ArrayList<>();
    ArrayList<String> valueKelompok4 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penjualan);
        recyclerView = findViewById(R.id.recyclerTransaksi);
        counterFab = findViewById(R.id.counter_fab);
        appbar = findViewById(R.id.appbar);
        btnFilter = findViewById(R.id.filter);
        btnSearch = findViewById(R.id.search);
        btnBarcode = findViewById(R.id.barcode);
        etPencarian = findViewById(R.id.pencarian);
        // The activity registers itself as the field's TextWatcher; the three callbacks it
        // receives are at the end of the class.
        etPencarian.addTextChangedListener(this);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        // Opens the cart list only when at least one tap has been recorded; otherwise a toast says
        // nothing was chosen. Request code 123 is the value onActivityResult checks for.
        counterFab.setOnClickListener(v -> {
            if (getJum() > 0) {
                pembelianList.clear();
                Intent i = new Intent(context, ListInputPenjualanActivity.class);
                Bundle b = new Bundle();
                // keranjang is passed through the Intent as a parcelable list under "list", so the
                // cart screen works on parceled copies rather than these objects. onActivityResult
                // reads only the codes, not the returned data.
                b.putParcelableArrayList("list", keranjang);
                i.putExtras(b);
                startActivityForResult(i, 123);

            } else {
                Toast.makeText(context, getString(R.string.tidak_ada_barang_yang_dipilih), Toast.LENGTH_SHORT).show();
            }
        });
        // Routes the toolbar's navigation icon through the back dispatcher, so it behaves the same
        // as the system back action.
        appbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        btnFilter.setOnClickListener(v -> {
            dialogPenjualan();
        });
        btnSearch.setOnClickListener(v -> {
            showSearch();
        });
        btnBarcode.setOnClickListener(v -> {
            // barcodeLauncher is assigned a few lines further down, still inside onCreate. The
            // lambda reads the field only when clicked, so it is set by then.
            barcodeLauncher.launch(new ScanOptions());
        });
        // Only enqueues the request. The grid adapter does not exist until the response arrives.
        getBarang();
        // Registered during onCreate because the Activity Result API requires registration before
        // the activity is started. Null contents mean the scanner returned without a result;
        // otherwise the scanned text is only shown in a toast.
        barcodeLauncher = registerForActivityResult(new ScanContract(),
                result -> {
                    if (result.getContents() == null) {
                        Toast.makeText(context, "Cancelled", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Used by the badge click to decide whether there is anything to show.
     */
    public int getJum() {
        return jum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 123, which the badge button uses, combined with result code 111 resets the
        // cart. Any other result leaves keranjang, jum and the badge unchanged.
        if (requestCode == 123 && resultCode == 111) {
            // Clears the cart list and tap count together so the badge and keranjang stay
            // consistent. The grid items get their jumlah reset and keep whatever stok they were
            // given.
            for (BarangModel barangModel : keranjang) {
                barangModel.setJumlah("0");
            }
            keranjang.clear();
            transaksiModelList.clear();
            allTransaksiListModel.clear();
            jum = 0;
            counterFab.setCount(0);
            // adapter is still null if the catalogue request has not yet succeeded. This check
            // keeps the reset from calling into a missing adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Returns the index of the last item in the list with the same id_barang, or -1
    public static int indexBarang(List<BarangModel> list, BarangModel model) {
        // Scans the whole list without stopping early, so with ids [A, B, A] and a model with id A
        // the result is 2. An empty list gives -1. equals is called on each list entry's
        // id_barang, so a null id there throws NullPointerException.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            BarangModel barangModel = list.get(i);
            if (barangModel.getId_barang().equals(model.getId_barang())) {
                index = i;
            }

        }
        return index;
    }

    /**
     * Records one tap on the catalogue entry at index i of barangModels. On the entry's first tap
     * it is added to keranjang; on later taps its cart quantity rises. Either way stok drops by
     * one, and then total, the grid and the badge are refreshed. i must be a valid index, and
     * adapter must already exist, which is true only after getBarang's response has built it.
     */
    public void addTransaksi(int i) {
        // jum is raised before any parsing. If a parse below throws, the counter has already moved
        // but the badge has not been updated.
        jum += 1;
        // Cart entries are matched by id_barang, not by object identity.
        if (indexBarang(keranjang, barangModels.get(i)) < 0) {
            // These fields are stored as strings. Integer.parseInt throws NumberFormatException on
            // anything that is not a plain integer, such as an empty string or "2.5", and nothing
            // in this method catches it.
            int stok = Integer.parseInt(barangModels.get(i).getStok());
            int jumlah = Integer.parseInt(barangModels.get(i).getJumlah());
            int harga = Integer.parseInt(barangModels.get(i).getHarga_beli());
            // Example: stok "10" and jumlah "0" become jumlah "1" and stok "9" on the first tap.
            barangModels.get(i).setJumlah(String.valueOf((jumlah + 1)));
            barangModels.get(i).setStok(String.valueOf((stok - 1)));

            // The same object is added, not a copy. This is why later taps can read stok from
            // barangModels and write it to the keranjang entry.
            keranjang.add(barangModels.get(i));

        } else {
            // Example of a later tap: the entry is found at its cart index, jumlah goes from "1"
            // to "2" and stok from "9" to "8". Nothing here stops stok from going below zero, so a
            // tap at stok "0" stores "-1".
            int index = indexBarang(keranjang, barangModels.get(i));
            int jumlah = Integer.parseInt(keranjang.get(index).getJumlah());
            int stok = Integer.parseInt(barangModels.get(i).getStok());

            keranjang.get(index).setJumlah(String.valueOf((jumlah + 1)));
            keranjang.get(index).setStok(String.valueOf((stok - 1)));

        }
        // Example: one cart entry with harga_beli "5000" and jumlah "2", plus another with "3000"
        // and "1", gives total 13000.
        total = 0;
        for (BarangModel barangModel : keranjang) {
            int harga = Integer.parseInt(barangModel.getHarga_beli());
            int jumlah = Integer.parseInt(barangModel.getJumlah());
            total += harga * jumlah;
        }
        // Redraws the whole grid rather than a single cell, so the tapped entry's new jumlah and
        // stok are shown.
        adapter.notifyDataSetChanged();
        // The badge shows jum, the tap count, not the number of distinct cart entries.
        counterFab.setCount(jum);
    }

    /**
     * Builds a new adapter over barangModels on each call and lays the catalogue out in a grid of
     * three columns. getBarang calls it once barangModels is filled.
     */
    public void setRecyclerView() {
        adapter = new BarangAdapter(barangModels, context, null);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the labels from keyKelompokBarang. A second adapter over valueKelompokBarang is used
     * only to look up the row of the current code. Example: with values ["null", "K01", "K02"] and
     * kelompokBarang "K02", row 2 is selected. While kelompokBarang is still null, no entry
     * matches and getPosition returns -1.
     */
    public void setSpinnerKelompokBarang(Spinner spinner) {
        ArrayAdapter adapterName = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyKelompokBarang);
        ArrayAdapter adapterID = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueKelompokBarang);
        int posisiSpinner = adapterID.getPosition(kelompokBarang);
        spinner.setAdapter(adapterName);
        spinner.setSelection(posisiSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the chosen row back to its code. The placeholder row therefore stores the
                // string "null", not a null reference.
                kelompokBarang = valueKelompokBarang.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same label-and-code lookup as setSpinnerKelompokBarang, over keyGudang and valueGudang,
     * storing the choice in gudang.
     */
    public void setSpinnerGudang(Spinner spinner) {
        ArrayAdapter adapterName = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyGudang);
        ArrayAdapter adapterID = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueGudang);
        int posisiSpinner = adapterID.getPosition(gudang);
        spinner.setAdapter(adapterName);
        spinner.setSelection(posisiSpinner);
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
     * Same pattern for the first group level, storing the chosen code in kelompok1.
     */
    public void setSpinnerKelompok1(Spinner spinner) {
        ArrayAdapter adapterName = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyKelompok1);
        ArrayAdapter adapterID = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueKelompok1);
        int posisiSpinner = adapterID.getPosition(kelompok1);
        spinner.setAdapter(adapterName);
        spinner.setSelection(posisiSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kelompok1 = valueKelompok1.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same pattern for the second group level, storing the chosen code in kelompok2.
     */
    public void setSpinnerKelompok2(Spinner spinner) {
        ArrayAdapter adapterName = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyKelompok2);
        ArrayAdapter adapterID = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueKelompok2);
        int posisiSpinner = adapterID.getPosition(kelompok2);
        spinner.setAdapter(adapterName);
        spinner.setSelection(posisiSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kelompok2 = valueKelompok2.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same pattern for the third group level, storing the chosen code in kelompok3.
     */
    public void setSpinnerKelompok3(Spinner spinner) {
        ArrayAdapter adapterName = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyKelompok3);
        ArrayAdapter adapterID = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueKelompok3);
        int posisiSpinner = adapterID.getPosition(kelompok3);
        spinner.setAdapter(adapterName);
        spinner.setSelection(posisiSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kelompok3 = valueKelompok3.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });        
    }
    /**
     * Same pattern for the fourth group level, storing the chosen code in kelompok4.
     */
    public void setSpinnerKelompok4(Spinner spinner) {
        ArrayAdapter adapterName = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyKelompok4);
        ArrayAdapter adapterID = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valueKelompok4);
        int posisiSpinner = adapterID.getPosition(kelompok4);
        spinner.setAdapter(adapterName);
        spinner.setSelection(posisiSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kelompok4 = valueKelompok4.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Toggles the search field between VISIBLE and GONE. GONE also removes the space the field
     * takes in the layout, unlike INVISIBLE.
     */
    public void showSearch() {
        if (etPencarian.getVisibility() == View.VISIBLE) {
            etPencarian.setVisibility(View.GONE);
        } else {
            etPencarian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates a new filter view on each call, starts one request per spinner, then shows the
     * dialog at once. Each spinner stays empty until its own response arrives and calls its
     * setSpinner method. The dialog gets no buttons, so a choice takes effect in its field as soon
     * as the spinner reports it.
     */
    public void dialogPenjualan() {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_penjualan, null);
        alertDialog.setView(v);
        Spinner kelompokBarang = v.findViewById(R.id.kelompokBarang);
        Spinner gudang = v.findViewById(R.id.gudang);
        Spinner kelompok1 = v.findViewById(R.id.kelompok1);
        Spinner kelompok2 = v.findViewById(R.id.kelompok2);
        Spinner kelompok3 = v.findViewById(R.id.kelompok3);
        Spinner kelompok4 = v.findViewById(R.id.kelompok4);

        // The six requests run independently, so their spinners can fill in any order.
        getKelompokBarang(kelompokBarang);
        getGudang(gudang);
        getKelompok1(kelompok1);
        getKelompok2(kelompok2);
        getKelompok3(kelompok3);
        getKelompok4(kelompok4);
        alertDialog.show();

    }

    /**
     * Fetches the catalogue with six empty filter arguments. Each element of the response's "data"
     * array is appended to barangModels as a BarangModel. Entries are appended, not replaced, so a
     * second call would list each item twice.
     */
    public void getBarang() {
        // Each request in this class builds its service with the token returned by
        // Fungsi.getTokenJWT.
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getBarang("","","","", "","");

        // Retrofit on Android delivers onResponse and onFailure on the main thread, so both can
        // touch views and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //inisialisasi model
                    try (ResponseBody responseBody = response.body();

                    ) {

                        // body() can be null even on a successful response; in that case nothing
                        // is added and the grid is not built. try-with-resources closes the body
                        // after it is read.
                        if (responseBody != null) {
                            // string() reads the whole body into memory and can be consumed only
                            // once.
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                              barangModels.add(BarangModel.fromJSONObject(object));
                            }
                            // The adapter is created only after the catalogue is filled. This is
                            // why addTransaksi relies on it being set and onActivityResult checks
                            // it for null.
                            setRecyclerView();
                        }

                    } catch (Exception e) {
                        // A malformed body or a missing "data" key lands here and is only logged,
                        // with no message to the user. Entries parsed before the failing element
                        // stay in barangModels.
                        Fungsi.log(e);
                    } finally {
                        // The finally block dismisses the progress dialog whether parsing
                        // succeeded or not.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // A non-2xx response is expected to carry a JSON object with a "message"
                    // field, which is shown as a toast. If the error body is not JSON, the parse
                    // throws and is only logged.
                    try (ResponseBody responseBody = response.errorBody();
                    ) {
                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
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
                // onFailure covers transport errors such as no connection or a timeout. HTTP error
                // codes arrive in onResponse instead.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets the group lists to just the placeholder row, requests the groups, and appends each
     * "data" element's "nama_kelompok_barang" as label and "kode_kelompok_barang" as code. The
     * spinner gets its adapter only after every pair is in.
     */
    public void getKelompokBarang(Spinner sp) {
        keyKelompokBarang.clear();
        valueKelompokBarang.clear();
        // The placeholder is added before the request, so index 0 is always the placeholder and
        // every later code stays aligned with its label.
        keyKelompokBarang.add("Pilih Kelompok Barang");
        valueKelompokBarang.add("null");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getKelompokBarang("1",null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //inisialisasi model
                    try (ResponseBody responseBody = response.body();

                    ) {

                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                keyKelompokBarang.add(object.getString("nama_kelompok_barang"));
                                valueKelompokBarang.add(object.getString("kode_kelompok_barang"));

                            }
                            // If parsing throws before this line, setSpinnerKelompokBarang is
                            // never called and the spinner keeps no adapter.
                            setSpinnerKelompokBarang(sp);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody();
                    ) {
                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            // A server-side error is shown as a toast, and the spinner is left
                            // without an adapter.
                            Toast.makeText(context, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike getBarang, this request has no progress dialog to dismiss.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getKelompokBarang over the warehouse lists, with "nama_gudang" as label and
     * "kode_gudang" as code.
     */
    public void getGudang(Spinner sp) {
        keyGudang.clear();
        valueGudang.clear();
        keyGudang.add("Pilih Gudang");
        valueGudang.add("null");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getGudang(String.valueOf(1),null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //inisialisasi model
                    try (ResponseBody responseBody = response.body();

                    ) {

                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                keyGudang.add(object.getString("nama_gudang"));
                                valueGudang.add(object.getString("kode_gudang"));

                            }
                            // The spinner is bound only after all warehouse pairs are appended.
                            setSpinnerGudang(sp);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody();
                    ) {
                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Requests group level "1" through getKelompok and fills keyKelompok1 and valueKelompok1 from
     * "nama_kelompok" and "kode_kelompok". The three methods that follow differ only in the level
     * string and in which lists and spinner they fill.
     */
    public void getKelompok1(Spinner sp) {
        keyKelompok1.clear();
        valueKelompok1.clear();
        keyKelompok1.add("Pilih Kelompok 1");
        valueKelompok1.add("null");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getKelompok("1",String.valueOf(1),null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //inisialisasi model
                    try (ResponseBody responseBody = response.body();

                    ) {

                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                keyKelompok1.add(object.getString("nama_kelompok"));
                                valueKelompok1.add(object.getString("kode_kelompok"));

                            }
                            // The spinner is bound only after all level 1 pairs are appended.
                            setSpinnerKelompok1(sp);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody();
                    ) {
                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Level "2" of the same flow, filling keyKelompok2 and valueKelompok2.
     */
    public void getKelompok2(Spinner sp) {
        keyKelompok2.clear();
        valueKelompok2.clear();
        keyKelompok2.add("Pilih Kelompok 2");
        valueKelompok2.add("null");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getKelompok("2",String.valueOf(1),null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //inisialisasi model
                    try (ResponseBody responseBody = response.body();

                    ) {

                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                keyKelompok2.add(object.getString("nama_kelompok"));
                                valueKelompok2.add(object.getString("kode_kelompok"));

                            }
                            // The spinner is bound only after all level 2 pairs are appended.
                            setSpinnerKelompok2(sp);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody();
                    ) {
                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Level "3" of the same flow, filling keyKelompok3 and valueKelompok3.
     */
    public void getKelompok3(Spinner sp) {
        keyKelompok3.clear();
        valueKelompok3.clear();
        keyKelompok3.add("Pilih Kelompok 3");
        valueKelompok3.add("null");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getKelompok("3",String.valueOf(1),null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //inisialisasi model
                    try (ResponseBody responseBody = response.body();

                    ) {

                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                keyKelompok3.add(object.getString("nama_kelompok"));
                                valueKelompok3.add(object.getString("kode_kelompok"));

                            }
                            // The spinner is bound only after all level 3 pairs are appended.
                            setSpinnerKelompok3(sp);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody();
                    ) {
                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Level "4" of the same flow, filling keyKelompok4 and valueKelompok4.
     */
    public void getKelompok4(Spinner sp) {
        keyKelompok4.clear();
        valueKelompok4.clear();
        keyKelompok4.add("Pilih Kelompok 4");
        valueKelompok4.add("null");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getKelompok("4",String.valueOf(1),null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //inisialisasi model
                    try (ResponseBody responseBody = response.body();

                    ) {

                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonResult.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                keyKelompok4.add(object.getString("nama_kelompok"));
                                valueKelompok4.add(object.getString("kode_kelompok"));

                            }
                            // The spinner is bound only after all level 4 pairs are appended.
                            setSpinnerKelompok4(sp);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody();
                    ) {
                        if (responseBody != null) {
                            JSONObject jsonResult = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonResult.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Called for each edit of etPencarian, which onCreate registered with this activity. This
     * callback and the two below have empty bodies, so an edit changes only the field's own text.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
