/*
 * Shows the detail lines of a sales invoice, lets the user edit or delete one line, and passes the
 * list on to a payment screen. onCreate copies the invoice header fields from the launching Intent
 * and then calls getBarangDetail. getBarangDetail fetches the detail rows, fills the list behind
 * the RecyclerView, builds per-item lookup maps of units, warehouses and taxes keyed by
 * kode_barang, and fills the total fields. dialogEdit reads those maps to build its spinners,
 * keeps the edit in progress in the fields jumlah, pajak and stringSatuan, and saves or deletes
 * through the API. Each successful save or delete reloads everything through getBarangDetail. The
 * floating button forwards the list, the header fields and the displayed total to
 * PembayaranInvoiceActivity.
 */
package com.nordenor.cemilan.activity.penjualan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.penjualan.InvoicePenjualanDetailAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.GudangModel;
import com.nordenor.cemilan.model.PajakModel;
import com.nordenor.cemilan.model.penjualan.DataLainnyaModel;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanDetailModel;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.SalesOrderModel;
import com.nordenor.cemilan.model.penjualan.SatuanPenjualanModel;
import com.nordenor.cemilan.modelPost.PostDetailInvoice;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields rather than being passed between methods, and the lists and maps
 * are cleared and refilled on every reload.
 */
public class ListTransaksiInvoiceActivity extends AppCompatActivity {

    /**
     * Adapters, dialogs, toasts and the anonymous Retrofit callbacks use this field, because
     * inside those callbacks `this` refers to the callback object, not the Activity.
     */
    Context context = this;

    MaterialToolbar toolbar;
    EditText etTotalBarang;
    EditText etTotal;
    EditText etJumlahDiskon;
    RecyclerView listTransaksi;

    FloatingActionButton fab;

    InvoicePenjualanDetailAdapter adapter;

    /**
     * Holds the detail rows shown in the RecyclerView and sent to the payment screen. Every
     * adapter made in setRecyclerview wraps this same list object, so clearing it and calling
     * notifyDataSetChanged keeps the visible rows consistent.
     */
    ArrayList<InvoicePenjualanDetailModel> arrayList = new ArrayList<>();
    ArrayList<DataLainnyaModel> arrayListDataLainnya = new ArrayList<>();
    ArrayList<SalesOrderModel> soList = new ArrayList<>();
    /**
     * Maps each item code to its unit options. When two rows share a kode_barang, the later row's
     * entry replaces the earlier one.
     */
    HashMap<String, ArrayList<SatuanPenjualanModel>> satuan = new HashMap<>();
    HashMap<String, ArrayList<GudangModel>> gudangList = new HashMap<>();
    HashMap<String, ArrayList<PajakModel>> pajakList = new HashMap<>();
    /**
     * These two lists are parallel: display label i belongs to tax code i. insertPajak rebuilds
     * both lists before every tax spinner is bound.
     */
    ArrayList<String> keyPajak = new ArrayList<>();
    ArrayList<String> valuePajak = new ArrayList<>();
    /**
     * These two lists are parallel in the same way; index 0 is always the "Pilih Gudang"
     * placeholder, whose code is the string "null".
     */
    ArrayList<String> keyGudang = new ArrayList<>();
    ArrayList<String> valueGudang = new ArrayList<>();
    ProgressDialog loading;

