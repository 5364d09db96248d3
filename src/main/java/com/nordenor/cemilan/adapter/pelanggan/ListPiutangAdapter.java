/*
 * Lists receivable records as rows of date and value, and a tap on a row asks for confirmation
 * before deleting that record. Each record is read by the position passed to onBindViewHolder. The
 * confirm callback hands the record's id to deleteListPiutang on the hosting KartuHutPitActivity,
 * so the context given to the constructor has to be that activity.
 */
package com.nordenor.cemilan.adapter.pelanggan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.KartuHutPitActivity;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pelanggan.ListPiutangModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ListPiutangAdapter extends RecyclerView.Adapter<ListPiutangAdapter.ViewHolder> {

    Context context;
    /**
     * Shown in its given order; getItemCount returns its size.
     */
    ArrayList<ListPiutangModel> arrayList;

    public ListPiutangAdapter(Context context, ArrayList<ListPiutangModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @NotNull
    @Override
    public ListPiutangAdapter.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hutang,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ListPiutangAdapter.ViewHolder holder, int position) {
        // Uses the position argument as it arrives at bind time.
        ListPiutangModel pg = arrayList.get(position);

        holder.tx_tanggal.setText(pg.getAdded());
        holder.tx_nominal.setText(pg.getNilai());

        holder.itemView.setOnClickListener(v -> {
            // Passes a title, a message, two button labels and a callback to Fungsi.dialog. The
            // cast of context to KartuHutPitActivity runs only when that callback runs, not when
            // the row is bound.
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?",
                    "Ya", "Batal", context, () -> ((KartuHutPitActivity)context).deleteListPiutang(pg.getId()));
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tx_tanggal, tx_nominal;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            tx_tanggal = itemView.findViewById(R.id.tx_tanggal);
            tx_nominal = itemView.findViewById(R.id.tx_nominal);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
