/*
 * Loads an employee's or a customer's profile after login, copies each of its fields into the
 * "profil" preferences, then moves on to the main menu. Both public methods build an authorised
 * ApiService and differ only in the endpoint they call. simpanProfil handles the shared response
 * path and dismisses the caller's progress dialog, if showing, on every outcome.
 */
package com.nordenor.cemilan.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.nordenor.cemilan.MenuActivity;

import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiFungsi {
    /**
     * The dialog must be non-null, because both callbacks call isShowing on it.
     */
    public static void getProfilPegawai(Context context, String kodePegawai, ProgressDialog dialog) {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        simpanProfil(context, apiService.getProfilPegawai(kodePegawai), dialog);
    }

    public static void getProfilPelanggan(Context context, String kodePelanggan, ProgressDialog dialog) {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        simpanProfil(context, apiService.getProfilePelanggan(kodePelanggan), dialog);
    }

    /**
     * Every field of "data" is stored as text in the "profil" preferences (a JSON null as "null"),
     * then the menu is opened and the login screen closed.
     */
    private static void simpanProfil(Context context, Call<ResponseBody> call, ProgressDialog dialog) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                                JSONObject dataApi = jsonRESULTS.getJSONObject("data");

                                SharedPreferences preferences = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
                                SharedPreferences.Editor Ed = preferences.edit();
                                // Keys missing from this response are not removed from the
                                // preferences, so values from an earlier profile can remain.
                                Iterator<String> keys = dataApi.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // getString turns numbers and booleans into their text, and
                                    // nested objects or arrays into JSON text.
                                    Ed.putString(key, dataApi.getString(key));
                                }
                                // apply writes to disk in the background but updates the in-memory
                                // preferences at once, so the MenuActivity started next already
                                // reads the new values.
                                Ed.apply();

                                context.startActivity(new Intent(context, MenuActivity.class));
                                // Only an Activity context is finished; with any other context the
                                // calling screen stays open.
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        }
                    } else {
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null) {
                                JSONObject error_req = new JSONObject(responseBody.string());
                                // A refused request shows the server's "message"; nothing is
                                // stored and the menu is not opened.
                                Toast.makeText(context, error_req.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    Fungsi.log(e);
                } finally {
                    // This finally covers both branches, so the dialog closes whether the profile
                    // was stored, refused or failed to parse.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
