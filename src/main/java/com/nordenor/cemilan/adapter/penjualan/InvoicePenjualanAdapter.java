/*
 * Lists sale invoices, each row showing date, order number and reference number. The row layout
 * and the tap action depend on whether the "profil" shared preferences hold a customer code. With
 * no code stored, the customer name is shown and a tap opens the edit or delete dialog of an
 * InvoicePenjualanFragment host. With a code stored, the name is hidden and a tap starts
 * ListBarangPengirimanActivity for a result from a FakturListActivity. filterList swaps the shown
 * list for another and redraws all rows.
 */
package com.nordenor.cemilan.adapter.penjualan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.ListBarangPengirimanActivity;
import com.nordenor.cemilan.activity.pelanggan.FakturListActivity;
import com.nordenor.cemilan.fragment.penjualan.InvoicePenjualanFragment;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanModel;

import java.util.ArrayList;

public class InvoicePenjualanAdapter extends RecyclerView.Adapter<InvoicePenjualanAdapter.ViewHolder> {
    Context context;
    ArrayList<InvoicePenjualanModel> arrayList;
    Fragment fragment;

    public InvoicePenjualanAdapter(Context context, ArrayList<InvoicePenjualanModel> arrayList, Fragment fragment) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragment = fragment;
    }

    public void filterList(ArrayList<InvoicePenjualanModel> filteredList) {
        arrayList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_penjualan, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The preferences are read on every bind, so a change to the stored customer code takes
        // effect the next time rows are bound.
        SharedPreferences sharedPreferences = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        // cek apakah kode pelanggan kosong
        String kodePelanggan = sharedPreferences.getString("kode_pelanggan", "null");
        InvoicePenjualanModel invoice = arrayList.get(position);

        // The text "null" is the default used above, so this branch covers both a missing key and
        // a stored value of the literal text "null".
        if (kodePelanggan.equals("null")){
            holder.tvTanggal.setText(invoice.getTanggal());
            // Visibility is set back to VISIBLE because the other branch sets it to GONE, and a
            // recycled row may have come from that branch.
            holder.tvPelanggan.setVisibility(View.VISIBLE);
            holder.tvPelanggan.setText(invoice.getNama_pelanggan());
            holder.tvNoPesanan.setText(invoice.getNo_so());
            holder.tvNoFaktur.setText(invoice.getNo_referensi());

            // With any other fragment, or none, this branch leaves the row without a new listener.
            if (fragment instanceof InvoicePenjualanFragment) {
                holder.itemView.setOnClickListener((v) -> {
                    ((InvoicePenjualanFragment) fragment).dialogEditHapus(invoice);
                });
            }
        }else {
            holder.tvPelanggan.setVisibility(View.GONE);
            holder.tvTanggal.setText(invoice.getTanggal());
            holder.tvNoPesanan.setText(invoice.getNo_so());
            holder.tvNoFaktur.setText(invoice.getNo_referensi());

            // The listener casts the context to FakturListActivity, so in this branch the adapter
            // must be hosted there, and the result returns to that activity under request code
            // 100.
            holder.itemView.setOnClickListener((v) -> {
                Intent i = new Intent(context, ListBarangPengirimanActivity.class);
                i.putExtra("kodeInvoicePenjualan", invoice.getKode_invoice_penjualan());
                // The flag is stored as the String "true", not as a boolean, so the receiver must
                // read it as a string extra.
                i.putExtra("invoiceList", "true");
                ((FakturListActivity)context).startActivityForResult(i, 100);
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the four text views of an invoice row, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTanggal, tvPelanggan, tvNoPesanan, tvNoFaktur;

        public ViewHolder(@NonNull View v) {
            super(v);
            tvTanggal    = v.findViewById(R.id.tanggal);
            tvPelanggan  = v.findViewById(R.id.pelanggan);
            tvNoPesanan  = v.findViewById(R.id.noPesanan);
            tvNoFaktur   = v.findViewById(R.id.noFaktur);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
