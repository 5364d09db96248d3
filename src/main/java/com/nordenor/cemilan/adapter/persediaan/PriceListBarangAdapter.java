/*
 * Shows the products of a price list being built, each with its description and amount. Tapping a
 * row passes its position and model to dialogTambahSatuan of the hosting TambahDataPriceList, so
 * the context must be that activity.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.TambahDataPriceList;
import com.nordenor.cemilan.model.persediaan.PriceListBarangModel;

import java.util.ArrayList;

public class PriceListBarangAdapter extends RecyclerView.Adapter<PriceListBarangAdapter.ViewHolder> {

    Context context;
    ArrayList<PriceListBarangModel> arrayList;

    public PriceListBarangAdapter(Context context, ArrayList<PriceListBarangModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_price_list_barang, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PriceListBarangAdapter.ViewHolder holder, int position) {
        PriceListBarangModel model = arrayList.get(position);

        holder.tvNamaProduk.setText(model.getDeskripsi());
        // The amount is set as given by the model, with no formatting here.
        holder.tvJumlah.setText(model.getJumlah());

        // The activity receives the position and model read at this bind.
        holder.itemView.setOnClickListener(v -> {
            ((TambahDataPriceList) context).dialogTambahSatuan(position, model);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvNamaProduk, tvJumlah;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNamaProduk = itemView.findViewById(R.id.namaProduk);
            tvJumlah = itemView.findViewById(R.id.jumlah);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
