/*
 * Supplies the profile pager's three fragments to ViewPager2, one per tab, creating a new fragment
 * each time the adapter is asked for a position.
 */
package com.nordenor.cemilan.activity.profile;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class PagerAdapterDataProfil extends FragmentStateAdapter {


    public PagerAdapterDataProfil(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public PagerAdapterDataProfil(@NonNull Fragment fragment) {
        super(fragment);
    }

    public PagerAdapterDataProfil(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 and any out-of-range position give InfoUmumFragment, 1 gives AlamatFragment
        // and 2 gives UbahKataSandiFragment.
        switch (position) {
            case 0:
            default:
                return new InfoUmumFragment();
            case 1:
                return new AlamatFragment();
            case 2:
                return new UbahKataSandiFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the three entries of judulTab in MainFragmentProfil, which the tab mediator
        // indexes by position.
        return 3;
    }
}
