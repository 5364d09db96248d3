/*
 * Builds the general-info tab of an employee form: it binds its input views into the shared
 * DataSingletonPegawai, fills them from data.pegawaiModel when one is set, and prepares a
 * multipart "foto" part in data.image. That part comes from one of two places: a newly picked
 * image (onActivityResult then uploadImage), or the current remote photo re-encoded as JPEG by
 * getImagePart. The fotoDipilih flag stops the remote bitmap, which arrives asynchronously, from
 * replacing a picked image. Employee groups are fetched page by page from ApiData into
 * data.golonganPegawaiList and shown in a dialog list; its adapter receives the text field and the
 * dialog.
 */
package com.nordenor.cemilan.activity.pegawai.selected;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UmumFragment extends Fragment {

    /**
     * The singleton is fetched once per fragment, so every field written below is state shared
     * with any other code that uses the same instance.
     */
    DataSingletonPegawai data = DataSingletonPegawai.getInstance();
    Context context;
    /**
     * Set once a new image is picked; the getImagePart callback checks it so the current photo
     * cannot overwrite the picked file's part.
     */
    private boolean fotoDipilih = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_umum_pegawai, container, false);

        // The views are stored on the singleton on every onCreateView, so a recreated view
        // replaces the earlier references.
        data.ivPotoProfil = v.findViewById(R.id.potoProfil);
        data.etIdPegawai = v.findViewById(R.id.idPegawai);
        data.etGolonganPegawai = v.findViewById(R.id.golonganPegawai);
        data.etNama = v.findViewById(R.id.nama);
        data.etJabatan = v.findViewById(R.id.jabatan);
        data.etTanggalAwalKerja = v.findViewById(R.id.tanggalAwalKerja);
        data.etTelepon = v.findViewById(R.id.telepon);
        data.etHp = v.findViewById(R.id.hp);
        data.etEmail = v.findViewById(R.id.email);
        
        // Only the up event opens the group dialog, and returning true consumes it; down and move
        // events return false and reach the field as usual.
        data.etGolonganPegawai.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerGolonganPegawai();
                return true;
            }
            return false;
        });

        data.ivPotoProfil.setOnClickListener(view -> dialogPoto());

        // Loads page 1 with an empty keyword so the list is filled before the dialog is first
        // opened.
        getGolonganPegawai("", 1);
        setTextWidget();

        setDate();

        return v;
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
     * Receives the ImagePicker result started from dialogPoto; any result code other than OK or
     * the picker's error code is treated as a cancellation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri fileUri = data.getData();
            this.data.namaFoto = Fungsi.getFileName(context, fileUri);
            Glide.with(this).load(fileUri).error(R.drawable.ic_picture).into(this.data.ivPotoProfil);
            // Set before the part is built, so a remote bitmap that arrives later returns early
            // instead of replacing data.image.
            fotoDipilih = true;
            uploadImage(data);
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a two-button photo dialog: edit launches ImagePicker with cropping and compression,
     * whose result comes back through onActivityResult; delete marks the photo for removal.
     */
    public void dialogPoto() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_poto, null, false);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();

        Button edit, hapus;
        edit = view.findViewById(R.id.btn_edit);
        hapus = view.findViewById(R.id.btn_hapus);
        if (edit != null && hapus != null) {
            edit.setOnClickListener(v -> {
                ImagePicker.with(this).crop().compress(1024).start();
                dialog.dismiss();
            });

            hapus.setOnClickListener(v -> {
                // Removal is only recorded as hapusFoto "1" and shown as the placeholder image;
                // data.image is not changed here.
                data.hapusFoto = "1";
                data.ivPotoProfil.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_picture , null));
                dialog.dismiss();
            });

            dialog.show();
        }
    }

    /**
     * Builds the "foto" part from the picked file without sending it; when no path can be
     * resolved, data.image keeps its previous value.
     */
    public void uploadImage(Intent intent) {
        Uri fileUri = intent.getData();
        String path = getRealPathFromURI(fileUri);
        if (path != null) {
            File file = new File(path);
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            data.image = MultipartBody.Part.createFormData("foto", file.getName(), reqFile);
        }
    }

    /**
     * Reads the MediaStore DATA column for the URI; when the resolver returns no cursor, as for a
     * URI with no provider, the URI's own path is used instead.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, projection,
                null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String result = cursor.getString(index);
            cursor.close();
            return result;
        }
    }

    /**
     * Does nothing until pegawaiModel is set; otherwise copies the model into the views and starts
     * loading the current photo as an upload part.
     */
    public void setTextWidget() {
        if (data.pegawaiModel != null) {
            // A code stored as the text "null" is shown as "-".
            data.etIdPegawai.setText(data.pegawaiModel.getPegawai_kode().equals("null") ? "-" : data.pegawaiModel.getPegawai_kode());
            data.etNama.setText(data.pegawaiModel.getNama_pegawai());
            data.etJabatan.setText(data.pegawaiModel.getJabatan());
            data.etTanggalAwalKerja.setText(GetTime.getFormatIndo(data.pegawaiModel.getTanggal_awal_kerja()));
            data.etTelepon.setText(data.pegawaiModel.getTelepon());
            data.etHp.setText(data.pegawaiModel.getHp());
            data.etEmail.setText(data.pegawaiModel.getEmail());
            // The group code goes into the tag and its name into the text, so the visible name and
            // the key travel together on one view.
            data.etGolonganPegawai.setTag(data.pegawaiModel.getKode_golongan_pegawai());
            data.etGolonganPegawai.setText(data.pegawaiModel.getNama_golongan_pegawai());
            // An empty photo URL marks the photo as removed ("1"); any other value keeps it ("0").
            if (data.pegawaiModel.getFoto().isEmpty()) {
                data.hapusFoto = "1";
            } else {
                data.hapusFoto = "0";
            }

            Glide.with(this).load(data.pegawaiModel.getFoto()).error(R.drawable.ic_picture).into(data.ivPotoProfil);

            getImagePart();
        }
    }

    /**
     * Each up touch opens a date picker seeded from data.year, data.month and data.day; returning
     * false lets the field still handle the touch.
     */
    public void setDate() {
        data.etTanggalAwalKerja.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    // The picker's month is zero-based, hence month + 1, and "00" pads to two
                    // digits: day 5 with month index 2 gives "05-03-" followed by the year.
                    data.etTanggalAwalKerja.setText(decimalFormat.format(dayOfMonth) + "-" + decimalFormat.format((month + 1)) + "-" + decimalFormat.format(year));
                }, data.year, data.month, data.day);


                dialog.show();
            }
            return false;
        });
    }

    /**
     * Loads the current photo URL as a bitmap limited to 1000 by 1333, then re-encodes it as JPEG
     * at quality 100 into a "foto" part, so data.image holds the existing photo when the user
     * picks no new one.
     */
    public void getImagePart() {
        RequestOptions requestOptions = new RequestOptions()
                .override(1000, 1333)
                .encodeFormat(Bitmap.CompressFormat.JPEG)
                .encodeQuality(100);

        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(data.pegawaiModel.getFoto())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (fotoDipilih) {
                            return;
                        }
                        // The file name is the text after the last '/': "img/abc.jpg" gives
                        // "abc.jpg", and a URL with no '/' gives lastIndexOf -1, plus 1 is 0, so
                        // the whole string is used.
                        String name = data.pegawaiModel.getFoto().substring(data.pegawaiModel.getFoto().lastIndexOf('/') + 1);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
                        RequestBody reqFile = RequestBody.create(MEDIA_TYPE_JPEG, bytes);
                        data.image = MultipartBody.Part.createFormData("foto", name, reqFile);
                    }

                    // Nothing needs releasing here, since the bitmap has already been copied into
                    // a byte array.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Builds a new adapter over the shared group list each time and stores it on the singleton, so
     * getGolonganPegawai can notify it when new results arrive.
     */
    public void recyclerGolonganPegawai(RecyclerView recyclerView) {
        data.adapterGolonganPegawai = new SpinnerApiAdapter(context, this, data.golonganPegawaiList, "golonganPegawai");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(data.adapterGolonganPegawai);
    }

    public void setSpinnerGolonganPegawai() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // On dismiss the page resets to 1 and the unfiltered list is reloaded, so a search typed
        // in one session does not carry over to the next.
        builder.setOnDismissListener(dialog -> {
            data.page = 1;
            getGolonganPegawai("", data.page);
        });
        Dialog dialog = builder.create();
        dialog.show();

        RecyclerView rvGolonganPegawai = view.findViewById(R.id.kodeAkun);
        SearchView searchGolonganPegawai = view.findViewById(R.id.search);
        recyclerGolonganPegawai(rvGolonganPegawai);
        // The adapter receives the text field and the dialog, so a tapped row can fill the field
        // and close the dialog.
        data.adapterGolonganPegawai.setGolonganPegawaiText(data.etGolonganPegawai);
        data.adapterGolonganPegawai.setDialog(dialog);

        searchGolonganPegawai.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke requests page 1 for the new text, which clears the list and
                // refills it with the matches.
                getGolonganPegawai(newText.isEmpty() ? "" : newText, 1);
                return false;
            }
        });
    }

    /**
     * Page 1 clears the shared list before appending; any other page appends. The adapter is
     * notified only if the dialog has already created it.
     */
    public void getGolonganPegawai(String keyword, int page) {
        ApiData.getGolonganPegawai(page, keyword, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> arrayList) {
                if (page == 1) {
                    data.golonganPegawaiList.clear();
                }
                data.golonganPegawaiList.addAll(arrayList);
                if (data.adapterGolonganPegawai != null) {
                    data.adapterGolonganPegawai.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String message) {
                // A failure keeps whatever the list held and shows the API's message.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
