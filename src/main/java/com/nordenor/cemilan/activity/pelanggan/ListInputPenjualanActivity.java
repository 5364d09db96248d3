/*
 * Shows a list of items received as the "list" extra, with a total of purchase price times
 * quantity, and lets the user edit quantities or drop lines before passing the list on.
 * setTextview reads the list and computes the total, setRecyclerview binds the list, and
 * recyclerviewOnClik opens the edit dialog for one index. The dialog works on the shared fields
 * jum, delete and total, writes to arrayList only when OK is pressed, and then recomputes the
 * total. The FAB sends the current arrayList to PembayaranPenjualanActivity under the same "list"
 * key.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.penjualan.PembayaranPenjualanActivity;
import com.nordenor.cemilan.adapter.persediaan.BarangAdapter;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class ListInputPenjualanActivity extends AppCompatActivity {
    RecyclerView listTransaksi;
    FloatingActionButton fab;
    BarangAdapter adapter;
    Context context = this;
    /**
     * Quantity shown in the open edit dialog; set from the item's jumlah when the dialog opens.
     */
    int jum = 0;
    /**
     * Sum of harga_beli × jumlah over arrayList, as shown in txTotal.
     */
    int total = 0;
    public static Activity listTransaksiActivity;
    MaterialToolbar toolbar;
    TextView txTotal;
    final List<BarangModel> transaksiModelList = new ArrayList<>();
    /**
     * Item list shared by the adapter, the edit dialog and the FAB; replaced by the list from the
     * intent in setTextview.
     */
    ArrayList<BarangModel> arrayList = new ArrayList<>();
    ProgressDialog dialog;
    /**
     * Delete toggle for the edit dialog: 1 removes the line on OK, 0 keeps it. It is reset to 0
     * each time a dialog is opened.
     */
    int delete = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_transaksi);

        listTransaksi = findViewById(R.id.recyclerListTransaksi);
        fab = findViewById(R.id.fab_listtransaksi);
        toolbar = findViewById(R.id.toolbar);
        txTotal = findViewById(R.id.total);

        listTransaksi = findViewById(R.id.recyclerListTransaksi);
        // The list is sent as it stands at click time, so edits and removals made in the dialog
        // are included.
        fab.setOnClickListener(view -> {
            Intent i = new Intent(context, PembayaranPenjualanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", arrayList);
            i.putExtras(bundle);
            startActivity(i);
        });

        setTextview();
        setRecyclerview();
        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
    }

    public void setTextview() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // If the bundle has no "list" entry this yields null, and the total loop below is
            // skipped.
            arrayList = bundle.getParcelableArrayList("list");
        }
        if (arrayList != null) {
            for (BarangModel data : arrayList) {
                // Example: items of 5000 × 2 and 3000 × 1 give a total of 13000; both fields must
                // be plain integer strings or parseInt throws.
                total += Integer.parseInt(data.getHarga_beli()) * Integer.parseInt(data.getJumlah());
            }
        }
        txTotal.setText(getString(R.string.rp) + ". " + total);
    }

    public void setRecyclerview() {
        adapter = new BarangAdapter(arrayList, context, null);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listTransaksi.setLayoutManager(layoutManager);
        listTransaksi.setItemAnimator(new DefaultItemAnimator());
        listTransaksi.setAdapter(adapter);
    }

    /**
     * Opens the edit dialog only for the item at position; an index outside the list opens
     * nothing. The total added up here is not what is displayed, because txTotal is rewritten only
     * when OK recomputes the total from the full list.
     */
    public void recyclerviewOnClik(int position) {
        for (int i = 0; i < arrayList.size(); i++) {
            BarangModel data = arrayList.get(i);
            total = total + Integer.parseInt(data.getHarga_beli()) * Integer.parseInt(data.getJumlah());
            if (position == i) {
                showEditTransaksi(position, data.getDeskripsi(), data.getHarga_beli(), data.getJumlah());
            }
        }
    }

    public void showEditTransaksi(int position, String nama, String harga, String jumlah) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_transaksi, null);
        alertDialogBuilder.setView(dialogView);
        // Starting quantity; total and delete are reset so each dialog begins with no removal
        // pending.
        jum = Integer.parseInt(jumlah);
        total = 0;
        delete = 0;

        TextView textNama = dialogView.findViewById(R.id.namadb);
        TextView textKode = dialogView.findViewById(R.id.kode);
        TextView textHarga = dialogView.findViewById(R.id.harga);
        TextView textJumlahBeli = dialogView.findViewById(R.id.jumlahBeli);
        TextView textMin = dialogView.findViewById(R.id.min);
        TextView textPlus = dialogView.findViewById(R.id.plus);
        Button text_delete = dialogView.findViewById(R.id.delete);
        TextView nilai = dialogView.findViewById(R.id.jumlah);
        EditText disk = dialogView.findViewById(R.id.diskon);

        textNama.setText(nama);
        textHarga.setText(getString(R.string.rp) + " " + harga);
        nilai.setText(jumlah);


        /// ini untuk mengatur jumlah
        textPlus.setOnClickListener(view -> {
            jum++;
            nilai.setText(String.valueOf(jum));
        });

        textMin.setOnClickListener(view -> {
            // Quantity never goes below 0; a line left at 0 stays in the list and adds nothing to
            // the total.
            if (jum != 0) {
                jum--;
                nilai.setText(String.valueOf(jum));
            }
        });

        text_delete.setOnClickListener(view -> {
            if (delete == 0) {
                delete = 1;
                text_delete.setText(getString(R.string.dihapus));
            } else {
                delete = 0;
                text_delete.setText(getString(R.string.menghapus));
            }
        });

        alertDialogBuilder.setPositiveButton(getString(R.string.oke), (dialogInterface, i) -> {
            BarangModel data = arrayList.get(position);
            // The quantity is read from the displayed text, so it is saved even when the line is
            // then removed; a removal shifts later items down one index.
            data.setJumlah(nilai.getText().toString());
            if (delete == 1) {
                arrayList.remove(position);
            }
            // The total is rebuilt from scratch; with delete set to 1 on a 3000 × 1 line, 13000
            // becomes 10000.
            total = 0;
            for (BarangModel transaksiModel : arrayList) {
                total += Integer.parseInt(transaksiModel.getHarga_beli()) * Integer.parseInt(transaksiModel.getJumlah());
            }
            adapter.notifyDataSetChanged();
            txTotal.setText("Rp " + total);
        });
        // Cancel discards the jum and delete changes, since nothing touches arrayList until OK is
        // pressed.
        alertDialogBuilder.setNegativeButton(getString(R.string.batalkan), (dialogInterface, i) -> dialogInterface.dismiss());

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }
}
