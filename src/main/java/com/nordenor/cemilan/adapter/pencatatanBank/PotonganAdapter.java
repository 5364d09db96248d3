/*
 * Lists payroll deductions for ProsesPenggajianActivity in a RecyclerView, showing type,
 * description and amount for each PotonganModel. It reuses the item_penpot layout that
 * PenerimaanAdapter uses. Unlike PenerimaanAdapter it has one view type, and every row is bound.
 * Tapping a row asks the activity to open its deduction dialog for that index.
 */
package com.nordenor.cemilan.adapter.pencatatanBank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ProsesPenggajianActivity;
import com.nordenor.cemilan.model.pencatatanBank.PotonganModel;

import java.util.ArrayList;

public class PotonganAdapter extends RecyclerView.Adapter<PotonganAdapter.ViewHolder> {

    Context context;
    ArrayList<PotonganModel> arrayList;

    public PotonganAdapter(Context context, ArrayList<PotonganModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_penpot, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position parameter is used directly as the index into arrayList.
        PotonganModel model = arrayList.get(position);

        //Mengisi data pada tampilan untuk list data
        holder.tvJenis.setText(model.getJenis());
        holder.tv_keterangan.setText(model.getKeterangan());
        holder.et_nominal.setText(model.getNominal());

        // The context must be a ProsesPenggajianActivity, or a tap throws ClassCastException. The
        // position passed is fixed at bind time and names the index in arrayList that
        // dialogTambahPotongan receives.
        holder.itemView.setOnClickListener(v -> {
            ((ProsesPenggajianActivity) context).dialogTambahPotongan(position);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvJenis, tv_keterangan;
        CurrencyEditText et_nominal;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvJenis = itemView.findViewById(R.id.jenis);
            tv_keterangan = itemView.findViewById(R.id.keterangan);
            et_nominal = itemView.findViewById(R.id.nominal);
        }

        @Override
        public void onClick(View view) {

        }
    }

}
