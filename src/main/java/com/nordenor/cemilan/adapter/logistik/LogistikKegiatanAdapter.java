/*
 * Binds logistics activity records to rows of item_kegiatan, showing the employee, a status label,
 * the activity, position, destination and a formatted date. The list given to the constructor is
 * kept by reference, so the row count and contents follow whatever the owner does to that list.
 * Tapping a row hands its record back to the owning fragment's setDialog.
 */
package com.nordenor.cemilan.adapter.logistik;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.fragment.logistik.KegiatanFragment;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.logistik.LogistikKegiatan;

import java.util.Objects;

import java.util.ArrayList;

public class LogistikKegiatanAdapter extends RecyclerView.Adapter<LogistikKegiatanAdapter.HolderData> {
    /**
     * The constructor replaces this with the caller's list, so the initial empty list holds only
     * until construction finishes.
     */
    ArrayList<LogistikKegiatan>arrayList= new ArrayList<>();
    Context context;
    Fragment fragment;

    public LogistikKegiatanAdapter(Context context, Fragment fragment, ArrayList<LogistikKegiatan>arrayList) {
        this.context = context;
        this.fragment = fragment;
        this.arrayList= arrayList;
    }

    @NonNull
    @Override
    public HolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kegiatan, parent, false);
        return new HolderData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderData holder, int position) {
        // The row is read at getBindingAdapterPosition, the position this holder is being bound to
        // in this adapter.
        LogistikKegiatan data = arrayList.get(holder.getBindingAdapterPosition());
        holder.tvPegawai.setText(data.getNama_pegawai());
        // A status of exactly "0" shows "Proses" in red. Any other value shows "Selesai" in green,
        // including null, because Objects.equals does not throw on null.
        holder.tvStatus.setText(Objects.equals(data.getStatus(), "0") ? "Proses" : "Selesai");
        holder.tvStatus.setTextColor(Objects.equals(data.getStatus(), "0") ? Color.RED : Color.GREEN);
        holder.tvKegiatan.setText(data.getKegiatan());
        holder.tvPosisi.setText(data.getPosisi());
        holder.tvTujuan.setText(data.getTujuan());
        holder.tvTanggal.setText(GetTime.getFormatIndo(data.getTanggal()));
        // The fragment must be a KegiatanFragment, or the cast throws ClassCastException when the
        // row is tapped. The lambda captures this bind's record, and each bind replaces the
        // listener, so a recycled row opens its current record.
        holder.itemView.setOnClickListener(view -> ((KegiatanFragment) fragment).setDialog(data));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class HolderData extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvPegawai, tvStatus, tvKegiatan, tvPosisi, tvTujuan, tvTanggal;
        public HolderData(@NonNull View itemView) {
            super(itemView);

            // Each view is looked up once per holder, so binding only sets values and does not
            // search the layout again.
            tvPegawai = itemView.findViewById(R.id.pegawai);
            tvStatus = itemView.findViewById(R.id.status);
            tvKegiatan = itemView.findViewById(R.id.kegiatan);
            tvPosisi = itemView.findViewById(R.id.posisi);
            tvTujuan = itemView.findViewById(R.id.tujuan);
            tvTanggal = itemView.findViewById(R.id.tanggal);


        }

        @Override
        public void onClick(View view) {

        }
    }
}
