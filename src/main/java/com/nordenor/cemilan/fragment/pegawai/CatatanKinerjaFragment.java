/*
 * Shows the signed-in employee's performance notes for the current month, plus a second list of
 * employees, each loaded by its own request. getCatatanKinerja reads kode_pegawai from "profil"
 * and the month and year from GetTime, then rebuilds the notes adapter. getPegawai refills
 * pegawaiList and attaches a new PegawaiAdapter to the lower list. Both loads run when the view is
 * created and on every swipe; a return with request code 100 reloads only the notes.
 */
package com.nordenor.cemilan.fragment.pegawai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.CatatanKinerjaFullActivity;
import com.nordenor.cemilan.activity.pegawai.CatatanKinerjaMonthActivity;
import com.nordenor.cemilan.adapter.pegawai.CatatanKinerjaAdapter;
import com.nordenor.cemilan.adapter.pegawai.PegawaiAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pegawai.CatatanKinerjaModel;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in employee's performance notes of the current month. "lihat" opens all notes and
 * "lihatPerbulan" the notes of a chosen month; editing and deleting happen there, and the list
 * here is reloaded when they close. Below it, the employees (PegawaiAdapter, without the signed-in one) open
 * their evaluation.
 */
public class CatatanKinerjaFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; the notes load checks it before its failure toast.
     */
    Context context;
    SharedPreferences share;
    /**
     * Covers only the notes load; the employee load runs without it.
     */
    ProgressDialog progressDialog;
    SwipeRefreshLayout refreshLayout;
    /**
     * recyclerView holds the notes; rvPenilaian holds the employees.
     */
    RecyclerView recyclerView, rvPenilaian;
    TextView tvCheckData;
    Button btnLihat, btnLihatPerbulan;
    /**
     * Notes of the current month, cleared and refilled in place before the adapter is rebuilt.
     */
    ArrayList<CatatanKinerjaModel> arrayList = new ArrayList<>();
    CatatanKinerjaAdapter adapter;
    /**
     * Cleared on every response that has a body, whether it succeeded or not.
     */
    ArrayList<PegawaiModel> pegawaiList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catatan_kinerja_dalam_satu_bulan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recycler);
        rvPenilaian = view.findViewById(R.id.recyclerPenilaianKinerja);
        tvCheckData = view.findViewById(R.id.data);
        btnLihat = view.findViewById(R.id.lihat);
        btnLihatPerbulan = view.findViewById(R.id.lihatPerbulan);

        // onAttach has already run here, so context is not null.
        share = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // The swipe spinner stops at once; the notes load shows the progress dialog instead.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getCatatanKinerja();
            getPegawai();
        });
        // Neither screen needs an extra: both read "profil".kode_pegawai themselves.
        btnLihat.setOnClickListener(v -> startActivityForResult(new Intent(context, CatatanKinerjaFullActivity.class), 100));
        btnLihatPerbulan.setOnClickListener(v -> startActivityForResult(new Intent(context, CatatanKinerjaMonthActivity.class), 100));

        getCatatanKinerja();
        getPegawai();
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
     * resultCode is ignored, so any return under code 100 reloads the notes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither screen sets a result, so any return reloads: notes may have changed there.
        if (requestCode == 100) {
            getCatatanKinerja();
        }
    }

    /**
     * A new adapter on every load; the empty case also goes through here, so old rows are removed.
     */
    public void setAdapter() {
        adapter = new CatatanKinerjaAdapter(context, this, arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void getCatatanKinerja() {
        progressDialog.show();
        // The default is the string "null", so a missing key sends that literal text rather than a
        // null value.
        String kodePegawai = share.getString("kode_pegawai", "null");
        // The first argument is an empty string; month and year are those of the current date.
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .getCatatanKerjaPegawaiMonth("", kodePegawai, GetTime.getMonthNow(), GetTime.getYearNow())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    // Cleared only once a body exists; a missing body leaves the
                                    // old list.
                                    arrayList.clear();
                                    JSONArray arr = new JSONObject(responseBody.string()).getJSONArray("data");
                                    for (int i = 0; i < arr.length(); i++) {
                                        arrayList.add(CatatanKinerjaModel.fromJSON(arr.getJSONObject(i)));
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
                            try (ResponseBody responseError = response.errorBody()) {
                                if (responseError != null) {
                                    JSONObject jsonObject = new JSONObject(responseError.string());
                                    // An empty month comes back as the error "data kosong".
                                    if (jsonObject.getString("message").equals("data kosong")) {
                                        arrayList.clear();
                                        setAdapter();
                                        tvCheckData.setVisibility(View.VISIBLE);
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
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        Fungsi.log(t);
                        // Skips the toast after onDetach, when context is null.
                        if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests all employees with an empty argument and shows no progress dialog.
     */
    public void getPegawai() {
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getPegawaiList("")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // Takes the body or the error body according to the status, in one
                        // try-with-resources, so either one is closed.
                        try (ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody()) {
                            // No body at all leaves the list and the adapter untouched.
                            if (body == null) return;
                            JSONObject jsonObject = new JSONObject(body.string());
                            // Cleared before the outcome is checked, so any error answer, "data
                            // kosong" included, ends with an empty list.
                            pegawaiList.clear();
                            if (response.isSuccessful()) {
                                JSONArray arr = jsonObject.getJSONArray("data");
                                for (int i = 0; i < arr.length(); i++) {
                                    pegawaiList.add(PegawaiModel.fromJson(arr.getJSONObject(i)));
                                }
                            } else if (!jsonObject.getString("message").equals("data kosong")) {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            // The layout manager and adapter are rebuilt on every answer; a parse
                            // error skips this step and keeps the previous adapter.
                            rvPenilaian.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                            rvPenilaian.setAdapter(new PegawaiAdapter(pegawaiList, context, CatatanKinerjaFragment.this));
                        } catch (Exception e) {
                            Fungsi.log(e);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Fungsi.log(t);
                        // A network failure keeps the previous employee list and adapter.
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
