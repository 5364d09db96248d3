/*
 * Loads the signed-in employee's logistics activities and shows them as a list. A tap on a row
 * opens a dialog whose actions send write requests through kirimData, which reloads the list after
 * a success. The fields latitude and longitude are written by the LocationProvider callbacks and
 * read by the attendance and photo uploads, and lokasiKosong checks them first. The photo proof
 * flow runs across several calls: dialogFotoBukti sets etToko, ivFoto and gambar, the camera
 * result comes back through onActivityResult code 200 into setGambar, and postFotoBukti sends it.
 * Shop choices are paged into tokoList by getToko, and page and cariToko carry the paging state
 * between the scroll listener and the search listener.
 */
package com.nordenor.cemilan.fragment.logistik;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.logistik.DetailKegiatanActivity;
import com.nordenor.cemilan.adapter.logistik.LogistikKegiatanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.FileUtils;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.LocationProvider;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.logistik.KehadiranLogistik;
import com.nordenor.cemilan.model.logistik.LogistikKegiatan;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logistics activities of the signed-in employee ("profil".kode_pegawai). A row opens a dialog to
 * edit, finish or delete the activity, to record or remove the arrival and departure attendance,
 * and to send a photo proof of the goods at a shop. Attendance and photo need a GPS fix, which
 * LocationProvider delivers through getLocation and disableLocation.
 */
