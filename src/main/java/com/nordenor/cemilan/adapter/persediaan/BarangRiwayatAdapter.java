/*
 * Shows an item's stock history as a list, one row per BarangRiwayatModel in list order. Each row
 * fills five text fields: creation time, amount in, amount out, amount available and a note. Rows
 * have no click behaviour.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.persediaan.BarangRiwayatModel;

import java.util.ArrayList;

public class BarangRiwayatAdapter extends RecyclerView.Adapter<BarangRiwayatAdapter.ViewHolder> {
    Context context;
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly and shows later changes only after the caller notifies it.
     */
    ArrayList<BarangRiwayatModel> arrayList = new ArrayList<>();

    public BarangRiwayatAdapter(Context context, ArrayList<BarangRiwayatModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barang_riwayat, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Uses the bind position directly; each row is fully overwritten, so recycled views keep
        // nothing from earlier rows.
        BarangRiwayatModel model = arrayList.get(position);
        holder.etTanggal.setText(model.getCreated());
        holder.etMasuk.setText(model.getMasuk());
        holder.etKeluar.setText(model.getKeluar());
        // The available amount comes from the model's jumlah field.
        holder.etTersedia.setText(model.getJumlah());
        holder.etKeterangan.setText(model.getKeterangan());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditText etTanggal, etMasuk, etKeluar, etTersedia,etKeterangan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            etTanggal = itemView.findViewById(R.id.tanggal);
            etMasuk = itemView.findViewById(R.id.masuk);
            etKeluar = itemView.findViewById(R.id.keluar);
            etTersedia = itemView.findViewById(R.id.tersedia);
            etKeterangan = itemView.findViewById(R.id.keterangan);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
