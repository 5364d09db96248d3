/*
 * Shows three buttons, each opening a different activity through a new Intent. The Intents are
 * built from the host Context that onAttach stores and onDetach clears.
 */
package com.nordenor.cemilan.fragment.pencatatanBank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.beban.JurnalActivity;
import com.nordenor.cemilan.activity.pencatatanBank.beban.KasKeluarActivity;
import com.nordenor.cemilan.activity.pencatatanBank.beban.KasMasukActivity;

public class PencatatanBebanFragment extends Fragment {

    /**
     * Host Context, valid between onAttach and onDetach; the click listeners read it when tapped,
     * not when they are created.
     */
    Context context;
    Button btnKasMasuk, btnKasKeluar, btnKasJurnal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_pencatatan_beban, container, false);
        setHasOptionsMenu(true);

        btnKasMasuk = v.findViewById(R.id.kasMasuk);
        btnKasKeluar = v.findViewById(R.id.kasKeluar);
        btnKasJurnal = v.findViewById(R.id.jurnal);

        // The journal button launches through the fragment's own startActivity, while the cash-in
        // and cash-out buttons launch through the stored Context.
        btnKasJurnal.setOnClickListener(view -> startActivity(new Intent(context, JurnalActivity.class)));
        btnKasMasuk.setOnClickListener(view -> context.startActivity(new Intent(context, KasMasukActivity.class)));
        btnKasKeluar.setOnClickListener(view -> context.startActivity(new Intent(context, KasKeluarActivity.class)));

        return v;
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
}
