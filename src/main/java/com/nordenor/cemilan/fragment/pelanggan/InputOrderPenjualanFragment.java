/*
 * Lets a signed-in customer build a sales order. Items are loaded from the server into a
 * three-column grid and can be narrowed by search text or by six group and warehouse pickers. An
 * item is added by scanning its barcode or by choosing it from a per-item units dialog, and each
 * add posts one order-detail record. After each add, the order's item total is read again, and
 * that total drives the count badge on the floating button. The button checks the reference and
 * date/time fields, opens the transaction list with the collected values, and re-reads the total
 * when that screen returns.
 */
package com.nordenor.cemilan.fragment.pelanggan;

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
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.counterfab.CounterFab;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.penjualan.ListTransaksiPenjualanActivity;
import com.nordenor.cemilan.adapter.penjualan.BarangPenjualanAdapter;
import com.nordenor.cemilan.adapter.penjualan.SatuanPenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.penjualan.BarangPenjualanModel;
import com.nordenor.cemilan.model.penjualan.SatuanPenjualanModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.time.LocalDateTime;
import java.util.Optional;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on onAttach running before onCreateView, because view setup uses context to build the
 * progress dialog and to read the customer code from preferences.
 */
public class InputOrderPenjualanFragment extends Fragment {
    CounterFab counterFab;
    Context context;
    BarangPenjualanAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Shared with the grid adapter. getBarang clears and refills it in place, so the adapter sees
     * the new contents.
     */
    ArrayList<BarangPenjualanModel> barangModels = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Sent with every item query. Nothing in this class assigns it a value other than the empty
     * string.
     */
    String priceTag = "";
    String kodePelanggan = "";
    String noPesanan = "";
    EditText etNoPesanan, etTanggal;
    String tanggalJam = "";
    String kodeOrderPenjualan = "";
    String kodeAturanPembayaran = "";
    String biayaBiayaLain = "";
    String potonganTransaksi = "";
    /**
     * The current order's item total, as last reported by getBarangDetail. The floating button
     * opens the transaction list only while this is above zero.
     */
    int jum = 0;
    ActivityResultLauncher<ScanOptions> barcodeLauncher;
    SatuanPenjualanAdapter adapterSatuan;
    /**
     * Units for each item, keyed by kode_barang from the item query. Entries are replaced on each
     * load but never removed, so codes from earlier searches stay in the map.
     */
    HashMap<String, ArrayList<SatuanPenjualanModel>> satuan = new HashMap<>();
    /**
     * One page counter shared by all six pickers. Scrolling to the bottom of any picker increments
     * it, and dismissing a picker or changing its search resets it to 1.
     */
    int page = 1;
    /**
     * Search text of the picker in use. Scroll-triggered page loads reuse it so later pages match
     * the same filter.
     */
    String kataPencarian = "";
    /**
     * The most recent item query. Replies belonging to any other call are dropped, so a slower,
     * older reply cannot overwrite newer results.
     */
    Call<ResponseBody> barangCall;
    SpinnerApiAdapter kelompokBarangAdapter;
    SpinnerApiAdapter gudangAdapter;
    SpinnerApiAdapter kelompok1Adapter;
    SpinnerApiAdapter kelompok2Adapter;
    SpinnerApiAdapter kelompok3Adapter;
    SpinnerApiAdapter kelompok4Adapter;
    ArrayList<SpinnerApiModel> kelompokBarangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> gudangList = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok1List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok2List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok3List = new ArrayList<>();
    ArrayList<SpinnerApiModel> kelompok4List = new ArrayList<>();
    /**
     * Filter codes taken from each filter field's tag when Lanjutkan is pressed. An empty string
     * means that filter is not applied.
     */
    String kelompokBarang;
    String gudang;
    String kelompok1;
    String kelompok2;
    String kelompok3;
    String kelompok4;
    /**
     * Captured once when the fragment object is created. The date picker's initial day and the
     * time part of the date text both come from these fields, so the time does not advance while
     * the screen stays open.
     */
    LocalDateTime date = LocalDateTime.now();
    int year = date.getYear(), month = date.getMonthValue(),
            day = date.getDayOfMonth(), hour = date.getHour(),
            minute = date.getMinute(), second = date.getSecond();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_order_penjualan, container, false);
        recyclerView = view.findViewById(R.id.recyclerTransaksi);
        etNoPesanan = view.findViewById(R.id.noPesanan);
        etTanggal = view.findViewById(R.id.tanggal);
        counterFab = view.findViewById(R.id.counter_fab);
        // Built from the context stored in onAttach. The same dialog instance is shown and
        // dismissed by getBarang, getBarangDetail and postOrderPenjualanDetail.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        // When the preference is missing, this becomes the literal text "null", which is then sent
        // as-is to the item and order-detail requests.
        kodePelanggan = context.getSharedPreferences("profil", Context.MODE_PRIVATE).getString("kode_pelanggan", "null");
        // Only a finger lift is handled. A lift over the right-hand icon fetches the next order
        // code and consumes the event; any other touch returns false so normal editing still
        // works.
        etNoPesanan.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-side drawable. For example, with
                // getRight at 600 and a 48-wide icon, a raw x of 552 or more counts as a tap on
                // the icon.
                if (event.getRawX() >= (etNoPesanan.getRight() - etNoPesanan.getCompoundDrawables()[2].getBounds().width())) {
                    getKodeSelanjutnya(etNoPesanan);
                    return true;
                }
            }
            return false;
        });
        counterFab.setOnClickListener(v -> {
            // Both fields are read at click time, so edits made after an earlier click are picked
            // up.
            noPesanan = Fungsi.etGetString(etNoPesanan);
            tanggalJam = Fungsi.etGetString(etTanggal);
            // A true result from Fungsi.validasi on the reference and date/time stops here with a
            // toast, and nothing is sent.
            if (Fungsi.validasi(new String[]{noPesanan, tanggalJam})) {
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
                return;
            }
            // jum holds the server's count from the latest getBarangDetail call. At zero, a "no
            // item chosen" toast is shown instead of opening the list.
            if (jum > 0) {
                Intent intent = new Intent(context, ListTransaksiPenjualanActivity.class);
                intent.putExtra("kode_pelanggan", kodePelanggan);
                intent.putExtra("no_referensi", noPesanan);
                intent.putExtra("tanggal_jam", tanggalJam);
                intent.putExtra("kodeOrderPenjualan", kodeOrderPenjualan);
                intent.putExtra("kodeAturanPembayaran", kodeAturanPembayaran);
                intent.putExtra("biayaBiayaLain", biayaBiayaLain);
                intent.putExtra("potonganTransaksi", potonganTransaksi);
                // onActivityResult matches request code 123 to refresh the count after the list
                // screen closes.
                startActivityForResult(intent, 123);
                return;
            }
            Toast.makeText(context, getString(R.string.tidak_ada_barang_yang_dipilih), Toast.LENGTH_SHORT).show();
        });
        // Registers the scan launcher here, so it exists before the menu's barcode item can launch
        // it.
        setBarcode();
        setDatePickerDialog();
        // Loads the current item total for the badge first, then the full unfiltered item list.
        getBarangDetail();
        getBarang("", "", "", "", "", "", "");
        // Without this call, the menu holding the search, filter and barcode items is never
        // created.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_penjualan, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        MenuItem filterItem = menu.findItem(R.id.filter);
        MenuItem barcodeItem = menu.findItem(R.id.barcode);
        // Opens the six-field filter dialog. Its Lanjutkan button reloads the grid with the chosen
        // codes.
        filterItem.setOnMenuItemClickListener(item -> {
            dialogPenjualan();
            return true;
        });
        barcodeItem.setOnMenuItemClickListener(item -> {
            // Launches the scanner registered in setBarcode. A scan result is posted directly as
            // an item code.
            barcodeLauncher.launch(new ScanOptions());
            return true;
        });
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            // The search text view is looked up by id and coloured white for both text and hint.
            EditText editText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            editText.setTextColor(Color.WHITE);
            editText.setHintTextColor(Color.WHITE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each keystroke runs a new query with only the search text, so codes chosen
                    // in the filter dialog are not applied here. Replies to earlier keystrokes are
                    // discarded through barangCall.
                    getBarang("", "", "", "", "", "", s.isEmpty() ? "" : s);
                    return false;
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts and API tokens, and cleared again in onDetach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the 123 launch, including a cancel, triggers a recount, because
        // resultCode is not checked.
        if (requestCode == 123) {
            getBarangDetail();
        }
    }

    /**
     * Shows the units dialog for one item. Its list uses the units cached in satuan under the
     * item's kodeBarang, and its separate button posts the item by its barang_kode with an empty
     * note. The dialog appears only if the layout holds both the button and the list.
     */
    public void addDialog(BarangPenjualanModel model) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_penjualan_activity, null, false);
        builder.setView(view);
        Button btnDifference = view.findViewById(R.id.deff);
        RecyclerView satuanRecycler = view.findViewById(R.id.recycler);
        if (satuanRecycler != null && btnDifference != null) {
            adapterSatuan(satuanRecycler, model.getKodeBarang(), model.getBarang_kode());
            btnDifference.setOnClickListener(view1 -> postOrderPenjualanDetail(model.getBarang_kode(), ""));
            builder.create().show();
        }
    }

    public void setDatePickerDialog() {
        // Tapping the date field opens a date picker instead of the keyboard. The lift event is
        // consumed so the field does not also handle it.
        etTanggal.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // DatePickerDialog months are zero-based
                DatePickerDialog dialog = new DatePickerDialog(context, (view1, year1, month1, dayOfMonth) -> {
                    // The text is day-month-year followed by hour:minute:second, with all parts
                    // except the hour padded to two digits. For example, day 5 and picker month 2
                    // with a captured time of 9:07:03 give "05-03-", then the year, then "
                    // 9:07:03".
                    NumberFormat formatter = new DecimalFormat("00");
                    String tanggal = formatter.format(dayOfMonth) + "-" + String.format(new Locale("id", "ID"), "%02d", month1 + 1) + "-" + year1 + " " + hour + ":" + formatter.format(minute) + ":" + formatter.format(second);
                    etTanggal.setText(tanggal);
                }, year, month - 1, day);
                dialog.show();
                return true;
            }
            return false;
        });
    }

    public void setBarcode() {
        // Scanned contents are treated as an item code and posted with an empty note. A cancelled
        // scan has null contents and shows "Batal".
        barcodeLauncher = registerForActivityResult(new ScanContract(), result -> Optional.ofNullable(result.getContents())
                .ifPresentOrElse(s -> postOrderPenjualanDetail(result.getContents(), ""),
                        () -> Toast.makeText(context, "Batal", Toast.LENGTH_LONG).show()));
    }

    /**
     * Builds the filter dialog. Page 1 of all six lists is fetched again on every opening, so each
     * picker starts unfiltered.
     */
    public void dialogPenjualan() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_penjualan, null, false);
        builder.setView(view);
        EditText etKelompokBarang = view.findViewById(R.id.kelompokBarang);
        EditText etGudang = view.findViewById(R.id.gudang);
        EditText etKelompok1 = view.findViewById(R.id.kelompok1);
        EditText etKelompok2 = view.findViewById(R.id.kelompok2);
        EditText etKelompok3 = view.findViewById(R.id.kelompok3);
        EditText etKelompok4 = view.findViewById(R.id.kelompok4);
        FloatingActionButton btnLanjutkan = view.findViewById(R.id.lanjut);
        getKelompokBarang(1, "");
        getGudang(1, "");
        getKelompok1(1, "");
        getKelompok2(1, "");
        getKelompok3(1, "");
        getKelompok4(1, "");
        // Listeners are attached and the dialog is shown only if all seven views exist in the
        // inflated layout.
        if (btnLanjutkan != null && etKelompokBarang != null && etGudang != null && etKelompok1 != null && etKelompok2 != null && etKelompok3 != null && etKelompok4 != null) {
            // Each field opens its own picker on a finger lift instead of the keyboard. Lanjutkan
            // later reads the chosen code back from the field's tag.
            etKelompokBarang.setOnTouchListener((view17, motionEvent17) -> {
                if (motionEvent17.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompokBarang(etKelompokBarang);
                    return true;
                }
                return false;
            });
            etGudang.setOnTouchListener((view15, motionEvent15) -> {
                if (motionEvent15.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerGudang(etGudang);
                    return true;
                }
                return false;
            });
            etKelompok1.setOnTouchListener((view14, motionEvent14) -> {
                if (motionEvent14.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok1(etKelompok1);
                    return true;
                }
                return false;
            });
            etKelompok2.setOnTouchListener((view13, motionEvent13) -> {
                if (motionEvent13.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok2(etKelompok2);
                    return true;
                }
                return false;
            });
            etKelompok3.setOnTouchListener((view13, motionEvent13) -> {
                if (motionEvent13.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok3(etKelompok3);
                    return true;
                }
                return false;
            });
            etKelompok4.setOnTouchListener((view12, motionEvent12) -> {
                if (motionEvent12.getAction() == MotionEvent.ACTION_UP) {
                    setSpinnerKelompok4(etKelompok4);
                    return true;
                }
                return false;
            });
            // A field with no tag becomes an empty filter. For example, choosing only a warehouse
            // gives an item query filtered by warehouse alone. The search text is always empty for
            // this query.
            btnLanjutkan.setOnClickListener(view1 -> {
                Optional.ofNullable(etKelompokBarang.getTag())
                        .ifPresentOrElse(o -> kelompokBarang = o.toString(),
                                () -> kelompokBarang = "");
                Optional.ofNullable(etGudang.getTag())
                        .ifPresentOrElse(o -> gudang = o.toString(),
                                () -> gudang = "");
                Optional.ofNullable(etKelompok1.getTag())
                        .ifPresentOrElse(o -> kelompok1 = o.toString(),
                                () -> kelompok1 = "");
                Optional.ofNullable(etKelompok2.getTag())
                        .ifPresentOrElse(o -> kelompok2 = o.toString(),
                                () -> kelompok2 = "");
                Optional.ofNullable(etKelompok3.getTag())
                        .ifPresentOrElse(o -> kelompok3 = o.toString(),
                                () -> kelompok3 = "");
                Optional.ofNullable(etKelompok4.getTag())
                        .ifPresentOrElse(o -> kelompok4 = o.toString(),
                                () -> kelompok4 = "");
                getBarang(kelompokBarang, gudang, kelompok1, kelompok2, kelompok3, kelompok4, "");
            });
            builder.create().show();
        }
    }

    /**
     * Binds the units list to a new adapter over the units cached for kodeBarang, and also passes
     * barangKode. If that code was not in the last item load, satuan.get returns null.
     */
    public void adapterSatuan(RecyclerView recyclerView, String kodeBarang, String barangKode) {
        adapterSatuan = new SatuanPenjualanAdapter(context, this, satuan.get(kodeBarang), barangKode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterSatuan);
    }

    /**
     * Each load builds a new adapter over the same barangModels list and replaces the old one,
     * laid out as a three-column grid.
     */
    public void setRecyclerview() {
        adapter = new BarangPenjualanAdapter(context, this, barangModels);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter holds the same list that getKelompokBarang fills, so pages appended there show
     * up after notifyDataSetChanged. The scroll listener requests further pages.
     */
    public void setAdapterKelompokBarang(RecyclerView recyclerView) {
        kelompokBarangAdapter = new SpinnerApiAdapter(context, null, kelompokBarangList, "kelompokBarang");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(kelompokBarangAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A next page is requested only when a downward scroll reaches the bottom of the
                // list. Then page is incremented and the next page is fetched with the current
                // search text.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    page++;
                    getKelompokBarang(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging scheme as the item-group picker, feeding gudangList. The page counter it
     * increments is shared with the other pickers.
     */
    public void setAdapterGudang(RecyclerView recyclerView) {
        gudangAdapter = new SpinnerApiAdapter(context, null, gudangList, "gudang");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gudangAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    page++;
                    getGudang(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging scheme, feeding kelompok1List through getKelompok1 with the shared page counter
     * and search text.
     */
    public void setAdapterKelompok1(RecyclerView recyclerView) {
        kelompok1Adapter = new SpinnerApiAdapter(context, null, kelompok1List, "kelompok1");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(kelompok1Adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    page++;
                    getKelompok1(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging scheme, feeding kelompok2List through getKelompok2 with the shared page counter
     * and search text.
     */
    public void setAdapterKelompok2(RecyclerView recyclerView) {
        kelompok2Adapter = new SpinnerApiAdapter(context, null, kelompok2List, "kelompok2");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(kelompok2Adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    page++;
                    getKelompok2(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging scheme, feeding kelompok3List through getKelompok3 with the shared page counter
     * and search text.
     */
    public void setAdapterKelompok3(RecyclerView recyclerView) {
        kelompok3Adapter = new SpinnerApiAdapter(context, null, kelompok3List, "kelompok3");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(kelompok3Adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    page++;
                    getKelompok3(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Same paging scheme, feeding kelompok4List through getKelompok4 with the shared page counter
     * and search text.
     */
    public void setAdapterKelompok4(RecyclerView recyclerView) {
        kelompok4Adapter = new SpinnerApiAdapter(context, null, kelompok4List, "kelompok4");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(kelompok4Adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    page++;
                    getKelompok4(page, kataPencarian);
                }
            }
        });
    }

    /**
     * Opens a searchable item-group picker using the dialog_proses_penggajian layout, with its
     * kodeAkun list and search view. The dialog is created and shown first, then its views are
     * looked up, and the dialog and target field are both handed to the adapter.
     */
    public void setSpinnerKelompokBarang(EditText etKelompokBarang) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // On close, paging and search are reset and the unfiltered page 1 is fetched again, so the
        // next opening of this picker starts from the full list.
        builder.setOnDismissListener(dialog -> {
            page = 1;
            kataPencarian = "";
            getKelompokBarang(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        setAdapterKelompokBarang(recyclerView);
        kelompokBarangAdapter.setKelompokBarangText(etKelompokBarang);
        kelompokBarangAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A new search restarts at page 1, whose result replaces the list rather than
                // appending to it. kataPencarian keeps the text so later scroll pages use the same
                // filter.
                page = 1;
                kataPencarian = newText;
                getKelompokBarang(1, newText.isEmpty() ? "" : newText);
                return false;
            }
        });
    }

    /**
     * Warehouse picker built the same way as the item-group picker. The chosen value goes to
     * etGudang through setGudangText.
     */
    public void setSpinnerGudang(EditText etGudang) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // Closing resets the shared page and search, then reloads the unfiltered first page of
        // warehouses.
        builder.setOnDismissListener(dialog -> {
            page = 1;
            kataPencarian = "";
            getGudang(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        setAdapterGudang(recyclerView);
        gudangAdapter.setGudangText(etGudang);
        gudangAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 1;
                kataPencarian = newText;
                getGudang(1, newText.isEmpty() ? "" : newText);
                return false;
            }
        });
    }

    /**
     * Picker for the first group field, built the same way. The selection goes to etKelompok1
     * through setKelompok1Text.
     */
    public void setSpinnerKelompok1(EditText etKelompok1) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            kataPencarian = "";
            getKelompok1(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        setAdapterKelompok1(recyclerView);
        kelompok1Adapter.setKelompok1Text(etKelompok1);
        kelompok1Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restarting at page 1 makes the search reply replace kelompok1List instead of
                // appending to it.
                page = 1;
                kataPencarian = newText;
                getKelompok1(1, newText.isEmpty() ? "" : newText);
                return false;
            }
        });
    }

    /**
     * Picker for the second group field, built the same way. The selection goes to etKelompok2
     * through setKelompok2Text.
     */
    public void setSpinnerKelompok2(EditText etKelompok2) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            kataPencarian = "";
            getKelompok2(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        setAdapterKelompok2(recyclerView);
        kelompok2Adapter.setKelompok2Text(etKelompok2);
        kelompok2Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 1;
                kataPencarian = newText;
                getKelompok2(1, newText.isEmpty() ? "" : newText);
                return false;
            }
        });
    }

    /**
     * Picker for the third group field, built the same way. The selection goes to etKelompok3
     * through setKelompok3Text.
     */
    public void setSpinnerKelompok3(EditText etKelompok3) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            kataPencarian = "";
            getKelompok3(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        setAdapterKelompok3(recyclerView);
        kelompok3Adapter.setKelompok3Text(etKelompok3);
        kelompok3Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 1;
                kataPencarian = newText;
                getKelompok3(1, newText.isEmpty() ? "" : newText);
                return false;
            }
        });
    }

    /**
     * Picker for the fourth group field, built the same way. The selection goes to etKelompok4
     * through setKelompok4Text.
     */
    public void setSpinnerKelompok4(EditText etKelompok4) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            page = 1;
            kataPencarian = "";
            getKelompok4(1, "");
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView searchView = view.findViewById(R.id.search);
        setAdapterKelompok4(recyclerView);
        kelompok4Adapter.setKelompok4Text(etKelompok4);
        kelompok4Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 1;
                kataPencarian = newText;
                getKelompok4(1, newText.isEmpty() ? "" : newText);
                return false;
            }
        });
    }

    /**
     * Requests stage-two order detail for kodeOrderPenjualan with "1" as the last argument, and
     * reads only lainnya.total_barang from the reply. Non-success replies and network failures
     * leave jum and the badge unchanged.
     */
    public void getBarangDetail() {
        // The code is sent as a request parameter, so null is replaced with an empty string. This
        // class only ever assigns it the empty string.
        if (kodeOrderPenjualan == null) {
            kodeOrderPenjualan = "";
        }
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getOrderPenjualanDetailTahap2(null, kodeOrderPenjualan, "1");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // total_barang arrives as a string and is parsed to an int. A missing
                            // field or non-numeric text throws, which leads to the failure toast.
                            jum = Integer.parseInt(jsonObject.getJSONObject("lainnya").getString("total_barang"));
                            counterFab.setCount(jum);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                        if (context != null) {
                            Toast.makeText(context, "Gagal Mengambil Data Sebelumnya", Toast.LENGTH_SHORT).show();
                        }
                    } finally {
                        // Dismissing here also closes a progress dialog shown by getBarang or
                        // postOrderPenjualanDetail, since all three share one instance.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {

            }
        });
    }

    public void getBarang(String kelKode, String gudKode, String kel1, String kel2, String kel3, String kel4, String query) {
        // Shown for every call. Any reply, including a stale one that is then ignored, dismisses
        // it.
        progressDialog.show();
        // The old results are kept until a response arrives, which then replaces them.
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .getBarangOrderPenjualan(kelKode, gudKode, kel1, kel2, kel3, kel4, query, priceTag, kodePelanggan);
        // The call is recorded before enqueue, so only its reply is used. For example, typing "a"
        // then "ab" sends two calls; if the reply for "a" arrives last, it fails the call ==
        // barangCall check and is ignored.
        barangCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null && call == barangCall) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // Expects data.barang to be an array. Any other shape throws and is
                            // only logged, and the grid keeps its previous results.
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("barang");
                            // Cleared in place because the grid adapter holds this same list
                            // object.
                            barangModels.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                barangModels.add(BarangPenjualanModel.fromJSON(jsonObject));
                                // Each pass builds a fresh unit list from the item's satuan array
                                // and stores it under kode_barang, replacing any list from earlier
                                // passes or loads. An item without a satuan array throws, which
                                // ends parsing with the items added so far left in barangModels
                                // and the grid not rebuilt.
                                for (int j = 0; j < jsonObject.length(); j++) {
                                    JSONArray arraySatuan = jsonObject.getJSONArray("satuan");
                                    ArrayList<SatuanPenjualanModel> snList = new ArrayList<>();
                                    for (int k = 0; k < arraySatuan.length(); k++) {
                                        snList.add(SatuanPenjualanModel.fromJSONBarang(arraySatuan.getJSONObject(k)));
                                    }
                                    satuan.put(jsonObject.getString("kode_barang"), snList);
                                }
                            }
                            // The grid is rebuilt only after every item has been parsed.
                            setRecyclerview();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // An error reply shows the server's "message" field as a toast, but only for
                    // the latest call. A body that is not JSON, or has no message field, is only
                    // logged.
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null && call == barangCall) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                Fungsi.log(throwable);
                // Network failures show a connection toast. The grid keeps its previous results.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds one item to the order by code, passing an empty first argument and the customer code.
     * Unlike getBarang, there is no latest-call check, so every reply is handled.
     */
    public void postOrderPenjualanDetail(String kodeBarang, String keterangan) {
        progressDialog.show();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context))
                .postOrderPenjualanDetail("", kodeBarang, kodePelanggan, keterangan);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // On success, the server's "data" text is shown as a toast, and the
                            // item total is re-read so the badge updates.
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            getBarangDetail();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                Fungsi.log(throwable);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the next code for "order_penjualan" and writes it into the given field, replacing
     * whatever was typed there.
     */
    public void getKodeSelanjutnya(EditText editText) {
        ApiData.getKodeSelanjutnya("order_penjualan", context, new ApiData.GetApiDataText() {
            @Override
            public void onSuccess(String data) {
                editText.setText(data);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The page parameter shadows the field. Page 1 replaces the list and later pages append to it;
     * for example, page 1 with 10 rows followed by page 2 with 10 rows leaves 20.
     */
    public void getKelompokBarang(int page, String kata) {
        ApiData.getKelompokBarang(page, kata, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    kelompokBarangList.clear();
                }
                kelompokBarangList.addAll(data);
                // The adapter is null until the picker first opens. The list is still filled
                // before that, so the first opening already shows page 1.
                if (kelompokBarangAdapter != null) {
                    kelompokBarangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same replace-or-append rule as getKelompokBarang, applied to gudangList and gudangAdapter.
     */
    public void getGudang(int page, String kata) {
        ApiData.getGudang(page, kata, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    gudangList.clear();
                }
                gudangList.addAll(data);
                if (gudangAdapter != null) {
                    gudangAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same replace-or-append rule, applied to kelompok1List and kelompok1Adapter.
     */
    public void getKelompok1(int page, String kata) {
        ApiData.getKelompok1(page, kata, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    kelompok1List.clear();
                }
                kelompok1List.addAll(data);
                if (kelompok1Adapter != null) {
                    kelompok1Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same replace-or-append rule, applied to kelompok2List and kelompok2Adapter.
     */
    public void getKelompok2(int page, String kata) {
        ApiData.getKelompok2(page, kata, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    kelompok2List.clear();
                }
                kelompok2List.addAll(data);
                if (kelompok2Adapter != null) {
                    kelompok2Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same replace-or-append rule, applied to kelompok3List and kelompok3Adapter.
     */
    public void getKelompok3(int page, String kata) {
        ApiData.getKelompok3(page, kata, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    kelompok3List.clear();
                }
                kelompok3List.addAll(data);
                if (kelompok3Adapter != null) {
                    kelompok3Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same replace-or-append rule, applied to kelompok4List and kelompok4Adapter. A failure shows
     * the message from ApiData and leaves the list as it was.
     */
    public void getKelompok4(int page, String kata) {
        ApiData.getKelompok4(page, kata, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> data) {
                if (page == 1) {
                    kelompok4List.clear();
                }
                kelompok4List.addAll(data);
                if (kelompok4Adapter != null) {
                    kelompok4Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
