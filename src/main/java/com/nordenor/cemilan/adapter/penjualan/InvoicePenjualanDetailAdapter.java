/*
 * Lists the line items of one sale invoice, each row showing the goods description and the ordered
 * quantity. It uses the same row layout as OrderPenjualanDetailAdapter. A tap hands the row's
 * model to dialogEdit only when the context is a ListTransaksiInvoiceActivity. The list is fixed
 * at construction, and this adapter has no method to replace it.
 */
package com.nordenor.cemilan.adapter.penjualan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiInvoiceActivity;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanDetailModel;

import java.util.ArrayList;

public class InvoicePenjualanDetailAdapter extends RecyclerView.Adapter<InvoicePenjualanDetailAdapter.ViewHolder>{
    Context context;
    ArrayList<InvoicePenjualanDetailModel> arrayList;

    public InvoicePenjualanDetailAdapter(Context context, ArrayList<InvoicePenjualanDetailModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_barang_pengiriman, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoicePenjualanDetailAdapter.ViewHolder holder, int position) {
        // The row is read by the position argument, and the listener below captures this same
        // model for the tap.
        InvoicePenjualanDetailModel invoicePenjualanDetailModel = arrayList.get(position);

        holder.tvDeskripsi.setText(invoicePenjualanDetailModel.getDeskripsi());
        holder.tvDipesan.setText(invoicePenjualanDetailModel.getJumlah());

        // Only a ListTransaksiInvoiceActivity host gets a tap listener; with any other context the
        // rows just display description and quantity.
        if (context instanceof ListTransaksiInvoiceActivity) {
            holder.itemView.setOnClickListener((v) -> {
                ((ListTransaksiInvoiceActivity) context).dialogEdit(invoicePenjualanDetailModel);
            });
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the description and quantity views, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDeskripsi, tvDipesan;

        public ViewHolder(@NonNull View v) {
            super(v);
            tvDeskripsi = v.findViewById(R.id.deskripsiBarang);
            tvDipesan   = v.findViewById(R.id.dipesan);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
