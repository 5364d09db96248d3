/*
 * Shows one button per sales unit of a single item, labelled with the unit's name, and turns a tap
 * into a post call on the screen that hosts the list. The host is found by instanceof checks on
 * the stored context and fragment. The call carries the adapter's item code plus the code of the
 * tapped unit. The unit list is held by reference, so it is read fresh on each bind and each
 * count.
 */
package com.nordenor.cemilan.adapter.penjualan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.penjualan.InvoicePenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.PenjualanActivity;
import com.nordenor.cemilan.fragment.pelanggan.InputOrderPenjualanFragment;
import com.nordenor.cemilan.model.penjualan.SatuanPenjualanModel;

import java.util.ArrayList;

public class SatuanPenjualanAdapter extends RecyclerView.Adapter<SatuanPenjualanAdapter.ViewHolder> {
    Context context;
    Fragment fragment;
    ArrayList<SatuanPenjualanModel> arrayList;
    /**
     * Item code shared by every row; only the unit code differs between buttons.
     */
    String barang_kode;

    public SatuanPenjualanAdapter(Context context, Fragment fragment, ArrayList<SatuanPenjualanModel> arrayList, String barang_kode) {
        this.context = context;
        this.fragment = fragment;
        this.arrayList = arrayList;
        this.barang_kode = barang_kode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_penjualan_activity, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Reads the model at the holder's current adapter position, and the lambdas below capture
        // this model, so a tap posts the unit that was shown when the row was bound.
        SatuanPenjualanModel model = arrayList.get(holder.getBindingAdapterPosition());
        holder.btnAdd.setText(model.getNama());

        // When the host matches none of the types below, the button is bound with its label but
        // gets no click listener.
        if (context instanceof PenjualanActivity) {
            holder.btnAdd.setOnClickListener(view -> {
                ((PenjualanActivity) context).postOrderPenjualanDetail(barang_kode, model.getKode());
            });
        }
        if (context instanceof InvoicePenjualanActivity) {
            holder.btnAdd.setOnClickListener(view -> ((InvoicePenjualanActivity) context).postInvoicePenjualanDetail(barang_kode, model.getKode()));
        }

        // Checked after the context cases; setOnClickListener replaces any earlier listener, so
        // when both a matching activity and this fragment are present, the fragment's handler
        // wins.
        if (fragment instanceof InputOrderPenjualanFragment) {
            holder.btnAdd.setOnClickListener(view -> {
                ((InputOrderPenjualanFragment) fragment).postOrderPenjualanDetail(barang_kode, model.getKode());
            });
        }


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        Button btnAdd;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                btnAdd = itemView.findViewById(R.id.button);
            }

            @Override
            public void onClick(View view) {

            }
        }
    }
