/*
 * Edits an inventory item's wholesale bonus tiers, its own product discount and its bonus-item
 * offers, then sends the whole item to the server as a new or updated record. All views, row lists
 * and Y/N flags live in the DataSingletonBarang instance. The row adapters receive this fragment,
 * and the methods that take their view holders (setGrosirBonusList, setBonusBarangList,
 * setSpinnerData) write row edits into those shared lists. onCreateView binds the views, starts
 * the customer-group request, fills fields from an existing item and then attaches listeners. The
 * save button flattens the row lists into maps, builds a PostTambahBarang or PostUbahBarang from
 * the singleton, sends it with Retrofit and finishes the host activity on success. The bonus item
 * picker loads its choices page by page from ApiData, keeping the page and search text across
 * scroll events.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.BonusBarangAdapter;
import com.nordenor.cemilan.adapter.persediaan.DalamRentangAdapter;
import com.nordenor.cemilan.adapter.persediaan.GolonganPelangganAdapter;
import com.nordenor.cemilan.adapter.persediaan.SamaDenganAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.BonusBarangModel;
import com.nordenor.cemilan.model.persediaan.GolonganPelangganModel;
import com.nordenor.cemilan.model.persediaan.GrosirBonusModel;
import com.nordenor.cemilan.modelPost.PostTambahBarang;
import com.nordenor.cemilan.modelPost.PostUbahBarang;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose context comes from onAttach, which the framework calls before onCreateView, so
 * the ProgressDialog built there has a usable context.
 */
