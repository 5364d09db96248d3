/*
 * Maps a user role to the number of tabs and each position to the fragment it shows. Role 1 gets
 * Umum, Alamat & Catatan, Info Masuk and Absensi & Gaji. Role 2 gets the same tabs without Info
 * Masuk. Any other role gets the first two only. The count is fixed once in each constructor from
 * the role given.
 */
package com.nordenor.cemilan.activity.pegawai.selected;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class PagerAdapterDataPegawai extends FragmentStateAdapter {
    /**
     * Compared with the role number parsed from the intent extra.
     */
    int ROLE_ADMIN = 1, ROLE_SUPERVISOR = 2;
    /**
     * Computed once in the constructor and returned by getItemCount.
     */
    private int numOfTabs;
    private int userRole;

    public PagerAdapterDataPegawai(@NonNull Fragment fragment, int userRole) {
        super(fragment);
        this.userRole = userRole;
        this.numOfTabs = calculateNumOfTabs();
    }

    public PagerAdapterDataPegawai(@NonNull FragmentActivity fragmentActivity, int userRole) {
        super(fragmentActivity);
        this.userRole = userRole;
        this.numOfTabs = calculateNumOfTabs();
    }

    public PagerAdapterDataPegawai(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int userRole) {
        super(fragmentManager, lifecycle);
        this.userRole = userRole;
        this.numOfTabs = calculateNumOfTabs();
    }

    /**
     * For example, role 2 gives 3, so positions 0 to 2 are created and position 2 falls to
     * AbsensiDanGajiFragment.
     */
    private int calculateNumOfTabs() {
        if (userRole == ROLE_ADMIN) {
            return 4; // Number of tabs for ROLE_ADMIN
        } else if (userRole == ROLE_SUPERVISOR) {
            return 3; // Number of tabs for ROLE_SUPERVISOR
        } else {
            return 2; // Default number of tabs for other roles
        }
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new UmumFragment();
                break;
            case 1:
                fragment = new AlamatDanCatatanFragment();
                break;
            case 2:
                // Position 2 is the only one whose fragment depends on the role.
                if (userRole == ROLE_ADMIN) {
                    fragment = new InfoMasukFragment();
                } else {
                    fragment = new AbsensiDanGajiFragment(); // Default fragment for other roles
                }
                break;
            case 3:
                // Reached only with four tabs, that is for role 1.
                fragment = new AbsensiDanGajiFragment();
                break;
            default:
                // Positions run from 0 to getItemCount minus one, which is at most 3, so this
                // branch is not reached.
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return numOfTabs;
    }
}
