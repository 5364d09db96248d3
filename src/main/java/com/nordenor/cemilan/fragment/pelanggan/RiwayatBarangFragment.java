/*
 * Inflates a screen of buttons, each of which starts a separate list activity for orders,
 * invoices, shipped items or completed items. Each click builds an Intent from the Context saved
 * in onAttach and starts that activity with no extras. The Context is cleared again in onDetach.
 */
package com.nordenor.cemilan.fragment.pelanggan;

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
import com.nordenor.cemilan.activity.pelanggan.DikirimListActivity;
import com.nordenor.cemilan.activity.pelanggan.FakturListActivity;
import com.nordenor.cemilan.activity.pelanggan.OrderListActivity;
import com.nordenor.cemilan.activity.pelanggan.SelesaiListActivity;

public class RiwayatBarangFragment extends Fragment {

    Context context;
    Button btnOrder, btnFaktur, btnDikemas, btnDikirim, btnSelesai;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riwayat_barang, container, false);
        btnOrder = view.findViewById(R.id.order);
        btnFaktur = view.findViewById(R.id.faktur);
        btnDikirim = view.findViewById(R.id.dikirim);
        btnSelesai = view.findViewById(R.id.selesai);

        // Each listener builds its Intent from the context field, which is set only while the
        // fragment is attached.
        btnOrder.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, OrderListActivity.class);
            startActivity(intent);
        });

        btnFaktur.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, FakturListActivity.class);
            startActivity(intent);
        });

        btnDikirim.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, DikirimListActivity.class);
            startActivity(intent);
        });

        btnSelesai.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, SelesaiListActivity.class);
            startActivity(intent);
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building Intents in the click listeners.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the activity afterwards.
        this.context = null;
    }
}
