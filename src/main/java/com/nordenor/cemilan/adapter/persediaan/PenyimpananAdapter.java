/*
 * Binds each stored-stock row, with lot or serial code, expiry date, quantity, warehouse and
 * department fields, from a PenyimpananModel. The warehouse and department fields open pickers in
 * the hosting UbahPersediaanActivity on touch. They keep the code in the view tag and show the
 * name looked up in that activity's static gudangList and departemenList. The context must be an
 * UbahPersediaanActivity, because bind and the watchers cast it. Each bind clears the holder's
 * watchers first and attaches new ones before getDataGudangSebelumnya fills in the names, so
 * filling the names runs ubahPenyimpanan.
 */
package com.nordenor.cemilan.adapter.persediaan;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.UbahPersediaanActivity;
import com.nordenor.cemilan.helper.TextWatchers;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.PenyimpananModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PenyimpananAdapter extends RecyclerView.Adapter<PenyimpananAdapter.ViewHolder> {

    Context context;
    ArrayList<PenyimpananModel> arrayList;

    /**
     * Today's date, taken once when the adapter is created; every date picker opens on it rather
     * than on the date already in the field.
     */
    Calendar calendar = Calendar.getInstance();

    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int month = calendar.get(Calendar.MONTH);
    int year = calendar.get(Calendar.YEAR);

    public PenyimpananAdapter(Context context, ArrayList<PenyimpananModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ubah_persediaan, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PenyimpananModel model = arrayList.get(position);

        // Drops the watchers attached at the previous bind of this holder before the texts are
        // refilled.
        holder.watchers.clear();
        holder.etKodeLotSerial.setText(model.getSerial());

        holder.etTglKadaluarsa.setText(model.getKadaluarsa());

        // Acting on ACTION_UP and returning true consumes the touch, so the field itself does not
        // handle it and the activity's picker fills it instead.
        holder.spGudang.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                ((UbahPersediaanActivity) context).spinnerGudang(holder);
                return true;
            }
            return false;
        });

        holder.spDepartemen.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                ((UbahPersediaanActivity) context).spinnerDepartemen(holder);
                return true;
            }
            return false;
        });

        setDatePicker(holder.etTglKadaluarsa);

        holder.etKuantitasUnit.setText(model.getJumlah());
        // Cleared so a reused row does not keep the previous row's names; getDataGudangSebelumnya
        // refills them when the codes are found.
        holder.spGudang.setText("");
        holder.spDepartemen.setText("");

        ((UbahPersediaanActivity) context).textWatcherAdapter(position, holder);

        addTextWatcher(holder, position);

        // Removes the model at the position given at bind and redraws every row.
        holder.ivRemove.setOnClickListener(v -> {
            arrayList.remove(position);
            notifyDataSetChanged();
        });

        // Runs after the watchers are attached, so setting the names here fires ubahPenyimpanan
        // for this row.
        getDataGudangSebelumnya(position, holder);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds display names by building a SpinnerApiModel from the saved code and using indexOf. If
     * the code is not found, indexOf gives -1 and get(-1) throws. The exception is swallowed and
     * the field stays empty, as bind cleared it.
     */
    public void getDataGudangSebelumnya(int position, ViewHolder holder) {
        SpinnerApiModel getGudang = new SpinnerApiModel(arrayList.get(position).getKode_gudang());
        SpinnerApiModel getDepartemen = new SpinnerApiModel(arrayList.get(position).getKode_departemen());
        // The codes go into the tags first, where ubahPenyimpanan reads them when the texts change.
        holder.spGudang.setTag(arrayList.get(position).getKode_gudang());
        holder.spDepartemen.setTag(arrayList.get(position).getKode_departemen());

        try {
            int index = UbahPersediaanActivity.gudangList.indexOf(getGudang);

            holder.spGudang.setText(UbahPersediaanActivity.gudangList.get(index).getText());
        } catch (Exception ignored) {

        }

        try {
            int index2 = UbahPersediaanActivity.departemenList.indexOf(getDepartemen);

            holder.spDepartemen.setText(UbahPersediaanActivity.departemenList.get(index2).getText());
        } catch (Exception ignored) {

        }


    }

    /**
     * The month from the dialog is zero-based, hence the +1. A pick of day 5 in month index 2
     * shows 05-03- followed by the full year, since 00 only pads to at least two digits.
     */
    public void setDatePicker(EditText editText) {
        editText.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view1, year1, monthOfYear, dayOfMonth) -> {
                    DecimalFormat df = new DecimalFormat("00");
                    String dateString = df.format(dayOfMonth) + "-" + df.format(monthOfYear+1) + "-" + df.format(year1);
                    editText.setText(dateString);
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * After any change, both fields call the activity's ubahPenyimpanan with the position given at
     * bind; any exception it throws is swallowed.
     */
    public void addTextWatcher(ViewHolder holder, int pos) {
        holder.watchers.watch(holder.spDepartemen, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((UbahPersediaanActivity) context).ubahPenyimpanan(pos, holder);
                } catch (Exception e) {

                }
            }
        });

        holder.watchers.watch(holder.spGudang, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    ((UbahPersediaanActivity) context).ubahPenyimpanan(pos, holder);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * spGudang and spDepartemen are text fields used as picker fields; their tags hold the
     * selected codes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public EditText etKodeLotSerial, etTglKadaluarsa, etKuantitasUnit, spGudang, spDepartemen;
        ImageView ivRemove;
        /**
         * This holder's own set of watchers, cleared at the start of each bind.
         */
        public final TextWatchers watchers = new TextWatchers();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            etKodeLotSerial = itemView.findViewById(R.id.kodeLotSerial);
            etTglKadaluarsa = itemView.findViewById(R.id.tglKadaluarsa);
            etKuantitasUnit = itemView.findViewById(R.id.kuantitasUnit);
            spGudang = itemView.findViewById(R.id.gudang);
            spDepartemen = itemView.findViewById(R.id.departemen);
            ivRemove = itemView.findViewById(R.id.remove);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
