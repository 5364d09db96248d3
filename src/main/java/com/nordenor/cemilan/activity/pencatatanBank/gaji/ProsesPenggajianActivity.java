/*
 * Builds and submits a payroll record for one employee, chosen by the kode_pegawai intent extra.
 * Loading that employee over the API fills the name and base salary and sets the pay-period code.
 * That code decides which date picker and which date converter the period dialog uses. Pay
 * periods, earnings and deductions are held in three lists shared with their RecyclerView
 * adapters; the period, earnings and deduction dialogs each edit their list in place, notify its
 * adapter and call setGajiBersih to recompute net pay. A paged, searchable account list feeds the
 * account field, and saving sends everything in one request, closing the screen when the server
 * answers successfully with a body.
 */
package com.nordenor.cemilan.activity.pencatatanBank.gaji;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.pencatatanBank.PenerimaanAdapter;
import com.nordenor.cemilan.adapter.pencatatanBank.PeriodeGajianAdapter;
import com.nordenor.cemilan.adapter.pencatatanBank.PotonganAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;
import com.nordenor.cemilan.model.pencatatanBank.PenerimaanModel;
import com.nordenor.cemilan.model.pencatatanBank.PeriodeGajianModel;
import com.nordenor.cemilan.model.pencatatanBank.PotonganModel;
import com.nordenor.cemilan.modelPost.PostGaji;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProsesPenggajianActivity extends AppCompatActivity {

    MaterialToolbar toolbar;
    ImageView ivEdit;
    EditText et_noReferensi;
    CurrencyEditText etGajiPokok, et_gajiBersih;
    EditText et_pegawai;
    EditText et_tanggalGajian;
    EditText et_catatan;
    Button btn_tambahPeriodeGajian;
    Button btn_tambahPenerimaan;
    Button btn_tambahPotongan;
    Button btn_simpan;
    Button btn_gagal;
    RecyclerView rv_periodeGajian;
    RecyclerView rv_penerimaan;
    RecyclerView rv_potongan;
    TextView tvJumlahPeriode;

    EditText etAkun;

    PeriodeGajianAdapter periodeGajianAdapter;
    PenerimaanAdapter penerimaanAdapter;
    PotonganAdapter potonganAdapter;

    /**
     * Holds the loaded employee; every read in this class uses get(0), and getPegawaiWhere clears
     * the list before it adds the fresh result.
     */
    ArrayList<PegawaiModel> arrayList = new ArrayList<>();
    /**
     * Pay periods picked in the period dialog; when this list is non-empty, setGajiBersih
     * multiplies the base salary by the count that periodeGajianAdapter reports.
     */
    ArrayList<PeriodeGajianModel> periodeGajianModelList = new ArrayList<>();
    /**
     * Labels shown in the period spinner; index i here matches index i in valuePeriodeGajian, and
     * index 0 is a placeholder whose code is the empty string.
     */
    ArrayList<String> keyPeriodeGajian = new ArrayList<>();
    ArrayList<String> valuePeriodeGajian = new ArrayList<>();
    /**
     * Earnings rows, replaced by the intent extra when one is present; a row of kind GAJI POKOK
     * carries the base salary and is left out of the earnings sum.
     */
    ArrayList<PenerimaanModel> penerimaanModelList = new ArrayList<>();
    ArrayList<String> keyPenerimaan = new ArrayList<>();
    /**
     * Deduction rows, replaced by the intent extra when one is present; every row counts toward
     * potonganNominal.
     */
    ArrayList<PotonganModel> potonganModelList = new ArrayList<>();
    ArrayList<String> keyPotongan = new ArrayList<>();
    /**
     * Account rows shared by every account dialog's adapter; a page 1 result replaces the contents
     * and later pages append to them.
     */
    ArrayList<SpinnerApiModel> keyAkun = new ArrayList<>();

    Context context = this;

    ProgressDialog progressDialog;

    /**
     * Period count read from periodeGajianAdapter.getJumlah() in setGajiBersih; it multiplies the
     * base salary and appears in the " x n" label.
     */
    Integer jumlah;
    String kodePegawai;
    String waktuGajian;
    String hariTertentu;
    String tanggalTertentu;
    /**
     * Employee's pay-period code from the API: "1", "2" and "3" select day, week and month
     * handling in the spinner, the date picker and the date conversion. It stays null until the
     * employee has loaded, which dialogTambahPeriodeGajian checks before anything switches on it.
     */
    String periode;

    /**
     * Today's date is read once, when the activity object is built, and is the starting date of
     * every date picker; month is zero-based, as Calendar.MONTH returns it.
     */
    Calendar calendar = Calendar.getInstance(new Locale("id","ID"));
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Last values picked in the period, earnings and deduction spinners; the dialogs store them
     * when saving and preselect them when reopening.
     */
    String periodeGajian, penerimaan, potongan;

    SpinnerApiAdapter spinnerApiAdapter;
    /**
     * Next page of accounts to request; each change to the search text resets it to 1, and each
     * scroll to the bottom of the list raises it by one.
     */
    int page = 1;
    String queryAkun = "";
    /**
     * True while an account request is pending, so repeated scroll events at the bottom do not
     * queue more pages until onSuccess or onFailed clears it.
     */
    boolean loadingAkun = false;

    /**
     * Sum of the earnings without GAJI POKOK, and, on the next line, the sum of the deductions;
     * setGajiBersih rebuilds both from zero on each call.
     */
    Integer penerimaanNominal = 0;
    Integer potonganNominal = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proses_penggajian);

        et_noReferensi = findViewById(R.id.noReferensi);
        etGajiPokok = findViewById(R.id.gajiPokok);
        ivEdit = findViewById(R.id.ic_edit);
        et_pegawai = findViewById(R.id.pegawai);
        et_tanggalGajian = findViewById(R.id.tanggalGajian);
        et_catatan = findViewById(R.id.catatan);
        et_gajiBersih = findViewById(R.id.gajiBersih);
        btn_tambahPeriodeGajian = findViewById(R.id.tambahPeriodeGajian);
        btn_tambahPenerimaan = findViewById(R.id.tambahPenerimaan);
        btn_tambahPotongan = findViewById(R.id.tambahPotongan);
        btn_simpan = findViewById(R.id.simpan);
        btn_gagal = findViewById(R.id.batal);
        rv_periodeGajian = findViewById(R.id.recyclerPeriodeGajian);
        rv_penerimaan = findViewById(R.id.recyclerPenerimaan);
        rv_potongan = findViewById(R.id.recyclerPotongan);
        etAkun = findViewById(R.id.akun);
        tvJumlahPeriode = findViewById(R.id.jumlahPeriode);
        toolbar = findViewById(R.id.toolbar_proses_penggajian);

        // One progress dialog is shared by the employee load and the save; each callback dismisses
        // it only if it is still showing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu !");

        btn_tambahPeriodeGajian.setOnClickListener(view -> {
            dialogTambahPeriodeGajian();
        });

        btn_tambahPenerimaan.setOnClickListener(view -> {
            dialogTambahPenerimaan(null);
        });

        btn_tambahPotongan.setOnClickListener(view -> {
            dialogTambahPotongan(null);
        });

        btn_gagal.setOnClickListener(view -> {onBackPressed();});

        btn_simpan.setOnClickListener(view -> {
            fungsiSimpanGaji();
        });

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        ivEdit.setOnClickListener(view ->{
            dialogGajiPokok();
        });

        // Opens the account picker when the finger lifts and returns true to consume that event;
        // other touch actions return false and get normal handling.
        etAkun.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                dialogKodeAkun();
                return true;
            }
            return false;
        });

        // The period adapter must exist before getIntentExtra runs, because getIntentExtra ends
        // with setGajiBersih, which reads periodeGajianAdapter.getJumlah().
        RecyclerViewPeriodeGajian();
        getIntentExtra();
        // The first account page is requested at start, so keyAkun may already hold rows when the
        // account dialog first opens.
        getKodeAkun(page,"");
        setOnTouchListen();
    }

    public void getIntentExtra() {
        // Without this extra, no employee is loaded, so periode stays null and the period dialog
        // refuses to open.
        if(getIntent().hasExtra("kode_pegawai")) {
            kodePegawai  = getIntent().getStringExtra("kode_pegawai");
            // The lists from the intent replace the field lists before RecyclerViewPenerimaan and
            // RecyclerViewPemotongan run, so the adapters are built over the lists from the
            // intent.
            penerimaanModelList = (ArrayList<PenerimaanModel>) getIntent().getSerializableExtra("penerimaan");
            potonganModelList = (ArrayList<PotonganModel>) getIntent().getSerializableExtra("potongan");
            getPegawaiWhere(kodePegawai);
        }
        RecyclerViewPenerimaan();
        RecyclerViewPemotongan();
        // The period list is still empty at this point, so the base salary contributes 0 and the
        // shown net pay is earnings minus deductions, floored at 0.
        setGajiBersih();
    }

    public void setPenerimaanNominal(){
        penerimaanNominal = 0;
        if(!penerimaanModelList.isEmpty()) {
            for(PenerimaanModel penerimaanModel : penerimaanModelList){
                // GAJI POKOK rows are skipped because setGajiBersih adds the base salary
                // separately as salary times period count; counting the row as well would add it
                // twice.
                if(!penerimaanModel.getJenis().equals("GAJI POKOK")){
                    // The text returned by Fungsi.removeRp goes through Integer.parseInt, so a row
                    // whose cleaned nominal is not a plain integer throws NumberFormatException
                    // out of setGajiBersih.
                    penerimaanNominal += Integer.parseInt(Fungsi.removeRp(penerimaanModel.getNominal()));
                }
            }
        }
    }

    public void setPotonganNominal(){
        potonganNominal = 0;
        if(!potonganModelList.isEmpty()) {
            for(PotonganModel potonganModel : potonganModelList){
                // Deduction nominals are stored as typed in the dialog and are cleaned here by
                // Fungsi.removeRp before parsing; no kind is excluded.
                potonganNominal += Integer.parseInt(Fungsi.removeRp(potonganModel.getNominal()));
            }

        }
    }

    /**
     * Converts a daily period text in the dd MMM yyyy form that datePickerDay writes, using
     * Indonesian month abbreviations, into dd-MM-yyyy; any exception while parsing gives "0".
     */
    public String convertPeriodeTanggalHari(String periodeGajian){
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", new Locale("id","ID"));
        try {
            Date date = sdf.parse(periodeGajian);
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("id","ID"));
            if(date != null) {
                String tanggal = newFormat.format(date);
                return tanggal;
            }
        } catch (Exception e){

        }
        return "0";
    }

    public String convertPeriodeTanggalMinggu(String periodeGajian){
        // the first three characters precede the date text
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", new Locale("id","ID"));
        try {
            // A text shorter than three characters makes substring throw; that exception is caught
            // too, and the result is "0".
            Date date = sdf.parse(periodeGajian.substring(3));
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("id","ID"));
            if(date != null) {
                String tanggal = newFormat.format(date);
                return tanggal;
            }
        } catch (Exception e){

        }
        return "0";
    }

    /**
     * Monthly text is parsed as MMM yyyy with US month abbreviations, unlike the two converters
     * above, then moved to the month's last day and written as dd-MM-yyyy. Only ParseException is
     * caught here, so other exceptions reach the caller.
     */
    public String convertPeriodeTanggalBulan(String periodeGajian){
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy",Locale.US);
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
        try {
            Date date = sdf.parse(periodeGajian);
            int lastDay = GetTime.getLastDayOfMonth(date);
            if(date != null) {
                // Parsing MMM yyyy yields day 1 of that month, so the day is replaced by the value
                // from GetTime.getLastDayOfMonth; if that value is 30, the output starts with 30-.
                date.setDate(lastDay);
                String format = newFormat.format(date);
                return format;
            }
        } catch (ParseException e){

        }
        return "0";
    }

    /**
     * Picks the converter by the employee's period code, and the result is stored beside the typed
     * text in PeriodeGajianModel. Any other code gives "0". A null code throws from the switch,
     * which the only caller avoids by checking periode first.
     */
    public String getHasilConvert(String periodeGajian){
        switch (periode) {
            case "1":
                return convertPeriodeTanggalHari(periodeGajian);
            case "2":
                return convertPeriodeTanggalMinggu(periodeGajian);
            case "3":
                return convertPeriodeTanggalBulan(periodeGajian);
        }
        return "0";
    }

    public void setGajiBersih(){
        setPenerimaanNominal();
        setPotonganNominal();
        Integer gajiPokok = 0;

        // The multiplier comes from periodeGajianAdapter.getJumlah() rather than from
        // periodeGajianModelList.size(), and the label set below shows that same number.
        jumlah = periodeGajianAdapter.getJumlah();
        // With no periods, the base salary stays 0 even when an employee is loaded, so net pay is
        // only earnings minus deductions.
        if(!periodeGajianModelList.isEmpty()){
            gajiPokok = Integer.parseInt(Fungsi.removeRp(arrayList.get(0).getGaji_pokok())) * jumlah;
        }
        // Sums use int arithmetic, so totals past 2,147,483,647 wrap around. Example: gaji pokok
        // 100000 over 3 periods is 300000, and 50000 in receipts gives kotor 350000. With 400000
        // in deductions bersih is -50000, so 0 is shown.
        Integer kotor = gajiPokok + penerimaanNominal;
        Integer bersih = kotor - potonganNominal;
        Integer gajiBersih = bersih > 0 ? bersih : 0;
        // This overwrites the " x n" label that dialogTambahPeriodeGajian sets from the list size,
        // so the label ends up showing the adapter's count.
        String jmlhPeriode = " x "+jumlah;
        tvJumlahPeriode.setText(jmlhPeriode);
        et_gajiBersih.setText(String.valueOf(gajiBersih));

    }

    /**
     * Edits the base salary. The dialog is prefilled from the loaded employee, and its save button
     * rewrites the employee, the GAJI POKOK earnings rows, the net pay and the salary field. The
     * dialog opens only when both of its views are found.
     */
    public void dialogGajiPokok(){
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_gaji_pokok,null,false);

        alertDialogBuilder.setView(dialogLayout);

        EditText gajiPokok = dialogLayout.findViewById(R.id.gajiPokok);
        Button simpan = dialogLayout.findViewById(R.id.simpan);

        if (gajiPokok != null &&
                simpan != null ){
            if(!arrayList.isEmpty()) {
                gajiPokok.setText(arrayList.get(0).getGaji_pokok());
            }

            simpan.setOnClickListener(view -> {
                String gaji = gajiPokok.getText().toString();
                // This updates arrayList's copy of the base salary, which is what setGajiBersih
                // multiplies, and the GAJI POKOK row sent with the earnings.
                // get(0) throws while no employee is loaded.
                PegawaiModel pegawaiModel = arrayList.get(0);
                pegawaiModel.setGaji_pokok(gaji);
                // Every GAJI POKOK row is replaced, not only the first, each by a new row with the
                // new amount and an empty note.
                for (int i = 0; i < penerimaanModelList.size(); i++) {
                    if ("GAJI POKOK".equals(penerimaanModelList.get(i).getJenis())) penerimaanModelList.set(i, new PenerimaanModel("GAJI POKOK", gaji, ""));
                }
                arrayList.set(0,pegawaiModel);
                setGajiBersih();
                etGajiPokok.setText(arrayList.get(0).getGaji_pokok());
            });

            alertDialogBuilder.create().show();
        }
    }

    /**
     * Attaches the touch handlers for the payday and reference fields; onCreate calls it last,
     * after all views have been found.
     */
    public void setOnTouchListen(){
        et_tanggalGajian.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // The picker starts at the date captured when the activity was created; the chosen
                // day is written as dd-MM-yyyy, the text sent as tanggalGajian on save.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,(view1, year, month, dayOfMonth) -> {
                    Calendar newCalendar = Calendar.getInstance();
                    newCalendar.set(year, month, dayOfMonth);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("id","ID"));
                    et_tanggalGajian.setText(simpleDateFormat.format(newCalendar.getTime()));

                },this.year, this.month, this.day);

                datePickerDialog.show();
                return true;
            }
            return false;
        });

        et_noReferensi.setOnTouchListener((view, motionEvent) -> {
            // Only a finger lift on the right-hand drawable is consumed; other touches return
            // false and reach the EditText as usual.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            {
                // tap on the right-hand drawable fetches the next reference number
                if (motionEvent.getRawX() >= et_noReferensi.getRight()-et_noReferensi.getCompoundDrawables()[2].getBounds().width())
                {
                    getKodeSelanjutnya();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Writes the day as dd MMM yyyy with Indonesian month names, the same pattern that
     * convertPeriodeTanggalHari parses back.
     */
    public void datePickerDay(EditText editText){
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,(view1, year, month, dayOfMonth) -> {
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.set(year, month, dayOfMonth);

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",new Locale("id","ID"));
            editText.setText(sdf.format(newCalendar.getTime()));

        },this.year, this.month, this.day);
        datePickerDialog.show();
    }

    /**
     * The week text comes from GetTime.getDatePickerWeek, using the employee's hari_tertentu and
     * waktu_gajian, and convertPeriodeTanggalMinggu parses it after dropping its first three
     * characters. It reads arrayList.get(0), so it needs the employee loaded.
     */
    public void datePickerWeek(EditText editText){
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,(view1, year, month, dayOfMonth) -> {
            String getDatePickerWeek = GetTime.getDatePickerWeek(year,month,dayOfMonth, arrayList.get(0).getHari_tertentu(),
                    arrayList.get(0).getWaktu_gajian(),view1);
            editText.setText(getDatePickerWeek);
        }, this.year, this.month, this.day);
        datePickerDialog.show();
    }

    /**
     * Month-only picker whose text comes from GetTime.getDatePickerMonth and is later parsed by
     * convertPeriodeTanggalBulan as MMM yyyy.
     */
    public void datePickerMonth(EditText editText){
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth ,(view1, year, month, dayOfMonth) -> {
            String getDatePickerMonth = GetTime.getDatePickerMonth(year, month, dayOfMonth);
            editText.setText(getDatePickerMonth);
        }, this.year, this.month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // hide the day spinner so only month and year can be picked
                getDatePicker().findViewById(ProsesPenggajianActivity.this.getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            }
        };
        // Spinner mode is forced, so hiding the day field leaves only the month and year spinners
        // instead of a calendar grid where a day would be tapped.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        datePickerDialog.getDatePicker().setSpinnersShown(true);
        datePickerDialog.show();
    }

    /**
     * The adapter is given periodeGajianModelList itself, and the period dialog adds to that same
     * list before calling notifyDataSetChanged.
     */
    public void RecyclerViewPeriodeGajian() {
        periodeGajianAdapter = new PeriodeGajianAdapter(periodeGajianModelList, context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv_periodeGajian.setLayoutManager(layoutManager);
        rv_periodeGajian.setItemAnimator(new DefaultItemAnimator());
        rv_periodeGajian.setAdapter(periodeGajianAdapter);
    }

    /**
     * Offers only the employee's own period type after the placeholder. For periode "2", the
     * labels become Periode Gajian and Minggu and the codes become "" and "2"; choosing index 1
     * stores "2" in periodeGajian.
     */
    public void setSpinnerPeriodeGajian(Spinner spinner){
        keyPeriodeGajian.clear();
        valuePeriodeGajian.clear();
        keyPeriodeGajian.add("Periode Gajian");
        valuePeriodeGajian.add("");
        switch (periode) {
            case "1":
                keyPeriodeGajian.add("Hari");
                valuePeriodeGajian.add("1");
                break;
            case "2":
                keyPeriodeGajian.add("Minggu");
                valuePeriodeGajian.add("2");
                break;
            case "3":
                keyPeriodeGajian.add("Bulan");
                valuePeriodeGajian.add("3");
                break;
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyPeriodeGajian);
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, valuePeriodeGajian);
        // The stored code is looked up in the code list, and because the two lists share indexes,
        // that index selects the matching label; a value not in the list makes getPosition return
        // -1.
        int getPeriodeGajianPosition = arrayAdapter2.getPosition(this.periodeGajian);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(getPeriodeGajianPosition);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                periodeGajian = valuePeriodeGajian.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Adds one pay period. It needs periode from the loaded employee, so while that is null it
     * shows a toast and stops.
     */
    public void dialogTambahPeriodeGajian(){
        if(periode == null){
            Toast.makeText(context, "Data Pegawai Belum Ada", Toast.LENGTH_SHORT).show();
            return;
        }
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_periode_gajian,null,false);

        alertDialogBuilder.setView(dialogLayout);

        Spinner pilihPeriodeGajian =  dialogLayout.findViewById(R.id.periodeGajian);
        // This local named periode shadows the field, so inside this method the field has to be
        // written as this.periode, as the touch listener below does.
        EditText periode =  dialogLayout.findViewById(R.id.periode);
        Button simpan =  dialogLayout.findViewById(R.id.selesai);

        setSpinnerPeriodeGajian(pilihPeriodeGajian);

        if (periode != null &&
                pilihPeriodeGajian != null &&
                simpan != null) {
            periode.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    switch (this.periode) {
                        case "1":
                            datePickerDay(periode);
                            break;
                        case "2":
                            datePickerWeek(periode);
                            break;
                        case "3":
                            datePickerMonth(periode);
                            break;
                    }
                    return true;
                }
                return false;
            });

            simpan.setOnClickListener(view -> {
                // Saving is blocked when Fungsi.validasi returns true for the spinner code and the
                // period text; otherwise the text is converted with getHasilConvert.
                if(Fungsi.validasi(this.periodeGajian, Fungsi.etGetString(periode))){
                    Toast.makeText(context, "Pilih Periode Gajian", Toast.LENGTH_SHORT).show();
                } else {
                    String getPeriode = periode.getText().toString();
                    String hasilConvert = getHasilConvert(getPeriode);
                    // The duplicate check uses contains, so it depends on how PeriodeGajianModel
                    // defines equals for the text, the converted date and the "true" value.
                    if(periodeGajianModelList.contains(new PeriodeGajianModel(getPeriode, hasilConvert,"true"))) {
                        Toast.makeText(context, "Tanggal Sudah Ada", Toast.LENGTH_SHORT).show();
                    } else {
                        periodeGajianModelList.add(new PeriodeGajianModel(getPeriode,hasilConvert,"true"));
                    }
                    // These steps also run when the date was a duplicate, refreshing the salary
                    // field, the count label and the net pay.
                    etGajiPokok.setText(arrayList.get(0).getGaji_pokok());
                    String jmlhPeriode = " x "+periodeGajianModelList.size();
                    tvJumlahPeriode.setText(jmlhPeriode);
                    periodeGajianAdapter.notifyDataSetChanged();
                    periodeGajianAdapter.filterCheckbox();
                    jumlah = periodeGajianAdapter.getJumlah();
                    setGajiBersih();
                }
            });
            alertDialogBuilder.create().show();
        }
    }

    public void RecyclerViewPenerimaan(){
        penerimaanAdapter = new PenerimaanAdapter(penerimaanModelList, context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv_penerimaan.setLayoutManager(layoutManager);
        rv_penerimaan.setItemAnimator(new DefaultItemAnimator());
        rv_penerimaan.setAdapter(penerimaanAdapter);
    }

    /**
     * The three earning kinds are fixed here and GAJI POKOK is not among them, so that kind only
     * comes from the employee load or from the intent.
     */
    public void setSpinnerPenerimaan(Spinner spinner){
        keyPenerimaan.clear();
        keyPenerimaan.add("BONUS");
        keyPenerimaan.add("LEMBUR");
        keyPenerimaan.add("KINERJA");

        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyPenerimaan);
        // Preselects the last chosen or edited kind; when penerimaan is null or not in the list,
        // getPosition returns -1.
        int getPenerimaanPosition = arrayAdapter.getPosition(this.penerimaan);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(getPenerimaanPosition);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                penerimaan = keyPenerimaan.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Adds an earning when position is null; otherwise it edits or deletes the row at that index.
     * The delete button is visible only in edit mode.
     */
    public void dialogTambahPenerimaan(Integer position){
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_tambah_penpot,null,false);

        alertDialogBuilder.setView(dialogLayout);

        Spinner jenis = dialogLayout.findViewById(R.id.jenis);
        CurrencyEditText nominal = dialogLayout.findViewById(R.id.nominal);
        EditText keterangan = dialogLayout.findViewById(R.id.keterangan);
        Button simpan = dialogLayout.findViewById(R.id.selesai);
        Button hapus = dialogLayout.findViewById(R.id.hapus);

        if(jenis == null ||
            nominal == null ||
            keterangan == null ||
            simpan == null ||
            hapus == null) {
            return;
        }

        if(position != null) {
            // Setting the field before setSpinnerPenerimaan makes the spinner open on the row's
            // current kind.
            this.penerimaan = penerimaanModelList.get(position).getJenis();
            nominal.setText(penerimaanModelList.get(position).getNominal());
            keterangan.setText(penerimaanModelList.get(position).getKeterangan());
            hapus.setVisibility(View.VISIBLE);
        } else {
            hapus.setVisibility(View.GONE);
        }

        setSpinnerPenerimaan(jenis);

        simpan.setOnClickListener(view -> {
            // The amount is cleaned by Fungsi.removeRp before it is stored, and
            // setPenerimaanNominal passes it through Fungsi.removeRp again when summing.
            String getNominalRp = Fungsi.removeRp(nominal);
            String getKeterangan = keterangan.getText().toString();
            if(position == null) {
                penerimaanModelList.add(new PenerimaanModel(this.penerimaan,getNominalRp,getKeterangan));
            } else {
                penerimaanModelList.set(position, new PenerimaanModel(this.penerimaan,getNominalRp,getKeterangan));
            }
            penerimaanAdapter.notifyDataSetChanged();
            setGajiBersih();
        });

        // The dialog is created before the delete listener is attached, so that listener can
        // dismiss it after removing the row.
        Dialog dialog = alertDialogBuilder.create();
        hapus.setOnClickListener(view -> {
            if(position != null)
                penerimaanModelList.remove(penerimaanModelList.get(position));
            penerimaanAdapter.notifyDataSetChanged();
            setGajiBersih();
            dialog.dismiss();
        });
        dialog.show();
    }

    public void RecyclerViewPemotongan(){
        potonganAdapter = new PotonganAdapter(context,potonganModelList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv_potongan.setLayoutManager(layoutManager);
        rv_potongan.setItemAnimator(new DefaultItemAnimator());
        rv_potongan.setAdapter(potonganAdapter);
    }

    /**
     * The deduction kinds are fixed here; the stored potongan is preselected by the same
     * getPosition lookup as for earnings.
     */
    public void setSpinnerPemotongan(Spinner spinner){
        keyPotongan.clear();
        keyPotongan.add("KASBON");
        keyPotongan.add("KETERLAMBATAN");
        keyPotongan.add("SANKSI");

        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, keyPotongan);
        int getPotonganPosition = arrayAdapter.getPosition(this.potongan);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(getPotonganPosition);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                potongan = keyPotongan.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same add, edit and delete flow as dialogTambahPenerimaan, for deductions. New rows get an
     * empty nomor and status, and the amount keeps the field's text as shown, to be cleaned later
     * by setPotonganNominal.
     */
    public void dialogTambahPotongan(Integer position){
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_tambah_penpot,null,false);

        alertDialogBuilder.setView(dialogLayout);

        Spinner jenis = dialogLayout.findViewById(R.id.jenis);
        CurrencyEditText nominal = dialogLayout.findViewById(R.id.nominal);
        EditText keterangan = dialogLayout.findViewById(R.id.keterangan);
        Button simpan = dialogLayout.findViewById(R.id.selesai);
        Button hapus = dialogLayout.findViewById(R.id.hapus);
        if(jenis == null ||
                nominal == null ||
                keterangan == null ||
                simpan == null ||
                hapus == null) {
            return;
        }

        if(position != null) {
            this.potongan = potonganModelList.get(position).getJenis();
            nominal.setText(potonganModelList.get(position).getNominal());
            keterangan.setText(potonganModelList.get(position).getKeterangan());
            hapus.setVisibility(View.VISIBLE);
        } else {
            hapus.setVisibility(View.GONE);
        }

        setSpinnerPemotongan(jenis);

        simpan.setOnClickListener(view -> {
            String getNominal = "";
            if(nominal.getText() != null){
                getNominal = nominal.getText().toString();
            }
            String keteranganPotongan = keterangan.getText().toString();
            String getStatus = "";
            String getNomor = "";
            if(position == null) {
                potonganModelList.add(new PotonganModel(getNomor, getStatus, potongan, getNominal, keteranganPotongan));
            } else {
                potonganModelList.set(position, new PotonganModel(getNomor, getStatus, potongan, getNominal, keteranganPotongan));
            }
            potonganAdapter.notifyDataSetChanged();
            setGajiBersih();
        });

        Dialog dialog = alertDialogBuilder.create();
        hapus.setOnClickListener(view -> {
            if(position != null)
                potonganModelList.remove(potonganModelList.get(position));
            potonganAdapter.notifyDataSetChanged();
            setGajiBersih();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Each account dialog gets a new SpinnerApiAdapter over the shared keyAkun, and
     * fungsiSimpanGaji reads the chosen account id from whichever adapter was created last.
     */
    public void recyclerKodeAkun(RecyclerView rv){
        spinnerApiAdapter = new SpinnerApiAdapter(context,null,keyAkun,"kodeAkun");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        rv.setAdapter(spinnerApiAdapter);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(layoutManager);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list is scrolled to the bottom
                if(!loadingAkun && (recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight()) <= 0){
                    // With a scroll range of 2000, an offset of 1400 and a height of 600, the gap
                    // is 0, so page goes from 1 to 2 and that page is requested; loadingAkun then
                    // stays true until the reply arrives.
                    page++;
                    getKodeAkun(page,queryAkun);
                }
            }
        });
    }

    public void dialogKodeAkun() {
        // Cleared on every opening, so a flag still set by an earlier request does not block
        // paging in the new dialog.
        loadingAkun = false;
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context);

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian,null,false);

        alertDialogBuilder.setView(dialogLayout);

        alertDialogBuilder.setNegativeButton("Tutup", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        Dialog dialog = alertDialogBuilder.create();
        dialog.show();

        SearchView search_dialog = dialogLayout.findViewById(R.id.search);
        RecyclerView rv_dialog = dialogLayout.findViewById(R.id.kodeAkun);
        recyclerKodeAkun(rv_dialog);

        // The field and the dialog are handed to the adapter that recyclerKodeAkun has just
        // created, so these calls must come after it.
        spinnerApiAdapter.setKodeAkunText(etAkun);

        spinnerApiAdapter.setDialog(dialog);

        search_dialog.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String question = s.isEmpty() ? "" : s;
                page = 1;
                queryAkun = question;
                getKodeAkun(1, question);
                return false;
            }
        });
    }

    /**
     * Loads one employee by code, shows its name and salary, and copies its period settings into
     * the fields used by the period dialog and the save request.
     */
    public void getPegawaiWhere(String kode){
        arrayList.clear();
        progressDialog.show();
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        Call<ResponseBody> kiriman = apiService.getPegawaiWhere(kode);
        kiriman.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try(ResponseBody body = response.body()){
                        if(body != null){
                            JSONObject json = new JSONObject(body.string());
                            // Employee fields are read from the data object of the JSON reply; any
                            // parse error is logged and leaves the screen without an employee.
                            JSONObject data = json.getJSONObject("data");
                            arrayList.add(PegawaiModel.fromJson(data));

                            et_pegawai.setText(arrayList.get(0).getNama_pegawai());
                            etGajiPokok.setText(arrayList.get(0).getGaji_pokok());
                            waktuGajian = arrayList.get(0).getWaktu_gajian();
                            hariTertentu = arrayList.get(0).getHari_tertentu();
                            tanggalTertentu = arrayList.get(0).getTanggal_tertentu();
                            periode = arrayList.get(0).getPeriode_gajian();
                            // A GAJI POKOK row is added only when the intent supplied no earnings,
                            // so a list that was passed in is kept as it is.
                            if(penerimaanModelList.isEmpty()){
                                penerimaanModelList.add(new PenerimaanModel("GAJI POKOK",arrayList.get(0).getGaji_pokok(),""));
                                penerimaanAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // For an error status, the message field of the error body is shown in a
                    // toast; an unreadable body is only logged.
                    try(ResponseBody responseBody = response.errorBody()) {
                        if(responseBody != null)
                        {
                            JSONObject json = new JSONObject(responseBody.string());
                            Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Network failures show a generic connection message after the progress dialog is
                // dismissed.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page of accounts for the query. If pages return ten rows each, page 1 leaves
     * ten rows in keyAkun and page 2 appends another ten, for twenty.
     */
    public void getKodeAkun(Integer page, String query){
        loadingAkun = true;
        ApiData.getKodeAkun(page, query, context, new ApiData.GetApiData(){

            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> apiModels) {
                if(page == 1){
                    keyAkun.clear();
                }
                keyAkun.addAll(apiModels);
                loadingAkun = false;
                // The adapter stays null until the first account dialog opens, so the load started
                // in onCreate only fills the list.
                if(spinnerApiAdapter != null){
                    spinnerApiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                // A failure also clears the flag, so paging can continue on the next scroll to the
                // bottom.
                loadingAkun = false;
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the API for the next reference code of the penggajian series and writes it into the
     * reference field; a failure shows the error text.
     */
    public void getKodeSelanjutnya(){
        ApiData.getKodeSelanjutnya("penggajian", context, new ApiData.GetApiDataText() {
            @Override
            public void onSuccess(String key) {
                et_noReferensi.setText(key);
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the whole payroll in one request: employee code, period settings, period list,
     * reference number, payday, the earnings and deductions map, the note and the account id.
     */
    public void fungsiSimpanGaji(){
        progressDialog.show();
        String noReferensi = et_noReferensi.getText().toString();
        String tanggalGajian = et_tanggalGajian.getText().toString();
        // A raw HashMap under the keys penerimaan and potongan holds the lists themselves, so
        // every edit made up to this moment is included.
        HashMap detailGaji = new HashMap<>();
        detailGaji.put("penerimaan",penerimaanModelList);
        detailGaji.put("potongan",potonganModelList);
        String catatan = et_catatan.getText().toString();
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        // spinnerApiAdapter is created only when the account dialog opens, so the account id sent
        // comes from the last such dialog, and none is sent when it was never opened.
        Call<ResponseBody> call = apiService
                .simpanGaji(new PostGaji(kodePegawai,
                    periode,waktuGajian,hariTertentu,tanggalTertentu,
                    periodeGajianModelList
                    ,noReferensi,tanggalGajian,detailGaji,catatan,spinnerApiAdapter == null ? null : spinnerApiAdapter.getIdAkun()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               if(response.isSuccessful()){
                   try(ResponseBody body = response.body()){
                       if(body!= null) {
                           JSONObject json = new JSONObject(body.string());
                           // On success, the data field of the reply is shown and the activity
                           // finishes; if the body is null, the screen stays open and only the
                           // progress dialog is dismissed.
                           Toast.makeText(context, json.getString("data"), Toast.LENGTH_SHORT).show();
                           finish();
                       }
                   } catch (Exception e){
                       Fungsi.log(e);
                   } finally {
                       if(progressDialog.isShowing()){
                           progressDialog.dismiss();
                       }
                   }
               } else {
                   // Same error handling as the employee load: the message field of the error body
                   // is shown, and anything unreadable is only logged.
                   try(ResponseBody responseBody = response.errorBody()) {
                       if(responseBody != null)
                       {
                           JSONObject json = new JSONObject(responseBody.string());
                           Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                       }
                   } catch (Exception e) {
                       Fungsi.log(e);
                   } finally {
                       if(progressDialog.isShowing()){
                           progressDialog.dismiss();
                       }
                   }
               }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
