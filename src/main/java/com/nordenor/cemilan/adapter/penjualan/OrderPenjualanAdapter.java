/*
 * Lists sale orders with date, order reference, customer and payment total, choosing the row
 * layout and tap action by host. In an OrderPenjualanFragmen every field is filled and a tap opens
 * that fragment's edit or delete dialog. In an OrderListActivity a tap starts
 * ListBarangPengirimanActivity for a result, with the order code under the "orderList" extra. In
 * that host the customer column is filled when the constructor's customer code differs from the
 * text "null" and hidden when it equals it. filterList and clearList swap or empty the held list
 * and redraw every row.
 */
package com.nordenor.cemilan.adapter.penjualan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.ListBarangPengirimanActivity;
import com.nordenor.cemilan.activity.pelanggan.OrderListActivity;
import com.nordenor.cemilan.fragment.penjualan.OrderPenjualanFragmen;
import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanModel;

import java.util.ArrayList;

public class OrderPenjualanAdapter extends RecyclerView.Adapter<OrderPenjualanAdapter.ViewHolder>{
    Context context;
    ArrayList<OrderPenjualanModel> orderPenjualanArrayList;
    Fragment fragment;
    /**
     * Compared with the text "null" when the host is an OrderListActivity, so in that host it must
     * be a non-null String.
     */
    String kodePelanggan;

    public OrderPenjualanAdapter(Context context, ArrayList<OrderPenjualanModel> orderPenjualanArrayList, Fragment fragment, String kodePelanggan){
        this.context                        = context;
        this.orderPenjualanArrayList        = orderPenjualanArrayList;
        this.fragment                       = fragment;
        this.kodePelanggan                  = kodePelanggan;
    }

    /**
     * Swaps the held reference, so a clearList after this empties the caller's filtered list.
     */
    public void filterList(ArrayList<OrderPenjualanModel> filteredList) {
        orderPenjualanArrayList = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list object itself, so the caller's list is cleared too.
     */
    public void clearList() {
        orderPenjualanArrayList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_penjualan, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The absolute adapter position matches the binding position while this adapter is the
        // RecyclerView's only adapter.
        OrderPenjualanModel orderPenjualanModel = orderPenjualanArrayList.get(holder.getAbsoluteAdapterPosition());

        // The fragment check comes first, so an OrderPenjualanFragmen host takes priority over an
        // OrderListActivity context. With neither host, the row keeps whatever text and listener
        // it already had.
        if (fragment instanceof OrderPenjualanFragmen) {
            holder.tvTanggalJam.setText(orderPenjualanModel.getTanggal());
            holder.tvNoPesanan.setText(orderPenjualanModel.getNo_referensi());
            holder.tvPelanggan.setText(orderPenjualanModel.getNama_pelanggan());
            holder.tvTotalPembayaran.setText(orderPenjualanModel.getTotal_pembayaran());

            holder.itemView.setOnClickListener((v) -> {
                ((OrderPenjualanFragmen) fragment).editHapusDialog(orderPenjualanModel);
            });
        } else if (context instanceof OrderListActivity) {
            // Any customer code other than the text "null" takes this branch and shows the
            // customer name.
            if (!kodePelanggan.equals("null")) {
                holder.tvTanggalJam.setText(orderPenjualanModel.getTanggal());
                holder.tvNoPesanan.setText(orderPenjualanModel.getNo_referensi());
                holder.tvPelanggan.setText(orderPenjualanModel.getNama_pelanggan());
                holder.tvTotalPembayaran.setText(orderPenjualanModel.getTotal_pembayaran());

                // Both OrderListActivity branches start the same screen with the same extra, and
                // the result returns to the activity under request code 100.
                holder.itemView.setOnClickListener((v) -> {
                    Intent i = new Intent(context, ListBarangPengirimanActivity.class);
                    i.putExtra("orderList", orderPenjualanModel.getKode_order_penjualan());
                    ((OrderListActivity)context).startActivityForResult(i, 100);
                });
            } else {
                // The customer column is hidden, and the date is aligned to the start of its own
                // view.
                holder.tvPelanggan.setVisibility(View.GONE);
                holder.tvTanggalJam.setGravity(Gravity.START);
                holder.tvTanggalJam.setText(orderPenjualanModel.getTanggal());
                holder.tvNoPesanan.setText(orderPenjualanModel.getNo_referensi());
                holder.tvTotalPembayaran.setText(orderPenjualanModel.getTotal_pembayaran());

                holder.itemView.setOnClickListener((v) -> {
                    Intent i = new Intent(context, ListBarangPengirimanActivity.class);
                    i.putExtra("orderList", orderPenjualanModel.getKode_order_penjualan());
                    ((OrderListActivity)context).startActivityForResult(i, 100);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return orderPenjualanArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTanggalJam, tvNoPesanan, tvPelanggan;
        CurrencyEditText tvTotalPembayaran;

        public ViewHolder(@NonNull View v) {
            super(v);

            tvTanggalJam            = v.findViewById(R.id.tanggalJam);
            tvNoPesanan             = v.findViewById(R.id.noPesanan);
            tvPelanggan             = v.findViewById(R.id.pelanggan);
            tvTotalPembayaran       = v.findViewById(R.id.totalPembayaran);

            // The holder sets itself as the row's click listener, but each bind in a handled host
            // calls setOnClickListener on itemView, which replaces it.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
