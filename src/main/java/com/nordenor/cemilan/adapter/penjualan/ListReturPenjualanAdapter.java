/*
 * Lists the goods of one sales return, each row showing description, target warehouse, selling
 * price and refund total. The two amounts are shown in CurrencyEditText fields. A tap calls
 * editHapusDialog on the context, passing the row position as text together with the row model.
 * The list is set once in the constructor.
 */
package com.nordenor.cemilan.adapter.penjualan;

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
import com.nordenor.cemilan.activity.penjualan.DataReturActivity;
import com.nordenor.cemilan.model.penjualan.ReturnPenjualan.ListReturPenjualanModel;

import java.util.ArrayList;

public class ListReturPenjualanAdapter extends RecyclerView.Adapter<ListReturPenjualanAdapter.ViewHolder>{
    Context context;
    ArrayList<ListReturPenjualanModel> arrayList;

    public ListReturPenjualanAdapter(Context context, ArrayList<ListReturPenjualanModel> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_retur_penjualan, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model comes from the holder's binding position, but the listener below sends the
        // position argument of this bind.
        ListReturPenjualanModel listReturPenjualanModel= arrayList.get(holder.getBindingAdapterPosition());

        holder.tvDeskripsiBarang.setText(listReturPenjualanModel.getDeksripsiBarang());
        holder.tvKeGudang.setText(listReturPenjualanModel.getKeGudang());
        holder.etHargaJual.setText(listReturPenjualanModel.getHargaJual());
        holder.etTotalPengembalian.setText(listReturPenjualanModel.getTotalPengembalian());

        // The cast means this adapter must be hosted by a DataReturActivity. The position is
        // converted with String.valueOf, so a tap on the third row sends "2".
        holder.itemView.setOnClickListener((v) -> {
            ((DataReturActivity)context).editHapusDialog(String.valueOf(position), listReturPenjualanModel);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the two text views and the two CurrencyEditText amount fields of a return row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDeskripsiBarang, tvKeGudang;
        CurrencyEditText etHargaJual, etTotalPengembalian;

        public ViewHolder(@NonNull View v) {
            super(v);

            tvDeskripsiBarang          = v.findViewById(R.id.deskripsiBarang);
            tvKeGudang                  = v.findViewById(R.id.keGudang);
            etHargaJual                 = v.findViewById(R.id.hargaJual);
            etTotalPengembalian         = v.findViewById(R.id.totalPengembalian);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
