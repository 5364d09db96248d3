/*
 * Binds StockOpNameBarangModel rows in one of three modes, picked by the type of the hosting
 * context. Under AddStockOpNameActivity each row is an editable entry. Under
 * ProsesStockOpnameActivity it is a read-only item. Under any other context it is a result row,
 * and that context is cast to HasilStockOpnameActivity. onCreateViewHolder and onBindViewHolder
 * make the same instanceof checks, so a layout and its bind branch always match. In the editing
 * mode, field edits flow through the holder's TextWatchers into the activity's ubahPenyimpanan,
 * together with the row position and kodeBarang, while row taps in the other two modes hand the
 * model back to the host activity.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.AddStockOpNameActivity;
import com.nordenor.cemilan.activity.persediaan.HasilStockOpnameActivity;
import com.nordenor.cemilan.activity.persediaan.ProsesStockOpnameActivity;
import com.nordenor.cemilan.helper.TextWatchers;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.StockOpNameBarangModel;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class StockOpNameBarangAdapter extends RecyclerView.Adapter<StockOpNameBarangAdapter.ViewHolder> {

    ArrayList<StockOpNameBarangModel> arrayList;
    Context context;
    /**
     * Passed unchanged to every ubahPenyimpanan call made by the edit watchers.
     */
    String kodeBarang;
    /**
     * These are read once, when the adapter is built, so the date picker opens on that day rather
     * than on the date already in the field or on the day it is opened.
     */
    Calendar calendar = Calendar.getInstance();
    int day = calendar.get(Calendar.DATE);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);

    public StockOpNameBarangAdapter(Context context, ArrayList<StockOpNameBarangModel> arrayList, String kodeBarang) {
        this.context = context;
        this.arrayList = arrayList;
        this.kodeBarang = kodeBarang;
    }

    /**
     * Swaps in the given list by reference, so a later clearList empties that same object.
     */
    public void filteredList(ArrayList<StockOpNameBarangModel> filterList) {
        this.arrayList = filterList;
        notifyDataSetChanged();
    }

    /**
     * Clears the current list object in place, so the caller's list, whether it came through the
     * constructor or filteredList, is emptied as well.
     */
    public void clearList() {
        arrayList.clear();
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public StockOpNameBarangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The ProsesStockOpnameActivity branch and the fallback inflate the same layout; only
        // AddStockOpNameActivity gets item_ubah_persediaan.
        if (context instanceof AddStockOpNameActivity) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ubah_persediaan, parent, false);
        } else if (context instanceof ProsesStockOpnameActivity) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_opname_barang, parent, false);
        }else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_opname_barang, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockOpNameBarangAdapter.ViewHolder holder, int pos) {
        final StockOpNameBarangModel stockOpNameBarang = arrayList.get(pos);

        if (context instanceof AddStockOpNameActivity) {
            // Clearing here and watching again only after the setText calls below keeps those
            // calls from reaching the watchers added for this bind.
            holder.watchers.clear();
            holder.etKodeLotSerial.setText(stockOpNameBarang.getSerial());
            holder.etTglKadaluarsa.setText(stockOpNameBarang.getKadaluarsa());
            // Only ACTION_UP calls the activity's spinnerGudang and consumes the event; returning
            // false for other actions leaves them to the field's own handling.
            holder.spGudang.setOnTouchListener((v, e) -> {
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    ((AddStockOpNameActivity) context).spinnerGudang(holder.spGudang);
                    return true;
                } else {
                    return false;
                }
            });
            holder.departemenLayout.setVisibility(View.GONE);
            setDatePicker(holder.etTglKadaluarsa);
            holder.etKuantitasUnit.setText(stockOpNameBarang.getJumlah());
            // Blanks any text left from a recycled row; getDataGudangSebelumnya then fills it when
            // the code is found.
            holder.spGudang.setText("");
            addTextWatcher(holder, pos);

            // Removes by the position captured at bind time; notifyDataSetChanged then rebinds
            // every row, so each row's listeners and watchers capture their new positions.
            holder.ivRemove.setOnClickListener(view -> {
                arrayList.remove(pos);
                notifyDataSetChanged();
            });

            getDataGudangSebelumnya(pos, holder);

        } else if (context instanceof ProsesStockOpnameActivity) {
            holder.tvKodeBarang.setText(stockOpNameBarang.getBarang_kode());
            holder.tvDeskripsi.setText(stockOpNameBarang.getDeskripsi());
            holder.tvAlias.setText(stockOpNameBarang.getAlias());
            holder.itemView.setOnClickListener(view -> {
                ((ProsesStockOpnameActivity) context).dialogData(stockOpNameBarang);
            });

            // A hasil above zero colours the row green. Zero or negative colours it red. A null or
            // non-numeric value leaves the row without a colour.
            try {
                int jumlah = Integer.parseInt(stockOpNameBarang.getHasil());
                if (jumlah > 0) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#dff0d8"));
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#f2dede"));
                }
            }catch (Exception ex){
                holder.itemView.setBackground(null);
            }


        } else {
            // This branch reads getKode_barang, while the ProsesStockOpnameActivity branch reads
            // getBarang_kode.
            holder.tvKodeBarang.setText(stockOpNameBarang.getKode_barang());
            holder.tvDeskripsi.setText(stockOpNameBarang.getDeskripsi());
            holder.tvAlias.setText(stockOpNameBarang.getAlias());
            // Any context other than the two above is cast to HasilStockOpnameActivity on tap, and
            // the row position goes along with the model.
            holder.itemView.setOnClickListener(view ->
                    ((HasilStockOpnameActivity) context).bottomSheetDialog(stockOpNameBarang, pos));
            // Both jumlah and stok must parse as integers, as nothing catches a failure here.
            // Example: jumlah 12 and stok 10 give 2 and the positive colour, while equal values
            // give 0 and the other colour, as with hasil above.
            int selisih = Integer.parseInt(stockOpNameBarang.getJumlah()) - Integer.parseInt(stockOpNameBarang.getStok());
            if (selisih > 0) {
                holder.itemView.setBackgroundColor(Color.parseColor("#dff0d8"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#f2dede"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds the row's warehouse in AddStockOpNameActivity.gudangList through indexOf, which relies
     * on SpinnerApiModel.equals. When there is no match, indexOf returns -1 and get(-1) throws.
     * The exception is caught and the text stays empty, as bind cleared it.
     */
    public void getDataGudangSebelumnya(int pos, ViewHolder holder) {
        String kodeGudang = arrayList.get(pos).getKode_gudang();
        SpinnerApiModel pGudang = new SpinnerApiModel(kodeGudang);
        // The code goes into the tag first, where ubahPenyimpanan reads it when the text changes.
        holder.spGudang.setTag(kodeGudang);
        try {
            int iGudang = AddStockOpNameActivity.gudangList.indexOf(pGudang);
            holder.spGudang.setText(AddStockOpNameActivity.gudangList.get(iGudang).getText());
        } catch (Exception e) {

        }
    }

    /**
     * Looks up every id used by either layout; findViewById gives null for an id the inflated
     * layout lacks, and each bind branch reads only the fields of its own mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvKodeBarang, tvAlias, tvDeskripsi;
        public EditText etKodeLotSerial, etTglKadaluarsa, etKuantitasUnit, spGudang, spDepartemen;
        TextInputLayout departemenLayout;
        ImageView ivRemove;
        public final TextWatchers watchers = new TextWatchers();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvKodeBarang = itemView.findViewById(R.id.kodeBarang);
            tvAlias = itemView.findViewById(R.id.alias);
            tvDeskripsi = itemView.findViewById(R.id.deskripsi);
            etKodeLotSerial = itemView.findViewById(R.id.kodeLotSerial);
            etTglKadaluarsa = itemView.findViewById(R.id.tglKadaluarsa);
            etKuantitasUnit = itemView.findViewById(R.id.kuantitasUnit);
            spGudang = itemView.findViewById(R.id.gudang);
            spDepartemen = itemView.findViewById(R.id.departemen);
            departemenLayout = itemView.findViewById(R.id.departemenLayout);
            ivRemove = itemView.findViewById(R.id.remove);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * On release of a touch, opens a DatePickerDialog and writes the pick as day-month-year with
     * two-digit day and month. The listener's month is zero-based, hence the +1: month index 2 and
     * day 5 become 03 and 05, giving 05-03- followed by the year, which DecimalFormat leaves at
     * full length.
     */
    public void setDatePicker(EditText etPick) {
        etPick.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                final DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, i, i1, i2) -> {
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    i1 += 1;
                    etPick.setText(decimalFormat.format(i2) + "-" + decimalFormat.format(i1) + "-" + decimalFormat.format(i));
                }, year, month, day);
                datePickerDialog.show();
                return true;
            } else {
                return false;
            }

        });
    }

    /**
     * Attaches one watcher to each of the four editable fields, and each one reports every
     * completed change with the position and holder from this bind. An exception from the cast or
     * from ubahPenyimpanan is caught and dropped, leaving the typed text in place.
     */
    public void addTextWatcher(ViewHolder holder, int pos) {

        holder.watchers.watch(holder.etKodeLotSerial, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((AddStockOpNameActivity) context).ubahPenyimpanan(pos, holder, kodeBarang);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.etTglKadaluarsa, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((AddStockOpNameActivity) context).ubahPenyimpanan(pos, holder, kodeBarang);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.etKuantitasUnit, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((AddStockOpNameActivity) context).ubahPenyimpanan(pos, holder, kodeBarang);
                } catch (Exception e) {

                }
            }
        });

        // Registered before getDataGudangSebelumnya runs in bind, so the name it sets also reaches
        // this watcher.
        holder.watchers.watch(holder.spGudang, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((AddStockOpNameActivity) context).ubahPenyimpanan(pos, holder, kodeBarang);
                } catch (Exception e) {

                }
            }
        });
    }
}
