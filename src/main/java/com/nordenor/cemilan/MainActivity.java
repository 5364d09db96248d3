/*
 * Login screen that either skips straight to MenuActivity when a saved session exists, or collects
 * a username and password and posts them through ApiService. A successful response is unpacked
 * into the private "data" SharedPreferences, together with the JWT and a hashed password, and the
 * "login" flag is set. getProfil then routes the user by which of the employee and customer codes
 * are present. One ProgressDialog is shared by the click handler, both Retrofit callbacks and
 * getProfil, and each ending path either dismisses it or hands it on.
 */
package com.nordenor.cemilan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiFungsi;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    Context context = this;
    EditText etUsername, etPassword;
    Button btnLogin;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the layout is set, so a stored session starts MenuActivity and finishes
        // this activity before the form is built.
        getSession();
        try {
            // Forces light mode for the app; any exception is swallowed so the screen still loads.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_main);

        try {
            // Any exception from the connectivity call is ignored, so the login form appears even
            // when it fails.
            ApiClient.InternetOn(this);
        } catch (Exception ignored) {
        }

        etUsername = findViewById(R.id.username);
        etPassword = findViewById(R.id.password);
        btnLogin = findViewById(R.id.login);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        btnLogin.setOnClickListener(v -> {
            // A true result from Fungsi.validasi blocks the request and only shows a toast;
            // otherwise the login call is sent.
            if (Fungsi.validasi(Fungsi.etGetString(etUsername), Fungsi.etGetString(etPassword))) {
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
            } else {
                loginPenggunaApi();
            }
        });

        Fungsi.getPermission(context);
    }


    /**
     * Returns false when a saved session caused a redirect and true when the user still has to log
     * in; "login" defaults to false until a successful login writes it.
     */
    public boolean getSession() {
        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
        if (preferences.getBoolean("login", false)) {
            startActivity(new Intent(this, MenuActivity.class));
            finish();
            return false;
        }
        return true;
    }

    public void loginPenggunaApi() {
        progressDialog.show();
        // Both fields are lowercased before they are sent to the server.
        String username = etUsername.getText().toString().toLowerCase();
        String password = etPassword.getText().toString().toLowerCase();
        // The service is built with whatever JWT Fungsi.getTokenJWT returns for this context.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.postAuth(username, password);
        // enqueue returns at once; the callbacks later run and touch the views and the shared
        // dialog.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                                // A missing "data" object or any key read with getString throws a
                                // JSONException. The outer catch handles it, and because apply
                                // comes last, nothing is saved.
                                JSONObject dataApi = jsonRESULTS.getJSONObject("data");

                                SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
                                SharedPreferences.Editor Ed = preferences.edit();
                                // The raw password text, not the lowercased copy, is hashed with
                                // kode_pengguna as the second argument.
                                Ed.putString("password", Fungsi.hashPassword(etPassword.getText().toString(), dataApi.getString("kode_pengguna")));
                                Ed.putString("tokenJWT", jsonRESULTS.getString("token"));
                                Ed.putString("id_pengguna", dataApi.getString("id_pengguna"));
                                Ed.putString("kode_pengguna", dataApi.getString("kode_pengguna"));
                                Ed.putString("nama_pengguna", dataApi.getString("nama_pengguna"));
                                Ed.putString("kode_hak_akses", dataApi.getString("kode_hak_akses"));
                                Ed.putString("kode_pegawai", dataApi.getString("kode_pegawai"));
                                Ed.putString("kode_pelanggan", dataApi.getString("kode_pelanggan"));
                                Ed.putString("oleh", dataApi.getString("oleh"));
                                Ed.putString("kode_cabang", dataApi.getString("kode_cabang"));
                                Ed.putString("added", dataApi.getString("added"));
                                Ed.putString("updated", dataApi.getString("updated"));
                                // halaman_awal is optional; when it is absent the literal text
                                // "null" is stored, matching how the other codes mark an absent
                                // value.
                                Ed.putString("halaman_awal", dataApi.optString("halaman_awal", "null"));
                                Ed.putString("nama_pegawai", dataApi.getString("nama_pegawai"));
                                Ed.putString("foto_pegawai", dataApi.getString("foto_pegawai"));
                                Ed.putString("nama_pelanggan", dataApi.getString("nama_pelanggan"));
                                Ed.putString("foto_pelanggan", dataApi.getString("foto_pelanggan"));
                                // This flag is what getSession checks on the next launch to skip
                                // the login form.
                                Ed.putBoolean("login", true);
                                Ed.apply();
                                // The dialog is not dismissed here; getProfil or the ApiFungsi
                                // call it chooses takes it over.
                                getProfil(dataApi.getString("kode_pegawai"), dataApi.getString("kode_pelanggan"), progressDialog);
                            }
                        }
                    } else {
                        try {
                            // The error body is parsed as JSON with a "message" field. The finally
                            // block dismisses the dialog even if that parsing throws, and the
                            // outer catch then shows the generic error toast.
                            try (ResponseBody responseBody = response.errorBody()) {
                                if (responseBody != null) {
                                    JSONObject error_req = new JSONObject(responseBody.string());
                                    Toast.makeText(context, error_req.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } finally {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    Fungsi.log(e);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "Terjadi Kesalahan, Coba Lagi", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on transport failures such as no connection, not on HTTP error codes,
                // which arrive in onResponse.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Sinyal Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getProfil(String kodePegawai, String kodePelanggan, ProgressDialog dialog) {
        // The codes are compared to the text "null", which is how a JSON null reads after
        // getString. With both codes absent, the user goes straight to the menu; with only one
        // code present, that profile is loaded with the dialog still showing.
        if (kodePegawai.equals("null") && kodePelanggan.equals("null")) {
            dialog.dismiss();
            startActivity(new Intent(context, MenuActivity.class));
            finish();
            return;
        } else if (kodePegawai.equals("null")) {
            ApiFungsi.getProfilPelanggan(context, kodePelanggan, dialog);
            return;
        } else if (kodePelanggan.equals("null")) {
            ApiFungsi.getProfilPegawai(context, kodePegawai, dialog);
            return;
        }
    }
}
