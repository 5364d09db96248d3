/*
 * Form for rating a salesperson that works like the driver form. The sales name and item name come
 * from Intent extras, and the save button shows a toast of the review text and star count without
 * storing or sending them. The toolbar is not set as the action bar; only its navigation click is
 * used to go back.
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

public class InputRatingSalesActivity extends AppCompatActivity {

    Context context = this;

    TextView namaSales,barang;
    EditText penilaian;
    RatingBar ratingBar;
    Button simpanPenilaian;
    MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_rating_sales);

        namaSales = findViewById(R.id.namaSales);
        barang = findViewById(R.id.barang);
        ratingBar = findViewById(R.id.rating);
        penilaian = findViewById(R.id.penilaian);
        simpanPenilaian = findViewById(R.id.simpanPenilaian);

        toolbar = findViewById(R.id.toolbarInputRatingSales);
        // For the review "Cepat" and 3.5 stars the toast shows "Cepat Bintang 3.5"; whole stars
        // still print with a decimal, such as 5.0.
        simpanPenilaian.setOnClickListener(view -> Toast.makeText(InputRatingSalesActivity.this, penilaian.getText().toString() + " Bintang " + ratingBar.getRating(), Toast.LENGTH_SHORT).show());
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        setTextview();
    }

    public void setTextview(){
        Intent intent = getIntent();

        // The "namaSales" extra gates both labels; without it they are left unchanged.
        if (intent.hasExtra("namaSales")) {
            namaSales.setText(intent.getStringExtra("namaSales"));
            barang.setText(intent.getStringExtra("namaBarang"));
        }
    }
}
