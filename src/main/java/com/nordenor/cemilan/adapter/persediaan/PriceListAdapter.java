/*
 * Lists price lists with title, created time and updated time. Tapping a row asks for confirmation
 * and then has the hosting PriceListFragment delete that price list by id, so the fragment must be
 * a PriceListFragment. filterList swaps in another list and redraws every row.
 */
package com.nordenor.cemilan.adapter.persediaan;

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
import com.nordenor.cemilan.fragment.persediaan.PriceListFragment;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.persediaan.PriceListModel;

import java.util.ArrayList;

public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.ViewHolder> {

    Context context;
    Fragment fragment;
    ArrayList<PriceListModel> arrayList;

    public PriceListAdapter(Context context, Fragment fragment, ArrayList<PriceListModel> arrayList) {
        this.context = context;
        this.fragment = fragment;
        this.arrayList = arrayList;
    }

    public void filterList(ArrayList<PriceListModel> filteredList) {
        // The given list becomes the backing list itself, so later changes to it show here after a
        // redraw.
        arrayList = filteredList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The holder's absolute position, which during bind is the row being bound.
        PriceListModel model = arrayList.get(holder.getAbsoluteAdapterPosition());

        holder.tvJudul.setText(model.getJudul());
        holder.tvDibuat.setText(model.getAdded());
        // A value of the literal text null shows as an empty field.
        holder.tvDiubah.setText(model.getUpdated().equals("null") ? "" : model.getUpdated());

        // A tap anywhere on the row opens the confirmation; the id comes from the model read at
        // this bind.
        holder.itemView.setOnClickListener(v -> {
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () ->
                    ((PriceListFragment)fragment).deletePriceList(model.getId_price_list()));
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvJudul, tvDibuat, tvDiubah;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvJudul = itemView.findViewById(R.id.judul);
            tvDibuat = itemView.findViewById(R.id.dibuat);
            tvDiubah = itemView.findViewById(R.id.diubah);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
