/*
 * Shows and edits the employee's general profile fields held in the shared DataSingletonProfil,
 * and saves them with an optional photo. onCreateView binds the layout's views into that
 * singleton, fills them from pegawaiData through setTextViewWidget, and wires up the save button
 * and the photo tap. The photo dialog either starts ImagePicker, whose result arrives in
 * onActivityResult and uploadImage, or marks the photo removed; namaFoto, hapusFoto and image in
 * the singleton carry that choice to the save. saveInfoUmum posts the form as JSON together with
 * the multipart image and shows the server's reply in a toast.
 */
package com.nordenor.cemilan.activity.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.modelPost.PostSaveInfo;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.util.Optional;
import java.util.stream.Stream;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoUmumFragment extends Fragment {

    /**
     * Shared with MainFragmentProfil, which sets pegawaiData before this page is created; this
     * fragment stores its views and the photo state in it.
     */
    DataSingletonProfil profil;
    Button btnSimpan;
    Context context;
    ProgressDialog loading;

    public InfoUmumFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_umum, container, false);

        profil = DataSingletonProfil.getInstance();

        profil.ivPotoProfil = view.findViewById(R.id.potoProfil);
        profil.etIdPegawai = view.findViewById(R.id.idPegawai);
        profil.etGolonganPegawai = view.findViewById(R.id.golonganPegawai);
        profil.etNama = view.findViewById(R.id.nama);
        profil.etJabatan = view.findViewById(R.id.jabatan);
        profil.etTelepon = view.findViewById(R.id.telepon);
        profil.etHp = view.findViewById(R.id.hp);
        profil.etEmail = view.findViewById(R.id.email);

        btnSimpan = view.findViewById(R.id.simpan);

        // context is already set here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        btnSimpan.setOnClickListener(v -> {

            // checkValidation returns true when any of name, phone, mobile or email is empty, so a
            // true result stops the save with a toast.
            if (checkValidation()) {
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
                return;
            }
            saveInfoUmum();

        });

        profil.ivPotoProfil.setOnClickListener(view1 -> {
            dialogPoto();
        });

        // Runs after all views are bound, since it writes into them; with no pegawaiData the
        // fields stay as inflated.
        setTextViewWidget();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result that reaches this fragment is handled as an ImagePicker result, since no
        // request code is checked.
        if (resultCode == Activity.RESULT_OK) {

            Uri fileUri = data.getData();
            // These two values record a new photo, and setPostInfo sends both with the next save.
            profil.namaFoto = Fungsi.getFileName(context, fileUri);
            profil.hapusFoto = "0";
            Glide.with(this).load(fileUri).error(R.drawable.ic_picture).into(profil.ivPotoProfil);

            // Replaces profil.image, which may hold the re-encoded current photo from
            // getImagePart, with a part built from the picked file.
            uploadImage(data);

        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Offers a choice between replacing and removing the photo; if the layout lacks either button,
     * the dialog is never shown.
     */
    public void dialogPoto() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View vDialog = getLayoutInflater().inflate(R.layout.dialog_poto, null, false);
        builder.setView(vDialog);
        AlertDialog alertDialog = builder.create();
        Button editPoto = vDialog.findViewById(R.id.btn_edit);
        Button hapusPoto = vDialog.findViewById(R.id.btn_hapus);
        if (editPoto != null && hapusPoto != null) {
            editPoto.setOnClickListener(view -> {
                alertDialog.dismiss();
                // The cropped, compressed image comes back through onActivityResult with its Uri
                // in the result Intent.
                ImagePicker.with(this)
                        .crop()
                        .compress(1024)
                        .start();
            });

            hapusPoto.setOnClickListener(view -> {
                alertDialog.dismiss();
                // Marks the photo as removed for the next save and shows the placeholder image in
                // its place.
                profil.hapusFoto = "1";
                profil.ivPotoProfil.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_picture, null));
            });
            alertDialog.show();
        }

    }

    /**
     * Returns true when at least one of the four fields is empty; for example, an empty email
     * alone gives true, which the click handler treats as a failed check.
     */
    public boolean checkValidation() {
        return Stream.of(profil.etNama.getText().toString(), profil.etTelepon.getText().toString(),
                profil.etHp.getText().toString(), profil.etEmail.getText().toString())
                .anyMatch(s -> s == null || s.isEmpty());
    }

    public void setTextViewWidget() {
        // Optional.ofNullable skips a null value, so the fields are only filled in once pegawaiData
        // is set.
        Optional.ofNullable(profil.pegawaiData).ifPresent(pegawaiModel -> {
            profil.etIdPegawai.setText(pegawaiModel.getId_pegawai());
            // The golongan code goes into the view's tag and its display name into the text, so
            // the code is kept without being shown.
            profil.etGolonganPegawai.setTag(pegawaiModel.getKode_golongan_pegawai());
            profil.etGolonganPegawai.setText(pegawaiModel.getNama_golongan_pegawai());
            profil.etNama.setText(pegawaiModel.getNama_pegawai());
            profil.etJabatan.setText(pegawaiModel.getJabatan());
            profil.etTelepon.setText(pegawaiModel.getTelepon());
            profil.etHp.setText(pegawaiModel.getHp());
            profil.etEmail.setText(pegawaiModel.getEmail());

            Glide.with(this).load(pegawaiModel.getFoto()).error(R.drawable.ic_picture).into(profil.ivPotoProfil);
            // Starts an asynchronous reload of the current photo so that a save without a newly
            // picked photo can still send it.
            getImagePart(pegawaiModel.getFoto());
            // An empty photo URL is recorded like a removed photo ("1"), and any other value gives
            // "0".
            if (pegawaiModel.getFoto().isEmpty()) {
                profil.hapusFoto = "1";
            } else {
                profil.hapusFoto = "0";
            }
        });
    }


    @Override
    public void onAttach(@NonNull Context c) {
        super.onAttach(c);
        context = c;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach, such as onFailure, can tell that no
        // context is available.
        context = null;
    }

    // Loads the current photo as a JPEG multipart part so it is sent again on save
    public void getImagePart(String url) {
        RequestOptions requestOptions = new RequestOptions().override(1000, 1333)
                .encodeFormat(Bitmap.CompressFormat.JPEG).encodeQuality(100);
        // onResourceReady runs only after a successful load, so until then, or after a failed
        // load, profil.image keeps its previous value.
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // Takes the text after the last slash as the file name, so "img/p12.jpg" gives
                // "p12.jpg"; with no slash, -1 + 1 = 0 keeps the whole string.
                String filename = url.substring(url.lastIndexOf('/') + 1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes the decoded bitmap at quality 100, so the uploaded bytes are a fresh
                // JPEG rather than the file as stored on the server.
                resource.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                byte[] byteArray = stream.toByteArray();

                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), byteArray);
                // Uses the same "foto" part name as uploadImage, so saveInfoUmum sends either
                // version under one field.
                profil.image = MultipartBody.Part.createFormData("foto", filename, requestFile);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    public void uploadImage(Intent data) {
        // A null path skips building the part and leaves profil.image as it was.
        String getPath = getRealPathFromURI(data.getData());
        if (getPath != null) {
            File image = new File(getPath);

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), image);
            profil.image = MultipartBody.Part.createFormData("foto", image.getName(), requestFile);
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        // When the resolver returns no cursor, the Uri's own path is used as the file path.
        if (cursor == null) {
            return contentUri.getPath();
        }

        cursor.moveToFirst();

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String getPath = cursor.getString(column_index);
        cursor.close();
        return getPath;
    }

    /**
     * Argument order follows the PostSaveInfo constructor: photo name, delete flag, then name,
     * phone, mobile and email as currently typed.
     */
    public PostSaveInfo setPostInfo() {
        return new PostSaveInfo(profil.namaFoto, profil.hapusFoto, profil.etNama.getText().toString(),
                profil.etTelepon.getText().toString(),
                profil.etHp.getText().toString(),
                profil.etEmail.getText().toString());
    }

    public void saveInfoUmum() {

        // Shown before the call and dismissed in every response branch and in onFailure.
        loading.show();

        PostSaveInfo postSaveInfo = setPostInfo();
        Gson gson = new Gson();
        String json = gson.toJson(postSaveInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));

        Call<ResponseBody> call = apiService.saveInfo(profil.image, requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // try-with-resources closes the body; the success text is read from "data",
                    // and any parse error is logged instead of shown.
                    try (ResponseBody body = response.body()) {
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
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
                // Covers network failures; the toast is skipped if the fragment was detached in
                // the meantime.
                if (loading.isShowing()) loading.dismiss();
                Fungsi.log(t);
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
