/*
 * Lists performance notes in item_catatan_kinerja with the date, the indicator name and the status
 * text. The hosting Context decides what a tap does: in a CatatanKinerjaFullActivity or a
 * CatatanKinerjaMonthActivity, the row calls that activity's dialogEditHapus with its note. Under
 * any other Context, this adapter sets no click listener on the rows. The list is kept by
 * reference.
 */
package com.nordenor.cemilan.adapter.pegawai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.CatatanKinerjaFullActivity;
import com.nordenor.cemilan.activity.pegawai.CatatanKinerjaMonthActivity;
import com.nordenor.cemilan.model.pegawai.CatatanKinerjaModel;

import java.util.ArrayList;

public class CatatanKinerjaAdapter extends RecyclerView.Adapter<CatatanKinerjaAdapter.ViewHolder> {
    Context context;
    ArrayList<CatatanKinerjaModel>arrayList;
    Fragment fragment;
    public CatatanKinerjaAdapter(Context context, Fragment fragment, ArrayList<CatatanKinerjaModel>arrayList) {
        this.context = context;
        this.fragment = fragment;
        this.arrayList=arrayList;
    }



    @NonNull
    @Override
    public CatatanKinerjaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catatan_kinerja, parent, false);
        return new CatatanKinerjaAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatatanKinerjaAdapter.ViewHolder holder, int position) {
        // getAbsoluteAdapterPosition counts across a ConcatAdapter if one wraps this adapter. With
        // this adapter alone, it equals the position being bound.
        CatatanKinerjaModel data = arrayList.get(holder.getAbsoluteAdapterPosition());
        holder.tvTanggal.setText(data.getTanggal());
        holder.tvNamaIndikatorKerja.setText(data.getNama_indikator());
        // The status is shown exactly as received, with no mapping from codes to labels.
        holder.tvStatus.setText(data.getStatus());

        // The Context is fixed for the adapter's life, so every bind of every row sets the same
        // kind of listener. Each lambda captures the note for this bind.
        if (context instanceof CatatanKinerjaFullActivity){
            holder.itemView.setOnClickListener(view -> {
                ((CatatanKinerjaFullActivity) context).dialogEditHapus(data);
            });
        }
        if (context instanceof  CatatanKinerjaMonthActivity){
            holder.itemView.setOnClickListener(view -> {
                ((CatatanKinerjaMonthActivity) context).dialogEditHapus(data);
            });
        }

    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTanggal, tvNamaIndikatorKerja, tvStatus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three views are looked up once per holder, which binding then only fills.
            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvNamaIndikatorKerja = itemView.findViewById(R.id.namaIndikatorKerja);
            tvStatus = itemView.findViewById(R.id.status);

        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {

        }


    }
}
