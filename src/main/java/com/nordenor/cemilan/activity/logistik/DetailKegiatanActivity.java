/*
 * Android screen that creates a logistics activity record or edits an existing one, then sends it
 * to the server through Retrofit. setData prefills the form from an intent extra, and the record
 * code it copies decides whether simpanKegiatan updates or creates. The activity type comes from a
 * spinner, the position from radio buttons, and the date from a date picker. The destination comes
 * from a dialog holding a searchable, paged list, which getTujuan fills through ApiData.
 * tujuanList, page and keyCari are shared by the dialog's search box, the scroll listener and the
 * fetch callback, so each new search restarts at page 1.
 */
package com.nordenor.cemilan.activity.logistik;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.nordenor.cemilan.model.logistik.LogistikKegiatan;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailKegiatanActivity extends AppCompatActivity {
    MaterialToolbar toolbar;
    Spinner spJenisKegiatan;
    EditText spTujuan;
    RadioGroup radioGroup;
    RadioButton rbDriver, rbHelper;
    EditText etTanggal;
    Button btnSimpan;

    ProgressDialog loading;
    Context context = this;

    /**
     * Labels for the activity type spinner, filled once in onCreate from Fungsi.listKegiatan.
     */
    ArrayList<String> keyKegiatan = new ArrayList<>();
    ArrayList<String> keyTujuan = new ArrayList<>();
    LogistikKegiatan data;
    /**
     * Current form values, kept in sync by the listeners; kode_kegiatan is non-null only for a
     * record passed in through the intent, which makes saving an update.
     */
    String kegiatan, tujuan, posisi, kode_kegiatan;

    /**
     * Today's date, read once when the activity is constructed, is the date the picker opens on
     * every time.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    // Filter Tujuan di dialog
    ArrayList<SpinnerApiModel> tujuanList = new ArrayList<>();
    SpinnerApiAdapter tujuanAdapter;
    int jum = 0;
    /**
     * page is the last destination page requested and keyCari the active search text, so scroll
     * paging keeps the same filter.
     */
    int page = 1;
    String keyCari = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kegiatan);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spJenisKegiatan = findViewById(R.id.jenisKegiatan);
        spTujuan  = findViewById(R.id.tujuan);
        radioGroup = findViewById(R.id.radioGroup);
        rbDriver = findViewById(R.id.driver);
        rbHelper = findViewById(R.id.helper);
        etTanggal = findViewById(R.id.tanggal);
        btnSimpan = findViewById(R.id.simpan);

        keyKegiatan.addAll(Fungsi.listKegiatan());
        keyTujuan.addAll(Fungsi.listTujuan());

        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        // posisi takes the checked button's label text, so that label is the value sent on save.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = findViewById(checkedId);
            if (rb != null) {
                posisi = rb.getText().toString();
            }
        });
        // Returning true on ACTION_UP consumes the touch, so the destination field acts as a
        // button that opens the picker dialog.
        spTujuan.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerTujuan(spTujuan);
                return true;
            }
            return false;
        });

        btnSimpan.setOnClickListener(v -> simpanKegiatan());
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // setData must run before spinnerKegiatan so that kegiatan already holds the stored type
        // when its spinner position is looked up; getTujuan(1, null) preloads the first
        // destination page before any dialog or adapter exists.
        setData();
        spinnerKegiatan();
        getTujuan(1, null);
        setDatePickerDialogFilter();
    }
    public void setData(){
        if (getIntent().hasExtra("data")){
            data =  getIntent().getParcelableExtra("data");
            if (data != null){
                kode_kegiatan = data.getKode_kegiatan();
                // Only the exact lowercase strings "driver" and "helper" check a button, but
                // posisi is copied from the record whatever its value.
                if ("driver".equals(data.getPosisi())){
                    rbDriver.setChecked(true);
                }
                if ("helper".equals(data.getPosisi())){
                    rbHelper.setChecked(true);
                }
                kegiatan = data.getKegiatan();
                posisi = data.getPosisi();
                tujuan = data.getTujuan();
                spTujuan.setText(tujuan);
                // The tag holds the destination value that simpanKegiatan sends; the text is only
                // what the user sees.
                spTujuan.setTag(tujuan);
                etTanggal.setText(GetTime.getFormatIndo(data.getTanggal()));
            }
        }
    }
    public void spinnerKegiatan() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyKegiatan);
        // ArrayAdapter.getPosition returns -1 when kegiatan is null or not in the list, as for a
        // new record.
        int posisiKegiatan = adapter.getPosition(kegiatan);
        spJenisKegiatan.setAdapter(adapter);
        spJenisKegiatan.setSelection(posisiKegiatan);
        spJenisKegiatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                kegiatan = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    public void setDatePickerDialogFilter(){
        etTanggal.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                DatePickerDialog dialog = new DatePickerDialog(context, (view, yr, monthOfYear, dayOfMonth) -> {
                    NumberFormat f = new DecimalFormat("00");
                    // monthOfYear is zero-based, hence the +1. For example, day 5 and month index
                    // 2 give "05-03-" followed by the year, and this dd-MM-yyyy text is sent as-is
                    // on save.
                    etTanggal.setText(f.format(dayOfMonth) + "-" + f.format((monthOfYear + 1)) + "-" + f.format(yr));
                }, year, month, day);
                dialog.show();

                return true;
            }
            return false;
        });
    }

    /**
     * Each tap inflates a fresh dialog and adapter, but both read the shared tujuanList, so rows
     * already loaded are shown again right away.
     */
    public void setSpinnerTujuan(EditText etTujuan) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(dialogView);

        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView recyclerView = dialogView.findViewById(R.id.kodeAkun);
        SearchView search = dialogView.findViewById(R.id.search);

        setTujuan(recyclerView);

        tujuanAdapter.setTujuanText(etTujuan);
        tujuanAdapter.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String cari) {
                cari = cari.isEmpty() ? "" : cari;

                // A new query resets paging; the page-1 fetch clears the list in its callback
                // before the filtered results are added.
                keyCari = cari;
                page = 1;
                getTujuan(1, cari);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
    }
    public void setTujuan(RecyclerView rv) {
        // The adapter wraps the shared tujuanList itself, so getTujuan only needs
        // notifyDataSetChanged to refresh whichever dialog is open.
        tujuanAdapter = new SpinnerApiAdapter(context, null, tujuanList, "tujuan");

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(tujuanAdapter);

        // Load the next page once the list is scrolled to its end
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Distance left to scroll: total content height minus offset minus visible height.
                // For example, 2000 - 1200 - 800 = 0, so zero or less means the end has been
                // reached and the next page is requested.
                int scroll = (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset()) - recyclerView.getHeight();
                if (scroll <= 0) {
                    // The field is advanced before the request so later scroll events ask for the
                    // following page.
                    page++;

                    getTujuan(page, keyCari);
                }

            }
        });
    }
    /**
     * The page parameter shadows the field. Page 1 replaces the list contents and any later page
     * appends to them.
     */
    public void getTujuan(final int page, String key) {
        ApiData.getTujuan(page, key, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> result) {
                if (page == 1) {
                    tujuanList.clear();
                }

                tujuanList.addAll(result);

                // The adapter is null for the preload started in onCreate, since no dialog has
                // created one yet; only the list is filled then.
                if (tujuanAdapter != null) {
                    tujuanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                // On failure the list is left unchanged and only the message is shown.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void simpanKegiatan() {
        String tanggal = etTanggal.getText().toString();

        // A null tag means no destination was ever set, from either the intent record or the
        // dialog.
        if (spTujuan.getTag() == null) {
            Toast.makeText(context, "Pilih tujuan terlebih dahulu", Toast.LENGTH_SHORT).show();
            return;
        }

        Call<ResponseBody> call;
        // Each save builds a service carrying the JWT token that Fungsi reads for this context.
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // An update keeps the stored record's status; a new record is always sent with status "0".
        if(kode_kegiatan != null){
            call = service.updateLogistikKegiatan(kode_kegiatan, kegiatan, posisi, spTujuan.getTag().toString(), tanggal, data.getStatus());
        }else{
            call = service.postLogistikKegiatan(kegiatan,posisi, spTujuan.getTag().toString(), tanggal, "0");
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // try-with-resources closes the body after its single read through string().
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // The server's confirmation text comes from the "data" field.
                            // RESULT_OK then tells the calling screen that something was saved,
                            // and finish closes the form.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        // If the body is not JSON or lacks "data", the error is only printed and
                        // the form stays open for another try.
                        e.printStackTrace();
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // A rejected request shows the "message" field from the error body.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // A network failure leaves the form filled in so the user can retry the save.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
