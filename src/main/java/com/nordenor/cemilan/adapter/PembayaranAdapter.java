/*
 * Lists PembayaranModel entries in a RecyclerView, reusing the item_konfirmasi_driver row layout
 * and putting each payment name into the text view whose id is pelanggan. The row count follows
 * the size of the list it was given. The fragment and context are only stored. Every row registers
 * a click handler, and that handler currently has no body.
 */
package com.nordenor.cemilan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.PembayaranModel;

import java.util.List;

public class PembayaranAdapter extends RecyclerView.Adapter<PembayaranAdapter.PembayaranViewHolder> {

    /**
     * Holds the caller's list directly, so changes to it show only after the owner calls a notify
     * method.
     */
    List<PembayaranModel> pembayaranModelList;
    Fragment fragment;
    Context context;

    public PembayaranAdapter(List<PembayaranModel> pembayaranModelList, Fragment fragment, Context context) {
        this.pembayaranModelList = pembayaranModelList;
        this.fragment = fragment;
        this.context = context;
    }

    @NonNull
    @Override
    public PembayaranViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_konfirmasi_driver, parent, false);
        return new PembayaranViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull PembayaranAdapter.PembayaranViewHolder holder, int position) {
        // Looks the model up by the holder's binding adapter position rather than the position
        // argument.
        PembayaranModel pembayaranModel = pembayaranModelList.get(holder.getBindingAdapterPosition());

        holder.namaPembayaran.setText(pembayaranModel.getNamaPembayaran());
    }

    @Override
    public int getItemCount() {
        return pembayaranModelList.size();
    }

    public class PembayaranViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView namaPembayaran;
        public PembayaranViewHolder(@NonNull View itemView) {
            super(itemView);

            // The driver confirmation layout has one text view, with id pelanggan, and it is
            // reused here for the payment name.
            namaPembayaran = itemView.findViewById(R.id.pelanggan);

            // The holder itself is the listener, so taps reach the empty onClick below.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
        }
    }
}
