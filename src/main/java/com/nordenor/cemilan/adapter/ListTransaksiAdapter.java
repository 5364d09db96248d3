/*
 * Shows a list of TransaksiModel entries in a RecyclerView, one item_pembelian row each, with
 * quantity, name, selling price and a picture loaded by Glide. The adapter keeps the caller's list
 * rather than a copy: clear and addAll change that list in place, while updateList swaps in a new
 * reference, and each of them then redraws everything with notifyDataSetChanged. A tap on a row
 * goes from the holder to the ItemClickListener registered through setClickListener, along with
 * the row's current adapter position, so a listener has to be set before rows can be tapped.
 */
package com.nordenor.cemilan.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.TransaksiModel;

import java.util.List;

public class ListTransaksiAdapter extends RecyclerView.Adapter<ListTransaksiAdapter.HolderData> {
	/**
	 * Holds the caller's list, not a copy, so the caller's own edits to it appear only after one
	 * of the notify calls.
	 */
	private List<TransaksiModel> transaksiModelList;
	public ItemClickListener mClickListener;
	Context context;

	@Override
	public int getItemCount() {
		return transaksiModelList.size();
	}

	public ListTransaksiAdapter(List<TransaksiModel> itemList, Context context) {
		this.transaksiModelList = itemList;
		this.context=context;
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
		// The model is read at the holder's binding adapter position, not at the position
		// argument.
		TransaksiModel m = transaksiModelList.get(holder.getBindingAdapterPosition());
		// getJumlah gives a string, and the round trip through int normalises it: "05" is shown as
		// "5". A non-numeric value throws NumberFormatException.
		int jumlah = Integer.parseInt(m.getJumlah());
		holder.txJumlah.setText(String.valueOf(jumlah));
		holder.txNama.setText(m.getNama());
		holder.txHarga.setText(m.getJual());

		holder.posisi =holder.getBindingAdapterPosition();
		// Scales the image to fit the view, shows ic_picture if loading fails, caches both the
		// source and the transformed image on disk, and loads ahead of normal-priority requests.
		RequestOptions options = new RequestOptions().fitCenter().error(R.drawable.ic_picture)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.priority(Priority.HIGH);
		// When a recycled ImageView is passed to Glide's into, Glide cancels that view's previous
		// request, so a reused row never shows the wrong picture.
		Glide.with(context).load(m.getImage()).apply(options).error(R.drawable.ic_picture).into(holder.imgPhoto2);
	}

	/**
	 * Empties the list the caller passed in as well, because both share one object.
	 */
	public void clear() {
		transaksiModelList.clear(); notifyDataSetChanged();
	}

	public void addAll(List<TransaksiModel> list) {
		transaksiModelList.addAll(list); notifyDataSetChanged();
	}
	/**
	 * After this call, clear and addAll work on the new list.
	 */
	public void updateList(List<TransaksiModel> itemList) {

		this.transaksiModelList =itemList;
		notifyDataSetChanged();
	}
	/**
	 * An inner class, so onClick can reach the adapter's context and mClickListener.
	 */
	public class HolderData extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final ImageView imgPhoto2;
		final TextView txJumlah;
		final TextView txNama;
		final TextView txHarga;
		TextView txStok;
		int posisi;



		public HolderData(@NonNull View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);

			imgPhoto2 = itemView.findViewById(R.id.img_dbarang2);

			txJumlah =itemView.findViewById(R.id.tx_stokdb);

			txNama = itemView.findViewById(R.id.namadb);

			txHarga =itemView.findViewById(R.id.tx_hargadb);

		}

		@Override
		public void onClick(View v) {
			// Both orientations forward the same view and position. getBindingAdapterPosition
			// returns RecyclerView.NO_POSITION (-1) when the row is no longer bound.
			int currentOrientation = context.getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				mClickListener.onItemClick(v, getBindingAdapterPosition());
			}else{
				mClickListener.onItemClick(v, getBindingAdapterPosition());
			}

			}




	}

	public void setClickListener(ItemClickListener itemClickListener) {
		this.mClickListener = itemClickListener;
	}

//pemanggil mClicklistener seperti method milik sendiri
	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}
}
