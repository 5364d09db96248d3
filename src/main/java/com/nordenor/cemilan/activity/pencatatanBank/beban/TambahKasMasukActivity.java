/*
 * Screen for recording or editing an incoming-cash entry. onCreate binds the form, preloads the
 * first page of the account and department pick lists, installs touch handlers, and fills the form
 * from a "data" intent record when one is present. Account and department are picked in a
 * searchable, paged dialog whose adapter shares akunList or departemenList with the fetch
 * callbacks. Both dialogs share one page counter and one keyword field, and dismissing either
 * dialog resets them. Saving first checks that no field is empty, then posts the values through
 * ApiService with the stored JWT; on success it returns RESULT_OK and finishes.
 */
package com.nordenor.cemilan.activity.pencatatanBank.beban;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pencatatanBank.KasModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.LocalDate;
import java.util.stream.Stream;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TambahKasMasukActivity extends AppCompatActivity {
    /**
     * The account and department fields show names as text and keep the server codes in their view
     * tags; saving sends the tags.
     */
    EditText etIdReferensi,etTanggal,etKeterangan,etNominal,etAkun,etDepartemen;
    Button btnTambah;
    MaterialToolbar toolbar;
    ProgressDialog progressDialog;
    Context context = this;
    /**
     * Record being edited, read from the intent in setTextUpdate; null means the save button adds
     * a new entry instead of editing.
     */
    KasModel data;
    ArrayList<SpinnerApiModel> akunList = new ArrayList<>();
    SpinnerApiAdapter akunAdapter;
    ArrayList<SpinnerApiModel> departemenList = new ArrayList<>();
    SpinnerApiAdapter departemenAdapter;
    /**
     * Code of the record being edited, passed first to editKasMasuk; stays empty when adding.
     */
    String id_kas="";
    /**
     * Last requested page of whichever pick list is open; one counter serves both dialogs, so each
     * dismissal and each search change set it back to 1.
     */
    int page = 1;
    /**
     * Search keyword typed in the open dialog, kept so later pages stay filtered; dismissing either
     * dialog clears it.
     */
    String keyword = "";

    /**
     * Today's date, taken when the activity object is built, seeds the date picker; month is
     * 1-based here, so the picker call subtracts one.
     */
    LocalDate calendar = LocalDate.now();
    int day = calendar.getDayOfMonth();
    int month = calendar.getMonthValue();
    int year = calendar.getYear();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_kas_masuk);

        etIdReferensi = findViewById(R.id.id_referensi);
        etTanggal = findViewById(R.id.tanggal);
        etKeterangan = findViewById(R.id.keterangan);
        etNominal = findViewById(R.id.nominal);
        etAkun = findViewById(R.id.akun);
        etDepartemen = findViewById(R.id.departemen);
        btnTambah = findViewById(R.id.simpan);
        toolbar =findViewById(R.id.toolbar_tambah_kas_masuk);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");
        //action
        btnTambah.setOnClickListener(v ->{
            // validate returns true when something is missing, so the true branch is the error
            // path.
            if(validate()){
                Toast.makeText(context, "Tolong Isi Semua Data ", Toast.LENGTH_SHORT).show();
            }else{
                if(data == null){
                    //tambah
                    tambahKasMasuk();
                }else{
                    //edit
                    editKasMasuk();
                }
            }
        });

        toolbar.setNavigationOnClickListener(v ->{
            getOnBackPressedDispatcher().onBackPressed();
        });

        // First pages are fetched before any dialog exists, so the lists are already filled when a
        // dialog first opens; the callbacks notify an adapter only once one has been created.
        getAkunKas(1,"");
        getDepartemen(1,"");

        //set onTouch Listener
        setOnTouchListener();
        // Sets data from the intent, which decides whether a save click adds or edits.
        setTextUpdate();
    }
    /**
     * Returns true, meaning invalid, as soon as any of the six fields has empty text; only the
     * visible text of the account and department fields is checked, not their tags.
     */
    public boolean validate(){
        return Stream.of(etTanggal.getText().toString(),etIdReferensi.getText().toString(),etKeterangan.getText().toString(),etNominal.getText().toString(),etAkun.getText().toString(),etDepartemen.getText().toString()).anyMatch(s -> (s == null || s.isEmpty()));
    }
    public void setTextUpdate(){
        // Without a "data" extra the form stays empty and data stays null, so the screen acts as
        // an add form.
        if (getIntent().hasExtra("data")){
            data = getIntent().getParcelableExtra("data");
            if(data != null){
                id_kas = data.getKode_kas();
                etIdReferensi.setText(data.getReferensi());
                etTanggal.setText(GetTime.getFormatIndoDateTime(data.getTanggal()));
                etKeterangan.setText(data.getKeterangan());
                etNominal.setText(data.getNominal());
                // Codes go into the tags and names into the text, matching how the save methods
                // read them back.
                etAkun.setTag(data.getKode_akun());
                etDepartemen.setTag(data.getKode_departemen());

                etAkun.setText(data.getNama_akun());
                etDepartemen.setText(data.getNama_departemen());
            }
        }
    }
    public void setOnTouchListener(){
        //action
        etTanggal.setOnTouchListener(((view, motionEvent) -> {
            // Only ACTION_UP opens the picker, and returning true consumes the gesture, so one tap
            // opens one dialog.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                // DatePickerDialog uses 0-based months
                new DatePickerDialog(context, (datePicker, yearl, monthl, dayl) -> {
                    NumberFormat f = new DecimalFormat("00");
                    // Picker values arrive with a 0-based month, so one is added back; with the
                    // "00" pattern a picked day 5 and month index 2 give "05-03-" followed by the
                    // four-digit year.
                    String tanggal_kirim = f.format(dayl)+"-"+f.format(monthl + 1)+"-"+f.format(yearl);
                    etTanggal.setText(tanggal_kirim);
                },year,month - 1,day ).show();
                return true;
            }
            return false;
        }));
        //spinner akun
        etAkun.setOnTouchListener((v, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerAkun();
            }
            return false;
        });

        //spinner departemen
        etDepartemen.setOnTouchListener((v, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerDepartemen();
                return true;
            }
            return false;
        });

        etIdReferensi.setOnTouchListener((v,motionEvent)->{
            // The touch counts only when its raw x lies within the width of the right-hand
            // compound drawable, measured back from the field's right edge; taps elsewhere edit
            // the text normally.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getRawX() >= (etIdReferensi.getRight() - etIdReferensi.getCompoundDrawables()[2].getBounds().width())){
                //generate auto id
                getKodeSelanjutnya();
                return true;
            }
            return false;
        });



    }
    /**
     * Builds a fresh adapter over the shared akunList each time the dialog opens, so items already
     * loaded appear immediately and later fetches reach it through notifyDataSetChanged.
     */
    public void setRecyclerViewAkun(RecyclerView kodeAkun){
        //recyle
        akunAdapter = new SpinnerApiAdapter(context,null,akunList,"kodeAkun");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        kodeAkun.setItemAnimator(new DefaultItemAnimator());
        kodeAkun.setLayoutManager(layoutManager);
        kodeAkun.setAdapter(akunAdapter);
        kodeAkun.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page when a downward scroll reaches the end of the list. Every
                // qualifying scroll event sends another request.
                if (dy > 0 && !recyclerView.canScrollVertically(1)){
                    page++;
                    getAkunKas(page,keyword);
                }
            }
        });

    }
    /**
     * Same paging scheme as the account list, backed by departemenList and the same page counter;
     * a page fetch appends because getDepartemen clears the list only for page 1.
     */
    public void setRecyclerViewDepartemen(RecyclerView kodeDepartement){
        //recylerview departemen
        departemenAdapter = new SpinnerApiAdapter(context,null,departemenList,"departement");
        LinearLayoutManager dayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        kodeDepartement.setItemAnimator(new DefaultItemAnimator());
        kodeDepartement.setLayoutManager(dayoutManager);
        kodeDepartement.setAdapter(departemenAdapter);
        kodeDepartement.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: after a search the counter is 1, so the first scroll to the bottom asks
                // for page 2 with the same keyword.
                if (dy > 0 && !recyclerView.canScrollVertically(1)){
                    page++;
                    getDepartemen(page,keyword);
                }
            }
        });
    }
    /**
     * Builds and shows the account picker, then wires its list and search box; the adapter is
     * given etAkun and the dialog object.
     */
    public void setSpinnerAkun(){
        //dialog
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian,null,false);
        alertDialog.setView(view);
        // Any dismissal restores page 1 and reloads an unfiltered first page, so the next opening
        // of either dialog starts from the full list.
        alertDialog.setOnDismissListener((dialog)->{
            page = 1;
            keyword = "";
            getAkunKas(1,"");
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();

        RecyclerView kodeAkun = view.findViewById(R.id.kodeAkun);
        SearchView cari = view.findViewById(R.id.search);
        setRecyclerViewAkun(kodeAkun);
        // Must follow setRecyclerViewAkun, which creates akunAdapter; before the first opening the
        // field is still null.
        akunAdapter.setKodeAkunText(etAkun);
        akunAdapter.setDialog(alertDialog1);

        cari.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change restarts from page 1, and getAkunKas clears the list for page
                // 1, so results replace rather than append. Returning false keeps the SearchView's
                // default handling.
                page = 1;
                keyword = newText.isEmpty() ? "" : newText;
                getAkunKas(1,keyword);
                return false;
            }
        });
    }
    /**
     * Department twin of setSpinnerAkun, reusing the same dialog layout and its kodeAkun list
     * view, with departemenAdapter and etDepartemen in place of the account ones.
     */
    public void setSpinnerDepartemen(){
        //dialog
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian,null,false);
        alertDialog.setView(view);
        alertDialog.setOnDismissListener((dialog)->{
            page = 1;
            keyword = "";
            getDepartemen(1,"");
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();

        RecyclerView kodeAkun = view.findViewById(R.id.kodeAkun);
        SearchView cari = view.findViewById(R.id.search);
        setRecyclerViewDepartemen(kodeAkun);
        // Valid only after setRecyclerViewDepartemen, which creates departemenAdapter.
        departemenAdapter.setDepartementText(etDepartemen);
        departemenAdapter.setDialog(alertDialog1);

        cari.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 1;
                keyword = newText.isEmpty() ? "" : newText;
                getDepartemen(1,keyword);
                return false;
            }
        });
    }
    /**
     * Sends a new entry; the progress dialog shown here is dismissed on every response path,
     * including parse failures, by the finally blocks and onFailure.
     */
    public void tambahKasMasuk(){
        progressDialog.show();
        String id_referensi = etIdReferensi.getText().toString();
        // The picked date gets the current hour appended, giving the date-and-hour string the
        // server receives.
        String tanggal = etTanggal.getText().toString()+" "+ GetTime.getCurrentHour();
        String keterangan = etKeterangan.getText().toString();
        // The character class deletes each R, p, dot, comma and space, so a formatted "Rp
        // 1.500.000" is sent as "1500000".
        String nominal = etNominal.getText().toString().replaceAll("[Rp., ]","");
        // Sends the codes held in the view tags, not the names shown in the fields.
        String kodeAkun = etAkun.getTag().toString();
        String kodeDepartemen = etDepartemen.getTag().toString();

        ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context)).tambahKasMasuk(id_referensi,tanggal,keterangan,nominal,kodeAkun,kodeDepartemen).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The success body's JSON "data" string is the message shown; only a non-null body
                // leads to RESULT_OK and finishing.
                if(response.isSuccessful()){
                    try{
                        // The inner try-with-resources closes the body and logs parse errors,
                        // while the outer finally dismisses the progress dialog even if closing
                        // throws.
                        try(ResponseBody responseBody = response.body()){
                            if(responseBody != null){
                                JSONObject object = new JSONObject(responseBody.string());
                                String pesan = object.getString("data");
                                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }catch (Exception e ){
                            Fungsi.log(e);
                        }
                    }finally {
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }else{
                    // Error responses carry their text under "message" instead of "data"; a
                    // missing or unparsable body is only logged, and the screen stays open for
                    // another try.
                    try(ResponseBody responseBody = response.errorBody()){
                        if(responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            String message = object.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e ){
                        Fungsi.log(e);
                    }finally {
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends the edited record, identified by id_kas, with the same field handling and response
     * flow as tambahKasMasuk.
     */
    public void editKasMasuk(){
        progressDialog.show();
        String id_referensi = etIdReferensi.getText().toString();
        // The field keeps the record's date and hour until a new date is picked, which gets the
        // current hour as when adding.
        String tanggal = etTanggal.getText().toString();
        if (!tanggal.contains(" ")) tanggal += " " + GetTime.getCurrentHour();
        String keterangan = etKeterangan.getText().toString();
        String nominal = etNominal.getText().toString().replaceAll("[Rp., ]","");
        String kodeAkun = etAkun.getTag().toString();
        String kodeDepartemen = etDepartemen.getTag().toString();

        ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context)).editKasMasuk(id_kas,id_referensi,tanggal,keterangan,nominal,kodeAkun,kodeDepartemen).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try{
                        try(ResponseBody responseBody = response.body()){
                            if(responseBody != null){
                                JSONObject object = new JSONObject(responseBody.string());
                                String pesan = object.getString("data");
                                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }catch (Exception e ){
                            Fungsi.log(e);
                        }
                    }finally {
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }else{
                    try(ResponseBody responseBody = response.errorBody()){
                        if(responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            String message = object.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e ){
                        Fungsi.log(e);
                    }finally {
                        if(progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks ApiData for the next code under the "kas_masuk" key and writes it into the reference
     * field, replacing what was typed; a failure only shows the message.
     */
    public void getKodeSelanjutnya(){
        ApiData.getKodeSelanjutnya("kas_masuk",context, new ApiData.GetApiDataText() {
            @Override
            public void onSuccess(@NonNull String data) {
                etIdReferensi.setText(data);
            }

            @Override
            public void onFailed(@NonNull String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The keyword parameter shadows the field of the same name; callers pass the field when
     * paging.
     */
    public void getAkunKas(int pageAwal, String keyword){
        ApiData.getKodeAkun(pageAwal,keyword,context,new ApiData.GetApiData() {
            @Override
            public void onSuccess(@NonNull ArrayList<SpinnerApiModel> data) {
                // Page 1 replaces the list and later pages append: a search fetch clears the list
                // and adds its results, and a scroll to the bottom adds page 2 after them.
                if(pageAwal == 1){
                    akunList.clear();
                }
                akunList.addAll(data);
                // The adapter is null until the first dialog opens, so early loads only fill the
                // list.
                if(akunAdapter != null){
                    akunAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(@NonNull String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Department counterpart of getAkunKas, with the same rule that page 1 replaces the list and
     * later pages append.
     */
    public void getDepartemen(int pageAwal, String keyword){
        ApiData.getDepartement(pageAwal,keyword,context,new ApiData.GetApiData() {
            @Override
            public void onSuccess(@NonNull ArrayList<SpinnerApiModel> data) {
                if(pageAwal == 1){
                    departemenList.clear();
                }
                departemenList.addAll(data);
                if(departemenAdapter != null){
                    departemenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(@NonNull String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

}
