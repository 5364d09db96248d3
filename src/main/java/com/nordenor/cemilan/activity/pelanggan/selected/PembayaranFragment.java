/*
 * Payment tab: it stores four fields in the shared singleton, fills the three limits and the
 * payment rule code from the loaded customer, and lets the user pick a payment rule from a
 * searchable, paged dialog list. getAturanPembayaran loads one page into the shared list. Page 1
 * replaces the list and later pages append to it. After each load, if the field is still empty and
 * the customer's code is among the loaded items, the field is filled with that item's text.
 * Scrolling to the bottom fetches the next page, typing restarts at page 1, and dismissing resets
 * the page and keyword and reloads page 1.
 */
package com.nordenor.cemilan.activity.pelanggan.selected;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class PembayaranFragment extends Fragment  {
    DataSingletonPelanggan data = DataSingletonPelanggan.getInstance();
    Context context;
    /**
     * Current search text, kept so that scroll-triggered pages use the same filter as the first
     * page.
     */
    String keywordAturanPembayaran = "";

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pembayaran, container, false);
        data.etAturanPembayaran = v.findViewById(R.id.aturanPembayaran);
        data.etBatasKreditPerFaktur = v.findViewById(R.id.batasKreditPerFaktur);
        data.etBatasKreditSeluruhFaktur = v.findViewById(R.id.batasKreditSeluruhFaktur);
        data.etBatasFaktur = v.findViewById(R.id.batasFaktur);

        // Opens the picker on finger release only; other touch actions return false and go to the
        // field's normal handling.
        data.etAturanPembayaran.setOnTouchListener((v12, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerAturanPembayaran();
                return true;
            }
            return false;
        });
        // Runs before the first load, so kodeAturanPembayaran is already set when page 1 arrives
        // and can be matched.
        setTextWidget();
        getAturanPembayaran(1, "");
        return v;
    }

    public void setRecycler(RecyclerView rv) {
        data.adapterAturanPembayaran = new SpinnerApiAdapter(context, this, data.aturanPembayaranList, "aturanPembayaran");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(data.adapterAturanPembayaran);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Remaining scroll distance: range minus offset minus visible height. Example:
                // 2000 - 1400 - 600 = 0, so the bottom is reached and the next page is requested.
                if ((rv.computeVerticalScrollRange() - rv.computeVerticalScrollOffset() - rv.getHeight()) <= 0) {
                    // Uses the shared singleton counter, not a field of this fragment.
                    data.page++;
                    getAturanPembayaran(data.page, keywordAturanPembayaran);
                }
            }
        });
    }

    public void setSpinnerAturanPembayaran() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View v = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(v);
        // Any close of the dialog starts over from page 1 with no keyword, so the list is fresh
        // the next time it opens.
        builder.setOnDismissListener(dialogInterface -> {
            data.page = 1;
            keywordAturanPembayaran = "";
            getAturanPembayaran(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView rv = v.findViewById(R.id.kodeAkun);
        SearchView search = v.findViewById(R.id.search);
        // Must come before the two adapter calls below, because setRecycler is what creates
        // data.adapterAturanPembayaran.
        setRecycler(rv);
        data.adapterAturanPembayaran.setAturanPembayaranText(data.etAturanPembayaran);
        data.adapterAturanPembayaran.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String q) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String q) {
                String keyword = q.isEmpty() ? "" : q;
                keywordAturanPembayaran = keyword;
                // A changed query restarts at page 1, so the load replaces the list instead of
                // appending to it.
                data.page = 1;
                getAturanPembayaran(1, keyword);
                return false;
            }
        });
    }

    public void setTextWidget() {
        if (data.pelangganModel != null) {
           data.etBatasKreditPerFaktur.setText(data.pelangganModel.getBatas_kredit_per_faktur());
           data.etBatasKreditSeluruhFaktur.setText(data.pelangganModel.getBatas_kredit_seluruh_faktur());
           data.etBatasFaktur.setText(data.pelangganModel.getBatas_faktur());
           // Stored so each later page load can look up this code and show its label.
           data.kodeAturanPembayaran = data.pelangganModel.getKode_aturan_pembayaran();
        }
    }

    public void getAturanPembayaran(int page, String keyword){
        // The same keyword is passed for both search arguments.
        ApiData.getAturanPembayaran(page, keyword, keyword, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> apiModelList) {
                // Page 1 means a new query or a reset, so the old items are dropped first.
                if (page == 1) {
                    data.aturanPembayaranList.clear();
                }
                data.aturanPembayaranList.addAll(apiModelList);
                // Null until the dialog has been opened once; the list still fills in the
                // meantime.
                if (data.adapterAturanPembayaran != null) {
                    data.adapterAturanPembayaran.notifyDataSetChanged();
                }
                // indexOf finds a match through SpinnerApiModel's equals, compared against this
                // probe built from the stored code.
                SpinnerApiModel selected = new SpinnerApiModel(data.kodeAturanPembayaran);
                int index = data.aturanPembayaranList.indexOf(selected);
                // The selected rule may not be among the loaded items yet
                if (data.etAturanPembayaran.getText().toString().trim().isEmpty() && index >= 0){
                    data.etAturanPembayaran.setText(
                            data.aturanPembayaranList.get(index).getText()
                    );
                }
            }

            @Override
            public void onFailed(String message) {
                // context is null once the fragment has detached; a late failure then skips the
                // toast.
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
