/*
 * Lists employee cash advances in a RecyclerView, one item_kasbon row per KasbonModel, with
 * employee name, date, description and amount. A tapped record goes to
 * ListKasbonActivity.dialogEditHapus. Rows are filled only when the adapter's context is a
 * ListKasbonActivity. The date passes through GetTime.getFormatIndo before display, and the other
 * fields are shown as stored. kasbonModelList drives both binding and counting, and filterList
 * replaces it.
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
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ListKasbonActivity;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pencatatanBank.KasbonModel;

import java.util.ArrayList;
import java.util.List;

public class KasbonAdapter extends RecyclerView.Adapter<KasbonAdapter.kasbonViewHolder> {

    List<KasbonModel> kasbonModelList;
    Context context;

    ArrayList<KasbonModel> arrayList;

    public KasbonAdapter(List<KasbonModel> kasbonModelList, Context context) {
        this.kasbonModelList = kasbonModelList;
        this.context = context;

        arrayList = new ArrayList<>();
        arrayList.addAll(kasbonModelList);
    }

    /**
     * Replaces kasbonModelList by reference and redraws every row; getItemCount follows the new
     * list at once.
     */
    public void filterList(ArrayList<KasbonModel> filteredList) {
        kasbonModelList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public kasbonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kasbon, parent,  false);
        return new kasbonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull kasbonViewHolder holder, int position) {
        int pos = holder.getAbsoluteAdapterPosition();

        // The holder's absolute position equals position while this adapter feeds the RecyclerView
        // directly, so it indexes kasbonModelList.
        KasbonModel model = kasbonModelList.get(pos);

        if (context instanceof ListKasbonActivity) {
            holder.tvNamaPegawai.setText(model.getNama_pegawai());
            holder.tvTanggal.setText(GetTime.getFormatIndo(model.getTanggal()));
            holder.tvKeterangan.setText(model.getKeterangan());
            holder.etNominal.setText(model.getNominal());

            // Captures the bound model, so edit or delete acts on the record the row currently
            // shows. The instanceof check above keeps the cast from failing.
            holder.itemView.setOnClickListener(v -> {
                ((ListKasbonActivity) context).dialogEditHapus(model);
            });
        }

    }

    @Override
    public int getItemCount() {
        return kasbonModelList.size();
    }

    public class kasbonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvNamaPegawai, tvTanggal, tvKeterangan;
        EditText etNominal;

        public kasbonViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNamaPegawai = itemView.findViewById(R.id.namaPegawai);
            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvKeterangan = itemView.findViewById(R.id.keterangan);
            etNominal = itemView.findViewById(R.id.nominal);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
