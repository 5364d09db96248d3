/*
 * Shows the detail lines of one order and lets the user edit or delete a line, then hands the
 * result on to PembayaranPenjualanActivity. onCreate reads the order keys from the launching
 * Intent with setIntentData, then getBarangDetail loads the lines for kodeOrderPenjualan;
 * setIntentData must come first because the request sends that code. Each loaded line fills
 * arrayList, and its satuan, gudang and pajak options are stored in maps keyed by kode_barang,
 * which dialogEdit later reads to build its spinners and stock text. The fields jumlah, pajak and
 * stringSatuan are shared between the edit dialog's buttons, its spinner listeners and the save
 * handler. A successful update or delete runs getBarangDetail again, so the list and totals always
 * come from the server.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.penjualan.OrderPenjualanDetailAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.DetailModel;
import com.nordenor.cemilan.model.GudangModel;
import com.nordenor.cemilan.model.PajakModel;
import com.nordenor.cemilan.model.penjualan.DataLainnyaModel;
import com.nordenor.cemilan.model.penjualan.SatuanPenjualanModel;
import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanDetailModel;
import com.nordenor.cemilan.modelPost.PostDetailPenjualan;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListTransaksiPenjualanActivity extends AppCompatActivity {

    MaterialToolbar toolbar;
    Context context = this;
    EditText etTotalBarang;
    EditText etTotal;
    EditText etJumlahDiskon;
    RecyclerView listTransaksi;
    FloatingActionButton fab;
    OrderPenjualanDetailAdapter adapter;
    /**
     * Rows shown by the RecyclerView and passed as a Parcelable list to the payment screen;
     * getBarangDetail clears and refills it on every load.
     */
    ArrayList<OrderPenjualanDetailModel> arrayList = new ArrayList<>();
    /**
     * Holds the single "lainnya" summary object of the latest load; it is cleared before each
     * request and one entry is added per successful response.
     */
    ArrayList<DataLainnyaModel> arrayListDataLainnya = new ArrayList<>();
    /**
     * Satuan, gudang and pajak options per kode_barang. If two lines share a kode_barang,
     * HashMap.put keeps only the options of the later line.
     */
    HashMap<String, ArrayList<SatuanPenjualanModel>> satuan = new HashMap<>();
    HashMap<String, ArrayList<GudangModel>> gudangList = new HashMap<>();
    HashMap<String, ArrayList<PajakModel>> pajakList = new HashMap<>();
    HashMap<String, DetailModel> detailList = new HashMap<>();
    /**
     * Parallel lists filled by insertPajak: keyPajak holds spinner labels, and valuePajak holds
     * the kode_pajak at the same index.
     */
    ArrayList<String> keyPajak = new ArrayList<>();
    ArrayList<String> valuePajak = new ArrayList<>();
    /**
     * Quantity being edited in the open dialog, shared by the minus and plus button listeners.
     */
    int jumlah = 0;
    /**
     * Customer code from the server summary, sent with updates. kodePelangganAwal, by contrast,
     * comes from the launching Intent and is forwarded to the payment screen.
     */
    String kodePelanggan = "";
    String namaPelanggan = "";
    String totalPajak = "";
    /**
     * kode_pajak currently chosen in the edit dialog: dialogEdit sets it from the line, the pajak
     * spinner listener overwrites it, and the save handler writes it back.
     */
    String pajak = "";
    ProgressDialog loading;
    /**
     * Satuan code chosen in the edit dialog's spinner, copied into the line on save.
     */
    String stringSatuan = "";
    String kodePelangganAwal = "";
    String noReferensi = "";
    String tanggalJam = "";
    String kodeOrderPenjualan = "";
    String kodeAturanPembayaran ="";
    String hariDiskon;
    String diskonAwal;
    String hariJatuhTempo;
    String dendaKeterlambatan;
    String biayaBiayaLain ="";
    String potonganTransaksi ="";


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

        loading = new ProgressDialog(context);
        loading.setMessage("Harap Tunggu");

        // Forwards the current rows, the summary total and every value taken from the launching
        // Intent. The total is stripped with the character class [Rp. ], which removes each R, p,
        // dot and space, so "Rp 1.250.000" becomes "1250000".
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(context, PembayaranPenjualanActivity.class);
            intent.putParcelableArrayListExtra("list", arrayList);
            intent.putExtra("totalSetelahDiskon", etTotal.getText().toString().replaceAll("[Rp. ]", ""));
            intent.putExtra("totalPajak", totalPajak);
            intent.putExtra("kode_pelanggan", kodePelangganAwal);
            intent.putExtra("no_referensi", noReferensi);
            intent.putExtra("tanggal_jam", tanggalJam);
            intent.putExtra("kodeOrderPenjualan", kodeOrderPenjualan);
            intent.putExtra("kodeAturanPembayaran", kodeAturanPembayaran);
            intent.putExtra("hariDiskon", hariDiskon);
            intent.putExtra("diskonAwal", diskonAwal);
            intent.putExtra("hariJatuhTempo", hariJatuhTempo);
            intent.putExtra("dendaKeterlambatan", dendaKeterlambatan);
            intent.putExtra("biayaBiayaLain", biayaBiayaLain);
            intent.putExtra("potonganTransaksi", potonganTransaksi);
            startActivity(intent);
        });

        setIntentData();
        getBarangDetail();
        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
    }

    /**
     * Copies the order keys from the Intent only when it has a kode_pelanggan extra. Without it,
     * the String fields keep their "" defaults, and hariDiskon, diskonAwal, hariJatuhTempo and
     * dendaKeterlambatan stay null.
     */
    public void setIntentData(){
        if (getIntent().hasExtra("kode_pelanggan")){
            kodePelangganAwal = getIntent().getStringExtra("kode_pelanggan");
            noReferensi = getIntent().getStringExtra("no_referensi");
            tanggalJam = getIntent().getStringExtra("tanggal_jam");
            kodeOrderPenjualan= getIntent().getStringExtra("kodeOrderPenjualan");
            kodeAturanPembayaran = getIntent().getStringExtra("kodeAturanPembayaran");
            hariDiskon = getIntent().getStringExtra("hariDiskon");
            diskonAwal = getIntent().getStringExtra("diskonAwal");
            hariJatuhTempo = getIntent().getStringExtra("hariJatuhTempo");
            dendaKeterlambatan = getIntent().getStringExtra("dendaKeterlambatan");
            biayaBiayaLain = getIntent().getStringExtra("biayaBiayaLain");
            potonganTransaksi = getIntent().getStringExtra("potonganTransaksi");
        }
    }

    /**
     * Writes the summary into the three total fields and the customer and pajak fields. The loop
     * lets the last entry win, and getBarangDetail adds at most one entry per load.
     */
    public void setDataLainnya(){
        if (!arrayListDataLainnya.isEmpty()){
            for (DataLainnyaModel dataLainnyaModel : arrayListDataLainnya){
                etTotalBarang.setText(dataLainnyaModel.getTotal_barang());
                etTotal.setText(dataLainnyaModel.getTotal_harga());
                etJumlahDiskon.setText(dataLainnyaModel.getTotal_diskon());
                kodePelanggan = dataLainnyaModel.getKode_pelanggan();
                namaPelanggan  = dataLainnyaModel.getNama_pelanggan();
                totalPajak = dataLainnyaModel.getTotal_pajak();
            }
        }
    }

    /**
     * A new adapter over the shared arrayList is built on each successful load, replacing the
     * previous one.
     */
    public void setRecyclerview(){
        adapter = new OrderPenjualanDetailAdapter(context, arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        listTransaksi.setLayoutManager(layoutManager);
        listTransaksi.setItemAnimator(new DefaultItemAnimator());
        listTransaksi.setAdapter(adapter);
    }

    /**
     * Builds the edit dialog for one line. Its spinners rely on the satuan, gudang and pajak maps
     * filled by getBarangDetail for that line's kode_barang.
     */
    public void dialogEdit(OrderPenjualanDetailModel detailModel){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_list_transaksi_penjualan, null, false);

        dialog.setView(view);

        // Integer.parseInt throws NumberFormatException if the line's jumlah text is not a whole
        // number, so the dialog is never shown.
        jumlah = Integer.parseInt(detailModel.getJumlah());
        pajak = detailModel.getKode_pajak();

        EditText deskripsiBarang = view.findViewById(R.id.deskripsiBarang);
        Button kurang = view.findViewById(R.id.kurang);
        EditText dipesan = view.findViewById(R.id.dipesan);
        Button tambah = view.findViewById(R.id.tambah);
        Spinner spinnerSatuan = view.findViewById(R.id.satuan);
        EditText etGudang = view.findViewById(R.id.dariGudang);
        EditText harga = view.findViewById(R.id.harga);
        EditText diskon = view.findViewById(R.id.diskon);
        EditText subTotal = view.findViewById(R.id.subTotal);
        Spinner spinnerPajak = view.findViewById(R.id.pajak);
        Button ubahData = view.findViewById(R.id.ubahData);
        Button hapusData = view.findViewById(R.id.hapusData);

        // Nothing is shown unless every listed view exists in the inflated layout.
        if (deskripsiBarang!=null && kurang!=null && tambah!=null && dipesan!=null && harga!=null && diskon!=null &&
                subTotal!=null && ubahData!=null && hapusData!=null && etGudang!=null && spinnerPajak!=null){
            deskripsiBarang.setText(detailModel.getDeskripsi());
            kurang.setOnClickListener(view1 -> {
                // The minus button never goes below 1: at 2 it shows 1, and at 1 it does nothing.
                // The plus button has no upper limit.
                if (jumlah > 1) {
                    dipesan.setText(String.valueOf(--jumlah));
                }
            });
            dipesan.setText(String.valueOf(jumlah));
            tambah.setOnClickListener(view1 -> {
                dipesan.setText(String.valueOf(++jumlah));
            });
            setSpinnerSatuan(spinnerSatuan, detailModel.getKode_satuan(), detailModel.getKode_barang());
            etGudang.setText(insertGudang(detailModel.getKode_barang()));
            harga.setText(detailModel.getHarga_jual());
            diskon.setText(detailModel.getDiskon_persen());
            subTotal.setText(detailModel.getHarga_jual_bersih());
            setSpinnerPajak(spinnerPajak, detailModel.getKode_barang());

            // The dialog is created before the button listeners are attached, so the listeners can
            // close this same instance.
            AlertDialog alertDialog = dialog.create();
            // Writes the dialog's values into the line model and sends it. harga has the same [Rp.
            // ] characters removed as the total, and satuan and pajak come from the fields kept
            // current by the spinner listeners.
            ubahData.setOnClickListener(view1 -> {
                detailModel.setJumlah(dipesan.getText().toString());
                detailModel.setKode_satuan(stringSatuan);
                detailModel.setHarga_jual(harga.getText().toString().replaceAll("[Rp. ]", ""));
                detailModel.setDiskon_persen(diskon.getText().toString());
                detailModel.setKode_pajak(pajak);

                updateOrderPenjualanDetail(detailModel);
                alertDialog.dismiss();
            });

            hapusData.setOnClickListener(view1 -> {
                // The lambda handed to Fungsi.dialog deletes the line by its
                // kode_order_penjualan_detail and closes the edit dialog.
                Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?",
                        "Ya", "Batal", context, ()->{
                            deleteOrderPenjualanDetail(detailModel.getKode_order_penjualan_detail());
                            alertDialog.dismiss();
                        });
            });

            alertDialog.show();
        }
    }

    /**
     * Builds three parallel lists from the options for kodeBarang: display names, satuan codes and
     * konversi codes, all at the same index. The assert is a no-op in normal Android builds, so a
     * missing entry would fail on the loop instead.
     */
    public void setSpinnerSatuan(Spinner spinnerSatuan, String kodeSatuan, String kodeBarang){
        ArrayList<SatuanPenjualanModel> satuanPenjualan = satuan.get(kodeBarang);
        ArrayList<String> listNama = new ArrayList<>();
        ArrayList<String> listKode = new ArrayList<>();
        ArrayList<String> listKonversi = new ArrayList<>();

        assert satuanPenjualan != null;
        for (SatuanPenjualanModel model : satuanPenjualan) {
            String satuan = " (";

            // Labels a satuan with its jumlah in brackets unless that jumlah is exactly "1". For
            // example, nama "Dus" with jumlah "12" gives "Dus (12)", and with "1" it gives "Dus ".
            if (model.getJumlah().equals("1")) {
                satuan = " ";
            } else {
                satuan += model.getJumlah() + ")";
            }
            listNama.add(model.getNama() + satuan);
            listKode.add(model.getKode());
            listKonversi.add(model.getKode_konversi());
        }

        ArrayAdapter<String> adapterNama = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listNama);
        ArrayAdapter<String> adapterSatuan = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listKode);
        ArrayAdapter<String> adapterKonversi = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listKonversi);

        // The line's kode_satuan is looked up first among the satuan codes and then among the
        // konversi codes. If it matches neither, the position stays -1.
        int spinnerPosisi = adapterSatuan.getPosition(kodeSatuan);

        if (spinnerPosisi < 0){
            spinnerPosisi = adapterKonversi.getPosition(kodeSatuan);
        }

        spinnerSatuan.setAdapter(adapterNama);
        spinnerSatuan.setSelection(spinnerPosisi);//set posisi pernama
        spinnerSatuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the kode for an option is the literal text "null", the konversi code at the
                // same index is used instead.
                stringSatuan = listKode.get(position);
                // tanpa kode satuan, pakai kode konversi
                if (stringSatuan.equals("null")){
                    stringSatuan = listKonversi.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the shared keyPajak/valuePajak lists for kodeBarang, clearing them first so options
     * from a previously edited line do not remain. For example, nama_pajak "A" with nilai_pajak
     * "10" gives the label "A (10%)".
     */
    public void insertPajak(String kodeBarang){
        keyPajak.clear();
        valuePajak.clear();
        ArrayList<PajakModel> arrayList = pajakList.get(kodeBarang);

        assert arrayList != null;
        for (PajakModel model : arrayList ) {
            String pajakNama = model.getNama_pajak();
            String pajakNilai = "(" + model.getNilai_pajak() + "%)";

            keyPajak.add(pajakNama + " " + pajakNilai);
            valuePajak.add(model.getKode_pajak());
        }
    }

    /**
     * Returns text for only the last gudang entry of kodeBarang, because each pass overwrites the
     * string. For example, entries "G1" (3) and "G2" (5) give "G2 (5)"; an empty list gives "".
     */
    public String insertGudang(String kodeBarang){
        String gudang = "";
        ArrayList<GudangModel> arrayList = gudangList.get(kodeBarang);

        assert arrayList != null;
        for (GudangModel model : arrayList) {
            String gudangNama = model.getNama_gudang();
            String gudangJumlah = "(" + model.getJumlah() + ")";

            gudang = gudangNama + " "+ gudangJumlah;
        }
        return gudang;
    }

    /**
     * Must run after dialogEdit has set pajak from the line, because the spinner's starting
     * position is pajak's index in valuePajak. That index is -1 if the code is not among the
     * options.
     */
    public void setSpinnerPajak(Spinner spinnerPajak, String kodeBarang){
        insertPajak(kodeBarang);
        ArrayAdapter<String> adapterPajak = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyPajak);
        ArrayAdapter<String> adapterKode = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valuePajak);

        int spinnerPosisi = adapterKode.getPosition(pajak);

        spinnerPajak.setAdapter(adapterPajak);
        spinnerPajak.setSelection(spinnerPosisi);

        spinnerPajak.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads valuePajak by position, which relies on valuePajak still matching the
                // adapter's label list.
                pajak = valuePajak.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Clears all loaded state and refreshes any existing adapter before the request, so stale rows
     * disappear while loading. The call asks for the lines of kodeOrderPenjualan, authorised with
     * the stored JWT token.
     */
    public void getBarangDetail(){
        arrayList.clear();
        satuan.clear();
        gudangList.clear();
        pajakList.clear();
        arrayListDataLainnya.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loading.show();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .getOrderPenjualanDetailTahap2(null, kodeOrderPenjualan, "2");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {

                        if (responseBody != null) {
                            // The response is expected as {"data": [[line, ...], ...], "lainnya":
                            // {...}}. Each line object carries kode_barang and the arrays satuan,
                            // gudang and pajak.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // The outer arrays are flattened into one list in order. Lines parsed
                            // before any JSONException remain in arrayList, but the summary and
                            // adapter setup below are then skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                for (int j = 0; j < jsonArray.getJSONArray(i).length(); j++) {
                                    arrayList.add(OrderPenjualanDetailModel.fromJSON(jsonArray.getJSONArray(i).getJSONObject(j)));

                                    JSONArray jsonSatuan = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("satuan");
                                    JSONArray jsonGudang = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("gudang");
                                    JSONArray jsonPajak = jsonArray.getJSONArray(i).getJSONObject(j).getJSONArray("pajak");

                                    ArrayList<SatuanPenjualanModel> satuanModel = new ArrayList<>();
                                    ArrayList<GudangModel> gudangModel = new ArrayList<>();
                                    ArrayList<PajakModel> pajakModel = new ArrayList<>();
                                    for (int k = 0; k < jsonSatuan.length(); k++) {
                                        satuanModel.add(SatuanPenjualanModel.fromJSON(jsonSatuan.getJSONObject(k)));
                                    }
                                    for (int k = 0; k < jsonGudang.length(); k++) {
                                        gudangModel.add(GudangModel.fromJSON(jsonGudang.getJSONObject(k)));
                                    }
                                    for (int k = 0; k < jsonPajak.length(); k++) {
                                        pajakModel.add(PajakModel.fromJSON(jsonPajak.getJSONObject(k)));
                                    }

                                    satuan.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"), satuanModel);
                                    gudangList.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"), gudangModel);
                                    pajakList.put(jsonArray.getJSONArray(i).getJSONObject(j).getString("kode_barang"), pajakModel);
                                }
                            }

                            // The summary is read only after all lines have parsed.
                            // setRecyclerview runs last so the adapter sees the complete list.
                            JSONObject jsonLainnya = jsonObject.getJSONObject("lainnya");
                            arrayListDataLainnya.add(DataLainnyaModel.fromJSON(jsonLainnya));

                            setDataLainnya();
                            setRecyclerview();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // The finally block closes the progress dialog whether parsing succeeded
                        // or threw.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // On an HTTP error, the server's "message" field is shown. A body that is
                    // missing or not JSON is only logged.
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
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
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (loading.isShowing()){
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Sends the edited line as a one-entry map keyed by its kode_order_penjualan_detail, together
     * with kodePelanggan from the last loaded summary.
     */
    public void updateOrderPenjualanDetail(OrderPenjualanDetailModel detailModel){
        loading.show();
        HashMap<String, OrderPenjualanDetailModel> orderPenjualanDetail = new HashMap<>();
        orderPenjualanDetail.put(detailModel.getKode_order_penjualan_detail(), detailModel);
        PostDetailPenjualan postDetailPenjualan = new PostDetailPenjualan(orderPenjualanDetail, kodePelanggan);

        Call<ResponseBody> call = ApiClient.createService(ApiService.class,
                Fungsi.getTokenJWT(context)).updateOrderPenjualanDetail(postDetailPenjualan);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload is posted to the view's queue, so it runs after this
                            // callback's finally block. The reload's loading.show therefore is not
                            // undone by the dismiss below.
                            listTransaksi.post(() -> getBarangDetail());
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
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
                if (loading.isShowing()){
                    loading.dismiss();
                }
                // The progress dialog is closed before the connection-error toast is shown.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one detail line by its kode. Error handling follows the same pattern as
     * updateOrderPenjualanDetail.
     */
    public void deleteOrderPenjualanDetail(String kode){
        loading.show();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class,
                Fungsi.getTokenJWT(context)).deleteOrderPenjualanDetail(kode);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload is posted for the same reason as in the update: it shows
                            // the progress dialog only after this callback has dismissed it.
                            listTransaksi.post(() -> getBarangDetail());
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // Server-side rejections show the returned "message" and leave the list as it
                    // was.
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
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
                // A network failure only logs and notifies; no reload happens, so the list still
                // shows the line.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (loading.isShowing()){
                    loading.dismiss();
                }
            }
        });
    }
}
