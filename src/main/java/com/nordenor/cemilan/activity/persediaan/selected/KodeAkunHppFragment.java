/*
 * Fragment for an item's account settings. It binds three checkboxes, a costing-method radio group
 * and three account-code fields into the shared DataSingletonBarang instance. It fills them from
 * data.barangModel and writes user changes back as "Y"/"N" flags and "1"–"3" codes. Tapping an
 * account field opens a searchable dialog listing accounts fetched from the API page by page.
 * Every fetched page is appended to all three pickers' lists, and one page counter and one search
 * filter are shared by all of them. After each fetch, each field's text is looked up again from
 * its stored code.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no form state of its own: widgets and values live in the DataSingletonBarang instance. The
 * values outlast this view and are shared with whatever else uses that instance; the widget
 * references are cleared when the view is destroyed.
 */
public class KodeAkunHppFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. It is used for the dialogs, the adapters, the API
     * token and the toasts, so it must not be null when those run.
     */
    Context context;
    /**
     * Values written here outlast this fragment's view.
     */
    DataSingletonBarang data = DataSingletonBarang.getInstance();
    /**
     * Filter of the latest reload, or null for none. Scroll paging sends it again, and getKodeAkun
     * drops any response whose search no longer equals it.
     */
    String currentSearch;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState){
        View view = layoutInflater.inflate(R.layout.fragment_kode_akun_hpp, viewGroup, false);

        // Widget references go into the shared instance and are set to null again in
        // onDestroyView.
        data.cbDibeli = view.findViewById(R.id.dibeli);
        data.cbDisimpan = view.findViewById(R.id.disimpan);
        data.cbDijual = view.findViewById(R.id.dijual);
        data.rgSistemPersediaan = view.findViewById(R.id.sistemPersediaan);
        data.etHargaPokok = view.findViewById(R.id.kodeAkunHargaPokok);
        data.etPersediaan = view.findViewById(R.id.kodeAkunPersediaan);
        data.etPenjualan = view.findViewById(R.id.kodeAkunPenjualan);
        data.rbAverage = view.findViewById(R.id.average);
        data.rbFifo = view.findViewById(R.id.fifo);
        data.rbLifo = view.findViewById(R.id.lifo);

        // setTextWidget runs first so data.hargaPokok, data.persediaan and data.penjualan already
        // hold the item's codes when the first response looks them up. spinnerClick needs the
        // fields found above.
        setTextWidget();
        muatUlang(null);
        spinnerClick();

        return view;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The adapters are nulled along with the widgets, so clearLists and later responses skip
        // notifying them until a picker dialog creates new ones.
        data.cbDibeli = null;
        data.cbDisimpan = null;
        data.cbDijual = null;
        data.rgSistemPersediaan = null;
        data.etHargaPokok = null;
        data.etPersediaan = null;
        data.etPenjualan = null;
        data.rbAverage = null;
        data.rbFifo = null;
        data.rbLifo = null;
        data.hargaPokokAdapter = null;
        data.persediaanAdapter = null;
        data.penjualanAdapter = null;
    }

    /**
     * Starts the three account lists again at page 1 for the given filter (null for none), which
     * is sent as both search and show and kept for the next pages.
     */
    private void muatUlang(String cari){
        // Resets the counter that the scroll listeners increment.
        data.page = 1;
        currentSearch = cari;
        // Clearing before the fetch makes page 1 replace the old contents instead of being
        // appended to them.
        clearLists();
        getKodeAkun(1, cari, cari);
    }

    private void clearLists(){
        data.hargaPokokList.clear();
        data.persediaanList.clear();
        data.penjualanList.clear();
        // An adapter exists only after its picker dialog has been opened since the view was
        // created.
        if (data.hargaPokokAdapter != null) data.hargaPokokAdapter.notifyDataSetChanged();
        if (data.persediaanAdapter != null) data.persediaanAdapter.notifyDataSetChanged();
        if (data.penjualanAdapter != null) data.penjualanAdapter.notifyDataSetChanged();
    }

    public void spinnerClick(){
        // Only the finger lifting opens the picker. Returning true consumes that event, so the
        // field's own handling of it does not run. Other actions return false and pass through.
        data.etHargaPokok.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerHargaPokok();
                return true;
            }
            return false;
        });

        data.etPersediaan.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerPersediaan();
                return true;
            }
            return false;
        });

        data.etPenjualan.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerPenjualan();
                return true;
            }
            return false;
        });
    }

    public void setRecyclerViewHargaPokok(RecyclerView recyclerView){
        // A new adapter over the shared list is built each time the dialog opens, replacing the
        // reference held in the shared instance.
        data.hargaPokokAdapter = new SpinnerApiAdapter(context, this, data.hargaPokokList, "hargaPokok");

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(data.hargaPokokAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page when remaining reaches zero or below. For example, range
                // 1000, offset 400 and height 600 give 0 and trigger a fetch. data.page is one
                // counter shared by all three pickers.
                int range = recyclerView.computeVerticalScrollRange();
                int offset = recyclerView.computeVerticalScrollOffset();
                int height = recyclerView.getHeight();
                int remaining = range - offset - height;

                if (remaining <= 0) {
                    data.page++;
                    getKodeAkun(data.page, currentSearch, currentSearch);
                }
            }
        });
    }

    public void setRecyclerViewPersediaan(RecyclerView recyclerView){
        data.persediaanAdapter = new SpinnerApiAdapter(context, this, data.persediaanList, "persediaan");

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(data.persediaanAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same end-of-list check as the harga pokok picker, using the same shared counter
                // and filter.
                int range = recyclerView.computeVerticalScrollRange();
                int offset = recyclerView.computeVerticalScrollOffset();
                int height = recyclerView.getHeight();
                int remaining = range - offset - height;

                if (remaining <= 0) {
                    data.page++;
                    getKodeAkun(data.page, currentSearch, currentSearch);
                }
            }
        });
    }

    public void setRecyclerViewPenjualan(RecyclerView recyclerView){
        data.penjualanAdapter = new SpinnerApiAdapter(context, this, data.penjualanList, "penjualan");

        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(data.penjualanAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same end-of-list check as the other two pickers.
                int range = recyclerView.computeVerticalScrollRange();
                int offset = recyclerView.computeVerticalScrollOffset();
                int height = recyclerView.getHeight();
                int remaining = range - offset - height;

                if (remaining <= 0) {
                    data.page++;
                    getKodeAkun(data.page, currentSearch, currentSearch);
                }
            }
        });
    }

    /**
     * Builds the dialog, wires its list to the harga pokok adapter, then reloads on every search
     * change and again on dismiss.
     */
    public void setSpinnerHargaPokok(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        // The dialog layout must contain a SearchView with id search and a RecyclerView with id
        // kodeAkun.
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        //Method-method untuk setting
        builder.setView(v);
        // On close, the shared page counter goes back to 1, the search filter is cleared and the
        // lists are reloaded from page 1.
        builder.setOnDismissListener(dialogInterface -> muatUlang(null));

        Dialog dialog = builder.create();
        dialog.show();

        SearchView searchView = v.findViewById(R.id.search);
        RecyclerView recyclerView = v.findViewById(R.id.kodeAkun);

        setRecyclerViewHargaPokok(recyclerView);
        // The adapter receives the target field and this dialog. It must be created by the call
        // above before these setters run.
        data.hargaPokokAdapter.setHargaPokokText(data.etHargaPokok);
        data.hargaPokokAdapter.setDialog(dialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit (String newText){
                return false;
            }

            @Override
            public boolean onQueryTextChange (String newText){
                // Each keystroke restarts at page 1. An empty query becomes null, so currentSearch
                // matches the unfiltered state used on dismiss.
                muatUlang(newText.isEmpty() ? null : newText);
                return false;
            }
        });
    }

    public void setSpinnerPersediaan(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        //Method-method untuk setting
        builder.setView(v);
        // Same dismiss reset as the harga pokok picker.
        builder.setOnDismissListener(dialogInterface -> muatUlang(null));

        Dialog dialog = builder.create();
        dialog.show();

        SearchView searchView = v.findViewById(R.id.search);
        RecyclerView recyclerView = v.findViewById(R.id.kodeAkun);

        setRecyclerViewPersediaan(recyclerView);
        data.persediaanAdapter.setPersediaanText(data.etPersediaan);
        data.persediaanAdapter.setDialog(dialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit (String newText){
                return false;
            }

            @Override
            public boolean onQueryTextChange (String newText){
                // Same per-keystroke reload as the harga pokok search.
                muatUlang(newText.isEmpty() ? null : newText);
                return false;
            }
        });
    }

    public void setSpinnerPenjualan(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);

        //Method-method untuk setting
        builder.setView(v);
        // Same dismiss reset as the harga pokok picker.
        builder.setOnDismissListener(dialogInterface -> muatUlang(null));

        Dialog dialog = builder.create();
        dialog.show();

        SearchView searchView = v.findViewById(R.id.search);
        RecyclerView recyclerView = v.findViewById(R.id.kodeAkun);

        setRecyclerViewPenjualan(recyclerView);
        data.penjualanAdapter.setPenjualanText(data.etPenjualan);
        data.penjualanAdapter.setDialog(dialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit (String newText){
                return false;
            }

            @Override
            public boolean onQueryTextChange (String newText){
                // Same per-keystroke reload as the harga pokok search.
                muatUlang(newText.isEmpty() ? null : newText);
                return false;
            }
        });
    }

    /**
     * Copies the stored item into the shared values and widgets, optionally locks them, then
     * attaches the change listeners.
     */
    public void setTextWidget(){
        // With no barangModel, the shared values stay as they are, the widgets keep their layout
        // state, and only the listeners are attached.
        if(data.barangModel != null){
            data.dibeli = data.barangModel.getDibeli();
            data.disimpan = data.barangModel.getDisimpan();
            data.dijual = data.barangModel.getDijual();
            data.hargaPokok = data.barangModel.getKode_akun_harga_pokok();
            data.persediaan = data.barangModel.getKode_akun_persediaan();
            data.penjualan = data.barangModel.getKode_akun_penjualan();
            data.sistemPersediaan = data.barangModel.getSistem_persediaan();

            setCheckbox();
            setRadionButton();

            // data.lihat holding the string "true" puts the form in view-only mode. Every bound
            // widget is disabled, including the three account fields, so the pickers cannot be
            // opened.
            if(data.lihat.equals("true")){
                data.cbDibeli.setEnabled(false);
                data.cbDisimpan.setEnabled(false);
                data.cbDijual.setEnabled(false);
                data.rgSistemPersediaan.setEnabled(false);
                data.etHargaPokok.setEnabled(false);
                data.etPersediaan.setEnabled(false);
                data.etPenjualan.setEnabled(false);
                data.rbAverage.setEnabled(false);
                data.rbFifo.setEnabled(false);
                data.rbLifo.setEnabled(false);
            }
        }
        // Listeners are attached only after setCheckbox and setRadionButton, so the checked states
        // set there do not fire them.
        setRadioButtonListener();
        setCheckBoxListener();
    }

    public void setCheckbox(){
        // Only "Y" checks a box. Any other value leaves it unchecked.
        data.cbDibeli.setChecked(data.dibeli.equals("Y"));
        data.cbDisimpan.setChecked(data.disimpan.equals("Y"));
        data.cbDijual.setChecked(data.dijual.equals("Y"));
    }

    public void setRadionButton(){
        // Codes "1", "2" and "3" select average, FIFO and LIFO. Any other code checks nothing.
        switch (data.sistemPersediaan){
            case("1"):
                data.rbAverage.setChecked(true);
                break;
            case("2"):
                data.rbFifo.setChecked(true);
                break;
            case("3"):
                data.rbLifo.setChecked(true);
                break;
        }
    }

    //set onCheckedChangeListener rb
    public void setRadioButtonListener(){
        data.rgSistemPersediaan.setOnCheckedChangeListener((radioGroup, i) -> {
            // The checked id is resolved in the fragment's view, and the label text picks the
            // code. A label other than the three below leaves data.sistemPersediaan unchanged.
            View radioButton = getView().findViewById(i);

            switch (((RadioButton)radioButton).getText().toString()){
                case("Average Costing"):
                    data.sistemPersediaan = "1";
                    break;
                case("FIFO Costing"):
                    data.sistemPersediaan = "2";
                    break;
                case("LIFO Costing"):
                    data.sistemPersediaan = "3";
                    break;
            }
        });
    }

    //set onCheckedChangeListener cb
    public void setCheckBoxListener(){
        // Each checkbox stores "Y" when checked and "N" when unchecked, matching what setCheckbox
        // reads.
        data.cbDibeli.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                data.dibeli = "Y";
            }else{
                data.dibeli = "N";
            }
        });

        data.cbDisimpan.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                data.disimpan = "Y";
            }else{
                data.disimpan = "N";
            }
        });

        data.cbDijual.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                data.dijual = "Y";
            }else{
                data.dijual = "N";
            }
        });
    }

    /**
     * Requests one page of accounts with the JWT token, sending the page as text and the same
     * filter as both search and show. On success, it appends the results to all three lists and
     * refreshes the field texts.
     */
    public void getKodeAkun(int page, String search, String show){
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getKodeAkun(String.valueOf(page), search, show);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()){
                        // This drops responses made stale by a newer filter. Typing "ka" then
                        // "kas" sets currentSearch to "kas", so a late reply for "ka" appends
                        // nothing. TextUtils.equals treats two nulls as equal, so unfiltered
                        // replies are kept.
                        if(responseBody != null && TextUtils.equals(search, currentSearch)){
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("results");

                            for(int i=0; i<jsonArray.length(); i++){
                                JSONObject json = jsonArray.getJSONObject(i);
                                // Each list gets its own parsed object from the same JSON entry.
                                data.hargaPokokList.add(SpinnerApiModel.fromJSON(json));
                                data.persediaanList.add(SpinnerApiModel.fromJSON(json));
                                data.penjualanList.add(SpinnerApiModel.fromJSON(json));
                            }
                        }
                    } catch (Exception e){
                    } finally {
                        // The finally block runs even when the body was stale, empty or failed to
                        // parse, so the adapters are always refreshed.
                        if(data.hargaPokokAdapter != null){
                            data.hargaPokokAdapter.notifyDataSetChanged();
                        }

                        if(data.persediaanAdapter != null){
                            data.persediaanAdapter.notifyDataSetChanged();
                        }

                        if(data.penjualanAdapter != null){
                            data.penjualanAdapter.notifyDataSetChanged();
                        }

                        try {
                            // Probe models built from the stored codes are located with indexOf. A
                            // code not in the loaded lists gives -1, so get throws and the catch
                            // leaves that field and the ones after it in this block unchanged.
                            SpinnerApiModel spinnerApiModel_harga_pokok = new SpinnerApiModel(data.hargaPokok);
                            SpinnerApiModel spinnerApiModel_persediaan = new SpinnerApiModel(data.persediaan);
                            SpinnerApiModel spinnerApiModel_penjualan = new SpinnerApiModel(data.penjualan);

                            data.etHargaPokok.setText(data.hargaPokokList.get(data.hargaPokokList.indexOf(spinnerApiModel_harga_pokok)).getText());
                            data.etPersediaan.setText(data.persediaanList.get(data.persediaanList.indexOf(spinnerApiModel_persediaan)).getText());
                            data.etPenjualan.setText(data.penjualanList.get(data.penjualanList.indexOf(spinnerApiModel_penjualan)).getText());
                        } catch (Exception e){
                        }
                    }
                } else {
                    // An unsuccessful response shows the "message" field of the error body. An
                    // unparsable or missing body shows nothing.
                    try (ResponseBody error = response.errorBody()){
                        if (error != null) {
                            JSONObject jsonObject = new JSONObject(error.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The failure is logged, and a connection message is shown only while the fragment
                // is still attached.
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
