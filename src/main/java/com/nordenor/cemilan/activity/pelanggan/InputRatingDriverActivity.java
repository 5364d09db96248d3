/*
 * Form for rating a delivery driver that fills the driver name and item name from Intent extras.
 * On save it only shows a toast combining the typed review with the star rating; nothing is stored
 * or sent. The toolbar's back arrow calls onBackPressed.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.google.android.material.appbar.MaterialToolbar;

public class InputRatingDriverActivity extends AppCompatActivity {

    Context context = this;

    MaterialToolbar toolbar;
    TextView namaPengirim,barang;
    EditText penilaian;
    RatingBar ratingBar;
    Button simpanPenilaian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_rating_driver);

        namaPengirim = findViewById(R.id.namaPengirim);
        ratingBar = findViewById(R.id.rating);
        penilaian = findViewById(R.id.penilaian);
        simpanPenilaian = findViewById(R.id.simpanPenilaian);
        barang = findViewById(R.id.barang);

        toolbar = findViewById(R.id.toolbarInputRatingDriver);
        // For the text "Bagus" and four stars the toast reads "Bagus Bintang 4.0", because
        // getRating() returns a float.
        simpanPenilaian.setOnClickListener(view -> Toast.makeText(InputRatingDriverActivity.this, penilaian.getText().toString() + " Bintang " + ratingBar.getRating(), Toast.LENGTH_SHORT).show());
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        setTextview();
    }

    public void setTextview(){
        Intent intent = getIntent();

        // Both labels are set only when "pengirimanBarang" is present; "namaBarang" is read
        // without its own check.
        if (intent.hasExtra("pengirimanBarang")){
            namaPengirim.setText(intent.getStringExtra("pengirimanBarang"));
            barang.setText(intent.getStringExtra("namaBarang"));
        }
    }
}
