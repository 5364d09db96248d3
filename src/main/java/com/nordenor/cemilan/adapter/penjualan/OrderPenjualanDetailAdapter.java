/*
 * Lists the line items of one sale order, each row showing the description and the ordered
 * quantity. The tap action follows the context: a ListTransaksiPenjualanActivity gets dialogEdit
 * with the model, and a ListBarangPengirimanActivity gets dialogView with the model and its
 * position. In any other context the rows only display data. The list is fixed at construction.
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
import com.nordenor.cemilan.activity.driver.ListBarangPengirimanActivity;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiPenjualanActivity;
import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanDetailModel;

import java.util.ArrayList;

public class OrderPenjualanDetailAdapter extends RecyclerView.Adapter<OrderPenjualanDetailAdapter.ViewHolder> {
    Context context;
    ArrayList<OrderPenjualanDetailModel> data;

    public OrderPenjualanDetailAdapter(Context context, ArrayList<OrderPenjualanDetailModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_barang_pengiriman, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderPenjualanDetailAdapter.ViewHolder holder, int position) {
        // The row is read by the position argument, and that same index is handed to dialogView
        // below.
        OrderPenjualanDetailModel model = data.get(position);
        holder.tvDeskripsi.setText(model.getDeskripsi());
        holder.tvDipesan.setText(model.getJumlah());

        // The two checks are separate ifs rather than else-if; if both matched, the second
        // setOnClickListener would replace the first listener.
        if (context instanceof ListTransaksiPenjualanActivity) {
            holder.itemView.setOnClickListener((v) -> {
                ((ListTransaksiPenjualanActivity) context).dialogEdit(model);
            });
        }
        if (context instanceof ListBarangPengirimanActivity) {
            // The position passed on is the value captured at bind time, for example 0 for the
            // first row.
            holder.itemView.setOnClickListener((v) -> {
                ((ListBarangPengirimanActivity) context).dialogView(model, position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the description and quantity views found once per inflated row.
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
