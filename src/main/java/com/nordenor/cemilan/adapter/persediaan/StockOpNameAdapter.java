/*
 * Lists stock opname records with a formatted date and a description. Tapping a row passes its
 * model to the owning StockOpNameFragment, which opens the dialog. filteredList swaps in another
 * list, for example a search result, and redraws everything.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.fragment.persediaan.StockOpNameFragment;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.persediaan.StockOpNameModel;

import java.util.ArrayList;

public class StockOpNameAdapter extends RecyclerView.Adapter<StockOpNameAdapter.ViewHolder> {
    Context context;
    ArrayList<StockOpNameModel> arrayList;
    Fragment fragment;

    public StockOpNameAdapter(Context context, ArrayList<StockOpNameModel> arrayList, Fragment fragment) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragment = fragment;
    }

    /**
     * Only the reference is replaced, so the adapter then reads whatever list the caller passed
     * in.
     */
    public void filteredList(ArrayList<StockOpNameModel> filteredList) {
        arrayList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_opname, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The model is looked up by the holder's absolute adapter position and captured by the
        // click listener below.
        StockOpNameModel model = arrayList.get(holder.getAbsoluteAdapterPosition());

        holder.tvTanggal.setText(GetTime.getFormatSqlDate(model.getTanggal()));
        holder.tvKeterangan.setText(model.getKeterangan());

        // The fragment must be a StockOpNameFragment, or the cast throws when a row is tapped.
        holder.itemView.setOnClickListener(view -> {
            ((StockOpNameFragment) fragment).dialogStockOpname(model);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The tap is handled by the itemView listener set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTanggal, tvKeterangan;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTanggal = itemView.findViewById(R.id.tanggal);
            tvKeterangan = itemView.findViewById(R.id.keterangan);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
