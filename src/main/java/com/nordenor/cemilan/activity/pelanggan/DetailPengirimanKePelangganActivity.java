/*
 * Shows the item name and the shipping method taken from the launching intent, and fills a
 * vertical timeline list with two fixed entries built in timelineActivity.
 */
package com.nordenor.cemilan.activity.pelanggan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pelanggan.TimeLineAdapter;
import com.nordenor.cemilan.model.pelanggan.OrderStatusModel;
import com.nordenor.cemilan.model.pelanggan.TimeLineModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;

public class DetailPengirimanKePelangganActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TimeLineAdapter timeLineAdapter;
    List<TimeLineModel> timeLineModelList = new ArrayList<>();
    TextView namaBarang;
    TextView pengiriminanBarang;
    /**
     * A field initializer can use this, so context is the activity itself from construction on.
     */
    Context context = this;
    MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pengiriman_ke_pelanggan);
        recyclerView = findViewById(R.id.recyclerView);
        namaBarang = findViewById(R.id.namaBarang);
        pengiriminanBarang = findViewById(R.id.pengirim);
        toolbar = findViewById(R.id.toolbarPengirimanKePelanggan);
        // The toolbar's navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        setTextview();
        timelineActivity();

    }

    public void setTextview(){
        Intent intent = getIntent();
        // Both texts are set only when the "namaBarang" extra is present; the shipping text is
        // prefixed with "Dikirim Dengan ".
        if (intent.hasExtra("namaBarang")){
            namaBarang.setText(intent.getStringExtra("namaBarang"));
            pengiriminanBarang.setText("Dikirim Dengan " + intent.getStringExtra("pengirimanBarang"));
        }
    }

    public void timelineActivity() {
        // The entries are fixed: the first is INACTIVE and the second ACTIVE, and the adapter
        // receives them in that order.
        timeLineModelList.add(new TimeLineModel("Judul", "Pesan", "20 - 12 - 20003", OrderStatusModel.INACTIVE));
        timeLineModelList.add(new TimeLineModel("Judul", "Pesan", "21 - 12 - 20003", OrderStatusModel.ACTIVE));
        timeLineAdapter = new TimeLineAdapter(timeLineModelList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        recyclerView.setAdapter(timeLineAdapter);
    }
}
