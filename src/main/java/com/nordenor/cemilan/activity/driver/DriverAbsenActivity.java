/*
 * Records a driver's attendance for one delivery note, received as the intent extra "data". The
 * screen shows the profile photo and email from the "profil" preferences, the current time, the
 * note's origin and destination addresses, and the device coordinates. getLocation and
 * disableLocation write the coordinates into two TextViews. absen later reads those views back, so
 * they are the only place the position is kept. The attendance button opens a note dialog, and
 * confirming it posts the attendance with the note code, date, time, coordinates and note text.
 */
package com.nordenor.cemilan.activity.driver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.LocationProvider;
import com.nordenor.cemilan.helper.Violation;
import com.nordenor.cemilan.model.driver.SuratJalanModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverAbsenActivity extends AppCompatActivity {

    Context context = this;

    MaterialToolbar toolbar;
    ImageView ivProfil;
    TextView tvJam, tvLatitude, tvLongitude, tvGmail, tvAlamatAsal, tvAlamatPengirim;
    Button btnAbsen;

    ProgressDialog loading;
    LocationProvider locationProvider;

    /**
     * Set only in setTextInit, and only when the intent carries "data"; absen reads its code from
     * it.
     */
    SuratJalanModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_absen);

        toolbar = findViewById(R.id.toolbar);
        ivProfil = findViewById(R.id.profil);
        tvJam = findViewById(R.id.jam);
        tvLatitude = findViewById(R.id.latitude);
        tvLongitude = findViewById(R.id.longitude);
        tvGmail = findViewById(R.id.gmail);
        tvAlamatAsal = findViewById(R.id.alamatAsal);
        tvAlamatPengirim = findViewById(R.id.alamatPengirim);
        btnAbsen = findViewById(R.id.absen);

        locationProvider = new LocationProvider(context, null);

        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        btnAbsen.setOnClickListener(view -> dialogAbsen());

        // Location updates are started here, again in setTextInit, and again when absen finds no
        // longitude.
        locationProvider.startLocationUpdates();

        // The mock-location warning is a toast shown once when the screen is created.
        if (Violation.isMockSettingsON(context)) {
            Toast.makeText(context, "Absen Gagal! Harap Non Aktifkan Mock Location HP!", Toast.LENGTH_SHORT).show();
        }

        setTextInit();
    }

    public void setTextInit() {
        // Without the extra, no field is filled and data stays unset.
        if (!getIntent().hasExtra("data")) return;
        this.data = getIntent().getParcelableExtra("data");
        SharedPreferences sharedPreferences = getSharedPreferences("profil", Context.MODE_PRIVATE);
        // The string "null" is the fallback when no photo was saved; Glide then shows the profile
        // drawable set as the error image.
        String foto = sharedPreferences.getString("foto", "null");
        String email = sharedPreferences.getString("email", "null");

        Glide.with(context)
                .load(foto)
                .error(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profil, null))
                .into(ivProfil);

        // Hours and minutes at the moment the screen opens. The view is not refreshed, and absen
        // takes its own time when submitting.
        tvJam.setText(GetTime.getCurrentHourWithoutSecond());
        locationProvider.startLocationUpdates();
        tvGmail.setText(email);
        tvAlamatAsal.setText(data.getAlamat_asal());
        tvAlamatPengirim.setText(data.getAlamat_tujuan());
    }

    /**
     * Writes the coordinates as text, and absen sends that same text as the position.
     */
    public void getLocation(Location location) {
        tvLatitude.setText(String.valueOf(location.getLatitude()));
        tvLongitude.setText(String.valueOf(location.getLongitude()));
    }

    /**
     * Blanking the longitude is what absen checks to refuse a submit without a position.
     */
    public void disableLocation() {
        tvLatitude.setText("Tolong Nyalakan GPS");
        tvLongitude.setText("");
    }

    /**
     * The dialog has only a positive button, so closing it any other way sends nothing.
     */
    public void dialogAbsen() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_driver_absen, null, false);
        builder.setView(v);
        EditText edCatatan = v.findViewById(R.id.catatan);

        // The note is read when "Ya" is pressed, so it holds whatever was typed in the dialog.
        builder.setPositiveButton("Ya", (dialogInterface, i) -> {
            absen(edCatatan.getText().toString());
        });
        builder.create().show();
    }

    public void absen(String catatan) {
        String kode_surat_jalan = this.data.getKode_surat_jalan();
        // The attendance date and, below, the check-in time are taken at submit time, not when the
        // screen opened.
        String kehadiran = GetTime.getCurrentDateSql();
        // Coordinates are read back from the views. The longitude stays blank until a fix
        // arrives and disableLocation blanks it again (the latitude then shows "Tolong Nyalakan
        // GPS"), so without a position nothing is sent and GPS is asked for.
        String latitude = tvLatitude.getText().toString();
        String longitude = tvLongitude.getText().toString();
        // The check comes before building the request; on failure it restarts updates so that a
        // later tap can find a position.
        if (Fungsi.validasi(longitude)) {
            Toast.makeText(context, "Tolong Nyalakan GPS Dulu", Toast.LENGTH_SHORT).show();
            locationProvider.startLocationUpdates();
            return;
        }
        String jam_masuk = GetTime.getCurrentHourWithoutSecond();

        // The arguments are passed in the order postAbsenDriver declares: note code, date, time,
        // latitude, longitude, note.
        Call<ResponseBody> absen = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).postAbsenDriver(
                kode_surat_jalan,
                kehadiran,
                jam_masuk,
                latitude,
                longitude,
                catatan
        );
        absen.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject res = new JSONObject(body.string());
                            // On success the server's message is read from "data", while errors
                            // below read it from "message".
                            Toast.makeText(context, res.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject res = new JSONObject(body.string());
                            Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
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
                // On a network failure nothing is retried; the driver has to confirm the dialog
                // again.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }
}
