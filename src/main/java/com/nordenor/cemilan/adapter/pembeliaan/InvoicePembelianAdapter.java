/*
 * Shows purchase invoices in a RecyclerView, one item_invoice_pembelian row per
 * InvoicePembelianModel, with its date, supplier, request number and invoice number. The
 * constructor sets a single list field and filterList swaps it. Binding and getItemCount both read
 * that same field, so a swap changes the row count and the row contents together.
 */
package com.nordenor.cemilan.adapter.pembeliaan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.pembeliaan.InvoicePembelianModel;

import java.util.ArrayList;

public class InvoicePembelianAdapter extends RecyclerView.Adapter<InvoicePembelianAdapter.ViewHolder> {

    Context context;
    ArrayList<InvoicePembelianModel> arrayList;

    /**
     * Keeps the given list by reference, so edits the caller makes to it show up once the adapter
     * is notified.
     */
    public InvoicePembelianAdapter(Context context, ArrayList<InvoicePembelianModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_pembelian, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(ArrayList<InvoicePembelianModel> filteredList) {
        arrayList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's absolute position equals position while this adapter feeds the RecyclerView
        // directly, so it indexes arrayList.
        int pos = holder.getAbsoluteAdapterPosition();

        InvoicePembelianModel model = arrayList.get(pos);

        holder.tvTanggal.setText(model.getTanggal());
        holder.tvPemasok.setText(model.getPemasok());
        holder.tvNoPermintaan.setText(model.getNoPermintaan());
        holder.tvNoFaktur.setText(model.getNoFaktur());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTanggal,tvPemasok,tvNoPermintaan,tvNoFaktur;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvPemasok = itemView.findViewById(R.id.pemasok);
            tvNoPermintaan = itemView.findViewById(R.id.noPermintaan);
            tvNoFaktur = itemView.findViewById(R.id.noFaktur);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
