/*
 * Creates or updates a form entry made of a title, an optional description and a link. When the
 * intent carries a "data" parcel, setForm fills the fields from it and keeps it in formGroup, and
 * addGform then sends an update for its code instead of a new post. The add button calls validate
 * first and submits only when the title and link are filled. A successful parsed response returns
 * RESULT_OK and closes the screen; every other outcome leaves it open with a toast.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.FormGroup;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.stream.Stream;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailGFormActivity extends AppCompatActivity {

    EditText etJudul, etDeskripsi, etLink;
    ProgressDialog loading;
    /**
     * This is non-null only when the form was filled from the intent; addGform relies on it to
     * choose an update over a create.
     */
    FormGroup formGroup;
    Button btnTambah;
    Context context = this;
    MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_gform);
        toolbar = findViewById(R.id.toolbar);
        etJudul = findViewById(R.id.judul);
        etDeskripsi = findViewById(R.id.deskripsi);
        etLink = findViewById(R.id.link);
        btnTambah = findViewById(R.id.tambah);
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        btnTambah.setOnClickListener(view -> {
            // validate returns true for missing input, so true here blocks submission.
            if(validate()){
                Toast.makeText(context, "Tolong Isi Judul Dan Link Nya", Toast.LENGTH_SHORT).show();
            }
            else{
                addGform();
            }
        });
        // setForm runs only with a "data" extra; a null parcel still leaves formGroup null, which
        // leads to a create.
        if(getIntent().hasExtra("data"))
        {
            setForm();
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    public void setForm()
    {
        formGroup = getIntent().getParcelableExtra("data");
        if(formGroup != null){
            etJudul.setText(formGroup.getJudul());
            etDeskripsi.setText(formGroup.getDeskripsi());
            etLink.setText(formGroup.getLink());
        }
    }

    /**
     * Returns true when the title or link is empty. The description is not checked, and text made
     * only of spaces counts as filled.
     */
    public boolean validate(){
        return Stream.of(etJudul.getText().toString(), etLink.getText().toString())
                .anyMatch(value -> value == null || value.isEmpty());
    }

    public void addGform()
    {
        // The dialog is shown here and dismissed on every callback path, including parse errors,
        // through the finally blocks and onFailure.
        loading.show();
        String judul = etJudul.getText().toString();
        String deskripsi = etDeskripsi.getText().toString();
        String link = etLink.getText().toString();

        Call<ResponseBody> Call;
        if(formGroup != null){
            Call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).updateGForm(formGroup.getKode_gform(), link, judul, deskripsi, null);
        }
        else{
            Call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).postGForm(link, judul, deskripsi, null);
        }
        Call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Only a non-null body that parses and has a "message" reaches this
                            // point, so the caller sees RESULT_OK only after a confirmed save.
                            setResult(RESULT_OK);
                            finish();
                        }
                        else{
                            // A successful response without a body leaves the screen open, so the
                            // user can submit again.
                            Toast.makeText(context, "Error Response Kosong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                }
                else {
                    try (ResponseBody responseError = response.errorBody()) {
                        if (responseError != null) {
                            JSONObject jsonObject = new JSONObject(responseError.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(context, "Error ResponseError Kosong", Toast.LENGTH_SHORT).show();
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
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
