/*
 * Declares an empty fragment with no view or members of its own.
 */
package com.nordenor.cemilan.fragment.pembeliaan;

import androidx.fragment.app.Fragment;

public class UtangUsahaFragment extends Fragment {

}
