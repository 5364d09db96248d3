/*
 * Lists order rows from arrayList in a RecyclerView, filters them by a typed query or a picked
 * date, and opens a dialog whose entries launch PembelianActivity. onCreateView builds the list
 * and adapter. The options menu routes typed text to filter and picked dates to filterTanggal, and
 * both pass a subset to the adapter. The dialog calls getPemasok, which seeds the supplier lists
 * with a leading entry and then appends server data asynchronously before attaching them to the
 * spinner. datePickerDialog makes the dialog's date field open a picker that writes dd-MM-yyyy
 * text into it.
 */
package com.nordenor.cemilan.fragment.pembeliaan;

import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pembeliaan.PembelianActivity;
import com.nordenor.cemilan.adapter.pembeliaan.OrderPembelianAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pembeliaan.OrderPembelianModel;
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

public class OrderPembelianFragment extends Fragment {

    Context context;
    SwipeRefreshLayout swipe;
    RecyclerView rvOrderPembelian;
    /**
     * Full row set. Filters read it without changing it, so an empty query shows every row again.
     */
    ArrayList<OrderPembelianModel> arrayList = new ArrayList<>();
    OrderPembelianAdapter adapter;
    FloatingActionButton fabAdd;
    /**
     * Name from the spinner's last reported selection; null until one is reported, and sent as the
     * pemasok extra.
     */
    String pemasok;

    /**
     * Parallel lists: position i in the spinner, keyPemasok and valuePemasok all refer to the same
     * entry.
     */
    ArrayList<String> keyPemasok = new ArrayList<>();
    ArrayList<String> valuePemasok = new ArrayList<>();

    /**
     * Read when the fragment object is built; used only as the starting date of both pickers.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_pembelian, container, false);

        swipe = view.findViewById(R.id.swipe);
        rvOrderPembelian = view.findViewById(R.id.recycler);
        fabAdd = view.findViewById(R.id.add);
        setHasOptionsMenu(true);

        swipe.setOnRefreshListener(() -> {
            // Stops the indicator straight away, since the rebuild runs synchronously.
            swipe.setRefreshing(false);
            setRvOrderPembelian();
        });

        fabAdd.setOnClickListener(view1 -> dialogOrderPembelian());

        setRvOrderPembelian();

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Used by the toasts, pickers and dialog builder; it is null after onDetach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_tanggal_pencarian, menu);

        MenuItem search = menu.findItem(R.id.search);
        MenuItem tanggal = menu.findItem(R.id.tanggal);

        SearchView searchView = (SearchView) search.getActionView();

        EditText et = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        et.setTextColor(Color.WHITE);
        et.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Lowercased here because filter compares the text against lowercased fields
                // without lowercasing it again.
                filter(newText.toLowerCase());
                return false;
            }
        });

        tanggal.setOnMenuItemClickListener(menuItem -> {

            // The lambda parameters shadow the year, month and day fields, which only set where
            // the picker opens.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year, month, day) -> {

                DecimalFormat decimalFormat = new DecimalFormat("00");
                // Month is 0-based, so 9 December 2024 arrives as month 11 and becomes 09-12-2024;
                // rows match only if their dates use this layout.
                String formatTanggal = decimalFormat.format(day) +
                        "-" + decimalFormat.format(month + 1) + "-" + decimalFormat.format(year);

                filterTanggal(formatTanggal);

            }, year, month, day);

            datePickerDialog.show();
            return true;
        });
    }

    /**
     * Keeps a row if its date, request number, supplier or total contains text, which must already
     * be lowercase.
     */
    public void filter(String text) {

        ArrayList<OrderPembelianModel> filteredList = new ArrayList<>();
        for (OrderPembelianModel d : arrayList) {

            boolean date = d.getTanggal().toLowerCase().contains(text);
            boolean noPermintaan = d.getNoPermintaan().toLowerCase().contains(text);
            boolean supplier = d.getPemasok().toLowerCase().contains(text);
            boolean total = d.getTotalPembayaran().toLowerCase().contains(text);

            if (date || supplier || noPermintaan || total) {
                filteredList.add(d);
            }
        }

        // On no match only a toast appears, and the adapter keeps its previous rows.
        if (filteredList.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
        } else {
            adapter.filterList(filteredList);
        }
    }

    /**
     * Date-only match. The picker text holds digits and hyphens, so lowercasing it would change
     * nothing.
     */
    public void filterTanggal(String text) {
        ArrayList<OrderPembelianModel> filteredList = new ArrayList<>();
        for (OrderPembelianModel d : arrayList) {

            if (d.getTanggal().toLowerCase().contains(text)) {
                filteredList.add(d);
            }
        }

        if (filteredList.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
        } else {
            adapter.filterList(filteredList);
        }
    }

