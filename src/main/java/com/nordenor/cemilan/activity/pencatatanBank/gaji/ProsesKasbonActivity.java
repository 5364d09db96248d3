/*
 * Form for adding or editing a kasbon record: it collects a pegawai, a date, a nominal amount and
 * a keterangan note, then sends them to the API through one of two calls. id_kasbon decides
 * whether the save button creates or edits. It stays empty unless getIntentExtra finds a
 * KasbonModel under the "data" extra. The pegawai is chosen in a dialog whose list getPegawai
 * fills page by page into the shared pegawaiList. The page and searchPegawai fields keep the
 * paging and filter state across scroll, search and dismiss events. A successful save returns
 * RESULT_OK and finishes the activity.
 */
package com.nordenor.cemilan.activity.pencatatanBank.gaji;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pencatatanBank.KasbonModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.LocalDate;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProsesKasbonActivity extends AppCompatActivity {
    Context context = this;
    EditText etPegawai, etNominal, etKeterangan, etTanggal;
    Button btn_simpan;
    MaterialToolbar toolbar;

    ProgressDialog progressDialog;
    /**
     * Today's date, read once when the activity is created. getMonthValue is 1-based, and these
     * three values are where the date picker always opens.
     */
    LocalDate calendar = LocalDate.now();
    final int year = calendar.getYear();
    final int month = calendar.getMonthValue();
    final int day = calendar.getDayOfMonth();
    KasbonModel kasbon;

    SpinnerApiAdapter pegawaiAdapter;
    /**
     * Empty means create mode. getIntentExtra sets it to the record's code, which makes the save
     * button call editKasbon instead of tambahKasbon.
     */
    String id_kasbon = "";

    /**
     * Last pegawai page requested. The scroll listener increments it, and a new search or a dialog
     * dismissal resets it to 1.
     */
    int page = 1;
    /**
     * Search term kept so that pages loaded by scrolling use the same filter as page 1.
     */
    String searchPegawai = "";
    /**
     * Backing list shared by every SpinnerApiAdapter built here. getPegawai clears it for page 1
     * and appends to it for later pages.
     */
    ArrayList<SpinnerApiModel> pegawaiList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proses_kasbon);

        this.etPegawai= findViewById(R.id.pegawai);
        this.etTanggal = findViewById(R.id.tanggal);
        this.etNominal= findViewById(R.id.nominal);
        this.etKeterangan = findViewById(R.id.keterangan);
        this.btn_simpan = findViewById(R.id.simpan);
        this.toolbar = findViewById(R.id.toolbar_tambah_kasbon);

        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage("Mohon Tunggu !");

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Only tanggal, nominal and pegawai are checked, so keterangan may be left empty. When
        // Fungsi.validasi returns true, a toast is shown and no request is sent.
        btn_simpan.setOnClickListener(view -> {
           if (Fungsi.validasi(
                   Fungsi.etGetString(this.etTanggal),
                   Fungsi.etGetString(this.etNominal),
                   Fungsi.etGetString(this.etPegawai)
           )){
               Toast.makeText(context, "Tolong Lengkapi Semua Data", Toast.LENGTH_SHORT).show();
           }else {
               if (id_kasbon.isEmpty()){
                   tambahKasbon();
               }else {
                    editKasbon();
               }
           }
        });

        setTanggal();
        // Page 1 is fetched before any dialog exists. Its result still lands in pegawaiList, and
        // the adapter notification is skipped while pegawaiAdapter is null.
        getPegawai(1, "");
        getIntentExtra();
    }

    /**
     * Switches the form to edit mode when the launching intent carries a KasbonModel under "data".
     * The pegawai code goes into etPegawai's tag, which the save methods later read as
     * kodePegawai, and the date is shown through GetTime.getFormatIndo. Without the extra, or with
     * a null parcel, nothing changes and saving creates a record.
     */
    public void getIntentExtra(){
        if (getIntent().hasExtra("data")) {
            kasbon = getIntent().getParcelableExtra("data");
            if (kasbon != null) {
                id_kasbon = kasbon.getKode_kasbon();
                etPegawai.setTag(kasbon.getKode_pegawai());
                etPegawai.setText(kasbon.getNama_pegawai());
                etTanggal.setText(GetTime.getFormatIndo(kasbon.getTanggal()));
                etNominal.setText(kasbon.getNominal());
                etKeterangan.setText(kasbon.getKeterangan());
            }
        }

    }

    /**
     * Builds a fresh adapter over the shared pegawaiList and adds a scroll listener that loads
     * further pages. The new adapter replaces the field's earlier one, so getPegawai notifies only
     * the list built most recently.
     */
    public void setPegawaiAdapter(RecyclerView recyclerView){
        pegawaiAdapter = new SpinnerApiAdapter(context, null, pegawaiList, "pegawai");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context,  RecyclerView.VERTICAL, false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pegawaiAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list is scrolled past its end
                if(dy > 0 && (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight()) <= 0) {
                    // For example, reaching the end of page 1 sets page to 2, and getPegawai
                    // appends that page because it is above 1.
                    page++;
                    getPegawai(page, searchPegawai);
                }
            }
        });
    }

    /**
     * Opens the pegawai picker with a newly inflated RecyclerView and SearchView on each call.
     * setPegawaiAdapter must run before setSetPegawaiText and setDialog, because those are called
     * on the adapter it creates.
     */
    public void setSpinnerPegawai(){

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // Dismissing clears the filter and reloads the unfiltered page 1, so the next opening
        // starts from the full list.
        builder.setOnDismissListener(dialogInterface -> {
            page = 1;
            searchPegawai = "";
            getPegawai(page, "");
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView pegawaiView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setPegawaiAdapter(pegawaiView);
        pegawaiAdapter.setSetPegawaiText(etPegawai);
        pegawaiAdapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String search = "";
                if (!s.isEmpty()) {
                    search = s;
                }

                // Every keystroke, including clearing the box, reloads page 1 and so replaces the
                // list instead of appending. The page counter used by scrolling is reset and the
                // term is kept so later pages stay filtered.
                page = 1;
                searchPegawai = search;
                getPegawai(1, search);
                return false;
            }
        });
    }

    public void setTanggal(){
        // Opens the picker on ACTION_UP and returns true to consume that touch. Other events
        // return false.
        etTanggal.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                // DatePickerDialog months are zero-based
                new DatePickerDialog(context, (datePicker, year, month, day) -> {
                    // Pads each part to two digits in day-month-year order. For example, day 5
                    // with zero-based month 2 gives "05-03-" followed by the year.
                    NumberFormat format = new DecimalFormat("00");
                    String tanggal = format.format(day) + "-" + format.format(month + 1) + "-" + format.format(year);
                    etTanggal.setText(tanggal);
                }, year, month - 1, day).show();
                return true;
            }
            return false;
        });

        etPegawai.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerPegawai();
                return true;
            }
            return false;
        });
    }

    /**
     * Sends the form to apiService.editKasbon with id_kasbon as the record key. The progress
     * dialog shown first is dismissed on every callback path. On success the JSON body's "data"
     * string is toasted and the activity finishes; an error body's "message" is toasted and the
     * form stays open.
     */
    public void editKasbon(){
      progressDialog.show();
        String tanggal = etTanggal.getText().toString();
        // Strip currency prefix and separators from the amount
        String nominal = etNominal.getText().toString().replaceAll("[Rp,. ]", "");
        String keterangan = etKeterangan.getText().toString();
        // The pegawai code comes from the field's tag, not its visible text, which shows the name.
        String kodePegawai = etPegawai.getTag().toString();

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> req = apiService.editKasbon(id_kasbon, kodePegawai, tanggal, nominal, keterangan);

        req.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               if (response.isSuccessful()){
                   try (ResponseBody res = response.body()) {
                       // A successful response with no body leaves the activity open, and only the
                       // finally block runs.
                       if (res != null){
                           JSONObject object = new JSONObject(res.string());
                           Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                           // Tells the caller a record changed before this screen closes.
                           setResult(RESULT_OK, new Intent());
                           finish();
                       }
                   }catch (Exception e){
                       Fungsi.log(e);
                   }finally {
                       if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                       }
                   }
               }else {
                   // On a non-2xx status the error body is expected to be JSON with a "message"
                   // field. Parse errors are only logged.
                   try (ResponseBody res = response.errorBody()){
                       if (res != null){
                           JSONObject object = new JSONObject(res.string());
                           Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                           }
                   }catch (Exception e){
                       Fungsi.log(e);
                   }finally {
                       if (progressDialog.isShowing()){
                           progressDialog.dismiss();
                       }
                   }
               }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as no connection, never reach onResponse, so the dialog
                // is closed here as well.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Follows the same flow as editKasbon but calls apiService.tambahKasbon without a record key.
     * It is used while id_kasbon is empty.
     */
    public void tambahKasbon(){
       progressDialog.show();
        String tanggal = etTanggal.getText().toString();
        // Strip currency prefix and separators from the amount
        String nominal = etNominal.getText().toString().replaceAll("[Rp,. ]", "");
        String keterangan = etKeterangan.getText().toString();
        String kodePegawai = etPegawai.getTag().toString();

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> req = apiService.tambahKasbon(kodePegawai, tanggal, nominal, keterangan);

        req.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               if (response.isSuccessful()){
                   try (ResponseBody res = response.body()) {
                       if (res != null){
                           JSONObject object = new JSONObject(res.string());
                           Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                           setResult(RESULT_OK, new Intent());
                           finish();
                       }
                   }catch (Exception e){
                       Fungsi.log(e);
                   }finally {
                       if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                       }
                   }
               }else {
                   try (ResponseBody res = response.errorBody()){
                       if (res != null){
                           JSONObject object = new JSONObject(res.string());
                           Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                           }
                   }catch (Exception e){
                       Fungsi.log(e);
                   }finally {
                       if (progressDialog.isShowing()){
                           progressDialog.dismiss();
                       }
                   }
               }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page of pegawai through ApiData, filtered by search. The page parameter shadows
     * the field, so the clear-or-append choice uses the page that was requested. Page 1 replaces
     * pegawaiList, and any later page is appended.
     */
    public void getPegawai(int page, String search){
        ApiData.getPegawai(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> response) {
                if (page == 1){
                    pegawaiList.clear();
                }
                pegawaiList.addAll(response);

                // The adapter is null until the picker has been opened once. The list is still
                // updated, so the dialog shows it when it is created.
                if (pegawaiAdapter != null) pegawaiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {

                // On failure only the message is shown, and pegawaiList keeps its previous
                // contents.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
