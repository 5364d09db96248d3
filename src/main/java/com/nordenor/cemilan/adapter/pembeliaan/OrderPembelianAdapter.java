/*
 * Shows purchase orders in a RecyclerView, one item_order_pembelian row per OrderPembelianModel,
 * with date, request number, supplier and total payment. The constructor and filterList both set
 * the one list field that onBindViewHolder and getItemCount read, so the row count and the bound
 * data come from the same list. The total goes into a CurrencyEditText rather than a plain
 * TextView.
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

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.pembeliaan.OrderPembelianModel;

import java.util.ArrayList;

public class OrderPembelianAdapter extends RecyclerView.Adapter<OrderPembelianAdapter.ViewHolder> {

    Context context;
    ArrayList<OrderPembelianModel> arrayList;

    public OrderPembelianAdapter(Context context, ArrayList<OrderPembelianModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void filterList(ArrayList<OrderPembelianModel> filteredList) {
        arrayList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_pembelian, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The binding position is relative to this adapter, so it stays a valid index into
        // arrayList even if the adapter is placed inside another adapter.
        int pos = holder.getBindingAdapterPosition();

        OrderPembelianModel model = arrayList.get(pos);

        holder.tvTanggal.setText(model.getTanggal());
        holder.tvNoPermintaan.setText(model.getNoPermintaan());
        holder.tvPemasok.setText(model.getPemasok());
        holder.etTotalPembayaran.setText(model.getTotalPembayaran());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTanggal, tvNoPermintaan, tvPemasok;
        CurrencyEditText etTotalPembayaran;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvNoPermintaan = itemView.findViewById(R.id.noPermintaan);
            tvPemasok = itemView.findViewById(R.id.pemasok);
            // The totalPembayaran view in item_order_pembelian must be a CurrencyEditText, or this
            // assignment throws ClassCastException.
            etTotalPembayaran = itemView.findViewById(R.id.totalPembayaran);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
