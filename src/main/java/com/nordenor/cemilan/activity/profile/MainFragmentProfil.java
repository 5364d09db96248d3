/*
 * Hosts the three profile tabs and loads the employee profile they show. onCreate resets the
 * shared DataSingletonProfil, then getProfil fetches the profile and stores it as pegawaiData in
 * the singleton. Only after that does it build the pager through setAdapter, so each tab page is
 * created with the data already in place. If the request fails or returns an error, the pager
 * never gets an adapter, and a toast reports the problem only where an error message or network
 * failure is received.
 */
package com.nordenor.cemilan.activity.profile;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragmentProfil extends AppCompatActivity {

    ViewPager2 viewPager;
    TabLayout tabLayout;
    MaterialToolbar barangSelected;
    DataSingletonProfil data;
    /**
     * The field initializer runs at construction, so this holds the activity itself for the
     * dialog, the service and the toasts.
     */
    Context context = this;
    /**
     * Indexed by pager position; its three titles match the three pages that
     * PagerAdapterDataProfil reports.
     */
    String[] judulTab = {"Info Umum", "Alamat", "Ubah Kata Sandi"};
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A visit left by the system Back kept the old state (photo name and part, page): start fresh.
        DataSingletonProfil.clearInstance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_pelanggan_pegawai);

        data = DataSingletonProfil.getInstance();

        barangSelected = findViewById(R.id.barangSelected);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        barangSelected.setTitle("profil");

        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        // The singleton is cleared after the back dispatch so the next visit starts with no stored
        // profile or photo state.
        barangSelected.setNavigationOnClickListener(view -> {
            getOnBackPressedDispatcher().onBackPressed();
            DataSingletonProfil.clearInstance();
        });

        getProfil();
    }

    public void setAdapter() {
        PagerAdapterDataProfil pagerAdapterDataProfil = new PagerAdapterDataProfil(MainFragmentProfil.this);
        viewPager.setAdapter(pagerAdapterDataProfil);
        singkronTabPager();
    }

    public void singkronTabPager() {

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout, viewPager, (tab, position) -> tab.setText(judulTab[position])
        );
        // attach links the tabs to the pager and needs the adapter already set, which setAdapter
        // ensures by calling this last.
        tabLayoutMediator.attach();
    }

    public void getProfil() {

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The loading dialog is shown only when getRunningTasks reports at least one task.
        if (!manager.getRunningTasks(1).isEmpty()) loading.show();

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));

        Call<ResponseBody> call = apiService.getProfil();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            // The profile object sits under "data" in the reply; a missing key
                            // throws and is logged, leaving the pager without an adapter.
                            JSONObject jsonObject = new JSONObject(body.string()).getJSONObject("data");
                            data.pegawaiData = PegawaiModel.fromJson(jsonObject);
                            setAdapter();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }

                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject errorMessage = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorMessage.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (loading.isShowing()) loading.dismiss();
            }
        });
    }
}
