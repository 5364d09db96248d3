/*
 * Displays one performance assessment built entirely from intent string extras: the employee, the
 * division, the month and seven scores. It also shows the mean of the seven scores as the overall
 * achievement value, floored to at most two decimals. Nothing is fetched; every value comes from
 * the launching intent.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.Objects;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DetailPenilaianActivity extends AppCompatActivity {

    TextView namaPegawai, bagianDivisi, bulanPenilaian, nilaiKuantitasKerja, nilaiKualitasKerja, nilaiKeandalan,
            nilaiInisiatif, nilaiKerajinan, nilaiSikap, nilaiKehadiran, jumlahNilaiPrestasi;

    MaterialToolbar toolbar;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_penilaian);
        namaPegawai = findViewById(R.id.namaPegawai);
        bagianDivisi = findViewById(R.id.divisi);
        bulanPenilaian = findViewById(R.id.bulanPenilaian);
        nilaiKuantitasKerja = findViewById(R.id.nilaiKuantitasKerja);
        nilaiKualitasKerja = findViewById(R.id.nilaiKualiatasKerja);
        nilaiKeandalan = findViewById(R.id.nilaiKeandalan);
        nilaiInisiatif = findViewById(R.id.nilaiInisiatif);
        nilaiKerajinan = findViewById(R.id.nilaiKerajinan);
        nilaiSikap = findViewById(R.id.nilaiSikapEtika);
        nilaiKehadiran = findViewById(R.id.nilaiKehadiran);
        jumlahNilaiPrestasi = findViewById(R.id.nilaiPrestasi);
        toolbar = findViewById(R.id.toolbarDetailPenilaian);

        setTextview();
    }

    public void setTextview()
    {
        Intent intent = getIntent();
        namaPegawai.setText(intent.getStringExtra("namaPegawai"));
        bagianDivisi.setText(intent.getStringExtra("bagianDivisi"));
        bulanPenilaian.setText(intent.getStringExtra("bulanPenilaian"));
        nilaiKuantitasKerja.setText(intent.getStringExtra("kuantitasKerja"));
        nilaiKualitasKerja.setText(intent.getStringExtra("kualitasKerja"));
        nilaiKeandalan.setText(intent.getStringExtra("keandalan"));
        nilaiInisiatif.setText(intent.getStringExtra("inisiatif"));
        nilaiKerajinan.setText(intent.getStringExtra("kerajinan"));
        nilaiSikap.setText(intent.getStringExtra("sikap"));
        nilaiKehadiran.setText(intent.getStringExtra("kehadiran"));

        // Each score extra must be an integer string. A missing one throws NullPointerException
        // and a non-integer throws NumberFormatException, which crashes the activity in onCreate.
        double kuantitasKerja = Integer.parseInt(Objects.requireNonNull(Objects.requireNonNull(intent.getStringExtra("kuantitasKerja"))));
        double kualitasKerja = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("kualitasKerja")));
        double keandalan = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("keandalan")));
        double inisiatif = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("inisiatif")));
        double kerajinan = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("kerajinan")));
        double sikap = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("sikap")));
        double kehadiran = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("kehadiran")));

        // The seven scores are summed, for example 80, 75, 90, 70, 85, 88 and 92 give 580.
        double hasil = kuantitasKerja + kualitasKerja + keandalan + inisiatif + kerajinan + sikap + kehadiran;

        // The result is an unweighted mean, so 580 / 7 = 82.857….
        hasil = hasil / 7;

        DecimalFormat decFormat = new DecimalFormat("#.##");
        // FLOOR truncates instead of rounding, so 82.857… shows as "82.85". The pattern "#.##"
        // drops trailing zeros, so 560 / 7 shows as "80". The decimal separator follows the
        // default locale.
        decFormat.setRoundingMode(RoundingMode.FLOOR);
        String roundedPrecision = decFormat.format(hasil);
        jumlahNilaiPrestasi.setText(roundedPrecision);
    }
}
