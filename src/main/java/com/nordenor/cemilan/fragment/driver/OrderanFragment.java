/*
 * Driver order screen whose two buttons each open a separate activity, OrderanDikirimActivity or
 * OrderanSelesaiActivity. The Context kept from onAttach is used to build the intents.
 */
package com.nordenor.cemilan.fragment.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.OrderanDikirimActivity;
import com.nordenor.cemilan.activity.driver.OrderanSelesaiActivity;

public class OrderanFragment extends Fragment {
    Context context;
    Button btnDikirim, btnSelesai;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnDikirim = view.findViewById(R.id.dikirim);
        btnSelesai = view.findViewById(R.id.selesai);

        // Both listeners build their intents from the stored context, which onDetach sets back to
        // null.
        btnDikirim.setOnClickListener(view1 -> startActivity(new Intent(context, OrderanDikirimActivity.class)));

        btnSelesai.setOnClickListener(view1 -> startActivity(new Intent(context, OrderanSelesaiActivity.class)));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the click listeners can build intents while the fragment is attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

}
