/*
 * Lets a signed-in user change their display name and password. onCreateView inflates the layout,
 * stores the four text fields on the shared DataSingletonProfil instance and wires two buttons,
 * each checking its input before calling saveNamaPengguna or saveSandi. Both save methods read the
 * fields from the singleton and send them through an ApiService built with the token from
 * Fungsi.getTokenJWT. Each one then shows the server's "data" or "message" string as a toast. The
 * context field is set in onAttach and cleared in onDetach, so creating the ProgressDialog and the
 * callbacks' toasts depend on the fragment being attached.
 */
package com.nordenor.cemilan.activity.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;

import java.util.Optional;
import java.util.stream.Stream;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UbahKataSandiFragment  extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, and set to null in onDetach; a callback
     * that arrives after the fragment detaches sees null here.
     */
    Context context;
    /**
     * The edit texts are held on this shared singleton instead of on the fragment, so any code
     * holding the singleton reads the same fields; they are replaced each time the view is
     * created.
     */
    DataSingletonProfil profileSingleton = DataSingletonProfil.getInstance();
    Button btnUbahNama, btnUbahSandi;
    ProgressDialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_ubah_kata_sandi, parent, false);

        profileSingleton.etNamaPengguna = view.findViewById(R.id.namaPengguna);
        profileSingleton.etKataSandiSaatIni = view.findViewById(R.id.kataSandiSaatIni);
        profileSingleton.etKataSandiBaru = view.findViewById(R.id.kataSandiBaru);
        profileSingleton.etUlangiKataSandiBaru = view.findViewById(R.id.ulangiKataSandiBaru);
        btnUbahNama = view.findViewById(R.id.ubahNama);
        btnUbahSandi = view.findViewById(R.id.ubahSandi);

        // Built with the context stored in onAttach; every dismiss call in the callbacks is
        // guarded by isShowing, so it does nothing when the dialog is not on screen.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        btnUbahNama.setOnClickListener(view1 -> {
            // When Fungsi.checkET returns true for the name field, a toast is shown and no request
            // is sent.
            if (Fungsi.checkET(profileSingleton.etNamaPengguna)) {
                Toast.makeText(context, "Tolong Isi Nama Pengguna", Toast.LENGTH_SHORT).show();
                return;
            }
            saveNamaPengguna();
        });

        btnUbahSandi.setOnClickListener(view1 -> {
            // checkValid returns true when any password field is empty; for example, a filled
            // current password with a blank new password blocks the request.
            if (checkValid()) {
                Toast.makeText(context, "Tolong Isi Semua field Sandi", Toast.LENGTH_SHORT).show();
                return;
            }
            saveSandi();
        });

        // Optional.ofNullable skips a null value, so the name is only filled in once pegawaiData
        // is set.
        Optional.ofNullable(profileSingleton.pegawaiData).ifPresent(pegawaiModel -> {
            profileSingleton.etNamaPengguna.setText(pegawaiModel.getNama_pengguna());
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Returns true as soon as one of the three password strings is empty; it does not compare the
     * new password with its repetition, and both are sent to the server as entered.
     */
    public boolean checkValid() {
        String [] listKosong = {
                profileSingleton.etKataSandiSaatIni.getText().toString(),
                profileSingleton.etKataSandiBaru.getText().toString(),
                profileSingleton.etUlangiKataSandiBaru.getText().toString()
        };

        return Stream.of(listKosong).anyMatch(kata -> kata.isEmpty() || kata == null);
    }

    public void saveNamaPengguna() {
        String namapengguna = profileSingleton.etNamaPengguna.getText().toString();
        // The request is enqueued asynchronously, so the callback may run after the user has left
        // this screen.
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).saveNamaPengguna(namapengguna).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after string() reads it; a non-JSON body
                    // or a missing "data" key throws into the catch, which only logs, and finally
                    // still dismisses the dialog.
                    try(ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject data = new JSONObject(responseBody.string());
                            Toast.makeText(context, data.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    // For a non-2xx response, the server's explanation is read from the "message"
                    // key of the error body.
                    try(ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject data = new JSONObject(responseBody.string());
                            Toast.makeText(context, data.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                // Skips the toast when the fragment has detached and context is null.
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

    public void saveSandi() {
        String kataSandi = profileSingleton.etKataSandiSaatIni.getText().toString();
        String kataSandiBaru = profileSingleton.etKataSandiBaru.getText().toString();
        String kataSandiBaruUlangi = profileSingleton.etUlangiKataSandiBaru.getText().toString();
        // Sends the current, new and repeated password in that order; the response is handled the
        // same way as in saveNamaPengguna.
        ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).saveSandi(kataSandi, kataSandiBaru, kataSandiBaruUlangi).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try(ResponseBody data = response.body()) {
                        if (data != null) {
                            JSONObject objectResponse = new JSONObject(data.string());
                            Toast.makeText(context, objectResponse.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                } else {
                    try(ResponseBody data = response.errorBody()) {
                        if (data != null) {
                            JSONObject objectResponse = new JSONObject(data.string());
                            Toast.makeText(context, objectResponse.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
    }

}