    public void setRvOrderPembelian() {
        // Clearing first keeps each refresh from adding the same row again.
        arrayList.clear();
        arrayList.add(new OrderPembelianModel("12-02-2024", "12344321", "PT Sumber Makmur", "1000000"));

        // A fresh adapter on every refresh; both filters use whichever one is stored here.
        adapter = new OrderPembelianAdapter(requireContext(), arrayList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rvOrderPembelian.setLayoutManager(layoutManager);
        rvOrderPembelian.setItemAnimator(new DefaultItemAnimator());
        rvOrderPembelian.setAdapter(adapter);
    }

    public void datePickerDialog(EditText etTanggal) {
        etTanggal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_UP opens a picker, so one tap shows one dialog rather than one per
                // touch event.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        DecimalFormat df = new DecimalFormat("00");
                        // Same dd-MM-yyyy layout that filterTanggal searches for.
                        String tanggal = df.format(day) + "-" + df.format(month + 1) + "-" + df.format(year);
                        etTanggal.setText(tanggal);
                    }
                }, year, month, day).show();

                // Returning false lets the EditText keep its normal touch handling.
                return false;
            }
        });
    }

    public void setSpinnerPemasok(Spinner spinner) {

        ArrayAdapter<String> adapterKey = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, keyPemasok);

        ArrayAdapter<String> valueKey = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, valuePemasok);

        // The spinner shows names, so its positions index keyPemasok directly.
        spinner.setAdapter(adapterKey);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the leading entry added in getPemasok, so choosing it stores that
                // entry's text instead of a supplier name.
                pemasok = keyPemasok.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void dialogOrderPembelian() {
        // Uses the context field, so this must run while the fragment is attached.
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_order_pembelian, null, false);
        dialog.setView(view);
        // Created once here and shown at the end; the views looked up below belong to this dialog.
        AlertDialog orderPembelian = dialog.create();

        Spinner spinner = view.findViewById(R.id.pemasok);
        EditText noPermintaan = view.findViewById(R.id.noPermintaan);
        EditText tanggal = view.findViewById(R.id.tanggal);
        // Proceeding is driven by this button inside the layout, not by dialog buttons.
        FloatingActionButton lanjut = view.findViewById(R.id.lanjut);

        // Both calls set up the views before the dialog is shown; the spinner fills later, when
        // the request completes.
        getPemasok(spinner);
        datePickerDialog(tanggal);

        // Fields are read at click time; pemasok holds whatever the spinner last reported.
        lanjut.setOnClickListener(view1 -> {
            String tNoPermintaan = noPermintaan.getText().toString();
            String tTanggal = tanggal.getText().toString();

            Intent intent = new Intent(requireContext(), PembelianActivity.class);
            intent.putExtra("pemasok", pemasok);
            intent.putExtra("noPermintaan", tNoPermintaan);
            intent.putExtra("tanggal", tTanggal);

            startActivity(intent);
        });

        orderPembelian.show();
    }

    public void getPemasok(Spinner spinner) {
        // Reset so that reopening the dialog starts from the leading entry alone.
        keyPemasok.clear();
        valuePemasok.clear();

        // This fixed first entry, with the code string "null", puts server entries at index 1
        // onward in both lists.
        keyPemasok.add("Pilih Pemasok");
        valuePemasok.add("null");

        // Creates a service that sends the stored JWT from Fungsi.
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(requireContext()));
        Call<ResponseBody> call = service.getPemasok(String.valueOf(1), null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The body is closed after reading. A missing data array or field is logged,
                    // and the spinner is left without an adapter.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray array = object.getJSONArray("data");

                            // Each element needs both nama_pemasok and kode_pemasok; an exception
                            // midway leaves the lists partly filled.
                            for (int i = 0; i < array.length(); i++) {
                                keyPemasok.add(array.getJSONObject(i).getString("nama_pemasok"));
                                valuePemasok.add(array.getJSONObject(i).getString("kode_pemasok"));
                            }

                            setSpinnerPemasok(spinner);
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    // Non-2xx responses show the error body's message field; a non-JSON body is
                    // only logged.
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            Toast.makeText(requireContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                // The toast is skipped once detached, since requireContext would throw without a
                // context.
                if (getContext() != null) Toast.makeText(requireContext(), "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
