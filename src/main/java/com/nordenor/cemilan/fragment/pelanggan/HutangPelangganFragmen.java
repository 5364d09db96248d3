/*
 * Loads a list of PiutangModel records from the API, shows them in a RecyclerView, and lets the
 * user narrow them by a text query or by a picked date from the options menu. The stored
 * "kode_pelanggan" in the "profil" preferences decides which endpoint is used, both at start and
 * on swipe-to-refresh. Each loader clears arrayList, shows the progress dialog, parses the "data"
 * array and rebuilds the adapter. arrayList always holds the full loaded set, so each filter
 * starts from it and never narrows an earlier filter's result. The Context comes from onAttach and
 * is cleared in onDetach.
 */
package com.nordenor.cemilan.fragment.pelanggan;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.nordenor.cemilan.adapter.pelanggan.PiutangAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pelanggan.PiutangModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HutangPelangganFragmen extends Fragment {

    SwipeRefreshLayout refreshLayout;
    Context context;
    RecyclerView recyclerView;
    PiutangAdapter adapter;
    String sekarang;
    TextView cekData;
    /**
     * Full result of the last load. The adapter is built over this list, and both filters read it
     * as their source.
     */
    ArrayList<PiutangModel> arrayList = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    /**
     * Taken once when the fragment object is created, so the date picker opens on that date every
     * time. Month is zero-based, as Calendar returns it.
     */
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    ProgressDialog loading;
    String kodePelanggan;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hutang_pelanggan, container, false);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recyclerHutangPelanggan);
        sekarang = GetTime.getCurrentDate();
        cekData = view.findViewById(R.id.data);
        // Uses the context saved in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");
        SharedPreferences preferences = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        // A missing key yields the text "null", which the check below compares as a string, so the
        // all-records load is chosen.
        kodePelanggan = preferences.getString("kode_pelanggan", "null");

        // Without this the fragment's onCreateOptionsMenu is not called and the search and date
        // items never appear.
        setHasOptionsMenu(true);

        if (kodePelanggan.equals("null")) {
            getPiutang();
        } else {
            getPiutangPelanggan();
        }

        refreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is stopped at once because the loaders show the ProgressDialog
            // instead.
            refreshLayout.setRefreshing(false);
            Runnable runnable;

            // Also guards a real null, unlike the first check in onCreateView.
            if (kodePelanggan == null || kodePelanggan.equals("null")) {
                runnable = this::getPiutang;
            } else {
                runnable = this::getPiutangPelanggan;
            }
            runnable.run();
        });

        return view;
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
        inflater.inflate(R.menu.menu_tanggal_pencarian, menu);

        MenuItem itemCari = menu.findItem(R.id.search);
        MenuItem tanggal = menu.findItem(R.id.tanggal);

        SearchView cariView = (SearchView) itemCari.getActionView();
        if (cariView != null) {
            // The SearchView's inner EditText is found by this resource id so its text and hint
            // can be drawn white.
            EditText searchEditText = cariView.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            cariView.setQueryHint("Cari...");

            cariView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Lowercased to match the lowercased record text in filterString. Each
                    // keystroke refilters from the full list.
                    filterString(newText.toLowerCase());
                    return false;
                }
            });
        }

        tanggal.setOnMenuItemClickListener(item -> {
            DatePickerDialog pickerDialog = new DatePickerDialog(context, (datePicker, i, i1, i2) -> {
                DecimalFormat formatter = new DecimalFormat("00");
                // The month is shifted from zero-based. For example, picking 5 March 2024 gives
                // i=2024, i1=2, i2=5, so the result is "2024-03-05".
                String format = formatter.format(i) + "-" + formatter.format((i1 + 1)) + "-" + formatter.format(i2);
                filterTanggal(format);
            }, year, month, day);
            pickerDialog.show();
            return true;
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Matches the query as a substring of each record's jumlah_piutang only. An empty query
     * matches every record, because contains("") is true, so clearing the search box restores the
     * full list.
     */
    public void filterString(String text) {
        ArrayList<PiutangModel> filterList = new ArrayList<>();

        for (PiutangModel model : arrayList) {
            if (model.getJumlah_piutang().toLowerCase().contains(text)) {
                filterList.add(model);
            }
        }

        if (filterList.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
            // The adapter is null if no load has reached setRecyclerview yet.
            if (adapter != null) adapter.clearList();
        } else {
            adapter.filterList(filterList);
        }
    }

    /**
     * Keeps records whose added text contains the picked "yyyy-MM-dd" string. A value that also
     * carries a time after the date still matches.
     */
    public void filterTanggal(String text) {
        ArrayList<PiutangModel> filterList = new ArrayList<>();

        for (PiutangModel model : arrayList) {
            if (model.getAdded().toLowerCase().contains(text)) {
                filterList.add(model);
            }
        }

        if (filterList.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
            if (adapter != null) adapter.clearList();
        } else {
            adapter.filterList(filterList);
        }
    }

    /**
     * Builds a new adapter over arrayList on every successful load, replacing the previous one.
     */
    public void setRecyclerview() {
        adapter = new PiutangAdapter(context, HutangPelangganFragmen.this, arrayList);
        LinearLayoutManager manager = new LinearLayoutManager(this.requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void getPiutang() {
        // The old rows are removed from the screen before the request, so stale data is not shown
        // while loading.
        arrayList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loading.show();
        // The token is read through the current context on each call.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(HutangPelangganFragmen.this.context));
        Call<ResponseBody> call = apiService.getPiutang();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Try-with-resources closes the body. The finally block dismisses the dialog
                    // whether parsing succeeds or throws.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray array = object.getJSONArray("data");

                            // Each element is converted by PiutangModel.fromJSON and appended in
                            // server order.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                arrayList.add(PiutangModel.fromJSON(jsonObject));
                            }
                            cekData.setVisibility(View.GONE);
                            // Called only after every item is added, so the new adapter starts
                            // with the full list.
                            setRecyclerview();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // An error body is read as JSON with a "message" field.
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            // This server message is treated as an empty result: the empty-state
                            // view is shown and the list is cleared. Any other message is shown as
                            // a toast.
                            if (object.getString("message").equals("data kosong")) {
                                cekData.setVisibility(View.VISIBLE);
                                arrayList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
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
                Fungsi.log(t);
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // The callback can arrive after onDetach has set context to null, so the toast is
                // skipped then.
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getPiutang but requests only the stored kodePelanggan. Here every error message
     * is shown as a toast and the empty-state view is never shown.
     */
    public void getPiutangPelanggan() {
        arrayList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loading.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(HutangPelangganFragmen.this.context));
        Call<ResponseBody> call = apiService.getPiutangPelanggan(kodePelanggan);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray array = object.getJSONArray("data");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                arrayList.add(PiutangModel.fromJSON(jsonObject));
                            }
                            cekData.setVisibility(View.GONE);
                            setRecyclerview();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            // The server's message is shown as is, with no special case for an
                            // empty result.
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
                Fungsi.log(t);
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
