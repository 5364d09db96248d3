/*
 * Declares a fragment with only an empty public no-argument constructor and nothing overridden.
 */
package com.nordenor.cemilan.fragment.penjualan;

import androidx.fragment.app.Fragment;

public class PiutangUsahaFragment extends Fragment {

    public PiutangUsahaFragment() {
    }

}
