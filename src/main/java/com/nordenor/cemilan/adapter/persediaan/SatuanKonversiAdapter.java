/*
 * Shows conversion units as checkboxes whose checked state mirrors the id strings in the
 * singleton's satuanKonversiListString. Binding detaches the listener, resets the box and then
 * checks it if its tag is in the list. Only after that does it attach a listener that adds or
 * removes the tag. The selection therefore lives in the shared list, not in the views, and
 * survives recycling.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.selected.DataSingletonBarang;
import com.nordenor.cemilan.model.persediaan.SatuanKonversi2Model;

import java.util.ArrayList;

public class SatuanKonversiAdapter extends RecyclerView.Adapter<SatuanKonversiAdapter.ViewHolder> {
    Context context;
    ArrayList<SatuanKonversi2Model> arrayList;
    /**
     * Shared singleton; every row reads and writes its satuanKonversiListString.
     */
    DataSingletonBarang singleton = DataSingletonBarang.getInstance();

    public SatuanKonversiAdapter(Context context, ArrayList<SatuanKonversi2Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_satuan_konversi, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SatuanKonversi2Model itemSatuanKonversi2Model = arrayList.get(position);
        holder.cbData.setText(itemSatuanKonversi2Model.getText());
        // The tag holds the model id, and its toString is what gets compared and stored, so the id
        // must not be null.
        holder.cbData.setTag(itemSatuanKonversi2Model.getId());

        // The listener is detached before the state is reset and restored. Otherwise setChecked on
        // a recycled holder would run the previous row's listener and change the shared list.
        holder.cbData.setOnCheckedChangeListener(null);
        holder.cbData.setChecked(false);
        checkCheckBoxByTag(singleton.satuanKonversiListString, holder, true);

        holder.cbData.setOnCheckedChangeListener((buttonView, isChecked) -> {
            String tag = buttonView.getTag().toString();
            if (isChecked) {
                // The saved list is updated in place by this box's tag only.
                if (!singleton.satuanKonversiListString.contains(tag)) {
                    singleton.satuanKonversiListString.add(tag);
                }
            } else {
                singleton.satuanKonversiListString.remove(tag);
            }

        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox cbData;

        public ViewHolder(View itemView) {
            super(itemView);

            cbData = itemView.findViewById(R.id.data);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Sets the box to isChecked if any entry equals its tag, and leaves it alone otherwise.
     * Duplicate entries only repeat the same setChecked call.
     */
    public void checkCheckBoxByTag(ArrayList<String> tags, ViewHolder viewHolder, boolean isChecked) {
        CheckBox cbData = viewHolder.cbData;
        String tag = cbData.getTag().toString();

        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).equals(tag)) {
                cbData.setChecked(isChecked);
            }
        }
    }
}
