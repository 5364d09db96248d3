/*
 * Binds the views of a form into the shared DataSingletonPelanggan, so other code reading that
 * singleton sees the same widgets and values, and fills them from data.pelangganModel when it is
 * set. The photo can be replaced through an image picker or cleared; the outcome is kept in the
 * singleton as the multipart part data.image or the flag hapusFoto. The group field opens a dialog
 * with a searchable list loaded page by page through ApiData, with data.page and cariGolongan
 * holding the current page and filter between requests. onCreateView must run first, because every
 * other method reaches the views through the references it stores.
 */
package com.nordenor.cemilan.activity.pelanggan.selected;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UmumFragment extends Fragment {
    /**
     * Holds the form's views and values; everything this fragment learns is written here rather
     * than into its own fields.
     */
    DataSingletonPelanggan data = DataSingletonPelanggan.getInstance();

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached;
     * the failure callback checks it for that reason.
     */
    Context context;

    /**
     * Filter currently typed in the search box; the scroll listener reuses it so later pages keep
     * the same filter, and closing the dialog resets it to empty.
     */
    String cariGolongan = "";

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_umum_pelanggan, container ,false);

        // The views are stored in the singleton, so setTextWidget, setSpinnerJenis and the
        // callbacks reach them through data instead of through this view.
        data.potoProfil = v.findViewById(R.id.potoProfil);
        data.etIdPelanggan = v.findViewById(R.id.idPelanggan);
        data.tvNapes = v.findViewById(R.id.napes);
        data.etNama = v.findViewById(R.id.nama);
        data.spJenis = v.findViewById(R.id.jenis);

        data.tvKontakTeks = v.findViewById(R.id.kontakTeks);
        data.etKontakPerson = v.findViewById(R.id.kontakPerson);
        data.etJabatan = v.findViewById(R.id.jabatan);
        data.etTelepon = v.findViewById(R.id.telepon);
        data.etHp = v.findViewById(R.id.hp);
        data.etWebsite = v.findViewById(R.id.website);
        data.etEmail = v.findViewById(R.id.email);
        data.etKodeGolonganPelanggan = v.findViewById(R.id.golonganPelanggan);

        data.potoProfil.setOnClickListener(v1 -> {
            dialogPoto();
        });

        // Opens the list dialog when the finger lifts; returning false leaves the touch to the
        // field's own handling.
        data.etKodeGolonganPelanggan.setOnTouchListener((v12, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                spinnerGolonganPelanggan();
            }
            return false;
        });

        // setTextWidget must run first: it copies jenis from the model into data.jenis, which
        // setSpinnerJenis then uses to choose the initial selection.
        setTextWidget();
        setSpinnerJenis();

        // First unfiltered page; its success handler also fills the group field from
        // data.kodeGolonganPelanggan when the field is still empty.
        getGolonganPelanggan(1,"");

        return v;
    }



    /**
     * Receives the picker's result. The parameter named data hides the singleton field, so the
     * field is reached as this.data. RESULT_OK shows the picked image, stores its file name and
     * builds the upload part; any code other than OK or the picker's error code is reported as
     * cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK){
            Uri fileUri = data.getData();
            this.data.namaFoto = Fungsi.getFileName(context, fileUri);

            Glide.with(this)
                    .load(fileUri)
                    .error(R.drawable.ic_picture)
                    .into(this.data.potoProfil);


            uploadImage(data);
        }else if (resultCode == ImagePicker.RESULT_ERROR){
            Toast.makeText(context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a small dialog with edit and delete buttons. Edit starts the picker, whose result
     * comes back through onActivityResult; delete sets hapusFoto to "1" and shows the placeholder
     * image.
     */
    public void dialogPoto(){
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_poto,null,false);

        materialAlertDialogBuilder.setView(view);
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();

        Button btn_edit = view.findViewById(R.id.btn_edit), btn_hapus = view.findViewById(R.id.btn_hapus);

        // If the layout lacks either button, no listener is attached and the dialog can only be
        // dismissed.
        if(btn_edit != null && btn_hapus != null){
            btn_edit.setOnClickListener(v -> {
                ImagePicker.with(this)
                        .crop()  //Crop image(Optional), Check Customization for more option
                        .compress(1024)         //Final image size will be less than 1 MB(Optional)
                        .start();
                dialog.dismiss();
            });

            btn_hapus.setOnClickListener(v -> {
                data.hapusFoto = "1";
                data.potoProfil.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_picture, null));
                dialog.dismiss();
            });
        }
    }

    /**
     * Wraps the picked file as a multipart part named "foto" in data.image; when no path can be
     * resolved, data.image keeps whatever it held before.
     */
    public void uploadImage(Intent data){
        String realPathFromURI = getRealPathFromURI(data.getData());
        if (realPathFromURI != null) {
            File file = new File(realPathFromURI);

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

            this.data.image = MultipartBody.Part.createFormData("foto", file.getName(), requestBody);
        }
    }

    /**
     * Reads the MediaStore DATA column for the Uri. A null cursor, as the resolver gives for some
     * Uris, falls back to the Uri's own path; otherwise the first row's value is returned and the
     * cursor is closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String realPath = cursor.getString(column_index);
            cursor.close();
            return realPath;
        }
    }

    /**
     * Builds a fresh adapter over the shared golonganPelangganList each time a dialog opens, so
     * the success callback's notifyDataSetChanged reaches the list on screen.
     */
    public void recyclerGolonganPelanggan(RecyclerView rv){
        data.adapterGolonganPelanggan = new SpinnerApiAdapter(context, this, data.golonganPelangganList, "golonganPelanggan");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(data.adapterGolonganPelanggan);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page once range minus offset minus visible height reaches zero,
                // at the end of the list. Every scroll event that still meets this asks for one
                // more page.
                if (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight() <= 0) {
                    // The page is raised before the request so the reply arrives with page above 1
                    // and is appended; for example, reaching the bottom on page 1 requests page 2
                    // and adds its rows below.
                    data.page = data.page + 1;
                    getGolonganPelanggan(data.page, cariGolongan);
                }
            }
        });
    }

    /**
     * Shows the searchable list dialog. Dismissing it resets the page to 1, clears the filter and
     * reloads the first unfiltered page, so the next opening starts from the top.
     */
    public void spinnerGolonganPelanggan(){
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian,null,false);

        materialAlertDialogBuilder.setView(view);
        materialAlertDialogBuilder.setOnDismissListener(dialog -> {
            data.page = 1;
            cariGolongan = "";
            getGolonganPelanggan(1,"");
        });
        Dialog dialog = materialAlertDialogBuilder.create();
        dialog.show();

        RecyclerView rvKodeAkun = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);

        recyclerGolonganPelanggan(rvKodeAkun);
        // Must follow recyclerGolonganPelanggan, which replaces data.adapterGolonganPelanggan; the
        // adapter gets the field and dialog so a chosen row can write its text and close the
        // dialog.
        data.adapterGolonganPelanggan.setGolonganPelangganText(data.etKodeGolonganPelanggan);
        data.adapterGolonganPelanggan.setDialog(dialog);

        //searchView
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit (String query){
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String text = newText.isEmpty() ? "" : newText;
                // Every keystroke restarts at page 1, and a page-1 reply clears the list, so the
                // results shown match the new filter.
                data.page = 1;
                cariGolongan = text;
                getGolonganPelanggan(1, text);
                return false;
            }

        });
    }

    /**
     * Clearing both lists first keeps them from growing each time the view is recreated. The keys
     * are shown in the spinner, while the values at the same positions are what data.jenis stores;
     * here both hold the same two entries.
     */
    public void setSpinnerJenis(){
        data.keyJenis.clear();
        data.valueJenis.clear();
        data.keyJenis.add("Perusahaan");
        data.keyJenis.add("Pribadi");

        data.valueJenis.add("Perusahaan");
        data.valueJenis.add("Pribadi");

        ArrayAdapter<String> arrayAdapterKey = new ArrayAdapter<>
                (context, android.R.layout.simple_spinner_dropdown_item, data.keyJenis);

        ArrayAdapter<String> arrayAdapterValues = new ArrayAdapter<>
                (context, android.R.layout.simple_spinner_dropdown_item, data.valueJenis);

        // Position of the current data.jenis among the values, used to preselect it in the
        // spinner.
        int posisi = arrayAdapterValues.getPosition(data.jenis);
        data.spJenis.setAdapter(arrayAdapterKey);
        data.spJenis.setSelection(posisi);

        data.spJenis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View v, int position, long arg3) {
                data.jenis = data.valueJenis.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Acts only when data.pelangganModel is set, copying its fields into the views and into the
     * singleton's id, code, jenis and group code. hapusFoto becomes "1" when the model's photo
     * string is empty and "0" otherwise.
     */
    public void setTextWidget(){
        if (data.pelangganModel != null){
            data.kodePelanggan = data.pelangganModel.getKode_pelanggan();
            data.id = data.pelangganModel.getId_pelanggan();
            data.etIdPelanggan.setText(data.pelangganModel.getPelanggan_kode());
            data.etKontakPerson.setText(data.pelangganModel.getKontak_person());
            data.etNama.setText(data.pelangganModel.getNama_pelanggan());
            data.jenis = data.pelangganModel.getJenis();
            data.etJabatan.setText(data.pelangganModel.getJabatan());
            data.etTelepon.setText(data.pelangganModel.getTelepon());
            data.etHp.setText(data.pelangganModel.getHp());
            data.etEmail.setText(data.pelangganModel.getEmail());
            data.etWebsite.setText(data.pelangganModel.getWebsite());
            data.kodeGolonganPelanggan = data.pelangganModel.getKode_golongan_pelanggan();

            if(data.pelangganModel.getFoto().isEmpty()){
                data.hapusFoto = "1";
            }else{
                data.hapusFoto = "0";
            }

            Glide.with(this)
                    .load(data.pelangganModel.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(data.potoProfil);


            // Turns the existing photo into an upload part, so saving without picking a new image
            // still sends a "foto" part.
            getImagePart();
        }
    }

    /**
     * Loads the model's photo through Glide as a bitmap resized to 1000 by 1333, re-encodes it as
     * JPEG at quality 100, and stores it in data.image as part "foto". The work finishes
     * asynchronously in onResourceReady.
     */
    public void getImagePart(){
        RequestOptions requestOptions = new RequestOptions()
                .override(1000, 1333)
                .encodeFormat(Bitmap.CompressFormat.JPEG)
                .encodeQuality(100);

        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(data.pelangganModel.getFoto())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Uses the text after the last slash as the file name; for example, a
                        // photo at ".../img/a.jpg" gives "a.jpg".
                        String fileName = data.pelangganModel.getFoto().substring(data.pelangganModel.getFoto().lastIndexOf('/') + 1);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 100 , stream);
                        byte[] imageByteArray = stream.toByteArray();

                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), imageByteArray);

                        data.image = MultipartBody.Part.createFormData("foto", fileName ,requestFile);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Requests one page of groups with the given filter and merges the reply into the shared list
     * that the dialog's adapter displays.
     */
    public void getGolonganPelanggan(int page, String cari){
        ApiData.getGolonganPelanggan(page, cari, cari, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> hasil) {
                // An answer for page 1 replaces the list, so results for any later page are
                // appended to what is already loaded.
                if (page == 1){
                    data.golonganPelangganList.clear();
                }
                data.golonganPelangganList.addAll(hasil);
                if(data.adapterGolonganPelanggan != null){
                    data.adapterGolonganPelanggan.notifyDataSetChanged();
                }

                // Probe built from the stored group code; indexOf finds the matching row by
                // SpinnerApiModel's own comparison.
                SpinnerApiModel spinnerApiModel = new SpinnerApiModel(data.kodeGolonganPelanggan);
                try {
                    // Filled only while the field is empty, so a choice already made is not
                    // overwritten. When no loaded row matches, indexOf returns -1, get throws, and
                    // the catch leaves the field empty until a later page holds the match.
                    if (data.etKodeGolonganPelanggan.getText().toString().trim().isEmpty()){
                        data.etKodeGolonganPelanggan.setText(data.golonganPelangganList.get(data.golonganPelangganList.indexOf(spinnerApiModel)).getText());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                // The reply can arrive after the fragment is detached, when context is null and no
                // toast can be shown.
                if (context != null) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