    /**
     * Holds the working quantity of the open edit dialog. dialogEdit reloads it from the model
     * each time it opens.
     */
    int jumlah = 0;
    String kodePelanggan = "";
    String namaPelanggan = "";
    /**
     * Copied from the server's "lainnya" object and forwarded to the payment screen as is.
     */
    String totalPajak = "";
    String gudang = "";
    /**
     * Holds the tax code selected in the edit dialog. It is seeded from the model before the
     * spinner is built, changed by the spinner listener and written back to the model on save.
     */
    String pajak = "";
    /**
     * Holds the unit code chosen in the unit spinner; the save button copies it into the model.
     */
    String stringSatuan = "";
    /**
     * Comes from the launching Intent and is forwarded to the payment screen. kodePelanggan, by
     * contrast, comes from server data and is sent with update requests.
     */
    String kodePelangganAwal = "";
    /**
     * The header fields from here down are copied from the Intent by setIntentData and forwarded
     * unchanged. They stay empty strings when the Intent has no kode_pelanggan extra.
     */
    String noReferensi = "";
    String tanggalJam = "";
    String kodeSo = "";
    String kodeInvoicePenjualan = "";
    String kodeAturanPembayaran = "";
    String biayaBiayaLain = "";
    String potonganTransaksi = "";
    String hariDiskon = "";
    String diskonAwal = "";
    String hariJatuhTempo = "";
    String dendaKeterlambatan = "";
    String metodePembayaran = "";
    String tanggalKirim = "";
    String uangDibayarkan = "";
    String catatan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_transaksi);

        toolbar = findViewById(R.id.toolbar);
        etTotalBarang = findViewById(R.id.totalBarang);
        etTotal = findViewById(R.id.total);
        etJumlahDiskon = findViewById(R.id.jumlahDiskon);
        listTransaksi = findViewById(R.id.recyclerListTransaksi);
        fab = findViewById(R.id.fab_listtransaksi);

        listTransaksi = findViewById(R.id.recyclerListTransaksi);

        // A single progress dialog is shared by every request, so each callback dismisses it only
        // if it is still showing.
        loading = new ProgressDialog(context);
        loading.setMessage("Harap Tunggu");

        fab.setOnClickListener(view -> {
            Intent intent = new Intent(context, PembayaranInvoiceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list",arrayList);
            intent.putExtras(bundle);
            // The regex is a character class, so it removes every 'R', 'p', '.' and space rather
            // than the "Rp." sequence. For example, "Rp. 1.250.000" becomes "1250000".
            String totalSetelahDiskon = etTotal.getText().toString().replaceAll("[Rp. ]","");
            intent.putExtra("totalSetelahDiskon",totalSetelahDiskon);
            intent.putExtra("totalPajak",totalPajak);
            intent.putExtra("kode_pelanggan",kodePelangganAwal);
            intent.putExtra("no_referensi",noReferensi);
            intent.putExtra("tanggal_jam",tanggalJam);
            intent.putExtra("kodeInvoicePenjualan",kodeInvoicePenjualan);
            intent.putExtra("kodeAturanPembayaran",kodeAturanPembayaran);
            intent.putExtra("biayaBiayaLain",biayaBiayaLain);
            intent.putExtra("potonganTransaksi",potonganTransaksi);
            intent.putExtra("kodeSo",kodeSo);
            intent.putExtra("hariDiskon",hariDiskon);
            intent.putExtra("diskonAwal",diskonAwal);
            intent.putExtra("hariJatuhTempo",hariJatuhTempo);
            intent.putExtra("dendaKeterlambatan",dendaKeterlambatan);
            intent.putExtra("metodePembayaran",metodePembayaran);
            intent.putExtra("tanggalKirim",tanggalKirim);
            intent.putExtra("uangDibayarkan",uangDibayarkan);
            intent.putExtra("catatan",catatan);
            intent.putParcelableArrayListExtra("soData",soList);
            startActivity(intent);
        });

        // The Intent fields are read synchronously, so they are in place before any click can
        // reach the floating button. getBarangDetail then loads the rows asynchronously.
        setIntentData();
        getBarangDetail();

        // Back navigation goes through the dispatcher so that any registered back callbacks still
        // run.
        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }

    /**
     * Copies header values only when kode_pelanggan is present. In that case the
     * kodeInvoicePenjualan extra must also be present, because equals is called on it directly.
     */
    public void setIntentData(){
        if (getIntent().hasExtra("kode_pelanggan")){
            kodePelangganAwal = getIntent().getStringExtra("kode_pelanggan");
            noReferensi = getIntent().getStringExtra("no_referensi");
            tanggalJam = getIntent().getStringExtra("tanggal_jam");
            String kodeInvoiceExtra = getIntent().getStringExtra("kodeInvoicePenjualan");
            // The literal string "null" is treated as "no invoice code yet" and stored as an empty
            // string.
            if (kodeInvoiceExtra.equals("null")){
                kodeInvoiceExtra = "";
            }
            kodeInvoicePenjualan = kodeInvoiceExtra;
            kodeAturanPembayaran = getIntent().getStringExtra("kodeAturanPembayaran");
            biayaBiayaLain = getIntent().getStringExtra("biayaBiayaLain");
            potonganTransaksi = getIntent().getStringExtra("potonganTransaksi");
            kodeSo = getIntent().getStringExtra("kodeSo");
            hariDiskon = getIntent().getStringExtra("hariDiskon");
            diskonAwal = getIntent().getStringExtra("diskonAwal");
            hariJatuhTempo = getIntent().getStringExtra("hariJatuhTempo");
            dendaKeterlambatan = getIntent().getStringExtra("dendaKeterlambatan");
            metodePembayaran = getIntent().getStringExtra("metodePembayaran");
            tanggalKirim = getIntent().getStringExtra("tanggalKirim");
            uangDibayarkan = getIntent().getStringExtra("uangDibayarkan");
            catatan = getIntent().getStringExtra("catatan");
        }
    }

    /**
     * getBarangDetail clears this list and then adds one object, so the loop applies that single
     * entry. With several entries, the last one would win for every field.
     */
    public void setDataLainnya(){
        if (!arrayListDataLainnya.isEmpty()){
            for (DataLainnyaModel model : arrayListDataLainnya){
                etTotalBarang.setText(model.getTotal_barang());
                etTotal.setText(model.getTotal_harga());
                etJumlahDiskon.setText(model.getTotal_diskon());
                kodePelanggan = model.getKode_pelanggan();
                namaPelanggan = model.getNama_pelanggan();
                totalPajak = model.getTotal_pajak();
            }
        }
    }

    /**
     * Builds a new adapter and layout manager on each reload, always over the same arrayList. It
     * is called only after the response has been parsed.
     */
    public void setRecyclerview(){
        adapter = new InvoicePenjualanDetailAdapter(context,arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        listTransaksi.setLayoutManager(layoutManager);
        listTransaksi.setItemAnimator(new DefaultItemAnimator());
        listTransaksi.setAdapter(adapter);
    }

    /**
     * Edits one detail row in a dialog. The maps must already hold entries for the row's
     * kode_barang; otherwise building the spinners or the warehouse text throws. Changes are
     * written directly into the model object and then posted, and the list on screen is rebuilt
     * from the server after success.
     */
    public void dialogEdit(InvoicePenjualanDetailModel model){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_list_transaksi_invoice,null,false);
        builder.setView(view);

        // The row's quantity must be an integer string, or parseInt throws before the dialog is
        // shown.
        jumlah = Integer.parseInt(model.getJumlah());
        // pajak must be set before setSpinnerPajak runs, because that method uses it to find the
        // initially selected position.
        pajak = model.getKode_pajak();


        EditText etDeskripsi = view.findViewById(R.id.deskripsiBarang);
        Button btnKurang = view.findViewById(R.id.kurang);
        EditText etDiterimaBarang = view.findViewById(R.id.diterima);
        EditText etDipesan = view.findViewById(R.id.dipesan);
        Button btnTambah = view.findViewById(R.id.tambah);
        Spinner  satuanSpinner = view.findViewById(R.id.satuan);
        EditText etDariGudang = view.findViewById(R.id.dariGudang);
        EditText etHarga = view.findViewById(R.id.harga);
        EditText etDiskon = view.findViewById(R.id.diskon);
        EditText etSubTotal = view.findViewById(R.id.subTotal);
        Spinner pajakSPinner = view.findViewById(R.id.pajak);
        Button btnUbahData = view.findViewById(R.id.ubahData);
        Button btnHapusData = view.findViewById(R.id.hapusData);

        // Binding the spinner also sets stringSatuan once the listener fires for the current
        // selection.
        setSpinnerSatuan(satuanSpinner, model.getKode_satuan(), model.getKode_barang());
        // The warehouse is shown as read-only text taken from the last warehouse entry for this
        // item.
        etDariGudang.setText(insertGudang(model.getKode_barang()));

        etDeskripsi.setText(model.getDeskripsi());

        // The quantity never drops below 1: at 2 a tap gives 1, and at 1 a tap does nothing.
        btnKurang.setOnClickListener(v1 -> {
            if (jumlah > 1) {
                etDiterimaBarang.setText(String.valueOf(--jumlah));
            }
        });

        // The buttons change jumlah and rewrite the text, but save reads the text itself. A typed
        // value is therefore what gets saved, while the next button press starts again from
        // jumlah.
        etDiterimaBarang.setText(String.valueOf(jumlah));
        btnTambah.setOnClickListener(v1 -> etDiterimaBarang.setText(String.valueOf(++jumlah)));
        etDipesan.setText(model.getJumlah_so());
        etHarga.setText(model.getHarga_jual());
        etDiskon.setText(model.getDiskon_persen());
        etSubTotal.setText(model.getHarga_jual_bersih());

        setSpinnerPajak(pajakSPinner, model.getKode_barang());

        // The dialog is created before the button listeners are set so that both buttons can
        // dismiss the same instance.
        AlertDialog alertDialog = builder.create();
        btnUbahData.setOnClickListener(v -> {
            model.setJumlah(etDiterimaBarang.getText().toString());
            model.setKode_satuan(stringSatuan);
            // The price loses its currency characters the same way as the total on the floating
            // button, so "Rp. 15.000" is saved as "15000".
            model.setHarga_jual(etHarga.getText().toString().replaceAll("[Rp. ]", ""));
            model.setDiskon_persen(etDiskon.getText().toString());
            model.setKode_pajak(pajak);

            // The request runs asynchronously, so the dialog closes at once, and the list
            // refreshes only when the server answers with success.
            updateInvoicePenjualanDetail(model);
            alertDialog.dismiss();
        });

        // Deletion needs a confirmation through Fungsi.dialog. Only confirming runs the delete and
        // closes the edit dialog.
        btnHapusData.setOnClickListener(v -> Fungsi.dialog("Perhatian !",
                "Apakah Anda Yakin Ingin Menghapus ?",
                "Ya",
                "Batal",
                context,
                () -> {
                    deleteInvoicePenjualanDetail(model.getKode_invoice_penjualan_detail());
                    alertDialog.dismiss();
                }));

        alertDialog.show();

    }


    /**
     * Builds unit labels and two parallel code lists, then selects the entry that matches value.
     * It looks first among unit codes and falls back to conversion codes. Example: if value "K2"
     * is not among the codes but is at index 1 of the conversion codes, the spinner starts at 1.
     */
    public void setSpinnerSatuan(Spinner spinner, String value, String kode_barang){
        ArrayList<SatuanPenjualanModel> modelSatuan = satuan.get(kode_barang);
        String selectedSatuan = "";

        ArrayList<String> keySatuan = new ArrayList<>();
        ArrayList<String> valueSatuanKode = new ArrayList<>();
        ArrayList<String> valueSatuanKonversi = new ArrayList<>();

        for (SatuanPenjualanModel model : modelSatuan){
            String angka = "";
            // A unit whose amount is neither "1" nor "0" shows it in parentheses, so "Dus" with
            // "12" reads "Dus (12)". Otherwise the name is followed by a single space.
            if (!model.getJumlah().equals("1") && !model.getJumlah().equals("0")){
                angka = " " + "(" + model.getJumlah() + ")";
            }else{
                angka = " ";
            }
            keySatuan.add(model.getNama() + angka);
            valueSatuanKode.add(model.getKode());
            valueSatuanKonversi.add(model.getKode_konversi());

        }

        ArrayAdapter<String> arrayAdapterSatuan = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,keySatuan);
        ArrayAdapter<String> valueAdapteSatuanKode = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,valueSatuanKode);
        ArrayAdapter<String> valueAdapteSatuanKonversi = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,valueSatuanKonversi);


        // ArrayAdapter.getPosition returns -1 when the string is absent, which is what the check
        // below relies on.
        int posisiKode = valueAdapteSatuanKode.getPosition(value);
        int posisiKonversi = valueAdapteSatuanKonversi.getPosition(value);

        if (posisiKode < 0){
            selectedSatuan = String.valueOf(posisiKonversi);
        }else {
            selectedSatuan = String.valueOf(posisiKode);
        }

        spinner.setAdapter(arrayAdapterSatuan);
        spinner.setSelection(Integer.parseInt(selectedSatuan));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picks the unit code at the chosen index, but uses the conversion code when the
                // unit code is the string "null".
                stringSatuan = valueSatuanKode.get(i);
                if (stringSatuan.equals("null")){
                    stringSatuan = valueSatuanKonversi.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Refills the shared tax lists from the item's entry. A tax named "PPN" with value "11" is
     * shown as "PPN (11%)". requireNonNull throws if the item has no entry in pajakList.
     */
    public void insertPajak(String kode_barang){
        keyPajak.clear();
        valuePajak.clear();
        for (PajakModel model : Objects.requireNonNull(pajakList.get(kode_barang))){
            keyPajak.add(model.getNama_pajak() + " " + "(" + model.getNilai_pajak() + "%)");
            valuePajak.add(model.getKode_pajak());
        }
    }

    /**
     * Returns the label of the last warehouse entry, so with entries labelled "A (5)" and "B (3)"
     * it returns "B (3)". An empty list gives "", and a missing entry throws.
     */
    public String insertGudang(String kode_barang){
        String namaGudang = "";
        for (GudangModel model : Objects.requireNonNull(gudangList.get(kode_barang))){
            namaGudang = model.getNama_gudang() + " " + "(" + model.getJumlah() + ")";
        }
        return namaGudang;
    }

    /**
     * Selects the position of the current pajak code among the tax codes. ArrayAdapter.getPosition
     * gives -1 when that code is not in the list.
     */
    public void setSpinnerPajak(Spinner spinner, String kode_barang){

        insertPajak(kode_barang);

        ArrayAdapter<String> arrayAdapterPajak = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,keyPajak);
        ArrayAdapter<String> valueAdapterPajak = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,valuePajak);

        int position = valueAdapterPajak.getPosition(pajak);

        spinner.setAdapter(arrayAdapterPajak);
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The save button reads this value, so the last selection made before saving is
                // the one stored.
                pajak = valuePajak.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Binds the lists that getGudang filled and keeps gudang in step with the selection. Picking
     * the placeholder stores the string "null".
     */
    public void setSpinnerGudang(Spinner spinner){
        ArrayAdapter<String> arrayAdapterGudang = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,keyGudang);
        ArrayAdapter<String> valueAdapterGudang = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,valueGudang);

        int position = valueAdapterGudang.getPosition(gudang);

        spinner.setAdapter(arrayAdapterGudang);
        spinner.setSelection(position);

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
     * Reloads every row and lookup map from the server. The lists and maps are cleared and the
     * adapter notified before the request, so the old adapter never shows rows that are no longer
     * in the list. If parsing fails partway, the exception is logged and whatever was added so far
     * stays in place.
     */
    public void getBarangDetail(){

        arrayList.clear();
        satuan.clear();
        gudangList.clear();
        pajakList.clear();
        arrayListDataLainnya.clear();
        if (adapter != null) adapter.notifyDataSetChanged();

        loading.show();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.getOrderInvoiceDetail("","2","-1").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){

                    try (ResponseBody responseBody = response.body()){

                        if (responseBody != null){

                            // The body is expected to be a JSON object whose "data" is an array of
                            // arrays of row objects. Each row object carries its own "satuan",
                            // "gudang" and "pajak" arrays.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++){

                                for (int j = 0; j < jsonArray.getJSONArray(i).length(); j++){

                                    // Rows from every inner array are flattened into arrayList in
                                    // response order.
                                    arrayList.add(InvoicePenjualanDetailModel.fromJSON(jsonArray.getJSONArray(i).getJSONObject(j)));

                                    JSONArray satuanArray = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("satuan");
                                    JSONArray gudangArray = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("gudang");
                                    JSONArray pajakArray = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("pajak");

                                    ArrayList<SatuanPenjualanModel> modelSatuan = new ArrayList<>();
                                    ArrayList<GudangModel> modelGudang = new ArrayList<>();
                                    ArrayList<PajakModel> modelPajak = new ArrayList<>();

                                    for (int s = 0; s < satuanArray.length(); s++){
                                        modelSatuan.add(SatuanPenjualanModel.fromJSON(satuanArray.getJSONObject(s)));
                                    }

                                    for (int d = 0; d < gudangArray.length(); d++){
                                        modelGudang.add(GudangModel.fromJSON(gudangArray.getJSONObject(d)));
                                    }

                                    for (int p = 0; p < pajakArray.length(); p++){
                                        modelPajak.add(PajakModel.fromJSON(pajakArray.getJSONObject(p)));
                                    }

                                    // The three maps are keyed by the row's kode_barang and are
                                    // filled after the row has been added to arrayList.
                                    satuan.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"),modelSatuan);
                                    gudangList.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"),modelGudang);
                                    pajakList.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"),modelPajak);
                                }
                            }

                            // "lainnya" is read only after all rows are parsed. If it is missing,
                            // getJSONObject throws, so the totals and the RecyclerView set-up are
                            // skipped even though arrayList is already filled.
                            JSONObject lainnyaObject = jsonObject.getJSONObject("lainnya");
                            arrayListDataLainnya.add(DataLainnyaModel.fromJSON(lainnyaObject));
                            setDataLainnya();
                            // The adapter is attached only after the totals are set, and only on a
                            // successful parse.
                            setRecyclerview();

                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                }else {

                    // A failed response is expected to carry a JSON error body whose "message" is
                    // shown to the user.
                    try (ResponseBody responseBody = response.errorBody()){

                        if (responseBody != null){

                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                }
            }

            // Runs on network or conversion failure; no response body exists, so a fixed
            // connection message is shown instead.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);

                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (loading.isShowing()){
                    loading.dismiss();
                }

            }
        });
    }

    /**
     * Resets the warehouse lists to just the placeholder and then fetches the warehouses. The
     * spinner is bound only inside the success callback, and this request does not show the
     * progress dialog.
     */
    public void getGudang(Spinner spinner){
        keyGudang.clear();
        valueGudang.clear();

        keyGudang.add("Pilih Gudang");
        valueGudang.add("null");

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.getGudang(String.valueOf(1), null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){

                    try (ResponseBody responseBody = response.body()){

                        if (responseBody != null){

                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++){
                                keyGudang.add(jsonArray.getJSONObject(i).getString("nama_gudang"));
                                valueGudang.add(jsonArray.getJSONObject(i).getString("kode_gudang"));
                            }
                            // Binding happens here so the spinner's adapter sees the fully filled
                            // lists.
                            setSpinnerGudang(spinner);

                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    }

                }else{
                    try (ResponseBody responseBody = response.errorBody()){

                        if (responseBody != null){

                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);

                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the one edited row in a map keyed by its detail code, together with kodePelanggan
     * taken from the server data loaded by getBarangDetail.
     */
    public void updateInvoicePenjualanDetail(InvoicePenjualanDetailModel model){
        loading.show();

        HashMap<String, InvoicePenjualanDetailModel> invoice_penjualan_detail = new HashMap<>();
        invoice_penjualan_detail.put(model.getKode_invoice_penjualan_detail(),model);

        PostDetailInvoice postDetailInvoice = new PostDetailInvoice(invoice_penjualan_detail, kodePelanggan);

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.updateInvoicePenjualanDetail(postDetailInvoice).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){

                    try (ResponseBody responseBody = response.body()){

                        if (responseBody != null){

                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            // On success the server's confirmation text is read from "data", not
                            // from "message".
                            Toast.makeText(context,jsonObject.getString("data"),Toast.LENGTH_SHORT).show();

                            // post queues the reload for later, so this callback's finally block
                            // dismisses the progress dialog first. The reload's own show is
                            // therefore not cancelled by that dismiss.
                            listTransaksi.post(() -> getBarangDetail());
                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                }else {

                    try (ResponseBody responseBody = response.errorBody()){

                        if (responseBody != null){

                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        Fungsi.log(e);

                    }finally {
                        if (loading.isShowing()){
                            loading.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if (loading.isShowing()){
                    loading.dismiss();
                }
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Deletes one detail row by its detail code and, on success, reloads the list in the same
     * deferred way as an update.
     */
    public void deleteInvoicePenjualanDetail(String kode){
        loading.show();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.deleteInvoicePenjualanDetail(kode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()){

                        if (responseBody != null){
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context,jsonObject.getString("data"),Toast.LENGTH_SHORT).show();

                            // The reload is deferred here for the same reason, so the finally
                            // block below does not hide the reload's progress dialog.
                            listTransaksi.post(() -> getBarangDetail());
                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (loading.isShowing()){
                            loading.dismiss();
                        }
                    }
                }else {
                    try (ResponseBody responseBody = response.errorBody()){

                        if (responseBody != null){
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (loading.isShowing()){
                            loading.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context,"Tolong Cek Koneksi Anda",Toast.LENGTH_SHORT).show();

                if (loading.isShowing()){
                    loading.dismiss();
                }
            }
        });
    }
}
