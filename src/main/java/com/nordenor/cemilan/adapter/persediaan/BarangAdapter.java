/*
 * Binds item (BarangModel) rows for several screens. onCreateViewHolder chooses the layout, and
 * onBindViewHolder chooses the bound fields and click behaviour, both by testing the hosting
 * fragment first and then the context's activity type. Most hosts only display name, stock, price,
 * sometimes quantity and a Glide-loaded photo, and forward clicks to a host method; the
 * sales-input host also adjusts the shown stock itself. The customer price screen adds a checkbox
 * per row whose state is kept in kodeBarangList by item code, which the host reads through
 * getKodeBarangList. filterList swaps the bound list and redraws every row.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.HargaJualPelangganActivity;
import com.nordenor.cemilan.activity.pelanggan.InputPenjualanActivity;
import com.nordenor.cemilan.activity.pelanggan.ListInputPenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.InvoicePenjualanActivity;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiInvoiceActivity;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiPenjualanActivity;
import com.nordenor.cemilan.activity.persediaan.AddStockOpNameActivity;
import com.nordenor.cemilan.activity.persediaan.selected.MainFragment;
import com.nordenor.cemilan.fragment.persediaan.BarangFragment;
import com.nordenor.cemilan.fragment.salesMobile.SellOutBarangFragment;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.nordenor.cemilan.model.persediaan.HargaJualPelangganModel;

import java.util.ArrayList;

public class BarangAdapter extends RecyclerView.Adapter<BarangAdapter.DBarangViewHolder> {
    ArrayList<BarangModel> barangModelList;//dibuat variable global agar bisa diakses diseluruh method
    /**
     * Codes of ticked rows, keyed by item code rather than position, so ticks survive view
     * recycling and filterList.
     */
    ArrayList<String> kodeBarangList = new ArrayList<>();
    /**
     * Prices for the customer price screen, matched to barangModelList by index; only the second
     * constructor sets it.
     */
    ArrayList<HargaJualPelangganModel> hargaJualPelangganList;
    Context context;
    /**
     * Left null by the second constructor, in which case only the context checks can match.
     */
    Fragment fragment;

    /**
     * Constructor for hosts identified by fragment or by activity; hargaJualPelangganList stays
     * null here.
     */
    public BarangAdapter(ArrayList<BarangModel> barangModelList, Context context, Fragment fragment) {
        this.barangModelList = barangModelList;
        this.fragment = fragment;
        this.context = context;
    }

    public BarangAdapter(ArrayList<BarangModel> barangModelList, ArrayList<HargaJualPelangganModel> hargaJualPelangganList, Context context) {
        this.barangModelList = barangModelList;
        this.hargaJualPelangganList = hargaJualPelangganList;
        this.context = context;
    }

    /**
     * Takes the given list by reference and redraws all rows; kodeBarangList is left untouched, so
     * codes ticked earlier still show as ticked if their items are in the new list.
     */
    public void filterList(ArrayList<BarangModel> barangModelList) {
        this.barangModelList = barangModelList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DBarangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Fragment checks come before context checks, so a BarangFragment or SellOutBarangFragment
        // host gets item_dbarang2 whatever the context is. Hosts not listed here,
        // InvoicePenjualanActivity among them, fall through to item_transaksi.
        if (fragment instanceof BarangFragment) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dbarang2, parent, false);
        } else if (fragment instanceof SellOutBarangFragment) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dbarang2, parent, false);
        } else if (context instanceof ListTransaksiPenjualanActivity) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaksi, parent, false);
        } else if (context instanceof ListTransaksiInvoiceActivity) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaksi, parent, false);
        } else if (context instanceof InputPenjualanActivity) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dbarang2, parent, false);
        } else if (context instanceof ListInputPenjualanActivity) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaksi, parent, false);
        } else if (context instanceof AddStockOpNameActivity) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_stock, parent, false);
        } else if (context instanceof HargaJualPelangganActivity) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_harga_jual_pelanggan, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaksi, parent, false);
        }
        return new DBarangViewHolder(v);
    }//membuat view pada layout dengan class holder

    @Override
    public void onBindViewHolder(@NonNull DBarangViewHolder holder, int position) {
        // Branches follow the same host order as onCreateViewHolder, so the views a branch sets
        // must exist in the layout inflated for that host. A host matching none of the branches
        // gets a row with nothing set and no click listener.
        BarangModel barang = barangModelList.get(holder.getBindingAdapterPosition());

        if (fragment instanceof BarangFragment) {
            holder.tvNamatrans.setText(barang.getDeskripsi());
            holder.tvStoktrans.setText(barang.getStok());
            holder.tvHargatrans.setText(barang.getHarga_beli());
            holder.itemView.setOnClickListener(v -> {

                ((BarangFragment) fragment).dialogBarang(barang.getId_barang(), barang);

            });

            // Glide is tied to the fragment's lifecycle here and to the context in the activity
            // branches; a failed load shows ic_picture.
            Glide.with(fragment).load(barang.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(holder.img_barang);
        } else if (fragment instanceof SellOutBarangFragment) {
            holder.tvNamatrans.setText(barang.getDeskripsi());
            holder.tvStoktrans.setText(barang.getStok());
            holder.tvHargatrans.setText(barang.getHarga_beli());
            holder.itemView.setOnClickListener(v -> {

                // Opens MainFragment with the item and lihat set to "true", using request code
                // 100; the cast requires the context to be an Activity, otherwise it throws
                // ClassCastException.
                Intent intent = new Intent(context, MainFragment.class);
                intent.putExtra("barangModel", barang);
                intent.putExtra("lihat", "true");
                ((Activity) context).startActivityForResult(intent, 100);

            });

            Glide.with(fragment).load(barang.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(holder.img_barang);
        } else if (context instanceof ListTransaksiPenjualanActivity) {
            holder.tvNamatrans.setText(barang.getDeskripsi());
            holder.tvStoktrans.setText(barang.getStok());
            holder.tvHargatrans.setText(barang.getHarga_beli());
            holder.tvBelitrans.setText(barang.getJumlah());
            Glide.with(context).load(barang.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(holder.img_barang);
        } else if (context instanceof InvoicePenjualanActivity) {
            holder.tvNamatrans.setText(barang.getDeskripsi());
            holder.tvStoktrans.setText(barang.getStok());
            holder.tvHargatrans.setText(barang.getHarga_beli());
            holder.tvBelitrans.setText(barang.getJumlah());
            Glide.with(context).load(barang.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(holder.img_barang);
        } else if (context instanceof ListTransaksiInvoiceActivity) {
            holder.tvNamatrans.setText(barang.getDeskripsi());
            holder.tvStoktrans.setText(barang.getStok());
            holder.tvHargatrans.setText(barang.getHarga_beli());
            holder.tvBelitrans.setText(barang.getJumlah());
            Glide.with(context).load(barang.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(holder.img_barang);
        } else if (context instanceof InputPenjualanActivity) {
            holder.tvNamatrans.setText(barang.getDeskripsi());
            holder.tvStoktrans.setText(barang.getStok());
            holder.tvHargatrans.setText(barang.getHarga_beli());
            holder.itemView.setOnClickListener(view -> {
                // Each tap takes one from the stock shown in the row and calls
                // addTransaksi(position) only while the result stays at zero or above; otherwise
                // the out-of-stock toast appears. Example: with stock text "5" and the model's
                // jumlah "2", a tap shows 3 bought and 4 in stock. The bought count is computed
                // from the model's jumlah, not from the text shown. Non-numeric text makes
                // Integer.parseInt throw NumberFormatException.
                if (!holder.tvStoktrans.getText().equals("0")) {
                    holder.tvBelitrans.setText(String.valueOf(Integer.parseInt(barangModelList.get(position).getJumlah()) + 1));
                    int hasil = Integer.parseInt(holder.tvStoktrans.getText().toString()) - 1;
                    holder.tvStoktrans.setText(String.valueOf(hasil));
                    if (hasil >= 0) {
                        ((InputPenjualanActivity) context).addTransaksi(position);
                    } else {
                        Toast.makeText(view.getContext(), context.getString(R.string.stok) + " " + holder.tvNamatrans.getText().toString() + " " + context.getString(R.string.habis), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(view.getContext(), context.getString(R.string.stok) + " " + holder.tvNamatrans.getText().toString() + " " + context.getString(R.string.habis), Toast.LENGTH_SHORT).show();
                }
            });
            Glide.with(context).load(barang.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(holder.img_barang);
        } else if (context instanceof ListInputPenjualanActivity) {
            holder.tvNamatrans.setText(barang.getDeskripsi());
            holder.tvStoktrans.setText(barang.getStok());
            holder.tvHargatrans.setText(barang.getHarga_beli());
            holder.tvBelitrans.setText(barang.getJumlah());
            // Hands the row position captured at bind time to the host's handler.
            holder.itemView.setOnClickListener(v -> ((ListInputPenjualanActivity) context).recyclerviewOnClik(position));
            Glide.with(context).load(barang.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(holder.img_barang);
        } else if (context instanceof AddStockOpNameActivity) {
            holder.tvKodeBarang.setText(barang.getBarang_kode());
            holder.tvDeskripsi.setText(barang.getDeskripsi());
            // Hands the whole item to the host's dialog; this host shows only code and
            // description, with no photo.
            holder.itemView.setOnClickListener(view -> {
                ((AddStockOpNameActivity) context).dialogData(barang);
            });
        } else if (context instanceof HargaJualPelangganActivity) {
            holder.tvNamaPelanggan.setText(barang.getDeskripsi());

            pelangganChecked(holder, position);
            // The price list is matched to the item list by index. Rows without a price open the
            // dialog with a null price model.
            if (position >= 0 && position < hargaJualPelangganList.size() && hargaJualPelangganList.get(position) != null) {
                HargaJualPelangganModel model = hargaJualPelangganList.get(position);
                holder.etHarga.setText(model.getHarga_jual());
                holder.cbChecked.setTag(position);
                // The model captured here is the price at this row's index, passed with the item
                // to the host's dialog.
                holder.itemView.setOnClickListener(v -> {

                    ((HargaJualPelangganActivity) context).dialogPilihBarang(holder, model, barang);
                });
            } else {
                // Clears the price so a recycled view does not keep the price of the row it showed
                // before.
                holder.etHarga.setText("");
                holder.itemView.setOnClickListener(v -> {

                    ((HargaJualPelangganActivity) context).dialogPilihBarang(holder, null, barang);
                });
            }
        }


    }


    /**
     * Counts the list currently set, which filterList may have replaced.
     */
    @Override
    public int getItemCount() {
        return barangModelList.size();
    }

    /**
     * Keeps kodeBarangList as the record of ticked items. Each bind sets the checkbox from that
     * list, and a check change adds or removes the row's kode_barang, then rebinds every row.
     * The listener is cleared before the box is set and replaces the one from the previous bind.
     */
    public void pelangganChecked(DBarangViewHolder holder, int position) {
        // Without this, setChecked below would fire the listener left from the view's previous
        // bind, which captured another row's item and would add or remove that item's code.
        holder.cbChecked.setOnCheckedChangeListener(null);
        BarangModel barangModel = barangModelList.get(position);
        holder.cbChecked.setChecked(kodeBarangList.contains(barangModel.getKode_barang()));
        holder.cbChecked.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Guards against duplicate codes, so the remove below clears a code with a single
                // call; removing a code that is absent does nothing.
                if (!kodeBarangList.contains(barangModel.getKode_barang())) {
                    kodeBarangList.add(barangModel.getKode_barang());
                }
            } else {
                kodeBarangList.remove(barangModel.getKode_barang());
            }
            notifyDataSetChanged();
        });

    }


    public class DBarangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvNamatrans;
        public TextView tvStoktrans;
        public TextView tvHargatrans;
        public TextView tvBelitrans;
        public TextView tvKodeBarang, tvDeskripsi, tvNamaPelanggan;
        public ImageView img_barang;
        public CheckBox cbChecked;
        public EditText etHarga;

        /**
         * findViewById returns null for ids not in the inflated layout, so which of these fields
         * are usable depends on the layout chosen for the host.
         */
        public DBarangViewHolder(@NonNull View itemView) {
            super(itemView);

            img_barang = itemView.findViewById(R.id.img_dbarang);
            tvNamatrans = itemView.findViewById(R.id.namatrans);
            tvStoktrans = itemView.findViewById(R.id.stoktrans);
            tvHargatrans = itemView.findViewById(R.id.hargatrans);
            tvBelitrans = itemView.findViewById(R.id.belitrans);
            tvKodeBarang = itemView.findViewById(R.id.kodeBarang);
            tvDeskripsi = itemView.findViewById(R.id.deskripsi);
            cbChecked = itemView.findViewById(R.id.checked);
            tvNamaPelanggan = itemView.findViewById(R.id.namaPelanggan);
            etHarga = itemView.findViewById(R.id.harga);


        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Plain pair of a customer code and an item code; as a non-static inner class it can only be
     * created through a BarangAdapter instance.
     */
    public class CheckedData {
        String kode_pelanggan;
        String kode_barang;

        public CheckedData(String kode_pelanggan, String kode_barang) {
            this.kode_pelanggan = kode_pelanggan;
            this.kode_barang = kode_barang;
        }

        public String getKode_pelanggan() {
            return kode_pelanggan;
        }

        public String getKode_barang() {
            return kode_barang;
        }

        @Override
        public String toString() {
            return "CheckedData{" +
                    "kode_pelanggan='" + kode_pelanggan + '\'' +
                    ", kode_barang='" + kode_barang + '\'' +
                    '}';
        }
    }

    /**
     * Returns the live list, not a copy. Each checkbox change adds or removes its item's code.
     */
    public ArrayList<String> getKodeBarangList() {
        return kodeBarangList;
    }

}
