/*
 * Lists chat contacts as rows with a name and a photo. Tapping a row starts ChatLayoutActivity
 * with the contact's nama and kode as extras. The list is the caller's own object, held by
 * reference, so later changes to it appear only after the caller notifies the adapter.
 */
package com.nordenor.cemilan.adapter.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.dashboard.ChatLayoutActivity;
import com.nordenor.cemilan.model.dashboard.ListChatModel;

import java.util.ArrayList;

public class ListChatKontakAdapter extends RecyclerView.Adapter<ListChatKontakAdapter.ViewHolder> {

    ArrayList<ListChatModel> arrayList;
    int page = 1;
    Context context;
    public ListChatKontakAdapter(Context context, ArrayList<ListChatModel> listKontak) {
        this.context = context;
        this.arrayList = listKontak;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while the click handler and Glide use the context
        // stored by the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_kontak, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ListChatModel data = arrayList.get(position);

        page++;

        holder.tvNama.setText(data.getNama());
        // The opened activity receives the contact under the string keys "nama" and "kode"; both
        // sides must use the same keys.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ChatLayoutActivity.class);
            intent.putExtra("nama", data.getNama());
            intent.putExtra("kode", data.getKode());
            context.startActivity(intent);
        });

        // Falls back to ic_profil when the photo cannot be loaded.
        Glide.with(context)
                .load(data.getFoto())
                .error(R.drawable.ic_profil)
                .into(holder.ivFoto);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivFoto;
        TextView tvNama;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivFoto = itemView.findViewById(R.id.foto);
            tvNama = itemView.findViewById(R.id.nama);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
