/*
 * Handles the address part of a customer form: postal code, address, note and region group, kept
 * as widgets and codes in the shared DataSingletonPelanggan instance. The region group is picked
 * from a dialog list filled by ApiData.getKelompokWilayah, where page 1 replaces the list, later
 * pages are appended when the list is scrolled to its end, and each search restarts at page 1. The
 * save button builds a post model from the singleton's fields, including ones this class only
 * reads, and sends it as JSON together with data.image. With no data.pelangganModel it adds a
 * customer, otherwise it updates one; on success the host activity finishes with RESULT_OK.
 */
package com.nordenor.cemilan.activity.pelanggan.selected;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.nordenor.cemilan.modelPost.PostTambahPelanggan;
import com.nordenor.cemilan.modelPost.PostUbahPelanggan;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlamatCatatanFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; request callbacks can run after detach, when this
     * is null.
     */
    Context context;
    ProgressDialog loading;
    /**
     * The active filter, reused when scrolling fetches further pages so that appended rows match
     * what was searched.
     */
    String searchKey = "";
    /**
     * Shared state: widgets, selected codes, the region list with its adapter and page number, and
     * the request bodies all live here rather than in this fragment.
     */
    DataSingletonPelanggan data = DataSingletonPelanggan.getInstance();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alamat_catatan_pelanggan, container, false);

        // Widget
        data.etKelompokWilayah = view.findViewById(R.id.kelompokWilayah);
        data.etKodePos = view.findViewById(R.id.kodePos);
        data.etAlamat = view.findViewById(R.id.alamat);
        data.etCatatan = view.findViewById(R.id.catatan);
        data.btnUbah = view.findViewById(R.id.btnUbah);

        // The context is already set here, because onAttach runs before onCreateView.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        // Releasing a touch on the region field opens the picker dialog; returning true consumes
        // the event, so the field does not start ordinary text input.
        data.etKelompokWilayah.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinner();
                return true;
            }
            return false;
        });

        data.btnUbah.setOnClickListener(v -> {
            // A null pelangganModel marks a new customer, so the same button either creates or
            // updates.
            if (data.pelangganModel == null) {
                addPelanggan();
            } else {
                updatePelanggan();
            }
        });

        setTextWidget();
        // Page 1 is fetched up front so that a stored region code can be shown as its text before
        // the picker is ever opened.
        getKelompokWilayah(1, "");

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

    // Adapter RecyclerView
    public void setRecycler(RecyclerView recyclerView) {
        // A new adapter is built each time the dialog opens, over the same kelompokWilayahList,
        // and receives this fragment.
        data.adapterKelompokWilayah = new SpinnerApiAdapter(context, this, data.kelompokWilayahList, "kelompokWilayah");

        // set Vertical RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(data.adapterKelompokWilayah);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int scrollRange = recyclerView.computeVerticalScrollRange();
                int verticalOffSet = recyclerView.computeVerticalScrollOffset();
                int recyclerViewHeight = recyclerView.getHeight();
                // Space left below the visible area. Example: range 3000, offset 2301, height 700
                // gives -1, which loads the next page; offset 2300 gives 0, which also does.
                int remaining = scrollRange - verticalOffSet - recyclerViewHeight;

                // load the next page once scrolled to the end
                if (remaining <= 0) {
                    // The page counter lives in the singleton, so it is raised before the request
                    // and sent as the next page number.
                    data.page++;
                    getKelompokWilayah(data.page, searchKey);
                }
            }
        });
    }

    // Spinner Click
    public void setSpinner() {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        LayoutInflater layoutInflater = getLayoutInflater();
        View spinnerView = layoutInflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        dialogBuilder.setView(spinnerView);
        // Closing the dialog resets page and filter and reloads page 1 without a key, so the list
        // is complete again for the next opening and for the code-to-text lookup.
        dialogBuilder.setOnDismissListener(dialogInterface -> {
            data.page = 1;
            searchKey = "";
            getKelompokWilayah(data.page, "");
        });

        Dialog dialog = dialogBuilder.create();
        dialog.show();

        RecyclerView recyclerView = spinnerView.findViewById(R.id.kodeAkun);
        SearchView search = spinnerView.findViewById(R.id.search);

        // setRecycler must run first, because it creates the adapter that the next two lines
        // configure.
        setRecycler(recyclerView);
        data.adapterKelompokWilayah.setKelompokWilayahText(data.etKelompokWilayah);
        data.adapterKelompokWilayah.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String key;
                if (newText.isEmpty()) {
                    key = "";
                } else {
                    key = newText;
                }
                // Searches request page 1, so their results replace the list.
                data.page = 1;
                searchKey = key;
                getKelompokWilayah(1, key);
                return false;
            }
        });
    }

    /**
     * Only a model being edited is copied into the fields; the region text is not set here but
     * later, when getKelompokWilayah finds the stored code in the loaded list.
     */
    public void setTextWidget() {
        if (data.pelangganModel != null) {
            data.etKodePos.setText(data.pelangganModel.getKode_pos());
            data.etAlamat.setText(data.pelangganModel.getAlamat());
            data.etCatatan.setText(data.pelangganModel.getCatatan());
            data.kodeKelompokWilayah = data.pelangganModel.getKode_kelompok_wilayah();
        }
    }

    public void setPostUbahPelanggan() {
        // Each code field takes the EditText's tag when one is set and otherwise the stored code,
        // so a value picked in this session wins over the loaded one; Fungsi.removeRp turns the
        // credit-limit fields into the values sent.
        data.requestBodyUbah = new PostUbahPelanggan(
                data.kodePelanggan,
                data.hapusFoto,
                data.etIdPelanggan.getText().toString(),
                data.etKodeGolonganPelanggan.getTag() == null ? data.kodeGolonganPelanggan : data.etKodeGolonganPelanggan.getTag().toString(),
                data.etNama.getText().toString(),
                data.jenis,
                data.etKontakPerson.getText().toString(),
                data.etJabatan.getText().toString(),
                data.etTelepon.getText().toString(),
                data.etHp.getText().toString(),
                data.etEmail.getText().toString(),
                data.etWebsite.getText().toString(),
                Fungsi.removeRp(data.etBatasKreditPerFaktur),
                Fungsi.removeRp(data.etBatasKreditSeluruhFaktur),
                data.etBatasFaktur.getText().toString(),
                data.etAturanPembayaran.getTag() == null ? data.kodeAturanPembayaran : data.etAturanPembayaran.getTag().toString(),
                data.etKelompokWilayah.getTag() == null ? data.kodeKelompokWilayah : data.etKelompokWilayah.getTag().toString(),
                data.etKodePos.getText().toString(),
                data.etAlamat.getText().toString(),
                data.etCatatan.getText().toString()
        );
    }

    public void setPostTambahPelanggan() {
        // Same fields as the update body, except that the customer code is left out and the
        // account flag, user name and both password entries are added.
        data.requestBodyTambah = new PostTambahPelanggan(
                data.hapusFoto,
                data.etIdPelanggan.getText().toString(),
                data.etKodeGolonganPelanggan.getTag() == null ? data.kodeGolonganPelanggan : data.etKodeGolonganPelanggan.getTag().toString(),
                data.etNama.getText().toString(),
                data.jenis,
                data.etKontakPerson.getText().toString(),
                data.etJabatan.getText().toString(),
                data.etTelepon.getText().toString(),
                data.etHp.getText().toString(),
                data.etEmail.getText().toString(),
                data.etWebsite.getText().toString(),
                Fungsi.removeRp(data.etBatasKreditPerFaktur),
                Fungsi.removeRp(data.etBatasKreditSeluruhFaktur),
                data.etBatasFaktur.getText().toString(),
                data.etAturanPembayaran.getTag() == null ? data.kodeAturanPembayaran : data.etAturanPembayaran.getTag().toString(),
                data.etKelompokWilayah.getTag() == null ? data.kodeKelompokWilayah : data.etKelompokWilayah.getTag().toString(),
                data.etKodePos.getText().toString(),
                data.etAlamat.getText().toString(),
                data.etCatatan.getText().toString(),
                data.buatAkun,
                data.etNamaPengguna.getText().toString(),
                data.etKataSandi.getText().toString(),
                data.etUlangiKataSandi.getText().toString()
        );
    }

    // Ambil data  : Kelompok Wilayah
    public void getKelompokWilayah(int page, String key) {
        ApiData.getKelompokWilayah(page, key, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                // Page 1 replaces the list and any higher page appends. Example: page 1 returns 10
                // rows, scrolling to the end loads page 2 for 20 rows in all, then typing a key
                // asks for page 1 again and the list shrinks to that result.
                if (page == 1) {
                    data.kelompokWilayahList.clear();
                }
                data.kelompokWilayahList.addAll(arrayList);

                // The adapter is null until the picker has been opened once, so the early preload
                // only fills the list.
                if (data.adapterKelompokWilayah != null) {
                    data.adapterKelompokWilayah.notifyDataSetChanged();
                }

                // The probe model carries only the stored code, and indexOf finds a match through
                // SpinnerApiModel's equals. The text is written only while the field is empty, so
                // a region the user has picked is not overwritten. If the code is not among the
                // loaded rows, the field stays empty.
                SpinnerApiModel model = new SpinnerApiModel(data.kodeKelompokWilayah);
                if (data.etKelompokWilayah.getText().toString().trim().isEmpty()) {
                    int index = data.kelompokWilayahList.indexOf(model);
                    if (index >= 0) {
                        data.etKelompokWilayah.setText(data.kelompokWilayahList.get(index).getText());
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addPelanggan() {
        // The loading dialog is shown before the request and dismissed on every outcome: in the
        // finally blocks and in onFailure.
        loading.show();
        // The body is rebuilt from the widget values at the moment of the click, so edits made up
        // to then are included.
        setPostTambahPelanggan();
        Gson gson = new Gson();
        String json = gson.toJson(data.requestBodyTambah);
        // The post model is serialized with Gson and sent as an application/json part next to the
        // image.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).tambahProfilePelanggan(data.image, requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            // The server's "data" string is shown as confirmation, then the host,
                            // cast to Activity, reports RESULT_OK and closes.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            ((Activity) context).setResult(Activity.RESULT_OK);
                            ((Activity) context).finish();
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
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            // On an HTTP error the error body's "message" is shown, and the form
                            // stays open so it can be corrected and sent again.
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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                // The toast is skipped when the fragment has already been detached and context is
                // null.
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

    public void updatePelanggan() {
        loading.show();
        // Same flow as addPelanggan, with the update body sent to the update endpoint.
        setPostUbahPelanggan();
        Gson gson = new Gson();
        String json = gson.toJson(data.requestBodyUbah);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).ubahProfilePelanggan(data.image, requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            ((Activity) context).setResult(Activity.RESULT_OK);
                            ((Activity) context).finish();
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
                            JSONObject jsonObject = new JSONObject(responseBody.string());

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
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }
}
