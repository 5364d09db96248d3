/*
 * Lists the delivery notes for one date, sales notes first and purchase notes after, filtered by
 * the employee code stored in the "profil" preferences, with a text search and a date picker in
 * the toolbar. Every load starts in getSuratJalanPenjualan, which clears the shared list and
 * raises requestId; getSuratJalanPembelian then appends to the same list and binds it. The request
 * id lets each callback drop itself once a newer load has begun, so fast typing or a new date
 * cannot mix rows from two loads. tanggal carries the chosen date between the picker, the search
 * box and the loads, and pull-to-refresh resets it to today.
 */
package com.nordenor.cemilan.activity.driver;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import java.text.NumberFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderanDikirimActivity extends AppCompatActivity {

    Context context = this;
    MaterialToolbar toolbar;
    SwipeRefreshLayout swipe;
    RecyclerView rvOrderan;
    ArrayList<SuratJalanModel> arrayList = new ArrayList<>();
    TextView tvCheckData;
    SuratJalanAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Shared by both halves of a load: the sales half raises it and the purchase half reuses that
     * value, so the pair counts as one load and any older callback sees a mismatch and returns.
     */
    int requestId;
    /**
     * Today's date split into parts, used only as the picker's starting day; picking a date does
     * not update them, so the picker always opens on the day the activity was created.
     */
    LocalDate date = LocalDate.now();
    int year = date.getYear();
    int month = date.getMonthValue();
    int day = date.getDayOfMonth();
    /**
     * The date the search looks in: today until a date is picked.
     */
    String tanggal = GetTime.getCurrentDateSql();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderan);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        swipe = findViewById(R.id.swipeDBarang);
        rvOrderan = findViewById(R.id.recyclerOrderan);
        tvCheckData = findViewById(R.id.data);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        swipe.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once; with an empty search the load's progress
            // dialog shows the wait instead.
            swipe.setRefreshing(false);
            // Refresh drops any picked date, so later searches also use today.
            tanggal = GetTime.getCurrentDateSql();
            getSuratJalanPenjualan("", tanggal);
        });

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // tanggal already holds today from its initializer, so the first load uses the same date
        // the search box will.
        getSuratJalanPenjualan("", GetTime.getCurrentDateSql());
        Fungsi.getPermission(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tanggal_pencarian, menu);
        MenuItem tgl = menu.findItem(R.id.tanggal);
        SearchView sv = (SearchView) menu.findItem(R.id.search).getActionView();
        // The search field's text view is found by the search_src_text id from another package's R
        // class so its text and hint can be made white.
        EditText et = sv.findViewById(com.chinalwb.are.R.id.search_src_text);
        et.setTextColor(Color.WHITE);
        et.setHintTextColor(Color.WHITE);
        sv.setQueryHint("Cari...");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing, because each change of text has already started a load.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a new load for the picked date (today if none).
                // Returning false lets the SearchView keep its default handling.
                getSuratJalanPenjualan(newText.isEmpty() ? "" : newText, tanggal);
                return false;
            }
        });

        tgl.setOnMenuItemClickListener(menuItem -> {
            // DatePicker memakai bulan berbasis 0
            DatePickerDialog datePicker = new DatePickerDialog(context, (view, years, month, dayOfMonth) -> {
                NumberFormat formatter = new DecimalFormat("00");
                // For month 2 and dayOfMonth 5 this builds "-03-05": the +1 turns the 0-based
                // month into 1-based, and the "00" pattern pads one digit to two while a
                // four-digit year passes unchanged.
                tanggal = formatter.format(years) + "-" + formatter.format(month + 1) + "-" + formatter.format(dayOfMonth);
                // Reloads with an empty search, so a query typed earlier is not applied to the new
                // date.
                getSuratJalanPenjualan("", tanggal);
            }, year, month - 1, day);
            datePicker.show();
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates a new adapter over the shared list each time; the loads only notify when clearing,
     * so rows added later appear only once this runs.
     */
    public void setRecyclerViewList() {
        adapter = new SuratJalanAdapter(context, arrayList);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvOrderan.setItemAnimator(new DefaultItemAnimator());
        rvOrderan.setLayoutManager(manager);
        rvOrderan.setAdapter(adapter);
    }

    /**
     * Offers three actions for one note: confirm delivery, take attendance, or view the attendance
     * report. Each opens its screen with the note as the "data" extra and request code 100, then
     * closes the dialog. Listeners are set only when all three buttons are found in the inflated
     * layout.
     */
    public void dialogSuratJalan(SuratJalanModel model) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_orderan_fragment, null, false);
        dialog.setView(view);
        final Dialog dialogs = dialog.create();
        dialogs.show();
        Button konfirmasi = view.findViewById(R.id.konfirmasi), absen = view.findViewById(R.id.absen),
                laporanAbsen = view.findViewById(R.id.laporanAbsen);
        if (konfirmasi != null) {
            if (absen != null) {
                if (laporanAbsen != null) {
                    konfirmasi.setOnClickListener(view1 -> {
                        Intent intent = new Intent(context, PengirimanActivity.class);
                        intent.putExtra("data", model);
                        ((Activity)context).startActivityForResult(intent,100);
                        dialogs.dismiss();
                    });

                    absen.setOnClickListener(view1 -> {
                        Intent intent = new Intent(context, DriverAbsenActivity.class);
                        intent.putExtra("data", model);
                        ((Activity)context).startActivityForResult(intent,100);
                        dialogs.dismiss();
                    });

                    laporanAbsen.setOnClickListener(view1 -> {
                        Intent intent = new Intent(context, LaporanAbsensiActivity.class);
                        intent.putExtra("data", model);
                        ((Activity)context).startActivityForResult(intent,100);
                        dialogs.dismiss();
                    });
                    dialogs.show();
                }
            }
        }
    }

    /**
     * Clears the shared list, then loads the sales notes. The purchase request starts from
     * finally, so its rows are added after these, even when this parse fails or the server answers
     * an error. The progress dialog stays up between the two requests.
     */
    public void getSuratJalanPenjualan(String search, String tanggal) {
        // The notify keeps an already bound list from drawing rows that were just removed; before
        // the first load there is no adapter yet.
        arrayList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // With a search term the dialog is skipped, so a keystroke does not raise a modal dialog.
        if (search.isEmpty()) progressDialog.show();
        // An empty employee code is sent when the profile has no stored kode_pegawai.
        String kodePegawai = context.getSharedPreferences("profil", Context.MODE_PRIVATE)
                .getString("kode_pegawai", "");
        // Pre-increment gives this load a fresh id: if loads 3 and 4 start back to back, load 3's
        // reply arrives with requestId already 4, so it returns without adding rows.
        final int id = ++requestId;
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getSuratJalanPenjualan(search, tanggal, kodePegawai);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Checked first so a stale reply neither adds rows nor closes the newer load's
                // dialog.
                if (id != requestId) return;
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                arrayList.add(SuratJalanModel.fromJSON(jsonArray.getJSONObject(i)));
                            }
                            // The empty-data label is hidden once the sales reply parses, even for
                            // an empty array; nothing in this class makes it visible again.
                            tvCheckData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // After a parse error the rows read so far are bound and the dialog is
                        // closed, but with an empty search the purchase load in finally shows the
                        // dialog again.
                        Fungsi.log(e);
                        setRecyclerViewList();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    } finally {
                        // Runs on both the success and the parse-error paths. The error path
                        // below chains it too; a connection failure does not.
                        getSuratJalanPembelian(search,tanggal);
                    }
                } else {
                    // The error body is read as JSON with a "message" field to toast; any other
                    // shape is only logged.
                    try (ResponseBody resB = response.errorBody()) {
                        if (resB != null) {
                            JSONObject jsonObject = new JSONObject(resB.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // No sales notes (or an error) still leaves the purchase notes to load.
                        getSuratJalanPembelian(search,tanggal);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A connection failure in the sales half does not chain the purchase half, so the
                // list stays as it was cleared and no adapter is rebuilt.
                if (id != requestId) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The second half of a load, started only from the sales callbacks; it appends to the list the
     * sales half filled, and normally it binds the adapter and closes the dialog.
     */
    public void getSuratJalanPembelian(String search, String tanggal) {
        // Shown again because the sales parse-error path may already have dismissed it.
        if (search.isEmpty()) progressDialog.show();
        String kodePegawai = context.getSharedPreferences("profil", Context.MODE_PRIVATE)
                .getString("kode_pegawai", "");
        // Takes the current id without raising it, so it matches the sales load that chained it; a
        // load started after this point makes this reply stale.
        final int id = requestId;
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getSuratJalanPembelian(search, tanggal, kodePegawai);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (id != requestId) return;
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                arrayList.add(SuratJalanModel.fromJSON(jsonArray.getJSONObject(i)));
                            }
                            tvCheckData.setVisibility(View.GONE);
                            // Binding after both halves puts the sales rows first and the purchase
                            // rows after them in one list.
                            setRecyclerViewList();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                        setRecyclerViewList();
                        // Unlike the sales half, a parse failure here is reported to the user as
                        // well as logged.
                        Toast.makeText(context, "Gagal memuat data", Toast.LENGTH_SHORT).show();
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody resB = response.errorBody()) {
                        if (resB != null) {
                            JSONObject jsonObject = new JSONObject(resB.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // No purchase notes: the sales notes read before are shown alone.
                        setRecyclerViewList();
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a connection failure here, rows the sales half added are neither bound nor
                // notified.
                if (id != requestId) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
