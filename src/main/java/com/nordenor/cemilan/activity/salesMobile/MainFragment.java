/*
 * Hosts the sales tab screens behind a bottom navigation bar. Each selection builds a new fragment
 * instance, swaps it into frameLayout and retitles the toolbar. The visit schedule tab is shown
 * first. onRestoreInstanceState reapplies the restored selection through the same listener.
 */
package com.nordenor.cemilan.activity.salesMobile;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.fragment.dashboard.DashboardFragment;
import com.nordenor.cemilan.fragment.salesMobile.JadwalKunjunganFragment;
import com.nordenor.cemilan.fragment.salesMobile.LaporanCheckInFragment;
import com.nordenor.cemilan.fragment.salesMobile.LokasiOutletFragment;
import com.nordenor.cemilan.fragment.salesMobile.SellOutBarangFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainFragment extends AppCompatActivity {

    Context context = this;

    MaterialToolbar appbar;
    BottomNavigationView bottomNavView;
    /**
     * Always refers to the most recently created tab fragment, and it is replaced on each
     * selection.
     */
    Fragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment_sales_mobile);

        appbar = findViewById(R.id.appbar);
        bottomNavView = findViewById(R.id.bottomNavigation);

        appbar.setTitle("Jadwal Kunjungan");
        appbar.setTitleTextColor(getResources().getColor(R.color.white));

        // This first fragment is placed directly because the selection listener is not attached
        // until setFragment runs below.
        selectedFragment = new JadwalKunjunganFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, selectedFragment).commit();

        setFragment();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the listener from setFragment is already attached when the
        // selection below is reapplied.
        super.onRestoreInstanceState(savedInstanceState);
        // Show the tab that the restored bottom navigation highlights.
        bottomNavView.setSelectedItemId(bottomNavView.getSelectedItemId());
    }

    /**
     * Installs the listener that maps each navigation item id to a toolbar title and a freshly
     * built fragment.
     */
    public void setFragment() {
        appbar.setTitleTextColor(getResources().getColor(R.color.white));

        bottomNavView.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                // Each case commits its own replace transaction, so switching tabs discards the
                // previous fragment instead of reusing it.
                case R.id.jadwalKunjungan:
                    appbar.setTitle("Jadwal Kunjungan");
                    selectedFragment = new JadwalKunjunganFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, selectedFragment).commit();
                    return true;
                case R.id.laporanCheckIn:
                    appbar.setTitle("Laporan Check In");
                    selectedFragment = new LaporanCheckInFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, selectedFragment).commit();
                    return true;
                case R.id.sellOutBarang:
                    appbar.setTitle("Sell Out Barang");
                    selectedFragment = new SellOutBarangFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, selectedFragment).commit();
                    return true;
                case R.id.LokasiOutlet:
                    appbar.setTitle("Lokasi Outlet");
                    selectedFragment = new LokasiOutletFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, selectedFragment).commit();
                    return true;
                // The profile item shows DashboardFragment under the "Profil" title.
                case R.id.profil:
                    appbar.setTitle("Profil");
                    selectedFragment = new DashboardFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, selectedFragment).commit();
                    return true;
            }
            // An id matching no case returns false, so the bar does not mark that item as
            // selected.
            return false;
        });
    }
}
