/*
 * Fills each row with a TransaksiModel's name, stock, selling price and photo. The ViewHolder
 * finds the four views once per inflated row, and every bind sets all of them again, so a recycled
 * row never shows an earlier item's text or image. A tap passes the row's index, not the model, to
 * the host activity.
 */
package com.nordenor.cemilan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pembeliaan.PembelianActivity;
import com.nordenor.cemilan.model.TransaksiModel;

import java.util.List;

/**
 * Grid of items in item_dbarang2. The list is kept by reference, so the host changes it and calls
 * notifyDataSetChanged. A tap on a row adds that item to the PembelianActivity cart.
 */
public class TransaksiAdapter extends RecyclerView.Adapter<TransaksiAdapter.ViewHolder> {
    List<TransaksiModel> transaksiModelList;
    Context context;

    public TransaksiAdapter(List<TransaksiModel> transaksiModelList, Context context, int mode, Fragment fragment) {
        this.transaksiModelList = transaksiModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dbarang2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is read from the holder rather than from the position parameter, so it is
        // the index the row is bound to now.
        TransaksiModel model = transaksiModelList.get(holder.getBindingAdapterPosition());
        holder.tvNamatrans.setText(model.getNama());
        holder.tvStoktrans.setText(model.getStok());
        holder.tvHargatrans.setText(model.getJual());
        // Rows react to taps only when the context is a PembelianActivity; with any other context
        // no listener is set.
        if (context instanceof PembelianActivity) {
            holder.itemView.setOnClickListener(v -> {
                ((PembelianActivity) context).addTransaksi(holder.getBindingAdapterPosition());
            });
        }
        // If the photo is missing or fails to load, ic_picture is shown instead.
        Glide.with(context).load(model.getImage()).error(R.drawable.ic_picture).into(holder.img_barang);
    }

    @Override
    public int getItemCount() {
        return transaksiModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNamatrans, tvStoktrans, tvHargatrans;
        ImageView img_barang;

        public ViewHolder(@NonNull View v) {
            super(v);
            img_barang = v.findViewById(R.id.img_dbarang);
            tvNamatrans = v.findViewById(R.id.namatrans);
            tvStoktrans = v.findViewById(R.id.stoktrans);
            tvHargatrans = v.findViewById(R.id.hargatrans);
        }
    }
}
