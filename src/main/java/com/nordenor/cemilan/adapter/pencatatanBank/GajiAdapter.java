/*
 * Lists salary records in a RecyclerView, one item_gaji row per GajiModel showing reference number
 * and employee name, and hands a tapped record to ListGajiActivity.showDialog. Rows are filled
 * only when the adapter's context is a ListGajiActivity; with any other context onBindViewHolder
 * sets no text and no click listener. The constructor sets the list field and filterList replaces
 * it.
 */
package com.nordenor.cemilan.adapter.pencatatanBank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ListGajiActivity;
import com.nordenor.cemilan.model.pencatatanBank.GajiModel;

import java.util.ArrayList;
import java.util.List;

public class GajiAdapter extends RecyclerView.Adapter<GajiAdapter.GajiViewHolder> {

    List<GajiModel> gajiModelList;
    Context context;

    public GajiAdapter(List<GajiModel> gajiModelList, Context context) {
        this.gajiModelList = gajiModelList;
        this.context = context;
    }


    /**
     * Uses the filtered list itself as the new source and redraws all rows.
     */
    public void filterList(ArrayList<GajiModel> filteredList) {
        gajiModelList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GajiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gaji, parent, false);
        return new GajiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GajiViewHolder holder, int position) {
        int pos = holder.getAbsoluteAdapterPosition();

        GajiModel model = gajiModelList.get(pos);

        // This check guards the cast in the click listener below, which would otherwise throw
        // ClassCastException for another kind of context.
        if (context instanceof ListGajiActivity) {
            holder.tvNoReferensi.setText(model.getNo_referensi());
            holder.tvNama.setText(model.getNama_pegawai());

            // The lambda captures the model bound now, so a recycled row hands over its newest
            // record once it is rebound.
            holder.itemView.setOnClickListener(v -> {
                ((ListGajiActivity) context).showDialog(model);
            });
        }
    }

    @Override
    public int getItemCount() {
        return gajiModelList.size();
    }

    public class GajiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvNoReferensi, tvNama;


        public GajiViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNoReferensi = itemView.findViewById(R.id.noReferensi);
            tvNama = itemView.findViewById(R.id.nama);
        }

        @Override
        public void onClick(View v) {

        }

        
    }

}
