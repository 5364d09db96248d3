/*
 * Lists cash entries in a RecyclerView, one item_kas row per KasModel, with reference,
 * description, date and amount, for either the incoming-cash or the outgoing-cash screen.
 * onBindViewHolder picks the branch by the adapter's context. For KasMasukActivity and
 * KasKeluarActivity it fills the same views, and a tap passes the row's model to that activity's
 * alertDialog. For any other context no row is filled and no click listener is set. filterList
 * replaces the list that binding and getItemCount read.
 */
package com.nordenor.cemilan.adapter.pencatatanBank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.beban.KasKeluarActivity;
import com.nordenor.cemilan.activity.pencatatanBank.beban.KasMasukActivity;
import com.nordenor.cemilan.model.pencatatanBank.KasModel;

import java.util.ArrayList;
import java.util.List;

public class KasAdapter extends RecyclerView.Adapter<KasAdapter.kasViewHolder> {

    List<KasModel> kasModelList;
    Context context;

    /**
     * kasModelList keeps the caller's list by reference.
     */
    public KasAdapter(List<KasModel> kasModelList, Context context) {
        this.kasModelList = kasModelList;
        this.context = context;
    }

    /**
     * Points the adapter at the filtered list and redraws all rows; the old list reference is
     * dropped, not merged.
     */
    public void filterList(ArrayList<KasModel> filteredList) {
        kasModelList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public kasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kas, parent, false);
        return new kasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull kasViewHolder holder, int position) {
        // The holder's absolute position equals position while this adapter is attached straight
        // to the RecyclerView.
        int pos = holder.getAbsoluteAdapterPosition();

        KasModel model = kasModelList.get(pos);

        // Both branches bind the same way and differ only in the activity type used for the click
        // cast. Each instanceof check makes its own cast succeed.
        if (context instanceof KasMasukActivity) {
            holder.tvIdReferensi.setText(model.getReferensi());
            holder.tvKeterangan.setText(model.getKeterangan());
            holder.tvTanggal.setText(model.getTanggal());
            holder.etNominal.setText(model.getNominal());

            // The lambda holds the model bound now, so the dialog opens for the record the row
            // currently shows.
            holder.itemView.setOnClickListener(v -> ((KasMasukActivity) context).alertDialog(model));
        } else if (context instanceof KasKeluarActivity) {
            holder.tvIdReferensi.setText(model.getReferensi());
            holder.tvKeterangan.setText(model.getKeterangan());
            holder.tvTanggal.setText(model.getTanggal());
            holder.etNominal.setText(model.getNominal());

            holder.itemView.setOnClickListener(v -> ((KasKeluarActivity) context).alertDialog(model));
        }

    }


    @Override
    public int getItemCount() {
        return kasModelList.size();
    }

    public class kasViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvIdReferensi, tvTanggal, tvKeterangan;
        EditText etNominal;

        public kasViewHolder(@NonNull View itemView) {
            super(itemView);

            tvIdReferensi = itemView.findViewById(R.id.idReferensi);
            tvTanggal = itemView.findViewById(R.id.tanggal);
            etNominal = itemView.findViewById(R.id.nominal);
            tvKeterangan = itemView.findViewById(R.id.keterangan);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
