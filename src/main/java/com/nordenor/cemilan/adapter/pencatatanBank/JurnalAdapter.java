/*
 * Displays journal entries in a RecyclerView, one item_jurnal row per JurnalModel, with date,
 * reference number, description, department and amount. The amount field is colored by entry type:
 * the danger color for "debit" and green for everything else. The constructor sets the list,
 * filter swaps it, and binding reads it at the position RecyclerView passes in.
 */
package com.nordenor.cemilan.adapter.pencatatanBank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.pencatatanBank.JurnalModel;

import java.util.ArrayList;

public class JurnalAdapter extends RecyclerView.Adapter<JurnalAdapter.ViewHolder> {

    Context context;
    ArrayList<JurnalModel> list;

    public JurnalAdapter(Context context, ArrayList<JurnalModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list by reference and redraws every row; callers keep the unfiltered list
     * themselves.
     */
    public void filter(ArrayList<JurnalModel> filteredList) {
        list = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jurnal, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Uses the position parameter directly as the index into list at bind time.
        JurnalModel model = list.get(position);

        holder.tvTanggal.setText(model.getTanggal());
        holder.tvNoReferensi.setText(model.getNo_referensi());
        holder.tvKeterangan.setText(model.getKeterangan());
        holder.tvDepartemen.setText(model.getNama_departemen());
        // The match is exact and case-sensitive, so "Debit" or "DEBIT" get green. getTipe must not
        // return null, or equals throws NullPointerException.
        if (model.getTipe().equals("debit")) {
            // Both branches set a color on every bind, so a recycled row never keeps the color of
            // its previous entry.
            holder.etDebetKredit.setTextColor(context.getResources().getColor(R.color.danger));
        } else {
            holder.etDebetKredit.setTextColor(context.getResources().getColor(R.color.green));
        }
        holder.etDebetKredit.setText(model.getNominal());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTanggal, tvNoReferensi, tvKeterangan, tvDepartemen;
        EditText etDebetKredit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvNoReferensi = itemView.findViewById(R.id.noReferensi);
            tvKeterangan = itemView.findViewById(R.id.keterangan);
            tvDepartemen = itemView.findViewById(R.id.departemen);
            etDebetKredit = itemView.findViewById(R.id.debitKredit);

        }


        @Override
        public void onClick(View v) {

        }
    }
}
