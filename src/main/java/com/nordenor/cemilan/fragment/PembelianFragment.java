/*
 * Shows the purchase screen: a RecyclerView over barangModels, plus a quantity-and-price dialog
 * when the fragment is opened with arguments carrying a non-empty id_barang. The context saved in
 * onAttach is cast in onCreateView to set the action bar title, so the host must be an
 * AppCompatActivity with a support action bar. The floating button replaces this screen with
 * PersediaanFragment and passes it a tipe argument of "1". The adapter built in setRecyclerview is
 * the one that the dialog's OK button refreshes.
 */
package com.nordenor.cemilan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.PembelianAdapter;
import com.nordenor.cemilan.model.persediaan.BarangModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import java.util.ArrayList;

public class PembelianFragment extends Fragment {

    //Todo deklarasi
    RecyclerView recyclerView;
    FloatingActionButton fab;
    Fragment selectedFragment;
    PembelianAdapter pembelianAdapter;
    Context context;
    /**
     * Starts empty and is given to the adapter in setRecyclerview, so changes to this list show
     * once the adapter is notified.
     */
    public ArrayList<BarangModel> barangModels= new ArrayList<>();

    //Todo Need Deklarasi
    String isi ="";
    /**
     * Keeps the arguments read in onCreateView so the same bundle can be read again for the other
     * item fields.
     */
    Bundle bundleIsi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Todo Deklarasi
        View root = inflater.inflate(R.layout.fragment_pembelian, container, false);
        fab = root.findViewById(R.id.fab_belibarang);
        recyclerView = root.findViewById(R.id.recyclerBeliBarang);

        //Todo Set Title
        Objects.requireNonNull(((AppCompatActivity) context).getSupportActionBar()).setTitle("Pembeliaan");

        //Todo Mengecek data dari tambah data barang
        try {
            // getString returns null when the key is missing, so isi can end up null; the check
            // below guards against both null and empty.
            bundleIsi = this.getArguments();
            if (bundleIsi != null) {
                isi = bundleIsi.getString("id_barang");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (isi !=null && !isi.isEmpty()){
            if (bundleIsi != null){
                String result = bundleIsi.getString("result");
                String id_barang = bundleIsi.getString("id_barang");
                String nama = bundleIsi.getString("nama");
                String kode = bundleIsi.getString("kode");
                String harga = bundleIsi.getString("harga");

                // The toast joins the barangOld text with the result argument, and the dialog then
                // opens pre-filled with the other four values from the same bundle.
                Toast.makeText(requireActivity(), getString(R.string.barangOld)+" "+result, Toast.LENGTH_SHORT).show();
                // The dialog opens before setRecyclerview runs; this works because
                // pembelianAdapter is only used in the OK handler, which fires after a user tap.
                showDialogAdd(id_barang,nama,kode,harga);
            }
        }

        // FAB MainPembelian -> persediaanFragment
        fab.setOnClickListener(view -> {
            Bundle bundleTipe = new Bundle();
            bundleTipe.putString("tipe","1");

            selectedFragment = new PersediaanFragment();
            selectedFragment.setArguments(bundleTipe);
            // Without addToBackStack the swap is not recorded, so the back button does not bring
            // this fragment back.
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment, selectedFragment).commit();
        });

        //Todo Method
        setRecyclerview();

        return root;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onCreateView relies on onAttach having set it before the cast to
        // AppCompatActivity.
        this.context = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setRecyclerview() {
        // A new adapter over the same list is created each time this runs.
        pembelianAdapter = new PembelianAdapter(barangModels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(pembelianAdapter);
    }

    public void  showDialogAdd(String id_barang, String nama, String kode, String harga){
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
        View views = getLayoutInflater().inflate(R.layout.dialog_pembelian, null);
        materialAlertDialogBuilder.setView(views);

        final TextView title = views.findViewById(R.id.tx_pay_title);
        final TextView namadb = views.findViewById(R.id.namadb);
        final TextView tx_kodedb = views.findViewById(R.id.tx_kodedb);
        final TextView tx_hargadb = views.findViewById(R.id.tx_hargadb);
        final EditText edt_jumlah = views.findViewById(R.id.edt_jumlah);
        final EditText edt_harga = views.findViewById(R.id.edt_harga);

        namadb.setText(nama);
        tx_kodedb.setText(kode);
        // For harga "5000" the label reads the rp string followed by ". 5000".
        tx_hargadb.setText(getString(R.string.rp)+". "+harga);
        materialAlertDialogBuilder.setPositiveButton("OK", (dialogInterface, i) -> {
            // Thousand separators are stripped, so an entry of "12,500" becomes "12500".
            String hargaBarang = edt_harga.getText().toString().replace(",","");
            String jumlahBarang = edt_jumlah.getText().toString();
            // Both fields must be non-empty; otherwise only a toast appears, and the dialog still
            // closes, as its buttons do by default.
            if (edt_jumlah.getText().toString().isEmpty() || edt_harga.getText().toString().isEmpty() ){
                Toast.makeText(requireActivity(), getString(R.string.harga_dan_jumlah_harap_diisi), Toast.LENGTH_SHORT).show();
            }
            else {
                //Todo Method Nambah Data
                pembelianAdapter.notifyDataSetChanged();
            }
        });
        // The listener is empty, so this button only closes the dialog.
        materialAlertDialogBuilder.setNegativeButton(getString(R.string.batalkan), (dialogInterface, i) -> {
        });
        materialAlertDialogBuilder.create().show();

    }
}
