/*
 * Edits the stock record of one item passed in through the intent: it fetches the item's storage
 * rows, cost-price entries and settings from the API, shows them for editing, and posts the edited
 * data back. getUbahPersediaan fills penyimpananList, hargaPokokList and barangList, then builds
 * the screen from them; setRecyclerview runs last, and only after it can rows be added. Row text
 * watchers copy edits into penyimpananList as the user types. The header fields are copied into
 * the first entries of the other two lists only when saving. Warehouse and department pickers are
 * paged dialog lists that share the page counter and the static gudangList and departemenList.
 */
package com.nordenor.cemilan.activity.persediaan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.PenyimpananAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.nordenor.cemilan.model.persediaan.HargaPokokModel;
import com.nordenor.cemilan.model.persediaan.PenyimpananModel;
import com.nordenor.cemilan.model.persediaan.UbahPersediaanBarangModel;
import com.nordenor.cemilan.modelPost.PostUbahPersediaan;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UbahPersediaanActivity extends AppCompatActivity {

    MaterialToolbar toolbar;
    TextView tvPersediaanPadaTanggal;
    TextView tvPenyimpananJudul;
    TextView tvHargaPokokJudul;
    Button btnTambahKolom;
    RecyclerView rvKolom;
    EditText etTanggalMasuk;
    EditText etKuantitasUnit;
    EditText etHargaPokok;
    EditText etTotal;
    RadioGroup radioGroup;
    RadioButton rbAverageCosting;
    RadioButton rbFifoCosting;
    RadioButton rbLifoCosting;
    EditText etPenyesuaian;
    Button btnSimpan;
    PenyimpananAdapter adapter;
    SpinnerApiAdapter adapterGudang;
    SpinnerApiAdapter adapterDepartemen;

    Context context = UbahPersediaanActivity.this;

    ProgressDialog progressDialog;

    /**
     * Storage rows shown by the adapter; the adapter holds this same list, so edits made here and
     * notifyDataSetChanged keep the rows in sync.
     */
    ArrayList<PenyimpananModel> penyimpananList = new ArrayList<>();
    /**
     * Cost-price entries from the server; only the first one is shown in the header fields, and
     * the save keeps only that one.
     */
    ArrayList<HargaPokokModel> hargaPokokList = new ArrayList<>();
    /**
     * Rebuilt on each save to hold the "penyimpanan" and "hargapokok" lists under the keys the
     * request body uses.
     */
    HashMap<String, ArrayList<?>> stokList = new HashMap<>();
    /**
     * Holds the single item-settings model from the load; ubahBarangList keeps it at exactly one
     * element.
     */
    ArrayList<UbahPersediaanBarangModel> barangList = new ArrayList<>();

    BarangModel data;
    /**
     * Costing method code: "1" average, "2" FIFO, "3" LIFO, as mapped in setRadioGroup.
     */
    String sistemPersediaan;

    /**
     * Captured once when the activity is created, so the date picker always opens on that day, not
     * on the date already in the field.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Static, so the loaded warehouse and department pages outlive this activity instance and are
     * shared with any other user of these fields.
     */
    public static ArrayList<SpinnerApiModel> gudangList = new ArrayList<>();
    public static ArrayList<SpinnerApiModel> departemenList = new ArrayList<>();
    /**
     * One page counter serves both the warehouse and department lookups; each dialog dismiss and
     * each search change resets it to 1.
     */
    int page = 1;
    String cariGudang;
    String cariDepartemen;
    /**
     * True while a department page request is in flight, so repeated scroll callbacks at the list
     * end don't request the same page again.
     */
    boolean memuatDepartemen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ubah_persediaan);

        toolbar = findViewById(R.id.toolbar);
        tvPersediaanPadaTanggal = findViewById(R.id.persediaanPadaTanggal);
        tvPenyimpananJudul = findViewById(R.id.penyimpananJudul);
        tvHargaPokokJudul = findViewById(R.id.hargaPokokJudul);
        btnTambahKolom = findViewById(R.id.tambahKolom);
        rvKolom = findViewById(R.id.kolom);
        etTanggalMasuk = findViewById(R.id.tanggalMasuk);
        etKuantitasUnit = findViewById(R.id.kuantitasUnit);
        etHargaPokok = findViewById(R.id.hargaPokok);
        etTotal = findViewById(R.id.total);
        radioGroup = findViewById(R.id.radioGroup);
        rbAverageCosting = findViewById(R.id.averageCosting);
        rbFifoCosting = findViewById(R.id.fifoCosting);
        rbLifoCosting = findViewById(R.id.lifoCosting);
        etPenyesuaian = findViewById(R.id.penyesuaian);
        btnSimpan = findViewById(R.id.simpan);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        tvPersediaanPadaTanggal.setText("Persediaan Pada Tanggal " + GetTime.getCurrentDateFormat());

        btnTambahKolom.setOnClickListener(view -> {
            // Adds an empty row for another storage location. adapter is created only after
            // loading finishes, and no row is added before that.
            if (adapter == null) {
                return;
            }
            penyimpananList.add(new PenyimpananModel("", "", "", "", "", "","","",""));
            adapter.notifyDataSetChanged();
        });

        btnSimpan.setOnClickListener(view -> {
            postUbahPersediaan();
        });

        // getIntentExtra starts the async stock load; the warehouse and department first pages are
        // fetched in parallel so the pickers have data when opened.
        getIntentExtra();
        getGudang(1, null);
        getDepartemen(1, null);
        setDatePicker();
        textWatcher();
    }

    public void getIntentExtra() {
        // Without a "data" extra nothing is loaded, barangList stays empty, and the save button
        // does nothing.
        if (getIntent().hasExtra("data")) {
            data =  getIntent().getParcelableExtra("data");
            // The request runs asynchronously, so the title below is set before the stock data
            // arrives.
            getUbahPersediaan();

            if (data != null) {
                toolbar.setTitle("Ubah Persediaan (" + data.getDeskripsi() + ")");
            }
        }
    }

    /**
     * Creates adapterGudang over the shared gudangList, so it must run before spinnerGudang hands
     * the adapter its target view and dialog.
     */
    public void recyclerGudang(RecyclerView kodeAkun) {
        adapterGudang = new SpinnerApiAdapter(context, null, gudangList, "gudang");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        kodeAkun.setItemAnimator(new DefaultItemAnimator());
        kodeAkun.setLayoutManager(linearLayoutManager);
        kodeAkun.setAdapter(adapterGudang);

        // There is no loading flag here, unlike the department list, so each scroll callback that
        // finds the end requests another page.
        kodeAkun.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // at the end of the list
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page += 1;
                    getGudang(page, cariGudang);
                }
            }
        });
    }

    public void recyclerDepartemen(RecyclerView kodeAkun) {
        adapterDepartemen = new SpinnerApiAdapter(context, null, departemenList, "departement");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        kodeAkun.setItemAnimator(new DefaultItemAnimator());
        kodeAkun.setLayoutManager(linearLayoutManager);
        kodeAkun.setAdapter(adapterDepartemen);

        kodeAkun.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // at the end of the list
                if (!memuatDepartemen && recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    memuatDepartemen = true;
                    page += 1;
                    getDepartemen(page, cariDepartemen);
                }
            }
        });
    }

    /**
     * Opens a searchable, paged warehouse list for one storage row; the row's spGudang view and
     * the dialog are handed to the adapter.
     */
    public void spinnerGudang(PenyimpananAdapter.ViewHolder holder) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        alertDialog.setView(view);

        // Resets the query and reloads page 1 on close, so the next picker opens on the unfiltered
        // first page.
        alertDialog.setOnDismissListener(dialogInterface -> {
            page = 1;
            cariGudang = null;
            getGudang(page, null);
        });

        Dialog dialog = alertDialog.create();
        dialog.show();
        RecyclerView kodeAkun = view.findViewById(R.id.kodeAkun);
        SearchView cariKode = view.findViewById(R.id.search);

        recyclerGudang(kodeAkun);

        adapterGudang.setGudangText(holder.spGudang);
        adapterGudang.setDialog(dialog);

        cariKode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String search = newText.isEmpty() ? "" : newText;
                cariGudang = search;
                page = 1;
                getGudang(1, search);
                return false;
            }
        });
    }


    /**
     * Same flow as spinnerGudang but for departments; the loading flag is cleared before the list
     * is attached, so the first scroll at the end can load.
     */
    public void spinnerDepartemen(PenyimpananAdapter.ViewHolder holder) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        alertDialog.setView(view);

        alertDialog.setOnDismissListener(dialogInterface -> {
            page = 1;
            cariDepartemen = null;
            getDepartemen(page, null);
        });

        Dialog dialog = alertDialog.create();
        dialog.show();
        RecyclerView kodeAkun = view.findViewById(R.id.kodeAkun);
        SearchView cariKode = view.findViewById(R.id.search);

        memuatDepartemen = false;
        recyclerDepartemen(kodeAkun);

        adapterDepartemen.setDepartementText(holder.spDepartemen);
        adapterDepartemen.setDialog(dialog);

        cariKode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored in cariDepartemen so later pages fetched by scrolling use the same query.
                String search = newText.isEmpty() ? "" : newText;
                cariDepartemen = search;
                page = 1;
                getDepartemen(1, search);
                return false;
            }
        });
    }

    /**
     * Copies the costing method and the adjustment note into the first item model, then shrinks
     * the list to that one model. barangList must not be empty; postUbahPersediaan checks that
     * first.
     */
    public void ubahBarangList() {
        UbahPersediaanBarangModel model = barangList.get(0);

        model.setSistem_persediaan(sistemPersediaan);
        model.setKeterangan(etPenyesuaian.getText().toString());

        barangList.clear();
        barangList.add(model);
    }

    /**
     * Writes the header fields into the first cost-price entry and drops every other entry, so the
     * save sends exactly one. hargaPokokList must not be empty.
     */
    public void ubahHargaPokok() {
        HargaPokokModel model = hargaPokokList.get(0);

        model.setTanggal_masuk(etTanggalMasuk.getText().toString());
        model.setJumlah(etKuantitasUnit.getText().toString());
        model.setHarga_pokok(Fungsi.removeRp(etHargaPokok));
        model.setTotal(Fungsi.removeRp(etTotal));

        hargaPokokList.clear();
        hargaPokokList.add(model);
    }

    /**
     * Reads every field of storage row i from its view holder into the model at index i. The
     * warehouse and department codes come from the views' tags, so a row without a chosen
     * warehouse or department throws here.
     */
    public void ubahPenyimpanan(int i, PenyimpananAdapter.ViewHolder holder) {
        PenyimpananModel model = penyimpananList.get(i);

        model.setSerial(holder.etKodeLotSerial.getText().toString());
        model.setKadaluarsa(holder.etTglKadaluarsa.getText().toString());
        model.setKode_gudang(holder.spGudang.getTag().toString());
        model.setNama_gudang(holder.spGudang.getText().toString());
        model.setKode_departemen(holder.spDepartemen.getTag().toString());
        model.setNama_departemen(holder.spDepartemen.getText().toString());
        model.setJumlah(holder.etKuantitasUnit.getText().toString());

        penyimpananList.set(i, model);
    }

    /**
     * Registers three watchers on row i's fields; each change re-syncs the whole row through
     * ubahPenyimpanan. Exceptions, such as a missing tag on a new row, are dropped so typing
     * continues.
     */
    public void textWatcherAdapter(int i, PenyimpananAdapter.ViewHolder holder) {
        holder.watchers.watch(holder.etKodeLotSerial, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ubahPenyimpanan(i, holder);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.etTglKadaluarsa, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ubahPenyimpanan(i, holder);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.etKuantitasUnit, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ubahPenyimpanan(i, holder);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Fills the header fields from the first cost-price entry only; the watchers on quantity and
     * cost then recompute the total.
     */
    public void setHargaPokok() {
        if (!hargaPokokList.isEmpty()) {
            etTanggalMasuk.setText(hargaPokokList.get(0).getTanggal_masuk());
            etKuantitasUnit.setText(hargaPokokList.get(0).getJumlah());
            etHargaPokok.setText(hargaPokokList.get(0).getHarga_pokok());
            etTotal.setText(hargaPokokList.get(0).getTotal());
        }
    }

    /**
     * Sums the quantity of every storage row for the title, e.g. rows of 3 and 5 give "Penyimpanan
     * (8)". Each jumlah must parse as an int; otherwise the exception reaches the load's catch and
     * the later setup steps are skipped.
     */
    public void setPenyimpananJudul() {
        if (!penyimpananList.isEmpty()) {
            int total = 0;

            for (PenyimpananModel data : penyimpananList) {
                total += Integer.parseInt(data.getJumlah());
            }

            tvPenyimpananJudul.setText("Penyimpanan (" + String.valueOf(total) + ")");
        }
    }

    /**
     * Same sum over the cost-price entries; for example, 10 and 2 show "Harga Pokok (12)".
     */
    public void setHargaPokokJudul() {
        if (!hargaPokokList.isEmpty()) {
            int total = 0;

            for (HargaPokokModel data : hargaPokokList) {
                total += Integer.parseInt(data.getJumlah());
            }

            tvHargaPokokJudul.setText("Harga Pokok (" + String.valueOf(total) + ")");
        }
    }

    public void setRecyclerview() {
        // Creating the adapter is what lets the add-row button work, so this runs last in the
        // load.
        adapter = new PenyimpananAdapter(context, penyimpananList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvKolom.setItemAnimator(new DefaultItemAnimator());
        rvKolom.setLayoutManager(linearLayoutManager);
        rvKolom.setAdapter(adapter);
    }

    /**
     * Removes every 'R', 'p', '.' and space before parsing, so quantity "4" and cost "Rp 12.500"
     * give 4 × 12500 = 50000 in the total. Empty fields count as 0. The product is an int and
     * wraps if it exceeds Integer.MAX_VALUE.
     */
    public void totalSet() {
        int kuantitas = Integer.parseInt(etKuantitasUnit.getText().toString().isEmpty() ? "0" : etKuantitasUnit.getText().toString().replaceAll("[Rp. ]", ""));
        int hargaPokok = Integer.parseInt(!etHargaPokok.getText().toString().isEmpty() ? etHargaPokok.getText().toString().replaceAll("[Rp. ]", "") : "0");
        int hasil = kuantitas * hargaPokok;
        etTotal.setText(String.valueOf(hasil));
    }

    public void setDatePicker() {
        // The dialog opens on ACTION_UP, and the event is consumed so the touch ends there; other
        // actions go on to the default handling.
        etTanggalMasuk.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year1, month1, day1) -> {
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    // month1 is zero-based, so +1 is needed: day1 5 and month1 2 give "05-03-" and
                    // then the year, in day-month-year order.
                    String date = decimalFormat.format(day1) + "-" + decimalFormat.format(month1 + 1) + "-" + decimalFormat.format(year1);
                    etTanggalMasuk.setText(date);
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Keeps etTotal equal to quantity × cost whenever either field changes, including when
     * setHargaPokok fills them.
     */
    public void textWatcher() {
        etKuantitasUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                totalSet();
            }
        });

        etHargaPokok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                totalSet();
            }
        });
    }

    /**
     * sistemPersediaan must be non-null here, since a switch on a null String throws. Any other
     * code leaves every button unchecked.
     */
    public void setRadioGroup() {
        switch (sistemPersediaan) {
            case "1":
                rbAverageCosting.setChecked(true);
                break;
            case "2":
                rbFifoCosting.setChecked(true);
                break;
            case "3":
                rbLifoCosting.setChecked(true);
                break;
        }

        // The listener is attached after the initial check, so setting the loaded value doesn't
        // fire it. It maps the button label back to the code; a label not matching any case leaves
        // the code unchanged.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            RadioButton rb = findViewById(i);
            switch (rb.getText().toString()) {
                case "Average Costing":
                    sistemPersediaan = "1";
                    break;
                case "FIFO Costing":
                    sistemPersediaan = "2";
                    break;
                case "LIFO Costing":
                    sistemPersediaan = "3";
                    break;
            }
            Toast.makeText(context, "Selected Radio Button is : " + rb.getText() + sistemPersediaan, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Clears all three lists first, so a reload doesn't append to old data.
     */
    public void getUbahPersediaan() {
        penyimpananList.clear();
        hargaPokokList.clear();
        barangList.clear();

        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getUbahPersediaan(data.getId_barang());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()){
                        if (responseBody != null) {
                            // The JSON is expected as data.barang for the item settings and
                            // data.stok.penyimpanan and data.stok.hargapokok for the arrays; a
                            // missing key throws and is logged, leaving the lists partly filled.
                            JSONObject object = new JSONObject(responseBody.string());
                            // This local data is the JSON item object and shadows the BarangModel
                            // field within this block.
                            JSONObject data = object.getJSONObject("data").getJSONObject("barang");
                            JSONArray penyimpanan = object.getJSONObject("data").getJSONObject("stok").getJSONArray("penyimpanan");
                            JSONArray hargaPokok = object.getJSONObject("data").getJSONObject("stok").getJSONArray("hargapokok");

                            for (int i = 0; i < penyimpanan.length(); i++) {
                                JSONObject item = penyimpanan.getJSONObject(i);
                                PenyimpananModel model = PenyimpananModel.fromJSON(item);
                                penyimpananList.add(model);
                            }

                            for (int i = 0; i < hargaPokok.length(); i++) {
                                JSONObject item = hargaPokok.getJSONObject(i);
                                HargaPokokModel model = HargaPokokModel.fromJSON(item);
                                hargaPokokList.add(model);
                            }

                            barangList.add(UbahPersediaanBarangModel.fromJSON(data));
                            etPenyesuaian.setText(barangList.get(0).getKeterangan());
                            // sistemPersediaan and the note must be set before setRadioGroup,
                            // which reads the code. After that, saving sends whatever the radio
                            // group last set.
                            sistemPersediaan = barangList.get(0).getSistem_persediaan();

                            // Order matters: the titles and header fields first, the radio group
                            // next, and the adapter last, which enables adding rows.
                            setPenyimpananJudul();
                            setHargaPokokJudul();
                            setHargaPokok();
                            setRadioGroup();
                            setRecyclerview();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()){
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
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
                // On a network failure the lists stay as cleared, so the save button stays inert
                // until a later load succeeds.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void postUbahPersediaan() {
        // Needs loaded data: both ubah methods read index 0 of these lists.
        if (barangList.isEmpty() || hargaPokokList.isEmpty()) {
            return;
        }
        progressDialog.show();
        // The header edits are copied into the models before the request body is built; storage
        // rows are already current from the row watchers.
        ubahBarangList();
        ubahHargaPokok();
        stokList.clear();
        // These are the live lists, so the request carries whatever rows the adapter currently
        // shows, including any added rows.
        stokList.put("penyimpanan", penyimpananList);
        stokList.put("hargapokok", hargaPokokList);
        UbahPersediaanBarangModel model = barangList.get(0);
        PostUbahPersediaan post = new PostUbahPersediaan(data.getId_barang(), stokList, model);
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).updateUbahPersediaan(post);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            // On success, the "data" field of the response is shown as the
                            // message, and RESULT_OK tells the caller to refresh before this
                            // screen closes.
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()){
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            // An error response with no body shows this fixed text instead of a
                            // server message.
                            Toast.makeText(context, "kosong", Toast.LENGTH_SHORT).show();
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The page parameter shadows the field. Page 1 replaces the shared list, as for a new search
     * or a reset, and later pages append to it; the adapter is refreshed only if a picker dialog
     * has created it.
     */
    public void getGudang(int page, String search) {
        ApiData.getGudang(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
               if (page == 1) {
                   gudangList.clear();
               }
                gudangList.addAll(data);

                if (adapterGudang != null) {
                    adapterGudang.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging as getGudang. Both callbacks clear memuatDepartemen so that scrolling can
     * request the next page again, even after a failure.
     */
    public void getDepartemen(int page, String search) {
        ApiData.getDepartement(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    departemenList.clear();
                }
                departemenList.addAll(data);
                memuatDepartemen = false;

                if (adapterDepartemen != null) {
                    adapterDepartemen.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                memuatDepartemen = false;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
