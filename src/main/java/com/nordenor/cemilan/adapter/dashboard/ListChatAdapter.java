/*
 * Binds ListChatModel rows in one of two modes, chosen by whether the context is a
 * ChatLayoutActivity. Inside that activity each row is a single message, laid out as a sender or
 * receiver bubble with a time of day. Anywhere else each row is a conversation summary with a
 * photo and a date. getItemViewType compares each message's kode with the name saved in the
 * "profil" preferences, and onCreateViewHolder uses that type only in message mode. A tap hands
 * the row back to the host: a confirmation that calls deleteChat on the activity, or
 * dialogChatFragment on the fragment, which must then be a ChatFragment.
 */
package com.nordenor.cemilan.adapter.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.dashboard.ChatLayoutActivity;
import com.nordenor.cemilan.fragment.dashboard.ChatFragment;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.dashboard.ListChatModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListChatAdapter extends RecyclerView.Adapter<ListChatAdapter.ViewHolder>{

	ArrayList<ListChatModel> arrayList;
	/**
	 * View-type codes from getItemViewType: SENDER selects item_sender and RECEIVER selects
	 * item_receiver.
	 */
	int SENDER = 0;
	int RECEIVER = 1;
	/**
	 * Used only in summary mode, where a tap casts it to ChatFragment.
	 */
	Fragment fragment;
	Context context;
	public ListChatAdapter (Context context, Fragment fragment, ArrayList<ListChatModel> arrayList) {
		this.context = context;
		this.fragment = fragment;
		this.arrayList = arrayList;
	}

	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view;
		// The context's type decides the mode, not viewType; outside the chat activity every row
		// inflates item_list_chat whatever its type.
		if (context instanceof ChatLayoutActivity) {
			view = LayoutInflater.from(context).inflate(viewType == SENDER ? R.layout.item_sender : R.layout.item_receiver, parent, false);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_list_chat, parent, false);
		}
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ListChatModel data = arrayList.get(position);

		if (context instanceof ChatLayoutActivity) {
			// tanggal holds Unix seconds as text, and multiplying by 1000 gives the milliseconds
			// Date expects, e.g. "1700000000" becomes 1700000000000; text that is not a number
			// makes parseLong throw NumberFormatException.
			final Date date = new Date(Long.parseLong(data.getTanggal()) * 1000);
			// The formatter is built on every bind and shows only hours, minutes and seconds, in
			// the device's default time zone.
			final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", new Locale("id", "ID"));
			final String waktu_pesan = sdf.format(date);

			// In message mode the name slot shows the sender's kode rather than a display name.
			holder.tvNama.setText(data.getKode());
			holder.tvPesan.setText(data.getPesan());
			holder.tvTanggal.setText(waktu_pesan);
			// The confirmation callback deletes the message by its id through the host activity.
			holder.itemView.setOnClickListener(v -> {
				Fungsi.dialog("Perhatian !!", "Apakah Anda Yakin Ingin Menghapus ?", context.getString(android.R.string.ok), "Batal", context, () -> {
					((ChatLayoutActivity) context).deleteChat(data.getId());
				});
			});
		} else {

			final Date date = new Date(Long.parseLong(data.getTanggal()) * 1000);
			// Summary rows show only a date, taken from the same seconds-based tanggal.
			final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("id", "ID"));
			final String tanggal = sdf.format(date);

			holder.tvNama.setText(data.getNama());
			holder.tvPesan.setText(data.getLast_chat());
			holder.tvTanggal.setText(tanggal);
			// The whole conversation model goes to the fragment; a host fragment of any other type
			// would throw ClassCastException on the tap.
			holder.itemView.setOnClickListener(v -> ((ChatFragment) fragment).dialogChatFragment(data));

			// ic_profil is shown when loading the photo fails.
			Glide.with(context)
				.load(data.getFoto())
				.error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_profil, null))
				.into(holder.ivFoto);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A message counts as sent when its kode equals the name kirimPesan sends: the stored
		// nama_pegawai, else nama_pelanggan. With no saved profile only an empty kode would match.
		SharedPreferences mPrefs = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
		String nama = mPrefs.getString("nama_pegawai", mPrefs.getString("nama_pelanggan", ""));
		// Preferences are read again on every call, and a null kode would throw here.
		if (arrayList.get(position).getKode().equals(nama)) {
			return SENDER;
		} else {
			return RECEIVER;
		}
	}

	/**
	 * Appends to the caller's own list, because the constructor keeps the reference, and then
	 * redraws every row.
	 */
	public void addChat(ListChatModel data) {
		arrayList.add(data);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	/**
	 * All five views are looked up whatever layout was inflated, and any view missing from that
	 * layout stays null, so ivFoto is touched only in summary mode.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TableLayout table;
		ImageView ivFoto;
		TextView tvNama, tvPesan, tvTanggal;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);

			table = itemView.findViewById(R.id.table);
			ivFoto = itemView.findViewById(R.id.foto);
			tvNama = itemView.findViewById(R.id.nama);
			tvPesan = itemView.findViewById(R.id.pesan);
			tvTanggal = itemView.findViewById(R.id.tanggal);
		}

		@Override
		public void onClick(View v) {

		}
	}
}
