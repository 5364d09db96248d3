/*
 * Builds the login-info tab of the employee form. A switch shows or hides the login section and
 * sets the buatAkun flag in the shared holder. An access-rights field opens a searchable dialog
 * list that is loaded page by page from the API. onCreateView binds the views, loads page 1 and
 * installs the switch listener. The dialog wires an adapter over the shared list and requests
 * further pages on scroll. Search and dismiss restart at page 1 through getHakAkses, which
 * replaces or appends to the list.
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

public class InfoMasukFragment extends Fragment {
    Context context;
    DataSingletonPegawai data = DataSingletonPegawai.getInstance();
    /**
     * Set only by the scroll listener and cleared by either callback. Requests made on search, on
     * dismiss or at start do not set it.
     */
    boolean loadingHakAkses = false;
    String cariHakAkses = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info_masuk_pegawai, container, false);

        data.smBuatAkun = v.findViewById(R.id.buatAkun);
        data.llInfoMasuk = v.findViewById(R.id.infoMasuk);
        // The login section starts hidden until the switch is turned on.
        data.llInfoMasuk.setVisibility(View.GONE);
        data.etNamaPengguna = v.findViewById(R.id.namaPengguna);
        data.etKataSandi = v.findViewById(R.id.kataSandi);
        data.etUlangiKataSandi = v.findViewById(R.id.ulangiKataSandi);
        data.etHakAkses = v.findViewById(R.id.hakAkses);

        // The dialog opens on ACTION_UP only. Returning false leaves normal touch handling to the
        // field.
        data.etHakAkses.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinner();
            }
            return false;
        });

        // Preloads the first page so the list has items when the dialog first opens.
        getHakAkses(1, "");
        switchListener();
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

    public void switchListener(){
        data.smBuatAkun.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                data.llInfoMasuk.setVisibility(View.VISIBLE);
                data.buatAkun = "Y";
            }else {
                // Turning the switch off also empties the login fields, so nothing typed earlier
                // stays in the hidden section.
                data.buatAkun = null;
                data.llInfoMasuk.setVisibility(View.GONE);
                data.etNamaPengguna.setText("");
                data.etKataSandi.setText("");
                data.etUlangiKataSandi.setText("");
                data.etHakAkses.setText("");
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setRecycler(RecyclerView recyclerView){
        // A new adapter over the same shared list replaces the previous one each time the dialog
        // opens.
        data.adapterHakAkses = new SpinnerApiAdapter(context, this, data.hakAksesList, "hakAkses");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(data.adapterHakAkses);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The same bottom test as the region picker: range 2000, offset 1400 and height
                // 600 give 0, which triggers a load.
                int canScrollVertical = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();
                if(canScrollVertical <= 0 && !loadingHakAkses){
                    // Set before the request, so further scroll events are ignored until a
                    // callback clears it.
                    loadingHakAkses = true;
                    data.page++;
                    getHakAkses(data.page, cariHakAkses);
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSpinner(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(v);
        // Dismissing resets the page and the search and reloads page 1 for the next opening.
        builder.setOnDismissListener(dialog -> {
            data.page = 1;
            cariHakAkses = "";
            getHakAkses(data.page, "");
        });
        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView rvKodeAkun = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);

        // This must run before the next two calls, because it creates the adapter they configure.
        setRecycler(rvKodeAkun);
        data.adapterHakAkses.setHakAksesText(data.etHakAkses);
        data.adapterHakAkses.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                cariHakAkses = s.isEmpty() ? "" : s;
                // Each change restarts at page 1 with the new term.
                data.page = 1;
                getHakAkses(1, cariHakAkses);
                return false;
            }
        });
    }

    /**
     * Page 1 replaces the shared list and any later page appends to it. Either callback clears the
     * loading flag.
     */
    public void getHakAkses(int page, String cari){
        ApiData.getHakAkses(page, cari, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                InfoMasukFragment.this.loadingHakAkses = false;
                // page is the method argument captured by the callback, not the shared counter,
                // which may have moved on by the time the response arrives.
                if (page == 1){
                    InfoMasukFragment.this.data.hakAksesList.clear();
                }
                InfoMasukFragment.this.data.hakAksesList.addAll(data);
                // The adapter is null until the dialog has been opened once.
                if (InfoMasukFragment.this.data.adapterHakAkses != null){
                    InfoMasukFragment.this.data.adapterHakAkses.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String msg) {
                InfoMasukFragment.this.loadingHakAkses = false;
                // Nothing is shown if the fragment detached before the response arrived.
                if (InfoMasukFragment.this.context == null) return;
                Toast.makeText(InfoMasukFragment.this.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
