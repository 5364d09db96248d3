/*
 * Lists sales-return entries in a RecyclerView, filters them as the user types in the toolbar
 * search, and routes add, edit and delete actions. onCreateView wires pull-to-refresh and the add
 * button, then fills the list through setRecyclerViewDataRetur, which builds arrayList from one
 * literal entry and installs a fresh adapter. Search text is lowercased and passed to filter,
 * which hands the matches to the adapter. Add and edit both open DataReturActivity, with different
 * extras. Deletion goes through hapusRetur, which only reports the server's message and does not
 * reload the list.
 */
package com.nordenor.cemilan.fragment.penjualan;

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
import android.widget.Button;
import android.widget.EditText;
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
import com.nordenor.cemilan.activity.penjualan.DataReturActivity;
import com.nordenor.cemilan.adapter.penjualan.ReturPenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.penjualan.ReturnPenjualan.ReturPenjualanModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReturPenjualanFragment extends Fragment {

    /**
     * Replaced by a new adapter on every call to setRecyclerViewDataRetur, so filter always talks
     * to the latest one.
     */
    ReturPenjualanAdapter adapter;
    RecyclerView rvReturn;
    FloatingActionButton fabAdd;

    /**
     * Holds the full, unfiltered list; filter only reads it and sends a separate list to the
     * adapter, so clearing the search can restore every entry.
     */
    ArrayList<ReturPenjualanModel> arrayList = new ArrayList<>();

    SwipeRefreshLayout swipe;

    /**
     * Set in onAttach and cleared to null in onDetach; filter and the delete confirmation use it,
     * so they depend on the fragment being attached.
     */
    Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retur_penjualan, container, false);

        swipe = view.findViewById(R.id.swipe);
        rvReturn = view.findViewById(R.id.recyclerView);
        fabAdd = view.findViewById(R.id.add);

        // Without this, onCreateOptionsMenu is not called and the search field never appears.
        setHasOptionsMenu(true);

        swipe.setOnRefreshListener(() -> {
            // The reload below runs synchronously, so the spinner is turned off at once rather
            // than after a network reply.
            swipe.setRefreshing(false);
            setRecyclerViewDataRetur();
        });

        fabAdd.setOnClickListener(fab -> dialogAdd());

        setRecyclerViewDataRetur();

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

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter_pencarian, menu);

        MenuItem menuItem = menu.findItem(R.id.search);
        // The shared menu also has a filter item, which this screen hides so that only search is
        // offered.
        menu.findItem(R.id.filter).setVisible(false);
        SearchView searchView = (SearchView) menuItem.getActionView();

        //change Color Text
        try {
            // The view id comes from the com.chinalwb.are library's R class. Any exception in this
            // block skips the remaining steps, including the query listener, and is swallowed so
            // the menu still shows.
            EditText searchEditText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            searchView.setQueryHint("Cari...");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to SearchView's default, because
                    // filtering already happens on every change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Lowercasing here matches the lowercased fields in filter, making the search
                    // case-insensitive; for example, typing "PT" becomes "pt" and matches a
                    // customer "PT A" read as "pt a".
                    filter(newText.toLowerCase());
                    return false;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps each item in which any of the four fields contains the text as a substring. An empty
     * string is contained in every field, so clearing the search sends the whole list back to the
     * adapter.
     */
    public void filter(String newText) {
        ArrayList<ReturPenjualanModel> filteredList = new ArrayList<>();
        for (ReturPenjualanModel item : arrayList) {
            boolean tanggal = item.getTanggal().toLowerCase().contains(newText);
            boolean pelanggan = item.getPelanggan().toLowerCase().contains(newText);
            boolean noRetur = item.getNoRetur().toLowerCase().contains(newText);
            boolean totalRetur = item.getTotalPengembalian().toLowerCase().contains(newText);

            if (tanggal || pelanggan || noRetur || totalRetur) {
                filteredList.add(item);
            }
        }

        // When nothing matches, the adapter is not updated, so the previously shown rows stay on
        // screen and only a toast appears.
        if (filteredList.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
        } else {
            adapter.filterList(filteredList);
        }
    }

    /**
     * Clears arrayList first so that repeated refreshes do not pile up duplicate entries. It then
     * rebuilds the adapter, layout manager and animator on each call. requireContext throws if the
     * fragment is not attached.
     */
    public void setRecyclerViewDataRetur(){
        arrayList.clear();
        arrayList.add(new ReturPenjualanModel("00-00-0000", "SR1234", "4321", "PT CONTOH JAYA", "1000"));
        adapter = new ReturPenjualanAdapter(requireContext(), arrayList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rvReturn.setItemAnimator(new DefaultItemAnimator());
        rvReturn.setLayoutManager(layoutManager);
        rvReturn.setAdapter(adapter);
    }

    /**
     * Shows a dialog with delete and edit buttons for one entry. Delete first passes a
     * confirmation through Fungsi.dialog, whose callback dismisses this dialog and calls
     * hapusRetur with noRetur. Edit opens DataReturActivity carrying the model.
     */
    public void dialogEditHapus(String noRetur, ReturPenjualanModel data){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null);
        builder.setView(view);
        builder.setNegativeButton("Tutup", (dialogInterface, i) -> dialogInterface.dismiss());
        // The dialog is created before the button listeners are set, so the lambdas below can
        // capture and dismiss it.
        AlertDialog alertDialog = builder.create();

        Button btnHapus, btnEdit;
        btnHapus = view.findViewById(R.id.btn_hapus);
        btnEdit = view.findViewById(R.id.btn_edit);

        btnHapus.setOnClickListener(hapus -> Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
            alertDialog.dismiss();
            hapusRetur(noRetur);
        }));
        btnEdit.setOnClickListener(edit -> {
            alertDialog.dismiss();
            Intent intent = new Intent(requireContext(), DataReturActivity.class);
            // Edit sends the whole model under "data", whereas dialogAdd sends separate noRetur,
            // tanggal and noFaktur extras; the model type must therefore be Serializable or
            // Parcelable for putExtra to accept it.
            intent.putExtra("data", data);
            startActivity(intent);
        });

        alertDialog.show();
    }

    /**
     * Collects a return number, date and invoice number and passes them to DataReturActivity; no
     * field is checked, so empty inputs arrive as empty strings.
     */
    public void dialogAdd(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_retur_penjualan, null);
        builder.setView(view);

        EditText etNoRetur, etTanggal, etNoFaktur;
        etNoRetur = view.findViewById(R.id.noRetur);
        etTanggal = view.findViewById(R.id.tanggal);
        etNoFaktur = view.findViewById(R.id.noFaktur);

        builder.setPositiveButton("Lanjut", (dialogInterface, i) -> {
            // The fields are read when Lanjut is pressed, not when the dialog is built, so
            // whatever the user typed last is sent.
            String noRetur = etNoRetur.getText().toString();
            String tanggal = etTanggal.getText().toString();
            String noFaktur = etNoFaktur.getText().toString();
            Intent intent = new Intent(requireContext(), DataReturActivity.class);
            intent.putExtra("noRetur", noRetur);
            intent.putExtra("tanggal", tanggal);
            intent.putExtra("noFaktur", noFaktur);
            startActivity(intent);
        });
        builder.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }

    /**
     * Sends an authenticated delete request for noRetur using the stored JWT token. On success it
     * toasts the body's "data" string; otherwise it toasts the error body's "message". Any parsing
     * failure is only logged.
     */
    public void hapusRetur(String noRetur){
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(requireContext()));
        Call<ResponseBody> call = service.deleteRetur(noRetur);
        call.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            if (response.isSuccessful()){
                // try-with-resources closes the response body whether or not parsing succeeds.
                try (ResponseBody responseBody = response.body()){
                    if (responseBody != null){
                        JSONObject object = new JSONObject(responseBody.string());
                        // If the fragment has detached before the reply, requireContext throws,
                        // and the catch below logs it instead of crashing.
                        Toast.makeText(requireContext(), object.getString("data"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e){
                    Fungsi.log(e);
                }
            } else {
                try (ResponseBody errorBody = response.errorBody()) {
                    if (errorBody != null){
                        JSONObject object = new JSONObject(errorBody.string());
                        Toast.makeText(requireContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    Fungsi.log(e);
                }
            }
        }
        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            Fungsi.log(t);
            // Checks getContext first because requireContext would throw once the fragment is
            // detached.
            if (getContext() != null) Toast.makeText(requireContext(), "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
        }
        });
    }
}
