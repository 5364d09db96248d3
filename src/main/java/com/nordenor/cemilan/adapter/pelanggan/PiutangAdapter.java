/*
 * Lists receivables as rows of formatted date and amount, and a tap opens KartuHutPitActivity with
 * the whole tapped record. filterList swaps in another list and clearList an empty one, each
 * followed by a full redraw. Binding and counting read whichever list the adapter holds at that
 * moment.
 */
package com.nordenor.cemilan.adapter.pelanggan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.KartuHutPitActivity;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pelanggan.PiutangModel;

import java.util.ArrayList;

public class PiutangAdapter extends RecyclerView.Adapter<PiutangAdapter.ViewHolder> {

    Context context;
    Fragment fragment;
    /**
     * Replaced, never changed in place, by filterList and clearList.
     */
    ArrayList<PiutangModel> arrayList;

    public PiutangAdapter(Context context, Fragment fragment, ArrayList<PiutangModel> arrayList) {
        this.context = context;
        this.fragment = fragment;
        this.arrayList = arrayList;
    }


    /**
     * Keeps the reference to filteredList, so later changes made to that list appear once the
     * adapter is notified again.
     */
    public void filterList(ArrayList<PiutangModel> filteredList) {
        this.arrayList = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Shows a new empty list, so the caller's list, also one given to filterList, keeps its items.
     */
    public void clearList() {
        arrayList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PiutangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hutang, parent,
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PiutangAdapter.ViewHolder holder, int position) {
        // Reads the record at the holder's current binding position.
        PiutangModel pm = arrayList.get(holder.getBindingAdapterPosition());

        // The raw added value goes through GetTime.getFormatDate before it is displayed.
        holder.tx_tanggal.setText(GetTime.getFormatDate(pm.getAdded()));
        holder.tx_nominal.setText(pm.getJumlah_piutang());

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, KartuHutPitActivity.class);
            // putExtra takes an object only as Serializable or Parcelable, so PiutangModel is one
            // of these, and the activity receives it under the key "data".
            intent.putExtra("data", pm);
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tx_tanggal, tx_nominal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tx_tanggal = itemView.findViewById(R.id.tx_tanggal);
            tx_nominal = itemView.findViewById(R.id.tx_nominal);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
