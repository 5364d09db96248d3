/*
 * Collects the payment details for a sales invoice and sends the finished invoice to the server,
 * either as a new post or as an update. onCreate binds the views and wires the listeners. It then
 * fills the form from intent extras: the totals, the customer and reference data, any sales order
 * terms, and the item lines, which become the `detail` map. A payment rule lookup runs in the
 * background and later overwrites the term fields. The save button builds one PostInvoicePenjualan
 * from the current field text. It posts when `kodeInvoicePenjualan` is empty and updates
 * otherwise, then returns to MenuActivity on success.
 */
package com.nordenor.cemilan.activity.penjualan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.DetailModel;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanDetailModel;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.SalesOrderModel;
import com.nordenor.cemilan.model.persediaan.AturanPembayaranModel;
import com.nordenor.cemilan.modelPost.PostInvoicePenjualan;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.LocalDate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PembayaranInvoiceActivity extends AppCompatActivity {
    /**
     * The activity itself, used as the context for dialogs, toasts, token lookup and API service
     * creation.
     */
    Context context = this;
    MaterialToolbar toolbar;
    RadioGroup rbGrup;
    RadioButton rbTunai,rbKredit;
    LinearLayout linearKredit;

    /**
     * spAturanPembayaran is an EditText used as a picker. Its tag holds the selected payment rule
     * code, which setPostInvoicePenjualan sends, while its text shows the rule's description.
     */
    EditText spAturanPembayaran,etHariDiskon,etDiskonAwal,etHariJatuhTempo,
            etDendaKeterlambatan,etDiskon,etDenda,etTanggalPengiriman,etTotalSetelahDiskon,etTotalPajak,etBiayaBiayaLain
            ,etPotonganTransaksi,etTotalPembayaran,etUangDibayarkan,etSaldoTerhutang,etCatatanNota;
    Button btnSimpan;

    /**
     * Invoice state copied from intent extras, all starting as empty strings.
     * `kodeInvoicePenjualan` stays empty for a new invoice and so selects postInvoice over
     * updateInvoice when saving. `aturanPembayaran` holds the rule code that
     * getAturanPembayaranWhere looks up.
     */
    String kodeAturanPembayaran="",kodePelangganAwal="",noReferensi="",kodeInvoicePenjualan="",kodeSo="",
    tanggalJam="",metodePembayaran="",hariDiskon="",diskonAwal="",hariJatuhTempo="",dendaKeterlambatan="",tanggalKirim="",uangDibayarkan="",
            catatan="",aturanPembayaran="";

    ProgressDialog progressDialog;

    int page=1;

    /**
     * Today's date, taken once when the activity instance is constructed. `month` is 1-based
     * (January is 1), so the date picker subtracts one before using it.
     */
    final LocalDate date = LocalDate.now();
    final int year = date.getYear();
    final int month = date.getMonthValue();
    final int day = date.getDayOfMonth();

    /**
     * Full payment rule records filled by getAturanPembayaranWhere. The separate
     * `aturanPembayaranData` list below only feeds the selection dialog.
     */
    ArrayList<AturanPembayaranModel> aturanPembayaranList = new ArrayList<>();
    /**
     * Invoice item lines keyed by their detail code, each holding quantity and unit. setDetail
     * fills it and the post payload carries it.
     */
    HashMap<String,DetailModel> detail = new HashMap<>();

    ArrayList<SalesOrderModel> soList;
    ArrayList<InvoicePenjualanDetailModel> orderDetail = new ArrayList<>();

    // inisialisasi Api Post

    PostInvoicePenjualan postInvoicePenjualan;

    // initialisasi spingApi

    ArrayList<SpinnerApiModel> aturanPembayaranData = new ArrayList<>();
    /**
     * Stays null until the selection dialog is first opened. Fetches that finish before then only
     * fill `aturanPembayaranData`.
     */
    SpinnerApiAdapter adapterAturanPembayaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pembayaran_invoice);

        toolbar = findViewById(R.id.toolbar);
        rbGrup = findViewById(R.id.radioGroup);
        rbTunai = findViewById(R.id.tunai);
        rbKredit = findViewById(R.id.kredit);
        linearKredit = findViewById(R.id.linearKredit);
        spAturanPembayaran = findViewById(R.id.aturanPembayaran);
        etHariDiskon = findViewById(R.id.hariDiskon);
        etDiskonAwal = findViewById(R.id.diskonAwal);
        etHariJatuhTempo = findViewById(R.id.hariJatuhTempo);
        etDendaKeterlambatan = findViewById(R.id.dendaKeterlambatan);
        etDiskon = findViewById(R.id.diskon);
        etDenda = findViewById(R.id.denda);
        etTanggalPengiriman = findViewById(R.id.tanggalPengiriman);
        etTotalSetelahDiskon = findViewById(R.id.totalSetelahDiskon);
        etTotalPajak = findViewById(R.id.totalPajak);
        etBiayaBiayaLain = findViewById(R.id.biayaBiayaLain);
        etPotonganTransaksi = findViewById(R.id.potonganTransaksi);
        etTotalPembayaran = findViewById(R.id.totalPembayaran);
        etUangDibayarkan = findViewById(R.id.uangDibayarkan);
        etSaldoTerhutang = findViewById(R.id.saldoTerhutang);
        etCatatanNota = findViewById(R.id.catatanNota);

        btnSimpan = findViewById(R.id.simpan);

        // init progressDialog

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        // Returning true on ACTION_UP consumes the release so the EditText's own handling of that
        // event is skipped and the dialog opens instead. Other touch actions return false and pass
        // through.
        spAturanPembayaran.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpAturanPembayaran();
                return true;
            }
            return false;
        });

        // The choice between create and update rests only on whether setPembayaran found a usable
        // "kodeInvoicePenjualan" extra.
        btnSimpan.setOnClickListener(view -> {
            if (kodeInvoicePenjualan.isEmpty()){
                postInvoice();
            }else{
                updateInvoice();
            }
        });

        // Order matters. radioButtonGet attaches the radio listener before setPembayaran checks a
        // button, so restoring the saved method also shows or hides the credit section.
        // setTextWatcher runs last, so the extras written into the cost fields do not fire the
        // watchers; setPembayaran computes the total itself instead.
        getAturanPembayaran(1,"");
        datePickerDialog();
        radioButtonGet();
        setPembayaran();
        // getExtra runs after setPembayaran. When a non-empty "soData" list is present, its terms
        // replace the term fields and `kodeSo` that setPembayaran had just set.
        getExtra();
        setTextWatcher();
    }

    /**
     * Reads the sales order list only when "totalSetelahDiskon" is present, and then only its
     * first element. A "list" extra is read regardless and turned into the detail map.
     */
    public void getExtra(){
        if(getIntent().hasExtra("totalSetelahDiskon")){
            soList = getIntent().getParcelableArrayListExtra("soData");
            // A null soData list leaves the term fields and kodeSo as they were.
            if (soList != null && !soList.isEmpty()){
                // Missing values arrive as the literal text "null". The code maps that text to ""
                // for the rule code and to "0" for each numeric term.
                kodeAturanPembayaran = soList.get(0).getKode_aturan_pembayaran().equals("null")?"":soList.get(0).getKode_aturan_pembayaran();
                etHariDiskon.setText(soList.get(0).getHari_diskon().equals("null")?"0":soList.get(0).getHari_diskon());
                etDiskonAwal.setText(soList.get(0).getDiskon_awal().equals("null")?"0":soList.get(0).getDiskon_awal());
                etHariJatuhTempo.setText(soList.get(0).getHari_jatuh_tempo().equals("null")?"0":soList.get(0).getHari_jatuh_tempo());
                etDendaKeterlambatan.setText(soList.get(0).getDenda_keterlambatan().equals("null")?"0":soList.get(0).getDenda_keterlambatan());

                kodeSo = soList.get(0).getKode_order_penjualan();
            }
        }

        if(getIntent().hasExtra("list")){
            // Replaces the empty default list. The result is not checked for null before setDetail
            // iterates it.
            orderDetail = getIntent().getParcelableArrayListExtra("list");
            setDetail();
        }
    }

    /**
     * Each pass overwrites the same four fields, so with several records the last one's values
     * remain. With an empty list the fields are left untouched.
     */
    public void setAturanPembayaran(){
        for (AturanPembayaranModel model:aturanPembayaranList) {
            etHariDiskon.setText(model.getHari_diskon());
            etDiskonAwal.setText(model.getDiskon_awal());
            etHariJatuhTempo.setText(model.getHari_jatuh_tempo());
            etDendaKeterlambatan.setText(model.getDenda_keterlambatan());
        }
    }

    public void setRecyclerviewAturanPembayaran(RecyclerView recyclerView){
        // A new adapter is built on every dialog opening, but it is given the shared
        // `aturanPembayaranData` list, so the rows fetched so far appear at once.
        adapterAturanPembayaran = new SpinnerApiAdapter(context,null,aturanPembayaranData,"aturanPembayaran");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterAturanPembayaran);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if ((recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight()) < 0){
                    page++;
                }
            }
        });
    }

    /**
     * Opens a dialog with a searchable list of payment rules. The adapter receives the picker
     * field and the dialog so that it can act on them when a row is used.
     */
    public void setSpAturanPembayaran(){
        MaterialAlertDialogBuilder materialAlertDialogBuilder= new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian,null,false);
        materialAlertDialogBuilder.setView(view);
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setRecyclerviewAturanPembayaran(recyclerView);
        // These must follow setRecyclerviewAturanPembayaran, because that call is what replaces
        // `adapterAturanPembayaran` with the adapter now shown.
        adapterAturanPembayaran.setAturanPembayaranText(spAturanPembayaran);
        adapterAturanPembayaran.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke, including clearing the box, restarts the search at page 1. That
                // page clears the shared list before the new results are added.
                String query = s.isEmpty()?"":s;
                getAturanPembayaran(1,query);
                return false;
            }
        });
    }

    public void datePickerDialog(){
        etTanggalPengiriman.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                // DatePicker months are zero-based
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {
                    DecimalFormat format = new DecimalFormat("00");
                    // For example, picking day 7 with month index 2 writes "07-03-" followed by
                    // the four-digit year. That day-month-year text is what
                    // GetTime.getFormatSqlDate later converts.
                    etTanggalPengiriman.setText(format.format(dayOfMonth)+"-"+format.format(month + 1)+"-"+format.format(year));
                },year,month - 1,day);

                datePickerDialog.show();

                return true;
            }
            return false;
        });
    }

    /**
     * The method is chosen by the checked button's label text, not by its id.
     */
    public void radioButtonGet(){
        rbGrup.setOnCheckedChangeListener((radioGroup, i) -> {

            // This will get the radiobutton that has changed in its check state
            RadioButton checkedRadioButton = findViewById(i);
            // Label text of the checked button
            String checkedLabel = checkedRadioButton.getText().toString();

            // Only the exact label "Tunai" counts as cash. Any other label shows the credit
            // section and sets "kredit".
            if(checkedLabel.equals("Tunai")){
                linearKredit.setVisibility(View.GONE);
                metodePembayaran = "tunai";
            }else{
                linearKredit.setVisibility(View.VISIBLE);
                // Reloads the first page of rules each time credit is selected, so the dialog list
                // is fresh.
                getAturanPembayaran(1,"");
                metodePembayaran = "kredit";
            }
        });
    }

    /**
     * Linear search by rule code that returns the first match. It returns null when nothing
     * matches or the list is still empty.
     */
    public AturanPembayaranModel getAturanPembayaran(String kode){
        for (AturanPembayaranModel aturanPembayaranModel: aturanPembayaranList) {
            if(aturanPembayaranModel.getKode_aturan_pembayaran().equals(kode)){
                return aturanPembayaranModel;
            }
        }
        return null;
    }

    public void setTextWatcher(){
        etBiayaBiayaLain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               // Every edit re-reads all four amount fields, so the total always reflects their
               // current text rather than only the changed field.
               setTotalPembayaran(Fungsi.removeRp(etTotalSetelahDiskon),Fungsi.removeRp(etTotalPajak),Fungsi.removeRp(etBiayaBiayaLain),Fungsi.removeRp(etPotonganTransaksi));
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
                setTotalPembayaran(Fungsi.removeRp(etTotalSetelahDiskon),Fungsi.removeRp(etTotalPajak),Fungsi.removeRp(etBiayaBiayaLain),Fungsi.removeRp(etPotonganTransaksi));
            }
        });
    }

    /**
     * Empty inputs count as zero. For example "100000", "11000", "5000" and "2000" give 100000 +
     * 11000 + 5000 − 2000 = 114000. Text that Integer.parseInt rejects, or a value beyond the int
     * range, throws NumberFormatException out of this method.
     */
    public void setTotalPembayaran(String totalSetelahDiskon,String totalPajak,String biayaBiayaLain,String potonganTransaksi){
        totalSetelahDiskon = totalSetelahDiskon.isEmpty()?"0":totalSetelahDiskon;
        totalPajak = totalPajak.isEmpty()?"0":totalPajak;
        biayaBiayaLain = biayaBiayaLain.isEmpty()?"0":biayaBiayaLain;
        potonganTransaksi = potonganTransaksi.isEmpty()?"0":potonganTransaksi;

        int totalPembayaran = Integer.parseInt(totalSetelahDiskon) + Integer.parseInt(totalPajak) + Integer.parseInt(biayaBiayaLain)
                - Integer.parseInt(potonganTransaksi);

        etTotalPembayaran.setText(String.valueOf(totalPembayaran));
    }

    public void setPembayaran(){
        if(getIntent().hasExtra("totalSetelahDiskon")){

            etTotalSetelahDiskon.setText(getIntent().getStringExtra("totalSetelahDiskon"));
            etTotalPajak.setText(getIntent().getStringExtra("totalPajak"));

            // The character class removes every 'R', 'p', '.' and space, so "Rp. 1.250.000"
            // becomes "1250000" before parsing.
            String totalSetelahDiskon = etTotalSetelahDiskon.getText().toString().replaceAll("[Rp. ]","");
            String totalPajak = etTotalPajak.getText().toString().replaceAll("[Rp. ]","");

            // These extras are only read when "totalSetelahDiskon" is present. Otherwise every
            // field keeps its empty default.
            kodePelangganAwal = getIntent().getStringExtra("kode_pelanggan");
            noReferensi = getIntent().getStringExtra("no_referensi");
            tanggalJam = getIntent().getStringExtra("tanggal_jam");

            kodeSo = getIntent().getStringExtra("kodeSo");
            aturanPembayaran = getIntent().getStringExtra("kodeAturanPembayaran");
            etBiayaBiayaLain.setText(getIntent().getStringExtra("biayaBiayaLain"));
            etPotonganTransaksi.setText(getIntent().getStringExtra("potonganTransaksi"));
            setTotalPembayaran(totalSetelahDiskon,totalPajak,Fungsi.removeRp(etBiayaBiayaLain),Fungsi.removeRp(etPotonganTransaksi));

            hariDiskon = getIntent().getStringExtra("hariDiskon");
            diskonAwal = getIntent().getStringExtra("diskonAwal");
            hariJatuhTempo = getIntent().getStringExtra("hariJatuhTempo");
            dendaKeterlambatan = getIntent().getStringExtra("dendaKeterlambatan");

            metodePembayaran = getIntent().getStringExtra("metodePembayaran");
            tanggalKirim = getIntent().getStringExtra("tanggalKirim");
            uangDibayarkan = getIntent().getStringExtra("uangDibayarkan");
            catatan = getIntent().getStringExtra("catatan");

            // A new invoice has no "metodePembayaran" yet; then neither button is checked.
            if("tunai".equals(metodePembayaran)){
                rbTunai.setChecked(true);
            }
            if("kredit".equals(metodePembayaran)){
                rbKredit.setChecked(true);
            }
            
            // Starts the asynchronous rule fetch. Its response arrives after the lines below have
            // run, so the rule's terms end up replacing the hari/diskon/denda values set here.
            getAturanPembayaranWhere(aturanPembayaran);

            etHariDiskon.setText(hariDiskon);
            etDiskonAwal.setText(diskonAwal);
            etHariJatuhTempo.setText(hariJatuhTempo);
            etDendaKeterlambatan.setText(dendaKeterlambatan);
            // tanggalKirim is passed through GetTime.getFormatIndo before being shown.
            etTanggalPengiriman.setText(GetTime.getFormatIndo(tanggalKirim));
            etUangDibayarkan.setText(uangDibayarkan);
            etCatatanNota.setText(catatan);

            // A missing extra makes getStringExtra return null, and the resulting
            // NullPointerException is swallowed. Both that case and the text "null" leave the code
            // empty, which leads to a new post.
            try{
                kodeInvoicePenjualan = getIntent().getStringExtra("kodeInvoicePenjualan").equals("null")?"":getIntent().getStringExtra("kodeInvoicePenjualan");
            }catch (Exception ignored){}

        }
    }

    /**
     * Later entries with the same detail code replace earlier ones, so the map holds one line per
     * code.
     */
    public void setDetail(){
        for (InvoicePenjualanDetailModel item:orderDetail) {
            DetailModel detailModel = new DetailModel(item.getJumlah(),item.getKode_satuan());
            // The key is the invoice detail code, and the value carries only quantity and unit
            // code.
            detail.put(item.getKode_invoice_penjualan_detail(),detailModel);
        }
    }

    /**
     * Builds the payload from the field text at the moment of saving. Amount fields go through
     * Fungsi.removeRp, text fields through Fungsi.etGetString, and the delivery date through
     * GetTime.getFormatSqlDate.
     */
    public PostInvoicePenjualan setPostInvoicePenjualan(){
        String hariDiskonApi = Fungsi.etGetString(etHariDiskon);
        String diskonAWalApi = Fungsi.etGetString(etDiskonAwal);
        String hariJatuhTempoApi = Fungsi.etGetString(etHariJatuhTempo);
        String dendaKeterlambatanApi = Fungsi.etGetString(etDendaKeterlambatan);
        String diskonApi = Fungsi.removeRp(etDiskon);
        String dendaApi = Fungsi.removeRp(etDenda);
        // The picker writes day-month-year text, and this converts it for the server.
        String tanggalKirimApi = GetTime.getFormatSqlDate(Fungsi.etGetString(etTanggalPengiriman));
        String totalSetelahDiskonApi = Fungsi.removeRp(etTotalSetelahDiskon);
        String totalPajakApi = Fungsi.removeRp(etTotalPajak);
        String biayaBiayaLainApi = Fungsi.removeRp(etBiayaBiayaLain);
        String potonganTransaksiApi = Fungsi.removeRp(etPotonganTransaksi);
        String totalPembayaranApi = Fungsi.removeRp(etTotalPembayaran);
        String uangDibayarkanApi = Fungsi.removeRp(etUangDibayarkan);
        String saldoTerhutangApi = Fungsi.removeRp(etSaldoTerhutang);
        String catatanNotaApi = Fungsi.etGetString(etCatatanNota);

        // The rule code comes from the picker's tag, or "" when no tag has been set. The seventh
        // argument is always an empty string.
        return new PostInvoicePenjualan(kodeInvoicePenjualan,kodePelangganAwal,noReferensi,kodeSo,GetTime.getFormatIndoDateTime(tanggalJam),
                detail,"",metodePembayaran,spAturanPembayaran.getTag()==null?"":spAturanPembayaran.getTag().toString(),
                hariDiskonApi,diskonAWalApi,hariJatuhTempoApi,dendaKeterlambatanApi,diskonApi,dendaApi,tanggalKirimApi,catatanNotaApi,totalSetelahDiskonApi,
                totalPajakApi,biayaBiayaLainApi,potonganTransaksiApi,totalPembayaranApi,uangDibayarkanApi,saldoTerhutangApi);
    }

    // api
    // api post invoice
    public void postInvoice(){
        // The payload is rebuilt on every tap, so it uses the latest edits.
        progressDialog.show();
        postInvoicePenjualan = setPostInvoicePenjualan();

        // Each request creates its service with the stored JWT from Fungsi.getTokenJWT.
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        apiService.postInvoicePenjualan(postInvoicePenjualan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // try-with-resources closes the body after it is read. Any JSON or IO error is
                    // only logged, and the finally block still hides the progress dialog.
                    try(ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jo = new JSONObject(responseBody.string());
                            Toast.makeText(context,jo.getString("data"), Toast.LENGTH_SHORT).show();
                            // On success the activity closes and the menu starts, so nothing after
                            // this point should rely on the form.
                            finish();
                            startActivity(new Intent(context,MenuActivity.class));

                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        // isShowing is checked before dismiss so that the several exit paths can
                        // each try to dismiss safely.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    // On an HTTP error status the server's "message" is shown and the form stays
                    // open for correction.
                    try(ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jo = new JSONObject(responseBody.string());
                            Toast.makeText(context, jo.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            // Network or conversion failure without any HTTP response. The form stays open.
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context,"Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same flow as postInvoice, but it sends to the update endpoint. Here the payload carries the
     * non-empty `kodeInvoicePenjualan`.
     */
    public void updateInvoice(){
        progressDialog.show();
        postInvoicePenjualan = setPostInvoicePenjualan();

        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        // The success, error and failure handling matches postInvoice, including the return to
        // MenuActivity.
        apiService.updateInvoicePenjualan(postInvoicePenjualan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try(ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jo = new JSONObject(responseBody.string());
                            Toast.makeText(context,jo.getString("data"), Toast.LENGTH_SHORT).show();
                            finish();
                            startActivity(new Intent(context,MenuActivity.class));

                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    try(ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jo = new JSONObject(responseBody.string());
                            Toast.makeText(context, jo.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context,"Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // get aturan pembayaran where

    public void getAturanPembayaranWhere(String kodeAturanPembayaran){
        // Cleared before the request, so a failed call leaves the list empty and later lookups
        // return null.
        aturanPembayaranList.clear();
        // This progress dialog is the same one used for saving, so whichever request finishes
        // first dismisses it for both.
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        // The code argument is the method parameter, while the lookup after parsing uses the
        // `aturanPembayaran` field. In onCreate both hold the same extra.
        apiService.getAturanPembayaranWhere(kodeAturanPembayaran).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try(ResponseBody responseBody = response.body()){
                        if(responseBody != null){
                            JSONObject jo = new JSONObject(responseBody.string());
                            // The response must be an object whose "data" key holds an array of
                            // rule records, or the whole result is logged and dropped.
                            JSONArray ja = jo.getJSONArray("data");
                            for (int i=0;i<ja.length();i++){
                                aturanPembayaranList.add(AturanPembayaranModel.fromJSON(ja.getJSONObject(i)));
                            }

                            // Overwrites the four term fields with the last fetched record, after
                            // setPembayaran and getExtra have already written them.
                            setAturanPembayaran();

                            // A missing or unmatched code leaves the picker text and tag
                            // unchanged.
                            AturanPembayaranModel aturanPembayaranModel = getAturanPembayaran(aturanPembayaran);

                            if(aturanPembayaranModel != null){
                                // The description goes to the visible text and the code goes to
                                // the tag, which is what the save payload reads.
                                spAturanPembayaran.setText(aturanPembayaranModel.getKeterangan());
                                spAturanPembayaran.setTag(aturanPembayaranModel.getKode_aturan_pembayaran());
                            }
                        }

                    }catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else{
                    try (ResponseBody errorBody = response.errorBody()){
                        if(errorBody != null){
                            JSONObject jo = new JSONObject(errorBody.string());
                            Toast.makeText(context,jo.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context,"Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // api get

    public void getAturanPembayaran(int page,String cari){
        // The search text is passed twice. The `page` parameter here shadows the field of the same
        // name.
        ApiData.getAturanPembayaran(page,cari,cari,context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                // Page 1 replaces the list and later pages append to it. A failed fetch leaves the
                // list as it was and shows the message.
                if(page == 1){
                    aturanPembayaranData.clear();
                }
                aturanPembayaranData.addAll(data);

                // The adapter is absent until the dialog has been opened once. Notifying it
                // redraws whatever list it currently shows.
                if(adapterAturanPembayaran != null){
                    adapterAturanPembayaran.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
