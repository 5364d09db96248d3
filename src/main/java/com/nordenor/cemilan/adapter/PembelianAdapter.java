/*
 * Shows BarangModel items in a RecyclerView with the item_pembelian layout, writing each item's
 * alias and its stock count. The adapter uses the list it is given rather than a copy. clear and
 * addAll change that list in place, while updateList replaces the reference, and each redraws all
 * rows with notifyDataSetChanged. Rows register a click handler whose body is empty.
 */
package com.nordenor.cemilan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.persediaan.BarangModel;

import java.util.ArrayList;
import java.util.List;

public class PembelianAdapter extends RecyclerView.Adapter<PembelianAdapter.HolderData> {
	private List<BarangModel> barangModels;
	Context context;

	@Override
	public int getItemCount() {
		return barangModels.size();
	}

	/**
	 * The constructor takes an ArrayList, while updateList accepts any List.
	 */
	public PembelianAdapter(ArrayList<BarangModel> itemList) {
		this.barangModels = itemList;
	}

	@NonNull
	@Override
	public HolderData onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_pembelian, parent, false);
		return new HolderData(view);
	}


	@Override
	public void onBindViewHolder(@NonNull HolderData holder, int position ) {
		// Uses the position argument directly, unlike the adapters that read
		// getBindingAdapterPosition.
		BarangModel m = barangModels.get(position);

		holder.txNama.setText(m.getAlias());
		// String.valueOf turns the stock number into text first, because TextView.setText with an
		// int would treat it as a string resource id.
		holder.txStok.setText(String.valueOf(m.getStok()));

	}

	/**
	 * This also empties the caller's list, since the adapter holds the same object.
	 */
	public void clear() {
		barangModels.clear(); notifyDataSetChanged();
	}

	public void addAll(List<BarangModel> list) {
		barangModels.addAll(list); notifyDataSetChanged();
	}
	/**
	 * Later calls to clear and addAll act on the new list.
	 */
	public void updateList(List<BarangModel> itemList)
	{
		this.barangModels =itemList;
		notifyDataSetChanged();
	}
	public class HolderData extends RecyclerView.ViewHolder implements  View.OnClickListener {

		final TextView txStok;
		final TextView txNama;
		final TextView txHarga;




		public HolderData(@NonNull View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);

			txNama =itemView.findViewById(R.id.namadb);
			txHarga =itemView.findViewById(R.id.tx_hargadb);
			txStok = itemView.findViewById(R.id.tx_stokdb);
		}

		@Override
		public void onClick(View view) {

		}
	}


}
