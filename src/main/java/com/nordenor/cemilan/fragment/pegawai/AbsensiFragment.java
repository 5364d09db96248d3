/*
 * Runs a face-recognition attendance screen. It first loads the user's module list from the
 * server, and that list decides the mode. In one mode the signed-in user's own profile photo
 * becomes the only stored face embedding. In the other mode every photo returned for the stored
 * kode_golongan_pegawai is registered, and an employee must be picked by password and ID or QR
 * scan. Live front-camera frames go through CameraX, the ML Kit face detector and a TensorFlow
 * Lite interpreter, and are matched by distance against the stored embeddings. A blink then posts
 * an attendance code with date, hour and coordinates through Retrofit.
 */
package com.nordenor.cemilan.fragment.pegawai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.CleanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pegawai.KehadiranAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.FaceObjectDetect;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.LocationProvider;
import com.nordenor.cemilan.helper.SimilarityClassifier;
import com.nordenor.cemilan.model.BitmapAbsen;
import com.nordenor.cemilan.model.PotoAbsen;
import com.nordenor.cemilan.model.pegawai.KehadiranModel;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tensorflow.lite.Interpreter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AbsensiFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. Every dialog, toast, preference read and API token
     * lookup in this class goes through it, so onCreateView needs onAttach to have run first.
     */
    Context context;
    ImageView test;
    TextView tvNama, tvNomorHp, tvEmail, tvTanggal, tvLatitude, tvLongitude;
    Button btnMasuk, btnPulang, btnIzin, btnIstirahat_1, btnIstirahat_2, btnLemburPagi, btnLemburSore;
    SharedPreferences share;
    /**
     * progressDialog covers single server requests. simpanWajah stays up while the user's own
     * photo is turned into an embedding. load is non-cancelable and stays up while the group
     * photos are downloaded and registered one after another.
     */
    ProgressDialog progressDialog, simpanWajah, load;
    KehadiranAdapter adapter;
    RecyclerView rvLaporanAbsensi;
    SwipeRefreshLayout refreshLayout;
    /**
     * Rebuilt by every dialogScanWajah call, and the label fields below are repointed to the new
     * dialog. The timer and the recognizer therefore always write to the latest camera dialog.
     */
    Dialog builderWajah;
    TextView succes_reco, reco_name, jenisAbsen;
    ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    ProcessCameraProvider cameraProvider;
    PreviewView previewView;
    CameraSelector cameraSelector;
    Executor executor;
    /**
     * Parallel lists: the spinner label at a position and the code sent for it share the same
     * index.
     */
    ArrayList<String> keyIzin = new ArrayList<>();
    ArrayList<String> valueIzin = new ArrayList<>();
    /**
     * The date is captured once, when the fragment object is constructed. Both date pickers open
     * on that day for as long as this instance lives.
     */
    final Calendar calendar = Calendar.getInstance();
    final int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH), day = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Code chosen in the leave spinner and read by fungsiIzinKehadiran. It stays null until the
     * spinner reports a selection.
     */
    String tipe;
    /**
     * latitude and longitude are written only by getLocation and disableLocation. Each attendance
     * button checks them, and every fungsiAbsen request sends them.
     */
    String latitude, longitude, imageUrl;
    FaceDetector detector;
    String modelFile = "mobile_face_net.tflite";
    LocationProvider locationProvider;
    int[] intValues;
    /**
     * Holds the latest model output as a 1 by OUTPUT_SIZE array. recognizeImage allocates a new
     * array on every call, so an array stored by addFace is not overwritten by later frames.
     */
    float[][] embeedings;
    /**
     * start gates live recognition: the analyzer calls recognizeImage only while it is true.
     * addFace sets it to false after registering a face, and each attendance choice sets it back
     * to true. flipX mirrors the cropped face horizontally only when true.
     */
    boolean start = true, flipX = false;
    /**
     * Selects how recognizeImage packs pixels. With false, each channel is written as a normalized
     * 4-byte float, which the buffer size below assumes.
     */
    boolean isModelQuantized = false;
    int cam_face = CameraSelector.LENS_FACING_FRONT;
    HashMap<String, SimilarityClassifier.Recognition> registered = new HashMap<>(); // data hasil extract per pegawai
    /**
     * Refilled by getFilterRegistered just before a camera dialog opens for a chosen employee.
     * Matching in that flow then considers only that employee's embedding.
     */
    HashMap<String, SimilarityClassifier.Recognition> filtered = new HashMap<>(); // data filtered subset dari registered
    HashMap<String, String> kodePegawaiList = new HashMap<>(); // data pegawai dengan nama dan kode pegawai
    /**
     * Keys are the pegawai_kode values that are typed or scanned. apakahAdaData checks membership
     * here, and the mapped name selects the embedding in registered.
     */
    HashMap<String, String> idPegawaiList = new HashMap<>(); // data pegawai dengan nama dan id pegawai
    /**
     * A match counts only when the nearest distance is strictly below this limit. For example,
     * 0.79 is accepted and 0.8 is rejected.
     */
    float distance = 0.8f;
    Interpreter tfLite;
    /**
     * Maps each 0 to 255 channel to (v - 128) / 128. So 0 becomes -1.0, 128 becomes 0.0, and 255
     * becomes 0.9921875.
     */
    float IMAGE_MEAN = 128.0f, IMAGE_STD = 128.0f;
    /**
     * The model input is a 112 by 112 RGB square and the output an embedding of 192 floats. In
     * float mode the input buffer therefore takes 1 × 112 × 112 × 3 × 4 = 150,528 bytes.
     */
    int inputSize = 112, OUTPUT_SIZE = 192;
    Bitmap potoBitmap;
    Target target;
    /**
     * Picasso keeps only a weak reference to a Target. This list holds a strong reference until
     * one of the load callbacks clears it, so the target is not collected mid-load.
     */
    private List<Target> targets = new ArrayList<>();
    ArrayList<KehadiranModel> arrayList = new ArrayList<>();
    /**
     * Module names from getHakAkses after title-casing and replacing underscores. Containing
     * "Absensi/izin Kehadiran" switches the screen to self-registration. Otherwise the password
     * and employee-ID flow is used.
     */
    ArrayList<String> allowedMenuIds = new ArrayList<>();
    /**
     * Attendance kind kept across the external QR scanner activity, because onActivityResult
     * receives only the scanned text.
     */
    String scanAbsen;
    /**
     * Set when a live frame matches a registered face. startTimer clears it one second later.
     */
    boolean terdeteksi = false;
    CountDownTimer countDownTimer;
    /**
     * Keeps a second one-second timer from starting while one is already running.
     */
    boolean isTimerStarted = false;
    /**
     * Counts registration images in which ML Kit found no face. Nothing is stored for those
     * images.
     */
    Integer jumlah = 0;
    // getPegawai
    ArrayList<PotoAbsen> potoAbsensList = new ArrayList<>();
    /**
     * Decoded photos paired with their names. They are added in the order downloads finish and
     * walked by index in runData.
     */
    ArrayList<BitmapAbsen> bitmapAbsensList = new ArrayList<>();
    /**
     * Photos Glide failed to load. When loaded plus failed equals the requested count, every
     * download has ended.
     */
    int potoGagal = 0;

    /**
     * Drives the once-a-minute date refresh; its callbacks are removed in onDestroy.
     */
    private final Handler handler = new Handler();
    /**
     * One background thread runs the CameraX analyzer, so frames are analyzed one at a time. It is
     * shut down in onDestroy.
     */
    private final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();


    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_absensi, container, false);
        test = view.findViewById(R.id.tes);
        tvNama = view.findViewById(R.id.hakAkses);
        tvEmail = view.findViewById(R.id.email);
        tvNomorHp = view.findViewById(R.id.phone);
        tvTanggal = view.findViewById(R.id.tanggal);
        tvLatitude = view.findViewById(R.id.latitude);
        tvLongitude = view.findViewById(R.id.longitude);
        btnMasuk = view.findViewById(R.id.masuk);
        btnPulang = view.findViewById(R.id.pulang);
        btnIzin = view.findViewById(R.id.izinKehadiran);
        btnIstirahat_1 = view.findViewById(R.id.istirahat_1);
        btnIstirahat_2 = view.findViewById(R.id.istirahat_2);
        btnLemburPagi = view.findViewById(R.id.lemburPagi);
        btnLemburSore = view.findViewById(R.id.lemburSore);
        refreshLayout = view.findViewById(R.id.refresh);
        rvLaporanAbsensi = view.findViewById(R.id.absen);
        // Name, email, phone and employee code are read from the "profil" preferences. The "data"
        // preferences, read elsewhere, hold the password, user code and access code.
        share = context.getSharedPreferences("profil", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
        simpanWajah = new ProgressDialog(context);
        simpanWajah.setMessage("Menyimpan Wajah !");
        // The provider receives this fragment; location updates start further down in this method.
        locationProvider = new LocationProvider(context, this);
        load = new ProgressDialog(context);
        load.setCancelable(false);
        load.setMessage("Menyimpan Wajah per golongan");

        // Each attendance button first passes latitude and longitude to Fungsi.validasi. When that
        // returns true, a toast is shown and nothing opens. masuk and pulang then ask for
        // confirmation before scanning.
        btnMasuk.setOnClickListener(v -> {

            if (Fungsi.validasi(latitude, longitude)) {
                Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            } else {
                Fungsi.dialog("Peringatan !", "Apakah Anda Yakin Ingin Absen Masuk ?", "Ya", "Batal", context, () -> {
                    // Reset before any camera dialog so the analyzer recognizes again and a match
                    // from an earlier session does not carry over.
                    start = true;
                    terdeteksi = false;
                    // In self-registration mode the camera opens directly against the user's own
                    // face. Otherwise the password and employee-ID dialog comes first.
                    if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                        dialogScanWajah("masuk", null);
                    } else dialogFilterPegawai("masuk");
                });
            }

        });

        btnPulang.setOnClickListener(v -> {
            if (Fungsi.validasi(latitude, longitude)) {
                Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            } else {
                Fungsi.dialog("Peringatan !", "Apakah Anda Yakin Ingin Absen Pulang ?", "Ya", "Batal", context, () -> {
                    start = true;
                    terdeteksi = false;
                    if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                        dialogScanWajah("pulang", null);
                    } else dialogFilterPegawai("pulang");
                });
            }

        });

        btnIstirahat_1.setOnClickListener(v -> {

            if (Fungsi.validasi(latitude, longitude)) {
                Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            } else {
                setIstirahat_1();
            }

        });

        btnIstirahat_2.setOnClickListener(v -> {

            if (Fungsi.validasi(latitude, longitude)) {
                Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            } else {
                setIstirahat_2();
            }

        });

        btnLemburPagi.setOnClickListener(v -> {

            if (Fungsi.validasi(latitude, longitude)) {
                Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            } else {
                setLemburPagi();
            }

        });

        btnLemburSore.setOnClickListener(v -> {

            if (Fungsi.validasi(latitude, longitude)) {
                Toast.makeText(context, "Lokasi Masih Kosong", Toast.LENGTH_SHORT).show();
            } else {
                setLemburSore();
            }

        });

        refreshLayout.setOnRefreshListener(() -> {
            // The pull spinner is cleared at once, because getHakAkses shows its own progress
            // dialog.
            refreshLayout.setRefreshing(false);
            getHakAkses();
        });

        locationProvider.startLocationUpdates();
        setProfil();
        setTanggal();

        try {
            // First date refresh in one minute; the runnable then reschedules itself.
            handler.postDelayed(runnable, delay);
        } catch (Exception e) {
        }

        // setFaceDetector is requested before getHakAkses. The access response starts photo
        // registration, which needs both the detector and the interpreter.
        Fungsi.setResilienceRetry(this::setFaceDetector);
        Fungsi.setResilienceRetry(this::getHakAkses);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating date refresh and the frame analysis thread together with the
        // fragment.
        handler.removeCallbacks(runnable);
        analysisExecutor.shutdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (result.getContents() != null) {
                Toast.makeText(getContext(), "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();

                String scan = result.getContents();
                if (apakahAdaData(scan)) {
                    filtered = getFilterRegistered(idPegawaiList.get(scan));
                    dialogScanWajah(scanAbsen, scan);
                } else {
                    Toast.makeText(context, "ID Pegawai Tidak Ada", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getContext(), "Failed to scan QR code", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 60 × 1000 ms, one minute between date refreshes.
     */
    private final long delay = 60 * 1000L;

    /**
     * Re-posts itself after each run, so the date label keeps updating until onDestroy removes the
     * callback.
     */
    private final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            setTanggal();
            handler.postDelayed(this, delay);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The pending detection timer is cancelled so it does not fire after detach and write to
        // labels.
        context = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Password and employee-ID dialog for the flow without self-registration. The ID field and
     * scan button stay hidden until the entered password, hashed with kode_pengguna by
     * Fungsi.hashPassword, equals the stored "password" value. An ID can then be typed and
     * confirmed with Lanjut, or scanned as a QR code that comes back through onActivityResult.
     * scanAbsen is cleared here and set only when the scan button is used.
     */
    public void dialogFilterPegawai(String absen) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.dialog_input_kode_pegawai, null);
        dialog.setView(v);

        SharedPreferences prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The literal text "null" is the fallback when no password is stored.
        String password = prefs.getString("password", "null");
        String kodePengguna = prefs.getString("kode_pengguna", "");
        scanAbsen = "";

        EditText idPegawai = v.findViewById(R.id.idPegawai);
        Button scan = v.findViewById(R.id.scan);
        EditText passwordBaru = v.findViewById(R.id.password);
        Button lanjut = v.findViewById(R.id.lanjut);

        idPegawai.setVisibility(View.GONE);
        scan.setVisibility(View.GONE);

        lanjut.setOnClickListener(view -> {
            if (password.equals(Fungsi.hashPassword(passwordBaru.getText().toString(), kodePengguna))) {
                idPegawai.setVisibility(View.VISIBLE);
                scan.setVisibility(View.VISIBLE);
                passwordBaru.setVisibility(View.GONE);
                lanjut.setVisibility(View.GONE);
            } else {
                Toast.makeText(context, "Password salah", Toast.LENGTH_SHORT).show();
            }
        });

        scan.setOnClickListener(view -> {
            // Saved on the fragment because the scan result arrives in onActivityResult, not in
            // this lambda.
            scanAbsen = absen;
            IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(this);
            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
            intentIntegrator.setPrompt("Scan a QR code");
            intentIntegrator.setCameraId(1);
            intentIntegrator.setBeepEnabled(true);
            intentIntegrator.setBarcodeImageEnabled(true);
            intentIntegrator.initiateScan();
        });

        dialog.setPositiveButton("Lanjut", (dialogInterface, i) -> {
            String inputIdPegawai = idPegawai.getText().toString();

            // An unknown ID only shows a toast. A known ID narrows filtered to the mapped name
            // before the camera opens with that ID as pegawai.
            if (apakahAdaData(inputIdPegawai)) {
                filtered = getFilterRegistered(idPegawaiList.get(inputIdPegawai));
                dialogScanWajah(absen, inputIdPegawai);
            } else {
                Toast.makeText(context, "ID Pegawai Tidak Ada", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.create().show();
    }

    /**
     * Returns true only for IDs present in idPegawaiList, which getPegawaiFromGolongan fills.
     * Until that response arrives, every ID is rejected.
     */
    public boolean apakahAdaData(String keyToCheck) {
        if (idPegawaiList.containsKey(keyToCheck)) {
            return true;
        } else {
            return false;
        }
    }

    // Setelah 1 detik status deteksi wajah direset
    private void startTimer() {
        // The guard stops repeated matches within the second from restarting the timer. The reset
        // therefore comes one second after the first match of a run, not after the last one.
        if (!isTimerStarted) {
            isTimerStarted = true;
            countDownTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long secondsUntilFinished = millisUntilFinished / 1000;
                }

                @Override
                public void onFinish() {
                    terdeteksi = false;
                    // The labels exist only after a camera dialog has been built, hence the null
                    // checks.
                    if (succes_reco != null) {
                        succes_reco.setText("");
                    }
                    if (reco_name != null) {
                        reco_name.setText("Wajah Tidak Terdeteksi");
                    }
                    isTimerStarted = false;
                }
            }.start();
        }
    }

    public void setAdapterAbsensi() {
        // A new adapter is created over arrayList each time a report loads. Both report loaders
        // clear and refill arrayList before calling this.
        adapter = new KehadiranAdapter(context, arrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvLaporanAbsensi.setLayoutManager(mLayoutManager);
        rvLaporanAbsensi.setItemAnimator(new DefaultItemAnimator());
        rvLaporanAbsensi.setAdapter(adapter);
    }

    public void setProfil() {
        // Without a stored "nama_pegawai", the name, email and phone views are hidden rather than
        // left empty.
        if (share.contains("nama_pegawai")) {
            tvNama.setText(share.getString("nama_pegawai", ""));
            tvEmail.setText(share.getString("email", ""));
            tvNomorHp.setText(share.getString("hp", ""));
        } else {
            tvNama.setVisibility(View.GONE);
            tvEmail.setVisibility(View.GONE);
            tvNomorHp.setVisibility(View.GONE);
        }
    }

    /**
     * Leave request dialog. getHakAkses binds it to btnIzin only in self-registration mode. The
     * date fields open pickers and the spinner sets tipe. Simpan passes the three texts to
     * fungsiIzinKehadiran without checking them here.
     */
    public void setIzinKehadiran() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.item_izin_kehadiran, null);
        dialog.setView(v);
        dialog.setTitle("Izin");

        EditText dari = v.findViewById(R.id.dari);
        EditText sampai = v.findViewById(R.id.sampai);
        Spinner keterangan = v.findViewById(R.id.keterangan);
        EditText keteranganLainnya = v.findViewById(R.id.keteranganLainnya);

        setSpinnerIzin(keterangan);
        setDatePickerDialog(dari, sampai);

        dialog.setPositiveButton("Simpan", (dialogInterface, i) -> {
            String mulai = dari.getText().toString();
            String selesai = sampai.getText().toString();
            String remark = keteranganLainnya.getText().toString();

            // fungsi simpan
            fungsiIzinKehadiran(mulai, selesai, remark);
        });

        dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());

        dialog.show();

    }

    /**
     * Both buttons of dialog_absensi start the same scan flow as masuk and pulang. The kind is
     * "istirahat 1 mulai" or "istirahat 1 selesai", which processFaces maps to codes 3 and 7. If
     * the layout lacks either button, no dialog is shown.
     */
    public void setIstirahat_1() {

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setTitle("Apakah Anda Yakin Ingin Absen ?");
        dialog.setMessage("Pilih Absen");
        @SuppressLint("InflateParams") View viewDialog = getLayoutInflater().
                inflate(R.layout.dialog_absensi, null, false);
        dialog.setView(viewDialog);

        Button masuk = viewDialog.findViewById(R.id.text1);
        Button pulang = viewDialog.findViewById(R.id.text2);

        if (masuk != null && pulang != null) {

            masuk.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("istirahat 1 mulai", null);
                } else dialogFilterPegawai("istirahat 1 mulai");
            });

            pulang.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("istirahat 1 selesai", null);
                } else dialogFilterPegawai("istirahat 1 selesai");
            });

            dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());

            dialog.create().show();

        }

    }

    /**
     * Same flow as setIstirahat_1, with "istirahat 2 mulai" and "istirahat 2 selesai", mapped to
     * codes 4 and 8 in processFaces.
     */
    public void setIstirahat_2() {

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setTitle("Apakah Anda Yakin Ingin Absen ?");
        dialog.setMessage("Pilih Absen");
        @SuppressLint("InflateParams") View viewDialog = getLayoutInflater().
                inflate(R.layout.dialog_absensi, null, false);
        dialog.setView(viewDialog);

        Button masuk = viewDialog.findViewById(R.id.text1);
        Button pulang = viewDialog.findViewById(R.id.text2);

        if (masuk != null && pulang != null) {

            masuk.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("istirahat 2 mulai", null);
                } else dialogFilterPegawai("istirahat 2 mulai");
            });

            pulang.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("istirahat 2 selesai", null);
                } else dialogFilterPegawai("istirahat 2 selesai");
            });

            dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());

            dialog.create().show();

        }

    }

    /**
     * Same flow as setIstirahat_1, with "lembur pagi mulai" and "lembur pagi selesai", mapped to
     * codes 5 and 9 in processFaces.
     */
    public void setLemburPagi() {

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setTitle("Apakah Anda Yakin Ingin Absen ?");
        dialog.setMessage("Pilih Absen");
        @SuppressLint("InflateParams") View viewDialog = getLayoutInflater().
                inflate(R.layout.dialog_absensi, null, false);
        dialog.setView(viewDialog);

        Button masuk = viewDialog.findViewById(R.id.text1);
        Button pulang = viewDialog.findViewById(R.id.text2);

        if (masuk != null && pulang != null) {

            masuk.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("lembur pagi mulai", null);
                } else dialogFilterPegawai("lembur pagi mulai");
            });

            pulang.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("lembur pagi selesai", null);
                } else dialogFilterPegawai("lembur pagi selesai");
            });

            dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());

            dialog.create().show();

        }

    }

    /**
     * Same flow as setIstirahat_1, with "lembur sore mulai" and "lembur sore selesai", mapped to
     * codes 6 and 10 in processFaces.
     */
    public void setLemburSore() {

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
        dialog.setTitle("Apakah Anda Yakin Ingin Absen ?");
        dialog.setMessage("Pilih Absen");
        @SuppressLint("InflateParams") View viewDialog = getLayoutInflater().
                inflate(R.layout.dialog_absensi, null, false);
        dialog.setView(viewDialog);

        Button masuk = viewDialog.findViewById(R.id.text1);
        Button pulang = viewDialog.findViewById(R.id.text2);

        if (masuk != null && pulang != null) {

            masuk.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("lembur sore mulai", null);
                } else dialogFilterPegawai("lembur sore mulai");
            });

            pulang.setOnClickListener(v -> {
                start = true;
                terdeteksi = false;
                if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                    dialogScanWajah("lembur sore selesai", null);
                } else dialogFilterPegawai("lembur sore selesai");
            });

            dialog.setNegativeButton("Batal", (dialogInterface, i) -> dialogInterface.dismiss());

            dialog.create().show();

        }

    }

    /**
     * Builds a fresh camera dialog and points the label fields at it. A null pegawai matches
     * frames against all of registered. A non-null value matches against filtered, which the
     * caller must prepare first. The camera binds asynchronously, so the preview starts after the
     * provider future completes, and any dismissal unbinds all camera use cases.
     */
    public void dialogScanWajah(String absen, String pegawai) {
        builderWajah = new Dialog(context);
        builderWajah.setContentView(R.layout.dialog_scan_wajah);

        jenisAbsen = builderWajah.findViewById(R.id.jenisAbsen);
        reco_name = builderWajah.findViewById(R.id.textView);
        succes_reco = builderWajah.findViewById(R.id.textView2);
        reco_name.setText("Wajah Tidak Terdeteksi");
        succes_reco.setText("");

        previewView = builderWajah.findViewById(R.id.previewView);
        Button btnBatal = builderWajah.findViewById(R.id.batal);

        cameraBind(absen, pegawai);
        jenisAbsen.setText(absen);

        executor = ContextCompat.getMainExecutor(context);

        builderWajah.setOnDismissListener(dialogInterface -> {
            // Wrapped in a try because cameraProvider is still null if the dialog closes before
            // the provider future completes.
            try {
                cameraProvider.unbindAll();
            } catch (Exception e) {
                Fungsi.log(e);
            }
        });

        btnBatal.setOnClickListener(view1 -> {
            try {
                builderWajah.dismiss();
                cameraProvider.unbindAll();
            } catch (Exception exception) {
                Fungsi.log(exception);
            }

        });

        builderWajah.show();
    }

    private void cameraBind(String absen, String pegawai) {
        // The provider future completes later. Its listener runs on the main executor, stores the
        // provider in cameraProvider and binds preview and analysis for this absen and pegawai.
        cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider, absen, pegawai);
            } catch (Exception e) {
                Fungsi.log(e);
            }
        }, ContextCompat.getMainExecutor(context));
    }

    @SuppressLint("UnsafeOptInUsageError")
    void bindPreview(@NonNull ProcessCameraProvider cameraProvider, String absen, String pegawai) {
        Preview preview = new Preview.Builder().build();
        cameraSelector = new CameraSelector.Builder().requireLensFacing(cam_face).build();
        try {
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
        } catch (Exception exception) {
            Fungsi.log(exception);
        }
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setTargetResolution(new Size(640, 480))
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();

        // The analyzer runs on analysisExecutor. The Task listeners attached below have no
        // executor, so they run on the main thread, where recognizeImage and the label updates can
        // touch views.
        imageAnalysis.setAnalyzer(analysisExecutor, image -> {
            try {
                Thread.sleep(0);
            } catch (InterruptedException e) {
            }
            InputImage img = null;
            if (image.getImage() != null) {
                img = InputImage.fromMediaImage(image.getImage(), image.getImageInfo().getRotationDegrees());
            }

            // Frames without an underlying media image are skipped.
            if (img == null) {
                return;
            }

            // Pass image to an ML Kit Vision API
            Task<List<com.google.mlkit.vision.face.Face>> result = detector.process(img).addOnSuccessListener(faces -> {
                        if (!faces.isEmpty()) {
                            // Only the first detected face is used, even when several faces are in
                            // view.
                            com.google.mlkit.vision.face.Face face = faces.get(0);

                            Bitmap fr_bitmap = null;
                            // The frame is converted and rotated upright by its rotation degrees
                            // before cropping. ML Kit reports the bounding box in the coordinates
                            // of that upright image.
                            @SuppressLint("UnsafeOptInUsageError") Bitmap bitmap = FaceObjectDetect.rotateBitmap(FaceObjectDetect.toBitmap(image.getImage()), image.getImageInfo().getRotationDegrees(), false, false);
                            fr_bitmap = FaceObjectDetect.getCropBitmapByCPU(bitmap, new RectF(face.getBoundingBox()));
                            // camera is frontal so the image is flipped horizontally
                            if (flipX) {
                                fr_bitmap = FaceObjectDetect.rotateBitmap(fr_bitmap, 0, flipX, false);
                            }
                            //image post scaling
                            Bitmap bitmap_scale = FaceObjectDetect.getResizedBitmap(fr_bitmap, 112, 112);
                            // Recognition runs only while start is true. Exceptions are logged so
                            // that one bad frame does not end the analyzer callback chain.
                            if (start) {
                                try {
                                    recognizeImage(bitmap_scale, faces, absen, pegawai);
                                } catch (Exception e) {
                                    Fungsi.log(e);
                                }

                            }
                        } else {
                            // When no face is found and nothing is registered at all, the label
                            // shows a hint instead of its default text.
                            if (registered.isEmpty()) {
                                reco_name.setText("Coba Restart Aplikasi");
                                succes_reco.setText("");
                            }
                        }
                    })
                    .addOnFailureListener(Fungsi::log).
                    addOnCompleteListener(task -> image.close());
        });
        cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis, preview);
    }

    /**
     * Packs a 112x112 bitmap into a direct native-order buffer, one pixel at a time in row-major
     * order, writing R, G and B. It runs the interpreter into a new embeedings array, then looks
     * for the nearest entry in filtered or registered. A match below distance sets terdeteksi,
     * starts the reset timer, shows the name and hands off to processFaces. Registration also
     * calls this to produce the embedding that addFace stores.
     */
    public void recognizeImage(Bitmap bitmap, List<com.google.mlkit.vision.face.Face> faces, String absen, String pegawai) {
        ByteBuffer byteBuffer;
        byteBuffer = ByteBuffer.allocateDirect(1 * inputSize * inputSize * 3 * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        intValues = new int[inputSize * inputSize];
        //get pixel values from Bitmap to normalize
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byteBuffer.rewind();
        for (int i = 0; i < inputSize; ++i) {
            for (int j = 0; j < inputSize; ++j) {
                // The index is row × 112 + column. For example, row 1 column 0 reads
                // intValues[112].
                int pixelValue = intValues[i * inputSize + j];
                // float pixel = (pixelValue >> 16) & 0xFF - mean / std
                // Quantized model
                if (isModelQuantized) {
                    byteBuffer.put((byte) ((pixelValue >> 16) & 0xFF));
                    byteBuffer.put((byte) ((pixelValue >> 8) & 0xFF));
                    byteBuffer.put((byte) (pixelValue & 0xFF));
                } else { // Float model
                    // Example: a red value of 200 becomes (200 - 128) / 128 = 0.5625.
                    byteBuffer.putFloat((((pixelValue >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
                    byteBuffer.putFloat((((pixelValue >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
                    byteBuffer.putFloat((((pixelValue) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
                }
            }
        }
        // Output index 0 is bound to embeedings, so the interpreter writes the 192 values straight
        // into embeedings[0].
        Map<Integer, Object> outputMap = new HashMap<>();
        embeedings = new float[1][OUTPUT_SIZE]; //output of model will be stored in this variable
        outputMap.put(0, embeedings);
        Object[] inputArray = {byteBuffer};
        // Run inference
        tfLite.runForMultipleInputsOutputs(inputArray, outputMap);

        if (pegawai != null) {
            if (!filtered.isEmpty()) { // untuk mencocokan wajah dengan database
                // findNearest returns the closest name and its distance; a null name means no
                // candidate was found.
                Pair<String, Float> nearest_face = FaceObjectDetect.findNearest(embeedings[0], filtered);//find closest matching face

                if (nearest_face.first != null) {
                    final String name_face = nearest_face.first; //name
                    float distance_local = nearest_face.second;

                    // The comparison is strict: a distance of exactly 0.8 is not a match.
                    if (distance_local < distance) {
                        terdeteksi = true;

                        // Memulai timer saat wajah pertama kali ditemukan
                        if (!isTimerStarted) {
                            startTimer();
                        }

                        if (reco_name != null) {
                            reco_name.setText(name_face);
                        }

                        // Poto mengedip dulu baru absen
                        processFaces(name_face, faces, absen);

                    }
                }
            }
        } else { // tanpa pegawai: cocokkan dengan seluruh wajah terdaftar
            // With no registered faces, nothing is compared, so no attendance can be sent.
            if (!registered.isEmpty()) {
                Pair<String, Float> nearest_face = FaceObjectDetect.findNearest(embeedings[0], registered);//find closest matching face

                if (nearest_face.first != null) {
                    final String name_face = nearest_face.first; //name
                    float distance_local = nearest_face.second;

                    if (distance_local < distance) {
                        terdeteksi = true;

                        // Memulai timer saat wajah pertama kali ditemukan
                        if (!isTimerStarted) {
                            startTimer();
                        }

                        if (reco_name != null) {
                            reco_name.setText(name_face);
                        }

                        processFaces(name_face, faces, absen);
                    }
                }
            }
            // Closes the dialog shown by setImageUrl. This runs on every call of this branch,
            // including live frames, where the dialog is normally already hidden.
            if (simpanWajah.isShowing()) {
                simpanWajah.dismiss();
            }
        }

    }

    /**
     * Attendance fires only when both eye-open probabilities of the first face are below 0.4, so a
     * blink while the face is still being matched. Each kind maps to a code: masuk 1, pulang 2,
     * the four "mulai" kinds 3 to 6, and the four "selesai" kinds 7 to 10. The request is passed
     * to Fungsi.buildRateLimiter and the camera dialog is dismissed. A kind matching none of these
     * strings sends nothing.
     */
    private void processFaces(String name, List<com.google.mlkit.vision.face.Face> faces, String absen) {
        if (!faces.isEmpty()) {
            com.google.mlkit.vision.face.Face face = faces.get(0);
            float leftEyeOpenProbability = face.getLeftEyeOpenProbability();
            float rightEyeOpenProbability = face.getRightEyeOpenProbability();

            if (succes_reco != null) {
                succes_reco.setText("Silahkan Berkedip");
            }
            // For example, 0.35 and 0.20 trigger a post, while 0.35 and 0.50 do not. The
            // probabilities exist because setFaceDetector enables classification.
            if (leftEyeOpenProbability < 0.4 && rightEyeOpenProbability < 0.4) {
                if (absen.equals("masuk")) {
                    // absen = 1
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"1"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("pulang")) {
                    // absen = 2
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"2"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("istirahat 1 mulai")) {
                    // absen = 3
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"3"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("istirahat 2 mulai")) {
                    // absen = 4
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"4"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("lembur pagi mulai")) {
                    // absen = 5
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"5"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("lembur sore mulai")) {
                    // absen = 6
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"6"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("istirahat 1 selesai")) {
                    // absen = 7
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"7"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("istirahat 2 selesai")) {
                    // absen = 8
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"8"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("lembur pagi selesai")) {
                    // absen = 9
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"9"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else if (absen.equals("lembur sore selesai")) {
                    // absen 10
                    try {
                        Fungsi.buildRateLimiter(() -> fungsiAbsen(name,"10"));
                        if (builderWajah != null && builderWajah.isShowing()) {
                            builderWajah.dismiss();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }

            }
        }
    }

    /**
     * Stores the current embeedings under nama, or under the profile's "nama_pegawai" when nama is
     * null or empty. A repeated name replaces its earlier entry, because the name is the map key.
     * It reads embeedings, so it must follow the recognizeImage call for the same face. Clearing
     * start stops the live analyzer from recognizing until an attendance choice sets it again.
     */
    public void addFace(String nama) {
        SimilarityClassifier.Recognition result = new SimilarityClassifier.Recognition("", "", -1f);
        result.setExtra(embeedings);
        if (nama == null || nama.isEmpty()) {
            registered.put(share.getString("nama_pegawai", ""), result);
        } else {
            registered.put(nama, result);
        }

        start = false;
        if (simpanWajah.isShowing()) {
            simpanWajah.dismiss();
        }
    }

    /**
     * Starts registration at index 0. A non-null bitmap is the user's own photo; null makes
     * runData walk bitmapAbsensList.
     */
    public void setFaces(Bitmap bitmap, String absen, String pegawai) {
        runData(0, bitmap, absen, pegawai);
    }

    /**
     * Registers one image, then recurses with number + 1 from its success or failure listener, so
     * images pass through the detector one at a time. The face is cropped and scaled to 112,
     * embedded by recognizeImage and stored by addFace. With three bitmaps, indices 0, 1 and 2
     * run, and at 2 the test 2 < 2 fails, closing load. With an empty list and a direct bitmap, 0
     * < -1 fails, so only that bitmap is handled.
     */
    public void runData(Integer number, Bitmap bitmap, String absen, String pegawai) {
        InputImage image1;
        if (bitmap != null) {
            image1 = InputImage.fromBitmap(bitmap, 0);
        } else {
            image1 = InputImage.fromBitmap(bitmapAbsensList.get(number).getBitmap(), 0);
        }

        // Listeners registered with an Activity are removed when that Activity stops, so a
        // detection finishing after that point is not handled here.
        Task<List<com.google.mlkit.vision.face.Face>> result = detector.process(image1).addOnSuccessListener((Activity) context, faces -> {
            if (!faces.isEmpty()) {
                com.google.mlkit.vision.face.Face face = faces.get(0); //Get first face from detected faces

                Bitmap resultBitmap;
                if (bitmap != null) {
                    // Rotation 0 leaves the image as is; the call can only mirror it, and only
                    // when flipX is true.
                    @SuppressLint("UnsafeOptInUsageError") Bitmap bitmap1 = FaceObjectDetect.rotateBitmap(bitmap, 0, flipX, false);
                    resultBitmap = FaceObjectDetect.getCropBitmapByCPU(bitmap1, new RectF(face.getBoundingBox()));
                } else {
                    @SuppressLint("UnsafeOptInUsageError") Bitmap bitmap1 = FaceObjectDetect.rotateBitmap(bitmapAbsensList.get(number).getBitmap(), 0, flipX, false);
                    resultBitmap = FaceObjectDetect.getCropBitmapByCPU(bitmap1, new RectF(face.getBoundingBox()));
                }
                Bitmap fr_bitmap = FaceObjectDetect.getResizedBitmap(resultBitmap, 112, 112); //scale image for face recognition

                recognizeImage(fr_bitmap, faces, absen, null);

                // An empty pegawai means group registration, where the name comes from the bitmap
                // at this index. Otherwise pegawai is passed on, and a null value makes addFace
                // use the profile name.
                if (pegawai != null && pegawai.equals("")) {
                    addFace(bitmapAbsensList.get(number).getNama());
                } else {
                    addFace(pegawai);
                }

                // Closes load early once the number of stored names equals the number of bitmaps.
                // The last-index check below closes it in every other case, for example when some
                // photos had no face.
                if (registered.size() == bitmapAbsensList.size() && load.isShowing()) {
                    load.dismiss();
                }

            } else {
                // A photo without a detectable face is only counted; nothing is added to
                // registered for it.
                jumlah = jumlah + 1;
                if (simpanWajah.isShowing())
                    simpanWajah.dismiss();
            }
            if (number < bitmapAbsensList.size() - 1) {
                runData(number + 1, bitmap, absen, pegawai);
            } else {
                if (load.isShowing()) {
                    load.dismiss();

                }
            }
        }).addOnFailureListener((Activity) context, e -> {
            Fungsi.log(e);
            if ("".equals(pegawai)) {
                Toast.makeText(context, "Upload Ulang Poto Profil Anda " + bitmapAbsensList.get(number).getNama(), Toast.LENGTH_SHORT).show();
            }
            Toast.makeText(context, "Upload Ulang Poto Profil Anda " + pegawai, Toast.LENGTH_SHORT).show();
            // A failed detection still advances to the next index, so one unreadable photo does
            // not stop the remaining registrations.
            if (number < bitmapAbsensList.size() - 1) {
                runData(number + 1, bitmap, absen, pegawai);
            } else if (load.isShowing()) {
                load.dismiss();
            }
        });
    }

    /**
     * Registers the signed-in user's own face. The photo address comes from the "foto" preference,
     * with a fixed default image when it is unset. Picasso loads it and passes the bitmap to
     * setFaces with an empty kind and null pegawai, so the face is stored under the profile name.
     * A failed load only clears targets, and no face comes from this call.
     */
    public void setImageUrl() {
        simpanWajah.show();
        imageUrl = share.getString("foto", "https://app.example/mobile/assets/upload-foto/user.png");

        target = new Target() {
            @SuppressLint({"NewApi", "LocalSuppress"})
            public void onBitmapLoaded(final Bitmap imgBitmap, Picasso.LoadedFrom from) {
                potoBitmap = imgBitmap;
                targets.clear();
                setFaces(imgBitmap, "", null);

            }

            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                targets.clear();
            }

            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        targets.add(target);
        Picasso.get().load(imageUrl).rotate(0).into(target);
    }

    /**
     * Starts one Glide request per group photo, each downscaled through override(700). Requests
     * finish in any order, and each bitmap carries its own name, so list order does not matter.
     * Registration starts once, when the last request ends. Example: five photos, four loaded and
     * one failed, gives 4 + 1 = 5. If every download fails, load closes with nothing registered,
     * and an empty list closes load at once.
     */
    public void setImageUrlGolongan() {
        if (potoAbsensList.isEmpty()) {
            load.dismiss();
        }
        for (int i = 0; i < potoAbsensList.size(); i++) {
            int finalI = i;

            //        Glide code ---------
            Glide.with(this)
                    .asBitmap()
                    .load(potoAbsensList.get(i).getBitmap())
                    .override(700)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            bitmapAbsensList.add(new BitmapAbsen(potoAbsensList.get(finalI).getNama(), resource));
                            // The check counts both successes and failures, so whichever callback
                            // ends last starts registration.
                            if (potoAbsensList.size() == bitmapAbsensList.size() + potoGagal) {
                                setFaces(null, "", "");
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A photo that can't be loaded is skipped; the others are still registered.
                            potoGagal++;
                            if (potoAbsensList.size() == bitmapAbsensList.size() + potoGagal) {
                                if (bitmapAbsensList.isEmpty()) load.dismiss(); else setFaces(null, "", "");
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }


    /**
     * Loads the TensorFlow Lite model named by modelFile through FaceObjectDetect.loadModelFile,
     * then builds an ML Kit detector in fast mode with all landmarks and classification.
     * Classification supplies the eye-open probabilities that processFaces needs. A failed model
     * load is logged and leaves tfLite unset.
     */
    public void setFaceDetector() {
//      Load model
        try {
            tfLite = new Interpreter(FaceObjectDetect.loadModelFile((Activity) context, modelFile));
        } catch (Exception e) {
            Fungsi.log(e);
        }
//      initialize Face Detector
        detector = FaceDetection.getClient(new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST).setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL).setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL).build());
    }

    /**
     * Shows the short weekday name, then the day, short month name and four-digit year in the
     * device locale. The runnable calls this every minute.
     */
    public void setTanggal() {
        SimpleDateFormat sdf;
        Date date = new Date();
        sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String formattedDate = sdf.format(date);
        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE", Locale.getDefault());
        String dayOfTheWeek = sdf1.format(new Date());

        tvTanggal.setText(dayOfTheWeek + ", " + formattedDate);
    }


    /**
     * Copies only the entry whose key equals namaPegawai. Keys are unique, so the result holds at
     * most one entry. A null or unknown name gives an empty map, in which no face can match.
     */
    public HashMap<String, SimilarityClassifier.Recognition> getFilterRegistered(String namaPegawai) {
        HashMap<String, SimilarityClassifier.Recognition> filteredData = new HashMap<>();
        for (Map.Entry<String, SimilarityClassifier.Recognition> entry : registered.entrySet()) {
            String key = entry.getKey();
            if (key.equals(namaPegawai)) {
                filteredData.put(key, entry.getValue());
            }
        }

        return filteredData;
    }

    public void setDatePickerDialog(EditText dari, EditText sampai) {
        // The picker opens on touch release, and returning true consumes the event. DatePicker
        // months are zero-based, hence the + 1. Example: day 5 and month index 2 give "05-03-"
        // followed by the year.
        dari.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                @SuppressLint("SetTextI18n") DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, i, i1, i2) -> {
                    DecimalFormat mFormat = new DecimalFormat("00");
                    dari.setText(mFormat.format(Double.parseDouble(i2 + ""))
                            + "-" + (mFormat.format(Double.parseDouble(i1 + 1 + "")))
                            + "-" + i);
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });

        sampai.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                @SuppressLint("SetTextI18n") DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, i, i1, i2) -> {
                    DecimalFormat mFormat = new DecimalFormat("00");
                    sampai.setText(mFormat.format(Double.parseDouble(i2 + ""))
                            + "-" + (mFormat.format(Double.parseDouble(i1 + 1 + "")))
                            + "-" + i);
                }, year, month, day);
                datePickerDialog.show();
                return true;
            }
            return false;
        });

    }

    public void setSpinnerIzin(Spinner keterangan) {

        // The lists are cleared first so that opening the leave dialog again does not duplicate
        // the choices.
        keyIzin.clear();
        valueIzin.clear();

        keyIzin.add("-");
        keyIzin.add("Izin");
        keyIzin.add("Sakit");
        keyIzin.add("Cuti");

        valueIzin.add("");
        valueIzin.add("1");
        valueIzin.add("2");
        valueIzin.add("3");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, keyIzin);
        keterangan.setAdapter(adapter);

        keterangan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes valueIzin directly: "-" gives "", Izin "1", Sakit
                // "2", Cuti "3".
                tipe = valueIzin.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the attendance report for the stored kode_pegawai, with an empty first argument. On
     * success, arrayList is cleared, each item of the "data" array goes through
     * KehadiranModel.fromJSON, and the adapter is rebuilt. On an error status, the body's
     * "message" is toasted. Every path, including network failure, dismisses the given dialog.
     */
    public void getLaporanAbsen(ProgressDialog progressDialog) {
        progressDialog.show();
        String token = Fungsi.getTokenJWT(context);
        String kodePegawai = share.getString("kode_pegawai", "");
        ApiService api = ApiClient.createService(ApiService.class, token);
        api.getLaporanAbsensi("", kodePegawai).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the response body after it is read once.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            arrayList.clear();
                            JSONObject jsonRESULTS = new JSONObject(responseBody.string());

                            JSONArray array = jsonRESULTS.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                KehadiranModel kehadiran = KehadiranModel.fromJSON(object);
                                arrayList.add(kehadiran);
                            }
                            setAdapterAbsensi();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("message");

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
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
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getLaporanAbsen, but the report is fetched for the stored kode_golongan_pegawai
     * and fills the same arrayList.
     */
    public void getLaporanAbsenGolongan(ProgressDialog progressDialog) {

        progressDialog.show();

        String token = Fungsi.getTokenJWT(context);
        String kodeGolongan = share.getString("kode_golongan_pegawai", "");
        ApiService api = ApiClient.createService(ApiService.class, token);
        api.getLaporanAbsensiGolongan("", kodeGolongan).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            arrayList.clear();
                            JSONObject jsonRESULTS = new JSONObject(responseBody.string());

                            JSONArray array = jsonRESULTS.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                KehadiranModel kehadiran = KehadiranModel.fromJSON(object);
                                arrayList.add(kehadiran);
                            }
                            setAdapterAbsensi();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("message");

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts one attendance record. In self-registration mode the stored kode_pegawai is sent
     * whatever name matched. Otherwise the code is looked up by the recognized name in
     * kodePegawaiList. Date and hour come from GetTime, and the current coordinates are sent too.
     * On success, the "data" message and the name are toasted, and in the employee-ID flow the QR
     * scanner reopens so the next employee can scan. onActivityResult then reuses scanAbsen.
     */
    public void fungsiAbsen(String nama, String tipeAbsen) {

        progressDialog.show();
        String kodePegawai;
        if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
            kodePegawai = share.getString("kode_pegawai", "");
        } else {
            kodePegawai = kodePegawaiList.get(nama);
        }

        String token = Fungsi.getTokenJWT(context);
        String kodePengguna = share.getString("kode_pengguna", "");
        ApiService api = ApiClient.createService(ApiService.class, token);
        api.absen(kodePegawai, tipeAbsen, GetTime.getCurrentDate(), GetTime.getCurrentHour(), this.latitude, this.longitude, kodePengguna).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("data");

                            Toast.makeText(context, message + " " + nama, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Reopening the scanner here chains attendances: the next result goes to
                        // onActivityResult with the kind still in scanAbsen.
                        if (!allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                            IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(AbsensiFragment.this);
                            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
                            intentIntegrator.setPrompt("Scan a QR code");
                            intentIntegrator.setCameraId(1);
                            intentIntegrator.setBeepEnabled(true);
                            intentIntegrator.setBarcodeImageEnabled(true);
                            intentIntegrator.initiateScan();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("message");

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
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

    /**
     * Sends the leave request for the stored kode_pegawai. The dates go in the text form the
     * pickers produce, together with tipe from the spinner and the free-text remark. The server's
     * "data" message is toasted on success and "message" on an error status.
     */
    public void fungsiIzinKehadiran(String dari, String sampai, String keterangan) {

        progressDialog.show();
        String kodePegawai = share.getString("kode_pegawai", "");
        String token = Fungsi.getTokenJWT(context);
        String kodePengguna = share.getString("kode_pengguna", "");

        ApiService api = ApiClient.createService(ApiService.class, token);
        api.izinKehadiran(dari, sampai, tipe, keterangan, kodePegawai, kodePengguna).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonRESULTS = new JSONObject(responseBody.string());
                            String data = jsonRESULTS.getString("data");
                            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("message");

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears the external and internal caches, then requests the module list for the stored
     * "kode_hak_akses" ("null" when unset). Each "kode_modul" is title-cased and its underscores
     * become spaces before it goes into allowedMenuIds. The presence of "Absensi/izin Kehadiran"
     * picks self-registration with the personal report, or group download with the group report.
     * Runs at start and on every pull-to-refresh, so each refresh repeats the face registration.
     */
    public void getHakAkses() {
        progressDialog.show();
        try {
            CleanUtils.cleanExternalCache();
            CleanUtils.cleanInternalCache();
            Log.e("tag", "berhasil");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences hakAkses = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String kodeHakAkses = hakAkses.getString("kode_hak_akses", "null");
        String token = Fungsi.getTokenJWT(context);

        ApiService api = ApiClient.createService(ApiService.class, token);
        api.getHakAkses(kodeHakAkses).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            allowedMenuIds.clear();
                            JSONObject jsonRESULTS = new JSONObject(responseBody.string());

                            JSONObject data = jsonRESULTS.getJSONObject("data");
                            JSONArray izin = data.getJSONArray("izin");
                            for (int j = 0; j < izin.length(); j++) {
                                // Mengambil objek menu dari array izin
                                JSONObject izins = izin.getJSONObject(j);
                                // Example: "absensi/izin_kehadiran" becomes
                                // "Absensi/izin_Kehadiran", because '/' does not start a new word
                                // but '_' does. The replace then gives "Absensi/izin Kehadiran".
                                String idMenu = toTitleCase(izins.getString("kode_modul")).
                                        replace("_", " ");
                                allowedMenuIds.add(idMenu);
                            }

                            if (allowedMenuIds.contains("Absensi/izin Kehadiran")) {
                                btnIzin.setVisibility(View.VISIBLE);
                                setImageUrl();
                                getLaporanAbsen(progressDialog);
                                btnIzin.setOnClickListener(v -> setIzinKehadiran());
                            } else {
                                getPegawaiFromGolongan();
                                getLaporanAbsenGolongan(progressDialog);
                                btnIzin.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("message");

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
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

    /**
     * Shows load and fetches the employees for the stored kode_golongan_pegawai. Each kept entry
     * adds a photo to potoAbsensList, name to kode_pegawai in kodePegawaiList, and pegawai_kode to
     * name in idPegawaiList. Names are map keys, so two employees with one name share an entry.
     * Only the photo lists are cleared per response, while earlier ID and code entries remain. The
     * finally block calls setImageUrlGolongan even when parsing throws, and an empty list then
     * closes load.
     */
    public void getPegawaiFromGolongan() {
        load.show();
        String token = Fungsi.getTokenJWT(context);
        String kodeGolonganPegawai = share.getString("kode_golongan_pegawai", "null");

        ApiService api = ApiClient.createService(ApiService.class, token);
        api.getPegawaiFromGolongan(kodeGolonganPegawai).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject jsonRESULTS = new JSONObject(responseBody.string());

                            JSONArray array = jsonRESULTS.getJSONArray("data");
                            potoAbsensList.clear();
                            bitmapAbsensList.clear();
                            potoGagal = 0;
                            for (int i = 0; i < array.length(); i++) {
                                String nama = array.getJSONObject(i).getString("nama_pegawai");
                                // The match is on lowercase text. For example, "Absensi Test"
                                // becomes "absensi test", which contains both fragments, so that
                                // entry is skipped.
                                if (!nama.toLowerCase().contains("tes") && !nama.toLowerCase().contains("absen")) {
                                    String kodePegawai = array.getJSONObject(i).getString("kode_pegawai");
                                    String idPegawai = array.getJSONObject(i).getString("pegawai_kode");
                                    String foto = array.getJSONObject(i).getString("foto");

                                    potoAbsensList.add(new PotoAbsen(nama, foto));

                                    kodePegawaiList.put(nama, kodePegawai);
                                    idPegawaiList.put(idPegawai, nama);
                                }
                            }

                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        setImageUrlGolongan();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            String message = jsonObject.getString("message");

                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        load.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                load.dismiss();
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Capitalizes the first letter after a space or underscore, and at the start, and lowercases
     * every other letter. Underscores are kept in the output. For example, "ABSENSI_x" becomes
     * "Absensi_X".
     */
    public String toTitleCase(String data) {
        StringBuilder resultBuilder = new StringBuilder();
        boolean isNextTitleCase = true;

        for (char character : data.toCharArray()) {
            if (Character.isSpaceChar(character) || character == '_') {
                isNextTitleCase = true;

            } else if (isNextTitleCase) {
                character = Character.toTitleCase(character);
                isNextTitleCase = false;
            } else {
                // To lower case untuk mengidari Title case pada nama
                character = Character.toLowerCase(character);
            }

            resultBuilder.append(character);
        }

        return resultBuilder.toString();
    }

    /**
     * Updates both coordinate labels and the latitude and longitude fields that the attendance
     * buttons check.
     */
    public void getLocation(Location location) {
        tvLongitude.setText(String.valueOf(location.getLongitude()));
        tvLatitude.setText(String.valueOf(location.getLatitude()));
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Clears both coordinate fields and shows a prompt in the latitude label instead of a value.
     */
    public void disableLocation() {
        tvLongitude.setText("");
        tvLatitude.setText("Tolong Nyalakan GPS");
        latitude = "";
        longitude = "";
    }

}
