/*
 * Shows the inventory menu. Each of its three buttons starts an activity through an explicit
 * Intent naming BarangFragment, PriceListFragment or StockOpNameFragment. The only state it keeps
 * is the three button references.
 */
package com.nordenor.cemilan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.fragment.persediaan.BarangFragment;
import com.nordenor.cemilan.fragment.persediaan.PriceListFragment;
import com.nordenor.cemilan.fragment.persediaan.StockOpNameFragment;

public class PersediaanFragment extends Fragment {

    // deklarasi
    Button btn_barang, btn_priceList, btn_stockOpname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // deklarasi
        View root = inflater.inflate(R.layout.fragment_persediaan, container, false);
        // These ids must exist in fragment_persediaan; otherwise findViewById returns null and the
        // listener setup below throws.
        btn_barang = root.findViewById(R.id.barang);
        btn_priceList = root.findViewById(R.id.priceList);
        btn_stockOpname = root.findViewById(R.id.stockOpname);

        // method
        btn_barang.setOnClickListener(view -> startActivity(new Intent(requireContext(), BarangFragment.class)));
        btn_priceList.setOnClickListener(view -> startActivity(new Intent(requireContext(), PriceListFragment.class)));
        btn_stockOpname.setOnClickListener(view -> startActivity(new Intent(requireContext(), StockOpNameFragment.class)));

        // requireContext in the listeners throws if a click arrives after the fragment has
        // detached.
        return root;

    }
}
