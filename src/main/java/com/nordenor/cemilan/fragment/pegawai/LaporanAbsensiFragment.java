/*
 * Shows the signed-in employee's attendance rows for one month and year, with an empty-state label
 * when the server has none. onViewCreated fills the two spinner lists, sets the filter to the
 * current month and year, and loads at once. The spinner listeners only rewrite the bulan and
 * tahun fields, and getLaporanAbsensi reads those fields each time the button asks for a new load.
 * Each load parses the response into arrayList and hands it to a fresh KehadiranAdapter through
 * setAdapter.
 */
package com.nordenor.cemilan.fragment.pegawai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pegawai.KehadiranAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pegawai.KehadiranModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in employee's attendance for one month. It opens on the current month; the spinners
 * choose another month and year, and "lihatPerbulan" loads them.
 */
public class LaporanAbsensiFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; the view setup runs between the two, so it can rely
     * on this being non-null.
     */
    Context context;
    SharedPreferences share;
    ProgressDialog progressDialog;
    Spinner spBulan, spTahun;
    Button btnLihat;
    RecyclerView recyclerView;
    TextView tvCheckData;
    /**
     * Filled by each load and shared with the adapter that setAdapter builds; it is cleared before
     * every refill, so a reload replaces rows instead of appending them.
     */
    ArrayList<KehadiranModel> arrayList = new ArrayList<>();
    ArrayList<String> bulanList = new ArrayList<>(), tahunList = new ArrayList<>();
    KehadiranAdapter adapter;
    /**
     * The filter sent to the server, a two-digit month and a year as text; the spinners write it,
     * and it is read only when a load starts.
     */
    String bulan, tahun;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laporan_absensi, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spBulan = view.findViewById(R.id.spinnerBulan);
        spTahun = view.findViewById(R.id.spinnerTahun);
        btnLihat = view.findViewById(R.id.lihatPerbulan);
        recyclerView = view.findViewById(R.id.recycler);
        tvCheckData = view.findViewById(R.id.data);

        // These are the "profil" preferences that ApiFungsi.simpanProfil fills after login;
        // getLaporanAbsensi reads the employee code from them.
        share = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // Cleared first so that a recreated view on the same fragment instance does not double the
        // spinner items.
        bulanList.clear();
        tahunList.clear();
        bulanList.addAll(GetTime.setMontKey());
        tahunList.addAll(GetTime.setYear());
        // Until the user picks a value, the current month and year are the filter.
        bulan = GetTime.getMonthNow();
        tahun = GetTime.getYearNow();

        // Setting a spinner's adapter makes Android report an initial selection of index 0, which
        // the listeners ignore, so the current month and year stay until the user picks.
        setSpinnerBulan();
        setSpinnerTahun();
        btnLihat.setOnClickListener(v -> getLaporanAbsensi());

        getLaporanAbsensi();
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

    /**
     * Choosing the placeholder again keeps the last chosen month rather than going back to the
     * current one; nothing loads until the button is pressed.
     */
    public void setSpinnerBulan() {
        ArrayAdapter<String> adapterBulan = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, bulanList);
        spBulan.setAdapter(adapterBulan);
        spBulan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the placeholder label; index i is month i ("01".."12").
                if (i > 0) {
                    bulan = String.format(Fungsi.getLocale(), "%02d", i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Unlike the month, the year is taken from the item's own text, so whatever tahunList holds at
     * that index is sent as the year.
     */
    public void setSpinnerTahun() {
        ArrayAdapter<String> adapterTahun = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, tahunList);
        spTahun.setAdapter(adapterTahun);
        spTahun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the placeholder label; any other item is sent as the year.
                if (i > 0) {
                    tahun = adapterTahun.getItem(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds a new adapter and layout manager on every load instead of notifying the old adapter;
     * both the data branch and the empty branch call it.
     */
    public void setAdapter() {
        adapter = new KehadiranAdapter(context, arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the stored employee code with the current bulan and tahun, with an empty string as the
     * first argument. ApiClient posts callbacks to the main looper, which is why these callbacks
     * can touch views directly.
     */
    public void getLaporanAbsensi() {
        progressDialog.show();
        // An empty code is sent if the preference is missing.
        String kodePegawai = share.getString("kode_pegawai", "");
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        api.getLaporanAbsensiTanggal("", kodePegawai, bulan, tahun).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            arrayList.clear();
                            // The body must be an object whose "data" array holds one object per
                            // attendance row; any parse error lands in the catch and is only
                            // logged.
                            JSONArray array = new JSONObject(responseBody.string()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                arrayList.add(KehadiranModel.fromJSON(array.getJSONObject(i)));
                            }
                            setAdapter();
                            tvCheckData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    // The error body is read as JSON with a "message" field; a body that is not
                    // JSON is only logged, and no toast appears.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // A month without attendance comes back as the error "data kosong".
                            if (jsonObject.getString("message").equals("data kosong")) {
                                arrayList.clear();
                                setAdapter();
                                tvCheckData.setVisibility(View.VISIBLE);
                            } else {
                                // Any other server message is shown as is, and the list keeps what
                                // it showed before.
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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // On a network failure the list is not changed, and the toast is skipped once the
                // fragment has been detached.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
