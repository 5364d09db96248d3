/*
 * Fills an item's price form from shared state and lets the user pick a pemasok, a pajakJual and a
 * pajakBeli code from paged, searchable server lists shown in dialogs. onCreateView binds the
 * views into the DataSingletonBarang object, copies saved values from barangModel into them, then
 * requests the first pages of pemasok and pajak. Tapping a picker field opens a dialog whose
 * RecyclerView loads the next page when scrolled to the bottom and reloads page 1 whenever the
 * search text changes. After every response the loaded list is searched for the stored code, and
 * the matching label is written into its field. The page counter lives in the singleton and the
 * search text lives in this fragment, and all three pickers share both.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
 * Apart from context and pencarianSpinner, every view, list, adapter and code used here is read
 * from and written to the object held in data, not to fields of the fragment.
 */
public class HargaBarangFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach. The API token, the adapters, the dialogs and the
     * toasts all depend on it, so network callbacks that arrive after detach find it null.
     */
    Context context;
    DataSingletonBarang data = DataSingletonBarang.getInstance();
    /** Search text of the open picker, sent along with every later page. */
    String pencarianSpinner;


    /**
     * Order matters here. The views must be stored in data before setTextWidget writes into them,
     * and before the asynchronous callbacks of getPemasok and getPajak set their labels.
     * setTextWidget must also run first so that the stored codes exist when those callbacks look
     * them up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_harga_barang, container, false);

        // init

        data.spSupplier = view.findViewById(R.id.suplier);
        data.etJualSatuan = view.findViewById(R.id.jualSatuan);
        data.etPriceList = view.findViewById(R.id.priceList);
        data.etJualTertinggi = view.findViewById(R.id.jualTertinggi);
        data.etDiskonPembeliaan = view.findViewById(R.id.diskonPembeliaan);
        data.etPokokSatuan = view.findViewById(R.id.pokokSatuan);
        data.etBeliSatuan = view.findViewById(R.id.beliSatuan);
        data.spPajakJual = view.findViewById(R.id.pajakJual);
        data.spPajakBeli = view.findViewById(R.id.pajakBeli);

        // method
        setTextWidget();
        // Loads the first page with no search filter, and the results are appended to pemasokList.
        getPemasok(1, null);

        // getPajak appends each result to both tax lists, so both are emptied first. Otherwise a
        // recreated view would show entries from an earlier load followed by a second copy of page
        // 1.
        data.pajakJualList.clear();     // kosongkan dahulu sebelum diisi
        data.pajakBeliList.clear();     // kosongkan dahulu sebelum diisi
        getPajak(1, null);

        // untuk text watcher
        setTextWatcher();

        // untuk intialisasi pop up
        spinnerClick();


        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

// =========================== initialize klik =================================



    public void spinnerClick(){
        // Opens the picker on finger-up and returns true, which consumes the gesture so the field
        // does not handle the tap itself. Other touch actions return false and pass through. The
        // two tax fields below follow the same pattern.
        data.spSupplier.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerPemasok();
                return true;
            }
            return false;
        });

        data.spPajakJual.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerPajakJual();
                return true;
            }
            return false;
        });

        data.spPajakBeli.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setSpinnerPajakBeli();
                return true;
            }
            return false;
        });

    }

    /////////////////////////////////////// Adapter RecyclerView //////////////////////////////////

    public void setRecyclerViewPemasok(RecyclerView rv) {

        // A new adapter is built each time the dialog opens, but it wraps the long-lived
        // pemasokList. Items that were loaded before the dialog opened therefore appear at once.
        data.pemasokAdapter = new SpinnerApiAdapter(context, this, data.pemasokList, "pemasok");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(data.pemasokAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // sudah sampai bawah daftar, muat halaman berikutnya
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    // One page counter is shared by all three pickers. Dismissing or searching any
                    // picker resets it to 1.
                    data.page = data.page + 1;
                    // The end-of-list test treats scroll range minus offset minus height of zero
                    // or less as the bottom. For example, 2000 − 1400 − 600 = 0 triggers a load.
                    // The current search text is passed so later pages stay filtered, and the new
                    // rows are appended to the same list.
                    getPemasok(data.page, pencarianSpinner);
                }
            }
        });
    }

    public void setRecyclerViewPajakJual(RecyclerView rv) {

        data.pajakJualAdapter = new SpinnerApiAdapter(context, this, data.pajakJualList, "pajakJual");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(data.pajakJualAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    data.page = data.page + 1;
                    // getPajak appends to both tax lists, so scrolling this picker also grows
                    // pajakBeliList.
                    getPajak(data.page, pencarianSpinner);
                }
            }
        });
    }

    public void setRecyclerViewPajakBeli(RecyclerView rv) {

        data.pajakBeliAdapter = new SpinnerApiAdapter(context, this, data.pajakBeliList, "pajakBeli");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(data.pajakBeliAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    data.page = data.page + 1;
                    getPajak(data.page, pencarianSpinner);
                }
            }
        });
    }

    /////////////////////////////////////////// Set SpinnerPopup /////////////////////////////

    public void setSpinnerPemasok(){
        // Uses the same dialog layout for all three pickers. Only its search and kodeAkun views
        // are used.
        MaterialAlertDialogBuilder dBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dBuilder.setView(view);
        // On dismiss, the page goes back to 1, the search is cleared and the list is rebuilt from
        // an unfiltered page 1. The next open and the label lookup then start from a known list
        // instead of a filtered or multi-page one.
        dBuilder.setOnDismissListener(dialog -> {
            data.page = 1;
            pencarianSpinner = null;
            data.pemasokList.clear();
            getPemasok(data.page, null);
        });

        Dialog dialog = dBuilder.create();
        dialog.show();

        SearchView cari = view.findViewById(R.id.search);
        RecyclerView rv = view.findViewById(R.id.kodeAkun);
        // Must run before the next two lines, because it is what creates data.pemasokAdapter.
        setRecyclerViewPemasok(rv);
        // Hands the adapter the target field and the open dialog.
        data.pemasokAdapter.setPemasokText(data.spSupplier);
        data.pemasokAdapter.setDialog(dialog);

        cari.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps SearchView's default submit handling. Filtering already
                // happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke. An empty query becomes null so that page 1 is requested
                // without a filter. The list is cleared and the adapter notified before the
                // request, so old rows disappear while the new page loads.
                data.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                data.pemasokList.clear();
                if (data.pemasokAdapter != null) data.pemasokAdapter.notifyDataSetChanged();
                getPemasok(1, pencarianSpinner);
                return false;
            }
        });


    }

    public void setSpinnerPajakJual(){
        MaterialAlertDialogBuilder dBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dBuilder.setView(view);
        // Both tax lists are cleared because getPajak refills both from one response.
        dBuilder.setOnDismissListener(dialog -> {
            data.page = 1;
            pencarianSpinner = null;
            data.pajakBeliList.clear();
            data.pajakJualList.clear();
            getPajak(data.page, null);
        });

        Dialog dialog = dBuilder.create();
        dialog.show();

        SearchView cari = view.findViewById(R.id.search);
        RecyclerView rv = view.findViewById(R.id.kodeAkun);
        setRecyclerViewPajakJual(rv);
        // Hands the adapter the target field and the open dialog.
        data.pajakJualAdapter.setPajakJualText(data.spPajakJual);
        data.pajakJualAdapter.setDialog(dialog);

        cari.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                data.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                data.pajakJualList.clear();
                if (data.pajakJualAdapter != null) data.pajakJualAdapter.notifyDataSetChanged();
                getPajak(1, pencarianSpinner);
                return false;
            }
        });


    }

    public void setSpinnerPajakBeli(){
        MaterialAlertDialogBuilder dBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        dBuilder.setView(view);
        // Same reset as in the pajakJual picker, because both tax lists share one loader.
        dBuilder.setOnDismissListener(dialog -> {
            data.page = 1;
            pencarianSpinner = null;
            data.pajakBeliList.clear();
            data.pajakJualList.clear();
            getPajak(data.page, null);
        });

        Dialog dialog = dBuilder.create();
        dialog.show();

        SearchView cari = view.findViewById(R.id.search);
        RecyclerView rv = view.findViewById(R.id.kodeAkun);
        setRecyclerViewPajakBeli(rv);
        // Hands the adapter the target field and the open dialog.
        data.pajakBeliAdapter.setPajakBeliText(data.spPajakBeli);
        data.pajakBeliAdapter.setDialog(dialog);

        cari.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                data.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                data.pajakBeliList.clear();
                if (data.pajakBeliAdapter != null) data.pajakBeliAdapter.notifyDataSetChanged();
                getPajak(1, pencarianSpinner);
                return false;
            }
        });


    }

// =========================================== harga komoditi ==========================================

    public void setTextWatcher(){
        data.etJualSatuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit starts its own one-second timer, so five quick edits produce five
            // refreshes about one second after each edit. The null check covers the case where
            // golonganPelangganAdapter has not been created yet.
            @Override
            public void afterTextChanged(Editable s) {
                // segarkan daftar golongan pelanggan satu detik setelah harga jual berubah
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        if (data.golonganPelangganAdapter != null) data.golonganPelangganAdapter.notifyDataSetChanged();
                    }
                }.start();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTextWidget(){

        // Runs only when barangModel is present. Without it, the fields stay as inflated and the
        // stored codes keep whatever values data already held.
        if (data.barangModel != null){

            // The three codes are kept in data rather than shown directly. The response handlers
            // of getPemasok and getPajak later turn them into labels.
            data.pemasok = data.barangModel.getKode_pemasok();
            data.etJualSatuan.setText(data.barangModel.getHarga_jual());
            data.etPriceList.setText(data.barangModel.getHarga_beli_kotor());
            data.etJualTertinggi.setText(data.barangModel.getHarga_jual_tertinggi());
            data.etDiskonPembeliaan.setText(data.barangModel.getDiskon_beli());
            data.etPokokSatuan.setText(data.barangModel.getHarga_pokok());
            data.etBeliSatuan.setText(data.barangModel.getHarga_beli());
            data.pajakJual = data.barangModel.getKode_pajak_jual();
            data.pajakBeli = data.barangModel.getKode_pajak_beli();

            // lihat is compared with the string "true", so it must be non-null whenever
            // barangModel is set. In this mode all nine inputs are disabled, including the picker
            // fields whose touch listeners open the dialogs.
            if (data.lihat.equals("true")){
                data.spSupplier.setEnabled(false);
                data.etJualSatuan.setEnabled(false);
                data.etPriceList.setEnabled(false);
                data.etJualTertinggi.setEnabled(false);
                data.etDiskonPembeliaan.setEnabled(false);
                data.etPokokSatuan.setEnabled(false);
                data.etBeliSatuan.setEnabled(false);
                data.spPajakJual.setEnabled(false);
                data.spPajakBeli.setEnabled(false);
            }
        }


    }

    @SuppressLint("SetTextI18n")
    public void getPemasok(int page, String cari){
        // A service is built for each call using the JWT from Fungsi.getTokenJWT, which needs an
        // attached context.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.getPemasok(String.valueOf(page), cari).enqueue(new Callback<ResponseBody>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    // try-with-resources closes the body after it has been read once with
                    // string().
                    try(ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray array = object.getJSONArray("results");
                            // Each result is parsed with fromJSON2 and appended. Pages accumulate
                            // until a search or dismiss clears the list.
                            for (int i=0; i<array.length(); i++){
                                JSONObject obj = array.getJSONObject(i);
                                data.pemasokList.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        // This sits in finally, so the adapter refresh and the label lookup also
                        // run when parsing failed partway, using whatever rows were added.
                        if (data.pemasokAdapter != null) data.pemasokAdapter.notifyDataSetChanged();
                        // tampilkan nama pemasok yang sudah tersimpan
                        SpinnerApiModel pemasok = new SpinnerApiModel(data.pemasok);
                        try {
                            data.spSupplier.setText(data.pemasokList.get(data.pemasokList.indexOf(pemasok)).getText());
                        }catch (Exception e){

                        }
                    }
                } else {
                    // Error bodies are expected to be JSON with a "message" field, which is shown
                    // as a toast. Any other body is only logged.
                    try(ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorJsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure: the error is logged, and a toast is shown only
                // while a context is attached.
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void getPajak(int page, String cari){
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // The page is sent as a string, and a null cari means no search filter.
        apiService.getPajak(String.valueOf(page), cari).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try(ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray array = object.getJSONArray("results");
                            for (int i=0; i<array.length(); i++){
                                JSONObject obj = array.getJSONObject(i);
                                // The same JSON object is parsed twice, so each list holds its own
                                // model instance for each entry.
                                data.pajakJualList.add(SpinnerApiModel.fromJSON2(obj));
                                data.pajakBeliList.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        // In finally, so both adapters refresh even after a parse error. Either
                        // adapter may be null if its dialog has never been opened.
                        if (data.pajakJualAdapter != null) data.pajakJualAdapter.notifyDataSetChanged();
                        if (data.pajakBeliAdapter != null) data.pajakBeliAdapter.notifyDataSetChanged();

                        SpinnerApiModel pajakJual;
                        SpinnerApiModel pajakBeli;
                        // If a model cannot be built from a stored code, the return inside finally
                        // skips both label lookups.
                        try {
                            pajakJual = new SpinnerApiModel(data.pajakJual);
                            pajakBeli = new SpinnerApiModel(data.pajakBeli);
                        }catch (Exception e){
                            Fungsi.log(e);
                            return;
                        }
                        try {
                            // Both lookups share one try block. If the pajakJual code is not
                            // found, the exception also skips setting the pajakBeli label, even
                            // when that code is present.
                            data.spPajakJual.setText(data.pajakJualList.get(data.pajakJualList.indexOf(pajakJual)).getText());
                            data.spPajakBeli.setText(data.pajakBeliList.get(data.pajakBeliList.indexOf(pajakBeli)).getText());
                        }catch (Exception e){

                        }
                    }
                } else {
                    // Same error handling as in getPemasok: the server's "message" is toasted, and
                    // everything else is logged.
                    try(ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorJsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Logs the failure and toasts only when attached, since context is null after
                // onDetach.
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
