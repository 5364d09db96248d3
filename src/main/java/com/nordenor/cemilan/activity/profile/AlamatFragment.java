/*
 * Address tab of the profile screen: it shows the employee's region group, postal code and address
 * from DataSingletonProfil, lets the user pick a region group from a paged, searchable list in a
 * dialog, and posts the three values to the server. The region list lives in the singleton and is
 * loaded through getKelompokWilayah, which clears it on page 1 and appends on later pages. Search
 * changes and closing the dialog restart at page 1. The chosen code is kept in the region field's
 * tag while its text shows the name, and saving reads the tag.
 */
package com.nordenor.cemilan.activity.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlamatFragment extends Fragment {


    /**
     * Set in onAttach and cleared in onDetach. Async callbacks that can outlive the fragment check
     * it before showing toasts.
     */
    Context context;
    ProgressDialog loading;
    /**
     * Taken once when the fragment is constructed; if the singleton is cleared later, this
     * fragment keeps using the old instance.
     */
    DataSingletonProfil data = DataSingletonProfil.getInstance();
    Button btnSimpan;
    /**
     * Current search text, reused when the scroll listener loads further pages so they match the
     * same filter.
     */
    String pencarian = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alamat, container, false);

        data.etKelompokWilayah = view.findViewById(R.id.kelompokWilayah);
        data.etKodePos = view.findViewById(R.id.kodePos);
        data.etAlamat = view.findViewById(R.id.alamat);
        btnSimpan = view.findViewById(R.id.simpan);

        // Relies on context from onAttach, which runs before onCreateView.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        btnSimpan.setOnClickListener(view1 -> {
            // checkValidation returns true when something is missing, so true means show the
            // warning and skip saving.
            if (checkValidation()) {
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
            } else {
                saveAlamat();
            }
        });

        data.etKelompokWilayah.setOnTouchListener((v, event) -> {
            // Opening the picker on release and returning true consumes that event; other touch
            // actions return false and reach the field normally.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompokWilayah();
                return true;
            }
            return false;
        });

        // Preloads the first unfiltered page so the list already has items when the dialog first
        // opens.
        getKelompokWilayah(1, "");
        setTextViewWidget();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }


    public boolean checkValidation() {
        // The wilayah value is read from the tag, which holds the selected code, not the displayed
        // name. A missing tag counts as an empty value.
        return Stream.of(Objects.toString(data.etKelompokWilayah.getTag(), ""), data.etKodePos.getText().toString(), data.etAlamat.getText().toString()).anyMatch(s -> s.isEmpty() || s == null);
    }


    public void setTextViewWidget() {

        // Optional.ofNullable skips a null value, so the fields are only filled in once pegawaiData
        // is set.
        Optional.ofNullable(data.pegawaiData).ifPresent(pegawaiModel -> {

            data.etKelompokWilayah.setTag(pegawaiModel.getKode_kelompok_wilayah());
            data.etKelompokWilayah.setText(pegawaiModel.getNama_kelompok_wilayah());
            data.etKodePos.setText(pegawaiModel.getKode_pos());
            data.etAlamat.setText(pegawaiModel.getAlamat());
        });
    }


    public void setAdapterKelompokWilayah(RecyclerView recyclerView) {
        // A new adapter is made for each dialog over the singleton's list, so it shows whatever
        // pages were loaded before the dialog opened.
        data.kelompokWilayahAdapter = new SpinnerApiAdapter(context, this, data.kelompokWilayahList, "kelompokWilayah");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(data.kelompokWilayahAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero or less once the list reaches its end. Example: range 2000, offset
                // 1200, height 800 gives 0, which loads the next page.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    data.page++;
                    getKelompokWilayah(data.page, pencarian);
                }
            }
        });
    }

    public void setSpinnerKelompokWilayah() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // Closing the dialog resets paging and search and reloads the first unfiltered page, so
        // the next opening starts from the full list.
        builder.setOnDismissListener(dialogInterface -> {
            data.page = 1;
            pencarian = "";
            getKelompokWilayah(data.page, "");
        });

        AlertDialog dialog = builder.create();

        dialog.show();

        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);

        setAdapterKelompokWilayah(recyclerView);


        data.kelompokWilayahAdapter.setKelompokWilayahText(data.etKelompokWilayah);
        data.kelompokWilayahAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the SearchView; searching already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                String hasil = newText.isEmpty() ? "" : newText;

                pencarian = hasil;
                // Back to page 1 so onSuccess replaces the list instead of appending filtered
                // results to the previous ones.
                data.page = 1;
                getKelompokWilayah(data.page, pencarian);
                return false;
            }
        });
    }

    public void getKelompokWilayah(int page, String search) {
        ApiData.getKelompokWilayah(page, search, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> apiModels) {

                // Page 1 replaces the list and any later page appends. Example: page 1 returning
                // 20 rows, then page 2 returning 20, gives 40 items.
                if (page == 1) {
                    data.kelompokWilayahList.clear();
                }

                data.kelompokWilayahList.addAll(apiModels);

                // The adapter exists only once the dialog has been opened, so the preload just
                // fills the list.
                if (data.kelompokWilayahAdapter != null) {
                    data.kelompokWilayahAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String message) {
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void saveAlamat() {
        loading.show();

        // The tag is non-null here because checkValidation treats a missing tag as empty and
        // blocks the save.
        String kelompokWilayah = data.etKelompokWilayah.getTag().toString();
        String kodePos = data.etKodePos.getText().toString();
        String alamat = data.etAlamat.getText().toString();

        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).saveAlamat(kelompokWilayah, kodePos, alamat);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try (ResponseBody responseBody = response.body()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // On success the message shown is read from the "data" key, not from
                            // "message".
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Dismissed in finally so the progress dialog closes whether parsing
                        // succeeds or throws.
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                } else {

                    try (ResponseBody errorBody = response.errorBody()) {

                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
                // Dismissed before the context check so the progress dialog closes even after
                // detach.
                if (loading.isShowing()) {
                    loading.dismiss();
                }

                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
