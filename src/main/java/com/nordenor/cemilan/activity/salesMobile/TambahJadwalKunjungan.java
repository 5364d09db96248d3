/*
 * Screen for creating or editing a scheduled sales visit to an outlet, and for marking an existing
 * one finished. With no "data" extra it posts a new visit. With one, it fills the form from that
 * record, preloads its photo as a multipart part, and lets the user retake or clear the photo
 * before updating or finishing the visit. The outlet is chosen in a paged, searchable list dialog
 * fed by getOutlet, and the date and time come from picker dialogs. Location fixes and a looked-up
 * address must exist before a photo can be taken, and that address is stamped onto each new photo.
 * Shared fields such as image, hapusFoto, page and the progress dialog carry state between the UI
 * handlers and the asynchronous Retrofit callbacks.
 */
package com.nordenor.cemilan.activity.salesMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiClient2;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.ApiService2;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.LocationProvider;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.salesMobile.JadwalKunjunganModel;
import com.nordenor.cemilan.model.streetMap.NominatimResponse;
import com.nordenor.cemilan.modelPost.PostTambahJadwalKunjugan;
import com.nordenor.cemilan.modelPost.PostUbahJadwalKunjungan;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.time.LocalDateTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in fields because the Retrofit and dialog callbacks run later and must read the
 * values current at that moment.
 */
public class TambahJadwalKunjungan extends AppCompatActivity {

    /**
     * Kept as a field so lambdas and anonymous callbacks can pass the activity where a Context is
     * needed without qualifying this.
     */
    Context context = this;

    MaterialToolbar toolbar;
    EditText spOutlet, etTanggalKunjungan, etJamKunjungan,etCatatan;
    TextView tvFotoLaporan;
    ImageView ivFoto;
    SpinnerApiAdapter outletAdapter;
    ArrayList<SpinnerApiModel> outletList = new ArrayList<>();
    Button btnSimpan,btnSelesai;

    /**
     * Address filled by getStreetMap. It stays null until a lookup succeeds, and while it is null
     * the photo view refuses to open the camera, because setImageData draws these fields onto the
     * picture.
     */
    NominatimResponse.Address streetmap;
    PostTambahJadwalKunjugan postTambahJadwalKunjugan;
    PostUbahJadwalKunjungan postUbahJadwalKunjungan;
    /**
     * The "foto" part sent with both the create and the update request. It is set by setImageData,
     * getImagePart or uploadImage, each replacing the previous value, and stays null until one of
     * them runs.
     */
    MultipartBody.Part image;
    LocationProvider locationProvider;
    /**
     * Visit being edited, read from the "data" extra in setTextInit. Null means create mode, which
     * the save button uses to choose between postJadwalKunjungan and updateJadwalKunjungan.
     */
    JadwalKunjunganModel data;
    ProgressDialog progressDialog;
    /**
     * hapusFoto is sent as a string flag: "0" by default and "1" once the user deletes the photo
     * in dialogPoto. Nothing here sets it back to "0" afterwards. latitude and longitude are null
     * whenever no location fix is available.
     */
    String namaFoto,hapusFoto="0",latitude,longitude;
    /**
     * Next outlet page to request. It is reset to 1 on a new search or when the outlet dialog
     * closes, and incremented by the scroll listener.
     */
    int page = 1;
    /**
     * Search text of the open outlet dialog, reused when the scroll listener fetches further pages
     * so they match the same query.
     */
    String outletKeywords = "";
    /**
     * True while an outlet request is in flight. The scroll listener checks it, so one scroll
     * gesture, which fires onScrolled many times, does not queue requests for several successive
     * pages.
     */
    boolean isLoadingOutlet = false;

    /**
     * Captured once when the activity is created. The pickers open at these values, and the time
     * text always takes its seconds from second.
     */
    LocalDateTime calendar = LocalDateTime.now();
    /**
     * getMonthValue is 1-based, unlike DatePickerDialog, which counts months from 0; that is why
     * setPickerDialog passes month - 1.
     */
    int year = calendar.getYear();
    int month = calendar.getMonthValue();
    int day = calendar.getDayOfMonth();
    int hour = calendar.getHour();
    int minute = calendar.getMinute();
    int second = calendar.getSecond();

