/*
 * Hosts the employee tabs in a ViewPager2 with a TabLayout. onCreate clears the shared holder,
 * re-fetches it, and stores in it the employee passed as the "data" extra. It then reads the
 * "role" extra, which decides how many tabs the pager adapter builds and which title set labels
 * them. Clearing must come before setAdapter, because the fragments read the holder when they are
 * constructed.
 */
package com.nordenor.cemilan.activity.pegawai.selected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.nordenor.cemilan.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class MainFragmentPegawai extends AppCompatActivity {
    MaterialToolbar barangSelected;
    Context context = this;
    /**
     * This reference is taken at construction and replaced in onCreate after the clear.
     */
    DataSingletonPegawai data = DataSingletonPegawai.getInstance();
    String[] judulTab = {"Umum", "Alamat & Catatan", "Absensi & Gaji"};
    /**
     * Titles for role "1", which gets four tabs. Other roles use the three titles above, and the
     * mediator reads them by position.
     */
    String[] judulTab2 = {"Umum", "Alamat & Catatan", "Info Masuk", "Absensi & Gaji"};
    TabLayout tabLayout;
    ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each opening starts from empty shared state; a save or system Back leaves it behind.
        DataSingletonPegawai.clearInstance();
        // Re-fetched so that the activity uses the same new holder the fragments will get.
        data = DataSingletonPegawai.getInstance();
        setContentView(R.layout.fragment_main_pelanggan_pegawai);
        barangSelected = findViewById(R.id.barangSelected);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        barangSelected.setTitle("Pegawai");
        // Pops back first and then drops the shared holder.
        barangSelected.setNavigationOnClickListener(v -> {
            getOnBackPressedDispatcher().onBackPressed();
            DataSingletonPegawai.clearInstance();
        });

        setItemData();
        setAdapter();
    }

    public void setItemData(){
        Intent intent = getIntent();
        // getParcelableExtra returns null when there is no "data" extra, in which case the tabs
        // leave their fields unfilled.
        data.pegawaiModel = intent.getParcelableExtra("data");
    }

    public void setAdapter(){
        // The role extra must be present and numeric, or this line or the parseInt below throws.
        String role = getIntent().getExtras().getString("role");
        PagerAdapterDataPegawai dataPegawai = new PagerAdapterDataPegawai(this, Integer.parseInt(role));
        viewPager.setAdapter(dataPegawai);
        // Every page stays alive, so what was picked on one tab (a picker keeps its code in the field's tag) is saved.
        viewPager.setOffscreenPageLimit(dataPegawai.getItemCount());

        // "1" matches ROLE_ADMIN in the adapter, whose four tabs include Info Masuk.
        if (role.equals("1")){
            singkronTabPager2();
        }else {
            singkronTabPager();
        }
    }

    public void singkronTabPager(){
        // attach() asks for a title for every page, so the title array must have at least
        // getItemCount entries.
        new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> tab.setText(judulTab[position]))).attach();
    }

    public void singkronTabPager2(){
        new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> tab.setText(judulTab2[position]))).attach();
    }
}
