/*
 * Shows a list of invoices fetched from the server in a RecyclerView and reloads it on
 * pull-to-refresh, on each change of the toolbar search text, and after a delete. The add button,
 * or Edit in the edit/delete chooser, opens a form dialog. Its fields are filled from two paged
 * picker dialogs (pelanggan and order), a date picker, and a next-number lookup, and its Lanjut
 * button starts InvoicePenjualanActivity with the form values as extras. The form's views are kept
 * in fields so that later network callbacks can write into the form that was opened most recently.
 * The picker lists, their page counters and their search texts are fragment fields that the picker
 * dialogs share, and onCreateView loads their first pages.
 */
package com.nordenor.cemilan.fragment.penjualan;

import android.annotation.SuppressLint;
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
import com.nordenor.cemilan.activity.penjualan.InvoicePenjualanActivity;
import com.nordenor.cemilan.adapter.penjualan.InvoicePenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.penjualan.InvoicePenjualan.InvoicePenjualanModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.time.LocalDate;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each new form or picker dialog overwrites the view and adapter references held below, so
 * callbacks always act on the most recently opened dialog.
 */
public class InvoicePenjualanFragment extends Fragment {

    RecyclerView rvInvoicePenjualan;
    FloatingActionButton fabAdd;
    SwipeRefreshLayout swipe;
    TextView tvCheckData;
    /**
     * Set in onAttach, which runs before onCreateView. The progress dialog, the adapters, every
     * API call and every toast take this value.
     */
    Context context;

    /**
     * Captured once, when the fragment instance is constructed. It only seeds the date picker's
     * starting day, so a fragment kept alive past midnight still opens the picker on the day it
     * was created.
     */
    LocalDate today = LocalDate.now();
    int year = today.getYear();
    int month = today.getMonthValue();
    int day = today.getDayOfMonth();

    /**
     * Page counters for the order and pelanggan pickers. A value of 1 means the next result
     * replaces the list; higher values mean results are appended.
     */
    int page =1;
    int pagePelanggan = 1;
    /**
     * Last search text typed in each picker. Scroll paging reuses it so later pages continue the
     * same search.
     */
    String cariPesanan = "";
    String cariPelanggan = "";
    /**
     * The most recent list request. It is assigned before enqueue so that a response can check
     * whether it is still the latest.
     */
    Call<ResponseBody> invoicePenjualanCall;

    /**
     * Rebuilt on every successful list response. It is null until the first such response arrives.
     */
    InvoicePenjualanAdapter adapter;
    /**
     * Both picker adapters are created afresh each time a picker opens, always over the same
     * shared lists. They are null until the first picker opens, which is why the list loaders
     * check for null before notifying.
     */
    SpinnerApiAdapter pelangganAdapter;
    SpinnerApiAdapter noPesananAdapter;

    /**
     * Built in onCreateView. It is shown by getInvoicePenjualan and deleteInvoicePenjualan, and
     * dismissed in their callbacks and in getBarangDetail.
     */
    ProgressDialog progressDialog;
    /**
     * Passed to InvoicePenjualanAdapter. It is cleared and refilled in place rather than replaced.
     */
    ArrayList<InvoicePenjualanModel> arrayList = new ArrayList<>();
    /**
     * Filled by getPelanggan and getNoPesanan. They survive between picker openings, so a reopened
     * picker shows the rows already loaded.
     */
    ArrayList<SpinnerApiModel> pelangganList = new ArrayList<>();
    ArrayList<SpinnerApiModel> noPesananList = new ArrayList<>();

    /**
     * Views of the currently open form, reassigned each time dialogInvoicePenjualan runs. In the
     * two pickers, the visible text holds a display name while the tag holds the code that is sent
     * on.
     */
    CheckBox cbSesuaikan;

