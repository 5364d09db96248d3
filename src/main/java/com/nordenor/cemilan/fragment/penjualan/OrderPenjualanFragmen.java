/*
 * Shows a list of sales orders fetched from the API and lets the user search it, filter it by
 * region and date, start or edit an order, and delete one. getOrderPenjualan is the one path that
 * refills the shared arrayList and rebuilds the list adapter; toolbar search, swipe refresh, the
 * filter sheet and deletion all end in it. The customer and region pickers share one page counter
 * and one keyword field, and each picker resets both when it is dismissed. context and
 * progressDialog are set in onAttach, so requests here assume the fragment is attached. Starting
 * or editing an order ends by launching PenjualanActivity with the chosen values as extras.
 */
package com.nordenor.cemilan.fragment.penjualan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.penjualan.PenjualanActivity;
import com.nordenor.cemilan.adapter.penjualan.OrderPenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.penjualan.orderPenjualan.OrderPenjualanModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPenjualanFragmen extends Fragment {
    FloatingActionButton fabAdd;
    TextView tvCheckData;
    RecyclerView rvOrderPenjualan;
    SwipeRefreshLayout swipe;
    Context context;
    ProgressDialog progressDialog;
    OrderPenjualanAdapter adapter;
    /**
     * Backing rows for the order list. The adapter is built over this same list, so
     * getOrderPenjualan clears and refills it in place before rebuilding or notifying the adapter.
     */
    ArrayList<OrderPenjualanModel> arrayList = new ArrayList<>();
    /**
     * Values read from the add/edit dialog when its continue button is pressed. pelanggan is the
     * customer code taken from the field's tag, not the visible name.
     */
    String pelanggan, noPesanan, tanggalJam;
    /**
     * Captured once when the fragment object is created. year, month (zero-based, as both Calendar
     * and DatePickerDialog use) and day are the initial selection of every date picker here, even
     * after the user has picked another date.
     */
    Calendar date = Calendar.getInstance();
    int year = date.get(Calendar.YEAR);
    int month = date.get(Calendar.MONTH);
    int day = date.get(Calendar.DAY_OF_MONTH);
    /**
     * Next page to request in whichever picker dialog is open. The scroll listeners increment it,
     * while a new search or a dismiss sets it back to 1, which getPelanggan and getWilayah treat
     * as "replace the list" rather than "append".
     */
    int page = 1;
    /**
     * Current picker search text, kept so that scroll paging requests further pages of the same
     * filtered result.
     */
    String kataPencarian = "";
    /**
     * Latest order-list request. Responses from any older call are ignored by an identity
     * comparison, so a quick run of searches cannot overwrite the rows with an earlier result.
     */
    Call<ResponseBody> orderPenjualanCall;

    SpinnerApiAdapter pelangganAdapter;
    /**
     * Items shown by the customer picker. Page 1 results replace its contents and later pages are
     * appended.
     */
    ArrayList<SpinnerApiModel> pelangganList = new ArrayList<>();
    SpinnerApiAdapter kelompokWilayahAdapter;
    ArrayList<SpinnerApiModel> kelompokWilayahList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_penjualan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvCheckData = view.findViewById(R.id.data);
        swipe = view.findViewById(R.id.swipe);
        rvOrderPenjualan = view.findViewById(R.id.recycler);
        fabAdd = view.findViewById(R.id.add);

        // Required for onCreateOptionsMenu to be called, which installs the search and filter menu
        // items.
        setHasOptionsMenu(true);

        fabAdd.setOnClickListener(item -> addDialog(null));
        // The swipe spinner is stopped at once and the progress dialog shown by getOrderPenjualan
        // serves as the loading indicator. The reload drops any search or filter.
        swipe.setOnRefreshListener(() -> {
            swipe.setRefreshing(false);
            getOrderPenjualan("","","");
        });
        // Initial unfiltered load each time the view is created.
        getOrderPenjualan("","","");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // A new progress dialog is made on each attach, and getOrderPenjualan shows it without a
        // null check, so loads must happen after attach.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach can tell there is no context. onFailure
        // in getOrderPenjualan checks this before showing a toast.
        context = null;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian,menu);
        MenuItem search = menu.findItem(R.id.search);
        MenuItem filter = menu.findItem(R.id.filter);
        SearchView searchView = (SearchView) search.getActionView();

        // The search text field is looked up by an id from another library's R class and
        // recoloured white. If the lookup or cast fails, the exception is swallowed, so the
        // default colours remain and no hint is set, but the search still works.
        try {
            EditText searchET = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchET.setTextColor(Color.WHITE);
            searchET.setHintTextColor(Color.WHITE);
            searchView.setQueryHint("Cari....");
        }catch (Exception e){

        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit is left to default handling because every keystroke already triggers a
                // search.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches send the same request. Each text change, including clearing the
                // box, fetches the list with the text as the only criterion, dropping any region
                // or date filter. Returning true marks the change as handled.
                if (newText.isEmpty()){
                    getOrderPenjualan(newText,"","");
                }else {
                    getOrderPenjualan(newText,"","");
                }
                return true;
            }
        });
        filter.setOnMenuItemClickListener(item -> {
            filterDialog();
            return true;
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Fills the filter date field with a zero-padded day-month-year followed by
     * GetTime.getCurrentHour(). For example, day 5 with month index 2 starts "05-03-" before the
     * year. The picker opens only when the finger lifts, and returning true consumes that event so
     * the field's own touch handling does not run for it.
     */
    public void setDatePickerDialogFilter(EditText editText){
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year1, month1, day1) -> {
                    // "00" pads single digits. The month is shifted by one because the picker
                    // reports months from 0.
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    String dateSet = decimalFormat.format(day1) + "-"
                            + decimalFormat.format(month1 + 1) + "-"
                            + decimalFormat.format(year1)+ " "+ GetTime.getCurrentHour();
                    editText.setText(dateSet);
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Same picker as the filter variant but without zero padding, so day 5 with month index 2
     * gives "5-3-" before the year and the hour. The add dialog's date field uses this form.
     */
    public void setDatePickerDialog(EditText editText){
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year1, month1, day1) -> {
                    String dateSet = day1 + "-"
                            + (month1+1) + "-"
                            + year1+ " "+ GetTime.getCurrentHour();
                    editText.setText(dateSet);
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Called after each successful list load. It replaces the adapter and layout manager every
     * time, always over the same arrayList.
     */
    public void setAdapterRecylerView(){
        adapter = new OrderPenjualanAdapter(context, arrayList, this, "null");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvOrderPenjualan.setAdapter(adapter);
        rvOrderPenjualan.setLayoutManager(layoutManager);
        rvOrderPenjualan.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Called each time the customer picker opens. It builds a fresh adapter over the shared
     * pelangganList and adds a new scroll listener to that dialog's RecyclerView.
     */
    public void setAdapterPelanggan(RecyclerView rv){
        pelangganAdapter = new SpinnerApiAdapter(context, this, pelangganList, "pelanggan");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(pelangganAdapter);

        // Load the next page once the list has been scrolled to its end
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A downward scroll that leaves the list unable to scroll any further down means
                // the end has been reached, which loads the next page.
                if(dy > 0 && !recyclerView.canScrollVertically(1)){
                    // The shared page field advances and the request keeps the current keyword.
                    // Because the page is now above 1, getPelanggan appends the results instead of
                    // replacing the list.
                    page++;
                    getPelanggan(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Region counterpart of setAdapterPelanggan, built over kelompokWilayahList with its own
     * scroll listener on the dialog's list.
     */
    public void setAdapterWilayah(RecyclerView rv){
        kelompokWilayahAdapter = new SpinnerApiAdapter(context, this, kelompokWilayahList,"kelompokWilayah");
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(kelompokWilayahAdapter);

        // Load the next page once the list has been scrolled to its end
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list test as the pelanggan picker, so the next page is fetched.
                if (dy > 0 && !recyclerView.canScrollVertically(1)){
                    // Advances the shared page and appends the next region page for the current
                    // keyword.
                    page++;
                    getWilayah(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Opens the customer picker as a dialog built from the dialog_proses_penggajian layout, whose
     * list has id kodeAkun. The adapter receives the target EditText and the dialog it lives in.
     */
    public void setSpinnerPelanggan(EditText editText){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian,null,false);
        builder.setView(view);

        // On any dismissal, the shared page and keyword return to their defaults and the
        // unfiltered first page is reloaded, so the next picker opens with the full list.
        builder.setOnDismissListener(v -> {
            page = 1;
            kataPencarian = "";
            getPelanggan(page, "");
        });

        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView rvPelanggan = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        // Must run before the two adapter setters below, since they act on the pelangganAdapter
        // field that this call assigns.
        setAdapterPelanggan(rvPelanggan);
        pelangganAdapter.setPelangganText(editText);
        pelangganAdapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A new keyword restarts paging at page 1 so the result replaces the list. Both
                // branches send the same request. Storing the keyword lets the scroll listener
                // fetch later pages of the filtered result.
                page = 1;
                kataPencarian = newText;
                if (newText.isEmpty()){
                    getPelanggan(1, "");
                }else {
                    getPelanggan(1,newText);
                }
                return false;
            }
        });
    }

    public void setSpinnerWilayah(EditText editText){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian,null,false);
        builder.setView(view);

        // Same reset as the customer picker: page 1, no keyword, and the unfiltered region list
        // reloaded.
        builder.setOnDismissListener(v -> {
            page = 1;
            kataPencarian = "";
            getWilayah(page, "");
        });

        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView rvWilayah = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        // Creates kelompokWilayahAdapter, which the next two lines depend on.
        setAdapterWilayah(rvWilayah);
        kelompokWilayahAdapter.setKelompokWilayahText(editText);
        kelompokWilayahAdapter.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restarts region paging at page 1 with the new keyword, so the results replace
                // the list and later scroll pages stay filtered.
                page = 1;
                kataPencarian = newText;
                if (newText.isEmpty()){
                    getWilayah(1, "");
                }else {
                    getWilayah(1, newText);
                }
                return false;
            }
        });
    }

    /**
     * Opens the order header dialog. A null model starts a new order and a non-null model edits an
     * existing one. The first customer page is requested up front so the picker has data when
     * opened. If the layout lacks any expected view, nothing is wired and the dialog is never
     * shown.
     */
    public void addDialog(OrderPenjualanModel model){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_order_penjualan,null,false);
        builder.setView(view);

        CheckBox cbHarga = view.findViewById(R.id.sesuikanHarga);

        EditText etPelanggan = view.findViewById(R.id.pelanggan);
        EditText etNoPesanan = view.findViewById(R.id.noPesanan);
        EditText etTanggal = view.findViewById(R.id.tanggal);
        FloatingActionButton fabLanjut = view.findViewById(R.id.lanjut);

        getPelanggan(1, "");

        if (etPelanggan != null && etNoPesanan != null && etTanggal != null && cbHarga!= null && fabLanjut != null) {
            setDatePickerDialog(etTanggal);

            // In edit mode, the customer code goes in the tag and the name in the text, because
            // the continue button reads the code from the tag. The order number is locked.
            if (model != null){
                etPelanggan.setTag(model.getKode_pelanggan());
                etPelanggan.setText(model.getNama_pelanggan());

                etNoPesanan.setText(model.getNo_referensi());
                etNoPesanan.setEnabled(false);

                etTanggal.setText(GetTime.getFormatDateFull(model.getTanggal()));
            }else {
                etNoPesanan.setEnabled(true);
            }

            // A tap on the right-hand drawable fetches the next order number
            etNoPesanan.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts only when its raw X lies within the width of the end compound
                    // drawable (index 2 is the right-hand one) measured from the field's right
                    // edge. For example, with a right edge at 900 and a 60-pixel icon, a lift at X
                    // 850 fetches the code, while one at X 800 falls through to normal editing.
                    if (event.getRawX() >= (etNoPesanan.getRight() - etNoPesanan.getCompoundDrawables()[2].getBounds().width())) {
                        getKodeSelanjutnya(etNoPesanan);
                        return true;
                    }
                }
                return false;
            });

            // Consumes the finger lift on the customer field and opens the customer picker bound
            // to this field.
            etPelanggan.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerPelanggan(etPelanggan);
                    return true;
                }
                return false;
            });

            fabLanjut.setOnClickListener(v -> {
                // When Fungsi.validasi returns true, a toast is shown and the dialog stays open.
                // Otherwise the values are read and the activity is started. The customer value
                // comes from the field's tag, so a tag must be set on that field.
                if (Fungsi.validasi(Fungsi.etGetString(etPelanggan), Fungsi.etGetString(etNoPesanan), Fungsi.etGetString(etTanggal))) {
                    Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
                } else {
                    pelanggan = etPelanggan.getTag().toString();
                    noPesanan = etNoPesanan.getText().toString();
                    tanggalJam = etTanggal.getText().toString();

                    Intent intent = new Intent(context, PenjualanActivity.class);
                    // Only an edit sends the existing order code and payment-rule values. Each
                    // null becomes an empty string, so the activity receives a string extra for
                    // each of these keys.
                    if (model != null){
                        intent.putExtra("kodeOrderPenjualan", model.getKode_order_penjualan() == null ? "" : model.getKode_order_penjualan());
                        intent.putExtra("kodeAturanPembayaran", model.getKode_aturan_pembayaran() == null ? "" : model.getKode_aturan_pembayaran());
                        intent.putExtra("hariDiskon", model.getHari_diskon() == null ? "" : model.getHari_diskon());
                        intent.putExtra("diskonAwal", model.getDiskon_awal() == null ? "" : model.getDiskon_awal());
                        intent.putExtra("hariJatuhTempo", model.getHari_jatuh_tempo() == null ? "" : model.getHari_jatuh_tempo());
                        intent.putExtra("dendaKeterlambatan", model.getDenda_keterlambatan() == null ? "" : model.getDenda_keterlambatan());
                        intent.putExtra("biayaBiayaLain", model.getBiaya_lain() == null ? "" : model.getBiaya_lain());
                        intent.putExtra("potonganTransaksi", model.getPotongan_transaksi() == null ? "" : model.getPotongan_transaksi());
                    }
                    // The price-adjust checkbox travels as "1" or "0", and customer, order number
                    // and date are sent in both modes.
                    intent.putExtra("pricetag", cbHarga.isChecked() ? "1" : "0");
                    intent.putExtra("pelanggan", pelanggan);
                    intent.putExtra("noPesanan", noPesanan);
                    intent.putExtra("tanggal", tanggalJam);
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Opens the filter bottom sheet and preloads the first region page for its picker. If any
     * expected view is missing, the sheet is not shown.
     */
    public void filterDialog(){
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.dialog_filter_order_penjualan);

        EditText etWilayah = dialog.findViewById(R.id.wilayah);
        EditText etTanggal = dialog.findViewById(R.id.tanggal);
        FloatingActionButton fabLanjut = dialog.findViewById(R.id.lanjut);

        getWilayah(1, "");

        if (etWilayah != null && etTanggal != null && fabLanjut != null) {
            setDatePickerDialogFilter(etTanggal);

            etWilayah.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerWilayah(etWilayah);
                    return true;
                }
                return false;
            });

            fabLanjut.setOnClickListener(v -> {
                // A region with no tag is sent as an empty string and the date text is sent as
                // formatted by setDatePickerDialogFilter. The toolbar search text is not carried
                // over, so applying a filter replaces any search.
                getOrderPenjualan("", etWilayah.getTag() == null ? "" : etWilayah.getTag().toString(), etTanggal.getText().toString());
                dialog.dismiss();
            });

            dialog.show();
        }
    }

    /**
     * Offers edit or delete for one order. The dialog is shown only when both buttons are found in
     * the layout.
     */
    public void editHapusDialog(OrderPenjualanModel model){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_hapus,null,false);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        Button btnEdit = view.findViewById(R.id.btn_edit);
        Button btnHapus = view.findViewById(R.id.btn_hapus);

        if (btnEdit !=null && btnHapus != null){
            btnEdit.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Closes the options dialog first, then reopens the header dialog in edit mode
                // with the same model.
                addDialog(model);
            });
            // Deletion runs only after confirmation through Fungsi.dialog. The confirm callback
            // closes the options dialog and sends the order code.
            btnHapus.setOnClickListener(v -> Fungsi.dialog("Perhatian !", "AApakah Anda Yakin Ingin Menghapus ?",
                    "Ya", "Batal", context, () -> {
                        alertDialog.dismiss();
                        deleteOrderPenjualan(model.getKode_order_penjualan());
                    }) );
            alertDialog.show();
        }
    }

    /**
     * Requests one customer page through ApiData. The page parameter, not the field, decides
     * whether results replace the list (page 1) or are appended; for example, page 1 with 10 items
     * followed by page 2 with 10 items leaves 20 entries. The adapter is notified only if a picker
     * has already built it; otherwise the list is simply filled ahead of time.
     */
    public void getPelanggan(Integer page, String keyword){
        ApiData.getPelanggan(page, keyword, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1){
                    pelangganList.clear();
                }
                pelangganList.addAll(arrayList);

                if(pelangganAdapter != null) {
                    pelangganAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Region counterpart of getPelanggan, with the same page 1 replace and later-page append rule
     * on kelompokWilayahList.
     */
    public void getWilayah(int page, String keyword){
        ApiData.getKelompokWilayah(page, keyword, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1){
                    kelompokWilayahList.clear();
                }
                kelompokWilayahList.addAll(arrayList);
                if(kelompokWilayahAdapter != null) {
                    kelompokWilayahAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getOrderPenjualan(String cari, String wilayah, String tanggal){
        // The list is emptied when a successful result arrives, so the latest request's result
        // fully replaces the rows.
        progressDialog.show();
        // The call is stored before enqueue so the callback's identity check compares against it.
        // Empty strings mean no search, region or date filter.
        orderPenjualanCall = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getOrderPenjualan(cari, wilayah, tanggal);
        orderPenjualanCall
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()){
                            try (ResponseBody responseBody = response.body()){
                                // A response from a superseded call is skipped, but the finally
                                // block still closes the progress dialog and the swipe spinner.
                                if (responseBody != null && call == orderPenjualanCall){
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // Runs only after the top-level "data" array has been read, so
                                    // a response without that array leaves the previous rows
                                    // untouched.
                                    arrayList.clear();
                                    for (int p = 0; p < jsonArray.length(); p++) {
                                        JSONObject object = jsonArray.getJSONObject(p);
                                        arrayList.add(OrderPenjualanModel.fromJSON(object));
                                    }
                                    tvCheckData.setVisibility(View.GONE);
                                    setAdapterRecylerView();
                                }
                            }catch (Exception e){
                                Fungsi.log(e);
                            }finally {
                                if(progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                if(swipe.isRefreshing()){
                                    swipe.setRefreshing(false);
                                }
                            }
                        }else {
                            try (ResponseBody responseBody = response.errorBody()){
                                if (responseBody != null && call == orderPenjualanCall){
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    // The server's "data kosong" message is treated as an empty
                                    // result: the placeholder text is shown and the rows are
                                    // cleared. Any other message is shown as a toast.
                                    if (jsonObject.getString("message").equals("data kosong")) {
                                        tvCheckData.setVisibility(View.VISIBLE);
                                        arrayList.clear();
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }catch (Exception e){
                                Fungsi.log(e);
                            }finally {
                                if(swipe.isRefreshing()){
                                    swipe.setRefreshing(false);
                                }
                                if(progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Fungsi.log(t);
                        if (context != null) {
                            Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Deletes by order code without a progress dialog. On success, the server's "data" string is
     * shown and the list is reloaded unfiltered, dropping any search or filter. On error, the
     * "message" field is shown.
     */
    public void deleteOrderPenjualan(String kode){
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).deleteOrderPenjualan(kode)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()){
                            try (ResponseBody responseBody = response.body()){
                                if (responseBody != null){
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                                    getOrderPenjualan("", "", "");
                                }
                            }catch (Exception e){
                                Fungsi.log(e);
                            }
                        }else {
                            try (ResponseBody responseBody = response.errorBody()){
                                if (responseBody != null){
                                    JSONObject jsonObject = new JSONObject(responseBody.string());
                                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                Fungsi.log(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Fungsi.log(t);
                        Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks ApiData for the next code of the "order_penjualan" sequence and writes it into the
     * given field, replacing any typed text. A failure only shows a toast.
     */
    public void getKodeSelanjutnya(EditText editText){
        ApiData.getKodeSelanjutnya("order_penjualan", context, new ApiData.GetApiDataText() {
            @Override
            public void onSuccess(String text) {
                editText.setText(text);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
