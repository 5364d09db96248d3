/*
 * Lists the work videos of one form code given by the "kode" extra, and supports search, a date
 * filter, pull-to-refresh, adding, editing, playing and deleting. Every load goes through
 * getListVidio, which sends the search text, the date and kodeGform to the server, rebuilds
 * listVidio and sets a new adapter. Child screens are opened with request code 100, and a
 * RESULT_OK result triggers a reload. Typing in the search box is debounced through the shared
 * main-looper handler and the searchRunnable field. After a successful delete, a reload is posted
 * to the same handler.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pegawai.VideoAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.VideoActivity;
import com.nordenor.cemilan.model.pegawai.Video;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.time.LocalDate;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VidioKerjaActivity extends AppCompatActivity {
    Context context = this;
    MaterialToolbar toolbar;
    RecyclerView rvVidio;
    FloatingActionButton btnAdd;
    SwipeRefreshLayout srlRefresh;
    VideoAdapter adapter;
    /**
     * Stays empty unless the "kode" extra is given; it is sent with every list request.
     */
    String kodeGform = "";
    ArrayList<Video> listVidio = new ArrayList<>();
    ProgressDialog loading;
    // Deklarasi runnable di luar onQueryTextChange
    private Runnable searchRunnable;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread, where getListVidio shows
     * the dialog and sets the adapter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Taken once when the activity is built; year, month and day only seed the date picker, and
     * month is 1-based here.
     */
    LocalDate date = LocalDate.now();
    int year = date.getYear();
    int month = date.getMonthValue();
    int day = date.getDayOfMonth();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidio_kerja);
        toolbar = findViewById(R.id.toolbar);
        srlRefresh = findViewById(R.id.refresh);
        rvVidio = findViewById(R.id.recyclerViewVidio);
        btnAdd = findViewById(R.id.add);

        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");
        if (getIntent().hasExtra("kode")){
            kodeGform = getIntent().getStringExtra("kode");
            // The first load happens only with a "kode" extra; without one, the list stays empty
            // until a refresh, search or date pick.
            getListVidio(null, null);
        }
        setSupportActionBar(toolbar);
        srlRefresh.setOnRefreshListener(()->{
            // The swipe spinner stops at once because the ProgressDialog shows progress instead.
            srlRefresh.setRefreshing(false);
            getListVidio(null, null);
        });
        btnAdd.setOnClickListener(v->{
            Intent intent = new Intent(context, DetailVidioActivity.class);
            intent.putExtra("kode", kodeGform);
            // Request code 100 ties the result back to onActivityResult.
            startActivityForResult(intent, 100);
        });
        toolbar.setNavigationOnClickListener(v->{
            onBackPressed();
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child started with code 100 that returns RESULT_OK causes a full reload with no
        // search or date filter.
        if (requestCode == 100 && resultCode == RESULT_OK){
            getListVidio(null, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tanggal_pencarian,menu);
        MenuItem tanggal = menu.findItem(R.id.tanggal);
        MenuItem caris = menu.findItem(R.id.search);

        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) caris.getActionView();
        // search_src_text is the inner text field of the AppCompat SearchView; it is looked up
        // only to turn the text and hint white.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting starts no fetch of its own; results come from the debounced text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Batalkan panggilan sebelumnya
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }

                // Membuat runnable baru
                searchRunnable = () -> {
                    // The query is sent with a null date, so a text search drops any date filter
                    // that was picked.
                    getListVidio(newText.isEmpty() ? "" : newText,null);
                };

                // Menjadwalkan panggilan baru ke server setelah 500ms
                handler.postDelayed(searchRunnable, 500);

                return false;
            }
        });
        tanggal.setOnMenuItemClickListener(item -> {
            // DatePickerDialog memakai bulan berbasis 0
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year1, month1, dayOfMonth) -> {
                String tgl = "";
                DecimalFormat df = new DecimalFormat("00");
                // The "00" pattern pads month and day, so month1 2 and dayOfMonth 5 give "-03-05";
                // the year keeps all its digits.
                tgl = df.format(year1) + "-" + df.format(month1 + 1) + "-"  + df.format(dayOfMonth);
                // A date pick sends an empty search, so it replaces any text filter.
                getListVidio("",tgl);
            }, year, month - 1, day);
            datePickerDialog.show();
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Builds the action dialog (edit, play, delete) for one video.
     */
    public void dialog(Video vidio){
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        View itemView = getLayoutInflater().inflate(R.layout.dialog_vidio,null,false);
        dialog.setView(itemView);
        AlertDialog alertDialog = dialog.create();
        View ubah = itemView.findViewById(R.id.ubah);
        View putar = itemView.findViewById(R.id.putar);
        View hapus = itemView.findViewById(R.id.hapus);
        // If the inflated layout lacks any of the three actions, the dialog is never shown.
        if (ubah == null || putar == null || hapus == null) {
            return;
        }
        ubah.setOnClickListener((v)->{
            alertDialog.dismiss();
            Intent intent = new Intent(context, DetailVidioActivity.class);
            intent.putExtra("data", vidio);
            startActivityForResult(intent,100);
        });
        putar.setOnClickListener((v)->{
            // Playing needs a link; a video without one only shows a message.
            if (vidio.getLink() != null) {
                alertDialog.dismiss();
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("link", vidio.getLink());
                startActivityForResult(intent, 100);
            }else{
                loading.dismiss();
                Toast.makeText(context, "Vidio Belum Muncul Atau Tidak Ada", Toast.LENGTH_SHORT).show();
            }
        });
        hapus.setOnClickListener((v)->{
            // Deletion asks for confirmation first; the action dialog is closed only when the user
            // confirms.
            new MaterialAlertDialogBuilder(context).setTitle("Perhatian").setMessage("Apakah Anda Yakin Ingin Menghapus data?").setPositiveButton("Ya",(dialogInterface, i) -> {
                alertDialog.dismiss();
                hapusVidio(vidio.getKode_vidio());
            }).setNegativeButton("Batal", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            }).show();
        });
        alertDialog.show();
    }

    public void setAdapter(){
        // A new adapter is made on each load instead of the old one being updated.
        adapter = new VideoAdapter(context, listVidio);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvVidio.setLayoutManager(lm);
        rvVidio.setAdapter(adapter);
    }

    public void getListVidio(String search, String tanggal) {
        // All calls share one dialog, so when calls overlap, the first response to arrive hides
        // it.
        loading.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> vidios = service.getvidioList(search, tanggal,kodeGform);
        vidios.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            // The list is cleared only after a successful body arrives, so errors
                            // and failures keep the old rows.
                            listVidio.clear();
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // If the "data" key is missing, an exception is thrown after the
                            // clear, so the list stays empty and the adapter is not reset.
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                Video vidio = Video.fromJSON(data.getJSONObject(i));
                                listVidio.add(vidio);
                            }
                            setAdapter();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void hapusVidio(String kode_vidio) {
        loading.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> vidios = service.deletevidio(kode_vidio);
        vidios.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // The reload is posted rather than run directly, so it runs after the
                            // finally block below hides the dialog and can show it again; it sends
                            // an empty search and no date, which clears any active filter.
                            handler.post(() -> getListVidio("",null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            JSONObject jsonObject = new JSONObject(errorBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
