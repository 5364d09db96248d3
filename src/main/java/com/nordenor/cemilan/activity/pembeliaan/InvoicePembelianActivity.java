/*
 * The header extras are copied into the four text views once, in onCreate, through teks. barisList
 * is the one list of lines, and BarisAdapter holds the same instance. The add dialog and a tap on
 * a row both change that list, then notify the adapter, then call hitungTotal, so the rows, the
 * unit count, the total and the empty label change together. The lines are kept only in this field
 * and are not saved with the instance state.
 */
package com.nordenor.cemilan.activity.pembeliaan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.Fungsi;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Purchase invoice drawn up from the header chosen in InvoicePembelianFragment's dialog: String
 * extras "pemasok", "noFaktur", "noPermintaan" and "tanggal", shown as given ("-" when empty).
 * ApiService has no purchase endpoint, so, like the other purchase screens, nothing is sent to the
 * server: the lines added through the "add" dialog (item, quantity, price) live on this screen
 * only, with the number of units and the total.
 */
public class InvoicePembelianActivity extends AppCompatActivity {

    Context context = this;
    MaterialToolbar appbar;
    TextView tvPemasok, tvNoFaktur, tvNoPermintaan, tvTanggal, tvCheckData, tvTotalBarang, tvTotalPembayaran;
    RecyclerView recyclerView;
    FloatingActionButton fabAdd;
    /**
     * The adapter keeps this exact instance, so lines must be added and removed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    final ArrayList<Baris> barisList = new ArrayList<>();
    BarisAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_pembelian);

        appbar = findViewById(R.id.appbar);
        tvPemasok = findViewById(R.id.pemasok);
        tvNoFaktur = findViewById(R.id.noFaktur);
        tvNoPermintaan = findViewById(R.id.noPermintaan);
        tvTanggal = findViewById(R.id.tanggal);
        tvCheckData = findViewById(R.id.data);
        tvTotalBarang = findViewById(R.id.totalBarang);
        tvTotalPembayaran = findViewById(R.id.totalPembayaran);
        recyclerView = findViewById(R.id.recycler);
        fabAdd = findViewById(R.id.add);

        appbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        fabAdd.setOnClickListener(v -> dialogTambahBarang());

        Intent intent = getIntent();
        tvPemasok.setText(teks(intent.getStringExtra("pemasok")));
        tvNoFaktur.setText(teks(intent.getStringExtra("noFaktur")));
        tvNoPermintaan.setText(teks(intent.getStringExtra("noPermintaan")));
        tvTanggal.setText(teks(intent.getStringExtra("tanggal")));

        setRecyclerView();
        // Run once while the list is still empty, so the screen starts at 0 units, "Rp. 0" and the
        // empty label shown.
        hitungTotal();
    }

    /**
     * Null, "" and text of only spaces all become "-"; any other value is returned untrimmed, so "
     * A " stays " A ".
     */
    private static String teks(String value) {
        return value == null || value.trim().isEmpty() ? "-" : value;
    }

    public void setRecyclerView() {
        adapter = new BarisAdapter(this, barisList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Units are the sum of the quantities, the total the sum of quantity × price, e.g. 2 × 5000
     * and 1 × 3000 give 3 units and "Rp. 13000".
     */
    public void hitungTotal() {
        // Both sums are long, and each product is cast to long before it is multiplied, so 100000
        // × 50000 = 5000000000 is kept although it is beyond the int range.
        long totalBarang = 0, total = 0;
        for (Baris baris : barisList) {
            totalBarang += baris.jumlah;
            total += (long) baris.jumlah * baris.harga;
        }
        tvTotalBarang.setText(String.valueOf(totalBarang));
        tvTotalPembayaran.setText(getString(R.string.rp) + ". " + total);
        // The empty label shows only while there are no lines.
        tvCheckData.setVisibility(barisList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one line. Commas are dropped from the price as in PembelianFragment's purchase dialog,
     * so "15,000" counts as 15000; a quantity or price that is empty, not a whole number or not
     * above zero adds nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void dialogTambahBarang() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_invoice_pembelian_activity, null, false);
        builder.setView(view);

        EditText etNamaBarang = view.findViewById(R.id.namaBarang);
        EditText etJumlah = view.findViewById(R.id.jumlah);
        EditText etHarga = view.findViewById(R.id.harga);

        builder.setPositiveButton("Tambah", (dialogInterface, i) -> {
            String nama = Fungsi.etGetString(etNamaBarang);
            String jumlah = Fungsi.etGetString(etJumlah);
            // Only commas are removed, so "1.000" still fails to parse below and adds nothing.
            String harga = Fungsi.etGetString(etHarga).replace(",", "");
            // When Fungsi.validasi returns true, the toast is shown and the dialog closes without
            // adding a line.
            if (Fungsi.validasi(nama, jumlah, harga)) {
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Integer.parseInt rejects decimals such as "2.5" and values above the int range.
                // Both throw NumberFormatException, which the catch below turns into a toast.
                Baris baris = new Baris(nama, Integer.parseInt(jumlah), Integer.parseInt(harga));
                if (baris.jumlah <= 0 || baris.harga <= 0) {
                    Toast.makeText(context, getString(R.string.harga_dan_jumlah_harap_diisi), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order is add, then notify, then hitungTotal, so the list and the totals
                // never disagree.
                barisList.add(baris);
                adapter.notifyDataSetChanged();
                hitungTotal();
            } catch (NumberFormatException e) {
                Fungsi.log(e);
                Toast.makeText(context, getString(R.string.harga_dan_jumlah_harap_diisi), Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(getString(R.string.batalkan), (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void hapusBarang(Baris baris) {
        Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
            // Baris does not override equals, so remove matches by identity. It drops exactly the
            // tapped line, even when another line has the same name, quantity and price.
            barisList.remove(baris);
            adapter.notifyDataSetChanged();
            hitungTotal();
        });
    }

    /**
     * One invoice line: item name, quantity and unit price.
     */
    public static class Baris {
        /**
         * The fields are final, so a line can't be edited once added; it can only be removed and
         * added again.
         */
        final String nama;
        final int jumlah, harga;

        Baris(String nama, int jumlah, int harga) {
            this.nama = nama;
            this.jumlah = jumlah;
            this.harga = harga;
        }
    }

    /**
     * Two-line rows: the item name, then "quantity x Rp. price = Rp. subtotal". A tap asks to
     * remove the line.
     */
    static class BarisAdapter extends RecyclerView.Adapter<BarisAdapter.ViewHolder> {
        /**
         * The activity is used for the currency string and for the delete confirmation on a tap.
         */
        final InvoicePembelianActivity activity;
        final ArrayList<Baris> list;

        BarisAdapter(InvoicePembelianActivity activity, ArrayList<Baris> list) {
            this.activity = activity;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform two-line layout supplies the text1 and text2 views that ViewHolder
            // looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Baris baris = list.get(position);
            String rp = activity.getString(R.string.rp) + ". ";
            holder.tvNama.setText(baris.nama);
            // The subtotal is multiplied in long, as in hitungTotal. For example, 2 and 5000 give
            // "2 x Rp. 5000 = Rp. 10000".
            holder.tvRincian.setText(baris.jumlah + " x " + rp + baris.harga + " = " + rp + ((long) baris.jumlah * baris.harga));
            // The listener captures the Baris itself, not its position, so it removes the right
            // line even after earlier lines have gone.
            holder.itemView.setOnClickListener(v -> activity.hapusBarang(baris));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvNama, tvRincian;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvNama = itemView.findViewById(android.R.id.text1);
                tvRincian = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
