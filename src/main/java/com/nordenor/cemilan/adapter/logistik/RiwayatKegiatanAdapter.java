/*
 * Shows activity records as a vertical timeline, each row of item_tracking giving a date, an
 * activity and a destination beside a TimelineView marker. The first row gets a darker marker
 * color than every later row. The view type from onCreateViewHolder is passed to the marker's
 * initLine when the holder is built.
 */
package com.nordenor.cemilan.adapter.logistik;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.logistik.LogistikKegiatan;
import com.github.vipulasri.timelineview.TimelineView;

import java.util.ArrayList;

public class RiwayatKegiatanAdapter extends RecyclerView.Adapter<RiwayatKegiatanAdapter.RiwayatKegiatanHolder>{
    private ArrayList<LogistikKegiatan> trackingList;

    public RiwayatKegiatanAdapter(ArrayList<LogistikKegiatan> trackingList){
        this.trackingList = trackingList;
    }
    @NonNull
    @Override
    public RiwayatKegiatanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracking, parent, false);
        // The viewType goes to the holder for initLine. This adapter does not override
        // getItemViewType, so RecyclerView's default of 0 arrives for every row.
        return new RiwayatKegiatanHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RiwayatKegiatanHolder holder, int position) {
        LogistikKegiatan data =trackingList.get(position);

        // Position 0 gets "#7fb661" and every later position gets "#cbffaf". Both branches set a
        // color, so a recycled holder never keeps the other row's marker.
        if(position==0){
            holder.timelineView.setMarkerColor(Color.parseColor("#7fb661"));
        }else{
            holder.timelineView.setMarkerColor(Color.parseColor("#cbffaf"));
        }

        holder.tvTanggal.setText(GetTime.getFormatIndo(data.getTanggal()));
        holder.tvKegiatan.setText(data.getKegiatan());
        holder.tvTujuan.setText(data.getTujuan());
    }

    @Override
    public int getItemCount() { return trackingList.size(); }

    public class RiwayatKegiatanHolder extends RecyclerView.ViewHolder{

        TextView tvTanggal, tvKegiatan, tvTujuan;
        TimelineView timelineView;
        /**
         * Line drawing for the marker is set up once per holder from the view type, not on each
         * bind.
         */
        public RiwayatKegiatanHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvKegiatan = itemView.findViewById(R.id.kegiatan);
            tvTujuan = itemView.findViewById(R.id.tujuan);
            timelineView = itemView.findViewById(R.id.timeline);
            timelineView.initLine(viewType);

        }
    }
}
