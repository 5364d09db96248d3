/*
 * Shows the visit-schedule entries fetched through getLaporanCheckIn in a list, with text search,
 * a date filter and a detail dialog for each entry. getLaporan is the only method that fills the
 * shared arrayList. It empties it, fetches with the stored JWT, adds one model per element of the
 * response's data array, and then builds a new adapter over that list. Neither filter writes to
 * arrayList; each builds a new list of matches and hands it to the adapter's filterList or
 * clearList. The detail dialog opens the report screen for request 100, and onActivityResult
 * reloads on that code.
 */
package com.nordenor.cemilan.fragment.salesMobile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.GoogleMapActivity;
import com.nordenor.cemilan.activity.salesMobile.BuatLaporanActivity;
import com.nordenor.cemilan.adapter.salesMobile.TransaksiRuteAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.salesMobile.JadwalKunjunganModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaporanCheckInFragment extends Fragment {
    /**
     * Holds every entry parsed from the last load; getLaporan clears and refills it, and the
     * adapter built in setRecyclerview is given this same list.
     */
    ArrayList<JadwalKunjunganModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ProgressDialog loading;
    TransaksiRuteAdapter adapter;
    TextView tvHari, tvTanggal, tvCheckData;
    Calendar calendar = Calendar.getInstance();
    /**
     * Starting date for the date picker, read once when the fragment instance is created; choosing
     * a date never updates these fields, so the picker always opens on that creation date.
     */
    int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH), day = calendar.get(Calendar.DATE);
    /**
     * Set in onAttach and cleared in onDetach; onAttach runs before onCreateView, so the
     * ProgressDialog and dialogs built while attached get a non-null context.
     */
    Context context;
    public LaporanCheckInFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_laporan_check_in, container, false);
        tvHari = view.findViewById(R.id.hari);
        tvTanggal = view.findViewById(R.id.tanggal);
        // Stays hidden; the date picker still writes the chosen date into it and Lihat Semua
        // blanks it.
        tvTanggal.setVisibility(View.GONE);
        tvCheckData = view.findViewById(R.id.data);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.daftarCheckIn);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        setHasOptionsMenu(true);

        // The swipe spinner is stopped at once because getLaporan shows its own ProgressDialog for
        // the wait.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getLaporan();
        });

        getLaporan();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100 triggers a reload whatever the result code, so each entry's
        // laporan state is fetched again after the report screen closes.
        if (requestCode == 100) {
            getLaporan();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem menuItem = menu.findItem(R.id.filter);

        SearchView searchView = (SearchView) searchItem.getActionView();
        // Looks up the SearchView's inner text field so that hint and typed text are drawn in
        // white.
        EditText editText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        editText.setHintTextColor(Color.WHITE);
        editText.setTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        // mengatur listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased before matching; an empty query matches every entry
                // because every string contains the empty string, so clearing the box shows the
                // whole list again.
                filterString(newText.toLowerCase());
                return false;
            }
        });
        menuItem.setOnMenuItemClickListener(item -> {

            showFilterDialog();
            return true;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Offers two actions: pick a date to filter the loaded entries, or Lihat Semua, which reloads
     * everything from the server instead of resetting the filter locally.
     */
    private void showFilterDialog() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_jadwal_kunjungan, null,false);
        dialog.setView(view);

        Button btnPilihTanggal = view.findViewById(R.id.pilihTanggal);
        Button btnLihatSemua = view.findViewById(R.id.lihatSemua);

        btnPilihTanggal.setOnClickListener(view1 -> {
            // The listener's year, month and dayOfMonth shadow the fields of the same names; the
            // fields serve only as the picker's starting date.
            DatePickerDialog dp = new DatePickerDialog(context, (datePicker, year, month, dayOfMonth) -> {
                DecimalFormat decimalFormat = new DecimalFormat("00");
                String y = decimalFormat.format(year);
                // DatePicker months count from zero, so one is added; DecimalFormat("00") pads to
                // at least two digits, e.g. month index 2 becomes 03 and day 5 becomes 05, while a
                // four-digit year is unchanged.
                String m = decimalFormat.format(month + 1);
                String d = decimalFormat.format(dayOfMonth);
                // date (year-month-day) is the form matched against tanggal_kunjungan, and
                // dateIndo (day-month-year) is the form shown and passed to GetTime.getDayFromDate
                // for the header.
                String date = y + "-" + m + "-" + d;
                String dateIndo = d + "-" + m + "-" + y;
                filterTanggal(date);
                tvTanggal.setText(dateIndo);
                tvHari.setText("Daftar Kunjungan Hari " + GetTime.getDayFromDate(dateIndo));
            }, this.year, this.month, this.day);
            dp.show();
        });

        btnLihatSemua.setOnClickListener(view1 -> {
            getLaporan();
            tvTanggal.setText("");
            tvHari.setText("Laporan");
        });

        dialog.create().show();


    }

    /**
     * Keeps entries whose outlet, start time or end time contains text; text is expected already
     * lowercased, as onQueryTextChange passes it.
     */
    public void filterString(String text) {
        ArrayList<JadwalKunjunganModel> listFilter = new ArrayList<>();
        for (JadwalKunjunganModel list : arrayList) {
            if (list.getOutlet().toLowerCase().contains(text) || list.getJam_mulai().toLowerCase().contains(text) || list.getJam_selesai().toLowerCase().contains(text)) {
                listFilter.add(list);
            }
        }

        // When nothing matches, the user gets a toast and the adapter is emptied; the null check
        // covers a search made before the first successful load.
        if (listFilter.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
            if (adapter != null) {
                adapter.clearList();
            }
        } else {
            adapter.filterList(listFilter);
        }
    }

    /**
     * Keeps entries whose tanggal_kunjungan contains the year-month-day string from the picker;
     * contains rather than equals means a stored value with more text after the date still
     * matches.
     */
    public void filterTanggal(String text) {
        ArrayList<JadwalKunjunganModel> listFilter = new ArrayList<>();
        for (JadwalKunjunganModel list : arrayList) {
            if (list.getTanggal_kunjungan().toLowerCase().contains(text)) {
                listFilter.add(list);
            }
        }

        if (listFilter.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
            if (adapter != null) {
                adapter.clearList();
            }
        } else {
            adapter.filterList(listFilter);
        }
    }

    /**
     * Runs after each successful load, so every reload replaces the adapter and layout manager
     * with new ones backed by arrayList; the fragment itself is passed so the adapter can call
     * back into it.
     */
    public void setRecyclerview() {
        adapter = new TransaksiRuteAdapter(requireContext(), arrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Fills a dialog with one entry's details and wires its report button; nothing is shown if the
     * inflated layout lacks any of the expected views.
     */
    public void dialogInformasi(JadwalKunjunganModel model) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_laporan_check_in, null,false);
        dialog.setView(view);

        EditText etOutlet = view.findViewById(R.id.outlet);
        EditText etTanggal = view.findViewById(R.id.tanggal);
        TextView tvDariJam = view.findViewById(R.id.dariJam);
        TextView tvSampeJam = view.findViewById(R.id.sampeJam);
        EditText etAlamat = view.findViewById(R.id.alamat);
        EditText etCatatan = view.findViewById(R.id.catatan);
        Button btnBuatLaporan = view.findViewById(R.id.buatLaporan);
        if (etOutlet != null && etTanggal != null && tvDariJam != null && tvSampeJam != null && etAlamat != null && etCatatan != null && btnBuatLaporan != null) {
            etOutlet.setText(model.getOutlet());
            // The stored visit date is reformatted by GetTime.getFormatIndo for display, while
            // filterTanggal matches against the raw stored value.
            etTanggal.setText(GetTime.getFormatIndo(model.getTanggal_kunjungan()));
            tvDariJam.setText(model.getJam_mulai());
            tvSampeJam.setText(model.getJam_selesai());
            etAlamat.setText(model.getAlamat());
            etCatatan.setText(model.getKeterangan());
            // Only the finger-up event opens the map with the entry's coordinates and is consumed;
            // other touch events return false and go on to normal handling.
            etAlamat.setOnTouchListener((view1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(getContext(), GoogleMapActivity.class);
                    intent.putExtra("latitude", model.getLatitude());
                    intent.putExtra("longitude", model.getLongitude());
                    startActivity(intent);
                    return true;
                }
                return false;
            });

            // An empty laporan means no report exists yet. Both paths start for result 100, so
            // the list reloads afterwards.
            if (model.getLaporan().isEmpty()) {
                btnBuatLaporan.setText("Buat Laporan");
                btnBuatLaporan.setOnClickListener(view1 -> {
                    Intent intent = new Intent(context, BuatLaporanActivity.class);
                    intent.putExtra("kode_kunjungan", model.getKode_kunjungan());
                    startActivityForResult(intent, 100);
                });

            } else {
                btnBuatLaporan.setText("Lihat Laporan");
                btnBuatLaporan.setOnClickListener(view1 -> {
                    Intent intent = new Intent(context, BuatLaporanActivity.class);
                    intent.putExtra("kode_kunjungan", model.getKode_kunjungan());
                    intent.putExtra("laporan", model.getLaporan());
                    startActivityForResult(intent, 100);
                });
            }

            dialog.create().show();
        }

    }

    /**
     * Empties arrayList and notifies any existing adapter before the request, so stale rows vanish
     * during the wait; after a network failure or an error response the list stays empty.
     */
    public void getLaporan() {
        loading.show();
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String token = Fungsi.getTokenJWT(context);
        ApiService api = ApiClient.createService(ApiService.class, token);
        Call<ResponseBody> call = api.getLaporanCheckIn();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body; a parse error such as a missing data
                    // array is logged, leaving arrayList with the entries added before it and the
                    // adapter not rebuilt.
                    try (ResponseBody body = response.body()){
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                JadwalKunjunganModel model = JadwalKunjunganModel.fromJSON(object);
                                arrayList.add(model);
                            }
                            // The adapter is rebuilt only after the whole data array has parsed.
                            setRecyclerview();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // finally dismisses the dialog on every outcome of this branch, including
                        // a null body.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                } else {
                    // Error responses are expected to carry a JSON message, which is shown as a
                    // toast; an error body that is not such JSON is only logged.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject object = new JSONObject(errorBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Fungsi.log(t);
                // context is null once the fragment is detached, so the toast is skipped if the
                // call fails after the screen is left.
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
