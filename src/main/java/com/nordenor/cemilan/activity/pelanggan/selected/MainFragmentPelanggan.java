/*
 * Activity hosting the customer tabs. onCreate resets the shared singleton, then setItemData picks
 * where the customer comes from: an intent parcel, an empty form for role "1", or a server fetch
 * by the code stored in the "profil" preferences. Once the model is in place, setAdapter builds
 * the pager with a tab count set by the numeric role and attaches the matching titles. The
 * fragments it creates read the model from the singleton. Back navigation also clears the
 * singleton.
 */
package com.nordenor.cemilan.activity.pelanggan.selected;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pelanggan.PelangganModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragmentPelanggan extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager2 viewPager;
    Context context = this;
    /**
     * This initializer runs before onCreate clears the singleton, so onCreate must fetch the
     * instance again.
     */
    DataSingletonPelanggan data = DataSingletonPelanggan.getInstance();
    /**
     * judulTab serves roles other than "1": role 2 gets three pages and uses all three titles, and
     * other roles get two pages and use the first two. judulTab2 matches the four pages that role
     * "1" gets, with "Info Masuk" third.
     */
    String[] judulTab = {"Umum", "Pembayaran", "Alamat & Catatan"};
    String[] judulTab2 = {"Umum", "Pembayaran","Info Masuk", "Alamat & Catatan"};
    MaterialToolbar barangSelected;
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each opening starts from empty shared state; a save finishes without clearing it.
        DataSingletonPelanggan.clearInstance();
        // Without this reassignment, data would still point at the discarded instance that the
        // fragments no longer share.
        data = DataSingletonPelanggan.getInstance();
        setContentView(R.layout.fragment_main_pelanggan_pegawai);
        barangSelected = findViewById(R.id.barangSelected);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        barangSelected.setTitle("Pelanggan");
        // Toolbar back arrow runs the same back dispatch and then also drops the shared state.
        barangSelected.setNavigationOnClickListener(view -> {
            getOnBackPressedDispatcher().onBackPressed();
            DataSingletonPelanggan.clearInstance();
        });
        setItemData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DataSingletonPelanggan.clearInstance();
    }

    public void setItemData() {
        Intent intent = getIntent();
        // With a "data" extra the customer comes from the launching screen. Role "1" (add) starts
        // an empty form. Otherwise the signed-in customer's own profile is fetched first.
        if (intent.hasExtra("data")) {
            data.pelangganModel = intent.getParcelableExtra("data");
            setAdapter();
        } else if ("1".equals(intent.getStringExtra("role"))) {
            setAdapter();
        } else {
            getProfil();
        }
    }

    public void setAdapter() {
        // Requires a numeric "role" extra; Integer.parseInt throws on null or non-digits.
        String role = getIntent().getExtras().getString("role");
        // Example: role "2" gives three pages: Umum, Pembayaran and AlamatCatatanFragment at
        // position 2.
        PagerAdapterDataPelanggan adapter = new PagerAdapterDataPelanggan(this, Integer.parseInt(role));
        viewPager.setAdapter(adapter);
        // Every page stays alive, so what was picked on one tab (a picker keeps its code in the field's tag) is saved.
        viewPager.setOffscreenPageLimit(adapter.getItemCount());
        if (role.equals("1")){
            singkronTabPager2();
        }else{
            singkronTabPager();
        }

    }

    public void singkronTabPager() {
        // Tab i gets judulTab[i]; the mediator asks only for as many tabs as the adapter has
        // pages.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, i) -> tab.setText(judulTab[i]));
        tabLayoutMediator.attach();
    }

    public void singkronTabPager2() {
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, i) -> tab.setText(judulTab2[i]));
        tabLayoutMediator.attach();
    }

    public void getProfil() {
        // Shown here and dismissed in every branch of the callback, including parse errors and
        // network failure.
        loading.show();
        SharedPreferences sp = getSharedPreferences("profil", MODE_PRIVATE);
        // If no code is stored, the literal string "null" is sent as the customer code.
        String kodePelanggan = sp.getString("kode_pelanggan", "null");
        // Asynchronous; Retrofit delivers the callbacks on the main thread, so the UI can be
        // touched there.
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getProfilePelanggan(kodePelanggan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after it is read.
                    try (ResponseBody responseBody = response.body()) {

                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // Expects a JSON object with a "data" member. Any parse failure is
                            // caught and logged, and the pager is then never built.
                            data.pelangganModel = PelangganModel.fromJsonObject(jsonObject.getJSONObject("data"));
                            // Built only after the model is set, so each fragment created now
                            // finds it when filling its fields.
                            setAdapter();
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // Error bodies are expected to carry a "message" string, which is shown to the
                    // user.
                    try (ResponseBody errorBody = response.errorBody()) {

                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Fungsi.log(t);
                // Reached on transport failures such as no connection, not on HTTP error codes.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
