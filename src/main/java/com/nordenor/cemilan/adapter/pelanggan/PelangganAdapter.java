/*
 * Lists customers in one of two modes, picked from the fragment and context given to the
 * constructor. Under PengaturanPelangganFragment a row shows an initial, the name and the phone
 * number, and a tap opens that fragment's settings dialog. Under HargaJualPelangganBarangActivity
 * a row shows the name with its group, the first selling price found in hargaJualPelanggan, and a
 * checkbox. The checkbox tracks codes in kodePelangganList, which the caller reads through
 * getKodePelangganList. onCreateViewHolder chooses the layout from context alone, while binding
 * tests the fragment first.
 */
package com.nordenor.cemilan.adapter.pelanggan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.HargaJualPelangganBarangActivity;
import com.nordenor.cemilan.fragment.pengaturanAkun.PengaturanPelangganFragment;
import com.nordenor.cemilan.model.pelanggan.PelangganModel;
import com.nordenor.cemilan.model.persediaan.HargaJualPelangganModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public class PelangganAdapter extends RecyclerView.Adapter<PelangganAdapter.pelangganViewHolder> {


    /**
     * Codes of checked rows. Binds add to it through pelangganChecked, and every checkbox change
     * adds or removes that row's code.
     */
    ArrayList<String> kodePelangganList = new ArrayList<>();
    /**
     * The rows on screen; filteredList swaps this reference and leaves the checked codes
     * untouched, so selections survive a filter.
     */
    ArrayList<PelangganModel> pelangganModelList;
    /**
     * Keyed by customer id; binding reads only the first price of each list.
     */
    HashMap<String, ArrayList<HargaJualPelangganModel>> hargaJualPelanggan;
    Context context;
    Fragment fragment;

    public PelangganAdapter(ArrayList<PelangganModel> pelangganModelList, HashMap<String, ArrayList<HargaJualPelangganModel>> hargaJualPelanggan, Context context, Fragment fragment) {
        this.pelangganModelList = pelangganModelList;
        this.hargaJualPelanggan = hargaJualPelanggan;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Replaces the list and redraws every row. kodePelangganList is kept, so a code checked before
     * filtering stays checked when its row comes back.
     */
    public void filteredList(ArrayList<PelangganModel> pelangganModelList) {
        this.pelangganModelList = pelangganModelList;
        notifyDataSetChanged();
    }

    @NonNull
    @NotNull
    @Override
    public pelangganViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        View view;

        // The price layout supplies the checkbox, name and price views; the other layout supplies
        // the initial, name and phone views.
        if (context instanceof HargaJualPelangganBarangActivity) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_harga_jual_pelanggan,
                    parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pelsup,
                    parent, false);
        }


        return new pelangganViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull PelangganAdapter.pelangganViewHolder holder, int position) {
        // Reads the row at the holder's current binding position, the same index the position
        // argument normally carries here.
        PelangganModel pg = pelangganModelList.get(holder.getBindingAdapterPosition());

        if (fragment instanceof PengaturanPelangganFragment) {

            // The first character of the name serves as the avatar initial.
            holder.tx_nickps.setText(pg.getNama_pelanggan().substring(0, 1));
            holder.tx_namaps.setText(pg.getNama_pelanggan());
            holder.tx_notelpss.setText(pg.getTelepon());

            holder.itemView.setOnClickListener(v -> {
                ((PengaturanPelangganFragment) fragment).dialogPengaturanPelanggan(pg);

            });

        }else{
            if(context instanceof HargaJualPelangganBarangActivity){
                try {
                    // A customer id without a map entry, or with an empty list, gives no price.
                    ArrayList<HargaJualPelangganModel> hargaList = hargaJualPelanggan.get(pg.getId_pelanggan());
                    HargaJualPelangganModel hjP = hargaList == null || hargaList.isEmpty() ? null : hargaList.get(0);

                    // The box shows whether the code is in the list, and a toggle adds or
                    // removes this row's code before rebinding all rows.
                    holder.cbCheck.setOnCheckedChangeListener(null);
                    // The listener was cleared just above, so this setChecked on a reused holder
                    // does not run the previous row's lambda and change another customer's code.
                    holder.cbCheck.setChecked(kodePelangganList.contains(pg.getKode_pelanggan()));
                    holder.cbCheck.setOnCheckedChangeListener((compoundButton, b) -> {
                        // Removing first and then adding on a check keeps each code in the list at
                        // most once, even after repeated toggles.
                        kodePelangganList.remove(pg.getKode_pelanggan());
                        if (b) {
                            kodePelangganList.add(pg.getKode_pelanggan());
                        }
                        notifyDataSetChanged();
                    });

                    // Builds text such as "Name(Group)", with no space before the parenthesis.
                    holder.tvNamaPelanggan.setText(pg.getNama_pelanggan()+"(" + pg.getNama_golongan_pelanggan() + ")");
                    // An empty string is shown when no price exists for this customer.
                    holder.tvHarga.setText(hjP != null ? hjP.getHarga_jual() : "");

                    // Rows without a price have their click listener cleared.
                    if (hjP != null) {
                        // Passes the holder, the price code, the customer code and the customer id
                        // to the activity's clickItemView.
                        holder.itemView.setOnClickListener(v -> {
                            ((HargaJualPelangganBarangActivity) context).clickItemView(holder, hjP.getKode_harga_jual_pelanggan(), pg.getKode_pelanggan(), pg.getId_pelanggan());
                        });
                    } else {
                        holder.itemView.setOnClickListener(null);
                    }

                } catch (Exception e) {

                }

                // Runs after the try block, with the position argument rather than the binding
                // position.
                pelangganChecked(holder, position);

            }
        }

    }

    @Override
    public int getItemCount() {
        return pelangganModelList.size();
    }

    public class pelangganViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tx_nickps, tx_namaps, tx_notelpss;
        public CheckBox cbCheck;
        public TextView tvNamaPelanggan;
        public EditText tvHarga;

        public pelangganViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            tx_nickps = itemView.findViewById(R.id.tx_nickps);
            tx_namaps = itemView.findViewById(R.id.tx_namaps);
            tx_notelpss = itemView.findViewById(R.id.tx_notelpps);
            // findViewById returns null for ids absent from the inflated layout, so each mode
            // touches only the views its own layout provides.
            cbCheck = itemView.findViewById(R.id.checked);
            tvNamaPelanggan = itemView.findViewById(R.id.namaPelanggan);
            tvHarga = itemView.findViewById(R.id.harga);
        }

        @Override
        public void onClick(View view) {
        }
    }


    /**
     * Only adds entries not yet present. Removal happens solely through the checkbox listener.
     */
    public void pelangganChecked(pelangganViewHolder viewHolder, int position) {
        ArrayList<String> list = new ArrayList<>();
        // Reads the row through the position argument and adds its code only when the box is
        // checked and the code is not listed yet.
        if (viewHolder.cbCheck.isChecked() && !kodePelangganList.contains(pelangganModelList.get(position).getKode_pelanggan())) {
            list.add(pelangganModelList.get(position).getKode_pelanggan());
        }
        kodePelangganList.addAll(list);
    }

    /**
     * Returns the live list held by the adapter, so later checks and unchecks also show up in the
     * reference the caller holds.
     */
    public ArrayList<String> getKodePelangganList() {
        return kodePelangganList;
    }
}
