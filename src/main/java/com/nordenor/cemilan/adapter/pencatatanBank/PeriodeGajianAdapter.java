/*
 * Shows pay periods as a checkbox list that keeps at least one period selected, and after each
 * change tells ProsesPenggajianActivity to recompute net pay. Each PeriodeGajianModel holds its
 * selection as the string "true" or "false", and jumlah counts the checked ones. A toggle writes
 * the model, schedules a rebind, recounts jumlah in filterCheckbox, then calls setGajiBersih. The
 * rebind then disables the only checked box when jumlah is 1. The context must be a
 * ProsesPenggajianActivity for the listener's cast to work.
 */
package com.nordenor.cemilan.adapter.pencatatanBank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ProsesPenggajianActivity;
import com.nordenor.cemilan.model.pencatatanBank.PeriodeGajianModel;

import java.util.ArrayList;

public class PeriodeGajianAdapter extends RecyclerView.Adapter<PeriodeGajianAdapter.PeriodeGajianViewHolder> {

    ArrayList<PeriodeGajianModel> periodeGajianModelList;
    /**
     * Starts at 1 before any toggle, so at the first bind a checked period is locked until
     * filterCheckbox supplies the real count.
     */
    int jumlah = 1;
    Context context;

    public PeriodeGajianAdapter(ArrayList<PeriodeGajianModel> periodeGajianModelList, Context context) {
        this.context = context;
        this.periodeGajianModelList = periodeGajianModelList;
    }


    @NonNull
    @Override
    public PeriodeGajianViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_periode_gajian, parent, false);
        return new PeriodeGajianViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PeriodeGajianViewHolder holder, int position) {
        int pos = holder.getAbsoluteAdapterPosition();

        PeriodeGajianModel model = periodeGajianModelList.get(pos);


        holder.tanggal.setText(model.getNama());




        // The old listener is removed before setChecked. Otherwise a recycled checkbox would fire
        // the previous row's listener and write into the wrong model.
        holder.pilih_periode.setOnCheckedChangeListener(null);
        holder.pilih_periode.setChecked(model.getChecked().equals("true"));


        holder.pilih_periode.setEnabled(true);
        // Example: periods A and B are checked, and the user unchecks B. jumlah becomes 1, so A's
        // box is disabled and cannot be cleared. When jumlah is not 1, the else branch leaves the
        // box enabled.
        if (jumlah == 1) {
            if (model.getChecked().equals("true")) {
                holder.pilih_periode.setEnabled(false);
            }
        } else {
            if (model.getChecked().equals("true")) {
                holder.pilih_periode.setEnabled(false);
            }
            holder.pilih_periode.setEnabled(true);
        }

        setCheckBoxPeriode(holder.pilih_periode, position);
    }

    @Override
    public int getItemCount() {
        return periodeGajianModelList.size();
    }

    public int getJumlah() {
        return jumlah;
    }

    public void setJumlah(int jumlah) {
        this.jumlah = jumlah;
    }

    public void setCheckBoxPeriode(CheckBox checkBox, int position) {
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                periodeGajianModelList.get(position).setChecked("true");
            } else {
                periodeGajianModelList.get(position).setChecked("false");
            }
            // notifyDataSetChanged only schedules a rebind for the next layout pass, so that
            // rebind sees the jumlah computed on the next line.
            notifyDataSetChanged();

            filterCheckbox();

            ((ProsesPenggajianActivity) context).setGajiBersih();
        });

    }

    public void filterCheckbox() {
        ArrayList<PeriodeGajianModel> filteredList = new ArrayList<>();
        for (PeriodeGajianModel model : periodeGajianModelList) {
            if (model.getChecked().equals("true")) {
                filteredList.add(model);
            }
        }
        jumlah = filteredList.size();
    }


    public class PeriodeGajianViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckBox pilih_periode;
        TextView tanggal;

        public PeriodeGajianViewHolder(@NonNull View itemView) {
            super(itemView);

            pilih_periode = itemView.findViewById(R.id.pilihPeriode);
            tanggal = itemView.findViewById(R.id.tanggal);


        }

        @Override
        public void onClick(View v) {

        }
    }

}
