/*
 * Shows a form for creating or editing one work video. It takes an optional "kode" extra and an
 * optional parcelable Video "data" extra, and prefills the fields from "data" when present. The
 * user can pick a gallery video, whose file is kept in videoFile between onActivityResult and
 * addVidio. The button sends a multipart request: updatevidio when "data" is present, where a new
 * file is optional, and otherwise postVidio, which requires a picked file. On a successful
 * response with a body, the screen returns RESULT_OK and closes.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.FileUtils;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.Video;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.stream.Stream;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailVidioActivity extends AppCompatActivity {
    Context context = this;
    MaterialToolbar toolbar;
    LinearLayout llVidio;
    ImageView ivThumbnail;
    EditText etJudul, etDeskripsi;
    Button btnTambah;
    /**
     * Starts as an empty string and is overwritten first by the "kode" extra and then by setVidio,
     * so in edit mode the video's own form code wins.
     */
    String kodeGform = "";
    /**
     * Stays null until the picker returns a path that can be resolved; null means no new file is
     * uploaded.
     */
    File videoFile;
    ProgressDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_vidio);
        toolbar = findViewById(R.id.toolbar);
        llVidio = findViewById(R.id.vidio);
        ivThumbnail = findViewById(R.id.thumbnail);
        etJudul = findViewById(R.id.judul);
        etDeskripsi = findViewById(R.id.deskripsi);
        btnTambah = findViewById(R.id.tambah);

        loading = new ProgressDialog(context);
        loading.setMessage("Loading...");
        setSupportActionBar(toolbar);
        if (getIntent().hasExtra("kode")){
            kodeGform = getIntent().getStringExtra("kode");
        }
        // Runs after "kode" is read so that an edited video's form code replaces it.
        setVidio();
        llVidio.setOnClickListener(v -> {
            // Request code 100 must match the check in onActivityResult, otherwise the picked
            // video is ignored.
            ImagePicker.with(this)
                    .galleryOnly()
                    .galleryMimeTypes(new String[]{"video/*"})
                    .maxResultSize(1280, 720)
                    .start(100);
        });
        btnTambah.setOnClickListener(v->{
            // validate returns true when the title is empty, so true here means the form is
            // rejected and nothing is sent.
            if (validate()){
                Toast.makeText(context, "Tolong Isi Judulnya", Toast.LENGTH_SHORT).show();
                return;
            }
            addVidio();
        });
        toolbar.setNavigationOnClickListener(v->{
            onBackPressed();
        });
    }
    /**
     * Streams the title alone and reports true if it is empty; putting more field strings into
     * Stream.of makes each of them required too.
     */
    public boolean validate(){
        //Menambahkan Semua Aturan Validasi Ke Dalam Stream
        return Stream.of(etJudul.getText().toString()).anyMatch(s -> s == null || s.isEmpty());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Video diambil dari galeri
                if (data != null) {
                    Uri uri = data.getData();
                    // Converts the content Uri into a file path; if that fails, the selection is
                    // dropped and any earlier videoFile is kept.
                    String path = FileUtils.getPath(this, uri);
                    if (path == null) return;
                    videoFile = new File(path);
                    // The preview comes from the Uri, not the file, and 0.1f makes Glide show a
                    // tenth-size image first.
                    Glide.with(context).load(uri).thumbnail(0.1f).into(ivThumbnail);
                }
            }
        }
    }
    public void setVidio(){
        if (getIntent().hasExtra("data")){
            Video vidio = getIntent().getParcelableExtra("data");

            kodeGform = vidio.getKode_gform();
            etJudul.setText(vidio.getJudul());
            etDeskripsi.setText(vidio.getDeskripsi());
            Fungsi.setThumbnailFromVideoUrl(vidio.getLink(),ivThumbnail);
            // Only the label changes here; addVidio checks the same "data" extra again to choose
            // update or create.
            btnTambah.setText("Ubah");
        }
    }

    public void addVidio(){
        RequestBody kodeGformBody = RequestBody.create(kodeGform, MediaType.parse("text/plain"));
        RequestBody judul = RequestBody.create(etJudul.getText().toString(), MediaType.parse("text/plain"));
        RequestBody deskripsi = RequestBody.create(etDeskripsi.getText().toString(), MediaType.parse("text/plain"));
        // In edit mode with no newly picked file, this stays null and is passed as-is to
        // updatevidio.
        MultipartBody.Part vidio = null;
        if (videoFile != null) {
            // The MIME type is always video/mp4, whatever kind of video was picked.
            RequestBody fileReq = RequestBody.create(videoFile, MediaType.parse("video/mp4"));
            // "vidio" is the form field name the server receives the file under.
            vidio = MultipartBody.Part.createFormData("vidio", videoFile.getName(), fileReq);
        }else if (!getIntent().hasExtra("data")){
            Toast.makeText(context, "Tolong Pilih Vidio nya", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> vidios;
        if (getIntent().hasExtra("data")){
            // The parcel is read again to get the video's own code, which identifies the record to
            // update.
            RequestBody kode = RequestBody.create(((Video) getIntent().getParcelableExtra("data")).getKode_vidio(), MediaType.parse("text/plain"));
            vidios = service.updatevidio(kode,kodeGformBody,judul, deskripsi, vidio);
        }else{
            vidios = service.postVidio(kodeGformBody,judul, deskripsi, vidio);
        }
        vidios.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body; string() can consume it only once.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // RESULT_OK makes the caller that used request code 100 reload its
                            // list.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(loading.isShowing()){
                            loading.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // A body that is not JSON or has no "message" throws, so the error is
                            // only logged and no toast appears.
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(loading.isShowing()){
                    loading.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