public class DiskonDanBonus extends Fragment {
    /**
     * Set in onAttach and nulled in onDetach; the onFailure and onFailed callbacks check it for
     * null before showing a toast.
     */
    Context context;
    /**
     * Progress dialog shown while a save request runs; every response path dismisses it, in a
     * finally block or after the failure toast.
     */
    ProgressDialog loading;
    /**
     * Current search text of the bonus item picker. The scroll listener passes it with each next
     * page so paging stays within the same filter; null means unfiltered and is restored whenever
     * the picker closes.
     */
    String bonusBarangQuery;
    /**
     * Shared holder fetched once when the fragment is built. Besides the views bound here it
     * supplies fields this fragment never binds, such as etKodeBarang and etJualSatuan, which the
     * add buttons, the price calculation and the save payloads read.
     */
    DataSingletonBarang data = DataSingletonBarang.getInstance();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diskon_dan_bonus, container, false);

        // Views are stored on the singleton rather than in this fragment, so adapters and later
        // callbacks reach them through data.
        data.rvGolonganPelanggan = view.findViewById(R.id.golonganPelanggan);
        data.sGrosirBonus = view.findViewById(R.id.grosirBonus);
        data.btnTambahSamaDengan = view.findViewById(R.id.tambahSamaDengan);
        data.btnTambahDalamRentang = view.findViewById(R.id.tambahDalamRentang);
        data.llGrosirBonus = view.findViewById(R.id.grosirBonusLayout);
        data.rvSamaDengan = view.findViewById(R.id.recyclerSamaDengan);
        data.rvDalamRentang = view.findViewById(R.id.recyclerDalamRentang);
        data.sBonusBarang = view.findViewById(R.id.bonusBarang);
        data.sOnOffDiskon = view.findViewById(R.id.onOffDiskon);
        data.etDiskon = view.findViewById(R.id.diskon);
        data.etTanggalBonusBarang = view.findViewById(R.id.tanggalBonusBarang);
        data.etTanggalDiskonProduk = view.findViewById(R.id.tanggalDiskonProduk);
        data.etTanggalGrosirBonus = view.findViewById(R.id.tanggalGrosirBonus);
        data.btnTambahBonusBarang = view.findViewById(R.id.tambahBonusBarang);
        data.fBonusBarangIsi = view.findViewById(R.id.bonusBarangIsi);
        data.rvBonusBarang = view.findViewById(R.id.recyclerBonusBarang);
        data.etPersenRupiah = view.findViewById(R.id.persenRupiah);
        data.etHargaJualSetelahDiskon = view.findViewById(R.id.hargaJualSetelahDiskon);
        data.ivResetBonusBarang = view.findViewById(R.id.resetBonusBarang);
        data.ivResetDiskonProduk = view.findViewById(R.id.resetDiskonProduk);
        data.ivResetGrosirBonus = view.findViewById(R.id.resetGrosirBonus);
        // context is already set at this point because onAttach has run.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        data.btnSimpan = view.findViewById(R.id.btn_simpan_dbarangs);

        // Both tier kinds go into the single grosirBonusList, tagged by the tipe string that
        // setGrosirBonusList and getHargaSatuan branch on, and each new row carries the item code
        // currently typed in etKodeBarang. If the customer-group request has not yet built the
        // adapter, it is built here first so notifyDataSetChanged has a target.
        data.btnTambahSamaDengan.setOnClickListener(v -> {
           data.grosirBonusList.add(new GrosirBonusModel("samadengan", data.etKodeBarang.getText().toString()));
           if(data.samaDenganAdapter == null) recyclerViewSamaDengan();
           data.samaDenganAdapter.notifyDataSetChanged();
        });

        // Same pattern as the equal-to tier, with tipe dalamrentang for a range row.
        data.btnTambahDalamRentang.setOnClickListener(v -> {
            data.grosirBonusList.add(new GrosirBonusModel("dalamrentang", data.etKodeBarang.getText().toString()));
            if(data.dalamRentangAdapter == null) recyclerViewDalamRentang();
            data.dalamRentangAdapter.notifyDataSetChanged();
        });

        // A new bonus row starts from a null model argument and is filled in later by
        // setBonusBarangList; the adapter is created on demand as above.
        data.btnTambahBonusBarang.setOnClickListener(v -> {
            data.bonusBarangList.add(new BonusBarangModel(null));
            if(data.bonusBarangAdapter == null) recyclerViewBonusBarang();
            data.bonusBarangAdapter.notifyDataSetChanged();
        });

        // Each reset icon writes the singleton's resetTanggal text back into its own expiry field.
        data.ivResetBonusBarang.setOnClickListener(v-> data.etTanggalBonusBarang.setText(data.resetTanggal));
        data.ivResetDiskonProduk.setOnClickListener(v -> data.etTanggalDiskonProduk.setText(data.resetTanggal));
        data.ivResetGrosirBonus.setOnClickListener(v -> data.etTanggalGrosirBonus.setText(data.resetTanggal));
        // A loaded barangModel means an existing item is being edited, so the update endpoint is
        // used; otherwise a new item is created.
        data.btnSimpan.setOnClickListener(v -> {
            if(data.barangModel != null){
                postUbahBarang();
            }else {
                tambahBarang();
            }
        });

        // The order matters. setTextWidget fills the fields and calls checkboxSet before
        // checkboxListener attaches the switch listeners, and setTextWatcher runs after the
        // discount text is set, so the initial values do not trigger listener side effects.
        // hargaJualSetelahDiskon is called explicitly instead. getGolonganPelanggan returns
        // asynchronously.
        getGolonganPelanggan();
        setTextWidget();
        setTextWatcher();
        setDatePickerDialog();
        // Preloads page one of the bonus item choices, unfiltered, before any picker is opened.
        getBonusBarangList(1,null);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts, the token lookup, and the cast to the host Activity when a
        // save succeeds.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks that arrive late can tell the fragment is no longer attached.
        context = null;
    }

    /**
     * Gives the three expiry fields the same date picker behaviour. Each picker opens on
     * data.year, data.month and data.day. It writes the chosen date as day-month-year, with each
     * part padded to at least two digits by DecimalFormat, followed by a space and the current
     * hour from GetTime.
     */
    public void setDatePickerDialog(){
        data.etTanggalGrosirBonus.setOnTouchListener((v, event) -> {
            // Only the finger-up event opens the dialog. Returning true consumes that event, so
            // the field's own handling of it is skipped; other actions return false and pass
            // through.
            if(event.getAction() == MotionEvent.ACTION_UP){
                DatePickerDialog dpd = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                    NumberFormat f = new DecimalFormat("00");
                    // DatePickerDialog reports a zero-based month, hence month+1; for example,
                    // month index 0 is written as 01.
                    data.etTanggalGrosirBonus.setText(f.format(dayOfMonth) + "-" + f.format(month+1) + "-" + f.format(year) + " " + GetTime.getCurrentHour());
                }, data.year, data.month, data.day);
                dpd.show();
                return true;
            }
            return false;
        });

        // Same handling as the grosir bonus field, writing to the product discount expiry.
        data.etTanggalDiskonProduk.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                DatePickerDialog dpd = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                    NumberFormat f = new DecimalFormat("00");
                    data.etTanggalDiskonProduk.setText(f.format(dayOfMonth) + "-" + f.format(month+1) + "-" + f.format(year) + " " + GetTime.getCurrentHour());
                }, data.year, data.month, data.day);
                dpd.show();
                return true;
            }
            return false;
        });

        // Same handling again for the bonus item expiry.
        data.etTanggalBonusBarang.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                DatePickerDialog dpd = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                    NumberFormat f = new DecimalFormat("00");
                    data.etTanggalBonusBarang.setText(f.format(dayOfMonth) + "-" + f.format(month+1) + "-" + f.format(year) + " " + GetTime.getCurrentHour());
                }, data.year, data.month, data.day);
                dpd.show();
                return true;
            }
            return false;
        });
    }
    /**
     * The adapter receives the fetched groups together with the singleton's diskonPelangganList;
     * calling this again replaces the previous adapter and layout manager.
     */
    public void recyclerviewGolonganPelanggan(){
        data.golonganPelangganAdapter = new GolonganPelangganAdapter(context,data.golonganPelangganList, data.diskonPelangganList);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        data.rvGolonganPelanggan.setItemAnimator(new DefaultItemAnimator());
        data.rvGolonganPelanggan.setLayoutManager(llm);
        data.rvGolonganPelanggan.setAdapter(data.golonganPelangganAdapter);
    }

    /**
     * Builds a fresh adapter and layout manager each time. The adapter is given only the context
     * and this fragment, not a list, and is stored on the singleton so the add button and later
     * calls reuse it.
     */
    public void recyclerViewSamaDengan(){
        data.samaDenganAdapter = new SamaDenganAdapter(context, this);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        data.rvSamaDengan.setItemAnimator(new DefaultItemAnimator());
        data.rvSamaDengan.setLayoutManager(llm);
        data.rvSamaDengan.setAdapter(data.samaDenganAdapter);
    }

    /**
     * Counterpart for range tiers. The add button calls it only while no adapter exists, and the
     * customer-group response always calls it.
     */
    public void recyclerViewDalamRentang(){
        data.dalamRentangAdapter = new DalamRentangAdapter(context, this);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        data.rvDalamRentang.setItemAnimator(new DefaultItemAnimator());
        data.rvDalamRentang.setLayoutManager(llm);
        data.rvDalamRentang.setAdapter(data.dalamRentangAdapter);
    }

    public void recyclerViewBonusBarang(){

        // The adapter shares the singleton's bonusBarangList object, so rows added before a
        // rebuild are still shown by the new adapter.
        data.bonusBarangAdapter = new BonusBarangAdapter(context,data.bonusBarangList, this);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        data.rvBonusBarang.setItemAnimator(new DefaultItemAnimator());
        data.rvBonusBarang.setLayoutManager(llm);
        data.rvBonusBarang.setAdapter(data.bonusBarangAdapter);

    }

    /**
     * Wires the picker list inside a freshly inflated dialog. The adapter reads
     * bonusBarangIsiList, which getBonusBarangList fills, and the bonusBarang mode string is
     * passed through to SpinnerApiAdapter as it stands.
     */
    public void recyclerviewBonusBarangSpinner(RecyclerView rv){
        data.bonusbarangIsiAdapter = new SpinnerApiAdapter(context,this, data.bonusBarangIsiList, "bonusBarang");
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(data.bonusbarangIsiAdapter);
        // Endless paging: each listener belongs to one dialog's list and advances the shared
        // data.page counter.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the scroll distance left below the visible area. A value of 0 or less
                // means the list has been scrolled to its end, which requests the next page when
                // the user is scrolling down.
                int sisaScroll = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                // dy > 0 limits paging to downward scrolls, so onScrolled calls caused by layout,
                // which report zero movement, load nothing. Page 2 and later are appended by
                // getBonusBarangList, not replaced.
                if(dy > 0 && sisaScroll <= 0){
                    data.page ++;
                    getBonusBarangList(data.page, bonusBarangQuery);
                }
            }
        });
    }
    /**
     * Opens the bonus item picker for one bonus row. It reuses the dialog_proses_penggajian layout
     * for its search field and list, and hands the adapter that row's spBonusBarang view and the
     * dialog.
     */
    public void setSpinnerData(BonusBarangAdapter.ViewHolder holder){
        MaterialAlertDialogBuilder mDialog = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        mDialog.setView(v);
        // Any dismissal resets paging and the search filter and reloads the first unfiltered page,
        // so the next picker starts from the full list.
        mDialog.setOnDismissListener(dialog -> {
            data.page = 1;
            bonusBarangQuery = null;
            getBonusBarangList(1,null);
        });
        // The dialog is created and shown before the list is wired, so the adapter receives the
        // live dialog object.
        Dialog alertDialog = mDialog.create();
        alertDialog.show();
        SearchView sv = v.findViewById(R.id.search);
        RecyclerView rv = v.findViewById(R.id.kodeAkun);

        recyclerviewBonusBarangSpinner(rv);

        // recyclerviewBonusBarangSpinner must run first, because it creates the
        // bonusbarangIsiAdapter that these two calls configure.
        data.bonusbarangIsiAdapter.setBonusBarangText(holder.spBonusBarang);
        data.bonusbarangIsiAdapter.setDialog(alertDialog);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change of text restarts at page 1 with the new filter, and an emptied
                // field sends an empty string rather than null. Returning false keeps the
                // SearchView's default handling.
                bonusBarangQuery = newText.isEmpty()? "":newText;
                data.page = 1;
                getBonusBarangList(1,bonusBarangQuery);
                return false;
            }
        });
    }
    /**
     * For an existing item, loads its bonus and discount settings into the widgets. For a new
     * item, only seeds the after-discount price from the selling price. In view mode, where
     * data.lihat is the text true, every input is disabled and the save button is removed.
     * checkboxListener is attached last in both cases.
     */
    public void setTextWidget(){
        if(data.barangModel != null){
            // Status values are Y or N strings. They are copied into the singleton so the save
            // payload sends the current switch state even if the user never toggles it.
            data.grosirBonus = data.barangModel.getGrosir_bonus_status();
            data.etTanggalGrosirBonus.setText(GetTime.getFormatIndoDateTime(data.barangModel.getGrosir_bonus_expired()));

            data.diskonProduk = data.barangModel.getDiskon_produk_status();
            // The text watcher is not attached yet, so the price is recalculated by the explicit
            // call below.
            data.etDiskon.setText(data.barangModel.getDiskon_produk());
            hargaJualSetelahDiskon();
            data.etTanggalDiskonProduk.setText(GetTime.getFormatIndoDateTime(data.barangModel.getDiskon_produk_expired()));

            data.bonusBarangStatus = data.barangModel.getBonus_barang_status();
            data.etTanggalBonusBarang.setText(GetTime.getFormatIndoDateTime(data.barangModel.getBonus_barang_expired()));

            // Switch states are set before checkboxListener is registered, so setChecked here does
            // not run the listeners or rewrite the flags.
            checkboxSet();
            if(data.lihat.equals("true")){
                data.rvGolonganPelanggan.setEnabled(false);
                data.sGrosirBonus.setEnabled(false);
                data.btnTambahSamaDengan.setEnabled(false);
                data.btnTambahDalamRentang.setEnabled(false);
                data.llGrosirBonus.setEnabled(false);
                data.rvSamaDengan.setEnabled(false);
                data.rvDalamRentang.setEnabled(false);
                data.sBonusBarang.setEnabled(false);
                data.sOnOffDiskon.setEnabled(false);
                data.etDiskon.setEnabled(false);
                data.etTanggalBonusBarang.setEnabled(false);
                data.etTanggalDiskonProduk.setEnabled(false);
                data.etTanggalGrosirBonus.setEnabled(false);
                data.btnTambahBonusBarang.setEnabled(false);
                data.fBonusBarangIsi.setEnabled(false);
                data.rvBonusBarang.setEnabled(false);
                data.etPersenRupiah.setEnabled(false);
                data.etHargaJualSetelahDiskon.setEnabled(false);
                data.ivResetBonusBarang.setEnabled(false);
                data.ivResetDiskonProduk.setEnabled(false);
                data.ivResetGrosirBonus.setEnabled(false);
                data.btnSimpan.setVisibility(View.GONE);
            }
        }else {
            // New item: with no discount yet, the after-discount price equals the selling price as
            // returned by Fungsi.removeRp.
            data.etHargaJualSetelahDiskon.setText(Fungsi.removeRp(data.etJualSatuan));
        }
        checkboxListener();
    }
    /**
     * Turns on the widgets of each section whose status is Y. Any other value leaves those widgets
     * as the layout defines them; nothing is switched off here.
     */
    public void checkboxSet(){
        if(data.grosirBonus.equals("Y")){
            data.sGrosirBonus.setChecked(true);
            data.llGrosirBonus.setVisibility(View.VISIBLE);
            data.btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            data.btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            data.btnTambahDalamRentang.setEnabled(true);
            data.btnTambahSamaDengan.setEnabled(true);
        }

        if(data.diskonProduk.equals("Y")){
            data.sOnOffDiskon.setChecked(true);
            data.etDiskon.setEnabled(true);
        }

        if(data.bonusBarangStatus.equals("Y")){
            data.sBonusBarang.setChecked(true);
            data.btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            data.btnTambahBonusBarang.setEnabled(true);
            data.fBonusBarangIsi.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Each switch either shows or enables its section and sets its flag to Y, or hides or disables
     * it, greys its buttons and sets N. Rows and dates already entered stay as they are and are
     * still packed into the save payload; only the status flag changes.
     */
    public void checkboxListener(){
        data.sGrosirBonus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                data.llGrosirBonus.setVisibility(View.VISIBLE);
                data.btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                data.btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                data.btnTambahDalamRentang.setEnabled(true);
                data.btnTambahSamaDengan.setEnabled(true);
                data.grosirBonus = "Y";
            } else {
                data.llGrosirBonus.setVisibility(View.GONE);
                data.btnTambahDalamRentang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGrey500)));
                data.btnTambahSamaDengan.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGrey500)));
                data.btnTambahDalamRentang.setEnabled(false);
                data.btnTambahSamaDengan.setEnabled(false);
                data.grosirBonus = "N";
            }
        });

        data.sOnOffDiskon.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                data.etDiskon.setEnabled(true);
                data.diskonProduk = "Y";
                hargaJualSetelahDiskon();
            } else {
                // Switching the discount off zeroes the discount amount and restores the full
                // selling price. The percentage stays in etDiskon and is still sent, alongside
                // status N.
                data.etDiskon.setEnabled(false);
                data.diskonProduk = "N";
                data.etPersenRupiah.setText("0");
                data.etHargaJualSetelahDiskon.setText(Fungsi.removeRp(data.etJualSatuan));
            }
        });

        data.sBonusBarang.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                data.btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                data.btnTambahBonusBarang.setEnabled(true);
                data.fBonusBarangIsi.setVisibility(View.VISIBLE);
                data.bonusBarangStatus = "Y";
            } else {
                data.btnTambahBonusBarang.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGrey500)));
                data.btnTambahBonusBarang.setEnabled(false);
                data.fBonusBarangIsi.setVisibility(View.GONE);
                data.bonusBarangStatus = "N";
            }
        });
    }

    /**
     * Copies one tier row's edited views into its model in grosirBonusList. Only the holder that
     * matches the row's tipe is read, so the other holder may be null.
     */
    public void setGrosirBonusList(int position, DalamRentangAdapter.DalamRentangViewHolder dalamRentangHolder, SamaDenganAdapter.SamaDenganViewHolder samaDenganHolder){
        GrosirBonusModel grosirBonusModel = data.grosirBonusList.get(position);
        String hargaSatuan = "0";
        // Any exception while computing the unit price is swallowed and leaves it at 0.
        try {
            hargaSatuan = (getHargaSatuan(position, samaDenganHolder)).toString();
        }catch (Exception e){}

        // An equal-to tier has a single quantity and total, so the same from value and the same
        // total are stored as both ends of the range. Its unit price is computed rather than
        // typed.
        if(grosirBonusModel.getTipe().equals("samadengan")){
            grosirBonusModel.setDari(samaDenganHolder.tvDari.getText().toString());
            grosirBonusModel.setSampai(samaDenganHolder.tvDari.getText().toString());
            grosirBonusModel.setHarga_satuan(hargaSatuan);
            grosirBonusModel.setDiskon(samaDenganHolder.tvDiskon.getText().toString());
            grosirBonusModel.setHarga_seluruh_dari(samaDenganHolder.tvHargaSeluruhDari.getText().toString());
            grosirBonusModel.setHarga_seluruh_sampai(samaDenganHolder.tvHargaSeluruhDari.getText().toString());
            data.grosirBonusList.set(position, grosirBonusModel);
        }else if(grosirBonusModel.getTipe().equals("dalamrentang")){
            grosirBonusModel.setDari(dalamRentangHolder.tvDari.getText().toString());
            grosirBonusModel.setSampai(dalamRentangHolder.tvSampai.getText().toString());
            grosirBonusModel.setHarga_satuan(dalamRentangHolder.tvHargaSatuan.getText().toString());
            grosirBonusModel.setDiskon(dalamRentangHolder.tvDiskon.getText().toString());
            grosirBonusModel.setHarga_seluruh_dari(dalamRentangHolder.tvHargaSeluruhDari.getText().toString());
            grosirBonusModel.setHarga_seluruh_sampai(dalamRentangHolder.tvHargaSeluruhSampai.getText().toString());
            data.grosirBonusList.set(position, grosirBonusModel);
        }
    }

    /**
     * Computes an equal-to tier's unit price as total divided by quantity, in integer arithmetic.
     * A total of 0 becomes 1, and a quantity of 0 leaves the value undivided, so no division by
     * zero occurs. Examples: total 50000 and quantity 10 give 5000; total 10000 and quantity 3
     * give 3333; total 0 and quantity 0 give 1. Range tiers return 0.
     */
    public Integer getHargaSatuan(int position, SamaDenganAdapter.SamaDenganViewHolder holder){
        GrosirBonusModel grosirBonusModel = data.grosirBonusList.get(position);
        int hargaSatuan = 0;
        if(grosirBonusModel.getTipe().equals("samadengan")){
            if(Fungsi.toInteger(holder.tvHargaSeluruhDari) == 0){
                hargaSatuan = 1;
            }else {
                hargaSatuan = Fungsi.toInteger(holder.tvHargaSeluruhDari);
            }

            if(Fungsi.toInteger(holder.tvDari) != 0){
                hargaSatuan /= Fungsi.toInteger(holder.tvDari);
            }else{
                hargaSatuan /= 1;
            }
        }
        return hargaSatuan;
    }

    /**
     * Copies one bonus row's views into its model. The picked item's code is read from the tag on
     * spBonusBarang and stored in both code fields, so the tag must already hold that code when
     * this runs.
     */
    public void setBonusBarangList(int position, BonusBarangAdapter.ViewHolder holder){
        BonusBarangModel model = data.bonusBarangList.get(position);
        model.setDari(holder.tvDari.getText().toString());
        model.setSampai(holder.tvSampai.getText().toString());
        model.setDeskripsi(holder.spBonusBarang.getText().toString());
        model.setKode_barang(holder.spBonusBarang.getTag().toString());
        model.setKode_barang_bonus(holder.spBonusBarang.getTag().toString());
        data.bonusBarangList.set(position,model);
    }

    /**
     * Recomputes the discount amount and the after-discount price on every edit of the percentage
     * field.
     */
    public void setTextWatcher(){
        data.etDiskon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                hargaJualSetelahDiskon();
            }
        });
    }

