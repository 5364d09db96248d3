/*
 * Edits one outlet record through a form, then creates, updates or deletes it on the server. A
 * parcelable passed under "data" fills the form, and whether that object arrived decides whether
 * saving posts a new outlet or updates the existing one by its id. A map picker launched with
 * request code 200 writes its coordinates back into the latitude and longitude fields. The
 * coordinates passed to getLocation are kept only to seed that picker. Each server call is queued
 * asynchronously, and on success it shows the response's "data" text, sets RESULT_OK and closes
 * the screen.
 */
package com.nordenor.cemilan.activity.salesMobile;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.GoogleMapActivity;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.LocationProvider;
import com.nordenor.cemilan.model.salesMobile.LokasiOutletModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.text.DecimalFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailTokoActivity extends AppCompatActivity {

    /**
     * The listeners and Retrofit callbacks are anonymous classes or lambdas, so they reach the
     * Activity through this alias when they need a Context.
     */
    Context context = this;
    LocationProvider locationProvider;
    ProgressDialog progressDialog;

    /**
     * The hour and minute are read once, when the Activity is built, and both time pickers always
     * open at that moment's time, even when the field already holds another value.
     */
    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);

    MaterialToolbar appbar;
    EditText etNamaOutlet, etAlamat, etKota, etProvinsi, etKodePos, etLatitude, etLongitude, etDeskripsi, etBuka, etTutup, etNomerHandphone, etEmail;
    Button btnCariLokasi, btnHapus, btnSimpan;

    /**
     * Set only by setTextview from the passed outlet. It stays null when the screen opens without
     * one, and updateOutlet and deleteOutlet send it as the record key.
     */
    String id;
    /**
     * Filled by getLocation and cleared by disableLocation. These values are only handed to the
     * map picker as its starting point; the server receives whatever the latitude and longitude
     * EditTexts hold.
     */
    String latitude = "", longitude = "";
    /**
     * Null means the screen is creating a new outlet, so the save button posts instead of
     * updating.
     */
    LokasiOutletModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_toko);

        appbar = findViewById(R.id.appbar);
        etNamaOutlet = findViewById(R.id.namaOutlet);
        etAlamat = findViewById(R.id.alamat);
        etKota = findViewById(R.id.kota);
        etProvinsi = findViewById(R.id.provinsi);
        etKodePos = findViewById(R.id.kodePos);
        etLatitude = findViewById(R.id.latitude);
        etLongitude = findViewById(R.id.longitude);
        etDeskripsi = findViewById(R.id.deskripsi);
        etBuka = findViewById(R.id.buka);
        etTutup = findViewById(R.id.tutup);
        etNomerHandphone = findViewById(R.id.nomerHandphone);
        etEmail = findViewById(R.id.email);
        btnCariLokasi = findViewById(R.id.cariLokasi);
        btnHapus = findViewById(R.id.hapus);
        btnSimpan = findViewById(R.id.simpan);

        // Location updates start at once, and getLocation is what dismisses the dialog shown just
        // below.
        locationProvider = new LocationProvider(context, null);
        locationProvider.startLocationUpdates();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");
        // The dialog stays up until a location fix or a post or delete callback dismisses it.
        progressDialog.show();

        appbar.setNavigationOnClickListener(view -> onBackPressed());
        btnCariLokasi.setOnClickListener(v -> {
            Intent intent = new Intent(context, GoogleMapActivity.class);
            intent.putExtra("add", "1");
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            // Request code 200 is the only one onActivityResult handles.
            startActivityForResult(intent, 200);
        });

        btnSimpan.setOnClickListener(v -> {
            if (data == null) postOutlet();
            else updateOutlet();
        });

        // Only the presence of the "add" extra is checked, not its value. Without it, the delete
        // button is shown and wired up.
        if (getIntent().hasExtra("add")) {
            btnHapus.setVisibility(View.GONE);
        } else {
            btnHapus.setVisibility(View.VISIBLE);
            // deleteOutlet is handed to the helper as a method reference, so deletion runs only if
            // the helper calls it after the user answers.
            btnHapus.setOnClickListener(view -> Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus", "Ya", "Batal", context, this::deleteOutlet));
        }

        setTextview();
        setTimePickerDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a missing result intent leaves the fields as they were.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK && data != null) {
                // The picked point goes into the EditTexts, not the latitude and longitude fields,
                // so the next map launch still starts from the last device fix.
                etLatitude.setText(data.getStringExtra("latitude"));
                etLongitude.setText(data.getStringExtra("longitude"));
            }
        }
    }

    /**
     * Each fix overwrites the stored coordinates, for example -6.2 becomes "-6.2", and dismisses
     * the progress dialog. Calling dismiss on a dialog that is not showing does nothing.
     */
    public void getLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        progressDialog.dismiss();
    }

    /**
     * After this, the map picker is launched with empty coordinate strings.
     */
    public void disableLocation() {
        latitude = "";
        longitude = "";
    }

    public void setTimePickerDialog() {
        // The picker opens only on ACTION_UP, so a tap opens one dialog, not one for the down
        // event and one for the up event. Returning true consumes that event. DecimalFormat "00"
        // pads each part, so 9 and 5 become "09:05" in 24-hour form.
        etBuka.setOnTouchListener((view, event) -> {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view1, hourOfDay, minute1) -> {
                    DecimalFormat mFormat = new DecimalFormat("00");
                    String time = mFormat.format(hourOfDay) + ":" + mFormat.format(minute1);
                    etBuka.setText(time);
                }, hour, minute, true);
                timePickerDialog.show();
                return true;
            }
            return false;
        });

        // Same behaviour as the opening-time field, but it writes the closing time.
        etTutup.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (view1, hourOfDay, minute1) -> {
                    DecimalFormat mFormat = new DecimalFormat("00");
                    String time = mFormat.format(hourOfDay) + ":" + mFormat.format(minute1);
                    etTutup.setText(time);
                }, hour, minute, true);
                timePickerDialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Copies the passed outlet into the form. Every step runs inside one try, so a failure leaves
     * the fields set before it filled and the rest empty.
     */
    public void setTextview() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("data")) {
                data = intent.getParcelableExtra("data");
                if (data != null) {
                    id = data.getId();
                    etNamaOutlet.setText(data.getNama_outlet());
                    etAlamat.setText(data.getAlamat());
                    etKota.setText(data.getKota());
                    etProvinsi.setText(data.getProvinsi());
                    etKodePos.setText(data.getKode_pos());
                    etLatitude.setText(data.getLatitude());
                    etLongitude.setText(data.getLongitude());
                    etDeskripsi.setText(data.getDeskripsi());
                    etNomerHandphone.setText(data.getNomor_telepon());
                    etEmail.setText(data.getEmail());
                    // The hours are stored as "open-close", for example "08:00 - 17:00" splits
                    // into "08:00" and "17:00" after trimming. A value with no dash throws at
                    // index 1, the catch swallows it, and the closing field stays empty.
                    String[] time_split = data.getWaktu_operasional().split("-");
                    etBuka.setText(time_split[0].trim());
                    etTutup.setText(time_split[1].trim());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the progress dialog, then sends every form field as a new outlet. The local latitude
     * and longitude read from the EditTexts and hide the fields of the same name.
     */
    public void postOutlet() {
        progressDialog.show();
        String nama_outlet = etNamaOutlet.getText().toString();
        String alamat = etAlamat.getText().toString();
        String kota = etKota.getText().toString();
        String provinsi = etProvinsi.getText().toString();
        String kode_pos = etKodePos.getText().toString();
        String latitude = etLatitude.getText().toString();
        String longitude = etLongitude.getText().toString();
        String deskripsi = etDeskripsi.getText().toString();
        // Joined with "-" in the same open-close format that setTextview splits when it loads an
        // outlet.
        String waktu_operasional = etBuka.getText().toString() + "-" + etTutup.getText().toString();
        String nomor_telepon = etNomerHandphone.getText().toString();
        String email = etEmail.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);

        // The branch code comes from the private "data" preferences. If it is absent, the literal
        // string "null" is sent. enqueue returns at once, and Retrofit delivers the callbacks on
        // the main thread, which is why they can show Toasts and finish the Activity.
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).postOutlet(nama_outlet, alamat, kota, provinsi, kode_pos, latitude, longitude, deskripsi, waktu_operasional, nomor_telepon, email, sharedPreferences.getString("kode_cabang", "null")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // try-with-resources closes the body after it is read. If the body is
                        // null, the screen stays open and no message is shown.
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject responseBody = new JSONObject(body.string());
                                Toast.makeText(context, responseBody.getString("data"), Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } else {
                        // An error response is expected to carry a JSON "message", and that text
                        // is shown to the user.
                        try (ResponseBody body = response.errorBody()) {
                            if (body != null) {
                                JSONObject responseBody = new JSONObject(body.string());
                                Toast.makeText(context, responseBody.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    Fungsi.log(e);
                } finally {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(throwable);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same fields as postOutlet plus the outlet id. The success and error responses are
     * handled the same way.
     */
    public void updateOutlet() {
        String nama_outlet = etNamaOutlet.getText().toString();
        String alamat = etAlamat.getText().toString();
        String kota = etKota.getText().toString();
        String provinsi = etProvinsi.getText().toString();
        String kode_pos = etKodePos.getText().toString();
        String latitude = etLatitude.getText().toString();
        String longitude = etLongitude.getText().toString();
        String deskripsi = etDeskripsi.getText().toString();
        String waktu_operasional = etBuka.getText().toString() + "-" + etTutup.getText().toString();
        String nomor_telepon = etNomerHandphone.getText().toString();
        String email = etEmail.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);

        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).updateOutlet(id, nama_outlet, alamat, kota, provinsi, kode_pos, latitude, longitude, deskripsi, waktu_operasional, nomor_telepon, email, sharedPreferences.getString("kode_cabang", "null")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject responseBody = new JSONObject(body.string());
                                Toast.makeText(context, responseBody.getString("data"), Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } else {
                        try (ResponseBody body = response.errorBody()) {
                            if (body != null) {
                                JSONObject responseBody = new JSONObject(body.string());
                                Toast.makeText(context, responseBody.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    Fungsi.log(e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                Fungsi.log(throwable);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends only the id. The delete button is hidden when the "add" extra is present.
     */
    public void deleteOutlet() {
        progressDialog.show();
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).deleteOutlet(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject responseBody = new JSONObject(body.string());
                                Toast.makeText(context, responseBody.getString("data"), Toast.LENGTH_SHORT).show();
                                // RESULT_OK tells the launching screen that the outlet changed
                                // before this one closes.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } else {
                        try (ResponseBody body = response.errorBody()) {
                            if (body != null) {
                                JSONObject responseBody = new JSONObject(body.string());
                                Toast.makeText(context, responseBody.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    Fungsi.log(e);
                } finally {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(throwable);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
