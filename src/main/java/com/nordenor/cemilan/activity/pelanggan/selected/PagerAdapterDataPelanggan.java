package com.nordenor.cemilan.activity.pelanggan.selected;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Tab count by role: 1 gives 4, 2 gives 3, any other gives 2. Position 2 is InfoMasukFragment only
 * for role 1. Otherwise it is AlamatCatatanFragment, so the address tab exists for roles 1 and 2.
 */
public class PagerAdapterDataPelanggan extends FragmentStateAdapter {
    private int numOfTabs;
    private int userRole; // Role user

    // Define constants for roles
    int ROLE_ADMIN = 1;
    int ROLE_SUPERVISOR = 2;

    public PagerAdapterDataPelanggan(Fragment fragment,int userRole) {
        super(fragment);
        this.userRole = userRole;
        // Computed once, so the tab set is fixed for this adapter's lifetime.
        this.numOfTabs = calculateNumOfTabs();
    }

    public PagerAdapterDataPelanggan(FragmentActivity fragmentActivity, int userRole) {
        super(fragmentActivity);
        this.userRole = userRole;
        this.numOfTabs = calculateNumOfTabs();
    }

    public PagerAdapterDataPelanggan(FragmentManager fragmentManager, Lifecycle lifecycle, int userRole) {
        super(fragmentManager, lifecycle);
        this.userRole = userRole;
        this.numOfTabs = calculateNumOfTabs();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Return appropriate fragment based on the position
        switch (position) {
            case 0:
                return new UmumFragment();
            case 1:
                return new PembayaranFragment();
            case 2:
                if (userRole == ROLE_ADMIN){
                    return new InfoMasukFragment();
                }else{
                    return new AlamatCatatanFragment();
                }
            case 3:
                return new AlamatCatatanFragment();
            // Positions stay below getItemCount, at most 4, so this branch is not reached by the
            // pager.
            default:
                return new UmumFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Return the number of tabs based on the current user role
        return numOfTabs;
    }

    // Calculate the number of tabs based on the user role
    private int calculateNumOfTabs() {
        if (userRole == ROLE_ADMIN) {
            // For ADMIN role, show all 4 tabs
            return 4;
        } else if (userRole == ROLE_SUPERVISOR) {
            // For SUPERVISOR role, show only first 3 tabs
            return 3;
        } else {
            // Default: show only first 2 tabs
            return 2;
        }
    }
}
