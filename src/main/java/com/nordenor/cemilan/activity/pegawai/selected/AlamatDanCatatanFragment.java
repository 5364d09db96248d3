/*
 * Binds the address, postal code, notes and region-group fields of the employee form into the
 * shared DataSingletonPegawai holder, and fills them from the employee model when one was passed
 * in. The region group is chosen in a dialog whose list is loaded page by page from the API and
 * filtered by a search box. onCreateView loads page 1 ahead of time. Tapping the field opens the
 * dialog. Scrolling to the bottom requests the next page, typing restarts at page 1, and
 * dismissing resets the search and reloads page 1. The page counter, the list and the adapter all
 * live in the shared holder, and InfoMasukFragment uses the same page counter.
 */
package com.nordenor.cemilan.activity.pegawai.selected;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class AlamatDanCatatanFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach. The failure callback checks it for null before
     * showing a toast.
     */
    Context context;
    DataSingletonPegawai data = DataSingletonPegawai.getInstance();
    /**
     * The current search term, kept so that scroll-triggered pages request the same filter as the
     * first page.
     */
    private String cariKelompokWilayah = "";
    /**
     * True while a request is in flight, so that scroll events arriving in the meantime do not
     * start a second request.
     */
    private boolean loadingKelompokWilayah = false;
    /**
     * Set when a page comes back empty. It stops further scroll loads until a page-1 request
     * clears it.
     */
    private boolean lastPageKelompokWilayah = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alamat_catatan_pegawai, container, false);

        data.etKelompokWilayah = v.findViewById(R.id.kelompokWilayah);
        data.etKodePos = v.findViewById(R.id.kodePos);
        data.etAlamat = v.findViewById(R.id.alamat);
        data.etCatatan = v.findViewById(R.id.catatan);

        // The dialog opens on ACTION_UP only, so one tap opens one dialog. Returning false lets
        // the field still handle the touch itself.
        data.etKelompokWilayah.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinner();
            }
            return false;
        });
        // Fills the shared list before any dialog exists. The adapter may still be null here,
        // which onSuccess allows for.
        getKelompokWilayah(1, "");

        // Runs after the views are bound, because it writes into them.
        setViewWidget();

        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    public void setViewWidget(){
        // When no model was passed, the fields are left as inflated.
        if (data.pegawaiModel != null){
            // The region code goes in the tag and the name in the text, so the code can be read
            // later without showing it.
            data.etKelompokWilayah.setTag(data.pegawaiModel.getKode_kelompok_wilayah());
            data.etKelompokWilayah.setText(data.pegawaiModel.getNama_kelompok_wilayah());
            data.etKodePos.setText(data.pegawaiModel.getKode_pos());
            data.etAlamat.setText(data.pegawaiModel.getAlamat());
            data.etCatatan.setText(data.pegawaiModel.getCatatan());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setRecyclerview(RecyclerView recyclerView){
        // Every opening of the dialog replaces the shared adapter with a new one. It wraps the
        // same shared list, so pages already fetched appear at once.
        data.adapterKelompokWilayah = new SpinnerApiAdapter(context,this,  data.kelompokWilayahList, "kelompokWilayah");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(data.adapterKelompokWilayah);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Remaining scroll distance. For example, range 2000 minus offset 1400 minus
                // height 600 gives 0, so the bottom has been reached. A list shorter than the view
                // also gives a value of 0 or less.
                int canScrollVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if(canScrollVertical <= 0 && !loadingKelompokWilayah && !lastPageKelompokWilayah){
                    // The counter is raised before the request. getKelompokWilayah then sets the
                    // loading flag, which blocks repeats.
                    data.page++;
                    getKelompokWilayah(data.page, cariKelompokWilayah);
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSpinner(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(v);
        // Dismissing resets the page and the search and reloads page 1, so the next opening starts
        // from an unfiltered first page.
        builder.setOnDismissListener(dialog -> {
            data.page = 1;
            cariKelompokWilayah = "";
            getKelompokWilayah(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView rvKodeAkun = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);

        // This must run before the next two calls, because it replaces the adapter they configure.
        setRecyclerview(rvKodeAkun);
        data.adapterKelompokWilayah.setKelompokWilayahText(data.etKelompokWilayah);
        data.adapterKelompokWilayah.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke restarts from page 1 with the new term. An empty query requests
                // the unfiltered list.
                data.page = 1;
                cariKelompokWilayah = s.isEmpty() ? "" : s;
                getKelompokWilayah(1, cariKelompokWilayah);
                return false;
            }
        });

    }

    /**
     * Page 1 replaces the shared list and later pages append to it. An empty result marks the last
     * page.
     */
    public void getKelompokWilayah(int page, String cari){
        loadingKelompokWilayah = true;
        // A fresh first-page request makes further pages possible again.
        if (page == 1){
            lastPageKelompokWilayah = false;
        }
        ApiData.getKelompokWilayah(page, cari, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                loadingKelompokWilayah = false;
                if (data.isEmpty()){
                    lastPageKelompokWilayah = true;
                }
                if (page == 1){
                    // The callback's parameter is also named data, so the holder is reached
                    // through the outer instance. Clearing on page 1 makes a new search replace
                    // the results rather than add to them.
                    AlamatDanCatatanFragment.this.data.kelompokWilayahList.clear();
                }
                AlamatDanCatatanFragment.this.data.kelompokWilayahList.addAll(data);
                // The adapter is null until the dialog has been opened once, but the list is
                // filled either way.
                if (AlamatDanCatatanFragment.this.data.adapterKelompokWilayah != null){
                    AlamatDanCatatanFragment.this.data.adapterKelompokWilayah.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String msg) {
                loadingKelompokWilayah = false;
                // The response can arrive after the fragment has detached. In that case no toast
                // is shown.
                if (AlamatDanCatatanFragment.this.context == null){
                    return;
                }
                Toast.makeText(AlamatDanCatatanFragment.this.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
