/*
 * Shows debt entries as rows of date and amount, and opens a card screen for the entry that is
 * tapped. Rows are filled only when the adapter was built for a HutangPelangganFragmen. A tap
 * starts KartuHutPitActivity from the stored context and passes the entry's kasbon id and amount
 * as extras.
 */
package com.nordenor.cemilan.adapter.pelanggan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.KartuHutPitActivity;
import com.nordenor.cemilan.fragment.pelanggan.HutangPelangganFragmen;
import com.nordenor.cemilan.model.pelanggan.HutangModel;

import java.util.List;

public class HutangAdapter extends RecyclerView.Adapter<HutangAdapter.HutangViewHolder> {

    /**
     * Kept as given, not copied; its size is what getItemCount reports.
     */
    List<HutangModel> hutangModelList;
    Context context;
    Fragment fragment;

    public HutangAdapter(List<HutangModel> hutangModelList, Context context, Fragment fragment) {
        this.hutangModelList = hutangModelList;
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public HutangAdapter.HutangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hutang,
                parent, false);
        return new HutangViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HutangAdapter.HutangViewHolder holder, int position) {

        // Reads the entry at the holder's current binding position, the index this row is attached
        // to at the moment of binding.
        HutangModel hutang = hutangModelList.get(holder.getBindingAdapterPosition());

        // For any other fragment type, this method sets no text and no click listener on the row.
        if (fragment instanceof HutangPelangganFragmen) {

            holder.tx_tanggal.setText(hutang.getTanggal());
            holder.tx_nominal.setText(hutang.getNominal());

            // The lambda captures this entry, so a tap sends the values that were bound, under the
            // keys "id_kasbon" and "nominal".
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, KartuHutPitActivity.class);
                intent.putExtra("id_kasbon", hutang.getId_kasbon());
                intent.putExtra("nominal", hutang.getNominal());
                context.startActivity(intent);
            });

        }

    }

    @Override
    public int getItemCount() {
        return hutangModelList.size();
    }

    public class HutangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tx_tanggal, tx_nominal;

        public HutangViewHolder(@NonNull View itemView) {
            super(itemView);
            tx_tanggal = itemView.findViewById(R.id.tx_tanggal);
            tx_nominal = itemView.findViewById(R.id.tx_nominal);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
