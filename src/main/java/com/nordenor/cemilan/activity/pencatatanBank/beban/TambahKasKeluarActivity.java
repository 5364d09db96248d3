/*
 * Runs a form screen for adding or editing an outgoing cash entry made of a reference code, date,
 * description, amount, account and department. If the launching intent carries a "data" record,
 * fungsiSetText fills the form and sets id_kas, so the save button calls editKasKeluar instead of
 * fungsiTambahKasKeluar. The account and department fields open dialogs with searchable, paged
 * lists. Those lists are loaded through ApiData into akunList and departemenList, which the dialog
 * adapters read. Saving sends the field texts, plus the codes held in the two fields' tags,
 * through Retrofit with the stored JWT. On success it returns RESULT_OK and closes the screen.
 */
package com.nordenor.cemilan.activity.pencatatanBank.beban;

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

public class TambahKasKeluarActivity extends AppCompatActivity {

    Context context = this;

    MaterialToolbar toolbar;

    EditText etIdReferensi ;
    EditText etTanggal;
    EditText etKeterangan;
    EditText etNominal;
    EditText etAkun;
    EditText etDepartemen;

    Button btn_simpan;

    /**
     * Record passed in by the caller when editing; it stays null when the screen is opened to add
     * a new entry.
     */
    KasModel data;

    /**
     * Both lists are handed to the adapters, so the fetch callbacks only need to clear or append
     * here and then notify the adapter for an open dialog to update.
     */
    ArrayList<SpinnerApiModel> akunList = new ArrayList<>();
    ArrayList<SpinnerApiModel> departemenList = new ArrayList<>();

    /**
     * Stays null until the account dialog is first opened; getAkunKas checks this before
     * notifying.
     */
    SpinnerApiAdapter akunAdapter;

    SpinnerApiAdapter departemenAdapter;

    /**
     * One page counter shared by the account and department lists. Searching or dismissing either
     * dialog resets it to 1.
     */
    int page = 1;

    /**
     * Current search terms, kept so that scroll-triggered page loads fetch more results for the
     * same filter.
     */
    String queryAkun = "";
    String queryDepartemen = "";

    /**
     * Date at activity creation, used as the date picker's starting selection. getMonthValue is
     * 1-based (1 to 12), hence the minus one when the picker is built.
     */
    LocalDate calendar = LocalDate.now();
    int day = calendar.getDayOfMonth();
    int month = calendar.getMonthValue();
    int year = calendar.getYear();

