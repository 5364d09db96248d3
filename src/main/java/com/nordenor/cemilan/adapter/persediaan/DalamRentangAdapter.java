/*
 * Shows the in-range (tipe "dalamrentang") price-break rows of a GrosirBonusModel list that also
 * holds other types, and draws every other row as an empty placeholder. The list comes from the
 * host. The DiskonDanBonus fragment uses DataSingletonBarang.grosirBonusList, and
 * HargaJualPelangganBarangActivity and HargaJualPelangganActivity use their static
 * grosirBonusList. getItemViewType marks in-range rows as 1, and onBindViewHolder fills only those
 * rows and wires their remove icon and watchers. Editing dari, sampai or harga satuan recomputes
 * the discount percent against the selling price and the two totals, then writes the row back. A
 * removal also refreshes the host's other adapter.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.HargaJualPelangganActivity;
import com.nordenor.cemilan.activity.persediaan.HargaJualPelangganBarangActivity;
import com.nordenor.cemilan.activity.persediaan.selected.DataSingletonBarang;
import com.nordenor.cemilan.activity.persediaan.selected.DiskonDanBonus;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.TextWatchers;
import com.nordenor.cemilan.model.persediaan.GrosirBonusModel;

public class DalamRentangAdapter extends RecyclerView.Adapter<DalamRentangAdapter.DalamRentangViewHolder> {

    /**
     * Together with fragment, this marks the host: fragment is tested for DiskonDanBonus, and
     * context for the two activities.
     */
    Context context;
    Fragment fragment;

    public DalamRentangAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Shared singleton. Its grosirBonusList backs the fragment path, and setDataDiskonDanBonus
     * reads its etJualSatuan.
     */
    DataSingletonBarang data = DataSingletonBarang.getInstance();

    @NonNull
    @Override
    public DalamRentangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Items of other types get an empty placeholder view
        if (viewType == 0) {
            // A bare View has no children and wraps its content, so it takes no height. Its
            // holder's findViewById calls all return null.
            view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dalam_rentang, parent, false);
        }
        return new DalamRentangViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DalamRentangViewHolder holder, int position) {
        // Runs for placeholders too, but only in-range rows get new watchers below.
        holder.watchers.clear();
        // Here the fragment is tested before the context, the reverse of the order in getItemCount
        // and getItemViewType. The HargaJualPelangganActivity check further down is a separate if,
        // not part of this chain.
        if (fragment instanceof DiskonDanBonus) {
            GrosirBonusModel select = data.grosirBonusList.get(position);
            // This tipe check, repeated in each branch, keeps placeholder holders, whose fields
            // are null, from being filled.
            if (select.getTipe().equals("dalamrentang")) {
                holder.tvDari.setText(select.getDari());
                holder.tvSampai.setText(select.getSampai());
                holder.tvHargaSatuan.setText(select.getHarga_satuan());
                holder.tvDiskon.setText(select.getDiskon());
                holder.tvHargaSeluruhDari.setText(select.getHarga_seluruh_dari());
                holder.tvHargaSeluruhSampai.setText(select.getHarga_seluruh_sampai());
                // The list shrinks by one and every later row moves up an index, so both this
                // adapter and the one held in samaDenganAdapter are refreshed.
                holder.ivRemove.setOnClickListener(view -> {
                    data.grosirBonusList.remove(position);
                    notifyDataSetChanged();
                    data.samaDenganAdapter.notifyDataSetChanged();
                });

                addTextWatcherDiskonDanBonus(position, holder);
            }
        } else if (context instanceof HargaJualPelangganBarangActivity) {
            // Reads the row by the holder's binding position, while the remove listener and the
            // watchers below use the position argument.
            GrosirBonusModel select = HargaJualPelangganBarangActivity.grosirBonusList.get(holder.getBindingAdapterPosition());
            if (select.getTipe().equals("dalamrentang")) {
                holder.tvDari.setText(select.getDari());
                holder.tvSampai.setText(select.getSampai());
                holder.tvHargaSatuan.setText(select.getHarga_satuan());
                holder.tvDiskon.setText(select.getDiskon());
                holder.tvHargaSeluruhDari.setText(select.getHarga_seluruh_dari());
                holder.tvHargaSeluruhSampai.setText(select.getHarga_seluruh_sampai());

                holder.ivRemove.setOnClickListener(view -> {
                    HargaJualPelangganBarangActivity.grosirBonusList.remove(position);
                    notifyDataSetChanged();
                    HargaJualPelangganBarangActivity.adapterSamaDengan.notifyDataSetChanged();
                });
                ((HargaJualPelangganBarangActivity) context).addTextWatcherDalamrentang(position, holder);
            }
        }

        if (context instanceof HargaJualPelangganActivity) {
            GrosirBonusModel select = HargaJualPelangganActivity.grosirBonusList.get(holder.getBindingAdapterPosition());
            if (select.getTipe().equals("dalamrentang")) {
                holder.tvDari.setText(select.getDari());
                holder.tvSampai.setText(select.getSampai());
                holder.tvHargaSatuan.setText(select.getHarga_satuan());
                holder.tvDiskon.setText(select.getDiskon());
                holder.tvHargaSeluruhDari.setText(select.getHarga_seluruh_dari());
                holder.tvHargaSeluruhSampai.setText(select.getHarga_seluruh_sampai());

                holder.ivRemove.setOnClickListener(view -> {
                    HargaJualPelangganActivity.grosirBonusList.remove(position);
                    notifyDataSetChanged();
                    HargaJualPelangganActivity.adapterSamaDengan.notifyDataSetChanged();
                });
                addTextWatcherHargaJualPelanggan(position, holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the host's whole list, including rows of other types. With no matching host
        // the adapter is empty.
        if (context instanceof HargaJualPelangganBarangActivity) {
            return HargaJualPelangganBarangActivity.grosirBonusList.size();
        } else if (fragment instanceof DiskonDanBonus) {
            return data.grosirBonusList.size();
        } else if (context instanceof HargaJualPelangganActivity) {
            return HargaJualPelangganActivity.grosirBonusList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for tipes dalamrentang, another type, dalamrentang, the view types are 1, 0, 1,
        // so only rows 0 and 2 inflate item_dalam_rentang.
        if (context instanceof HargaJualPelangganBarangActivity) {
            if (!HargaJualPelangganBarangActivity.grosirBonusList.get(position).getTipe().equals("dalamrentang")) {
                return 0;
            } else {
                return 1;
            }
        } else if (fragment instanceof DiskonDanBonus) {
            if (!data.grosirBonusList.get(position).getTipe().equals("dalamrentang")) {
                return 0;
            } else {
                return 1;
            }
        } else if (context instanceof HargaJualPelangganActivity) {
            if (!HargaJualPelangganActivity.grosirBonusList.get(position).getTipe().equals("dalamrentang")) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Watches the three input fields for the DiskonDanBonus path. After each change, the
     * fragment's setGrosirBonusList gets the row first, with any exception dropped, and
     * setDataDiskonDanBonus then recomputes the derived fields. Only the inputs are watched, so
     * those derived writes do not call back in here.
     */
    public void addTextWatcherDiskonDanBonus(int pos, DalamRentangViewHolder holder) {
        holder.watchers.watch(holder.tvDari, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((DiskonDanBonus) fragment).setGrosirBonusList(pos, holder, null);
                } catch (Exception e) {

                }
                setDataDiskonDanBonus(holder);
            }
        });

        holder.watchers.watch(holder.tvSampai, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((DiskonDanBonus) fragment).setGrosirBonusList(pos, holder, null);
                } catch (Exception e) {

                }
                setDataDiskonDanBonus(holder);
            }
        });

        holder.watchers.watch(holder.tvHargaSatuan, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((DiskonDanBonus) fragment).setGrosirBonusList(pos, holder, null);
                } catch (Exception e) {

                }
                setDataDiskonDanBonus(holder);
            }
        });
    }

    /**
     * Derives one row's discount and totals. jual_satuan is the singleton's selling price with Rp
     * removed, taken as 0 when that text is empty. diskon is (jual_satuan - harga_satuan) /
     * jual_satuan * 100. With a selling price of 8000 and a harga satuan of 6000 it is 2000 / 8000
     * * 100 = 25.0, shown as "25.0".
     */
    @SuppressLint("SetTextI18n")
    public void setDataDiskonDanBonus(DalamRentangViewHolder holder) {
        double jual_satuan = Double.parseDouble(Fungsi.removeRp(data.etJualSatuan).isEmpty() ? "0" : Fungsi.removeRp(data.etJualSatuan));

        // The same harga satuan is parsed twice: as a double for the percentage and as an int
        // (harga_satuan_int) for the totals.
        double harga_satuan = Fungsi.toInteger(Fungsi.removeRp(holder.tvHargaSatuan));
        int jumlah_dari = Fungsi.toInteger(holder.tvDari);
        int jumlah_sampai = Fungsi.toInteger(holder.tvSampai);
        int harga_satuan_int = Fungsi.toInteger(Fungsi.removeRp(holder.tvHargaSatuan));

        double diskon = ((jual_satuan-harga_satuan)/jual_satuan) * 100;

        // Each total is the quantity times the integer price: dari 5 and sampai 10 at 6000 give
        // 30000 and 60000.
        holder.tvHargaSeluruhDari.setText(String.valueOf(jumlah_dari*harga_satuan_int));
        holder.tvHargaSeluruhSampai.setText(String.valueOf(jumlah_sampai*harga_satuan_int));

        // A zero selling price gives an infinite or NaN result, and a price above the selling
        // price gives a negative one; all of these show as 0.
        if (diskon == Double.POSITIVE_INFINITY || diskon == Double.NEGATIVE_INFINITY || Double.isNaN(diskon) || diskon < 0) {
            holder.tvDiskon.setText(String.valueOf(0));
        } else {
            holder.tvDiskon.setText(String.valueOf(diskon));
        }
    }

    /**
     * Same watchers for HargaJualPelangganActivity. Each edit recalculates the derived fields and
     * then writes the row back to that activity's static list.
     */
    public void addTextWatcherHargaJualPelanggan(int pos, DalamRentangViewHolder holder) {
        // Here the recalculation runs first and the save second, so the saved row carries the new
        // discount and totals. An exception from the save, such as a position past the end of the
        // list after removals, is dropped.
        holder.watchers.watch(holder.tvDari, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDataHargaJualPelanggan(holder);
                try {
                    setGrosirBonusListHargaJualPelanggan(pos, holder);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.tvSampai, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDataHargaJualPelanggan(holder);
                try {
                    setGrosirBonusListHargaJualPelanggan(pos, holder);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.tvHargaSatuan, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDataHargaJualPelanggan(holder);
                try {
                    setGrosirBonusListHargaJualPelanggan(pos, holder);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same computation as setDataDiskonDanBonus, but the selling price comes from the host's
     * getHargaJualPelangganIsi(). Because of the cast it must run only under
     * HargaJualPelangganActivity, the only path that attaches these watchers.
     */
    @SuppressLint("SetTextI18n")
    public void setDataHargaJualPelanggan(DalamRentangViewHolder holder) {
        double jual_satuan = Double.parseDouble(Fungsi.removeRp(((HargaJualPelangganActivity) context).getHargaJualPelangganIsi()).isEmpty() ? "0" : Fungsi.removeRp(((HargaJualPelangganActivity) context).getHargaJualPelangganIsi()));

        double harga_satuan = Fungsi.toInteger(Fungsi.removeRp(holder.tvHargaSatuan));
        int jumlah_dari = Fungsi.toInteger(holder.tvDari);
        int jumlah_sampai = Fungsi.toInteger(holder.tvSampai);
        int harga_satuan_int = Fungsi.toInteger(Fungsi.removeRp(holder.tvHargaSatuan));

        double diskon = ((jual_satuan-harga_satuan)/jual_satuan) * 100;

        holder.tvHargaSeluruhDari.setText(String.valueOf(jumlah_dari*harga_satuan_int));
        holder.tvHargaSeluruhSampai.setText(String.valueOf(jumlah_sampai*harga_satuan_int));

        if (diskon == Double.POSITIVE_INFINITY || diskon == Double.NEGATIVE_INFINITY || Double.isNaN(diskon) || diskon < 0) {
            holder.tvDiskon.setText(String.valueOf(0));
        } else {
            holder.tvDiskon.setText(String.valueOf(diskon));
        }
    }

    /**
     * Copies all six field texts into the model at position, but only while that entry is still an
     * in-range row; for any other tipe nothing changes. set then puts the same object back at its
     * index.
     */
    public void setGrosirBonusListHargaJualPelanggan(int position, DalamRentangViewHolder holder) {
        GrosirBonusModel select = HargaJualPelangganActivity.grosirBonusList.get(position);
        if (select.getTipe().equals("dalamrentang")) {
            select.setDari(holder.tvDari.getText().toString());
            select.setSampai(holder.tvSampai.getText().toString());
            select.setHarga_satuan(holder.tvHargaSatuan.getText().toString());
            select.setDiskon(holder.tvDiskon.getText().toString());
            select.setHarga_seluruh_dari(holder.tvHargaSeluruhDari.getText().toString());
            select.setHarga_seluruh_sampai(holder.tvHargaSeluruhSampai.getText().toString());
            HargaJualPelangganActivity.grosirBonusList.set(position, select);
        }
    }

    /**
     * Holds the six input fields and the remove icon of item_dalam_rentang. For a placeholder
     * view, every field is null.
     */
    public class DalamRentangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EditText tvDari, tvSampai, tvHargaSatuan, tvDiskon, tvHargaSeluruhDari, tvHargaSeluruhSampai;
        public ImageView ivRemove;
        /**
         * Each holder's own watcher set, cleared at the start of every bind.
         */
        public final TextWatchers watchers = new TextWatchers();

        public DalamRentangViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDari = itemView.findViewById(R.id.dari);
            tvSampai = itemView.findViewById(R.id.sampai);
            tvHargaSatuan = itemView.findViewById(R.id.hargaSatuan);
            tvDiskon = itemView.findViewById(R.id.diskon);
            tvHargaSeluruhDari = itemView.findViewById(R.id.hargaSeluruhDari);
            tvHargaSeluruhSampai = itemView.findViewById(R.id.hargaSeluruhSampai);
            ivRemove = itemView.findViewById(R.id.remove);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