    /**
     * Binds the views and wires the save, photo and outlet handlers. It then loads the first
     * outlet page so the list is ready when its dialog opens, and sets up the pickers and the
     * edit-mode form before starting location updates. setTextInit must run after the views are
     * found, because it fills or hides them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_jadwal);

        toolbar = findViewById(R.id.appbar);
        spOutlet = findViewById(R.id.outlet);
        etTanggalKunjungan = findViewById(R.id.tanggal_kunjungan);
        etJamKunjungan = findViewById(R.id.jam_kunjungan);
        etCatatan = findViewById(R.id.keterangan);
        tvFotoLaporan = findViewById(R.id.fotoLaporan);
        ivFoto = findViewById(R.id.foto);
        btnSimpan = findViewById(R.id.simpan);
        btnSelesai = findViewById(R.id.selesai);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        locationProvider = new LocationProvider(context, null);

        btnSimpan.setOnClickListener(view -> {
            // The four field texts go to Fungsi.validasi, and a true result is treated as a failed
            // check, so a request is sent only when it returns false.
            if (Fungsi.validasi(Fungsi.etGetString(spOutlet), Fungsi.etGetString(etTanggalKunjungan),
                    Fungsi.etGetString(etJamKunjungan), Fungsi.etGetString(etCatatan))){
                Toast.makeText(context, "Tolong Isi Semua Data", Toast.LENGTH_SHORT).show();
            }else {
                // Create mode posts a new visit. Edit mode sends an update with isSelesai false,
                // so a success just closes the screen.
                if (data == null){
                    postJadwalKunjungan();
                }else {
                    updateJadwalKunjungan(false,"");
                }
            }
        });

        toolbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        ivFoto.setOnClickListener(view -> {
            // A photo is only allowed once both a location fix and an address exist, because
            // setImageData draws the address onto it.
            if (latitude == null || longitude == null){
                Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            }else if (streetmap == null){
                Toast.makeText(context, "Daerah Masih Kosong", Toast.LENGTH_SHORT).show();
            }else {
                dialogPoto();
            }
        });

        // Opens the outlet picker on finger up. Returning false leaves the touch event to the
        // EditText as well.
        spOutlet.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerOutlet();
            }
            return false;
        });

        // Page 1 with an empty keyword fills outletList before any dialog exists. The adapter is
        // still null then, so getOutlet only stores the results.
        getOutlet(1, "");

        setPickerDialog();
        setTextInit();

        locationProvider.startLocationUpdates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            namaFoto = Fungsi.getFileName(context,uri);
            setImageData(uri);
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the picked image and copies it into a mutable ARGB_8888 bitmap. It then draws five
     * white lines upward from the bottom-left: a fixed caption, then state, county, village, and
     * the current date and time, each 50 pixels above the previous one. The result is written as a
     * JPEG to one fixed file name in the cache directory and wrapped as the "foto" part. The
     * progress dialog is dismissed in finally whether or not decoding succeeds.
     */
    public void setImageData(Uri uri){
        try {
            progressDialog.show();
            // Mengubah Uri menjadi Bitmap
            Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            if (originalBitmap != null) {
                // Membuat salinan bitmap yang dapat dimodifikasi
                Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

                // Membuat objek Canvas dari mutableBitmap untuk menggambar teks
                Canvas canvas = new Canvas(mutableBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setTextSize(25); // Sesuaikan ukuran teks
                paint.setAntiAlias(true);

                // Menambahkan teks di bagian kiri bawah gambar
                String dateTimeText = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                // With a 1000-pixel-tall image, the caption baseline sits at y 950 and the date
                // line at 750, all starting 50 pixels from the left edge.
                int imageHeight = mutableBitmap.getHeight();
                int startX = 50; // Sesuaikan posisi X teks (kiri dengan sedikit padding)
                int startY = imageHeight - 50; // Sesuaikan posisi Y teks (bawah dengan sedikit padding)

                canvas.drawText("#LAPORAN SALES CV.MAJU BERSAMA",startX, startY, paint);

                // getStreetMap fills these from the lookup, using placeholder words when the
                // response omits a field.
                canvas.drawText(streetmap.getState(), startX, startY - 50, paint); // Provinsi
                canvas.drawText(streetmap.getCounty(), startX, startY - 100, paint); // Kecamatan
                canvas.drawText(streetmap.getVillage(), startX, startY - 150, paint); // Desa
                canvas.drawText(dateTimeText, startX, startY - 200, paint); // Tanggal dan waktu

                // Menyimpan gambar yang sudah dimodifikasi ke direktori cache
                File file = new File(getCacheDir(), "modified_image.jpg");
                FileOutputStream fos = new FileOutputStream(file);
                // The stream is flushed and closed before the file is wrapped in a RequestBody,
                // which reads the file contents only when the request body is written.
                mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                // Membuat RequestBody dari file yang sudah dimodifikasi
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                // Uses the same part name "foto" as the other places that build image, so create
                // and update send the photo under one field name.
                image = MultipartBody.Part.createFormData("foto", file.getName(), requestFile);

                // Load gambar yang sudah dimodifikasi ke ImageView
                Glide.with(this).load(mutableBitmap)
                        .error(R.drawable.ic_picture).into(ivFoto);
            } else {
                // A null bitmap leaves image unchanged, so any earlier photo part is still the one
                // sent.
                Log.e("Camera", "Gambar tidak valid.");
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Camera", "Gagal mengakses gambar: " + e.getMessage());
        } finally {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Edit-mode helper that loads the existing visit photo through Glide at a requested size of
     * 750 by 1083 pixels. It re-encodes the photo so that an update sent without a new photo
     * resends it as the "foto" part. image is set only when the asynchronous load completes; an
     * update sent before that carries whatever image held at the time.
     */
    public void getImagePart(){
        RequestOptions requestOptions = new RequestOptions()
                .override(750, 1083);
        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(data.getFoto())
                .into(new CustomTarget<Bitmap>() {
                    // The file name is the text after the last slash of the photo URL, so
                    // "a/b/c.jpg" gives "c.jpg".
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Mendapatkan nama file dari URL foto
                        String fileName = data.getFoto().substring(data.getFoto().lastIndexOf('/') + 1);
                        // Konversi Bitmap ke byte array
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so Bitmap.compress ignores the quality value 50 here.
                        resource.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
                        byte[] imageBytes = byteArrayOutputStream.toByteArray();

                        // Membuat RequestBody dari byte array
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), imageBytes);

                        // Membuat MultipartBody.Part
                        image = MultipartBody.Part.createFormData("foto", fileName, requestFile);
                    }

                    // Nothing to release: the bitmap was already encoded into a byte array, and
                    // image keeps no reference to it.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Shows a two-button dialog for the current photo. Edit launches ImagePicker for a camera-only
     * shot, cropped and compressed to about 1024 KB, which returns through onActivityResult.
     * Delete sets hapusFoto to "1" and shows the placeholder icon. If the layout lacks either
     * button, the dialog is never shown.
     */
    public void dialogPoto(){
        // Inisialisasi AlertDialog.Builder
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        // Inflate layout untuk dialog
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_poto, null, false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        // Inisialisasi komponen UI dalam dialog
        Button btnEdit = dialogView.findViewById(R.id.btn_edit);
        Button btnHapus = dialogView.findViewById(R.id.btn_hapus);

        // Set onClickListener untuk tombol Edit dan Hapus
        if (btnEdit != null && btnHapus != null) {
            btnEdit.setOnClickListener(view1 -> {
                alertDialog.dismiss();
                // Ambil foto baru dari kamera
                ImagePicker.with(this).cameraOnly().crop().compress(1024).start();
            });
            btnHapus.setOnClickListener(view1 -> {
                alertDialog.dismiss();
                // Only the flag and the preview change here; image keeps its current part, which
                // is still sent alongside hapusFoto "1".
                hapusFoto = "1";
                ivFoto.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_picture, null));
            });
            // Tampilkan dialog
            alertDialog.show();
        }
    }

    /**
     * Builds the "foto" part straight from the picked file's path, without stamping it. When the
     * path cannot be resolved, image is left unchanged.
     */
    public void uploadImage(@NonNull Intent data){
        String filePath;
        Uri uri = data.getData();
        filePath = getRealPathFromURI(uri);
        if (filePath != null) {
            File file = new File(filePath);

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            image = MultipartBody.Part.createFormData("foto", file.getName(), requestFile);
        }
    }

    /**
     * Queries the content resolver for the MediaStore DATA column of the URI. If no cursor comes
     * back, the URI's own path is used. Otherwise the value from the first row is returned, which
     * can be null when the provider stores no path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
    }

    /**
     * Edit mode fills the form from the parcelable "data" extra and arms the finish button. Create
     * mode hides the photo label, photo view and finish button, so photo handling applies only to
     * existing visits.
     */
    public void setTextInit(){
        if (getIntent().hasExtra("data")){
            data = getIntent().getParcelableExtra("data");
            if (data != null) {
                // The outlet code goes in the tag and the display name in the text. The request
                // builders read the tag, so it must be set whenever the text is.
                spOutlet.setTag(data.getKode_outlet());
                spOutlet.setText(data.getOutlet());
                // The stored date is shown in display form; getFormatSqlDate converts the field
                // text back when the form is sent.
                etTanggalKunjungan.setText(GetTime.getFormatIndo(data.getTanggal_kunjungan()));
                etJamKunjungan.setText(data.getJam_mulai());
                etCatatan.setText(data.getKeterangan());
                Glide.with(context).load(data.getFoto())
                        .error(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_picture, null))
                        .into(ivFoto);
                // Prepares the existing photo as the upload part, so an update without a new photo
                // resends it.
                getImagePart();
                // Finishing first saves the current form with isSelesai true. Only after that
                // update succeeds does selesaiJadwalKunjungan mark the visit done. The lambda
                // returns null because the callback must produce a value.
                btnSelesai.setOnClickListener(view -> Fungsi.dialog("Perhatian !","Apakah Anda Yakin Sudah Selesai ?","Ya","Tidak",context,() -> {
                    updateJadwalKunjungan(true,data.getId());
                    return null;
                }));
            }
        }else {
            tvFotoLaporan.setVisibility(View.GONE);
            ivFoto.setVisibility(View.GONE);
            btnSelesai.setVisibility(View.GONE);
        }
    }

    /**
     * Both fields open a picker on finger up and consume that event by returning true; other touch
     * events return false so they reach the field normally.
     */
    public void setPickerDialog(){
        etTanggalKunjungan.setOnTouchListener((view, motionEvent) -> {
            if (MotionEvent.ACTION_UP == motionEvent.getAction()){
                // Date Picker (bulan pada DatePickerDialog dimulai dari 0)
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year, month, day) -> {
                    DecimalFormat df = new DecimalFormat("00");
                    // DatePickerDialog reports months from 0, so one is added. Day 7 of the fourth
                    // month arrives as month 3 and is written "07-04-" followed by the year.
                    etTanggalKunjungan.setText(df.format(day)+"-"+df.format(month + 1)+"-"+year);

                }, year, month - 1, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });
        etJamKunjungan.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Time Picker
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, (timePicker, hour, minute) -> {
                    DecimalFormat df = new DecimalFormat("00");
                    // The time picker has no seconds, so the second captured at activity creation
                    // is appended. Hour 9, minute 5 and second 42 give "09:05:42".
                    etJamKunjungan.setText(df.format(hour) + ":" + df.format(minute) + ":" + df.format(second));
                }, hour, minute, true);
                timePickerDialog.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Creates a fresh adapter over the shared outletList and attaches a scroll listener that
     * requests the next page once the list has scrolled past the end of its content. outletAdapter
     * is replaced each time the dialog opens, so getOutlet notifies the newest adapter.
     */
    public void setAdapterOutlet(RecyclerView recyclerView){
        outletAdapter = new SpinnerApiAdapter(context, null, outletList, "outlet");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(outletAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int range = recyclerView.computeVerticalScrollRange();
                int offset = recyclerView.computeVerticalScrollOffset();
                int extent = recyclerView.getHeight();
                // The scroll distance left below the view, in pixels. With range 2000, offset
                // 1300 and height 800 it is -100, which requests the next page.
                int distanceToEnd = range - offset - extent;

                // The flag blocks repeat requests until the pending one returns. page only grows
                // here and goes back to 1 on a new search or when the dialog closes.
                if (distanceToEnd < 0 && !isLoadingOutlet) {
                    page++;
                    getOutlet(page, outletKeywords);
                }
            }
        });
    }

    /**
     * Shows the outlet picker with a search box and a list backed by outletList. Each change of
     * the search text resets paging and reloads page 1 for that text. Closing the dialog in any
     * way resets page and keywords and reloads the unfiltered first page, so the next opening
     * starts from the full list.
     */
    public void setSpinnerOutlet(){
        // Inisialisasi AlertDialog.Builder
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        // Inflate layout untuk dialog
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(dialogView);
        builder.setOnDismissListener(dialogInterface -> {
            page = 1;
            outletKeywords = "";
            getOutlet(page, "");
        });
        AlertDialog dialog = builder.create();

        // Tampilkan dialog
        dialog.show();

        // Inisialisasi RecyclerView
        RecyclerView recyclerView = dialogView.findViewById(R.id.kodeAkun);
        SearchView searchView = dialogView.findViewById(R.id.search);

        // Reset so the new list's scroll listener can request pages straight away.
        isLoadingOutlet = false;
        setAdapterOutlet(recyclerView);

        // setAdapterOutlet must run before these calls, because it creates the adapter they
        // configure.
        outletAdapter.setSetOutletText(spOutlet);
        outletAdapter.setDialog(dialog);

        // Set OnQueryTextListener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query sends an empty keyword, the same request as the unfiltered list.
                String keywords = "";
                if (!newText.isEmpty()){
                    keywords = newText;
                }
                // Every text change restarts from page 1, and getOutlet clears the list for page
                // 1, so results of the old query do not remain.
                page = 1;
                outletKeywords = keywords;
                getOutlet(1, keywords);
                return false;
            }
        });
    }

    /**
     * Builds the create request body from the form. The outlet code comes from spOutlet's tag, so
     * the outlet must have been chosen first. The employee code comes from the "profil"
     * preferences and falls back to the text "null". The date is converted from the dd-MM-yyyy
     * display form by GetTime.getFormatSqlDate.
     */
    public PostTambahJadwalKunjugan setPostJadwalKunjungan(){
        return new PostTambahJadwalKunjugan(hapusFoto,spOutlet.getTag().toString(),
                getSharedPreferences("profil", Context.MODE_PRIVATE).getString("kode_pegawai","null"),
                GetTime.getFormatSqlDate(etTanggalKunjungan.getText().toString()),
                etJamKunjungan.getText().toString(),etCatatan.getText().toString()
        );
    }

    /**
     * Same fields as the create body plus the id of the visit being edited, so data must be
     * non-null.
     */
    public PostUbahJadwalKunjungan setPostJadwalKunjunganUbah(){
        return new PostUbahJadwalKunjungan(data.getId(),hapusFoto,spOutlet.getTag().toString(),
                getSharedPreferences("profil", Context.MODE_PRIVATE).getString("kode_pegawai","null"),
                GetTime.getFormatSqlDate(etTanggalKunjungan.getText().toString()),
                etJamKunjungan.getText().toString(),etCatatan.getText().toString()
                );
    }

    /**
     * Sends the form as a JSON body plus the photo part. A success shows the server's "data"
     * message and closes the screen with RESULT_OK. An error response shows its "message", and a
     * network failure shows a connection warning. Every path dismisses the progress dialog.
     */
    public void postJadwalKunjungan(){
        progressDialog.show();

        postTambahJadwalKunjugan = setPostJadwalKunjungan();
        Gson gson = new Gson();
        String post = gson.toJson(postTambahJadwalKunjugan);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), post);

        // A new service is built for each request, carrying the current JWT from
        // Fungsi.getTokenJWT.
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.postJadwalKunjungan(image, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Handle successful response
                    try (ResponseBody responseBodyy = response.body()) {
                        if (responseBodyy != null) {
                            JSONObject json = new JSONObject(responseBodyy.string());
                            Toast.makeText(context, json.getString("data"), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        // A body that cannot be parsed, or that lacks the key, is only logged, and
                        // the screen stays open.
                        Fungsi.log(e);
                    } finally {
                        // Tutup dialog loading
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        // Handle error response
                        if (errorBody != null) {
                            // Parse error response JSON
                            JSONObject errorJson = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Handle the end of the response
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Handle failure
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the edited form with the current image part. On success it either closes the screen
     * or, when isSelesai is true, calls selesaiJadwalKunjungan with id, so finishing always saves
     * the edits first. The progress dialog is shown only if it is not already visible, and the
     * method returns null on every path.
     */
    public Runnable updateJadwalKunjungan(boolean isSelesai,String id){
        if (!progressDialog.isShowing()){
            progressDialog.show();
        }

        postUbahJadwalKunjungan = setPostJadwalKunjunganUbah();
        Gson gson = new Gson();
        String post = gson.toJson(postUbahJadwalKunjungan);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), post);

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.updateJadwalKunjungan(image, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Handle successful response
                    try (ResponseBody responseBodyy = response.body()) {
                        if (responseBodyy != null) {
                            JSONObject json = new JSONObject(responseBodyy.string());
                            Toast.makeText(context, json.getString("data"), Toast.LENGTH_SHORT).show();
                            if (isSelesai){
                                selesaiJadwalKunjungan(id);
                            }else {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Tutup dialog loading
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        // Handle error response
                        if (errorBody != null) {
                            // Parse error response JSON
                            JSONObject errorJson = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Handle the end of the response
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Handle failure
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }

    /**
     * Marks the visit with the given id as finished through a separate request. On success it
     * shows the server message and closes the screen with RESULT_OK; errors and network failures
     * show a message and dismiss the progress dialog.
     */
    public void selesaiJadwalKunjungan(String id){
        progressDialog.show();

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.selesaiJadwalKunjungan(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Handle successful response
                    try (ResponseBody responseBodyy = response.body()) {
                        if (responseBodyy != null) {
                            JSONObject json = new JSONObject(responseBodyy.string());
                            Toast.makeText(context, json.getString("data"), Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        // Handle error response
                        if (errorBody != null) {
                            // Parse error response JSON
                            JSONObject errorJson = new JSONObject(errorBody.string());
                            Toast.makeText(context, errorJson.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Handle the end of the response
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Handle failure
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of outlets for the keyword. Page 1 replaces outletList and later pages append
     * to it, then the current adapter, if any, is told to redraw. isLoadingOutlet is true only
     * while the request runs. For example, opening the dialog and scrolling to the end twice
     * requests pages 1, 2 and 3 with the same keyword.
     */
    public void getOutlet(int page,String keywords){
        isLoadingOutlet = true;
        ApiData.getOutlet(page, keywords, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> results) {
                isLoadingOutlet = false;
                // Tests the page argument rather than the field, so the page of this particular
                // request decides whether the list is cleared.
                if (page == 1){
                    outletList.clear();
                }
                outletList.addAll(results);
                if (outletAdapter != null) {
                    outletAdapter.notifyDataSetChanged(); // Panggil notifyDataSetChanged
                }
            }

            @Override
            public void onFailed(String msg) {
                isLoadingOutlet = false;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores each location fix as strings. In edit mode, while no address is known, it schedules
     * an address lookup one second later on the main thread. Fixes that arrive before the lookup
     * returns can schedule further lookups, since streetmap is still null.
     */
    public void getLocation(@NonNull Location location){
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        if (streetmap == null && getIntent().hasExtra("data")){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> getStreetMap(location.getLatitude(),location.getLongitude()), 1000);

        }
    }

    /**
     * Clearing both coordinates makes the photo view refuse new photos until the next fix arrives.
     */
    public void disableLocation(){
        latitude = null;
        longitude = null;
    }

    /**
     * Looks up the address for the coordinates and keeps its village, county and state in
     * streetmap, with the placeholder words "Desa", "kecamatan" and "provinsi" standing in for
     * missing fields. A response without an "address" object throws inside the try, so streetmap
     * stays null. Error responses are only logged, only a network failure shows a message, and
     * every path dismisses the progress dialog.
     */
    public void getStreetMap(Double lat,Double lon){
        progressDialog.show();

        ApiService2 apiService = ApiClient2.createService(ApiService2.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getAddress(lat, lon);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            // Ubah responseBody menjadi JSONObject
                            JSONObject jsonObject = new JSONObject(responseBody.string());

                            // Dapatkan objek "address" dari JSON
                            JSONObject address = jsonObject.getJSONObject("address");

                            // Dapatkan nilai dari objek "address"
                            String desa = address.optString("village", "Desa"); // Default "Desa" jika tidak ada
                            String kecamatan = address.optString("county", "kecamatan"); // Default "kecamatan" jika tidak ada
                            String provinsi = address.optString("state", "provinsi"); // Default "provinsi" jika tidak ada

                            streetmap = new NominatimResponse.Address(desa,kecamatan,provinsi);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Tutup dialog loading
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // Error body
                            Log.e("error", errorBody.string());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Handle the end of the response
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
