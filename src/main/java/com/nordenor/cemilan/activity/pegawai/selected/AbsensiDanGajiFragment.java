/*
 * Edits an employee's work-schedule and salary settings and sends the whole employee record to the
 * server, either as an update or as a new employee. Views and chosen values live in the shared
 * DataSingletonPegawai, so the payload builders can also read fields that other screens bound into
 * the same singleton. The spinners form a chain: the pay-period choice rebuilds the pay-time
 * spinner, and that choice shows or hides the specific day or date spinner. Work-hour codes are
 * fetched page by page into data.jamKerjaList and picked from a searchable dialog that loads more
 * pages as it scrolls. Whether the button updates or adds depends only on whether
 * data.pegawaiModel is set.
 */
package com.nordenor.cemilan.activity.pegawai.selected;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.helper.spinnerApi.ApiData;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.modelPost.PostTambahPegawai;
import com.nordenor.cemilan.modelPost.PostUbahPegawai;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AbsensiDanGajiFragment extends Fragment {

    /**
     * Shared holder for the views and values of the employee form; this fragment writes its own
     * widgets into it, and setPostTambahPegawai and setPostUbahPegawai read the other widgets from
     * it too.
     */
    DataSingletonPegawai data = DataSingletonPegawai.getInstance();
    /**
     * True until the work-type spinner's first selection callback has run, so the initial
     * selection made by setSelection does not wipe the loaded work-hour name.
     */
    boolean first = true;
    /**
     * Set in onAttach and cleared in onDetach; the network failure callbacks check it for null
     * before showing a toast.
     */
    Context context;
    ProgressDialog loading;
    /**
     * True while a work-hour request is in flight; the scroll listener checks it so a second page
     * is not requested before the current one returns.
     */
    boolean memuatJamKerja = false;
    /**
     * Set when a page comes back empty, which stops the scroll listener from asking for more
     * pages.
     */
    boolean jamKerjaHabis = false;
    /**
     * Current search text in the work-hour dialog, reused when scrolling loads the next page so
     * paging stays inside the filtered results.
     */
    String cariJamKerja = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_absensi_dan_gaji, container, false);
        // The widgets are stored in the singleton rather than in fields here, so the payload
        // builders can reach them together with the other screens' widgets.
        data.spTipeWaktuKerja = view.findViewById(R.id.tipeWaktuKerja);
        data.etKodeWaktuKerja = view.findViewById(R.id.jamKerja);
        data.spTertentu = view.findViewById(R.id.spinnerTertentu);
        data.etGajiPokok = view.findViewById(R.id.gajiPokok);
        data.spPeriodeGajian = view.findViewById(R.id.periodeGajian);
        data.spWaktuGajian = view.findViewById(R.id.waktuGajian);
        data.etGajiLembur = view.findViewById(R.id.gajiLembur);
        data.tvTertentu = view.findViewById(R.id.tertentu);
        data.tilFieldTertentu = view.findViewById(R.id.fieldTertentu);
        data.btnUbah = view.findViewById(R.id.btnUbah);
        //Dialog
        loading = new ProgressDialog(context);
        loading.setMessage("Mohon Tunggu");

        // The picker dialog opens when the finger lifts. Returning false lets the touch continue
        // to the field's normal handling.
        data.etKodeWaktuKerja.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) setSpinner();
            return false;
        });

        // A loaded employee model means the form edits an existing employee. Without one, a new
        // employee is created. The IOException that UbahPegawai declares is rethrown unchecked.
        data.btnUbah.setOnClickListener(v -> {
            if (data.pegawaiModel != null) {
                try {
                    UbahPegawai();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                tambahPegawai();
            }
        });
        // The model values are copied first so that the spinner setups below can look up and
        // select the stored codes. The first work-hour page is then preloaded with type "1".
        setTextViewWidget();
        getJamKerja(1, "", "1");
        // Setting the period spinner's selection triggers its callback, which builds the pay-time
        // spinner and, through that, the specific day or date spinner.
        setSpinnerPeriodeGajian();
        setSpinnerTipeWaktuKerja();
        return view;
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
     * Fills the form only when editing. The work-hour code goes into the field's tag and its name
     * into the text. The tag is what the payloads send, while the text is only for display.
     */
    public void setTextViewWidget() {
        if (data.pegawaiModel != null) {
            // The spinner codes are only stored here; the spinner setup methods turn them into
            // selections afterwards.
            data.tipeWaktuKerja = data.pegawaiModel.getTipe_waktu_kerja();
            data.etKodeWaktuKerja.setTag(data.pegawaiModel.getKode_waktu_kerja());
            data.etKodeWaktuKerja.setText(data.pegawaiModel.getNama_waktu_kerja());
            data.etGajiPokok.setText(data.pegawaiModel.getGaji_pokok());
            data.periodeGajian = data.pegawaiModel.getPeriode_gajian();
            data.waktuGajian = data.pegawaiModel.getWaktu_gajian();
            data.hariTertentu = data.pegawaiModel.getHari_tertentu();
            data.tanggalTertentu = data.pegawaiModel.getTanggal_tertentu();
            data.etGajiLembur.setText(data.pegawaiModel.getGaji_lembur());
        }
    }

    public void setSpinnerTipeWaktuKerja() {
        // Labels and codes are kept as parallel lists. The label shown at a position corresponds
        // to the code at the same index, so "Shift" maps to "2".
        data.keyTipeWaktuKerja.clear();
        data.valueWaktuGajian.clear();
        data.keyTipeWaktuKerja.add("-");
        data.keyTipeWaktuKerja.add("Rutin");
        data.keyTipeWaktuKerja.add("Shift");
        data.keyTipeWaktuKerja.add("Harian");
        data.valueTipeWaktuKerja.add("");
        data.valueTipeWaktuKerja.add("1");
        data.valueTipeWaktuKerja.add("2");
        data.valueTipeWaktuKerja.add("3");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.keyTipeWaktuKerja);
        ArrayAdapter<String> valueAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.valueTipeWaktuKerja);
        // This second adapter only finds where the stored code sits. For example, a stored
        // tipeWaktuKerja of "2" gives position 2, and "Shift" is selected. An unknown code gives
        // -1.
        int pos = valueAdapter.getPosition(data.tipeWaktuKerja);
        data.spTipeWaktuKerja.setAdapter(adapter);
        data.spTipeWaktuKerja.setSelection(pos);
        data.spTipeWaktuKerja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen code. On every selection after the first, the work-hour field
                // is cleared because the work-hour list depends on the type. The list is then
                // reloaded from page 1 for the new type. For example, choosing "Harian" stores "3"
                // and calls getJamKerja(1, "", "3").
                data.tipeWaktuKerja = data.valueTipeWaktuKerja.get(position);
                if (!first) data.etKodeWaktuKerja.setText("");
                first = false;
                if (data.tipeWaktuKerja != null) getJamKerja(1, "", data.tipeWaktuKerja);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The pay-period codes are "1" to "3" for day, week and month, with an empty code for the "-"
     * placeholder.
     */
    public void setSpinnerPeriodeGajian() {
        data.keyPeriodeGajian.clear();
        data.valuePeriodeGajian.clear();
        data.keyPeriodeGajian.add("-");
        data.keyPeriodeGajian.add("Hari");
        data.keyPeriodeGajian.add("Minggu");
        data.keyPeriodeGajian.add("Bulan");
        data.valuePeriodeGajian.add("");
        data.valuePeriodeGajian.add("1");
        data.valuePeriodeGajian.add("2");
        data.valuePeriodeGajian.add("3");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.keyPeriodeGajian);
        ArrayAdapter<String> valueAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.valuePeriodeGajian);
        int pos = valueAdapter.getPosition(data.periodeGajian);
        data.spPeriodeGajian.setAdapter(adapter);
        data.spPeriodeGajian.setSelection(pos);
        data.spPeriodeGajian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                data.periodeGajian = data.valuePeriodeGajian.get(position);
                // The label is passed on rather than the code, because setSpinnerWaktuGajian
                // switches on the label text.
                setSpinnerWaktuGajian(data.keyPeriodeGajian.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the pay-time options for the chosen period. The codes "1" to "5" are distinct
     * across periods, so a stored waktuGajian is matched only under its own period. For example, a
     * stored "5" is found under "Bulan" at position 2 but gives -1 under "Minggu". A label not in
     * the switch leaves both lists empty.
     */
    public void setSpinnerWaktuGajian(String dataSelected) {
        data.keyWaktuGajian.clear();
        data.valueWaktuGajian.clear();
        switch (dataSelected) {
            case "Hari":
                data.keyWaktuGajian.add("-");
                data.keyWaktuGajian.add("Harian");
                data.valueWaktuGajian.add("");
                data.valueWaktuGajian.add("1");
                break;
            case "Minggu":
                data.keyWaktuGajian.add("-");
                data.keyWaktuGajian.add("Akhir Minggu (Minggu)");
                data.keyWaktuGajian.add("Hari Tertentu");
                data.valueWaktuGajian.add("");
                data.valueWaktuGajian.add("2");
                data.valueWaktuGajian.add("3");
                break;
            case "Bulan":
                data.keyWaktuGajian.add("-");
                data.keyWaktuGajian.add("Akhir Bulan");
                data.keyWaktuGajian.add("Tanggal Tertentu");
                data.valueWaktuGajian.add("");
                data.valueWaktuGajian.add("4");
                data.valueWaktuGajian.add("5");
                break;
            case "-":
                data.keyWaktuGajian.add("-");
                data.valueWaktuGajian.add("");
                break;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.keyWaktuGajian);
        ArrayAdapter<String> valueAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.valueWaktuGajian);
        // Looks up the stored pay-time code in the freshly built list, the same way the other
        // spinners do.
        int pos = valueAdapter.getPosition(data.waktuGajian);
        data.spWaktuGajian.setAdapter(adapter);
        data.spWaktuGajian.setSelection(pos);
        data.spWaktuGajian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                data.waktuGajian = data.valueWaktuGajian.get(position);
                // The label is passed on because setSpinnerTertentu compares against "Hari
                // Tertentu" and "Tanggal Tertentu".
                setSpinnerTertentu(data.keyWaktuGajian.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows a weekday spinner or a day-of-month spinner under the pay-time choice, or hides both.
     * Hiding does not reset hariTertentu or tanggalTertentu, so whatever they hold is still placed
     * in the payload.
     */
    public void setSpinnerTertentu(String text) {
        data.valueHariTertentu.clear();
        data.keyHariTertentu.clear();
        data.valueTanggalTertentu.clear();
        if (text.equals("Hari Tertentu")) {
            data.tvTertentu.setVisibility(View.VISIBLE);
            data.tilFieldTertentu.setVisibility(View.VISIBLE);
            data.tvTertentu.setText(text);
            // Weekday codes "1" to "7" are paired by index with the labels from
            // GetTime.setDayKey().
            for (int i = 1; i <= 7; i++) data.valueHariTertentu.add(String.valueOf(i));
            data.keyHariTertentu.addAll(GetTime.setDayKey());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.keyHariTertentu);
            ArrayAdapter<String> valueAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.valueHariTertentu);
            // Finds the stored weekday code so an edited employee reopens with the same day
            // selected.
            int pos = valueAdapter.getPosition(data.hariTertentu);
            data.spTertentu.setAdapter(adapter);
            data.spTertentu.setSelection(pos);
            data.spTertentu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    data.hariTertentu = data.valueHariTertentu.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else if (text.equals("Tanggal Tertentu")) {
            data.tvTertentu.setVisibility(View.VISIBLE);
            data.tilFieldTertentu.setVisibility(View.VISIBLE);
            data.tvTertentu.setText(text);
            // The day-of-month values serve as both labels and codes, so a single adapter handles
            // display and the position lookup.
            for (int i = 1; i <= 28; i++) data.valueTanggalTertentu.add(String.valueOf(i));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data.valueTanggalTertentu);
            int pos = adapter.getPosition(data.tanggalTertentu);
            data.spTertentu.setAdapter(adapter);
            data.spTertentu.setSelection(pos);
            data.spTertentu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    data.tanggalTertentu = data.valueTanggalTertentu.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Any other pay-time choice hides both the label and the field.
            data.tvTertentu.setVisibility(View.GONE);
            data.tilFieldTertentu.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is stored in the singleton so that getJamKerja's success callback can refresh
     * it. It wraps the shared jamKerjaList, which getJamKerja fills.
     */
    public void setRecyclerview(RecyclerView recyclerView) {
        data.adapterJamKerja = new SpinnerApiAdapter(context, this, data.jamKerjaList, "jamKerja");
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(data.adapterJamKerja);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the list is scrolled to its end
                int contentBelowTop = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset();
                // The scroll range minus the offset is the content still below the top edge.
                // Subtracting the view height gives zero at the bottom, and less when the list is
                // shorter than the view. Only there, with no load pending and more pages left, is
                // page incremented.
                if (!memuatJamKerja && !jamKerjaHabis && (contentBelowTop - recyclerView.getHeight()) <= 0) {
                    // The page counter lives in the singleton. The dialog's dismiss listener and
                    // search listener reset it to 1.
                    data.page++;
                    getJamKerja(data.page, cariJamKerja, data.tipeWaktuKerja);
                }
            }
        });
    }

    /**
     * Opens the searchable work-hour picker. The in-flight flag is reset so that a request left
     * pending cannot block scrolling in the new dialog.
     */
    public void setSpinner() {
        memuatJamKerja = false;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        // On close, the search and page are reset and the unfiltered first page is reloaded, so
        // the next opening starts from a full list.
        builder.setOnDismissListener(dialog -> {
            data.page = 1;
            cariJamKerja = "";
            getJamKerja(1, "", data.tipeWaktuKerja);
        });
        Dialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.kodeAkun);
        SearchView search = view.findViewById(R.id.search);
        setRecyclerview(recyclerView);
        // The adapter receives the work-hour field and the dialog so that a picked row can be
        // handled from inside the adapter.
        data.adapterJamKerja.setJamKerjaText(data.etKodeWaktuKerja);
        data.adapterJamKerja.setDialog(dialog);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String searchText = newText.isEmpty() ? "" : newText;
                data.page = 1;
                cariJamKerja = searchText;
                getJamKerja(1, searchText, data.tipeWaktuKerja);
                return false;
            }
        });
    }

    /**
     * Loads one page of work-hour codes for a type and search text. Page 1 replaces the list,
     * while later pages are appended.
     */
    public void getJamKerja(int page, String search, String type) {
        memuatJamKerja = true;
        ApiData.getJamKerja(page, search, type, context, new ApiData.GetApiData() {
            @Override
            public void onSuccess(ArrayList<SpinnerApiModel> listItems) {
                if (page == 1) data.jamKerjaList.clear();
                data.jamKerjaList.addAll(listItems);
                memuatJamKerja = false;
                // An empty page marks the end of the list. Any non-empty page, such as the first
                // page of a new search, allows paging again.
                jamKerjaHabis = listItems.isEmpty();
                // The adapter exists only after the picker dialog has been opened once, so earlier
                // loads just fill the list.
                if (data.adapterJamKerja != null) data.adapterJamKerja.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String message) {
                // A failure clears only the in-flight flag and shows the message. The page counter
                // stays as it was.
                memuatJamKerja = false;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the new-employee payload from widgets across the whole form. Fields backed by a tag
     * send "" when no tag has been set, and the salary fields are passed through Fungsi.removeRp
     * before sending.
     */
    public void setPostTambahPegawai() {
        data.postTambahPegawai = new PostTambahPegawai(
                data.namaFoto,
                data.hapusFoto,
                data.etIdPegawai.getText().toString(),
                data.etGolonganPegawai.getTag() == null ? "" : data.etGolonganPegawai.getTag().toString(),
                data.etNama.getText().toString(),
                data.etJabatan.getText().toString(),
                data.etTanggalAwalKerja.getText().toString(),
                data.etTelepon.getText().toString(),
                data.etHp.getText().toString(),
                data.etEmail.getText().toString(),
                data.etKelompokWilayah.getTag() == null ? "" : data.etKelompokWilayah.getTag().toString(),
                data.etKodePos.getText().toString(),
                data.etAlamat.getText().toString(),
                data.etCatatan.getText().toString(),
                data.tipeWaktuKerja,
                data.etKodeWaktuKerja.getTag() == null ? "" : data.etKodeWaktuKerja.getTag().toString(),
                Fungsi.removeRp(data.etGajiPokok),
                data.periodeGajian,
                data.waktuGajian,
                data.hariTertentu,
                data.tanggalTertentu,
                Fungsi.removeRp(data.etGajiLembur),
                data.buatAkun,
                data.etNamaPengguna.getText().toString(),
                data.etKataSandi.getText().toString(),
                data.etUlangiKataSandi.getText().toString(),
                data.etHakAkses.getTag() != null ? data.etHakAkses.getTag().toString() : ""
        );
    }

    /**
     * Builds the update payload, which starts with the loaded employee's code. The account name
     * and password come from the model rather than the form, and the stored password fills both of
     * the last two arguments.
     */
    public void setPostUbahPegawai() {
        data.postUbahPegawai = new PostUbahPegawai(
                data.pegawaiModel.getKode_pegawai(),
                data.namaFoto,
                data.hapusFoto,
                data.etIdPegawai.getText().toString(),
                data.etGolonganPegawai.getTag() == null ? "" : data.etGolonganPegawai.getTag().toString(),
                data.etNama.getText().toString(),
                data.etJabatan.getText().toString(),
                data.etTanggalAwalKerja.getText().toString(),
                data.etTelepon.getText().toString(),
                data.etHp.getText().toString(),
                data.etEmail.getText().toString(),
                data.etKelompokWilayah.getTag() == null ? "" : data.etKelompokWilayah.getTag().toString(),
                data.etKodePos.getText().toString(),
                data.etAlamat.getText().toString(),
                data.etCatatan.getText().toString(),
                data.tipeWaktuKerja,
                data.etKodeWaktuKerja.getTag() != null ? data.etKodeWaktuKerja.getTag().toString() : "",
                Fungsi.removeRp(data.etGajiPokok),
                data.periodeGajian,
                data.waktuGajian,
                data.hariTertentu,
                data.tanggalTertentu,
                Fungsi.removeRp(data.etGajiLembur),
                data.pegawaiModel.getNama_pengguna(),
                data.pegawaiModel.getSandi(),
                data.pegawaiModel.getSandi()
        );
    }

    /**
     * Sends the update. The loading dialog is shown and the payload is built and serialised with
     * Gson into a JSON body. It is sent with data.image on a service created with the JWT token.
     */
    public void UbahPegawai() throws IOException {
        loading.show();
        setPostUbahPegawai();
        String json = new Gson().toJson(data.postUbahPegawai);
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), json);
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = service.ubahProfilePegawai(data.image, postBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The try-with-resources block closes the response body after reading. A
                        // malformed JSON body or a missing "data" key falls to the outer catch, so
                        // the error is logged and the activity stays open.
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject object = new JSONObject(body.string());
                                Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                                ((Activity) context).finish();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                } else {
                    try {
                        // For an error status, the server's "message" field is shown. The finally
                        // block dismisses the loading dialog in both the success and error
                        // branches.
                        try (ResponseBody body = response.errorBody()) {
                            if (body != null) {
                                JSONObject object = new JSONObject(body.string());
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                // Failure callbacks can arrive after the fragment has detached, so the toast is
                // skipped when context is null.
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (loading.isShowing()) loading.dismiss();
            }
        });
    }

    /**
     * Sends a new employee with the same flow as UbahPegawai, but through tambahProfilePegawai and
     * with the payload from setPostTambahPegawai.
     */
    public void tambahPegawai() {
        loading.show();
        setPostTambahPegawai();
        String json = new Gson().toJson(data.postTambahPegawai);
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json"), json);
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = service.tambahProfilePegawai(data.image, postBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        try (ResponseBody body = response.body()) {
                            if (body != null) {
                                JSONObject object = new JSONObject(body.string());
                                Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                                ((Activity) context).finish();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                } else {
                    try {
                        try (ResponseBody body = response.errorBody()) {
                            if (body != null) {
                                JSONObject object = new JSONObject(body.string());
                                // Shows the server's error message. If the error body is missing
                                // or cannot be parsed, only a log entry is written.
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (loading.isShowing()) loading.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Fungsi.log(t);
                // Network failures show a connection message while the fragment is attached and
                // always close the loading dialog.
                if (context != null) Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                if (loading.isShowing()) loading.dismiss();
            }
        });
    }
}
