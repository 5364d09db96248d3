/*
 * Binds the stock tab's fields to the shared DataSingletonBarang, storing each EditText in the
 * singleton and, when an item is loaded, filling them from its barangModel. With lihat equal to
 * "true" every field is disabled for view-only use.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;

public class StokFragment extends Fragment {

    private DataSingletonBarang data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stok,container,false);

        data = DataSingletonBarang.getInstance();

        // The views are stored in the singleton so any code holding the same instance can read
        // their values later.
        data.etDalamStok = view.findViewById(R.id.dalamStok);
        data.etStokMinimal = view.findViewById(R.id.stokMinimal);
        data.etAlokasiStok = view.findViewById(R.id.alokasiStok);
        data.etDipesanSup = view.findViewById(R.id.dipesanSup);
        data.etMaksimalPenjualan = view.findViewById(R.id.maksimalPenjualan);
        data.etProyeksiPenjualan = view.findViewById(R.id.proyeksiPenjualan);
        data.etTelahDipesan = view.findViewById(R.id.telahDipesan);

        if (data.barangModel !=null) {
            data.etDalamStok.setText(data.barangModel.getStok());
            data.etStokMinimal.setText(data.barangModel.getStok_minimal());
            data.etAlokasiStok.setText(data.barangModel.getAlokasi_stok());
            data.etDipesanSup.setText(data.barangModel.getDipesan_supplier());
            data.etMaksimalPenjualan.setText(data.barangModel.getMaksimal_penjualan());
            data.etProyeksiPenjualan.setText(data.barangModel.getProyeksi_penjualan());
            data.etTelahDipesan.setText(data.barangModel.getDipesan_pelanggan());

            // Compared against the string "true", the form in which the value arrives from the
            // Intent extra.
            if (data.lihat.equals("true")) {
                data.etDalamStok.setEnabled(false);
                data.etStokMinimal.setEnabled(false);
                data.etAlokasiStok.setEnabled(false);
                data.etDipesanSup.setEnabled(false);
                data.etMaksimalPenjualan.setEnabled(false);
                data.etProyeksiPenjualan.setEnabled(false);
                data.etTelahDipesan.setEnabled(false);
            }

        } else {
            // With no item, only etDalamStok, etDipesanSup and etTelahDipesan are enabled
            // explicitly; the other four keep whatever state the layout gives them.
            data.etDalamStok.setEnabled(true);
            data.etDipesanSup.setEnabled(true);
            data.etTelahDipesan.setEnabled(true);
        }

        return view;
    }
}
