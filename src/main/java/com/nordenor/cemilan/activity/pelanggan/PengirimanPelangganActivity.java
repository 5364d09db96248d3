/*
 * Shows the details of one SuratJalanModel passed in as the "data" extra and lets the user submit
 * a star rating with a note. onCreate binds the views and calls setInitText, which fills the
 * read-only fields and starts getRating to load any saved rating into dataRating. The rating
 * button opens a chooser whose driver option leads to the rating form. On confirm, the form calls
 * addRating when dataRating is null and updateRating otherwise, and a successful save reloads the
 * rating through getRating. The three requests share one ProgressDialog and all read
 * dataSuratJalan, so setInitText must have stored it before any of them runs.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.LaporanAbsensiActivity;
import com.nordenor.cemilan.activity.driver.ListBarangPengirimanActivity;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.driver.SuratJalanModel;
import com.nordenor.cemilan.model.pelanggan.RatingModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the loaded records in fields because the dialogs and the asynchronous Retrofit callbacks
 * run after the methods that start them have returned.
 */
public class PengirimanPelangganActivity extends AppCompatActivity {

    /**
     * Held as a field so the lambdas and the anonymous Retrofit callbacks can reach the activity
     * as a Context, since inside an anonymous class this refers to the callback itself.
     */
    Context context = this;
    MaterialToolbar toolbar;
    EditText
            etPengirim,
            etAsal,
            etAlamatAsal,
            etAlamatPengiriman,
            etTanggalPengiriman;

    Button
            btnBarangYangDikirim,
            btnLacakBarangYangDikirim,
            btnBeriRating;

