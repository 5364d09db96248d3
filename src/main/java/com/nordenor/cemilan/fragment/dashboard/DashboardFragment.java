/*
 * Shows the signed-in user's profile from the "profil" preferences and wires the dashboard buttons
 * to AbsensiFragment, profile editing and logout. onAttach stores the Context, and onViewCreated
 * binds the views, clears the app caches, sets the click listeners and finally calls getPengguna.
 * getPengguna picks one of three layouts by which id key the preferences hold. For the "Pegawai"
 * case it also calls getPegawaiWhere, which fetches that record over Retrofit and stores it in
 * dataPegawai. Logout clears both preference files and restarts at MainActivity.
 */
package com.nordenor.cemilan.fragment.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.CleanUtils;
import com.bumptech.glide.Glide;
import com.nordenor.cemilan.MainActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.selected.MainFragmentPelanggan;
import com.nordenor.cemilan.activity.profile.MainFragmentProfil;
import com.nordenor.cemilan.fragment.pegawai.AbsensiFragment;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment {

    /**
     * Set in onAttach and reset to null in onDetach, so listeners and network callbacks that
     * outlive the attachment can see null.
     */
    Context context;
    Fragment fragment = this;
    /**
     * The "profil" preferences, opened in onViewCreated; getPengguna and editProfil read it and
     * need that step to have run first.
     */
    SharedPreferences shared;
    CircularImageView ivFoto;
    CardView cvAbsensi, btnLogout, cvCardview;
    TextView tvNama, tvHakAkses, tvEmail, tvAlamat, tvPhone;
    Button btnEditProfil;
    /**
     * Filled by the getPegawaiWhere callback and stays null until a successful response carrying a
     * "data" object is parsed.
     */
    PegawaiModel dataPegawai;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivFoto = view.findViewById(R.id.poto);
        cvAbsensi = view.findViewById(R.id.absensi);
        btnLogout = view.findViewById(R.id.logoutButton);
        btnEditProfil = view.findViewById(R.id.editProfileButton);
        tvNama = view.findViewById(R.id.nama);
        tvHakAkses = view.findViewById(R.id.hakAkses);
        tvEmail = view.findViewById(R.id.email);
        tvAlamat = view.findViewById(R.id.alamat);
        tvPhone = view.findViewById(R.id.phone);
        cvCardview = view.findViewById(R.id.materialCardView4);
        // context is non-null here because onAttach always runs before onViewCreated.
        shared = context.getSharedPreferences("profil",
                Context.MODE_PRIVATE);
        // The cache clearing runs on every view creation, and any exception is only printed so the
        // rest of the setup still runs.
        try {
            // clearing external and internal cache
            CleanUtils.cleanExternalCache();
            CleanUtils.cleanInternalCache();
            Log.e("tag","berhasil");
        } catch (Exception e) {
            e.printStackTrace();
        }
        cvAbsensi.setOnClickListener(view1 -> {
            absensi();
        });

        btnLogout.setOnClickListener(v -> {
            // The logout steps are the lambda handed to Fungsi.dialog together with the "Ya" and
            // "Batal" labels.
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Keluar ?",
                    "Ya", "Batal", context, () -> {
                        // Clearing both files removes the id_pegawai and id_pelanggan keys that
                        // getPengguna and editProfil branch on; apply writes in the background.
                        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().apply();
                        context.getSharedPreferences("profil", Context.MODE_PRIVATE).edit().clear().apply();
                        ((Activity) context).finish();

                        startActivity(new Intent(context, MainActivity.class));
                    });
        });

        btnEditProfil.setOnClickListener(v -> {
            editProfil();
        });
        // Runs last because it reads shared and writes to every view bound above.
        getPengguna();
    }

    /**
     * Deletes depth-first, so a folder is emptied before its own delete call. It returns false at
     * the first child that cannot be removed and leaves the rest in place. A plain file skips the
     * loop and is deleted directly, and a null dir gives false. For example, dir holding a.txt and
     * sub/b.txt removes a.txt, then b.txt, then sub, then dir.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        // The directory is now empty so delete it
        return dir != null && dir.delete();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Swaps AbsensiFragment into the R.id.fragment container without adding to the back stack;
     * when getFragmentManager returns null nothing happens.
     */
    public void absensi() {
        AbsensiFragment fragment = new AbsensiFragment();
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }

    /**
     * Employees open MainFragmentProfil with request code 100. Customers open
     * MainFragmentPelanggan with the extras role "2" and profil "true". With neither key nothing
     * opens, which matches getPengguna hiding the button in that case.
     */
    public void editProfil() {
        if (this.shared.contains("id_pegawai")) {
            Intent intent = new Intent(context, MainFragmentProfil.class);
            startActivityForResult(intent, 100);
        } else if (this.shared.contains("id_pelanggan")) {
            Intent intent = new Intent(context, MainFragmentPelanggan.class);
            intent.putExtra("role", "2");
            intent.putExtra("profil", "true");
            startActivity(intent);
        }
    }

    /**
     * id_pegawai is checked before id_pelanggan, so a file holding both keys shows the "Pegawai"
     * layout. Missing text keys show as empty strings.
     */
    public void getPengguna() {
        if (this.shared.contains("id_pegawai")) {
            tvHakAkses.setText("Pegawai");
            tvEmail.setText(this.shared.getString("email", ""));
            tvPhone.setText(this.shared.getString("hp", ""));
            tvNama.setText(this.shared.getString("nama_pegawai", ""));
            tvAlamat.setText(this.shared.getString("alamat", ""));
            cvAbsensi.setVisibility(View.VISIBLE);
            // A missing kode_pegawai is sent as the literal string "null".
            getPegawaiWhere(shared.getString("kode_pegawai", "null"));
            // If the "foto" value is missing or the image fails to load, Glide shows
            // R.drawable.ic_picture instead.
            Glide.with(this)
                    .load(this.shared.getString("foto", "null"))
                    .error(R.drawable.ic_picture)
                    .into(ivFoto);
        } else if (this.shared.contains("id_pelanggan")) {
            tvHakAkses.setText("Pelanggan");
            tvNama.setText(this.shared.getString("nama_pelanggan", ""));
            tvEmail.setText(this.shared.getString("email", ""));
            tvAlamat.setText(this.shared.getString("alamat", ""));
            tvPhone.setText(this.shared.getString("hp", ""));
            Glide.with(this)
                    .load(shared.getString("foto", "null"))
                    .error(R.drawable.ic_picture)
                    .into(ivFoto);
            cvAbsensi.setVisibility(View.GONE);
        } else {
            cvCardview.setVisibility(View.GONE);
            btnEditProfil.setVisibility(View.GONE);
            tvHakAkses.setText("Pemilik");
        }
    }

    /**
     * The request is async and carries the token from Fungsi.getTokenJWT. Its result only lands in
     * dataPegawai; the text views are already filled from preferences.
     */
    public void getPegawaiWhere(String kodePegawai) {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.getPegawaiWhere(kodePegawai).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after string() has read it whole,
                    // including when parsing throws.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            try {
                                JSONObject object = new JSONObject(responseBody.string());
                                JSONObject jsonObject = object.getJSONObject("data");
                                dataPegawai = PegawaiModel.fromJson(jsonObject);
                            } catch (JSONException e) {
                                Fungsi.log(e);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    // A failed response's error body is expected to be a JSON object with a
                    // "message" field, which is shown as a toast.
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            try {
                                JSONObject object = new JSONObject(responseBody.string());
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException | IOException e) {
                                Fungsi.log(e);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                // The context check avoids a toast when the fragment has detached before the
                // failure arrives.
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
