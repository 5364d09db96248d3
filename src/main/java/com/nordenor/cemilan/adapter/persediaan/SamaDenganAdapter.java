/*
 * Shows the "samadengan" rows of a wholesale/bonus list in one of three hosts, picked by checking
 * the context and fragment types: the static list in HargaJualPelangganBarangActivity, the
 * DataSingletonBarang list when the fragment is DiskonDanBonus, or the static list in
 * HargaJualPelangganActivity. Rows of any other type get view type 0 and an empty view, so this
 * adapter holds a slot for every list entry. Editing the quantity or total fields recomputes the
 * discount from the host's unit price. Each edit then writes the fields back into the list model.
 * Removing a row refreshes both this adapter and the host's range adapter.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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

public class SamaDenganAdapter extends RecyclerView.Adapter<SamaDenganAdapter.SamaDenganViewHolder> {
    Context context;
    Fragment fragment;
    /**
     * Shared singleton; the DiskonDanBonus branch reads its grosirBonusList, etJualSatuan and
     * dalamRentangAdapter.
     */
    DataSingletonBarang data = DataSingletonBarang.getInstance();


    public SamaDenganAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public SamaDenganViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Items that are not "samadengan" get an empty placeholder view
        if (viewType == 0) {
            view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sama_dengan, parent, false);
        }

        return new SamaDenganViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SamaDenganViewHolder holder, int position) {
        // Each branch clears the watchers left from the holder's previous row first and attaches
        // new ones only at its end, after the fields are filled.
        holder.watchers.clear();
        // The first matching host wins, checked in this order: context, then fragment, then
        // context. getItemViewType and getItemCount test the same order, so all three must stay in
        // step or the counts and types will disagree with what is bound.
        if (context instanceof HargaJualPelangganBarangActivity) {
            GrosirBonusModel items = HargaJualPelangganBarangActivity.grosirBonusList.get(holder.getBindingAdapterPosition());
            if (items.getTipe().equals("samadengan")) {
                holder.tvDari.setText(items.getDari());
                holder.tvHargaSeluruhDari.setText(items.getHarga_seluruh_dari());
                holder.tvDiskon.setText(items.getDiskon());

                // position is the value captured at bind time. Both this adapter and the host's
                // range adapter are redrawn because the entry goes from the host's shared list.
                holder.ivRemove.setOnClickListener(v -> {
                    HargaJualPelangganBarangActivity.grosirBonusList.remove(position);
                    notifyDataSetChanged();
                    HargaJualPelangganBarangActivity.adapterDalamRentang.notifyDataSetChanged();
                });

                ((HargaJualPelangganBarangActivity) context).addTextWatcherSamaDengan(position, holder);
            }
        } else if (fragment instanceof DiskonDanBonus) {
            GrosirBonusModel items = data.grosirBonusList.get(position);
            if (items.getTipe().equals("samadengan")) {
                holder.tvDari.setText(items.getDari());
                holder.tvHargaSeluruhDari.setText(items.getHarga_seluruh_dari());
                holder.tvDiskon.setText(items.getDiskon());

                holder.ivRemove.setOnClickListener(v -> {
                    data.grosirBonusList.remove(position);
                    notifyDataSetChanged();
                    data.dalamRentangAdapter.notifyDataSetChanged();
                });

                addTextWatcherDiskonDanBonus(position, holder);
            }
        } else if (context instanceof HargaJualPelangganActivity) {
            GrosirBonusModel items = HargaJualPelangganActivity.grosirBonusList.get(holder.getBindingAdapterPosition());
            if (items.getTipe().equals("samadengan")) {
                holder.tvDari.setText(items.getDari());
                holder.tvHargaSeluruhDari.setText(items.getHarga_seluruh_dari());
                holder.tvDiskon.setText(items.getDiskon());

                holder.ivRemove.setOnClickListener(v -> {
                    HargaJualPelangganActivity.grosirBonusList.remove(position);
                    notifyDataSetChanged();
                    HargaJualPelangganActivity.adapterDalamRentang.notifyDataSetChanged();
                });

                addTextWatcherHargaJualPelanggan(position, holder);
            }
        }
    }

    /**
     * On placeholder rows the view has no children, so findViewById leaves all four fields null.
     * onBindViewHolder touches them only for "samadengan" rows, which always use the inflated
     * layout.
     */
    public static class SamaDenganViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EditText tvDari;
        public EditText tvHargaSeluruhDari;
        public EditText tvDiskon;
        public ImageView ivRemove;
        /**
         * Holds the listeners attached to this holder's fields, so a rebind can clear them.
         */
        public final TextWatchers watchers = new TextWatchers();

        public SamaDenganViewHolder(View itemView) {
            super(itemView);
            tvDari = itemView.findViewById(R.id.dari);
            tvHargaSeluruhDari = itemView.findViewById(R.id.hargaSeluruhDari);
            tvDiskon = itemView.findViewById(R.id.diskon);
            ivRemove = itemView.findViewById(R.id.remove);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Returns 1 for "samadengan" entries and 0 for everything else, including when neither host
     * type matches.
     */
    @Override
    public int getItemViewType(int position) {
        if (context instanceof HargaJualPelangganBarangActivity) {
            GrosirBonusModel items = HargaJualPelangganBarangActivity.grosirBonusList.get(position);
            if (items.getTipe().equals("samadengan")) {
                return 1;
            } else {
                return 0;
            }
        } else if (fragment instanceof DiskonDanBonus) {
            GrosirBonusModel items = data.grosirBonusList.get(position);
            if (items.getTipe().equals("samadengan")) {
                return 1;
            } else {
                return 0;
            }
        } else if (context instanceof HargaJualPelangganActivity) {
            GrosirBonusModel items = HargaJualPelangganActivity.grosirBonusList.get(position);
            if (items.getTipe().equals("samadengan")) {
                return 1;
            } else {
                return 0;
            }
        }
        else {
            return 0;
        }
    }

    /**
     * Returns 0 when neither the context nor the fragment is a known host, so the list shows
     * nothing.
     */
    @Override
    public int getItemCount() {
        if (context instanceof HargaJualPelangganBarangActivity) {
            return HargaJualPelangganBarangActivity.grosirBonusList.size();
        } else if (fragment instanceof DiskonDanBonus) {
            return data.grosirBonusList.size();
        } else if (context instanceof HargaJualPelangganActivity) {
            return HargaJualPelangganActivity.grosirBonusList.size();
        }
        else {
            return 0;
        }
    }

    // DISKON DAN BONUS

    public void addTextWatcherDiskonDanBonus(int position, SamaDenganViewHolder holder) {
        // Edits to quantity or total recompute the discount and then save. Any exception from the
        // fragment's save is swallowed, so a failed save leaves the list unchanged without notice.
        holder.watchers.watch(holder.tvDari, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The discount is recomputed before saving so the saved model carries the new
                // value. Writing tvDiskon can also fire the tvDiskon watcher, which saves again.
                getDiskonDiskonDanBonus(holder);
                try {
                    ((DiskonDanBonus) fragment).setGrosirBonusList(position, null, holder);
                } catch (Exception e) {
                }
            }
        });

        holder.watchers.watch(holder.tvHargaSeluruhDari, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getDiskonDiskonDanBonus(holder);
                try {
                    ((DiskonDanBonus) fragment).setGrosirBonusList(position, null, holder);
                } catch (Exception e) {
                }
            }
        });

        // Edits to the discount only save and do not recompute. A typed discount is kept until the
        // quantity or total changes.
        holder.watchers.watch(holder.tvDiskon, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((DiskonDanBonus) fragment).setGrosirBonusList(position, null, holder);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Discount percent = (qty × unit price − total) / (qty × unit price) × 100. Example: qty 10,
     * unit price 1000, total 9000 gives hargaNormal = 10000, potongan = 1000, so diskon = 10.
     */
    public void getDiskonDiskonDanBonus(SamaDenganViewHolder holder) {
        double jumlahDari = Fungsi.toInteger(holder.tvDari);
        // After the "Rp" formatting is removed, empty text is replaced with "0" because
        // Double.parseDouble throws on an empty string.
        double jualSatuan = Double.parseDouble(Fungsi.removeRp(data.etJualSatuan).isEmpty() ? "0" : Fungsi.removeRp(data.etJualSatuan));
        // The "Rp" formatting is stripped from the total before it is converted to a number.
        double hargaSeluruhDari = Fungsi.toInteger(Fungsi.removeRp(holder.tvHargaSeluruhDari));
        double hargaNormal = jumlahDari * jualSatuan;
        double potongan = hargaNormal - hargaSeluruhDari;
        double diskon = (potongan / hargaNormal) * 100;

        // Zero qty or zero unit price makes hargaNormal = 0, so diskon is NaN or infinite. A total
        // above the list price makes diskon negative. All of these cases show 0.
        if (Double.isInfinite(diskon) || Double.isNaN(diskon) || diskon < 0) {
            holder.tvDiskon.setText(String.valueOf(0));
        } else {
            holder.tvDiskon.setText(String.valueOf(diskon));
        }
    }

    // HARGA JUAL PELANGGAN

    public void addTextWatcherHargaJualPelanggan(int pos, SamaDenganViewHolder holder) {
        // Same wiring as the DiskonDanBonus version, but saving goes to
        // HargaJualPelangganActivity's static list through this adapter's own methods.
        holder.watchers.watch(holder.tvDari, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The discount is computed first so that the save below stores the updated
                // tvDiskon text.
                getDiskonHargaJualPelanggan(holder);
                try {
                    setGrosirBonusListHargaJualPelanggan(holder, pos);
                } catch (Exception e) {
                }
            }
        });

        holder.watchers.watch(holder.tvHargaSeluruhDari, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getDiskonHargaJualPelanggan(holder);
                try {
                    setGrosirBonusListHargaJualPelanggan(holder, pos);
                } catch (Exception e) {
                }
            }
        });

        // The discount field only triggers a save and never a recomputation.
        holder.watchers.watch(holder.tvDiskon, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    setGrosirBonusListHargaJualPelanggan(holder, pos);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Uses the same formula as getDiskonDiskonDanBonus, but the unit price comes from the host
     * activity, so context must be a HargaJualPelangganActivity. Example: quantity 5, unit price
     * 2000, total 9000 gives hargaNormal 10000, potongan 1000 and diskon 10.0. String.valueOf
     * shows this as "10.0", not "10".
     */
    public void getDiskonHargaJualPelanggan(SamaDenganViewHolder holder) {
        double jumlahDari = Fungsi.toInteger(holder.tvDari);
        double jualSatuan = Double.parseDouble(Fungsi.removeRp(((HargaJualPelangganActivity) context).getHargaJualPelangganIsi()).isEmpty() ? "0" : Fungsi.removeRp(((HargaJualPelangganActivity) context).getHargaJualPelangganIsi()));
        double hargaSeluruhDari = Fungsi.toInteger(Fungsi.removeRp(holder.tvHargaSeluruhDari));

        double hargaNormal = jumlahDari * jualSatuan;
        double potongan = hargaNormal - hargaSeluruhDari;
        double diskon = (potongan / hargaNormal) * 100;

        if (Double.isInfinite(diskon) || Double.isNaN(diskon) || diskon < 0) {
            holder.tvDiskon.setText(String.valueOf(0));
        } else {
            holder.tvDiskon.setText(String.valueOf(diskon));
        }
    }

    /**
     * Copies the three fields into the model at position. Because a "samadengan" row covers one
     * exact quantity, the quantity fills both dari and sampai, and the total fills both
     * harga_seluruh_dari and harga_seluruh_sampai. Rows of other types are left untouched.
     */
    public void setGrosirBonusListHargaJualPelanggan(SamaDenganViewHolder holder, int position) {
        GrosirBonusModel model = HargaJualPelangganActivity.grosirBonusList.get(position);
        // Stays "0" if the unit-price calculation throws.
        String hargaSatuan = "0";

        try {
            hargaSatuan = getHargaSatuanHargaJualSatuan(position, holder).toString();
        } catch (Exception e) {
        }

        if (model.getTipe().equals("samadengan")) {
            model.setDari(holder.tvDari.getText().toString());
            model.setSampai(holder.tvDari.getText().toString());
            model.setHarga_satuan(hargaSatuan);
            model.setDiskon(holder.tvDiskon.getText().toString());
            model.setHarga_seluruh_dari(holder.tvHargaSeluruhDari.getText().toString());
            model.setHarga_seluruh_sampai(holder.tvHargaSeluruhDari.getText().toString());
            HargaJualPelangganActivity.grosirBonusList.set(position, model);
        }
    }

    /**
     * The unit price is the total divided by the quantity using integer division, so the remainder
     * is dropped. Example: total 9000 and quantity 4 give 2250; total 10 and quantity 3 give 3.
     */
    public Integer getHargaSatuanHargaJualSatuan(int position, SamaDenganViewHolder holder) {
        GrosirBonusModel model = HargaJualPelangganActivity.grosirBonusList.get(position);
        if (model.getTipe().equals("samadengan")) {
            int hargaSeluruhDari = Fungsi.toInteger(holder.tvHargaSeluruhDari);

            // A total of 0 becomes 1 and a quantity of 0 divides by 1 instead, so empty fields
            // give 1 rather than an exception.
            hargaSeluruhDari = hargaSeluruhDari == 0 ? 1 : hargaSeluruhDari;
            int jumlahDari = Fungsi.toInteger(holder.tvDari);

            Integer hargaSatuan = hargaSeluruhDari / (jumlahDari != 0 ? jumlahDari : 1);
            return hargaSatuan;
        }
        // Rows that are not "samadengan" report a unit price of 0.
        return 0;
    }
}
