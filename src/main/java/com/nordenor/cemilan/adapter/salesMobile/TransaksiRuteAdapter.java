/*
 * Shows JadwalKunjunganModel rows in one of two forms, chosen by the type of the hosting fragment.
 * A JadwalKunjunganFragment gets the outlet with a formatted jam_mulai, and a
 * LaporanCheckInFragment gets the outlet with jam_mulai and jam_selesai. onCreateViewHolder, the
 * ViewHolder constructor and onBindViewHolder each repeat the same instanceof test, so the layout,
 * the looked-up views and the bound fields stay in step. Row taps call back into the fragment with
 * the row's model.
 */
package com.nordenor.cemilan.adapter.salesMobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.fragment.salesMobile.JadwalKunjunganFragment;
import com.nordenor.cemilan.fragment.salesMobile.LaporanCheckInFragment;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.salesMobile.JadwalKunjunganModel;

import java.util.Objects;

import java.util.ArrayList;

public class TransaksiRuteAdapter extends RecyclerView.Adapter<TransaksiRuteAdapter.ViewHolder> {

    ArrayList<JadwalKunjunganModel> list;
    Context context;
    Fragment fragment;

    public TransaksiRuteAdapter(Context context, ArrayList<JadwalKunjunganModel> list, Fragment fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * Swaps the reference without copying.
     */
    public void filterList(ArrayList<JadwalKunjunganModel> filterList) {
        this.list = filterList;
        notifyDataSetChanged();
    }

    /**
     * Shows a new empty list, so the caller's list object keeps its items.
     */
    public void clearList() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TransaksiRuteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // For any other fragment type the view stays null, and requireNonNull then throws a
        // NullPointerException instead of building a holder.
        View view = null;
        if (fragment instanceof JadwalKunjunganFragment) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pengaturan_jadwal_kunjungan, parent, false);
        } else if (fragment instanceof LaporanCheckInFragment) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_laporan_check, parent, false);
        }
        return new TransaksiRuteAdapter.ViewHolder(Objects.requireNonNull(view));
    }

    @Override
    public void onBindViewHolder(@NonNull TransaksiRuteAdapter.ViewHolder holder, int pos) {
        JadwalKunjunganModel model = list.get(pos);

        if (fragment instanceof JadwalKunjunganFragment) {
            holder.tvLokasiOutlet.setText(model.getOutlet());
            // Only this mode passes jam_mulai through GetTime.getFormatHourMinute; the mode below
            // shows jam_mulai and jam_selesai exactly as stored.
            holder.tvJam.setText(GetTime.getFormatHourMinute(model.getJam_mulai()));
            holder.itemView.setOnClickListener(view -> {
                ((JadwalKunjunganFragment) fragment).dialogBarang(model);
            });
        } else if (fragment instanceof LaporanCheckInFragment) {
            holder.tvLokasiOutlet.setText(model.getOutlet());
            holder.tvDariJam.setText(model.getJam_mulai());
            holder.tvSampeJam.setText(model.getJam_selesai());
            holder.itemView.setOnClickListener(view -> {
                ((LaporanCheckInFragment) fragment).dialogInformasi(model);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not static, because its constructor reads the adapter's fragment to pick view ids. The
     * fields of the other mode are left null, and each bind branch reads only the fields of its
     * own mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvLokasiOutlet, tvJam, tvDariJam, tvSampeJam;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            if (fragment instanceof JadwalKunjunganFragment) {
                tvLokasiOutlet = itemView.findViewById(R.id.lokasiOutlet);
                tvJam = itemView.findViewById(R.id.jam);
            } else if (fragment instanceof LaporanCheckInFragment) {
                // In item_laporan_check the outlet comes from the view with id namaCustomer, so
                // tvLokasiOutlet serves both modes.
                tvLokasiOutlet = itemView.findViewById(R.id.namaCustomer);
                tvDariJam = itemView.findViewById(R.id.dariJam);
                tvSampeJam = itemView.findViewById(R.id.sampeJam);
            }
        }

        @Override
        public void onClick(View view) {

        }
    }


}
