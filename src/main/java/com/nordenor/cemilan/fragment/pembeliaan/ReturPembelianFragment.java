/*
 * Inflates fragment_retur_pembelian and returns it as this fragment's view; it keeps no state and
 * attaches no listeners or data.
 */
package com.nordenor.cemilan.fragment.pembeliaan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;

public class ReturPembelianFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_retur_pembelian, container, false);
    }
}
