/*
 * Shows a list of goods for sale, each row with name, stock, price and photo. A tap passes the
 * row's model to an addDialog method on the host that owns the list. The host is found by checking
 * the context against PenjualanActivity and then InvoicePenjualanActivity, and only after both
 * fail the fragment against InputOrderPenjualanFragment. The adapter holds one list reference,
 * which filterList swaps and clearList empties, and both redraw every row.
 */
package com.nordenor.cemilan.adapter.penjualan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.penjualan.InvoicePenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.PenjualanActivity;
import com.nordenor.cemilan.fragment.pelanggan.InputOrderPenjualanFragment;
import com.nordenor.cemilan.model.penjualan.BarangPenjualanModel;

import java.util.ArrayList;

public class BarangPenjualanAdapter extends RecyclerView.Adapter<BarangPenjualanAdapter.ViewHolder> {
    Context context;
    Fragment fragment;
    ArrayList<BarangPenjualanModel> arrayList;

    public BarangPenjualanAdapter(Context context, Fragment fragment, ArrayList<BarangPenjualanModel> arrayList) {
        this.context = context;
        this.fragment  = fragment;
        this.arrayList = arrayList;
    }

    /**
     * Replaces the held reference instead of copying into it, so a later clearList empties the
     * list passed in here, not the one given to the constructor.
     */
    public void filterList(ArrayList<BarangPenjualanModel> filteredList) {
        arrayList = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list object in place, so the caller's own list, whether from the constructor
     * or from filterList, is emptied as well.
     */
    public void clearList() {
        arrayList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dbarang2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BarangPenjualanModel model = arrayList.get(holder.getBindingAdapterPosition());
        holder.tvNamatrans.setText(model.getDeskripsi());
        holder.tvStoktrans.setText(model.getStok());
        holder.tvHargatrans.setText(model.getHarga_jual());
        // The context checks come first, so an activity host is used even when a fragment is also
        // given; if none of the three types matches, this bind sets no click listener.
        if (context instanceof PenjualanActivity) {
            holder.itemView.setOnClickListener((l)->{
                ((PenjualanActivity) context).addDialog(model);
            });
        }else if(context instanceof InvoicePenjualanActivity){
            holder.itemView.setOnClickListener((l)->{
                ((InvoicePenjualanActivity) context).addDialog(model);
            });
        } else if (fragment instanceof InputOrderPenjualanFragment) {
             holder.itemView.setOnClickListener((l)->{
                 ((InputOrderPenjualanFragment)fragment).addDialog(model);
             });
        }
        // Glide shows ic_picture when the photo cannot be loaded, and Glide.with(context) ties the
        // request to the context's lifecycle.
        Glide.with(context).load(model.getFoto()).error(R.drawable.ic_picture).apply(new RequestOptions()).into(holder.img_barang);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so each bind only sets text,
     * image and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNamatrans, tvStoktrans, tvHargatrans, tvBelitrans;
        ImageView img_barang;

        public ViewHolder(@NonNull View v) {
            super(v);
            img_barang = v.findViewById(R.id.img_dbarang);
            tvNamatrans = v.findViewById(R.id.namatrans);
            tvStoktrans = v.findViewById(R.id.stoktrans);
            tvHargatrans = v.findViewById(R.id.hargatrans);
            tvBelitrans = v.findViewById(R.id.belitrans);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
