/*
 * Shows one employee's record in editable form and lets the user delete it through the API.
 * onCreate binds the views, then setPegawai fills the text fields and stores the saved codes
 * (region group, grade, work time, work time type, pay period, pay time, chosen day or date) from
 * either the Parcelable "data" extra or the "profil" SharedPreferences. The spinner builders read
 * those codes afterwards to pick their starting item, so setPegawai has to run first; three of the
 * lists load asynchronously from the server and build their spinners inside the response
 * callbacks. Each spinner keeps a label list and a parallel code list, and its selection listener
 * writes the chosen code back into a shared String field. The pay period spinner cascades into the
 * pay time spinner, which in turn shows, fills or hides the extra day or date spinner.
 */
package com.nordenor.cemilan.activity.pegawai;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailPegawaiActivity extends AppCompatActivity {

    /**
     * Held so that lambdas and anonymous listener classes below can pass the activity as a Context
     * without qualifying this.
     */
    Context context = this;
    Button btnUbah, btnHapus;
    ProgressDialog progressDialog;
    MaterialToolbar toolbar;
    EditText etNama, etJabatan, etCatatan, etEmail, etGajiLembur, etTanggalAwalKerja, etTelepon, etHp, etKodePos, etAlamat, etHariTertentu;
    Spinner spKelompokWilayah, spKodeGolonganPegawai, spKodeWaktuKerja, spTipeWaktuKerja,
            spPeriodeGajian, spWaktuGajian, spTertentu;
    CurrencyEditText etGajiPokok;

    PegawaiModel pegawaiModel;
    TextView tvTertentu;
    /**
     * id identifies the record for deletion; the other strings hold codes taken from the value
     * lists rather than displayed labels, seeded by setPegawai and overwritten by the spinner
     * listeners as the user picks.
     */
    String id, kodeKelompokWilayah, kodeGolonganPegawai, kodeWaktuKerja, tipeWaktuKerja, periodeGajian, waktuGajian, hariTertentu, tanggalTertentu;

    /**
     * Each key/value pair of lists is parallel: the label at position i in the key list is what
     * the spinner shows, and the code at the same position in the value list is what gets stored,
     * so both lists must keep the same length and order.
     */
    ArrayList<String> keyKelompokWilayah = new ArrayList<>(), valueKelompokWilayah = new ArrayList<>();
    ArrayList<String> keyGolonganPegawai = new ArrayList<>(), valueGolonganPegawai = new ArrayList<>();
    ArrayList<String> keyWaktuKerja = new ArrayList<>(), valueWaktuKerja = new ArrayList<>();
    ArrayList<String> keyTipeWaktuKerja = new ArrayList<>(), valueTipeWaktuKerja = new ArrayList<>();
    ArrayList<String> keyPeriodeGajian = new ArrayList<>(), valuePeriodeGajian = new ArrayList<>();
    ArrayList<String> keyWaktuGajian = new ArrayList<>(), valueWaktuGajian = new ArrayList<>();
    ArrayList<String> keyHariTertentu = new ArrayList<>(), valueHariTertentu = new ArrayList<>();
    /**
     * Dates of the month have no separate label list; the numbers are shown and stored as the same
     * strings.
     */
    ArrayList<String> valueTanggalTertentu = new ArrayList<>();

    Calendar calelandar;
    TextInputLayout tilFieldTertentu;

    /**
     * Today's date, captured once when the activity object is built, is where the start-date
     * picker opens; calelandar is assigned inside this initializer so the next two lines read the
     * same instance. month is zero-based, as Calendar returns it.
     */
    int year = (calelandar = Calendar.getInstance()).get(Calendar.YEAR);
    int month = calelandar.get(Calendar.MONTH);
    int day = calelandar.get(Calendar.DAY_OF_MONTH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pegawai);

        toolbar = findViewById(R.id.toolbar);
        etNama = findViewById(R.id.nama);
        etJabatan = findViewById(R.id.jabatan);
        etTanggalAwalKerja = findViewById(R.id.tanggalAwalKerja);
        etTelepon = findViewById(R.id.telepon);
        etHp = findViewById(R.id.hp);
        etEmail = findViewById(R.id.email);
        spKelompokWilayah = findViewById(R.id.kelompokWilayah);
        etKodePos = findViewById(R.id.kodePos);
        etAlamat = findViewById(R.id.alamat);
        etCatatan = findViewById(R.id.catatan);
        spTertentu = findViewById(R.id.spinnerTertentu);
        spTipeWaktuKerja = findViewById(R.id.tipeWaktuKerja);
        etGajiPokok = findViewById(R.id.gajiPokok);
        spPeriodeGajian = findViewById(R.id.periodeGajian);
        spWaktuGajian = findViewById(R.id.waktuGajian);
        etGajiLembur = findViewById(R.id.gajiLembur);
        spKodeGolonganPegawai = findViewById(R.id.golongan);
        spKodeWaktuKerja = findViewById(R.id.jamKerja);
        tvTertentu = findViewById(R.id.tertentu);
        tilFieldTertentu = findViewById(R.id.fieldTertentu);
        btnUbah = findViewById(R.id.btnUbah);
        btnHapus = findViewById(R.id.btnHapus);

        // One dialog instance is shared; hapusPegawai shows it and its callbacks dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");


        // Null when the activity is started without a "data" extra; setPegawai then falls back to
        // preferences if the intent carries "edit".
        pegawaiModel = getIntent().getParcelableExtra("data");

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        btnUbah.setOnClickListener(view -> {
            ubahPegawai();
        });

        btnHapus.setOnClickListener(view -> {
            hapusPegawai();
        });

        // setPegawai must come before the spinner setups, because each one looks up the stored
        // code to choose its starting item. The three get calls only build their spinners when the
        // server answers, by which time the codes are already in place.
        setPegawai();
        getKelompokWilayah();
        getGolonganPegawai();
        getWaktuKerja();
        setDatePickerDialog();
        setSpinnerTipeWaktuKerja();
        setSpinnerPeriodeGajian();

    }

    public void setDatePickerDialog() {
        // The dialog opens on finger release (ACTION_UP); returning true there consumes that
        // event, while other actions return false and reach the text field as usual.
        etTanggalAwalKerja.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The lambda's year, month and dayOfMonth shadow the fields; the fields only
                // decide where the dialog opens, not what is written back.
                DatePickerDialog date = new DatePickerDialog(context, (view1, year, month, dayOfMonth) -> {
                    NumberFormat format = new DecimalFormat("00");
                    String stringDay = format.format(dayOfMonth);
                    // DatePicker months are zero-based, hence the +1. Day 5 and month 2 become
                    // "05" and "03"; a four-digit year passes through the "00" pattern unchanged,
                    // so the text ends up as dd-MM-yyyy, the form setTanggalForDatabase expects.
                    String stringMonth = format.format(month + 1);
                    String stringYear = format.format(year);

                    etTanggalAwalKerja.setText(stringDay + "-" + stringMonth + "-" + stringYear);

                }, year, month, day);
                date.show();
                return true;
            }
            return false;
        });
    }

    /**
     * Turns the server's yyyy-MM-dd form into dd-MM-yyyy for display and writes it into the
     * start-date field. Input that doesn't parse, including null, an empty string or the "null"
     * preference fallback, is only logged and leaves the field as it was.
     */
    public void setTanggalFromDatabase(String inputDate) {
        String outputDate = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("id", "ID"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("id", "ID"));
        Date date = null;
        try {
            date = inputFormat.parse(inputDate);
            if (date != null) {
                outputDate = outputFormat.format(date);
                etTanggalAwalKerja.setText(outputDate);
            }
        } catch (Exception e) {
            Fungsi.log(e);
        }
    }

    /**
     * Reverse of setTanggalFromDatabase: reads the dd-MM-yyyy text from the field and returns
     * yyyy-MM-dd. An empty field or text that doesn't parse is logged and yields "", so the caller
     * gets an empty date instead of an exception.
     */
    public String setTanggalForDatabase(String inputDate) {
        String outputDate = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("id", "ID"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("id", "ID"));
        try {
            Date date = inputFormat.parse(inputDate);
            if (date != null) {
                outputDate = outputFormat.format(date);
            }
            return outputDate;
        } catch (Exception e) {
            Fungsi.log(e);
        }
        return outputDate;
    }

    public void setSpinnerTipeWaktuKerja() {

        // Labels and codes are appended without clearing; onCreate calls this once, and "-" pairs
        // with the empty code.
        keyTipeWaktuKerja.add("-");
        keyTipeWaktuKerja.add("Rutin");
        keyTipeWaktuKerja.add("Shift");
        keyTipeWaktuKerja.add("Harian");

        valueTipeWaktuKerja.add("");
        valueTipeWaktuKerja.add("1");
        valueTipeWaktuKerja.add("2");
        valueTipeWaktuKerja.add("3");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, keyTipeWaktuKerja);
        // This second adapter is never attached to a view; it only serves getPosition, which finds
        // the stored tipeWaktuKerja in the code list by equals, and because both lists line up
        // that index also picks the matching label.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, valueTipeWaktuKerja);
        int index = adapter2.getPosition(tipeWaktuKerja);
        spTipeWaktuKerja.setAdapter(adapter);
        spTipeWaktuKerja.setSelection(index);

        spTipeWaktuKerja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the code, not the label: choosing "Shift" at position 2 sets
                // tipeWaktuKerja to "2".
                tipeWaktuKerja = valueTipeWaktuKerja.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setSpinnerPeriodeGajian() {

        // Fixed pay period labels with codes "" and "1" to "3", paired by position and appended
        // once from onCreate.
        keyPeriodeGajian.add("-");
        keyPeriodeGajian.add("Hari");
        keyPeriodeGajian.add("Minggu");
        keyPeriodeGajian.add("Bulan");

        valuePeriodeGajian.add("");
        valuePeriodeGajian.add("1");
        valuePeriodeGajian.add("2");
        valuePeriodeGajian.add("3");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyPeriodeGajian);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valuePeriodeGajian);
        // The stored periodeGajian is looked up among the codes, so a saved "3" selects position
        // 3, "Bulan".
        int index = adapter2.getPosition(periodeGajian);
        spPeriodeGajian.setAdapter(adapter);
        spPeriodeGajian.setSelection(index);

        spPeriodeGajian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the code, then passes the label on, because setSpinnerWaktuGajian
                // switches on label text. Android also reports the item chosen by setSelection
                // when the spinner is laid out, so the pay time spinner is built right after this
                // one without a tap.
                periodeGajian = valuePeriodeGajian.get(i);
                setSpinnerWaktuGajian(keyPeriodeGajian.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebuilds the pay time options for the chosen period. Both lists are cleared first so
     * switching periods replaces the options instead of stacking them, and each case starts with
     * "-" paired with the empty code. A label other than the four cases leaves both lists empty.
     */
    public void setSpinnerWaktuGajian(String periode) {
        keyWaktuGajian.clear();
        valueWaktuGajian.clear();
        switch (periode) {
            case "-":
                keyWaktuGajian.add("-");
                valueWaktuGajian.add("");
                break;

            case "Hari":
                keyWaktuGajian.add("-");
                keyWaktuGajian.add("Harian");

                valueWaktuGajian.add("");
                valueWaktuGajian.add("1");
                break;

            case "Minggu":
                keyWaktuGajian.add("-");
                keyWaktuGajian.add("Akhir Minggu (Minggu)");
                keyWaktuGajian.add("Hari Tertentu");

                valueWaktuGajian.add("");
                valueWaktuGajian.add("2");
                valueWaktuGajian.add("3");
                break;

            case "Bulan":
                keyWaktuGajian.add("-");
                keyWaktuGajian.add("Akhir Bulan");
                keyWaktuGajian.add("Tanggal Tertentu");

                valueWaktuGajian.add("");
                // Codes run 1 to 5 across all periods without overlap, so a stored waktuGajian
                // matches only inside its own period: with "Bulan" and a stored "4", getPosition
                // finds index 1, "Akhir Bulan".
                valueWaktuGajian.add("4");
                valueWaktuGajian.add("5");
                break;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyWaktuGajian);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valueWaktuGajian);
        // waktuGajian is the last code recorded, from the record at first and from the user after
        // that, so a previous choice is looked up again in the new period's codes.
        int index = adapter2.getPosition(waktuGajian);
        spWaktuGajian.setAdapter(adapter);
        spWaktuGajian.setSelection(index);

        spWaktuGajian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the code, then hands the label to setSpinnerTertentu, which reacts only
                // to "Hari Tertentu" and "Tanggal Tertentu".
                waktuGajian = valueWaktuGajian.get(i);
                setSpinnerTertentu(keyWaktuGajian.get(i));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * One spinner, spTertentu, serves both the weekday and the day-of-month choice; each branch
     * swaps in its own adapter and listener, and any other label hides the spinner's field and
     * caption. All three lists are cleared first so repeated calls rebuild from scratch, while
     * hariTertentu and tanggalTertentu keep their last values even when hidden.
     */
    public void setSpinnerTertentu(String waktu) {
        valueHariTertentu.clear();
        keyHariTertentu.clear();
        valueTanggalTertentu.clear();
        if (waktu.equals("Hari Tertentu")) {
            tvTertentu.setVisibility(View.VISIBLE);
            tilFieldTertentu.setVisibility(View.VISIBLE);
            tvTertentu.setText("Hari Tertentu");

            // Codes "1" to "7" pair by position with the labels GetTime.setDayKey() supplies, so
            // the two lists must line up for the stored hariTertentu to select the right label.
            for (int i = 1; i <= 7; i++) {
                valueHariTertentu.add(i + "");
            }

            keyHariTertentu.addAll(GetTime.setDayKey());

            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, keyHariTertentu);
            ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valueHariTertentu);
            int index = adapter2.getPosition(hariTertentu);
            spTertentu.setAdapter(adapter);
            spTertentu.setSelection(index);
            spTertentu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    hariTertentu = valueHariTertentu.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else if (waktu.equals("Tanggal Tertentu")) {
            tvTertentu.setVisibility(View.VISIBLE);
            tilFieldTertentu.setVisibility(View.VISIBLE);
            tvTertentu.setText("Tanggal Tertentu");
            // Dates 1 to 28 exist in every month, February included. The shown number is also the
            // stored code, so a single list serves display and lookup: a stored "15" selects
            // position 14.
            for (int i = 1; i <= 28; i++) {
                valueTanggalTertentu.add(i + "");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, valueTanggalTertentu);
            int index = adapter.getPosition(tanggalTertentu);
            spTertentu.setAdapter(adapter);
            spTertentu.setSelection(index);
            spTertentu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    tanggalTertentu = valueTanggalTertentu.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            tvTertentu.setVisibility(View.GONE);
            tilFieldTertentu.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from getKelompokWilayah's success callback, after the server entries have been
     * appended behind the placeholder. The closed spinner uses simple_spinner_item and the open
     * list the dropdown layout; the stored kodeKelompokWilayah picks the starting item through the
     * code list.
     */
    public void setSpinnerKelompokWilayah() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, keyKelompokWilayah);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, valueKelompokWilayah);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int index = adapter2.getPosition(kodeKelompokWilayah);
        spKelompokWilayah.setAdapter(adapter);
        spKelompokWilayah.setSelection(index);

        spKelompokWilayah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kodeKelompokWilayah = valueKelompokWilayah.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Called from getGolonganPegawai's success callback. No placeholder is added for this list, so
     * position 0 is the first grade the server returned.
     */
    public void setSpinnerGolonganPegawai() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, keyGolonganPegawai);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, valueGolonganPegawai);
        int index = adapter2.getPosition(kodeGolonganPegawai);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spKodeGolonganPegawai.setAdapter(adapter);
        spKodeGolonganPegawai.setSelection(index);

        spKodeGolonganPegawai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kodeGolonganPegawai = valueGolonganPegawai.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Called from getWaktuKerja's success callback; labels are the server's "tipe" values and the
     * stored kodeWaktuKerja picks the starting item.
     */
    public void setSpinnerWaktuKerja() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, keyWaktuKerja);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, valueWaktuKerja);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int index = adapter2.getPosition(kodeWaktuKerja);
        spKodeWaktuKerja.setAdapter(adapter);
        spKodeWaktuKerja.setSelection(index);
        spKodeWaktuKerja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                kodeWaktuKerja = valueWaktuKerja.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Deletes the record identified by id through the API, authorised with the stored JWT. On
     * success it shows the server's "data" text and closes the activity; on an error status it
     * shows the "message" field and stays open. The finally block closes the progress dialog on
     * every response path, parse failures included, and onFailure does the same for network
     * errors.
     */
    public void hapusPegawai() {
        progressDialog.show();
        String token = Fungsi.getTokenJWT(context);
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        Call<ResponseBody> callback = apiService.hapusProfilePegawai(id);
        callback.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // try-with-resources closes the body once it has been read; string()
                        // consumes it, so it is read only once.
                        try (ResponseBody responseBody = response.body()) {
                            if (responseBody != null) {
                                String jsonData = responseBody.string();
                                JSONObject object = new JSONObject(jsonData);
                                Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                                // finish is reached only when a body arrived and parsed, so a
                                // success response without a body keeps the screen open.
                                finish();
                            }
                        } catch (Exception e) {
                            Fungsi.log(e);
                        }
                    } else {
                        try (ResponseBody responseBody = response.errorBody()) {
                            if (responseBody != null) {
                                String jsonData = responseBody.string();
                                JSONObject object = new JSONObject(jsonData);
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Fungsi.log(e);
                        }
                    }

                } finally {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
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
     * Collects the edited fields into request-ready strings: the start date goes back to
     * yyyy-MM-dd, and both salary fields keep only digits, so "Rp 1.500.000" becomes "1500000".
     */
    public void ubahPegawai() {
        progressDialog.show();
        String nama = etNama.getText().toString();
        String jabatan = etJabatan.getText().toString();
        String tanggalkerja = setTanggalForDatabase(etTanggalAwalKerja.getText().toString());
        String telepon = etTelepon.getText().toString();
        String hp = etHp.getText().toString();
        String email = etEmail.getText().toString();
        String kodepos = etKodePos.getText().toString();
        String alamat = etAlamat.getText().toString();
        String catatan = etCatatan.getText().toString();
        // requireNonNull turns a null text from the currency field into an immediate
        // NullPointerException here.
        String gajiPokok = Objects.requireNonNull(etGajiPokok.getText()).toString().replaceAll("[^0-9]", "");
        String gajiLembur = etGajiLembur.getText().toString().replaceAll("[^0-9]", "");

        String token = Fungsi.getTokenJWT(context);
        ApiService apiService = ApiClient.createService(ApiService.class, token);
    }

    public void getKelompokWilayah() {
        // Position 0 is a placeholder label with the empty code, added before the request so the
        // server entries follow it; a record whose region code is empty therefore starts on the
        // placeholder.
        keyKelompokWilayah.add("Kelompok Wilayah");
        valueKelompokWilayah.add("");

        String token = Fungsi.getTokenJWT(context);
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        int method = 1;
        // method is sent as the string "1", together with two empty strings.
        Call<ResponseBody> callRequest = apiService.getKelompokWilayah(String.valueOf(method), "", "");
        callRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            String jsonData = responseBody.string();
                            JSONObject JsonObject = new JSONObject(jsonData);
                            JSONArray JsonArray = JsonObject.getJSONArray("data");
                            // Each array element supplies a display name and its code, appended in
                            // server order so both lists stay aligned.
                            for (int i = 0; i < JsonArray.length(); i++) {
                                JSONObject object = JsonArray.getJSONObject(i);
                                String key = object.getString("nama_kelompok_wilayah");
                                String value = object.getString("kode_kelompok_wilayah");
                                keyKelompokWilayah.add(key);
                                valueKelompokWilayah.add(value);
                            }
                            // The spinner is only built after a successful parse; on an error
                            // status or failure it is left without an adapter.
                            setSpinnerKelompokWilayah();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            String jsonData = responseBody.string();
                            JSONObject JsonObject = new JSONObject(jsonData);
                            Toast.makeText(context, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the grade lists from the server's "data" array, without a placeholder, then builds the
     * spinner. An error status shows the server's "message" and a network failure shows a
     * connection toast.
     */
    public void getGolonganPegawai() {
        String token = Fungsi.getTokenJWT(context);
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        // All three request arguments are passed as null.
        Call<ResponseBody> callRequest = apiService.getGolonganPegawai(null, null, null);
        callRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            String jsonData = responseBody.string();
                            JSONObject JsonObject = new JSONObject(jsonData);
                            JSONArray JsonArray = JsonObject.getJSONArray("data");
                            for (int i = 0; i < JsonArray.length(); i++) {
                                JSONObject object = JsonArray.getJSONObject(i);
                                String key = object.getString("nama_golongan_pegawai");
                                String value = object.getString("kode_golongan_pegawai");
                                keyGolonganPegawai.add(key);
                                valueGolonganPegawai.add(value);
                            }
                            setSpinnerGolonganPegawai();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            String jsonData = responseBody.string();
                            JSONObject JsonObject = new JSONObject(jsonData);
                            Toast.makeText(context, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same flow as getGolonganPegawai for work times, with four empty strings as request
     * arguments.
     */
    public void getWaktuKerja() {
        String token = Fungsi.getTokenJWT(context);
        ApiService apiService = ApiClient.createService(ApiService.class, token);
        Call<ResponseBody> callRequest = apiService.getWaktuKerja("", "", "", "");
        callRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            String jsonData = responseBody.string();
                            JSONObject JsonObject = new JSONObject(jsonData);
                            JSONArray JsonArray = JsonObject.getJSONArray("data");
                            for (int i = 0; i < JsonArray.length(); i++) {
                                JSONObject object = JsonArray.getJSONObject(i);
                                // The label shown is the "tipe" field, while the stored code is
                                // "kode_waktu_kerja".
                                String key = object.getString("tipe");
                                String value = object.getString("kode_waktu_kerja");
                                keyWaktuKerja.add(key);
                                valueWaktuKerja.add(value);
                            }
                            setSpinnerWaktuKerja();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            String jsonData = responseBody.string();
                            JSONObject JsonObject = new JSONObject(jsonData);
                            Toast.makeText(context, JsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks the data source: the Parcelable record when present, otherwise the "profil"
     * SharedPreferences when the intent carries "edit". With neither, the fields stay empty and id
     * and all codes stay null. Text values go straight into the views, while codes go into the
     * fields the spinner builders read.
     */
    public void setPegawai() {
        if (pegawaiModel != null) {
            id = pegawaiModel.getId_pegawai();
            kodeGolonganPegawai = pegawaiModel.getKode_golongan_pegawai();
            etNama.setText(pegawaiModel.getNama_pegawai());
            etJabatan.setText(pegawaiModel.getJabatan());
            // The start date is converted for display; the salary fields receive the stored
            // strings as they are.
            setTanggalFromDatabase(pegawaiModel.getTanggal_awal_kerja());
            etTelepon.setText(pegawaiModel.getTelepon());
            etHp.setText(pegawaiModel.getHp());
            etEmail.setText(pegawaiModel.getEmail());
            etKodePos.setText(pegawaiModel.getKode_pos());
            etAlamat.setText(pegawaiModel.getAlamat());
            etCatatan.setText(pegawaiModel.getCatatan());
            etGajiPokok.setText(pegawaiModel.getGaji_pokok());
            etGajiLembur.setText(pegawaiModel.getGaji_lembur());
            kodeKelompokWilayah = pegawaiModel.getKode_kelompok_wilayah();
            periodeGajian = pegawaiModel.getPeriode_gajian();
            waktuGajian = pegawaiModel.getWaktu_gajian();
            tanggalTertentu = pegawaiModel.getTanggal_tertentu();
            hariTertentu = pegawaiModel.getHari_tertentu();
            kodeWaktuKerja = pegawaiModel.getKode_waktu_kerja();
            tipeWaktuKerja = pegawaiModel.getTipe_waktu_kerja();
        } else if (pegawaiModel == null && getIntent().hasExtra("edit")) {
            // Each preference key that is missing falls back to the literal text "null", which
            // then shows in the text fields or is used as a code; the delete button is hidden in
            // this mode.
            SharedPreferences pref = getSharedPreferences("profil", MODE_PRIVATE);
            id = pref.getString("id_pegawai", "null");
            kodeGolonganPegawai = pref.getString("kode_golongan_pegawai", "null");
            etNama.setText(pref.getString("nama_pegawai", "null"));
            etJabatan.setText(pref.getString("jabatan", "null"));
            setTanggalFromDatabase(pref.getString("tanggal_awal_kerja", "null"));
            etTelepon.setText(pref.getString("telepon", "null"));
            etHp.setText(pref.getString("hp", "null"));
            etEmail.setText(pref.getString("email", "null"));
            etKodePos.setText(pref.getString("kode_pos", "null"));
            etAlamat.setText(pref.getString("alamat", "null"));
            etCatatan.setText(pref.getString("catatan", "null"));
            etGajiPokok.setText(pref.getString("gaji_pokok", "null"));
            etGajiLembur.setText(pref.getString("gaji_lembur", "null"));
            kodeKelompokWilayah = pref.getString("kode_kelompok_wilayah", "null");
            periodeGajian = pref.getString("periode_gajian", "null");
            waktuGajian = pref.getString("waktu_gajian", "null");
            tanggalTertentu = pref.getString("tanggal_tertentu", "null");
            hariTertentu = pref.getString("hari_tertentu", "null");
            kodeWaktuKerja = pref.getString("kode_waktu_kerja", "null");
            tipeWaktuKerja = pref.getString("tipe_waktu_kerja", "null");
            btnHapus.setVisibility(View.GONE);
        }
    }
}