public class KegiatanFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; every dialog, toast and API token lookup in this
     * class uses it.
     */
    Context context;
    SharedPreferences share;
    /**
     * One progress dialog shared by the list load, kirimData and postFotoBukti; each callback path
     * dismisses it only if it is still showing.
     */
    ProgressDialog loading;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView tvCheckData;
    FloatingActionButton fabTambah;
    /**
     * Cleared and refilled in place by getKegiatan; setRecyclerView wraps this same list in a new
     * adapter after every load.
     */
    ArrayList<LogistikKegiatan> listKegiatan = new ArrayList<>();
    LogistikKegiatanAdapter adapter;
    LocationProvider locationProvider;
    /**
     * Decimal strings of the last fix, or null after disableLocation; absenKegiatan and
     * postFotoBukti read them at send time.
     */
    String latitude, longitude;

    // Foto bukti
    EditText etToko;
    /**
     * Preview of the most recently opened proof dialog; it stays null until the first one opens,
     * and setGambar does nothing while it is null.
     */
    ImageView ivFoto;
    /**
     * Photo part for the pending proof. It is reset to null each time a proof dialog opens and
     * after a successful upload; btnSimpan refuses to send while it is null.
     */
    MultipartBody.Part gambar;
    /**
     * Shared by getToko and every shop picker adapter: page 1 results replace its contents, later
     * pages append to it.
     */
    ArrayList<SpinnerApiModel> tokoList = new ArrayList<>();
    SpinnerApiAdapter tokoAdapter;
    /**
     * Last shop page requested. The scroll listener increments it, and getToko resets it to 1
     * whenever page 1 is asked for.
     */
    int page = 1;
    /**
     * Current shop search text, kept so that scroll paging fetches further pages of the same
     * search.
     */
    String cariToko = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kegiatan, container, false);
    }

    /**
     * The swipe handler stops its own spinner at once and relies on the progress dialog shown by
     * getKegiatan instead.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.swipe);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvCheckData = view.findViewById(R.id.data);
        fabTambah = view.findViewById(R.id.tambah);

        // onAttach has already run at this point, so context is not null; "profil".kode_pegawai is
        // the filter getKegiatan sends.
        share = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            getKegiatan();
        });

        fabTambah.setOnClickListener(v -> {
            // No extra: DetailKegiatanActivity creates a new activity and answers RESULT_OK.
            Intent intent = new Intent(context, DetailKegiatanActivity.class);
            startActivityForResult(intent, 100);
        });

        // Updates start here and are restarted by lokasiKosong whenever an upload finds no
        // position.
        locationProvider = new LocationProvider(context, this);
        locationProvider.startLocationUpdates();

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
     * Request code 100 comes back from DetailKegiatanActivity (add or edit), and 200 from the
     * ImagePicker camera started in the proof dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Add and edit share request code 100.
            if (resultCode == Activity.RESULT_OK) {
                getKegiatan();
            }
        } else if (requestCode == 200) {
            // The photo taken for the proof dialog.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // setGambar ignores the result when the URI is null or no proof dialog has been
                // opened.
                setGambar(data.getData());
            } else if (resultCode == ImagePicker.RESULT_ERROR) {
                // ImagePicker.getError reads the error message carried in the result intent.
                Toast.makeText(context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
            } else {
                // Every other outcome, including a plain cancel or an OK with no intent, is
                // reported as cancelled.
                Toast.makeText(context, "Task Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores each new fix as text, for example 106.8 becomes "106.8", because the uploads send the
     * coordinates as string or text parts.
     */
    public void getLocation(@NonNull Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Clearing both values keeps a stale position from being sent with a later attendance or
     * photo.
     */
    public void disableLocation() {
        latitude = null;
        longitude = null;
    }

    /**
     * True (after a toast) when there is no GPS fix yet; the updates are started again.
     */
    public boolean lokasiKosong() {
        // Fungsi.validasi judges the two strings. Restarting the updates lets a later press find a
        // fix.
        if (Fungsi.validasi(latitude, longitude)) {
            Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            locationProvider.startLocationUpdates();
            return true;
        }
        return false;
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one; the empty case calls it
     * too, with the list already cleared, so old rows are removed.
     */
    public void setRecyclerView() {
        adapter = new LogistikKegiatanAdapter(context, this, listKegiatan);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row dialog, called by LogistikKegiatanAdapter on a tap.
     */
    public void setDialog(LogistikKegiatan data) {
        // The dialog is created before the listeners are attached, so each lambda can dismiss the
        // same instance.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_logistik_kegiatan, null, false);
        builder.setView(view);
        Button btnEdit = view.findViewById(R.id.btn_edit);
        Button btnSelesai = view.findViewById(R.id.selesai);
        Button btnHapus = view.findViewById(R.id.btn_hapus);
        Button btnMasuk = view.findViewById(R.id.btn_masuk);
        Button btnPulang = view.findViewById(R.id.btn_pulang);
        Button btnFoto = view.findViewById(R.id.btn_foto);
        Dialog dialog = builder.create();

        // A finished activity ("status" other than "0") cannot be finished again.
        btnSelesai.setVisibility("0".equals(data.getStatus()) ? View.VISIBLE : View.GONE);

        // Passes the row as the "data" extra; request code 100 makes a RESULT_OK reply reload the
        // list.
        btnEdit.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailKegiatanActivity.class);
            intent.putExtra("data", data);
            startActivityForResult(intent, 100);
            dialog.dismiss();
        });
        btnSelesai.setOnClickListener(v -> {
            // The request runs from the Fungsi.dialog callback; the row dialog closes right away
            // either way.
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Kegiatan Ini Sudah Selesai ?", "Ya", "Batal", context,
                    () -> selesaiKegiatan(data.getKode_kegiatan()));
            dialog.dismiss();
        });
        btnHapus.setOnClickListener(v -> {
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context,
                    () -> hapusKegiatan(data.getKode_kegiatan()));
            dialog.dismiss();
        });
        // The proof dialog takes the place of the row dialog rather than stacking on top of it.
        btnFoto.setOnClickListener(v -> {
            dialog.dismiss();
            dialogFotoBukti(data);
        });

        // Until the attendance of this activity is known, both buttons record a new one.
        setTombolKehadiran(btnMasuk, data, "masuk", null, dialog);
        setTombolKehadiran(btnPulang, data, "pulang", null, dialog);
        // The row dialog is shown before this answer arrives; getKehadiran may then swap a
        // button's label and listener while the dialog is open.
        getKehadiran(data, btnMasuk, btnPulang, dialog);

        dialog.show();
    }

    /**
     * With no record of this jenis the button records one; with a record it removes it.
     */
    public void setTombolKehadiran(Button button, LogistikKegiatan data, String jenis, KehadiranLogistik kehadiran, Dialog dialog) {
        // Only "masuk" maps to "Masuk"; any other jenis is labelled "Pulang".
        String label = "masuk".equals(jenis) ? "Masuk" : "Pulang";
        if (kehadiran == null) {
            button.setText("Absen " + label);
            button.setOnClickListener(v -> {
                // The position is checked on the press, before confirmation. absenKegiatan later
                // reads whatever coordinates are current when the confirm callback runs.
                if (lokasiKosong()) {
                    return;
                }
                Fungsi.dialog("Peringatan !", "Apakah Anda Yakin Ingin Absen " + label + " ?", "Ya", "Batal", context,
                        () -> absenKegiatan(data.getKode_kegiatan(), jenis));
                dialog.dismiss();
            });
        } else {
            button.setText("Hapus Absen " + label);
            button.setOnClickListener(v -> {
                Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus Absen " + label + " ?", "Ya", "Batal", context,
                        () -> hapusKehadiran(kehadiran.getKode_kehadiran_logistik()));
                dialog.dismiss();
            });
        }
    }

    /**
     * Filters only by employee code; the first two query arguments are passed as null.
     */
    public void getKegiatan() {
        loading.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.getLogistikKegiatan(null, null, share.getString("kode_pegawai", null)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body whether or not parsing succeeds.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            // Clearing happens only once a body exists. An error before that keeps
                            // the previous contents.
                            listKegiatan.clear();
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray jsonArray = object.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listKegiatan.add(LogistikKegiatan.fromJSON(jsonArray.getJSONObject(i)));
                            }
                            setRecyclerView();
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
                            JSONObject object = new JSONObject(errorBody.string());
                            // An empty list comes back as the error "data kosong".
                            if (object.getString("message").equals("data kosong")) {
                                listKegiatan.clear();
                                setRecyclerView();
                                tvCheckData.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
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
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                // After onDetach the context is null, so the toast is skipped.
                if (context == null) return;
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends "1" as the new status value for this activity.
     */
    public void selesaiKegiatan(String kodeKegiatan) {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        kirimData(service.selesaiLogistikKegiatan(kodeKegiatan, "1"));
    }

    public void hapusKegiatan(String kodeKegiatan) {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        kirimData(service.deleteLogistikKegiatan(kodeKegiatan));
    }

    /**
     * Date and hour come from GetTime at send time, not when the dialog opened. jenis is "masuk"
     * or "pulang", as passed in by setTombolKehadiran.
     */
    public void absenKegiatan(String kodeKegiatan, String jenis) {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        kirimData(service.postKehadiranLogistik(kodeKegiatan, GetTime.getCurrentDate(), GetTime.getCurrentHour(),
                latitude, longitude, jenis));
    }

    public void hapusKehadiran(String kodeKehadiran) {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        kirimData(service.deleteKehadiranLogistik(kodeKehadiran));
    }

    /**
     * Sends one write request. Success shows "data" and reloads the list; an error shows "message".
     */
    public void kirimData(Call<ResponseBody> call) {
        // One callback shared by the four write calls: finish, delete, attendance and attendance
        // removal.
        loading.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Set only after the body has been parsed and "data" has been read; a body
                    // without "data" throws first, so no reload happens.
                    boolean muatUlang = false;
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            muatUlang = true;
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                    // Reloaded after the dialog is closed, so the reload shows its own.
                    if (muatUlang) {
                        getKegiatan();
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        // On an error the list stays as it is; only the server's "message" is
                        // shown.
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
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attendance already recorded for the activity (the service takes the activity code in its
     * kode_kehadiran_logistik field). A record whose jenis is "masuk" or "pulang" turns the
     * matching button into a delete button. "data kosong" means none yet.
     */
    public void getKehadiran(LogistikKegiatan data, Button btnMasuk, Button btnPulang, Dialog dialog) {
        // Shows no progress dialog; the row dialog is already visible with both buttons set to
        // record.
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.getKehadiranLogistik(null, data.getKode_kegiatan()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONArray jsonArray = new JSONObject(responseBody.string()).getJSONArray("data");
                            // Each record updates its button, so a later record of the same jenis
                            // replaces an earlier one. Matching ignores case, and any other jenis
                            // is skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                KehadiranLogistik kehadiran = KehadiranLogistik.fromJSON(jsonArray.getJSONObject(i));
                                if ("masuk".equalsIgnoreCase(kehadiran.getJenis())) {
                                    setTombolKehadiran(btnMasuk, data, "masuk", kehadiran, dialog);
                                } else if ("pulang".equalsIgnoreCase(kehadiran.getJenis())) {
                                    setTombolKehadiran(btnPulang, data, "pulang", kehadiran, dialog);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            // An empty result is silent and leaves both buttons in record mode.
                            if (!jsonObject.getString("message").equals("data kosong")) {
                                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Photo proof of the goods at a shop: shop picker, note and a camera photo, sent with the
     * current position.
     */
    public void dialogFotoBukti(LogistikKegiatan data) {
        // etToko, ivFoto and gambar are reassigned on every call, so only the newest proof dialog
        // receives the camera result and the shop choice.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_foto_bukti_barang, null, false);
        builder.setView(view);
        etToko = view.findViewById(R.id.toko);
        EditText etKeterangan = view.findViewById(R.id.ket);
        ivFoto = view.findViewById(R.id.foto);
        Button btnSimpan = view.findViewById(R.id.simpan);
        Dialog dialog = builder.create();
        gambar = null;

        // The search is reset and page 1 is loaded in advance, so the picker has data when it
        // opens; kegiatan is passed through to ApiData.getToko.
        cariToko = "";
        getToko(1, "", data.getKegiatan());
        // Opens the picker on finger release and consumes that event; all other touch events still
        // reach the field.
        etToko.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerToko(data.getKegiatan());
                return true;
            }
            return false;
        });
        // Camera only, then crop, then compress to at most 1024 KB; the result returns under
        // request code 200.
        ivFoto.setOnClickListener(v -> ImagePicker.with(this).cameraOnly().crop().compress(1024).start(200));
        btnSimpan.setOnClickListener(v -> {
            // The order of checks is shop, then photo, then position; the dialog stays open while
            // any of them fails.
            if (etToko.getTag() == null) {
                Toast.makeText(context, "Tolong Pilih Toko", Toast.LENGTH_SHORT).show();
            } else if (gambar == null) {
                Toast.makeText(context, "Tolong Ambil Foto", Toast.LENGTH_SHORT).show();
            } else if (!lokasiKosong()) {
                // The tag's text is sent as the shop code, next to the note read by
                // Fungsi.etGetString.
                postFotoBukti(data.getKode_kegiatan(), etToko.getTag().toString(), Fungsi.etGetString(etKeterangan), dialog);
            }
        });
        dialog.show();
    }

    /**
     * Builds the "gambar" part from the picked photo and shows it in the proof dialog.
     */
    public void setGambar(Uri uri) {
        if (uri == null || ivFoto == null) {
            return;
        }
        // FileUtils resolves the URI to a file path; a null path leaves any earlier gambar in
        // place.
        String path = FileUtils.getPath(context, uri);
        if (path == null) {
            return;
        }
        File file = new File(path);
        gambar = MultipartBody.Part.createFormData("gambar", Fungsi.getFileName(context, uri), RequestBody.create(MediaType.parse("image/*"), file));
        Glide.with(this).load(uri).error(R.drawable.ic_picture).into(ivFoto);
    }

    /**
     * Sends five text/plain parts (activity code, shop code, note, latitude, longitude) together
     * with the photo part.
     */
    public void postFotoBukti(String kodeKegiatan, String kodeToko, String keterangan, Dialog dialog) {
        loading.show();
        MediaType text = MediaType.parse("text/plain");
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.postFotoBukti(RequestBody.create(kodeKegiatan, text), RequestBody.create(kodeToko, text),
                RequestBody.create(keterangan, text), RequestBody.create(latitude, text),
                RequestBody.create(longitude, text), gambar).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // Success clears the photo and closes the dialog without reloading the
                            // list. On an error, the dialog and photo stay for a retry.
                            gambar = null;
                            dialog.dismiss();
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
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shop picker: the shared select2 dialog (dialog_proses_penggajian) with search and paging.
     */
    public void setSpinnerToko(String kegiatan) {
        // Creates a new dialog and adapter on every open, both over the shared tokoList, and gives
        // the adapter etToko and this dialog.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView recyclerToko = dialogView.findViewById(R.id.kodeAkun);
        SearchView search = dialogView.findViewById(R.id.search);

        tokoAdapter = new SpinnerApiAdapter(context, null, tokoList, "toko");
        tokoAdapter.setTokoText(etToko);
        tokoAdapter.setDialog(dialog);
        recyclerToko.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerToko.setItemAnimator(new DefaultItemAnimator());
        recyclerToko.setAdapter(tokoAdapter);
        recyclerToko.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Distance left to the bottom: range minus offset minus visible height. For
                // example 2000 - 1400 - 600 = 0, which requests the next page.
                int scroll = (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset()) - recyclerView.getHeight();
                if (scroll <= 0) {
                    page++;
                    getToko(page, cariToko, kegiatan);
                }
            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String cari) {
                // Kept so that scrolling continues this search; every change starts again from
                // page 1.
                cariToko = cari;
                getToko(1, cari, kegiatan);
                return false;
            }
        });
    }

    /**
     * Page 1 replaces the shop list, later pages append to it.
     */
    public void getToko(int halaman, String cari, String kegiatan) {
        // Resetting page here keeps the scroll counter in step with a new search or a new dialog.
        if (halaman == 1) {
            page = 1;
        }
        ApiData.getToko(halaman, cari, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                // halaman is the value captured at call time, so only page 1 answers replace the
                // list.
                if (halaman == 1) {
                    tokoList.clear();
                }
                tokoList.addAll(list);
                // tokoAdapter is null until a picker has been opened; the preloaded rows wait in
                // tokoList for it.
                if (tokoAdapter != null) {
                    tokoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                // A failure leaves tokoList unchanged.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }, kegiatan);
    }
}
