/*
 * Lists sales returns with date, customer, return number and refund total. A tap hands the row
 * position, as text, and the row model to the host fragment's dialogEditHapus. The fragment given
 * to the constructor must be a ReturPenjualanFragment, because the listener casts it without
 * checking. filterList swaps the held list and redraws all rows.
 */
package com.nordenor.cemilan.adapter.penjualan;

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
import com.nordenor.cemilan.fragment.penjualan.ReturPenjualanFragment;
import com.nordenor.cemilan.model.penjualan.ReturnPenjualan.ReturPenjualanModel;

import java.util.ArrayList;

public class ReturPenjualanAdapter extends RecyclerView.Adapter<ReturPenjualanAdapter.ViewHolder>{
    Context context;
    ArrayList<ReturPenjualanModel> arrayList;
    /**
     * Only used in the tap listener, where it is cast to ReturPenjualanFragment.
     */
    Fragment fragment;

    public ReturPenjualanAdapter(Context context, ArrayList<ReturPenjualanModel> arrayList, Fragment fragment){
        this.context = context;
        this.arrayList = arrayList;
        this.fragment = fragment;
    }

    /**
     * Replaces the held reference with the caller's list rather than copying its items.
     */
    public void filterList(ArrayList<ReturPenjualanModel> filteredList) {
        arrayList = filteredList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retur_penjualan, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model comes from the holder's binding position, while the listener below sends the
        // position argument.
        ReturPenjualanModel returPenjualanModel = arrayList.get(holder.getBindingAdapterPosition());

        holder.tvTanggal.setText(returPenjualanModel.getTanggal());
        holder.tvPelanggan.setText(returPenjualanModel.getPelanggan());
        holder.tvNoRetur.setText(returPenjualanModel.getNoRetur());
        holder.tvTotalPengembalian.setText(returPenjualanModel.getTotalPengembalian());

        // The position is converted with String.valueOf, so a tap on the first row sends "0" along
        // with that row's model.
        holder.itemView.setOnClickListener((v) -> {
            ((ReturPenjualanFragment) fragment).dialogEditHapus(String.valueOf(position), returPenjualanModel);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the four text views of a return row, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTanggal, tvPelanggan, tvNoRetur, tvTotalPengembalian;

        public ViewHolder(@NonNull View v) {
            super(v);
            tvTanggal                           = v.findViewById(R.id.tanggal);
            tvPelanggan                         = v.findViewById(R.id.pelanggan);
            tvNoRetur                           = v.findViewById(R.id.noRetur);
            tvTotalPengembalian                 = v.findViewById(R.id.totalPengembalian);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
