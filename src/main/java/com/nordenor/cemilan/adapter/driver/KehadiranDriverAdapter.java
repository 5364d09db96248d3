/*
 * Shows a driver's attendance log, one row per KehadiranDriverModel. Each row carries a date, a
 * time and a note, and its marker icon sets the first row apart from the rest. The rows reuse the
 * dialog_laporan_absen layout.
 */
package com.nordenor.cemilan.adapter.driver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.driver.KehadiranDriverModel;

import java.util.ArrayList;

public class KehadiranDriverAdapter extends RecyclerView.Adapter<KehadiranDriverAdapter.ViewHolder> {

    ArrayList<KehadiranDriverModel> arrayList;
    Context context;
    public KehadiranDriverAdapter(Context context, ArrayList<KehadiranDriverModel> listKehadiran) {
        this.context = context;
        this.arrayList = listKehadiran;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates dialog_laporan_absen, so that layout must contain the tanggal, jam,
        // catatan and status ids the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_laporan_absen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        KehadiranDriverModel data = arrayList.get(position);

        // The stored date and time strings pass through GetTime before display, while catatan is
        // shown as stored.
        holder.tvTanggal.setText(GetTime.parseToYearMonth(data.getTanggal()));
        holder.tvJam.setText(GetTime.parseToHourMinute(data.getJam()));
        holder.tvCatatan.setText(data.getCatatan());

        // Only position 0 gets the active marker, so whichever entry the caller puts first is
        // highlighted. The else branch is needed because a recycled holder would otherwise keep
        // the active icon from an earlier bind.
        if (position == 0)
            holder.ivStatus.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_active, null));
        else
            holder.ivStatus.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_inactive, null));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTanggal, tvJam, tvCatatan;
        ImageView ivStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvJam = itemView.findViewById(R.id.jam);
            tvCatatan = itemView.findViewById(R.id.catatan);
            ivStatus = itemView.findViewById(R.id.status);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
