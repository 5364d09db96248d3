/*
 * Lists a driver's finished delivery notes in a recycler view, loading sales notes first and then
 * purchase notes into one shared list. Each load clears the list and asks the API for sales notes
 * using the search text, an optional date and the employee code stored in the "profil"
 * preferences. Whenever that answer is current, both the success and error branches chain the
 * purchase request, which appends its rows and rebuilds the adapter. A counter stamped on each
 * load lets every callback drop answers from a load that a newer one has replaced. The options
 * menu drives the loads: search text on every change, or a date from a picker, while first load
 * and pull-to-refresh send no date.
 */
package com.nordenor.cemilan.activity.driver;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.driver.SuratJalanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.driver.SuratJalanModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.time.LocalDate;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderanSelesaiActivity extends AppCompatActivity {
    /**
     * Points at this activity; dialogSuratJalan casts it to Activity to start screens for a
     * result.
     */
    Context context = this;
    ProgressDialog progressDialog;
    RecyclerView rvOrderan;
    MaterialToolbar toolbar;
    SuratJalanAdapter adapter;
    /**
     * Shared by both requests: cleared at the start of each sales load, then appended to by the
     * sales callback and after that by the purchase callback.
     */
    ArrayList<SuratJalanModel> arrayList = new ArrayList<>();
    TextView tvCheckData;
    /**
     * Load counter: raised by every sales request and copied by the purchase request it chains, so
     * a callback whose copy no longer matches belongs to a superseded load and returns at once.
     */
    int requestId;
    /**
     * Today's date split into fields that only seed the date picker; they are never reassigned, so
     * the picker always opens on today rather than on the last date chosen.
     */
    LocalDate date = LocalDate.now();
    int year = date.getYear();
    int month = date.getMonthValue();
    int day = date.getDayOfMonth();
    /**
     * The date the search looks in: today until a date is picked.
     */
    String tanggal = GetTime.getCurrentDateSql();
    SwipeRefreshLayout swipe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderan);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        swipe = findViewById(R.id.swipeDBarang);
        rvOrderan = findViewById(R.id.recyclerOrderan);
        tvCheckData = findViewById(R.id.data);
        // One dialog reused by both requests; shown only for loads without search text and
        // dismissed when a load finishes or fails.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        swipe.setOnRefreshListener(() -> {
            // The swipe spinner stops at once; the progress dialog then serves as the loading
            // indicator, since refresh passes empty search text.
            swipe.setRefreshing(false);
            getSuratJalanPenjualan("",null);
        });
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // First load: no search text and a null date, so the dialog shows and no picked date is
        // sent.
        getSuratJalanPenjualan("",null);
        Fungsi.getPermission(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tanggal_pencarian,menu);
        MenuItem itemTanggal = menu.findItem(R.id.tanggal);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The search view's own text field, looked up by id so its text and hint can be made
        // white.
        EditText searchEditText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the search view's default handling; loading
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke starts a new request limited to the picked date (today if
                // none), while refresh and first load pass no date at all.
                s = s.isEmpty() ? "" : s;
                getSuratJalanPenjualan(s,tanggal);
                return false;
            }
        });
        // Picking a date stores it in tanggal, so later searches stay limited to it, and reloads
        // with empty search text.
        itemTanggal.setOnMenuItemClickListener(menuItem -> {
            // DatePickerDialog months are zero-based
            new DatePickerDialog(context,(view, year, monthOfYear, dayOfMonth) -> {
                // The two-digit pattern pads each part: monthOfYear 0 becomes "01" and day 7
                // becomes "07", giving a year-month-day string.
                DecimalFormat nf = new DecimalFormat("00");
                tanggal = nf.format(year)+"-"+nf.format(monthOfYear + 1)+"-"+nf.format(dayOfMonth);
                getSuratJalanPenjualan("",tanggal);
            },year,month - 1,day).show();
            // Returning false does not mark the click as consumed, so the menu's normal handling
            // continues.
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds a fresh adapter over the shared list each time it runs; loads call it once rows are
     * in, from the purchase callback or after a sales parse error.
     */
    public void setRecyclerViewList() {
        adapter = new SuratJalanAdapter(context,arrayList);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvOrderan.setItemAnimator(new DefaultItemAnimator());
        rvOrderan.setLayoutManager(manager);
        rvOrderan.setAdapter(adapter);
    }
    /**
     * Shows a dialog for one note: the check-in button is hidden, the confirm button is relabelled
     * to open the note's details, and the report button opens the attendance report; both pass the
     * note as the "data" extra with request code 100 and close the dialog.
     */
    public void dialogSuratJalan(SuratJalanModel item) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_orderan_fragment,null,false);
        dialog.setView(view);
        Dialog alertDialog = dialog.create();
        alertDialog.show();
        Button konfirmasi = view.findViewById(R.id.konfirmasi);
        Button absen = view.findViewById(R.id.absen);
        Button laporanAbsen = view.findViewById(R.id.laporanAbsen);
        // If the layout lacks any of the three buttons, the dialog still appears but has no
        // actions wired.
        if (konfirmasi != null && absen != null && laporanAbsen != null) {
            absen.setVisibility(View.GONE);
            konfirmasi.setText("Lihat Detail");
            konfirmasi.setOnClickListener(v -> {
                Intent i = new Intent(context, PengirimanActivity.class);
                i.putExtra("data",item);
                ((Activity)context).startActivityForResult(i,100);
                alertDialog.dismiss();
            });
            laporanAbsen.setOnClickListener(v -> {
                Intent i = new Intent(context, com.nordenor.cemilan.activity.driver.LaporanAbsensiActivity.class);
                i.putExtra("data",item);
                ((Activity)context).startActivityForResult(i,100);
                alertDialog.dismiss();
            });
            alertDialog.show();
        }
    }

    /**
     * Clears the list before the first request so the purchase results appended later start from
     * empty. The purchase request is chained whenever this one gets an HTTP answer.
     */
    public void getSuratJalanPenjualan(String search, String tanggal) {
        arrayList.clear();
        // Tells an existing adapter the list emptied so old rows vanish before the new answer
        // arrives; on the first load there is no adapter yet.
        if (adapter != null) adapter.notifyDataSetChanged();
        // With search text the modal dialog is skipped, so it does not cover the screen on every
        // keystroke.
        if (search.isEmpty()) progressDialog.show();
        SharedPreferences pref = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        String token = Fungsi.getTokenJWT(context);
        String kode_pegawai = pref.getString("kode_pegawai","");
        // Example: typing "a" then "ab" raises the counter to 1 then 2; if the answer for "a"
        // arrives later, its id 1 no longer equals 2 and it is ignored, so its rows never mix into
        // the freshly cleared list.
        final int id = ++requestId;
        ApiClient.createService(ApiService.class,token)
                .getSuratJalanPenjualanSelesai(search,tanggal,kode_pegawai)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (id != requestId) return;
                        if (response.isSuccessful()) {
                            try (ResponseBody body = response.body()) {
                                if (body != null) {
                                    // The body is read once into a string and must hold a "data"
                                    // array; a missing key or bad JSON lands in the catch, and the
                                    // body is closed either way.
                                    JSONObject json = new JSONObject(body.string());
                                    JSONArray array = json.getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        arrayList.add(SuratJalanModel.fromJSON(array.getJSONObject(i)));
                                    }
                                    // The empty-data label is hidden as soon as an answer parses,
                                    // even if the array holds no items.
                                    tvCheckData.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // Items parsed before the error stay in the list and are shown
                                // now. The finally block still starts the purchase request, which
                                // shows the progress dialog again when there is no search text.
                                Fungsi.log(e);
                                setRecyclerViewList();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } finally {
                                // purchase delivery notes are appended to the same list
                                getSuratJalanPembelian(search, tanggal);
                            }
                        } else {
                            // Error bodies are read as JSON with a "message" field for the toast;
                            // any other shape is only logged.
                            try (ResponseBody body = response.errorBody()) {
                                if (body != null) {
                                    JSONObject json = new JSONObject(body.string());
                                    Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Fungsi.log(e);
                            } finally {
                                // No sales notes (or an error) still leaves the purchase notes
                                // to load.
                                getSuratJalanPembelian(search, tanggal);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A current failure ends the load here: the purchase request is not made
                        // and the list stays empty.
                        if (id != requestId) return;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Fungsi.log(t);
                        Toast.makeText(context, "Tolong Cek Koneksi Anda ", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Second half of a load: it never clears the list, only appends, so it must follow
     * getSuratJalanPenjualan within the same load.
     */
    public void getSuratJalanPembelian(String search, String tanggal) {
        // For empty search text the dialog is shown again, which covers the case where the sales
        // catch had already dismissed it.
        if (search.isEmpty()) progressDialog.show();
        SharedPreferences pref = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        String token = Fungsi.getTokenJWT(context);
        String kode_pegawai = pref.getString("kode_pegawai","");
        // Copies the counter without raising it, so this request counts as part of the sales load
        // that chained it and is dropped if a newer load has started meanwhile.
        final int id = requestId;
        ApiClient.createService(ApiService.class,token)
                .getSuratJalanPembelianSelesai(search,tanggal,kode_pegawai)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (id != requestId) return;
                        if (response.isSuccessful()) {
                            try (ResponseBody body = response.body()) {
                                if (body != null) {
                                    JSONObject json = new JSONObject(body.string());
                                    JSONArray array = json.getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        arrayList.add(SuratJalanModel.fromJSON(array.getJSONObject(i)));
                                    }
                                    tvCheckData.setVisibility(View.GONE);
                                    // Sales and purchase rows are now both in the list and get one
                                    // new adapter.
                                    setRecyclerViewList();
                                }
                            } catch (Exception e) {
                                // Items appended before the error stay in the list and are shown.
                                Fungsi.log(e);
                                setRecyclerViewList();
                                Toast.makeText(context, "Gagal memuat data", Toast.LENGTH_SHORT).show();
                            } finally {
                                // The dialog closes on every answered path of a current load,
                                // whether parsing worked or not.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            try (ResponseBody body = response.errorBody()) {
                                if (body != null) {
                                    JSONObject json = new JSONObject(body.string());
                                    Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Fungsi.log(e);
                            } finally {
                                // No purchase notes: the sales notes read before are shown alone.
                                setRecyclerViewList();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A current failure closes the dialog and shows a connection message; the
                        // list is not rebuilt here.
                        if (id != requestId) return;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Fungsi.log(t);
                        Toast.makeText(context, "Tolong Cek Koneksi Anda ", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
