/*
 * Lists the rows held in arrayList in a RecyclerView, narrows them by a typed query or a picked
 * date, and opens a dialog whose entries are passed as extras to InvoicePembelianActivity.
 * onCreateView fills the list and builds the adapter. The options menu wires the SearchView to
 * filter and the date item to filterTanggal, and both hand a subset to the current adapter. The
 * floating button opens the dialog. The dialog calls getPemasok to load supplier names and codes
 * asynchronously into keyPemasok and valuePemasok, then into its spinner, whose selection is kept
 * in pemasok for the launch intent.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pembeliaan.InvoicePembelianActivity;
import com.nordenor.cemilan.adapter.pembeliaan.InvoicePembelianAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pembeliaan.InvoicePembelianModel;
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

public class InvoicePembelianFragment extends Fragment {

    SwipeRefreshLayout swipe;
    Context context;
    RecyclerView rvInvoicePembelian;
    /**
     * Full set of rows. The filters only read it, so a query that matches everything brings every
     * row back.
     */
    ArrayList<InvoicePembelianModel> arrayList = new ArrayList<>();
    InvoicePembelianAdapter adapter;
    FloatingActionButton fabAdd;
    /**
     * Supplier name from the spinner's last reported selection, null until one is reported; sent
     * as the pemasok extra.
     */
    String pemasok;

    /**
     * Names and codes in matching order: index i in one list belongs with index i in the other,
     * because getPemasok appends both in the same loop step.
     */
    ArrayList<String> keyPemasok = new ArrayList<>();
    ArrayList<String> valuePemasok = new ArrayList<>();

    /**
     * Read once when the fragment object is built, so the date picker starts on that day for as
     * long as this instance lives.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_invoice_pembelian, container, false);

        swipe = view.findViewById(R.id.swipe);
        rvInvoicePembelian = view.findViewById(R.id.recycler);
        fabAdd = view.findViewById(R.id.add);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        swipe.setOnRefreshListener(() -> {
            // Hides the refresh indicator at once; the rebuild below is synchronous, so there is
            // nothing to wait for.
            swipe.setRefreshing(false);
            setRecyclerViewInvoice();
        });

        fabAdd.setOnClickListener(view1 -> dialogInvoicePembelian());


        setRecyclerViewInvoice();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the toasts and the date picker. It is null after onDetach, so those calls
        // depend on the fragment being attached.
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

        // The action view may be absent, in which case only the date item gets a listener.
        if (null != searchView) {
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
                    // Runs on every keystroke. An empty query matches every row because
                    // contains("") is true, which restores the full list.
                    filter(newText.toLowerCase());

                    return false;
                }
            });
        }

        tanggal.setOnMenuItemClickListener(menuItem -> {

            // The lambda's year, month and day shadow the fields; the fields only seed the
            // picker's starting date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year, month, day) -> {

                DecimalFormat decimalFormat = new DecimalFormat("00");
                // Builds dd-MM-yyyy with zero padding and shifts the 0-based month by one, e.g. 5
                // March 2024 arrives as month 2 and becomes 05-03-2024. A row matches only if its
                // date uses this same layout.
                String formatTanggal = decimalFormat.format(day) +
                        "-" + decimalFormat.format(month + 1) + "-" + decimalFormat.format(year);

                filterTanggal(formatTanggal);

            }, year, month, day);

            datePickerDialog.show();
            return true;
        });
    }

    /**
     * Case-insensitive substring match over date, supplier, request number and invoice number; a
     * row is kept if any one of them contains the text.
     */
    public void filter(String text) {
        ArrayList<InvoicePembelianModel> filteredList = new ArrayList<>();
        for (InvoicePembelianModel d : arrayList) {

            boolean date = d.getTanggal().toLowerCase().contains(text.toLowerCase());
            boolean supplier = d.getPemasok().toLowerCase().contains(text.toLowerCase());
            boolean noPermintaan = d.getNoPermintaan().toLowerCase().contains(text.toLowerCase());
            boolean noFaktur = d.getNoFaktur().toLowerCase().contains(text.toLowerCase());

            if (date || supplier || noPermintaan || noFaktur) {
                filteredList.add(d);
            }
        }

        // With no match the adapter keeps whatever it showed before, so the list is not emptied
        // and only a toast appears.
        if (filteredList.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
        } else {
            adapter.filterList(filteredList);
        }
    }

    /**
     * Matches on the date field alone. The text comes from the picker already in dd-MM-yyyy form,
     * so it is not lowercased here.
     */
    public void filterTanggal(String text) {
        ArrayList<InvoicePembelianModel> filteredList = new ArrayList<>();
        for (InvoicePembelianModel d : arrayList) {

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

    public void setRecyclerViewInvoice() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        arrayList.clear();
        arrayList.add(new InvoicePembelianModel("00-00-0000", "1221", "2112", "PT Sumber Makmur", "1000000", "1000000", "1"));

        // A new adapter is built on every refresh, and filter and filterTanggal always act on the
        // one stored here.
        adapter = new InvoicePembelianAdapter(requireContext(), arrayList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rvInvoicePembelian.setLayoutManager(layoutManager);
        rvInvoicePembelian.setItemAnimator(new DefaultItemAnimator());
        rvInvoicePembelian.setAdapter(adapter);
    }

    public void setSpinnerPemasok(Spinner spinner) {

        // Only the names adapter goes on the spinner, so spinner positions line up with
        // keyPemasok.
        ArrayAdapter<String> adapterKey = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, keyPemasok);

        ArrayAdapter<String> valueKey = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, valuePemasok);

        spinner.setAdapter(adapterKey);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the name, not the code at the same index in valuePemasok.
                pemasok = keyPemasok.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void dialogInvoicePembelian() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_invoice_pembelian_fragment, null);
        dialog.setView(view);

        Spinner spPemasok = view.findViewById(R.id.pemasok);
        EditText noFaktur = view.findViewById(R.id.noFaktur);
        EditText noPermintaan = view.findViewById(R.id.noPermintaan);
        EditText tanggal = view.findViewById(R.id.tanggal);

        // Starts the asynchronous load. The spinner stays empty until the response arrives and
        // setSpinnerPemasok runs.
        getPemasok(spPemasok);

        // The fields are read when the button is pressed, so edits made after opening are
        // included; pemasok may still be null if the spinner never reported a selection.
        dialog.setPositiveButton("Lanjut", (dialogInterface, i) -> {

            String tNoFaktur = noFaktur.getText().toString();
            String tNoPermintaan = noPermintaan.getText().toString();
            String tTanggal = tanggal.getText().toString();

            Intent intent = new Intent(requireContext(), InvoicePembelianActivity.class);
            intent.putExtra("pemasok", pemasok);
            intent.putExtra("noFaktur", tNoFaktur);
            intent.putExtra("noPermintaan", tNoPermintaan);
            intent.putExtra("tanggal", tTanggal);

            startActivity(intent);
        });

        dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.show();
    }

    public void getPemasok(Spinner spinner) {
        // Cleared before the request so that reopening the dialog does not append the same names a
        // second time.
        keyPemasok.clear();
        valuePemasok.clear();

        // Builds a service that carries the stored JWT from Fungsi for this call.
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(requireContext()));
        Call<ResponseBody> call = service.getPemasok(String.valueOf(1), null);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after it is read. A missing data array or
                    // field throws, is logged, and leaves the spinner without an adapter.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray array = object.getJSONArray("data");

                            // Each element must hold both nama_pemasok and kode_pemasok; a failure
                            // partway through leaves both lists partly filled.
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
                    // For a non-2xx response, the message field of the error body is shown in a
                    // toast; a body that is not JSON is only logged.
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
                // Network or conversion failure. The toast is skipped once the fragment has no
                // context, because requireContext would throw.
                if (getContext() != null) Toast.makeText(requireContext(), "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
