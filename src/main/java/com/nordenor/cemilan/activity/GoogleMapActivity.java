package com.nordenor.cemilan.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.Fungsi;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Stands for a map. No maps library is available to the app, so the point is shown as its
 * latitude and longitude text, and "lokasiGoogleMap" hands it to an installed map app through a
 * geo: link.
 * Without the "add" extra (JadwalKunjunganFragment, LaporanCheckInFragment) the screen only shows
 * the String extras "latitude" and "longitude". With "add" (DetailTokoActivity, request 200) both
 * fields start from those extras (the device location, empty when there is none yet) and can be
 * edited; "simpan" returns them as the String extras "latitude" and "longitude" with RESULT_OK.
 */
public class GoogleMapActivity extends AppCompatActivity {

    Context context = this;
    MaterialToolbar toolbar;
    EditText etLatitude, etLongitude;
    Button btnLokasiGoogleMap, btnSimpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);

        toolbar = findViewById(R.id.toolbar);
        etLatitude = findViewById(R.id.latitude);
        etLongitude = findViewById(R.id.longitude);
        btnLokasiGoogleMap = findViewById(R.id.lokasiGoogleMap);
        btnSimpan = findViewById(R.id.simpan);

        toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        Intent intent = getIntent();
        etLatitude.setText(intent.getStringExtra("latitude"));
        etLongitude.setText(intent.getStringExtra("longitude"));

        // Only the presence of "add" matters, as in DetailTokoActivity.
        if (intent.hasExtra("add")) {
            toolbar.setTitle("Pilih Lokasi");
            btnSimpan.setOnClickListener(v -> simpan());
        } else {
            toolbar.setTitle("Lokasi");
            etLatitude.setEnabled(false);
            etLongitude.setEnabled(false);
            btnSimpan.setVisibility(View.GONE);
        }

        btnLokasiGoogleMap.setOnClickListener(v -> bukaPeta());
    }

    /**
     * True when both fields hold a number in range (latitude -90..90, longitude -180..180);
     * otherwise a Toast says what is wrong.
     */
    public boolean cekKoordinat(String latitude, String longitude) {
        if (Fungsi.validasi(latitude, longitude)) {
            Toast.makeText(context, "Koordinat tidak ditemukan", Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            double lat = Double.parseDouble(latitude);
            double lon = Double.parseDouble(longitude);
            if (lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180) {
                return true;
            }
        } catch (NumberFormatException e) {
            Fungsi.log(e);
        }
        Toast.makeText(context, "Koordinat Tidak Valid", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void simpan() {
        String latitude = Fungsi.etGetString(etLatitude);
        String longitude = Fungsi.etGetString(etLongitude);
        if (cekKoordinat(latitude, longitude)) {
            Intent data = new Intent();
            data.putExtra("latitude", latitude);
            data.putExtra("longitude", longitude);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Opens the point in whichever map app handles geo: links, e.g. "geo:-6.2,106.8?q=-6.2,106.8".
     */
    public void bukaPeta() {
        String latitude = Fungsi.etGetString(etLatitude);
        String longitude = Fungsi.etGetString(etLongitude);
        if (cekKoordinat(latitude, longitude)) {
            String titik = latitude + "," + longitude;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + titik + "?q=" + titik)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Aplikasi Peta Tidak Ditemukan", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
