/*
 * Lists the work-video form groups from the server and routes each group's actions. getGForm
 * fetches all groups into formGroupList and rebuilds the adapter. FormGroupAdapter calls back into
 * setDialogGform with a row's links, and that dialog starts other screens or asks to delete.
 * Adding and editing both go through DetailGFormActivity with request code 100, and
 * onActivityResult reloads when it answers RESULT_OK; hapusGForm reloads after a delete. The
 * context field, set on attach and cleared on detach, lets network callbacks drop their work once
 * the fragment is gone.
 */
package com.nordenor.cemilan.fragment.pegawai;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.nordenor.cemilan.activity.pegawai.DetailGFormActivity;
import com.nordenor.cemilan.activity.pegawai.VidioKerjaActivity;
import com.nordenor.cemilan.adapter.pegawai.FormGroupAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.VideoActivity;
import com.nordenor.cemilan.model.pegawai.FormGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Work-video groups (each with a Google Form link). A row opens a dialog to open the form, list
 * the group's videos, play its newest video, edit the group or delete it; the button adds a
 * group.
 */
public class VideoKerjaFragment extends Fragment {
    /**
     * Null after onDetach; every network callback here returns early when it is null.
     */
    Context context;
    ProgressDialog loading;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvCheckData;
    FloatingActionButton fabAdd;
    /**
     * Shared by all loads and the adapter, and cleared before each refill.
     */
    ArrayList<FormGroup> formGroupList = new ArrayList<>();
    FormGroupAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vidio_kerja, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recyclerViewLink);
        tvCheckData = view.findViewById(R.id.data);
        fabAdd = view.findViewById(R.id.add);

        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        // The swipe spinner stops at once, and the blocking progress dialog stands in for it
        // during the reload.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getGForm();
        });
        fabAdd.setOnClickListener(v -> {
            // No extra: DetailGFormActivity posts a new group and answers RESULT_OK.
            startActivityForResult(new Intent(context, DetailGFormActivity.class), 100);
        });

        // First load when the view is created; later loads come from swipes, returned results and
        // deletes.
        getGForm();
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add button and the row's edit action both use 100, so either one ending with
        // RESULT_OK triggers a reload; a cancelled screen changes nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getGForm();
        }
    }

    /**
     * Passes this fragment to FormGroupAdapter so that rows can call setDialogGform; a new adapter
     * is built on each load.
     */
    public void setAdapter() {
        adapter = new FormGroupAdapter(context, this, formGroupList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row dialog, called by FormGroupAdapter. link is the group's form link, linkVidio the newest
     * video's link (null until FormGroupAdapter has fetched it, or when the group has no video).
     */
    public void setDialogGform(FormGroup formGroup, String link, String linkVidio) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_gform, null, false);
        builder.setView(view);
        TextView tvJudul = view.findViewById(R.id.judul);
        Button btnLink = view.findViewById(R.id.link);
        Button btnVidio = view.findViewById(R.id.vidio);
        Button btnPutar = view.findViewById(R.id.putar);
        Button btnUbah = view.findViewById(R.id.ubah);
        Button btnHapus = view.findViewById(R.id.hapus);
        // The dialog is created before the listeners are set, so each listener can capture it and
        // close it once its action has started.
        Dialog dialog = builder.create();
        tvJudul.setText(formGroup.getJudul());

        btnLink.setOnClickListener(v -> {
            // Null, empty and the literal text "null" all count as no link.
            if (link == null || link.isEmpty() || link.equals("null")) {
                Toast.makeText(context, "Link Tidak Ada", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // ACTION_VIEW lets the system choose an app for the link; when none can handle it,
                // startActivity throws ActivityNotFoundException and the dialog stays open.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                dialog.dismiss();
            } catch (ActivityNotFoundException e) {
                Fungsi.log(e);
                Toast.makeText(context, "Link Tidak Bisa Dibuka", Toast.LENGTH_SHORT).show();
            }
        });
        btnVidio.setOnClickListener(v -> {
            Intent intent = new Intent(context, VidioKerjaActivity.class);
            // The group code under "kode" tells VidioKerjaActivity which group's videos to list.
            intent.putExtra("kode", formGroup.getKode_gform());
            startActivity(intent);
            dialog.dismiss();
        });
        btnPutar.setOnClickListener(v -> {
            // Null or the text "null" both mean there is no newest video to play yet, and the
            // dialog stays open.
            if (linkVidio == null || linkVidio.equals("null")) {
                Toast.makeText(context, "Vidio Belum Muncul Atau Tidak Ada", Toast.LENGTH_SHORT).show();
                return;
            }
            // The newest video's link goes to VideoActivity under "link" for playback.
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("link", linkVidio);
            startActivity(intent);
            dialog.dismiss();
        });
        btnUbah.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailGFormActivity.class);
            // Putting the group under "data" as an extra needs FormGroup to be Serializable or
            // Parcelable; the extra is what separates editing from adding.
            intent.putExtra("data", formGroup);
            startActivityForResult(intent, 100);
            dialog.dismiss();
        });
        btnHapus.setOnClickListener(v -> {
            // The row dialog closes right away; the delete request runs, with the group's code,
            // only through the callback that Fungsi.dialog invokes.
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context,
                    () -> hapusGForm(formGroup.getKode_gform()));
            dialog.dismiss();
        });
        dialog.show();
    }

    public void getGForm() {
        // Every callback path of an attached fragment dismisses this dialog again.
        loading.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // No month or year filter: null fields are left out of the form.
        service.getGForm("", null, null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A response that arrives after detach is dropped without touching views or the
                // list.
                if (context == null) return;
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            formGroupList.clear();
                            // Expects an object with a "data" array of group objects;
                            // FormGroup.fromJSON builds each row, and any parse error is only
                            // logged.
                            JSONArray array = new JSONObject(responseBody.string()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                formGroupList.add(FormGroup.fromJSON(array.getJSONObject(i)));
                            }
                            setAdapter();
                            // An empty "data" array also reaches this line, so it hides the empty
                            // label and shows an empty list; only the "data kosong" error shows
                            // the label.
                            tvCheckData.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // No group at all comes back as the error "data kosong".
                            if (jsonObject.getString("message").equals("data kosong")) {
                                formGroupList.clear();
                                setAdapter();
                                tvCheckData.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (context == null) return;
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                // A network failure leaves the list unchanged.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Like the other Upload_vidio writes, success carries its text in "message".
     */
    public void hapusGForm(String kodeGForm) {
        // Deletes the group with the given code, toasts the server's reply, and reloads the list
        // when the reply could be read.
        loading.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.deleteGForm(kodeGForm).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (context == null) return;
                if (response.isSuccessful()) {
                    // Set only after the success body has been read and toasted; a missing body or
                    // a parse error skips the reload.
                    boolean muatUlang = false;
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            muatUlang = true;
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                    // Reloaded after the dialog is closed, so the reload shows its own.
                    if (muatUlang) {
                        getGForm();
                    }
                } else {
                    // A refused delete only shows the server's message, and the list is not
                    // reloaded.
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // On a network failure the list is left as it was.
                if (context == null) return;
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