    EditText spPelanggan;
    EditText spNoPesanan;
    EditText etNoFaktur;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // context is null after detach. Most callbacks and listeners in this class read it without
        // checking.
        this.context = null;
    }

    /**
     * Inflates a menu with search and filter items and hides the filter item, so only the search
     * item stays usable here.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter_pencarian, menu);

        MenuItem itemSearch = menu.findItem(R.id.search);
        MenuItem itemFilter = menu.findItem(R.id.filter);

        itemFilter.setVisible(false);

        SearchView searchView = (SearchView) itemSearch.getActionView();

        if (searchView != null) {
            // Makes the search field's text and hint white.
            EditText searchEditText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            searchView.setQueryHint("Cari....");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView's default handling, because
                    // filtering already happens on every change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke starts a new list request and shows the progress dialog.
                    // Replies to earlier keystrokes are dropped by the call check in
                    // getInvoicePenjualan, and clearing the box sends "", the same request as the
                    // initial load.
                    getInvoicePenjualan(newText.isEmpty() ? "" : newText);
                    return false;
                }
            });
        }

    }

    /**
     * Looks up the list views, prepares the progress dialog and wires the add button and swipe
     * refresh. It then starts the first list load and loads page 1 of both picker lists, so a
     * picker already has rows the first time it opens.
     */
    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_penjualan, container, false);

        tvCheckData = view.findViewById(R.id.data);
        swipe = view.findViewById(R.id.swipe);
        rvInvoicePenjualan = view.findViewById(R.id.recycler);
        fabAdd = view.findViewById(R.id.add);

        // Needs context, which onAttach has already set by the time this runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        // Without this call, onCreateOptionsMenu is not invoked and the search box never appears.
        setHasOptionsMenu(true);

        fabAdd.setOnClickListener(v -> {
            dialogInvoicePenjualan(null);
        });

        swipe.setOnRefreshListener(() -> {
            getInvoicePenjualan("");
            // The swipe spinner is hidden at once; the progress dialog shown by
            // getInvoicePenjualan indicates loading instead.
            swipe.setRefreshing(false);
        });

        getInvoicePenjualan("");
        getPelanggan(1, "");
        getNoPesanan(1, "");

        return view;
    }

    /**
     * Called on every successful list response. Instead of notifying an existing adapter, it
     * builds a new adapter, layout manager and animator, and passes the fragment itself to the
     * adapter.
     */
    public void setRecyclerViewInvoice() {
        adapter = new InvoicePenjualanAdapter(context, arrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvInvoicePenjualan.setItemAnimator(new DefaultItemAnimator());
        rvInvoicePenjualan.setLayoutManager(linearLayoutManager);
        rvInvoicePenjualan.setAdapter(adapter);
    }

    /**
     * Attaches a new order-picker adapter, tagged with the mode string "noPesanan", over the
     * shared noPesananList, and adds scroll-to-end paging.
     */
    public void setRecyclerviewPesanan(@NonNull RecyclerView rvPesanan) {
        noPesananAdapter = new SpinnerApiAdapter(context, this, noPesananList, "noPesanan");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvPesanan.setItemAnimator(new DefaultItemAnimator());
        rvPesanan.setLayoutManager(linearLayoutManager);
        rvPesanan.setAdapter(noPesananAdapter);
        rvPesanan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // next is the range minus the offset minus the height. Another page is requested
                // once it is zero or below, and that happens again on every onScrolled call
                // while it stays there.
                int next = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();

                if (next <= 0 )
                {
                    // page is the order picker's counter. It grows here and is reset to 1 when a
                    // search restarts the list; the current search text is kept for later pages.
                    page++;
                    // Because page is above 1, getNoPesanan appends rather than clears. For
                    // example, a scroll range of 2000, an offset of 1400 and a height of 600 give
                    // next = 0, which requests page 2.
                    getNoPesanan(page, cariPesanan);
                }
            }
        });
    }

    /**
     * Same as the order picker, but for pelangganList with the "pelanggan" mode string,
     * pagePelanggan and cariPelanggan.
     */
    public void setRecyclerviewPelanggan(@NonNull RecyclerView rvPelanggan) {
        pelangganAdapter = new SpinnerApiAdapter(context, this, pelangganList, "pelanggan");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvPelanggan.setItemAnimator(new DefaultItemAnimator());
        rvPelanggan.setLayoutManager(linearLayoutManager);
        rvPelanggan.setAdapter(pelangganAdapter);
        rvPelanggan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int next = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight();

                if (next <= 0 )
                {
                    // Reset to 1 by a search in setSpinnerPelanggan. For example, after pages 1
                    // and 2 it becomes 3, and getPelanggan appends that page's rows.
                    pagePelanggan++;
                    getPelanggan(pagePelanggan, cariPelanggan);
                }
            }
        });
    }

    /**
     * Opens the order picker dialog and links it to the EditText that should receive the choice.
     */
    public void setSpinnerPesanan(EditText text) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        // Reuses the dialog_proses_penggajian layout, which supplies a RecyclerView and a
        // SearchView.
        View dialogSpinner = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(dialogSpinner);

        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView rvNoPesanan = dialogSpinner.findViewById(R.id.kodeAkun);
        androidx.appcompat.widget.SearchView search = dialogSpinner.findViewById(R.id.search);

        // Must run before the two setters below, because it is the call that creates
        // noPesananAdapter; otherwise they would reach a null or stale adapter.
        setRecyclerviewPesanan(rvNoPesanan);
        noPesananAdapter.setSetNoPesananText(text);
        noPesananAdapter.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String search = newText.isEmpty()? "":newText;
                // Resetting page to 1 makes getNoPesanan clear the list, and storing the text lets
                // scroll paging continue the same search.
                page = 1;
                cariPesanan = search;
                getNoPesanan(1, search);
                return false;
            }
        });
    }

    /**
     * Opens the pelanggan picker dialog and links it to the EditText that should receive the
     * choice, following the same steps as setSpinnerPesanan.
     */
    public void setSpinnerPelanggan(EditText text) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View dialogSpinner = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(dialogSpinner);

        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView rvPelanggan = dialogSpinner.findViewById(R.id.kodeAkun);
        androidx.appcompat.widget.SearchView search = dialogSpinner.findViewById(R.id.search);

        // Creates pelangganAdapter, so it must come before setPelangganText and setDialog.
        setRecyclerviewPelanggan(rvPelanggan);
        pelangganAdapter.setPelangganText(text);
        pelangganAdapter.setDialog(dialog);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String search = newText.isEmpty()? "":newText;
                // The same reset as in the order picker: page 1 replaces the list, and the saved
                // text drives later pages.
                pagePelanggan = 1;
                cariPelanggan = search;
                getPelanggan(1, search);
                return false;
            }
        });
    }

    /**
     * Asks for confirmation before loading an order into the form. It reads spNoPesanan, so a form
     * must already have been opened by dialogInvoicePenjualan.
     */
    public void dialogAddPesanan(String noPesanan, String kodePesanan) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Perhatian !");
        builder.setMessage("Buat Faktur Dari Order Penjualan "+noPesanan + " ?");
        builder.setPositiveButton("Ya", (dialog, which) -> {
            // The server reply triggers getBarangDetail, which refills the form's pelanggan and
            // order code.
            invoicePenjualanDetailAddFromPesanan(kodePesanan);
        });
        builder.setNegativeButton("Batal", (dialog, which) -> {
            // Clears both the visible text and the tag, so Lanjut sends an empty kodeSo and the
            // required-field check sees the order as empty.
            spNoPesanan.setText("");
            spNoPesanan.setTag("");
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * With a null item it opens an empty form for a new invoice; with an item it opens a prefilled
     * form for editing it. On a valid Lanjut it starts InvoicePenjualanActivity.
     */
    public void dialogInvoicePenjualan(InvoicePenjualanModel item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_invoice_penjualan_fragment, null, false);
        builder.setView(view);

        // These assignments replace the fragment-level references, so callbacks from an earlier
        // form now write into this one.
        cbSesuaikan = view.findViewById(R.id.sesuikanHarga);
        spPelanggan = view.findViewById(R.id.pelanggan);
        spNoPesanan = view.findViewById(R.id.noPesanan);
        etNoFaktur = view.findViewById(R.id.noFaktur);
        EditText etTanggal = view.findViewById(R.id.tanggal);

        FloatingActionButton lanjut = view.findViewById(R.id.lanjut);

        // Stops before showing anything if the layout lacks one of these views. Note that the
        // fields above have already been reassigned by then.
        if (cbSesuaikan == null || spPelanggan == null || etNoFaktur == null || etTanggal == null || lanjut == null  ) return;

        // Sets up the date picker, both pickers and the next-number lookup on touch.
        setOnTouchListen(etTanggal, spPelanggan, spNoPesanan, etNoFaktur);

        // Edit mode locks the number and order fields so they cannot be changed.
        if (item != null) {
            cbSesuaikan.setChecked(true);
            spPelanggan.setText(item.getNama_pelanggan());
            spPelanggan.setTag(item.getKode_pelanggan());
            etNoFaktur.setText(item.getNo_referensi());
            etNoFaktur.setEnabled(false);
            spNoPesanan.setText(item.getNo_so());
            spNoPesanan.setTag(item.getKode_so());
            spNoPesanan.setEnabled(false);
            etTanggal.setText(item.getTanggal());
            // Sends the stored order code to the server again. Its reply runs getBarangDetail,
            // which may overwrite the pelanggan and order tag set just above.
            invoicePenjualanDetailAddFromPesanan(item.getKode_so());
        } else {
            // Re-enables the fields, because the views come from a freshly inflated layout for
            // each call.
            etNoFaktur.setEnabled(true);
            spNoPesanan.setEnabled(true);
        }

        lanjut.setOnClickListener(v -> {
            // A true result is handled as a failed check: a toast appears and nothing is started.
            boolean isValid = Fungsi.validasi(
                    Fungsi.etGetString(spPelanggan),
                    Fungsi.etGetString(etNoFaktur),
                    Fungsi.etGetString(spNoPesanan),
                    Fungsi.etGetString(etTanggal)
            );

            if (isValid) {
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
                return;
            }

            String noFaktur = etNoFaktur.getText().toString();
            String tanggal = etTanggal.getText().toString();
            Intent intent = new Intent(context, InvoicePenjualanActivity.class);

            // For each stored value below that is checked for null, the null is replaced with "".
            // The payment method, send date, amount paid and note are passed exactly as the item
            // holds them.
            if (item != null) {
                intent.putExtra("kodeInvoicePenjualan", item.getKode_invoice_penjualan() == null?"":item.getKode_invoice_penjualan());
                intent.putExtra("kodeAturanPembayaran", item.getKode_aturan_pembayaran() == null ?"":item.getKode_aturan_pembayaran());
                intent.putExtra("hariDiskon", item.getHari_diskon() == null?"":item.getHari_diskon());
                intent.putExtra("diskonAwal", item.getDiskon_awal() == null?"":item.getDiskon_awal());
                intent.putExtra("hariJatuhTempo", item.getHari_jatuh_tempo() == null?"":item.getHari_jatuh_tempo());
                intent.putExtra("dendaKeterlambatan", item.getDenda_keterlambatan() == null ?"":item.getDenda_keterlambatan());
                intent.putExtra("metodePembayaran", item.getMetode_pembayaran());
                intent.putExtra("tanggalKirim", item.getTanggal_kirim());
                intent.putExtra("biayaBiayaLain", item.getBiaya_lain() == null?"":item.getBiaya_lain());
                intent.putExtra("potonganTransaksi", item.getPotongan_transaksi() == null?"":item.getPotongan_transaksi());
                intent.putExtra("uangDibayarkan", item.getUang_dibayarkan());
                intent.putExtra("catatan", item.getCatatan());
            } else {
                // A new invoice sends only an empty code, and none of the stored-invoice extras
                // are set.
                intent.putExtra("kodeInvoicePenjualan", "");
            }

            // "pricetag" is read from the box when Lanjut is pressed, so the edit-mode prefill,
            // the user's toggles and the tick made in getBarangDetail all count.
            intent.putExtra("pricetag", cbSesuaikan.isChecked() ? "1" : "0");
            // Tags carry codes and texts carry names; a field that was never picked sends "".
            intent.putExtra("pelanggan", spPelanggan.getTag() != null ?spPelanggan.getTag().toString():"");
            intent.putExtra("noFaktur", noFaktur);
            intent.putExtra("kodeSo", spNoPesanan.getTag() == null?"":spNoPesanan.getTag().toString());
            // For a new invoice this is "" even when an order was picked; the picked order travels
            // only as kodeSo.
            intent.putExtra("noPesanan", item != null ? item.getNo_so() : "");
            intent.putExtra("tanggal", tanggal);
            startActivity(intent);

        });

        // The dialog is not kept in a variable, so Lanjut does not dismiss it and it stays open
        // beneath the started activity.
        builder.create().show();

    }

    /**
     * Each listener acts only on ACTION_UP, so a tap reacts once, when the finger lifts.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setOnTouchListen(EditText tanggal, EditText pelanggan, EditText noPesanan, EditText noFaktur) {
        // Returning false lets the EditText still handle the touch itself after the picker opens.
        tanggal.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // DatePickerDialog months are zero-based, LocalDate months are one-based
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, i, i1, i2) -> {
                    DecimalFormat formatter = new DecimalFormat("00");
                    // DecimalFormat("00") pads single digits, so day 5 with month index 2 produces
                    // "05-03-" followed by the year, a space and GetTime.getCurrentHour().
                    tanggal.setText(formatter.format(i2) + "-" + formatter.format(i1 + 1) + "-" + formatter.format(i) + " " + GetTime.getCurrentHour());
                }, year, month - 1, day);
                datePickerDialog.show();
            }
            return false;
        });

        pelanggan.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerPelanggan(pelanggan);
                // Consuming the lift keeps the field's own handling of it from running. Down
                // events still pass through because false is returned for them.
                return true;
            }
            return false;
        });

        noPesanan.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerPesanan(noPesanan);
                return true;
            }
            return false;
        });

        // Only a lift near the right-hand icon requests a number; any other touch falls through to
        // normal editing.
        noFaktur.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_KANAN = 2;
                // A hit means the raw X falls within one icon width of the field's right edge.
                if (event.getRawX() >= (noFaktur.getRight() - noFaktur.getCompoundDrawables()[DRAWABLE_KANAN].getBounds().width())) {
                    getKodeSelanjutnya();
                }
            }
            return false;
        });

    }

    /**
     * Shows an Edit/Delete chooser for one invoice. Edit reopens the form in edit mode, and Delete
     * asks for confirmation first.
     */
    public void dialogEditHapus(InvoicePenjualanModel item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View dialogEditHapus = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null, false);
        builder.setView(dialogEditHapus);
        AlertDialog alertDialog = builder.create();

        Button btn_edit = dialogEditHapus.findViewById(R.id.btn_edit);
        Button btn_hapus = dialogEditHapus.findViewById(R.id.btn_hapus);

        // Returns without showing anything if the layout lacks either button.
        if (btn_edit == null || btn_hapus == null) return;

        btn_edit.setOnClickListener(v -> {
            alertDialog.dismiss();
            dialogInvoicePenjualan(item);
        });
        // The chooser closes only after the user confirms; the invoice is then deleted by its
        // code.
        btn_hapus.setOnClickListener(v -> Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
            alertDialog.dismiss();
            deleteInvoicePenjualan(item.getKode_invoice_penjualan());
        }));

        alertDialog.show();
    }

    /**
     * Fetches the list for a search text, where "" is the unfiltered request that onCreateView
     * also uses, and shows the progress dialog until a reply or failure arrives.
     */
    public void getInvoicePenjualan(String text) {
        // The list is replaced only when a response arrives. If the call fails or returns an error
        // other than "data kosong", the screen keeps the rows it already shows.
        progressDialog.show();
        // Builds a new service on each call with the token read from context at that moment.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        invoicePenjualanCall = apiService.getInvoicePenjualan(text);
        invoicePenjualanCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        // Drops replies from superseded calls. For example, if typing "a" then
                        // "ab" sends two requests and the "a" reply arrives last, that reply is
                        // ignored.
                        if (body != null && call == invoicePenjualanCall) {
                            JSONObject object = new JSONObject(body.string());
                            JSONArray array = object.getJSONArray("data");
                            // Parsing into a temporary list means that a JSON error partway
                            // through the array leaves arrayList unchanged.
                            ArrayList<InvoicePenjualanModel> hasil = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                hasil.add(InvoicePenjualanModel.fromJson(data));
                            }
                            arrayList.clear();
                            arrayList.addAll(hasil);

                            tvCheckData.setVisibility(View.GONE);
                            // Rebuilds the adapter rather than notifying, so the list also appears
                            // when no adapter exists yet.
                            setRecyclerViewInvoice();
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null && call == invoicePenjualanCall) {
                            JSONObject object = new JSONObject(body.string());
                            // The message "data kosong" is the one error that shows the
                            // empty-state text and empties the list; any other message is only
                            // shown as a toast.
                            if (object.getString("message").equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                                arrayList.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                // This is the only callback in the class that checks context before making a
                // toast.
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one invoice by code, shows the server's "data" text, and then reloads the full list.
     */
    public void deleteInvoicePenjualan(String kode) {
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.deleteInvoicePenjualan(kode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // The reload is queued on the RecyclerView and skipped if the fragment
                            // has been detached by then.
                            rvInvoicePenjualan.post(() -> {
                                if (context != null) getInvoicePenjualan("");
                            });
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends an order code to the server. It shows no progress dialog itself, but the
     * getBarangDetail it triggers dismisses one if it is showing.
     */
    public void invoicePenjualanDetailAddFromPesanan(String kodeOrderPenjualan) {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.postInvoicePenjualanDetailAddFromPesanan(kodeOrderPenjualan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            // Runs only after this request succeeds, so the form is refilled from
                            // data that already includes the order.
                            getBarangDetail();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody body = response.errorBody()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads back the server's current detail header and copies its pelanggan and order code into
     * the open form. A non-successful response changes nothing and shows nothing.
     */
    public void getBarangDetail() {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        apiService.getOrderInvoiceDetail("", "1", "-1").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            // Throws if "lainnya" or its "so" object is missing. The catch then
                            // logs the error and leaves the form untouched.
                            JSONObject lainnya = object.getJSONObject("lainnya");
                            JSONObject so = lainnya.getJSONObject("so");

                            String namaPelanggan = lainnya.getString("nama_pelanggan");
                            String kodePelanggan = lainnya.getString("kode_pelanggan");
                            String kodeOrderPenjualan = so.getString("kode_order_penjualan");

                            // Only the pelanggan text is replaced; the order field's visible text
                            // stays as it was, and only its tag is updated.
                            spPelanggan.setText(namaPelanggan);
                            spPelanggan.setTag(kodePelanggan);
                            spNoPesanan.setTag(kodeOrderPenjualan);
                            // Loading from an order ticks the box, so Lanjut sends pricetag "1".
                            cbSesuaikan.setChecked(true);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of pelanggan rows for a keyword: page 1 replaces pelangganList and later
     * pages append to it.
     */
    public void getPelanggan(int pageNumber, String keyword) {
        ApiData.getPelanggan(pageNumber, keyword, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (pageNumber == 1) {
                    pelangganList.clear();
                }
                pelangganList.addAll(list);
                // Null until a pelanggan picker has been opened. Rows still collect in the list
                // and appear once an adapter is built over it.
                if (pelangganAdapter != null) {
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
     * Loads one page of order rows, with page 1 replacing noPesananList and later pages appending,
     * as in getPelanggan.
     */
    public void getNoPesanan(int pageNumber, String keyword) {
        ApiData.getNoPesanan(pageNumber, keyword, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> list) {
                if (pageNumber == 1) {
                    noPesananList.clear();
                }
                noPesananList.addAll(list);
                if (noPesananAdapter != null) {
                    noPesananAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks ApiData for the next number for "invoice_penjualan" and writes it into the current
     * form's number field.
     */
    public void getKodeSelanjutnya() {
        ApiData.getKodeSelanjutnya("invoice_penjualan", context, new ApiData.GetApiDataText() {
            @Override
            public void onSuccess(String text) {
                // Overwrites whatever the user had typed in the number field.
                etNoFaktur.setText(text);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
