/*
 * Binds rows of a bonus rule (a dari quantity, a sampai quantity and a bonus item) into a
 * RecyclerView for three hosts: HargaJualPelangganBarangActivity or HargaJualPelangganActivity as
 * the context, or a DiskonDanBonus fragment. onBindViewHolder picks the host with instanceof
 * checks and fills the row. It then wires the remove icon, makes the release of a tap on the bonus
 * field call the host's picker, and attaches watchers that push every edit back through the host's
 * setBonusBarangList(pos, holder). The bonus field's text comes from one of the two
 * getDataSebelumnya lookups, which fall back to the row's description. Rows and positions come
 * from arrayList, except in the fragment path, where the lookup and the remove act on the
 * DataSingletonBarang list.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.HargaJualPelangganActivity;
import com.nordenor.cemilan.activity.persediaan.HargaJualPelangganBarangActivity;
import com.nordenor.cemilan.activity.persediaan.selected.DataSingletonBarang;
import com.nordenor.cemilan.activity.persediaan.selected.DiskonDanBonus;
import com.nordenor.cemilan.helper.TextWatchers;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.BonusBarangModel;

import java.util.ArrayList;

public class BonusBarangAdapter extends RecyclerView.Adapter<BonusBarangAdapter.ViewHolder> {
    Context context;
    /**
     * The rows shown, and the size getItemCount reports. The activity paths remove from this same
     * list object, so the caller's list shrinks along with the view.
     */
    ArrayList<BonusBarangModel> arrayList;
    /**
     * Shared instance used by the fragment path. Each bind also writes the row's kode_barang into
     * its bonusBarangSpinner field, so after a pass that field holds the last bound row's code.
     */
    DataSingletonBarang singleton = DataSingletonBarang.getInstance();
    /**
     * The choices that getDataSebelumnyaHargaJualPelangganBarang searches; only the second
     * constructor sets it.
     */
    ArrayList<SpinnerApiModel> bonusBarangIsiList;
    /**
     * Set only by the first constructor. With the second constructor it stays null, so the
     * DiskonDanBonus branch cannot match and the context alone decides the host.
     */
    Fragment fragment;


    /**
     * The context is still tested first in onBindViewHolder, so a HargaJualPelangganBarangActivity
     * context takes that path even when a DiskonDanBonus fragment is passed.
     */
    public BonusBarangAdapter(Context context, ArrayList<BonusBarangModel> arrayList, Fragment fragment) {
        this.context = context;
        this.arrayList = arrayList;
        this.fragment = fragment;
    }

    /**
     * Leaves fragment null, so the host must be one of the two activities checked against context;
     * otherwise the rows get no listeners.
     */
    public BonusBarangAdapter(Context context, ArrayList<BonusBarangModel> arrayList, ArrayList<SpinnerApiModel> bonusBarangIsiList) {
        this.context = context;
        this.arrayList = arrayList;
        this.bonusBarangIsiList = bonusBarangIsiList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bonus_barang, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BonusBarangModel model = arrayList.get(position);
        singleton.bonusBarangSpinner = model.getKode_barang();
        // Old watchers are cleared here, and the new ones are attached only at the end of each
        // branch, so the setText calls in between do not send the shown values back to the host.
        holder.watchers.clear();
        // The tag is what the host saves as this row's bonus item, so a recycled row starts with
        // its own item rather than the one picked on the row it showed before.
        holder.spBonusBarang.setTag(model.getKode_barang_bonus());
        holder.tvDari.setText(model.getDari());
        holder.tvSampai.setText(model.getSampai());

        // Branches are tried in this order and only the first match is wired. A row whose host
        // matches none still shows dari, sampai and the tag, but has no listeners and no bonus
        // text.
        if (context instanceof HargaJualPelangganBarangActivity) {
            getDataSebelumnyaHargaJualPelangganBarang(position, holder);
            // The lambda keeps the position from bind time, and notifyDataSetChanged rebinds every
            // row so each one gets its new index. Example: with rows 0 to 2, removing row 1 leaves
            // two rows, and the former row 2 rebinds as row 1.
            holder.ivRemove.setOnClickListener(view -> {
                arrayList.remove(position);
                notifyDataSetChanged();
            });
            // On the release of a tap, the host's setSpinnerData gets the holder and the listener
            // returns true, which consumes the event so the field's own touch handling never sees
            // it. Other actions return false and pass through.
            holder.spBonusBarang.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((HargaJualPelangganBarangActivity) context).setSpinnerData(holder);
                    return true;
                }
                return false;
            });
            addTextWatcherHargaJualPelangganBarang(position, holder);
        } else if (fragment instanceof DiskonDanBonus) {
            getDataSebelumnya(position, holder);
            holder.ivRemove.setOnClickListener(view -> {
                // This path removes from the singleton's bonusBarangList, the list that
                // getDataSebelumnya reads by position.
                singleton.bonusBarangList.remove(position);
                notifyDataSetChanged();
            });
            holder.spBonusBarang.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((DiskonDanBonus) fragment).setSpinnerData(holder);
                    return true;
                }
                return false;
            });
            addTextWatcherDiskonBonus(position, holder);
        } else if (context instanceof HargaJualPelangganActivity){
            getDataSebelumnyaHargaJualPelangganBarang(position, holder);
            holder.spBonusBarang.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((HargaJualPelangganActivity) context).setSpinnerBonusBarang(holder);
                    return true;
                }
                return false;
            });
            holder.ivRemove.setOnClickListener(view -> {
                arrayList.remove(position);
                notifyDataSetChanged();
            });
            addTextWatcherHargaJualPelanggan(position, holder);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Shows the display text of the row's bonus item. It looks up a SpinnerApiModel built from
     * kode_barang_bonus in the singleton's list. When nothing matches, indexOf gives -1 and get
     * throws. The catch then shows the row's own description.
     */
    public void getDataSebelumnya(int position, ViewHolder holder) {
        SpinnerApiModel select = new SpinnerApiModel(singleton.bonusBarangList.get(position).getKode_barang_bonus());
        try {
            holder.spBonusBarang.setText(singleton.bonusBarangIsiList.get(singleton.bonusBarangIsiList.indexOf(select)).getText());
        } catch (Exception e) {
            holder.spBonusBarang.setText(singleton.bonusBarangList.get(position).getDeskripsi());

        }

    }

    /**
     * Same lookup against this adapter's own bonusBarangIsiList. That list is null when the
     * fragment constructor was used. The resulting exception is caught and the field
     * shows the row's own description.
     */
    public void getDataSebelumnyaHargaJualPelangganBarang(int position, ViewHolder holder) {
        SpinnerApiModel select = new SpinnerApiModel(arrayList.get(position).getKode_barang_bonus());

        try {

            holder.spBonusBarang.setText(bonusBarangIsiList.get(bonusBarangIsiList.indexOf(select)).getText());

        } catch (Exception e) {
            holder.spBonusBarang.setText(arrayList.get(position).getDeskripsi());

        }

    }

    /**
     * Attaches one watcher to each of the three fields. After any change, the whole row goes to
     * the activity's setBonusBarangList with the pos captured at bind time. The cast and the call
     * sit in a try block, so an exception from either is dropped and that edit is not passed on.
     */
    public void addTextWatcherHargaJualPelangganBarang(int pos, ViewHolder holder) {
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
                    ((HargaJualPelangganBarangActivity) context).setBonusBarangList(pos, holder);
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
                try {
                    ((HargaJualPelangganBarangActivity) context).setBonusBarangList(pos, holder);
                } catch (Exception e) {

                }
            }
        });

        // The bonus field is watched too, so text set on it after binding is passed on like a
        // typed edit, whether or not it was typed.
        holder.watchers.watch(holder.spBonusBarang, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((HargaJualPelangganBarangActivity) context).setBonusBarangList(pos, holder);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The same three watchers for the DiskonDanBonus fragment, whose setBonusBarangList receives
     * the row after each change.
     */
    public void addTextWatcherDiskonBonus(int pos, ViewHolder holder) {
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
                    ((DiskonDanBonus) fragment).setBonusBarangList(pos, holder);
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
                try {
                    ((DiskonDanBonus) fragment).setBonusBarangList(pos, holder);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.spBonusBarang, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((DiskonDanBonus) fragment).setBonusBarangList(pos, holder);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The same three watchers for HargaJualPelangganActivity, each handing the row to its
     * setBonusBarangList.
     */
    public void addTextWatcherHargaJualPelanggan(int pos, ViewHolder holder) {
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
                    ((HargaJualPelangganActivity) context).setBonusBarangList(pos, holder);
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
                try {
                    ((HargaJualPelangganActivity) context).setBonusBarangList(pos, holder);
                } catch (Exception e) {

                }
            }
        });
        holder.watchers.watch(holder.spBonusBarang, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((HargaJualPelangganActivity) context).setBonusBarangList(pos, holder);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Holds the three input fields and the remove icon of item_bonus_barang, plus its own watcher
     * set so that each bind can clear what the previous bind attached.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @SuppressLint("NonConstantResourceId")
        public EditText spBonusBarang;
        @SuppressLint("NonConstantResourceId")
        public EditText tvDari, tvSampai;
        public ImageView ivRemove;
        /**
         * Final and one per holder, so the watcher set stays with these views through recycling.
         */
        public final TextWatchers watchers = new TextWatchers();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDari = itemView.findViewById(R.id.jumlah);
            tvSampai = itemView.findViewById(R.id.jumlah2);
            spBonusBarang = itemView.findViewById(R.id.spinner);
            ivRemove = itemView.findViewById(R.id.remove);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
