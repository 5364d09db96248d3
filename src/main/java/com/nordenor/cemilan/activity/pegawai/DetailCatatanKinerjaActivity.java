/*
 * Runs a form for one performance record: date, a picked sasaran kegiatan and indikator kerja,
 * description, volume and status, and saves it to the server as either a new record or an update.
 * A "data" parcel in the launching intent prefills the form and switches the button from create to
 * update. Each picked item keeps its code in the EditText tag and its name in the text. The two
 * pickers list items fetched page by page through ApiData and share one page counter. skorKinerja
 * is volume divided by the indikator's target, recomputed on each volume edit and when the target
 * arrives; every request is enqueued asynchronously.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pegawai.CatatanKinerjaModel;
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

public class DetailCatatanKinerjaActivity extends AppCompatActivity {
    
    /**
     * The activity itself, used for dialogs, toasts, adapters and the JWT lookup passed to
     * ApiClient.
     */
    Context context = this;
    MaterialToolbar toolbar;
    Button btnSimpan;
    Spinner spStatus;
    EditText etTanggal, etSasaranKegiatan, etIndikatorKerja, etUraianKegiatan, etVolume;
    /**
     * Record passed in by the intent; null means the form creates a new record, non-null means it
     * updates this one.
     */
    CatatanKinerjaModel data;
    SharedPreferences shared;
    /**
     * Only target starts with a value, "0", so its parse never fails; status and skorKinerja stay
     * null until prefilled, picked or computed.
     */
    String status, skorKinerja, target = "0";
    /**
     * One counter shared by both picker lists; each picker or search resets it to 1 before paging
     * forward again.
     */
    int page = 1;
    /**
     * Search text kept so later pages requested by scrolling use the same filter as page 1.
     */
    String searchSasaranKegiatan = "";
    String searchIndikatorKerja = "";
    /**
     * Captured once when the activity is built and used only as the date picker's starting date,
     * not updated by picks.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    ProgressDialog progressDialog;
    /**
     * Backing lists for the picker adapters; page 1 results replace them, later pages are
     * appended.
     */
    ArrayList<SpinnerApiModel> sasaranKegiatanList = new ArrayList<>();
    ArrayList<SpinnerApiModel> indikatorKerjaList = new ArrayList<>();
    /**
     * Parallel lists: index i of statusValue is the label shown, index i of statusKey is the value
     * stored in status and sent.
     */
    ArrayList<String> statusValue = new ArrayList<>();
    ArrayList<String> statusKey = new ArrayList<>();
    SpinnerApiAdapter sasaranKegiatanAdapter, indikatorKerjaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_catatan_kinerja);

        toolbar = findViewById(R.id.toolbar);
        etTanggal = findViewById(R.id.tanggal);
        etSasaranKegiatan = findViewById(R.id.sasaranKegiatan);
        etIndikatorKerja = findViewById(R.id.indikatorKerja);
        etUraianKegiatan = findViewById(R.id.uraianKegiatan);
        etVolume = findViewById(R.id.volume);
        btnSimpan = findViewById(R.id.simpan);
        spStatus = findViewById(R.id.status);
        // The "profil" preferences supply kode_pegawai for both save requests, falling back to the
        // text "null" when absent.
        shared = getSharedPreferences("profil", MODE_PRIVATE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The branch follows whether setTextViewWidget found a record, so it is fixed once
        // onCreate has run.
        btnSimpan.setOnClickListener(view -> {
            if (data == null) {
                addCatatanKinerjaPegawai();
            } else {
                updateCatatanKinerjaPegawai();
            }
        });

        // setTextViewWidget runs before setSpinnerStatus so a prefilled status can select its
        // matching entry; the sasaran list is preloaded before any picker exists, so only the list
        // fills then.
        setTextViewWidget();
        getSasaranKegiatan(1, "");
        setSpinnerStatus();
        setOnTouchViewWidget();
        setDatePickerDialog();
        setTextWatcher();
    }

    public void setTextViewWidget() {
        // Reads the parcel every time it is called, overwriting the data field.
        data = getIntent().getParcelableExtra("data");
        if (data != null) {
            etTanggal.setText(data.getTanggal());
            // The tag carries the code that the save requests send; the text carries only the
            // display name.
            etSasaranKegiatan.setTag(data.getKode_sasaran_kegiatan());
            etSasaranKegiatan.setText(data.getNama_sasaran_kegiatan());
            etIndikatorKerja.setTag(data.getKode_indikator_kerja());
            etIndikatorKerja.setText(data.getNama_indikator());
            etUraianKegiatan.setText(data.getUraian_kegiatan());
            etVolume.setText(data.getVolume());
            status = data.getStatus();
            skorKinerja = data.getSkor_kinerja();
            // Needed so the stored score can be recomputed from the current volume once the
            // indikator's target is known.
            getTargetIndikatorKerja(data.getKode_indikator_kerja());
        }
    }

   public void setOnTouchViewWidget() {
        etSasaranKegiatan.setOnTouchListener((view, motionEvent) -> {
            // Opens the picker only on finger release; returning true consumes that event so the
            // field's own touch handling does not run for it.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerSasaranKegiatan();
                return true;
            }
            return false;
        });
        etIndikatorKerja.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerIndikatorKerja();
                return true;
            }
            return false;
        });
    }

    public void setDatePickerDialog() {
        // Unlike the pickers, this listener returns false, so the field still processes the touch
        // after the dialog opens.
        etTanggal.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                DatePickerDialog dialog = new DatePickerDialog(context, (datePicker, i, i1, i2) -> {
                    NumberFormat numberFormat = new DecimalFormat("00");
                    // DatePicker months start at 0, hence the +1: day 5 with month index 2 gives
                    // "05-03-" followed by the four-digit year.
                    String date = numberFormat.format(i2) + "-" + numberFormat.format(i1 + 1) + "-" + numberFormat.format(i);
                    etTanggal.setText(date);
                }, year, month, day);
                // A minimum of now minus one second disables every day before today in the picker.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }
            return false;
        });
    }

    public void setTextWatcher() {
        etVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field counts as volume 0 instead of failing to parse.
                int volume = Integer.parseInt(etVolume.getText().toString().isEmpty() ? "0" : etVolume.getText().toString());
                // target is only changed by getTargetIndikatorKerja; until it answers the divisor
                // is 0 and hitungSkorKinerja yields 0, so the score becomes "0".
                int target = Integer.parseInt(DetailCatatanKinerjaActivity.this.target);
                // The regex strips the fraction from the float text: 75.0 becomes "75", 33.333332
                // becomes "33".
                skorKinerja = String.valueOf(hitungSkorKinerja(volume, target)).replaceAll("\\.\\d+$", "");
            }
        });
    }

    public float hitungSkorKinerja(int volume, int target) {
        // Volume 3 with target 4 gives 0.75 × 100 = 75.0; target 0 gives Infinity (or NaN when
        // volume is also 0), and both fall through to return 0.
        float skor = (volume/(float)target) * 100;
        if (!Float.isInfinite(skor) && !Float.isNaN(skor)) {
            return skor;
        }
        return 0;
    }

    public void setSasaranKegiatanAdapter(RecyclerView recyclerView) {
        // A new adapter is built each time the picker opens, wrapping the same list so earlier
        // results show at once.
        sasaranKegiatanAdapter = new SpinnerApiAdapter(context, null, sasaranKegiatanList, "sasaranKegiatan");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sasaranKegiatanAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list is scrolled to its end
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    // Because page is now above 1, the fetched items are appended to the list
                    // instead of replacing it.
                    page++;
                    getSasaranKegiatan(page, searchSasaranKegiatan);
                }
            }
        });
    }

    public void setIndikatorKerjaAdapter(RecyclerView recyclerView) {
        indikatorKerjaAdapter = new SpinnerApiAdapter(context, null, indikatorKerjaList, "indikatorKerja");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(indikatorKerjaAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scroll range 1200, offset 600, view height 600 gives 0, so the bottom
                // is reached and the next page is requested.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    page++;
                    // Indikator items are fetched per sasaran code, so without a picked sasaran no
                    // page is requested.
                    if (etSasaranKegiatan.getTag() != null) {
                        getIndikatorKerja(page, searchIndikatorKerja, etSasaranKegiatan.getTag().toString());
                    }
                }
            }
        });
    }

    public void setSpinnerSasaranKegiatan() {
        // Starts paging from the first page since the shared counter may have been advanced by the
        // other picker.
        page = 1;
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(dialogView);
        // On close the search is cleared and page 1 reloaded, so the next opening shows the
        // unfiltered list.
        dialogBuilder.setOnDismissListener(dialogInterface -> {
            searchSasaranKegiatan = "";
            page = 1;
            getSasaranKegiatan(page, "");
        });
        Dialog dialog = dialogBuilder.create();
        dialog.show();

        RecyclerView recyclerView = dialogView.findViewById(R.id.kodeAkun);
        SearchView searchView = dialogView.findViewById(R.id.search);

        setSasaranKegiatanAdapter(recyclerView);
        // The adapter receives both form fields and the dialog, so a pick made in the list can act
        // on the form and the picker.
        sasaranKegiatanAdapter.setSasaranKegiatanText(etSasaranKegiatan);
        sasaranKegiatanAdapter.setIndikatorKerjaText(etIndikatorKerja);
        sasaranKegiatanAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String search = s.isEmpty() ? "" : s;
                searchSasaranKegiatan = search;
                // Each keystroke restarts at page 1 with the new text, and that response replaces
                // the list.
                page = 1;
                getSasaranKegiatan(1, search);
                return false;
            }
        });
    }

    public void setSpinnerIndikatorKerja() {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(dialogView);
        Dialog dialog = dialogBuilder.create();
        dialog.show();

        RecyclerView recyclerView = dialogView.findViewById(R.id.kodeAkun);
        SearchView searchView = dialogView.findViewById(R.id.search);

        setIndikatorKerjaAdapter(recyclerView);
        indikatorKerjaAdapter.setIndikatorKerjaText(etIndikatorKerja);
        indikatorKerjaAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String search = s.isEmpty() ? "" : s;
                // Passing page 1 makes getIndikatorKerja reset the shared counter and store this
                // text for later pages.
                if (etSasaranKegiatan.getTag() != null) {
                    getIndikatorKerja(1, search, etSasaranKegiatan.getTag().toString());
                }
                return false;
            }
        });
    }

    public void setSpinnerStatus() {
        // Clearing first keeps the lists from growing duplicate entries if this method runs again.
        statusKey.clear();
        statusValue.clear();
        statusKey.add("hadir");
        statusKey.add("tidak_hadir");
        statusKey.add("cuti");
        statusKey.add("izin");
        statusValue.add("Hadir");
        statusValue.add("Tidak Hadir");
        statusValue.add("Cuti");
        statusValue.add("Izin");
        
        ArrayAdapter<String> adapterValue = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, statusValue);
        ArrayAdapter<String> adapterKey = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, statusKey);

        // Looks up the stored key's index in the key list and applies it to the label spinner;
        // both lists share the same order.
        int position = adapterKey.getPosition(status);
        spStatus.setAdapter(adapterValue);
        spStatus.setSelection(position);

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the chosen position back through the key adapter, so status holds the key,
                // not the label.
                status = adapterKey.getItem(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void getSasaranKegiatan(int page, String search) {
        ApiData.getSasaranKegiatan(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> modelArrayList) {
                // Here page is the parameter captured by the callback, not the field, so a late
                // page-1 answer still clears the list.
                if (page == 1) {
                    sasaranKegiatanList.clear();
                }
                sasaranKegiatanList.addAll(modelArrayList);
                // The adapter is null until the picker first opens, so the preload in onCreate
                // only fills the list.
                if (sasaranKegiatanAdapter != null) {
                    sasaranKegiatanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getIndikatorKerja(int page, String search, String kodeSasaranKegiatan) {
        // A first page starts the paging over, and later pages keep its search text.
        if (page == 1) {
            // The parameter shadows the field, hence this.page to reach the shared counter.
            this.page = 1;
            searchIndikatorKerja = search;
        }
        ApiData.getIndikatorKerja(page, search, kodeSasaranKegiatan, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> modelArrayList) {
                if (page == 1) {
                    indikatorKerjaList.clear();
                }
                indikatorKerjaList.addAll(modelArrayList);
                if (indikatorKerjaAdapter != null) {
                    indikatorKerjaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getTargetIndikatorKerja(String kodeIndikatorKerja) {
        // Volume is read when the response arrives, so a volume typed after the request is used.
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getTargetIndikatorKerja(kodeIndikatorKerja);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Expects a body shaped like {"data":{"target":...}}; any parse failure is
                    // only logged, leaving the old target.
                    try(ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            JSONObject data = object.getJSONObject("data");
                            target = data.getString("target");
                            // The score is recomputed only when one already exists, which in this
                            // class means it was loaded with the record or set by a volume edit.
                            if (skorKinerja != null) {
                                int volume = Integer.parseInt(etVolume.getText().toString().isEmpty() ? "0" : etVolume.getText().toString());
                                skorKinerja = String.valueOf(hitungSkorKinerja(volume, Integer.parseInt(target))).replaceAll("\\.\\d+$", "");
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    // Error responses are expected to carry a "message" field, shown as a toast.
                    try(ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject object = new JSONObject(errorBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are logged and shown as a generic toast; target keeps its
                // current value.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addCatatanKinerjaPegawai() {
        // Both codes come from tags, so the request is refused until both items are picked.
        if (etSasaranKegiatan.getTag() == null || etIndikatorKerja.getTag() == null) {
            Toast.makeText(context, "Pilih sasaran kegiatan dan indikator kerja", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // The default "null" is a literal string and is sent as such.
        String kodePegawai = shared.getString("kode_pegawai", "null");
        String kodeSasaranKegiatan = etSasaranKegiatan.getTag().toString();
        String kodeIndikatorKerja = etIndikatorKerja.getTag().toString();
        String tanggal = etTanggal.getText().toString();
        String volume = etVolume.getText().toString();
        String uraianKegiatan = etUraianKegiatan.getText().toString();

        // status and skorKinerja are sent as they stand and may still be null if never set.
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).addCatatanKinerjaPegawai(kodePegawai, kodeSasaranKegiatan, kodeIndikatorKerja, tanggal, status, skorKinerja, volume, uraianKegiatan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try(ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            // The success body's "data" field holds the text shown before the
                            // activity closes; a null body leaves the form open.
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Dismissing in finally hides the progress dialog whether parsing succeeds
                        // or throws.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject object = new JSONObject(errorBody.string());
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
                Fungsi.log(t);
                // Connection failures also dismiss the progress dialog, so the form can be
                // submitted again.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void updateCatatanKinerjaPegawai() {
        progressDialog.show();
        // Only called when data is non-null, so the record's own code identifies which row the
        // server updates.
        String kodeCatatanKinerjaPegawai = data.getKode_catatan_kinerja_pegawai();
        String kodePegawai = shared.getString("kode_pegawai", "null");
        // Tags here come from the prefilled record or a later pick; unlike the add path there is
        // no null check before toString.
        String kodeSasaranKegiatan = etSasaranKegiatan.getTag().toString();
        String kodeIndikatorKerja = etIndikatorKerja.getTag().toString();
        String tanggal = etTanggal.getText().toString();
        String volume = etVolume.getText().toString();
        String uraianKegiatan = etUraianKegiatan.getText().toString();

        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).updateCatatanKinerjaPegawai(kodeCatatanKinerjaPegawai, kodePegawai, kodeSasaranKegiatan, kodeIndikatorKerja, tanggal, status, skorKinerja, volume, uraianKegiatan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            // Same response handling as the add path: show "data", finish, and
                            // dismiss the progress dialog in finally.
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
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
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject object = new JSONObject(errorBody.string());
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
                Fungsi.log(t);
                // Failure handling matches the add path: log, toast, then dismiss the progress
                // dialog.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
