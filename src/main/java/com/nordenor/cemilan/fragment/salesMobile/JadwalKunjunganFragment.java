/*
 * Fragment that loads JadwalKunjunganModel records for the employee code saved in the "profil"
 * preferences and lists them in a RecyclerView, by default for today's date. Swipe-to-refresh, the
 * date filter, the show-all button, the search box and returns from TambahJadwalKunjungan all lead
 * into getJadwalKunjunganAwal (one date) or getJadwalKunjungan (text filter, no date). Both
 * loaders store their Retrofit call in jadwalKunjunganCall and drop any answer whose call is no
 * longer that field. A successful load replaces jadwalKunjunganList and rebuilds the adapter,
 * which is given this fragment; dialogBarang then offers edit, map and delete for one record.
 * context is set only between onAttach and onDetach, and every request path depends on it.
 */
package com.nordenor.cemilan.fragment.salesMobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.GoogleMapActivity;
import com.nordenor.cemilan.activity.salesMobile.TambahJadwalKunjungan;
import com.nordenor.cemilan.adapter.salesMobile.TransaksiRuteAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.salesMobile.JadwalKunjunganModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JadwalKunjunganFragment extends Fragment {
    TextView tvhari, tvTanggal, tvCheckData;
    SwipeRefreshLayout swipe;
    SharedPreferences shared;
    RecyclerView rvDaftarCheckIn;
    Context context;
    TransaksiRuteAdapter adapter;
    ArrayList<JadwalKunjunganModel> jadwalKunjunganList = new ArrayList<>();
    ProgressDialog progressDialog;
    FloatingActionButton fabTambah;
    /**
     * Holds the most recently enqueued list request from either loader. Response handlers compare
     * their own call against it so that a slower, older request cannot overwrite the list after a
     * newer one has started. For example, typing "ab" quickly sends "a" and then "ab", and only
     * the "ab" answer is applied.
     */
    Call<ResponseBody> jadwalKunjunganCall;
    /**
     * Captured once when the fragment object is created, so year, month and day stay fixed at that
     * moment and serve only as the initial selection of the date picker. month is zero-based as
     * Calendar returns it, which is what DatePickerDialog expects.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jadwal_kunjungan, container, false);

        tvhari = view.findViewById(R.id.hari);
        tvTanggal = view.findViewById(R.id.tanggal);
        tvCheckData = view.findViewById(R.id.data);
        swipe = view.findViewById(R.id.swipe);
        rvDaftarCheckIn = view.findViewById(R.id.daftarCheckIn);
        tvTanggal.setText(GetTime.getCurrentDate());
        tvhari.setText("Daftar Kunjungan Hari " + GetTime.getCurrentDay());
        // context is already set here because onAttach runs before onCreateView.
        shared = context.getSharedPreferences("checkin", Context.MODE_PRIVATE);
        fabTambah = view.findViewById(R.id.tambah);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // The swipe spinner is stopped at once and progressDialog shows progress instead. A
        // refresh always returns to today's list and today's header, discarding any date or search
        // filter chosen before.
        swipe.setOnRefreshListener(() -> {
            swipe.setRefreshing(false);
            getJadwalKunjunganAwal("", null);
            tvTanggal.setText(GetTime.getCurrentDate());
            tvhari.setText("Daftar Kunjungan Hari " + GetTime.getCurrentDay());
        });

        // Request code 100 is shared with the edit button in dialogBarang, so onActivityResult
        // reloads the same way after either adding or editing.
        fabTambah.setOnClickListener(v -> {
            Intent i = new Intent(context, TambahJadwalKunjungan.class);
            i.putExtra("add", "add");
            startActivityForResult(i, 100);
        });


        // Initial load with date null, which getJadwalKunjunganAwal turns into today's date.
        getJadwalKunjunganAwal("", null);

        // Without this, onCreateOptionsMenu is not called for the fragment, so the filter and
        // search items would not appear.
        setHasOptionsMenu(true);
        return view;
    }

    private void showFilterDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_jadwal_kunjungan, null, false);
        builder.setView(view);
        Button btnPilihTanggal = view.findViewById(R.id.pilihTanggal);
        Button btnLihatSemua = view.findViewById(R.id.lihatSemua);

        btnPilihTanggal.setOnClickListener(v -> {
            // DatePickerDialog reports month1 zero-based, hence the +1. DecimalFormat("00") only
            // pads to at least two digits. Picking 5 March 2024 gives month1 = 2, builds date
            // "2024-03-05" for the request, and builds tanggal "05-03-2024" for the header and for
            // getDayFromDate.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year1, month1, dayOfMonth) -> {
                DecimalFormat mFormat = new DecimalFormat("00");
                String mYear = mFormat.format(year1);
                String mMonth = mFormat.format(month1 + 1);
                String mDay = mFormat.format(dayOfMonth);
                String date = mYear + "-" + mMonth + "-" + mDay;

                String tanggal = mFormat.format(dayOfMonth) + "-"
                        + mFormat.format(month1 + 1) + "-"
                        + mFormat.format(year1);

                getJadwalKunjunganAwal("", date);
                tvTanggal.setText(tanggal);
                tvhari.setText("Daftar Kunjungan Hari " + GetTime.getDayFromDate(tanggal));
            }, year, month, day);
            datePickerDialog.show();

        });

        // Shows every record by loading with an empty text filter and no date, and clears the date
        // header to match.
        btnLihatSemua.setOnClickListener(v -> {
            getJadwalKunjungan("");
            tvTanggal.setText("");
            tvhari.setText("Semua Jadwal Kunjungan");
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a request code 100 launch triggers a reload. Cancelling
        // TambahJadwalKunjungan leaves the current list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                getJadwalKunjunganAwal("", null);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        // Clearing context here lets callbacks that arrive later test it for null, as the post in
        // hapusJadwalKunjungan and the failure path of getJadwalKunjungan do.
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem menuFilter = menu.findItem(R.id.filter);
        MenuItem menuSearch = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) menuSearch.getActionView();
        // The search field is reached by the resource id search_src_text from the com.chinalwb.are
        // R class, and white hint and text colors are applied to it.
        EditText editText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        editText.setHintTextColor(Color.WHITE);
        editText.setTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");

        menuFilter.setOnMenuItemClickListener(menuItem -> {
            showFilterDialog();
            return true;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each text change starts a new request, so a request goes out per keystroke; the
                // jadwalKunjunganCall check keeps only the newest answer. Search is not tied to
                // the selected date. Returning false leaves the SearchView's default handling in
                // place.
                getJadwalKunjungan(s.isEmpty() ? "" : s);
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a new adapter each time over the current jadwalKunjunganList, because the loaders
     * assign a fresh list object instead of filling the old one. The adapter also receives this
     * fragment.
     */
    public void setRecyclerViewDaftarCheckIn() {
        adapter = new TransaksiRuteAdapter(context, jadwalKunjunganList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvDaftarCheckIn.setLayoutManager(linearLayoutManager);
        rvDaftarCheckIn.setItemAnimator(new DefaultItemAnimator());
        rvDaftarCheckIn.setAdapter(adapter);
    }

    /**
     * Opens the action dialog for one record, with buttons for edit, map location and delete.
     */
    public void dialogBarang(JadwalKunjunganModel model) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_pengaturan_jadwal_kunjungan, null, false);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        Button selesai = view.findViewById(R.id.selesai);
        Button lokasiGoogleMap = view.findViewById(R.id.lokasiGoogleMap);
        Button hapus = view.findViewById(R.id.hapus);

        // If the inflated layout lacks any of the three buttons, the method returns without
        // showing anything.
        if (selesai == null || lokasiGoogleMap == null || hapus == null) {
            return;
        }

        // Edit launches TambahJadwalKunjungan with the record as the "data" extra instead of the
        // "add" extra the add button uses. It uses request code 100, so a saved change reloads
        // today's list.
        selesai.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent i = new Intent(context, TambahJadwalKunjungan.class);
            i.putExtra("data", model);
            startActivityForResult(i, 100);
        });

        lokasiGoogleMap.setOnClickListener(v -> {
            // Coordinates are compared as strings, so the map opens only when neither latitude nor
            // longitude is the exact text "0". Otherwise a toast is shown instead.
            if (!model.getLatitude().equals("0") && !model.getLongitude().equals("0")) {
                Intent i = new Intent(context, GoogleMapActivity.class);
                i.putExtra("latitude", model.getLatitude());
                i.putExtra("longitude", model.getLongitude());
                startActivity(i);
            } else {
                Toast.makeText(context, "Koordinat tidak ditemukan", Toast.LENGTH_SHORT).show();
            }
        });

        hapus.setOnClickListener(v -> {
            // Deletion happens only after the user confirms in Fungsi.dialog, and the action
            // dialog is dismissed before the request is sent.
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?",
                    "Ya", "Batal", context, () -> {
                        alertDialog.dismiss();
                        hapusJadwalKunjungan(model.getId());
                    });
        });


        alertDialog.show();
    }

    /**
     * Deletes one record by id. On success it shows the server's "data" text, switches the header
     * to the all-records view and reloads without a date, not today's list.
     */
    public void hapusJadwalKunjungan(String id) {
        progressDialog.show();

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.deleteJadwalKunjungan(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            tvTanggal.setText("");
                            tvhari.setText("Semua Jadwal Kunjungan");
                            // The reload is posted to the main thread queue, so it runs after this
                            // callback, including the finally block that dismisses progressDialog,
                            // has finished. The context check skips the reload if the fragment was
                            // detached in the meantime.
                            rvDaftarCheckIn.post(() -> {
                                if (context != null) getJadwalKunjungan("");
                            });
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    // Non-2xx responses carry a JSON error body, and its "message" is shown as a
                    // toast.
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure leaves the current list and headers unchanged; only the dialog
                // is dismissed and a connection message is shown.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads records matching a text filter for the stored employee code, without a date limit; an
     * empty filter loads everything.
     */
    public void getJadwalKunjungan(String filter) {
        progressDialog.show();
        // The shared list is replaced when the latest request's response arrives so results
        // replace earlier ones. The adapter holds the list it was given, which is why
        // setRecyclerViewDaftarCheckIn rebinds it after loading.
        SharedPreferences shared = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        // A missing employee code falls back to "", which is still sent with the request.
        String kodePegawai = shared.getString("kode_pegawai", "");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getJadwalKunjungan(filter, kodePegawai);
        jadwalKunjunganCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        // Answers for a call that is no longer jadwalKunjunganCall are ignored,
                        // but the finally block still dismisses progressDialog for them.
                        if (responseBody != null && call == jadwalKunjunganCall) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            ArrayList<JadwalKunjunganModel> hasil = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // If any entry fails to parse, control jumps to the catch block
                                // before the adapter is rebuilt, leaving the earlier list in
                                // place.
                                hasil.add(JadwalKunjunganModel.fromJSON(jsonArray.getJSONObject(i)));
                            }
                            jadwalKunjunganList = hasil;

                            setRecyclerViewDaftarCheckIn();
                            tvCheckData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null && call == jadwalKunjunganCall) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // The server reports an empty result as an error with the message
                            // "data kosong". That case clears the list and shows tvCheckData
                            // instead of a toast, while any other message is only toasted and
                            // keeps the previous list.
                            if (jsonObject.getString("message").equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                                jadwalKunjunganList = new ArrayList<>();
                                setRecyclerViewDaftarCheckIn();
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same flow as getJadwalKunjungan, but limited to one date. date is expected in the
     * year-month-day form the picker builds, and null means today.
     */
    public void getJadwalKunjunganAwal(String filter, String date) {
        // Today's display string, the same one shown in tvTanggal, is converted by
        // getFormatSqlDate before it is sent.
        String setDate = date == null ? GetTime.getFormatSqlDate(GetTime.getCurrentDate()) : date;
        progressDialog.show();
        SharedPreferences shared = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        String kodePegawai = shared.getString("kode_pegawai", "");

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getJadwalKunjunganAwal(filter, setDate, kodePegawai);
        // Registering this as the latest call means any getJadwalKunjungan request still pending
        // is discarded when it answers, and the reverse also holds.
        jadwalKunjunganCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null && call == jadwalKunjunganCall) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            ArrayList<JadwalKunjunganModel> hasil = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                hasil.add(JadwalKunjunganModel.fromJSON(jsonArray.getJSONObject(i)));
                            }
                            jadwalKunjunganList = hasil;

                            setRecyclerViewDaftarCheckIn();
                            tvCheckData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null && call == jadwalKunjunganCall) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // Same empty-result handling as getJadwalKunjungan: "data kosong"
                            // empties the list and shows tvCheckData, and any other message is
                            // toasted.
                            if (jsonObject.getString("message").equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                                jadwalKunjunganList = new ArrayList<>();
                                setRecyclerViewDaftarCheckIn();
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the list and headers as they were, dismisses the dialog
                // and shows a connection message.
                Fungsi.log(t);
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
