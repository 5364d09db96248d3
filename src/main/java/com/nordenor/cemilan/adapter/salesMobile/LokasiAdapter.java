/*
 * Lists LokasiModel items, one text row each, showing getLokasiKiriman in the
 * item_konfirmasi_driver layout; the list is kept by reference and has no filtering or clearing.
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
import com.nordenor.cemilan.model.salesMobile.LokasiModel;

import java.util.List;

public class LokasiAdapter extends RecyclerView.Adapter<LokasiAdapter.LokasiViewHolder> {

    Context context;
    List<LokasiModel> lokasiModelList;
    Fragment fragment;

    public LokasiAdapter(Fragment fragment, Context context, List<LokasiModel> lokasiModelList) {
        this.fragment = fragment;
        this.context = context;
        this.lokasiModelList = lokasiModelList;
    }

    @NonNull
    @Override
    public LokasiAdapter.LokasiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_konfirmasi_driver, parent, false);
        return new LokasiAdapter.LokasiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LokasiAdapter.LokasiViewHolder holder, int pos) {
        // The index comes from getBindingAdapterPosition, the holder's position within this
        // adapter, rather than from pos; the two differ only when this adapter sits inside a
        // ConcatAdapter.
        int index = holder.getBindingAdapterPosition();
        LokasiModel model = lokasiModelList.get(index);
        holder.namaLokasi.setText(model.getLokasiKiriman());
    }

    @Override
    public int getItemCount() {
        return lokasiModelList.size();
    }

    public class LokasiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView namaLokasi;

        public LokasiViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text is shown in the view with id pelanggan from item_konfirmasi_driver.
            namaLokasi = itemView.findViewById(R.id.pelanggan);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
