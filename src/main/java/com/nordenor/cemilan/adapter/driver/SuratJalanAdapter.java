/*
 * Lists delivery notes (SuratJalanModel) with their number, origin branch and destination. A tap
 * is routed by the host activity: the two driver activities open their own dialogSuratJalan. The
 * two customer list activities start PengirimanPelangganActivity for a result with request code
 * 100, and the finished list adds a "selesai" flag. filterList swaps in a different list object
 * while clearList empties whatever list is current, so after filtering it clears the filtered
 * list, not the one given to the constructor.
 */
package com.nordenor.cemilan.adapter.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.OrderanDikirimActivity;
import com.nordenor.cemilan.activity.driver.OrderanSelesaiActivity;
import com.nordenor.cemilan.activity.pelanggan.DikirimListActivity;
import com.nordenor.cemilan.activity.pelanggan.PengirimanPelangganActivity;
import com.nordenor.cemilan.activity.pelanggan.SelesaiListActivity;
import com.nordenor.cemilan.model.driver.SuratJalanModel;

import java.util.ArrayList;

public class SuratJalanAdapter extends RecyclerView.Adapter<SuratJalanAdapter.ViewHolder>{

	ArrayList<SuratJalanModel> arrayList;
	Context context;

	public SuratJalanAdapter (Context context, ArrayList<SuratJalanModel> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	/**
	 * Replaces the reference without copying, so later clearList calls or edits by the caller act
	 * on filterlist itself.
	 */
	public void filterList(ArrayList<SuratJalanModel> filterlist) {
		arrayList = filterlist;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place, which also empties the caller's list if that list is still the
	 * one the adapter holds.
	 */
	public void clearList() {
		arrayList.clear();
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderan, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		SuratJalanModel data = arrayList.get(holder.getBindingAdapterPosition());

		holder.tvNomorSuratJalan.setText(data.getNomor_surat_jalan());
		holder.tvAsal.setText(data.getNama_cabang());
		// A purchase note (no sales invoice) goes to its supplier.
		holder.tvTujuan.setText(data.getKode_invoice_penjualan().equals("null") ? data.getNama_pemasok() : data.getNama_pelanggan());
        // These are separate ifs, not else-ifs, and a host that matches none of them gets no click
        // listener set here.
        if (context instanceof OrderanDikirimActivity)
        	holder.itemView.setOnClickListener(v -> ((OrderanDikirimActivity) context).dialogSuratJalan(data));
        if (context instanceof OrderanSelesaiActivity)
            holder.itemView.setOnClickListener(v -> ((OrderanSelesaiActivity) context).dialogSuratJalan(data));
        // Both customer branches start the same activity for a result, and the result returns to
        // the hosting activity's onActivityResult with request code 100.
        if (context instanceof DikirimListActivity)
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, PengirimanPelangganActivity.class);
                // The whole model goes in as the "data" extra, which compiles only because
                // SuratJalanModel is Serializable or Parcelable.
                intent.putExtra("data", data);
                ((Activity) context).startActivityForResult(intent, 100);
            });
        if (context instanceof SelesaiListActivity)
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, PengirimanPelangganActivity.class);
                intent.putExtra("data", data);
                // "selesai" is the string "true", not a boolean, so the receiving activity must
                // read it as a string extra.
                intent.putExtra("selesai", "true");
                ((Activity) context).startActivityForResult(intent, 100);
            });
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView tvNomorSuratJalan, tvAsal, tvTujuan;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);

            tvNomorSuratJalan = itemView.findViewById(R.id.nomor_surat_jalan);
            tvAsal = itemView.findViewById(R.id.asal);
            tvTujuan = itemView.findViewById(R.id.tujuan);
		}

		@Override
		public void onClick(View v) {

		}
	}
}
