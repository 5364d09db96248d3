/*
 * Hosts the driver's two screens in one frame and swaps them from the bottom navigation bar.
 * onCreate opens on the order list, then registers the item listener; each tap builds a fresh
 * fragment, replaces whatever is in the frame and sets the matching toolbar title.
 */
package com.nordenor.cemilan.activity.driver;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.fragment.dashboard.DashboardFragment;
import com.nordenor.cemilan.fragment.driver.OrderanFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainFragmentActivity extends AppCompatActivity {
    Context context = this;
    BottomNavigationView botNamView;
    Fragment selectedFragment;
    MaterialToolbar appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment_driver);

        appbar = findViewById(R.id.appbar);
        appbar.setTitle("List Orderan");
        appbar.setTitleTextColor(getResources().getColor(R.color.white));
        botNamView = findViewById(R.id.bottomNavigation);
        // Runs on every create, including recreation after a rotation, so any fragment the manager
        // restored is replaced by a new order list.
        selectedFragment = new OrderanFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayouts, selectedFragment).commit();
        setBotNamViewLayout();
    }

    public void setBotNamViewLayout() {
        // Returning true marks the tapped item selected; other ids return false and the selection
        // stays. With no reselect listener set, tapping the current item again rebuilds its
        // fragment and drops its state.
        botNamView.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.orderan:
                    appbar.setTitle("List Orderan");
                    selectedFragment = new OrderanFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayouts, selectedFragment).commit();
                    return true;
                case R.id.profil:
                    appbar.setTitle("Profil");
                    selectedFragment = new DashboardFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frameLayouts, selectedFragment).commit();
                    return true;
            }
            return false;
        });
    }
}
