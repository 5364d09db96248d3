/*
 * Edits the unit and price rows of a price list. The unit field is filled by setSpinnerSatuan of
 * the hosting TambahDataPriceList and keeps the unit id in its tag. Bind clears the holder's
 * watchers, sets the texts, then attaches new watchers, so filling a row does not write back.
 * After that, the unit watcher copies tag and text into the model read at bind, and the price
 * watcher writes into the row the holder shows at that moment.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.TambahDataPriceList;
import com.nordenor.cemilan.helper.TextWatchers;
import com.nordenor.cemilan.model.persediaan.PriceListTambahModel;

import java.util.ArrayList;

public class PriceListTambahAdapter extends RecyclerView.Adapter<PriceListTambahAdapter.ViewHolder> {

    Context context;
    ArrayList<PriceListTambahModel> arrayList;

    public PriceListTambahAdapter(Context context, ArrayList<PriceListTambahModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price_list_tambah, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PriceListTambahModel model = arrayList.get(position);
        holder.watchers.clear();

        // Returns false, so the touch still reaches the field after the activity's picker is
        // opened.
        holder.spSatuan.setOnTouchListener((view, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                ((TambahDataPriceList)context).setSpinnerSatuan(holder.spSatuan, model.getKode_barang(), position);
            }
            return false;
        });

        // Null fields clear the view, so a reused row does not keep what it showed before.
        holder.spSatuan.setTag(model.getId_satuan());
        holder.spSatuan.setText(model.getNama_satuan());
        holder.etHarga.setText(model.getHarga());

        setTextChange(holder, position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Must run after the texts are set in bind; attached earlier, these watchers would copy the
     * refilled values straight back.
     */
    public void setTextChange(ViewHolder holder, int position) {
        PriceListTambahModel model = arrayList.get(position);
        holder.watchers.watch(holder.spSatuan, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The unit id comes from the tag, so whoever fills the field must set the tag
                // before the text for id and name to match.
                model.setId_satuan(holder.spSatuan.getTag().toString());
                model.setNama_satuan(holder.spSatuan.getText().toString());
            }
        });
        holder.watchers.watch(holder.etHarga, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The row the holder shows now: a rebind may give this holder another row.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) arrayList.get(pos).setHarga(holder.etHarga.getText().toString());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        EditText spSatuan, etHarga;
        public final TextWatchers watchers = new TextWatchers();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            spSatuan = itemView.findViewById(R.id.satuan);
            etHarga = itemView.findViewById(R.id.harga);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
