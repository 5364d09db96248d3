/*
 * Loads the logistics activity history for the employee code stored in the "data" preferences and
 * shows it in a RecyclerView. onViewCreated opens the preferences, builds a ProgressDialog and
 * calls getKegiatan, and a swipe on the SwipeRefreshLayout calls it again. getKegiatan shows the
 * dialog and enqueues the Retrofit call. On success it rebuilds listKegiatan and hands it to a new
 * adapter through setRecyclerView. On success, HTTP error or network failure, the dialog is closed
 * and the refresh spinner stopped.
 */
package com.nordenor.cemilan.fragment.logistik;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.logistik.RiwayatKegiatanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.logistik.LogistikKegiatan;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatKegiatanFragment extends Fragment {
    Context context;
    /**
     * The "data" preferences, whose kode_pegawai selects whose records are fetched.
     */
    SharedPreferences dataShared;
    /**
     * Shown at the start of each getKegiatan and dismissed in every callback path.
     */
    ProgressDialog loading;
    /**
     * The one list shared with each adapter; it is cleared and refilled on every successful load.
     */
    ArrayList<LogistikKegiatan> listKegiatan = new ArrayList<>();
    RecyclerView recyclerView;
    RiwayatKegiatanAdapter adapterKegiatan;
    SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riwayat_kegiatan, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.recyclerView);

        // context is set here because onAttach runs before onViewCreated.
        dataShared = context.getSharedPreferences("data", Context.MODE_PRIVATE);

        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu...");

        // A swipe repeats the full load, so the dialog and the spinner both show until the
        // callback ends them.
        refreshLayout.setOnRefreshListener(() -> {
            getKegiatan();
        });

        getKegiatan();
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
     * Builds a new adapter and layout manager on each call instead of notifying the old adapter of
     * changes.
     */
    public void setRecyclerView() {
        adapterKegiatan = new RiwayatKegiatanAdapter(listKegiatan);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapterKegiatan);
    }

    public void getKegiatan() {
        // Shown before the request so every callback path can close it.
        loading.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // The first two filters are sent as null, and a missing kode_pegawai is also passed as
        // null.
        service.getLogistikKegiatan(null, null, dataShared.getString("kode_pegawai", null))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try (ResponseBody responseBody = response.body()) {
                                if (responseBody != null) {
                                    try {
                                        // Clearing first stops a refresh from adding rows twice.
                                        // If parsing throws partway, the list keeps only the rows
                                        // already added and setRecyclerView is skipped.
                                        listKegiatan.clear();
                                        JSONObject object = new JSONObject(responseBody.string());
                                        JSONArray jsonArray = object.getJSONArray("data");
                                        for (int x = 0; x < jsonArray.length(); x++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(x);
                                            listKegiatan.add(LogistikKegiatan.fromJSON(jsonObject));
                                        }
                                        setRecyclerView();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // In finally so the dialog and spinner stop whether parsing worked
                                // or threw.
                                if (loading.isShowing()) loading.dismiss();
                                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                            }
                        } else {
                            try (ResponseBody responseBody = response.errorBody()) {
                                if (responseBody != null) {
                                    try {
                                        JSONObject object = new JSONObject(responseBody.string());
                                        // The error body is read as JSON with a "message" field;
                                        // the null check skips the toast after detach.
                                        if (context != null) Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (loading.isShowing()) loading.dismiss();
                                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        if (loading.isShowing()) loading.dismiss();
                        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                        if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
