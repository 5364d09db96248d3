/*
 * Maps each ViewPager2 page index to a new tab fragment, which FragmentStateAdapter asks for when
 * that page is needed.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Supplies the five item tabs in the order of judulTab in MainFragment.
 */
public class PagerAdapterDataBarang extends FragmentStateAdapter {

    public PagerAdapterDataBarang(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 and any position outside 0 to 4 both give InfoBarangFragment.
        switch (position) {
            case 0:
            default:
                return new InfoBarangFragment();
            case 1:
                return new StokFragment();
            case 2:
                return new KodeAkunHppFragment();
            case 3:
                return new HargaBarangFragment();
            case 4:
                return new DiskonDanBonus();
        }
    }

    @Override
    public int getItemCount() {
        // Must equal the number of entries in judulTab.
        return 5;
    }
}