    /**
     * Null means add mode. A non-null value is the key of the record being edited and selects
     * editKasKeluar on save.
     */
    String id_kas;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_kas_keluar);

        etIdReferensi = findViewById(R.id.id_referensi);
        etTanggal = findViewById(R.id.tanggal);
        etKeterangan = findViewById(R.id.keterangan);
        etNominal = findViewById(R.id.nominal);
        etAkun = findViewById(R.id.akun);
        etDepartemen = findViewById(R.id.departemen);

        btn_simpan = findViewById(R.id.simpan);
        toolbar = findViewById(R.id.toolbar_kas_keluar);

        // Shown while a save request runs. Every response and failure path dismisses it.
        progressDialog = new ProgressDialog(context, 0);
        progressDialog.setMessage("Mohon Tunggu !");

        btn_simpan.setOnClickListener(view -> {
            // validate returns true when a field is empty, so true here means the form is
            // incomplete and nothing is sent.
            if (validate()){
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
            }else {
                if (id_kas == null){
                    fungsiTambahKasKeluar();
                }else {
                    editKasKeluar();
                }
            }
        });

        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        setOnTouchListener();

        // Prefills before the lists load. The two loads fetch page 1 with no filter so both lists
        // are already filled when a dialog is first opened.
        fungsiSetText();

        getDepartemen(1, "");
        getAkunKas(1, "");

    }

    /**
     * Copies the passed record into the form. The account and department names go into the visible
     * text and their codes into the view tags, which is where the save methods read the codes
     * from.
     */
    public void fungsiSetText(){
        if (getIntent().hasExtra("data")){
            data = getIntent().getParcelableExtra("data");
            if (data != null){
                id_kas = data.getKode_kas();
                etIdReferensi.setText(data.getReferensi());
                etTanggal.setText(GetTime.getFormatIndoDateTime(data.getTanggal()));
                etKeterangan.setText(data.getKeterangan());
                etNominal.setText(data.getNominal());
                etAkun.setTag(data.getKode_akun());
                etDepartemen.setTag(data.getKode_departemen());
                etAkun.setText(data.getNama_akun());
                etDepartemen.setText(data.getNama_departemen());
            }

        }
    }

    /**
     * Collects the text of all six fields and reports true as soon as any one is empty. For
     * example, a blank description alone makes it true.
     */
    public boolean validate() {
        return Stream.of(etTanggal.getText().toString(), etIdReferensi.getText().toString(),
                etKeterangan.getText().toString(), etNominal.getText().toString(),
                etAkun.getText().toString(), etDepartemen.getText().toString()).anyMatch(value -> value == null || value.isEmpty());
    }

    /**
     * Turns the date, account and department fields into pickers, and the reference field's
     * right-hand icon into a button.
     */
    public void setOnTouchListener(){
        etTanggal.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                // DatePickerDialog months are zero-based
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, i, i1, i2) -> {
                    NumberFormat formatter = new DecimalFormat("00");
                    // Formats as day-month-year with two digits each. For example, day 5 with
                    // month index 2 gives "05-03-" followed by the four-digit year.
                    etTanggal.setText(formatter.format(i2) + "-" + formatter.format(i1 + 1) + "-" + formatter.format(i));
                }, year, month - 1, day );
                datePickerDialog.show();
                // Consuming the touch keeps the EditText from reacting to it beyond opening the
                // picker.
                return true ;
            }
            return false;
        });

        // This listener returns false even after opening the dialog, so the EditText still
        // receives the touch itself.
        etAkun.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerAkun();
            }
            return false;
        });

        etDepartemen.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerDepartemen();
                return true;
            }
            return false;
        });

        etIdReferensi.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Counts as a press on the icon only when the touch x is within the width of the
                // right-hand compound drawable, measured back from the view's right edge.
                if (motionEvent.getRawX() >= (etIdReferensi.getRight() - etIdReferensi.getCompoundDrawables()[2].getBounds().width())) {
                    getKodeSelanjutnya();
                    return true ;
                }
            }
            return false;
        });

    }

    /**
     * A fresh adapter is built each time the dialog opens, but over the same akunList, so rows
     * already loaded appear at once. The string argument selects the adapter's account mode.
     */
    public void setRecyclerViewAkun(RecyclerView recyclerView){
        akunAdapter = new SpinnerApiAdapter(context, null, akunList, "kodeAkun");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator() );
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(akunAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the end of the list is reached
                if (dy > 0 && !recyclerView.canScrollVertically(1)){
                    // Because page is now above 1, getAkunKas appends the next results instead of
                    // replacing the list.
                    page++;
                    getAkunKas(page, queryAkun);
                }
            }
        });
    }

    public void setRecyclerViewDepartemen(RecyclerView recyclerView){
        departemenAdapter = new SpinnerApiAdapter(context, null, departemenList,"departement");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator() );
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(departemenAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load the next page once the end of the list is reached
                if (dy > 0 && !recyclerView.canScrollVertically(1)){
                    page++;
                    getDepartemen(page , queryDepartemen);
                }
            }
        });
    }

    /**
     * Both pickers inflate the same dialog layout and use its list with id kodeAkun. On dismiss
     * the paging and filter are reset and page 1 is reloaded unfiltered, so the next opening
     * starts from the full list.
     */
    public void setSpinnerAkun(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null ,false);
        builder.setView(view);
        builder.setOnDismissListener(dialogInterface -> {
            page = 1;
            queryAkun = "";
            getAkunKas(page,"");
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        // This has to run before the two adapter calls below, because it is what creates the
        // akunAdapter they configure.
        setRecyclerViewAkun(recyclerView);

        // Gives the adapter the form field and the dialog it works with for this opening.
        akunAdapter.setKodeAkunText(etAkun);
        akunAdapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                s = (s.isEmpty()) ? "" : s;

                // Each change of the search text restarts paging. Loading page 1 clears the list
                // before the filtered results are added.
                page = 1;
                queryAkun = s;
                getAkunKas(1,s);

                return false;
            }
        });
    }

    /**
     * Same flow as the account picker, but for departments. It uses departemenList,
     * queryDepartemen and the adapter's department mode.
     */
    public void setSpinnerDepartemen(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null ,false);
        builder.setView(view);
        builder.setOnDismissListener(dialogInterface -> {
            page = 1;
            queryDepartemen = "";
            getDepartemen(page,"");
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        // Must precede the adapter calls below, since it creates departemenAdapter.
        setRecyclerViewDepartemen(recyclerView);

        departemenAdapter.setDepartementText(etDepartemen);
        departemenAdapter.setDialog(alertDialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                s = (s.isEmpty()) ? "" : s;

                page = 1;
                queryDepartemen = s;
                getDepartemen(1,s);

                return false;
            }
        });
    }

    /**
     * Sends a new entry. The outcome is reported only through the asynchronous callback, which
     * closes the screen on success.
     */
    public void fungsiTambahKasKeluar(){
        progressDialog.show();

        String reference = etIdReferensi.getText().toString();
        // Only a date is picked, so the current hour from GetTime is appended after a space to
        // build the sent timestamp.
        String date = etTanggal.getText().toString()+" "+GetTime.getCurrentHour();
        String keterangan = etKeterangan.getText().toString();
        // Removes every R, p, dot, comma and space, so a display value like "Rp 1.500.000" is sent
        // as "1500000".
        String nominal = etNominal.getText().toString().replaceAll("[Rp., ]","");
        // Expects each tag to hold the code set by a picker selection or by fungsiSetText; only
        // the displayed text is checked by validate.
        String kodeAkun = etAkun.getTag().toString();
        String kodeDepartemen = etDepartemen.getTag().toString();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> responseBodyCall = service.tambahKasKeluar(reference, date, keterangan, nominal, kodeAkun, kodeDepartemen);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // On success the body's "data" string is shown as the message, and RESULT_OK tells
                // the caller that something was saved.
                if (response.isSuccessful()){
                    // try-with-resources closes the body. If it is not JSON or lacks "data", the
                    // exception is logged, and the screen stays open with no result set.
                    try(ResponseBody responseBody = response.body()){
                        if (responseBody != null){
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            String data = jsonObject.getString("data");

                            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);

                            finish();

                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        // Runs whether parsing worked or not, so the progress dialog never stays
                        // up after a response.
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }else {
                    // For an HTTP error the server's "message" field from the error body is shown
                    // and the form stays open for correction.
                    try(ResponseBody responseBody = response.errorBody()){
                        if (responseBody != null){
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            String pesan = jsonObject.getString("message");

                            Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();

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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);

                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same flow as adding, but also sends id_kas and uses the edit endpoint. Its response handling
     * matches fungsiTambahKasKeluar.
     */
    public void editKasKeluar(){
        progressDialog.show();

        String reference = etIdReferensi.getText().toString();
        // The field keeps the record's date and hour until a new date is picked, which gets the
        // current hour as when adding.
        String date = etTanggal.getText().toString();
        if (!date.contains(" ")) date += " " + GetTime.getCurrentHour();
        String keterangan = etKeterangan.getText().toString();
        // Same cleanup as when adding: "Rp 250.000" becomes "250000".
        String nominal = etNominal.getText().toString().replaceAll("[Rp., ]","");
        String kodeAkun = etAkun.getTag().toString();
        String kodeDepartemen = etDepartemen.getTag().toString();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> responseBodyCall = service.editKasKeluar(id_kas, reference, date, keterangan, nominal, kodeAkun, kodeDepartemen);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try(ResponseBody responseBody = response.body()){
                        if (responseBody != null){
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            String data = jsonObject.getString("data");

                            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);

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
                    try(ResponseBody responseBody = response.errorBody()){
                        if (responseBody != null){
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            String pesan = jsonObject.getString("message");

                            Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();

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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);

                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the next free reference code of type "kas_keluar" and writes it into the reference
     * field. On failure the returned message is shown and the field stays as it was.
     */
    public void getKodeSelanjutnya(){
        ApiData.getKodeSelanjutnya("kas_keluar", context, new ApiData.GetApiDataText() {
            @Override
            public void onSuccess(String data) {
                etIdReferensi.setText(data);
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The callback uses the page argument, captured when the call is made, not the shared field.
     * Page 1 replaces the list, and later pages are appended to it.
     */
    public void getAkunKas(int page, String query){
        ApiData.getKodeAkun(page, query, context, new ApiData.GetApiData(){

            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1){
                    akunList.clear();
                }
                akunList.addAll(data);

                // If no dialog has been opened yet there is no adapter, but the list is still
                // filled for when one is created.
                if (akunAdapter != null){
                    akunAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same paging rule as getAkunKas, applied to departemenList and departemenAdapter.
     */
    public void getDepartemen(int page, String query){
        ApiData.getDepartement(page, query, context, new ApiData.GetApiData(){

            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                // Clearing only on page 1 lets a new search or a dismiss reset drop old rows,
                // while scroll loads keep them.
                if (page == 1){
                    departemenList.clear();
                }
                departemenList.addAll(data);

                if (departemenAdapter != null){
                    departemenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String pesan) {
                Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