//    Diskon Produk
    public void hargaJualSetelahDiskon(){
        // An empty selling price counts as 0. Example: selling price 20000 with discount 15 gives
        // 15/100.0*20000 = 3000 and a final price of 17000. The cast truncates, so price 999 at 10
        // gives 99 and 900.
        int hargaJualSatuan = Fungsi.toInteger(Fungsi.removeRp(data.etJualSatuan).isEmpty()? "0" : Fungsi.removeRp(data.etJualSatuan));
        int nilaiDiskon = (int) (Fungsi.toInteger(data.etDiskon) / 100.0 * hargaJualSatuan);
        // etPersenRupiah receives the discount as an amount, not as a percentage.
        data.etPersenRupiah.setText(String.valueOf(nilaiDiskon));
        int hargaSetelahDiskon = hargaJualSatuan - nilaiDiskon;
        data.etHargaJualSetelahDiskon.setText(String.valueOf(hargaSetelahDiskon));
    }

    /**
     * The rows are flattened into parallel lists keyed by field name, and index i in every list
     * belongs to row i. With an empty row list, the map is left empty.
     */
    public void konversiObjectGrosirBonusToHashmap(){
        // Cleared first so rows removed since the previous build do not linger, and an empty list
        // leaves an empty map for the payload.
        data.grosir_bonus.clear();
        if(!data.grosirBonusList.isEmpty()){
            ArrayList<String> id = new ArrayList<>();
            ArrayList<String> kode = new ArrayList<>();
            ArrayList<String> tipe = new ArrayList<>();
            ArrayList<String> dari = new ArrayList<>();
            ArrayList<String> sampai = new ArrayList<>();
            ArrayList<String> harga_satuan = new ArrayList<>();
            ArrayList<String> diskon = new ArrayList<>();
            ArrayList<String> harga_seluruh_dari = new ArrayList<>();
            ArrayList<String> harga_seluruh_sampai = new ArrayList<>();
            ArrayList<String> added = new ArrayList<>();

            // Example: two rows give ten keys, each mapped to a two-element list.
            for(GrosirBonusModel grosirBonusModel : data.grosirBonusList){
                id.add(grosirBonusModel.getId_grosir_bonus());
                kode.add(grosirBonusModel.getKode_barang());
                tipe.add(grosirBonusModel.getTipe());
                dari.add(grosirBonusModel.getDari());
                sampai.add(grosirBonusModel.getSampai());
                // Price fields pass through Fungsi.removeRp before sending; quantities, the
                // discount and the added marker are sent as stored.
                harga_satuan.add(Fungsi.removeRp(grosirBonusModel.getHarga_satuan()));
                diskon.add(grosirBonusModel.getDiskon());
                harga_seluruh_dari.add(Fungsi.removeRp(grosirBonusModel.getHarga_seluruh_dari()));
                harga_seluruh_sampai.add(Fungsi.removeRp(grosirBonusModel.getHarga_seluruh_sampai()));
                added.add(grosirBonusModel.getAdded());
            }

            data.grosir_bonus.put("id_grosir_bonus", id);
            data.grosir_bonus.put("kode_barang", kode);
            data.grosir_bonus.put("tipe", tipe);
            data.grosir_bonus.put("dari", dari);
            data.grosir_bonus.put("sampai", sampai);
            data.grosir_bonus.put("harga_satuan", harga_satuan);
            data.grosir_bonus.put("diskon", diskon);
            data.grosir_bonus.put("harga_seluruh_dari", harga_seluruh_dari);
            data.grosir_bonus.put("harga_seluruh_sampai", harga_seluruh_sampai);
            data.grosir_bonus.put("added", added);
        }
    }

    /**
     * Same flattening for bonus rows: parallel lists keyed by field name, index i for row i, and
     * an empty map when there are no rows.
     */
    public void konversiObjectBonusBarangToHashmap(){
        data.bonus_barang.clear();
        if(!data.bonusBarangList.isEmpty()){
            ArrayList<String> id = new ArrayList<>();
            ArrayList<String> kode = new ArrayList<>();
            ArrayList<String> dari = new ArrayList<>();
            ArrayList<String> sampai = new ArrayList<>();
            ArrayList<String> added = new ArrayList<>();
            ArrayList<String> deskripsi = new ArrayList<>();

            for(BonusBarangModel bonusBarangModel : data.bonusBarangList){
                id.add(bonusBarangModel.getId_bonus_barang());
                // Loaded rows carry kode_barang_bonus, and setBonusBarangList stores a pick there.
                kode.add(bonusBarangModel.getKode_barang_bonus());
                dari.add(bonusBarangModel.getDari());
                sampai.add(bonusBarangModel.getSampai());
                added.add(bonusBarangModel.getAdded());
                deskripsi.add(bonusBarangModel.getDeskripsi());
            }
            data.bonus_barang.put("id_bonus_barang", id);
            // The payload key is kode_barang even though its values are the bonus item codes.
            data.bonus_barang.put("kode_barang", kode);
            data.bonus_barang.put("dari", dari);
            data.bonus_barang.put("sampai", sampai);
            data.bonus_barang.put("added", added);
            data.bonus_barang.put("deskripsi", deskripsi);
        }
    }

    /**
     * Builds the update payload. Both maps are rebuilt first so the payload carries the rows as
     * they are now. Unlike the create payload, it starts with the existing item's id and leaves
     * out etDalamStok, etDipesanSup and etTelahDipesan.
     */
    public void setPostUbahBarang(){
        konversiObjectGrosirBonusToHashmap();
        konversiObjectBonusBarangToHashmap();
        data.ubahBarang = new PostUbahBarang(
                data.barangModel.getId_barang(),
                data.namaFoto, data.hapusFoto,
                data.etKodeBarang.getText().toString(),
                data.qrCode, data.barcode, data.status,
                data.singkronasi,
                data.etAlias.getText().toString(),
                data.etDeskripsi.getText().toString(),
                data.kelompokBarang, data.satuanDasar,
                data.satuanLaporan,
                data.satuanKonversiListString,
                data.gudang, data.departemen,
                data.kelompok1, data.kelompok2,
                data.kelompok3, data.kelompok4,
                data.etStokMinimal.getText().toString(),
                "0",
                data.etMaksimalPenjualan.getText().toString(),
                data.etAlokasiStok.getText().toString(),
                data.etProyeksiPenjualan.getText().toString(),
                data.dibeli,
                data.disimpan,
                data.dijual,
                data.sistemPersediaan,
                data.hargaPokok,
                data.persediaan,
                data.penjualan,
                data.pemasok,
                Fungsi.removeRp(data.etPriceList),
                data.etDiskonPembeliaan.getText().toString(),
                Fungsi.removeRp(data.etBeliSatuan),
                data.pajakBeli,
                Fungsi.removeRp(data.etJualSatuan),
                Fungsi.removeRp(data.etJualTertinggi),
                Fungsi.removeRp(data.etPokokSatuan),
                data.pajakJual,
                data.diskon_golongan,
                data.grosirBonus,
                data.grosir_bonus,
                data.etTanggalGrosirBonus.getText().toString(),
                data.diskonProduk,
                data.etDiskon.getText().toString(),
                data.etTanggalDiskonProduk.getText().toString(),
                data.bonusBarangStatus,
                data.etTanggalBonusBarang.getText().toString(),
                data.bonus_barang
        );
    }

    /**
     * Builds the create payload from the same singleton fields, plus the stock and ordered
     * quantities that the update omits.
     */
    public void setPostTambahBarang(){
        konversiObjectGrosirBonusToHashmap();
        konversiObjectBonusBarangToHashmap();
        data.tambahBarang = new PostTambahBarang(
                data.namaFoto, data.hapusFoto,
                data.etKodeBarang.getText().toString(),
                data.qrCode, data.barcode, data.status,
                data.singkronasi,
                data.etAlias.getText().toString(),
                data.etDeskripsi.getText().toString(),
                data.kelompokBarang, data.satuanDasar,
                data.satuanLaporan,
                data.satuanKonversiListString,
                data.gudang, data.departemen,
                data.kelompok1, data.kelompok2,
                data.kelompok3, data.kelompok4,
                data.etDalamStok.getText().toString(),
                data.etStokMinimal.getText().toString(),
                "0",
                data.etMaksimalPenjualan.getText().toString(),
                data.etAlokasiStok.getText().toString(),
                data.etDipesanSup.getText().toString(),
                data.etTelahDipesan.getText().toString(),
                data.etProyeksiPenjualan.getText().toString(),
                data.dibeli,
                data.disimpan,
                data.dijual,
                data.sistemPersediaan,
                data.hargaPokok,
                data.persediaan,
                data.penjualan,
                data.pemasok,
                Fungsi.removeRp(data.etPriceList),
                data.etDiskonPembeliaan.getText().toString(),
                Fungsi.removeRp(data.etBeliSatuan),
                data.pajakBeli,
                Fungsi.removeRp(data.etJualSatuan),
                Fungsi.removeRp(data.etJualTertinggi),
                Fungsi.removeRp(data.etPokokSatuan),
                data.pajakJual,
                data.diskon_golongan,
                data.grosirBonus,
                data.grosir_bonus,
                data.etTanggalGrosirBonus.getText().toString(),
                data.diskonProduk,
                data.etDiskon.getText().toString(),
                data.etTanggalDiskonProduk.getText().toString(),
                data.bonusBarangStatus,
                data.etTanggalBonusBarang.getText().toString(),
                data.bonus_barang
        );
    }

    /**
     * Creates the item. It shows the progress dialog, serialises the payload to JSON with Gson,
     * and sends it together with data.image through an ApiService built with the stored token.
     */
    public void tambahBarang(){
        loading.show();
        setPostTambahBarang();
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(data.tambahBarang));
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.addBarang(data.image, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // try-with-resources closes the body after it has been read once.
                    try (ResponseBody response_body = response.body()){
                        if(response_body != null){
                            JSONObject object = new JSONObject(response_body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // The singleton is cleared before the host finishes, so the next item
                            // editor starts empty; RESULT_OK reports success to the activity that
                            // started the host.
                            DataSingletonBarang.clearInstance();
                            ((Activity)context).setResult(Activity.RESULT_OK);
                            ((Activity)context).finish();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        // finally dismisses the dialog whether or not parsing succeeded.
                        if(loading.isShowing())
                            loading.dismiss();
                    }
                }else{
                    // An error body is read as JSON and its message field is shown as a toast; any
                    // body that does not parse is only logged.
                    try (ResponseBody response_body = response.errorBody()){
                        if(response_body != null){
                            JSONObject object = new JSONObject(response_body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if(loading.isShowing())
                            loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network failure shows a connection message only while the fragment is
                // attached.
                Fungsi.log(t);
                if(context != null)
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(loading.isShowing())
                    loading.dismiss();
            }
        });
    }

    /**
     * Same flow as tambahBarang, sent to the update endpoint with the PostUbahBarang payload.
     */
    public void postUbahBarang(){
        loading.show();
        setPostUbahBarang();
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(data.ubahBarang));
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.updateUbahBarang(data.image, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody response_body = response.body()){
                        if(response_body != null){
                            JSONObject object = new JSONObject(response_body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // On success the same cleanup runs as after a create: the singleton is
                            // cleared and the host finishes with RESULT_OK.
                            DataSingletonBarang.clearInstance();
                            ((Activity)context).setResult(Activity.RESULT_OK);
                            ((Activity)context).finish();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if(loading.isShowing())
                            loading.dismiss();
                    }
                }else{
                    try (ResponseBody response_body = response.errorBody()){
                        if(response_body != null){
                            JSONObject object = new JSONObject(response_body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if(loading.isShowing())
                            loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                if(context != null)
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if(loading.isShowing())
                    loading.dismiss();
            }
        });
    }

    /**
     * Fetches the customer groups into golonganPelangganList, which is cleared first so a repeated
     * call does not duplicate entries.
     */
    public void getGolonganPelanggan(){
        data.golonganPelangganList.clear();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.getGolonganPelanggan().enqueue(new Callback<ResponseBody>() {
            // The recycler adapters are created when this request succeeds. Until then, the add
            // buttons create their own adapters when tapped.
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try(ResponseBody response_body = response.body()){
                        if(response_body != null){
                            JSONObject object = new JSONObject(response_body.string());
                            JSONArray array = object.getJSONArray("data");

                            // Each element becomes a model through
                            // GolonganPelangganModel.fromJSON. A malformed element ends the loop
                            // before the adapters are built, and the exception is only logged.
                            for(int i = 0; i < array.length(); i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                GolonganPelangganModel model = GolonganPelangganModel.fromJSON(jsonObject);
                                data.golonganPelangganList.add(model);
                            }
                            // Rebuilding replaces any adapter an add button created earlier; rows
                            // already in the singleton's lists are kept, since nothing here clears
                            // them.
                            recyclerviewGolonganPelanggan();
                            recyclerViewDalamRentang();
                            recyclerViewSamaDengan();
                            recyclerViewBonusBarang();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else {
                    // No adapters are built on an error response, so the add buttons still create
                    // theirs on demand.
                    try(ResponseBody response_body = response.errorBody()){
                        if(response_body != null){
                            JSONObject object = new JSONObject(response_body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                if(context != null)
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches one page of bonus item choices, optionally filtered by q, into the shared
     * bonusBarangIsiList.
     */
    public void getBonusBarangList(int page, String q){
        ApiData.getBonusBarang(page, q, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> bonusBarangIsiList) {
                // Page 1 replaces the list, so results from a new search or a reset never mix with
                // older ones; later pages are appended.
                if(page == 1)
                    data.bonusBarangIsiList.clear();

                data.bonusBarangIsiList.addAll(bonusBarangIsiList);
                // The bonus rows (which show their item's name from this list) and the bonus item
                // picker are refreshed once data arrives, if their adapters already exist.
                if(data.bonusBarangAdapter != null)
                    data.bonusBarangAdapter.notifyDataSetChanged();
                if(data.bonusbarangIsiAdapter != null)
                    data.bonusbarangIsiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                // Failure messages come from ApiData and are shown only while the fragment is
                // attached.
                if(context != null)
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
