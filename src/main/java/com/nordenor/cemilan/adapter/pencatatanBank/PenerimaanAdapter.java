package com.nordenor.cemilan.adapter.pencatatanBank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ProsesPenggajianActivity;
import com.nordenor.cemilan.model.pencatatanBank.PenerimaanModel;

import java.util.List;

/**
 * Lists earnings items for ProsesPenggajianActivity. The GAJI POKOK row is a blank header, since
 * the screen shows the base pay on its own; every other row is displayed.
 */
public class PenerimaanAdapter extends RecyclerView.Adapter<PenerimaanAdapter.PenerimaanViewHolder> {


    List<PenerimaanModel> penerimaanModelList;
    Context context;

    public PenerimaanAdapter(List<PenerimaanModel> penerimaanModelList, Context context) {
        this.penerimaanModelList = penerimaanModelList;
        this.context = context;
    }


    @NonNull
    @Override
    public PenerimaanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header is a bare View with no children, so every holder field is null for it. The
        // bind path must never touch those fields at position 0.
        if (viewType == 0) {
            View view = new View(parent.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new PenerimaanViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_penpot, parent, false);
            return new PenerimaanViewHolder(v);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PenerimaanViewHolder holder, int position) {

        // Uses the same rule as getItemViewType, so only the GAJI POKOK row skips binding.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            // Baris GAJI POKOK dianggap sebagai Header (tampilan kosong) dan tidak diisi data
        } else {
            // Mengisi data pada tampilan untuk list data (selain baris GAJI POKOK)
            PenerimaanModel model = penerimaanModelList.get(position);

            holder.tvJenis.setText(model.getJenis());
            holder.tv_keterangan.setText(model.getKeterangan());
            holder.et_nominal.setText(model.getNominal());


            // The context must be a ProsesPenggajianActivity, or a tap throws ClassCastException.
            // The position passed equals the model's list index, because the header is a row too.
            holder.itemView.setOnClickListener(v -> {
                ((ProsesPenggajianActivity) context).dialogTambahPenerimaan(position);
            });

        }

    }

    @Override
    public int getItemCount() {
        // The count includes the header element. For example, a list of 4 with GAJI POKOK shows one
        // blank row plus 3 items.
        return penerimaanModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if ("GAJI POKOK".equals(penerimaanModelList.get(position).getJenis())) {
            // Baris GAJI POKOK akan dianggap sebagai Header dan menggunakan viewType 0
            return 0;
        } else {
            // Selain baris GAJI POKOK akan dianggap sebagai list data dan menggunakan viewType 1
            return 1;
        }
    }

    public class PenerimaanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvJenis, tv_keterangan;
        CurrencyEditText et_nominal;

        CardView main;



        public PenerimaanViewHolder(@NonNull View itemView) {
            super(itemView);
            tvJenis = itemView.findViewById(R.id.jenis);
            tv_keterangan = itemView.findViewById(R.id.keterangan);
            et_nominal = itemView.findViewById(R.id.nominal);

            // Only found in item_penpot. For the header holder this stays null.
            main = itemView.findViewById(R.id.main);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
