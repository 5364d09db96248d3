/*
 * Shows two buttons that open the salary list and the cash-advance list, resolving the Context
 * with requireContext at click time instead of storing a field.
 */
package com.nordenor.cemilan.fragment.pencatatanBank;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ListGajiActivity;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ListKasbonActivity;

public class PencatatanGajiFragment extends Fragment {

    Button btn_gaji, btn_kasbon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pencatatan_gaji, container, false);

        setHasOptionsMenu(true);
        btn_gaji = v.findViewById(R.id.gaji);
        btn_kasbon = v.findViewById(R.id.kasbon);

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // tapped, so a launch never proceeds with a null Context.
        btn_gaji.setOnClickListener(view -> startActivity(new Intent(requireContext(), ListGajiActivity.class)));
        btn_kasbon.setOnClickListener(view -> startActivity(new Intent(requireContext(), ListKasbonActivity.class)));

        return v;
    }

}
