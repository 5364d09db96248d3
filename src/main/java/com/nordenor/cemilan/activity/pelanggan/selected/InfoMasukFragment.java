/*
 * Login-info tab: it inflates the account section, stores its switch, three text fields and
 * container in the shared singleton, and hides the container at start. Toggling the switch shows
 * or hides the container and sets the shared buatAkun flag to "Y" or null. Turning it off also
 * empties the credential fields, so a reader of the singleton sees either no account request or
 * one with the typed values.
 */
package com.nordenor.cemilan.activity.pelanggan.selected;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;

public class InfoMasukFragment extends Fragment {
    Context context;
    /**
     * Taken when the fragment is constructed, so this is whatever instance is current at that
     * moment.
     */
    DataSingletonPelanggan data = DataSingletonPelanggan.getInstance();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info_masuk_pelanggan, container, false);
        data.smBuatAkun = v.findViewById(R.id.buatAkun);
        data.etNamaPengguna = v.findViewById(R.id.namaPengguna);
        data.etKataSandi = v.findViewById(R.id.kataSandi);
        data.etUlangiKataSandi = v.findViewById(R.id.ulangiKataSandi);
        data.layout = v.findViewById(R.id.layout);
        // Hidden regardless of the switch's inflated state; only a checked-change event shows it.
        data.layout.setVisibility(View.GONE);
        switchListener();
        return v;
    }



    public void switchListener() {
        data.smBuatAkun.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                data.layout.setVisibility(View.VISIBLE);
                data.buatAkun = "Y";
            } else {
                // Turning off clears the flag and the typed credentials, so hidden fields never
                // carry stale values into the shared state.
                data.buatAkun = null;
                data.layout.setVisibility(View.GONE);
                data.etNamaPengguna.setText("");
                data.etKataSandi.setText("");
                data.etUlangiKataSandi.setText("");
            }
        });
    }

}
