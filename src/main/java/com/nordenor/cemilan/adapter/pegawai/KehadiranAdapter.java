/*
 * Shows attendance entries in item_kehadiran with the date, the time and a status label. During
 * binding, getStatus turns the model's status code into Indonesian text, and an unrecognised code
 * leaves the label blank. The list is held by reference, so the owner has to call a notify method
 * after changing it for the rows to update.
 */
package com.nordenor.cemilan.adapter.pegawai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.pegawai.KehadiranModel;

import java.util.ArrayList;

public class KehadiranAdapter extends RecyclerView.Adapter<KehadiranAdapter.ViewHolder> {

    Context context;
    ArrayList<KehadiranModel> arrayList;

    public KehadiranAdapter(Context context, ArrayList<KehadiranModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kehadiran, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is read at getBindingAdapterPosition, the position this holder is being bound to
        // in this adapter.
        KehadiranModel item = arrayList.get(holder.getBindingAdapterPosition());
        holder.tvTanggal.setText(item.getTanggal());
        holder.tvJam.setText(item.getJam());
        // For example, status "7" shows "Istirahat 1 Selesai", while "11" matches no case and
        // shows an empty label.
        holder.tvStatus.setText(getStatus(item.getStatus()));


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTanggal, tvJam, tvStatus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three views are found once per holder, so binding only sets text.
            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvJam = itemView.findViewById(R.id.jam);
            tvStatus = itemView.findViewById(R.id.status);




        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Maps status codes "1" to "10" to labels, and any other code to an empty string. A null status
     * throws NullPointerException, because switch on a null String does.
     */
    public String getStatus(String status) {
        // Codes are compared as exact strings, so values such as "01" or " 1" fall through to the
        // default and give an empty label.
        switch (status) {
            case "1":
                return "Masuk";
            case "2":
                return "Pulang";
            case "3":
                return "Istirahat 1";
            case "4":
                return "Istirahat 2";
            case "5":
                return "Lembur pagi";
            case "6":
                return "Lembur Sore";
            case "7":
                return "Istirahat 1 Selesai";
            case "8":
                return "Istirahat 2 Selesai";
            case "9":
                return "Lembur Pagi Selesai";
            case "10":
                return "Lembur Sore Selesai";
            default:
                return "";
        }
    }
}
