/*
 * Lists PengirimanModel entries in a RecyclerView, reusing the item_konfirmasi_driver row and
 * writing each sender's name into the text view with id pelanggan. The row count follows the size
 * of the given list. Unlike the payment adapter, the constructor takes the fragment first and
 * takes no context, so context is never set. Each row registers a click handler with an empty
 * body.
 */
package com.nordenor.cemilan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.PengirimanModel;

import java.util.List;

public class PengirimanAdapter extends RecyclerView.Adapter<PengirimanAdapter.PengirimanViewHolder> {

    /**
     * Holds the caller's list directly, so edits to it show only after a notify call.
     */
    List<PengirimanModel> pengirimanModelList;
    Fragment fragment;
    Context context;

    public PengirimanAdapter(Fragment fragment, List<PengirimanModel> pengirimanModelList) {
        this.pengirimanModelList = pengirimanModelList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public PengirimanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_konfirmasi_driver, parent, false);
        return new PengirimanViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull PengirimanAdapter.PengirimanViewHolder holder, int position) {
        // Reads the model at the holder's binding adapter position, not the position argument.
        PengirimanModel pengirimanModel = pengirimanModelList.get(holder.getBindingAdapterPosition());

        holder.namaPengirim.setText(pengirimanModel.getNamaPengirim());
    }

    @Override
    public int getItemCount() {
        return pengirimanModelList.size();
    }

    public class PengirimanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView namaPengirim;
        public PengirimanViewHolder(@NonNull View itemView) {
            super(itemView);

            // Reuses the driver layout's single text view, with id pelanggan, for the sender's
            // name.
            namaPengirim = itemView.findViewById(R.id.pelanggan);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
        }
    }
}