    /**
     * One progress dialog shared by addRating, updateRating and getRating; each shows it when it
     * starts and dismisses it only if it is still showing.
     */
    ProgressDialog loading;
    /**
     * Set only in setInitText from the "data" extra; the button handlers, the rating form and all
     * three requests dereference it.
     */
    SuratJalanModel dataSuratJalan;
    /**
     * Null until getRating parses a rating object; it decides whether the form starts empty and
     * creates a rating, or starts prefilled and updates the saved one.
     */
    RatingModel dataRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengiriman_pelanggan);

        toolbar = findViewById(R.id.appbar);
        etPengirim = findViewById(R.id.pengirim);
        etAsal = findViewById(R.id.asal);
        etAlamatAsal = findViewById(R.id.alamatAsal);
        etAlamatPengiriman = findViewById(R.id.alamatPengiriman);
        etTanggalPengiriman = findViewById(R.id.tanggalPengiriman);
        btnBarangYangDikirim = findViewById(R.id.barangYangDikirim);
        btnLacakBarangYangDikirim = findViewById(R.id.lacakBarangYangDikirim);
        btnBeriRating = findViewById(R.id.beriRating);

        // Created before setInitText runs, because setInitText may call getRating, which shows
        // this dialog.
        loading = new ProgressDialog(this.context);
        loading.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        btnBarangYangDikirim.setOnClickListener(view -> {

            Intent intent = new Intent(this.context, ListBarangPengirimanActivity.class);
            // The list screen gets only the invoice code, plus invoiceList set to "true"; both
            // launches from this screen use request code 100.
            intent.putExtra("kodeInvoicePenjualan", dataSuratJalan.getKode_invoice_penjualan());
            intent.putExtra("invoiceList", "true");
            startActivityForResult(intent, 100);
        });

        btnLacakBarangYangDikirim.setOnClickListener(view -> {
            Intent intent = new Intent(this.context, LaporanAbsensiActivity.class);
            // The tracking screen receives the whole SuratJalanModel under the same "data" key
            // that this activity reads.
            intent.putExtra("data", dataSuratJalan);
            startActivityForResult(intent, 100);
        });

        btnBeriRating.setOnClickListener(view -> dialogPilihanRating());


        // Runs last, so every view and the loading dialog already exist when the fields are filled
        // and getRating starts.
        setInitText();

    }

    /**
     * Builds and shows a chooser dialog; only the driver option stays visible and opens
     * dialogBeriRating, while the admin and sales options are hidden and just close the chooser.
     */
    public void dialogPilihanRating() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context);

        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_pilihan_rating, null, false);
        builder.setView(viewDialog);

        Dialog dialogView = builder.create();
        dialogView.show();


        Button beriRatingDriver = viewDialog.findViewById(R.id.beriRatingDriver);
        Button beriRatingAdmin = viewDialog.findViewById(R.id.beriRatingAdmin);
        Button beriRatingSales = viewDialog.findViewById(R.id.beriRatingSales);

        // If the inflated layout lacks any of the three buttons, the chooser stays open with no
        // handlers wired.
        if (beriRatingDriver == null || beriRatingAdmin == null || beriRatingSales == null) {
            return;
        }

        beriRatingDriver.setOnClickListener(v -> {
            dialogView.dismiss();
            dialogBeriRating();
        });

        beriRatingAdmin.setVisibility(View.GONE);
        beriRatingSales.setVisibility(View.GONE);

        beriRatingAdmin.setOnClickListener(v -> {
            dialogView.dismiss();
        });

        beriRatingSales.setOnClickListener(v -> {
            dialogView.dismiss();
        });

        dialogView.show();
    }


    /**
     * Builds the rating form, prefilled from dataRating when one has been loaded. The score is
     * sent as String.valueOf of the float, so four stars go out as "4.0".
     */
    public void dialogBeriRating() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context);

        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_beri_rating, null, false);
        builder.setView(viewDialog);

        TextView diberiPenilaianOleh = viewDialog.findViewById(R.id.diberiPenilaianOleh);
        MaterialRatingBar ratingBar = viewDialog.findViewById(R.id.ratingBar);
        TextView bintang = viewDialog.findViewById(R.id.bintang);
        EditText catatan = viewDialog.findViewById(R.id.catatan);

        if (dataRating != null) {
            // rating_score is parsed as numeric text such as "4.0". The prefill runs before the
            // change listener is attached, so a loaded score leaves the bintang label empty until
            // the user moves the stars.
            ratingBar.setRating(Float.parseFloat(dataRating.getRating_score()));
            catatan.setText(dataRating.getDeskripsi());
        }

        diberiPenilaianOleh.setText("Diberi Penilaian Oleh " + dataSuratJalan.getNama_pelanggan());
        bintang.setText("");
        ratingBar.setOnRatingBarChangeListener((v, rating, fromUser) -> {
            // The label is chosen by the rating's string form, so only the whole values 1.0 to 5.0
            // match a case. A half star such as 3.5 becomes "3.5", matches nothing, and the
            // previous label stays.
            switch (String.valueOf(v.getRating())) {
                case "1.0":
                    bintang.setText("Sangat Buruk");
                    break;
                case "2.0":
                    bintang.setText("Buruk");
                    break;
                case "3.0":
                    bintang.setText("Biasa");
                    break;
                case "4.0":
                    bintang.setText("Baik");
                    break;
                case "5.0":
                    bintang.setText("Sangat Baik");
                    break;
            }

        });


        // The positive button closes the form and asks for confirmation through Fungsi.dialog. The
        // rating bar and the note are read only after the user confirms, and dataRating at that
        // moment picks add or update.
        builder.setPositiveButton("Submit", (dialogInterface, i) -> {
            Fungsi.dialog("Perhatian", "Sudah Benar ?", "Ya", "Batal", this.context, () -> {
                if (dataRating == null) {
                    addRating(String.valueOf(ratingBar.getRating()), Fungsi.etGetString(catatan));
                } else {
                    updateRating(String.valueOf(ratingBar.getRating()), Fungsi.etGetString(catatan));
                }

            });
        });


        Dialog dialogView = builder.create();
        dialogView.show();
    }

    /**
     * Reads the extras: "data" fills the fields and triggers getRating, and "selesai" equal to
     * "true" makes the rating button visible.
     */
    public void setInitText() {
        if (getIntent().hasExtra("data")) {
            dataSuratJalan = getIntent().getParcelableExtra("data");
            // A null parcel leaves every field empty and skips getRating.
            if (dataSuratJalan != null) {
                etPengirim.setText(dataSuratJalan.getNama_pegawai());
                etAsal.setText(dataSuratJalan.getNama_cabang());
                etAlamatAsal.setText(dataSuratJalan.getAlamat_asal());
                etAlamatPengiriman.setText(dataSuratJalan.getAlamat_tujuan());
                etTanggalPengiriman.setText(GetTime.getFormatIndo(dataSuratJalan.getTanggal()));

                getRating();
            }
        }

        if (getIntent().hasExtra("selesai")) {
            // If reading or comparing the extra throws, for example when getStringExtra returns
            // null, the exception is swallowed and the button keeps its layout visibility.
            try {
                if (getIntent().getStringExtra("selesai").equals("true")) {
                    btnBeriRating.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Creates a rating tied to this record's surat jalan, pegawai and pelanggan codes, using a
     * service built with the token from Fungsi.getTokenJWT.
     */
    public void addRating(String rating_score, String deskripsi) {
        loading.show();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(this.context));
        Call<ResponseBody> call = service.ratingAdd(
                dataSuratJalan.getKode_surat_jalan(),
                dataSuratJalan.getKode_pegawai(),
                dataSuratJalan.getKode_pelanggan(),
                rating_score,
                deskripsi

        );

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                // A successful body is parsed as JSON and its string "data" is
                                // shown as a toast; a missing key throws, is logged, and skips the
                                // reload.
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                                // Posted rather than called directly. Retrofit delivers this
                                // callback on the main thread, so the finally block below
                                // dismisses loading before the posted getRating runs and shows it
                                // again. The reload's progress dialog then stays up until that
                                // request ends.
                                btnBeriRating.post(() -> getRating());
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                } else {
                    // Error bodies are read as JSON with a "message" field; a body that is not
                    // JSON is only logged, with no toast.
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
                // Transport failures and exceptions raised while running the call end up here. No
                // retry is made; the user only sees a connection toast.
                Fungsi.log(t);
                if (loading.isShowing()) {
                    loading.dismiss();
                }

                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requires dataRating to be non-null for its kode_rating. On success the rating is reloaded,
     * so reopening the form prefills the saved values.
     */
    public void updateRating(String rating_score, String deskripsi) {
        loading.show();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(this.context));
        // Sends the saved rating's kode_rating first, followed by the same fields addRating sends.
        Call<ResponseBody> call = service.updateRating(
                dataRating.getKode_rating(),
                dataSuratJalan.getKode_surat_jalan(),
                dataSuratJalan.getKode_pegawai(),
                dataSuratJalan.getKode_pelanggan(),
                rating_score,
                deskripsi

        );

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

                                // Posted for the same reason as in addRating, so the finally
                                // dismissal runs before the reload shows loading again.
                                btnBeriRating.post(() -> getRating());
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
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
                Fungsi.log(t);


                // Same failure handling as addRating; only the order of the toast and the
                // dismissal differs.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();

                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Loads the rating saved for this surat jalan code into dataRating. It updates no views, so
     * the form reads the new value the next time it opens.
     */
    public void getRating() {
        loading.show();

        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(this.context));
        Call<ResponseBody> call = service.getRating(dataSuratJalan.getKode_surat_jalan());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                // Only a "data" object replaces dataRating. If "data" is absent,
                                // null or not an object, getJSONObject throws, the error is
                                // logged, and dataRating keeps its previous value, so a first-time
                                // rating still goes through addRating.
                                dataRating = RatingModel.fromJSON(jsonObject.getJSONObject("data"));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // A non-success response shows the server's "message" and leaves
                            // dataRating unchanged.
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

                // Dismissed before the toast so the progress dialog does not stay over the screen
                // after a failed lookup.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
