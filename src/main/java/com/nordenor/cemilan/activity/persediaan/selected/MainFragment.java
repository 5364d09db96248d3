/*
 * Shows one item (barang) across five titled tabs of a ViewPager2 and loads that item's customer
 * discounts, wholesale bonuses and item bonuses into the shared DataSingletonBarang. onCreate
 * copies the "lihat" extra and the parcelable "barangModel" from the launching Intent into the
 * singleton, then builds the pager and links the tabs to it. The pages read from that same
 * singleton. Leaving through the toolbar or a back press clears it, so the next item starts from a
 * new instance. The three lists are filled by an asynchronous request, so they arrive after the
 * pager is built.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.persediaan.BonusBarangModel;
import com.nordenor.cemilan.model.persediaan.DiskonPelangganModel;
import com.nordenor.cemilan.model.persediaan.GrosirBonusModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class MainFragment extends AppCompatActivity {
    MaterialToolbar barangSelected;
    TabLayout tabLayout;
    ViewPager2 viewPager;
    /**
     * Tab titles by pager position; the mediator indexes this array, so the adapter must not
     * report more than five pages.
     */
    String[] judulTab = {"Info Barang", "Stok", "Kode Akun & HPP", "Harga Barang", "Diskon & Bonus"};
    /**
     * Field initializers run during construction, so this holds the activity itself, used for the
     * token lookup and the toasts.
     */
    Context context = this;

    DataSingletonBarang dataSingletonBarang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_barang);

        dataSingletonBarang = DataSingletonBarang.getInstance();

        barangSelected = findViewById(R.id.barangSelected);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        barangSelected.setNavigationOnClickListener(view -> {
            getOnBackPressedDispatcher().onBackPressed();
            // Cleared after dispatching back so the shared item state does not carry over to the
            // next opened item.
            DataSingletonBarang.clearInstance();
        });

        if (getIntent().hasExtra("lihat")) {
            // Only set when the extra is present; otherwise lihat keeps whatever value the
            // singleton already had.
            dataSingletonBarang.lihat = getIntent().getStringExtra("lihat");
        }

        setItemData();
        setAdapter();
        singkronTabPager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DataSingletonBarang.clearInstance();
    }

    public void setItemData() {
        Intent intent = getIntent();
        // Null when the screen is opened without an item, in which case nothing is fetched.
        dataSingletonBarang.barangModel = intent.getParcelableExtra("barangModel");
        if (dataSingletonBarang.barangModel != null) {
            getDataBarang();
        }
    }

    public void setAdapter() {
        PagerAdapterDataBarang adapter = new PagerAdapterDataBarang(this);
        viewPager.setAdapter(adapter);
    }

    public void singkronTabPager() {
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // Each tab gets its title from its position, e.g. position 1 gets "Stok".
            tab.setText(judulTab[position]);
        }).attach();
    }

    public void getDataBarang() {

        // The lists are emptied before the request so results are not appended to those of an
        // earlier item or call.
        dataSingletonBarang.diskonPelangganList.clear();
        dataSingletonBarang.grosirBonusList.clear();
        dataSingletonBarang.bonusBarangList.clear();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getBarangWhere(dataSingletonBarang.barangModel.getId_barang());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after string() has read it. Any JSON
                    // error, such as a missing "data" object or array, is logged and leaves the
                    // lists as filled so far.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject object = new JSONObject(responseBody.string());
                            JSONArray diskoArray = object.getJSONObject("data").getJSONArray("diskon_pelanggan");
                            JSONArray grosirArray = object.getJSONObject("data").getJSONArray("grosir_bonus");
                            JSONArray bonusArray = object.getJSONObject("data").getJSONArray("bonus_barang");

                            for (int i = 0; i < diskoArray.length(); i++) {
                                JSONObject jsonObject = diskoArray.getJSONObject(i);
                                dataSingletonBarang.diskonPelangganList.add(DiskonPelangganModel.fromJSON(jsonObject));

                            }
                            for (int i = 0; i < grosirArray.length(); i++) {
                                JSONObject jsonObject = grosirArray.getJSONObject(i);
                                dataSingletonBarang.grosirBonusList.add(GrosirBonusModel.fromJSON(jsonObject));
                            }
                            for (int i = 0; i < bonusArray.length(); i++) {
                                JSONObject jsonObject = bonusArray.getJSONObject(i);
                                dataSingletonBarang.bonusBarangList.add(BonusBarangModel.fromJSON2(jsonObject));
                            }

                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }

                } else {
                    // On an HTTP error the server's "message" field is shown; an error body that
                    // is not JSON with that key is only logged.
                    try (ResponseBody error = response.errorBody()) {
                        if (error != null) {
                            JSONObject object = new JSONObject(error.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                // onFailure covers transport errors such as no connection, not HTTP error codes.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
