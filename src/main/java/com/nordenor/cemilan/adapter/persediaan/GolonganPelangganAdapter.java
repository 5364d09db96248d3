/*
 * Shows one row per customer group with a switch, the group's discount as a percent and as a
 * rupiah amount of the shared unit selling price, and three option checkboxes. diskonPelangganList
 * is read by the same position as arrayList. Bind restores a row's switch and boxes from the entry
 * at that position, and the box listeners write Y or N back into that entry. Turning a switch on
 * creates or reuses the entry through addHashmap and puts it into the singleton's diskon_golongan
 * map under the group code held in the switch tag; turning it off removes that key.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.selected.DataSingletonBarang;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.persediaan.DiskonPelangganModel;
import com.nordenor.cemilan.model.persediaan.GolonganPelangganModel;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

public class GolonganPelangganAdapter extends RecyclerView.Adapter<GolonganPelangganAdapter.ViewHolder> {

    Context context;
    /**
     * Customer groups, one per row; its size is the item count and its positions index
     * diskonPelangganList.
     */
    ArrayList<GolonganPelangganModel> arrayList;
    /**
     * Per-group discount entries read by the same position as arrayList; it may be shorter than
     * arrayList or hold null for groups without an entry, and addHashmap pads it with null as
     * needed.
     */
    ArrayList<DiskonPelangganModel> diskonPelangganList;
    /**
     * Tags of the switches that are currently on. It is rebuilt from allHolders on every switch
     * toggle.
     */
    ArrayList<String> keyDiskonPelanggan = new ArrayList<>();
    /**
     * Holders that filterChecked scans to rebuild keyDiskonPelanggan; onCreateViewHolder adds one
     * per inflated row.
     */
    ArrayList<ViewHolder> allHolders = new ArrayList<>();
    /**
     * Shared singleton: the selling price and item code are read from it, and the
     * group-code-to-entry map diskon_golongan is written into it.
     */
    DataSingletonBarang data = DataSingletonBarang.getInstance();

    public GolonganPelangganAdapter(Context context, ArrayList<GolonganPelangganModel> arrayList, ArrayList<DiskonPelangganModel> diskonPelangganList) {
        this.context = context;
        this.arrayList = arrayList;
        this.diskonPelangganList = diskonPelangganList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_golongan_pelanggan, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        allHolders.add(viewHolder);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GolonganPelangganModel model = arrayList.get(position);

        holder.smGolongan.setText(model.getNama_golongan_pelanggan());
        // The group code kept in the tag is the key into diskon_golongan and the value
        // filterChecked collects.
        holder.smGolongan.setTag(model.getKode_golongan_pelanggan());
        holder.tvRupiah.setText("Rp " + Fungsi.removeRp(data.etJualSatuan));

        // With a discount of "10" and a cleaned price of 15000, this gives (10 / 100.0) * 15000 =
        // 1500; the cast to int drops any fraction, and an empty price counts as 0. The discount
        // must parse as an integer.
        int jumlah = (int) ((Integer.parseInt(model.getDiskon()) / 100.0) * Double.parseDouble(Fungsi.removeRp(data.etJualSatuan).isEmpty() ? "0" : Fungsi.removeRp(data.etJualSatuan)));
        // For the example above the text reads "10% (Rp 1500)".
        holder.tvDiskon.setText(model.getDiskon() + "% (Rp " + jumlah + ")");


        // Clear the state left by the row this holder showed before, with its listeners detached.
        holder.smGolongan.setOnCheckedChangeListener(null);
        holder.cbGrosir.setOnCheckedChangeListener(null);
        holder.cbDiskonProduk.setOnCheckedChangeListener(null);
        holder.cbBonusDenganbarang.setOnCheckedChangeListener(null);
        holder.smGolongan.setChecked(false);
        holder.llData.setVisibility(View.GONE);
        holder.cbGrosir.setChecked(false);
        holder.cbDiskonProduk.setChecked(false);
        holder.cbBonusDenganbarang.setChecked(false);

        // Attached before the restore, so switching the row on from a saved entry fires this
        // listener, which shows llData and calls addHashmap for this position.
        switchListerner(holder, position);

        // tandai pilihan diskon yang sudah ada
        if (position >= 0 && position < diskonPelangganList.size()) {
            DiskonPelangganModel diskonPelanggan = diskonPelangganList.get(position);

            // A null saved entry skips the restore below; the row still gets its checkbox listeners.
            if(diskonPelanggan != null) {
                holder.smGolongan.setChecked(true);
                // Only the exact string Y checks a box; N or any other value leaves it unchecked
                // as reset above.
                if(diskonPelanggan.getGrosir_bonus().equals("Y")) {
                    holder.cbGrosir.setChecked(true);
                }
                if(diskonPelanggan.getDiskon_produk().equals("Y")) {
                    holder.cbDiskonProduk.setChecked(true);
                }
                if(diskonPelanggan.getBonus_barang().equals("Y")) {
                    holder.cbBonusDenganbarang.setChecked(true);
                }
            }
        }

        // Attached only after the restore, so restoring the boxes does not write back into the
        // entry.
        setCheckedListener(holder,position);

        // tambah item ke hashmap (only a group that is switched on has a discount)
        try {
            // The listener already put the entry when the restore turned the switch on, so this
            // puts the same entry again under the same key; any exception here is ignored.
            String key = holder.smGolongan.getTag().toString();
            if (holder.smGolongan.isChecked()) addHashmap(position, key);
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @SuppressLint("SetTextI18n")
    public void switchListerner(ViewHolder holder, int position) {
        // The listener keeps the position given at this bind and uses it both for addHashmap and
        // for the tag-keyed map.
        holder.smGolongan.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                // HashMap
                holder.llData.setVisibility(View.VISIBLE);
                keyDiskonPelanggan.clear();
                // keyDiskonPelanggan becomes a new list of the tags of the holders whose switch is
                // on.
                keyDiskonPelanggan = filterChecked(allHolders);
                // postion untuk menyatukan id => holder tag untuk mengubah data diskon
                addHashmap(position, holder.smGolongan.getTag().toString());

            } else {
                // HashMap
                holder.llData.setVisibility(View.GONE);
                // Only the map key goes; the entry in diskonPelangganList stays, so switching on
                // again makes addHashmap reuse it with its earlier box choices.
                data.diskon_golongan.remove(holder.smGolongan.getTag().toString());
                keyDiskonPelanggan.clear();
                keyDiskonPelanggan = filterChecked(allHolders);
            }
        });
    }

    /**
     * Each checkbox writes Y when checked and N when unchecked into the entry at the position
     * given at bind. That entry is the same object addHashmap put into diskon_golongan, so the map
     * sees the change too. The listeners need an entry at that position, which addHashmap creates
     * when the switch turns on.
     */
    public void setCheckedListener(ViewHolder holder, int position) {
        holder.cbGrosir.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked) {
                DiskonPelangganModel model = diskonPelangganList.get(position);
                model.setGrosir_bonus("Y");
                diskonPelangganList.set(position, model);
            } else {
                DiskonPelangganModel model = diskonPelangganList.get(position);
                model.setGrosir_bonus("N");
                diskonPelangganList.set(position, model);
            }
        });

        holder.cbDiskonProduk.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked) {
                DiskonPelangganModel model = diskonPelangganList.get(position);
                model.setDiskon_produk("Y");
                diskonPelangganList.set(position, model);
            } else {
                DiskonPelangganModel model = diskonPelangganList.get(position);
                model.setDiskon_produk("N");
                diskonPelangganList.set(position, model);
            }
        });

        holder.cbBonusDenganbarang.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked) {
                DiskonPelangganModel model = diskonPelangganList.get(position);
                model.setBonus_barang("Y");
                diskonPelangganList.set(position, model);
            } else {
                DiskonPelangganModel model = diskonPelangganList.get(position);
                model.setBonus_barang("N");
                diskonPelangganList.set(position, model);
            }
        });
    }

    /**
     * Collects the tag of each given holder whose switch is on, in list order; an empty input
     * gives an empty list.
     */
    public ArrayList<String> filterChecked(ArrayList<ViewHolder> arrayList) {
        ArrayList<String> newArray = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            ViewHolder holder = arrayList.get(i);
            // Jika terdapat data yang diceklis
            if (holder.smGolongan.isChecked()) {
                newArray.add(holder.smGolongan.getTag().toString());
            }
        }
        return newArray;
    }

    // menambah data diskon ke hashmap dengan tag sebagai key
    public void addHashmap(int position, String key) {
        // The group's own discount percent seeds a new entry below.
        GolonganPelangganModel model = arrayList.get(position);

        // jika diskon pelanggan sudah ada datanya maka update
        if (position >= 0 && position < diskonPelangganList.size() && diskonPelangganList.get(position) != null) {
            DiskonPelangganModel diskonPelanggan = diskonPelangganList.get(position);
            data.diskon_golongan.put(key, diskonPelanggan);

        // jika datanya baru, maka insert
        } else {
            // A new entry takes the item code from the singleton's text field, the group code as
            // key and the group's discount, and starts with Y and three N values, matching the
            // unchecked boxes.
            DiskonPelangganModel diskonPelangganModel = new DiskonPelangganModel(
                    "Y",
                    null,
                    data.etKodeBarang.getText().toString(),
                    key,
                    model.getDiskon(),
                    "N",
                    "N",
                    "N",
                    null);
            // Groups before it without a discount hold null, so the entry sits at its group's position.
            while (diskonPelangganList.size() <= position) diskonPelangganList.add(null);
            diskonPelangganList.set(position, diskonPelangganModel);

            data.diskon_golongan.put(key, diskonPelangganModel);
        }
    }


    /**
     * Looks up the row's views once when the layout is inflated; bind only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SwitchMaterial smGolongan;
        LinearLayout llData;
        TextView tvGolonganPelanggan, tvDiskon, tvRupiah;
        CheckBox cbGrosir, cbDiskonProduk, cbBonusDenganbarang;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            smGolongan = itemView.findViewById(R.id.golongan);
            llData = itemView.findViewById(R.id.data);
            tvGolonganPelanggan = itemView.findViewById(R.id.golonganPelanggan);
            tvDiskon = itemView.findViewById(R.id.diskon);
            cbGrosir = itemView.findViewById(R.id.grosir);
            cbDiskonProduk = itemView.findViewById(R.id.diskonProduk);
            cbBonusDenganbarang = itemView.findViewById(R.id.bonusDenganBarang);
            tvRupiah = itemView.findViewById(R.id.rupiah);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
