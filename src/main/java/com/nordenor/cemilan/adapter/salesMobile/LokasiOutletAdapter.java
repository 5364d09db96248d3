/*
 * Lists LokasiOutletModel items by getNama_outlet and opens DetailTokoActivity for the tapped one,
 * starting it from the hosting fragment so that the result comes back there. filter and clearList
 * replace the shown list reference and refresh every row.
 */
package com.nordenor.cemilan.adapter.salesMobile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.salesMobile.DetailTokoActivity;
import com.nordenor.cemilan.model.salesMobile.LokasiOutletModel;

import java.util.ArrayList;
import java.util.List;

public class LokasiOutletAdapter extends RecyclerView.Adapter<LokasiOutletAdapter.LaporanCheckInViewHolder>{


    List<LokasiOutletModel> lokasiOutletModelList;
    Context context;
    Fragment fragment;
    public LokasiOutletAdapter(List<LokasiOutletModel> lokasiOutletModelList, Context context, Fragment fragment) {
        this.lokasiOutletModelList = lokasiOutletModelList;
        this.context = context;
        this.fragment = fragment;
    }


    /**
     * Replaces the list reference without copying.
     */
    public void filter(ArrayList<LokasiOutletModel> filterList) {
        this.lokasiOutletModelList = filterList;
        notifyDataSetChanged();
    }

    /**
     * Shows a new empty list, so the caller's list object keeps its items.
     */
    public void clearList() {
        lokasiOutletModelList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LaporanCheckInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lokasi_outlet, parent, false);
            return new LaporanCheckInViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LokasiOutletAdapter.LaporanCheckInViewHolder holder, int pos) {
        // The index comes from getBindingAdapterPosition, the position inside this adapter, rather
        // than from pos.
        int index = holder.getBindingAdapterPosition();
        LokasiOutletModel model = lokasiOutletModelList.get(index);

        holder.namaTempat.setText(model.getNama_outlet());
        // Replaces the listener set on itemView in the holder's constructor, so a tap only starts
        // DetailTokoActivity.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailTokoActivity.class);
            // The whole model travels in the extra named data, which putExtra accepts only because
            // LokasiOutletModel is Serializable or Parcelable.
            intent.putExtra("data",model);
            // Request code 100 goes through fragment.startActivityForResult, so the reply reaches
            // that fragment's onActivityResult with this code.
            fragment.startActivityForResult(intent, 100);
        });
    }


    @Override
    public int getItemCount() {
        return lokasiOutletModelList.size();
    }

    public class LaporanCheckInViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView namaTempat;


        public LaporanCheckInViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The name goes into the view with id namaCustomer from item_lokasi_outlet.
            namaTempat = itemView.findViewById(R.id.namaCustomer);


        }

        @Override
        public void onClick(View view) {

        }
    }
}
