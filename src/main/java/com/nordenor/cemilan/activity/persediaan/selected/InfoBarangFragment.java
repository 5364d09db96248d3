/*
 * Binds the views of the item info form into the shared DataSingletonBarang instance and fills
 * them from dataIsi.barangModel when one is loaded. Flags, codes and photo changes are kept in
 * that same instance. On creation, eight lookup fields (kelompok barang, satuan dasar, gudang,
 * departemen and kelompok 1 to 4) each load page 1 from the API. Touching a field opens a dialog
 * with a search box and a list that requests further pages when scrolled to the bottom. Every
 * reply appends rows to a list in dataIsi, refreshes the current adapter and looks up the stored
 * code to show its label. Satuan laporan and the conversion units depend on the chosen satuan
 * dasar and are refetched through getSatuanLaporanKonversi.
 */
package com.nordenor.cemilan.activity.persediaan.selected;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.persediaan.SatuanKonversiAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiAdapter;
import com.nordenor.cemilan.helper.spinnerApi.SpinnerApiModel;
import com.nordenor.cemilan.model.persediaan.SatuanKonversi2Model;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps almost no state of its own. Views, lists, adapters, the shared page counter and the chosen
 * codes all live in dataIsi, so each onCreateView overwrites the views that an earlier view stored
 * there.
 */
public class InfoBarangFragment extends Fragment {

    /**
     * Set in onAttach and replaced by the application context in onDetach. It is used for every
     * toast, dialog builder, adapter and JWT lookup below.
     */
    Context context;
    /**
     * Assigned in onCreateView from DataSingletonBarang.getInstance(). Every other method reads
     * and writes through it, so none of them may run before onCreateView has set it.
     */
    private DataSingletonBarang dataIsi;
    /** Search text of the open picker, sent along with every later page. */
    private String pencarianSpinner;

    /**
     * Binds every view into dataIsi first, because setTextWidget, the picker dialogs and every
     * reply read the views from there. It then fills the form from barangModel and empties each
     * lookup list before fetching page 1 without a search. Finally it attaches the touch listeners
     * that open the pickers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_barang, container, false);
        dataIsi = DataSingletonBarang.getInstance();
        dataIsi.ivPotoBarang = rootView.findViewById(R.id.potoBarang);
        dataIsi.cbQrCode = rootView.findViewById(R.id.qrCode);
        dataIsi.cbTidakAktif = rootView.findViewById(R.id.tidakAktif);
        dataIsi.cbSinkronisasi = rootView.findViewById(R.id.singkronisasi);
        dataIsi.cbBarcode = rootView.findViewById(R.id.barCode);
        dataIsi.etKodeBarang = rootView.findViewById(R.id.kodeBarang);
        dataIsi.etAlias = rootView.findViewById(R.id.alias);
        dataIsi.etDeskripsi = rootView.findViewById(R.id.deskripsi);
        dataIsi.spKelompokBarang = rootView.findViewById(R.id.spKelompokBarang);
        dataIsi.spSatuanDasar = rootView.findViewById(R.id.satuanDasar);
        dataIsi.spSatuanLaporan = rootView.findViewById(R.id.satuanLaporan);
        dataIsi.tvSatuanKonversiData = rootView.findViewById(R.id.satuanKonversiData);
        dataIsi.rvSatuanKonversi = rootView.findViewById(R.id.satuanKonversi);
        dataIsi.spGudang = rootView.findViewById(R.id.spGudang);
        dataIsi.spDepartemen = rootView.findViewById(R.id.spDepartemen);
        dataIsi.spKelompok1 = rootView.findViewById(R.id.kelompok1);
        dataIsi.spKelompok2 = rootView.findViewById(R.id.kelompok2);
        dataIsi.spKelompok3 = rootView.findViewById(R.id.kelompok3);
        dataIsi.spKelompok4 = rootView.findViewById(R.id.kelompok4);
        // A tap opens the edit or remove dialog. In lihat mode setTextWidget disables this view,
        // so taps no longer reach the listener.
        dataIsi.ivPotoBarang.setOnClickListener(v->dialogPoto());

        // Stores barangModel's codes in dataIsi. Each reply started below compares its rows
        // against those codes to decide which label its field shows.
        setTextWidget();
        // Clear first, then fetch: replies only ever append. Without the clear, a second
        // onCreateView on the same singleton would show page 1 twice in each picker.
        dataIsi.kelompokBarangList.clear();
        getKelompokBarang(1,null);
        dataIsi.satuanDasarList.clear();
        getSatuanDasar(1,null);
        dataIsi.gudangList.clear();
        getGudang(1,null);
        dataIsi.departementList.clear();
        getDepartemen(1,null);
        dataIsi.kelompok1List.clear();
        getKelompok1(1,null);
        dataIsi.kelompok2List.clear();
        getKelompok2(1,null);
        dataIsi.kelompok3List.clear();
        getKelompok3(1,null);
        dataIsi.kelompok4List.clear();
        getKelompok4(1,null);
        // Attached after setTextWidget. A field it disabled for lihat mode does not pass touches
        // to its OnTouchListener, so that picker never opens.
        spinnerClick();

        return rootView;
    }


    /**
     * Keeps the host context for requests, toasts and dialogs until onDetach swaps it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on only the application context is kept, so replies to requests still pending
        // can show their toasts. Dialogs and views need the fragment attached.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    /**
     * Receives the result of the ImagePicker started from dialogPoto. On success it records the
     * file name, shows the picked image and builds the upload part. An ImagePicker error shows the
     * library's message, and any other result code counts as cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The picked image's URI. namaFoto takes its name through Fungsi.getFileName, and the
            // same URI is read again inside uploadImage.
            Uri fileUri = data.getData();
            dataIsi.namaFoto = Fungsi.getFileName(context,fileUri);

            // Glide.with(this) ties the load to this fragment's lifecycle. If the image cannot be
            // loaded, ic_picture is shown instead.
            Glide.with(this)
                    .load(fileUri)
                    .error(R.drawable.ic_picture)
                    .into(dataIsi.ivPotoBarang);
            // Passes the whole Intent on. If no file path can be found for the URI, dataIsi.image
            // is left as it was.
            uploadImage(data);
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(context, ImagePicker.getError(data), android.widget.Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Task Cancelled", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers two actions for the photo: pick a new one (edit) or remove it (hapus). Either button
     * closes the dialog.
     */
    public void dialogPoto(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the dialog provides its own container; the lint
        // warning about that is suppressed.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_poto, null, false);
        builder.setView(view);
        Button btnEdit = view.findViewById(R.id.btn_edit);
        Button btnHapus = view.findViewById(R.id.btn_hapus);
        // The dialog is built and shown only when the layout has both buttons; otherwise a tap on
        // the photo does nothing.
        if (btnEdit != null & btnHapus != null){
            AlertDialog dialog = builder.create();
            btnEdit.setOnClickListener(v->{
                dialog.dismiss();
                // The dialog closes before the picker starts. crop() lets the user crop, and
                // compress(1024) asks the library to keep the result within about 1024 KB. The
                // chosen image comes back through onActivityResult of this fragment.
                ImagePicker.with(this).crop().compress(1024).start();
            });
            btnHapus.setOnClickListener(v->{
                dialog.dismiss();
                // Marks the photo for removal with "1" (setTextWidget starts it at "0") and shows
                // the placeholder. namaFoto and dataIsi.image are not touched here.
                dataIsi.hapusFoto = "1";
                dataIsi.ivPotoBarang.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_picture,null));
            });
            dialog.show();
        }

    }

    public void uploadImage(Intent data){
        Uri uri = data.getData();
        String path = getRealPathFromURI(uri);
        if (path != null) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            dataIsi.image = MultipartBody.Part.createFormData("foto", file.getName(), requestFile);
        }
    }

    /**
     * Asks the content resolver for the MediaStore DATA column of the URI and returns that column
     * from the first row.
     */
    private String getRealPathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // no content provider row, fall back to the URI's own path
            return uri.getPath();
        } else {
            // Reads only the first row. A provider that stores no file path can return null here,
            // and uploadImage then skips building the part.
            cursor.moveToFirst();
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider does not
            // expose the DATA column. The exception propagates out of this method and on to
            // onActivityResult.
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String realPath = cursor.getString(idx);
            cursor.close();
            return realPath;
        }
    }

    /**
     * Opens the matching picker on each touch-up of the nine fields: the eight lookups plus satuan
     * laporan. Returning true for the up event keeps the view's own touch handling from receiving
     * it. Down and move events return false and reach the view as usual.
     */
    public void spinnerClick(){
        dataIsi.spKelompokBarang.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompokBarang();
                return true;
            }
            return false;
        });
        dataIsi.spSatuanDasar.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerSatuanDasar();
                return true;
            }
            return false;
        });
        dataIsi.spSatuanLaporan.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                // satuanLaporanList fills only once a satuan dasar is known, through setTextWidget
                // or getSatuanLaporanKonversi. While the list is empty, a toast is shown instead
                // of an empty picker.
                if (dataIsi.satuanLaporanList.isEmpty()){
                    Toast.makeText(context, "Pilih Terlebih Dahulu Satuan Dasar", Toast.LENGTH_SHORT).show();
                }else {
                    setSpinnerSatuanLaporan();
                }
                return true;
            }
            return false;
        });
        dataIsi.spGudang.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerGudang();
                return true;
            }
            return false;
        });
        dataIsi.spDepartemen.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerDepartement();
                return true;
            }
            return false;
        });
        dataIsi.spKelompok1.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok1();
                return true;
            }
            return false;
        });
        dataIsi.spKelompok2.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok2();
                return true;
            }
            return false;
        });
        dataIsi.spKelompok3.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok3();
                return true;
            }
            return false;
        });
        dataIsi.spKelompok4.setOnTouchListener((view,event)->{
            if(event.getAction() == MotionEvent.ACTION_UP) {
                setSpinnerKelompok4();
                return true;
            }
            return false;
        });
    }
    /**
     * Creates a fresh adapter over the shared kelompokBarangList and stores it in dataIsi,
     * replacing the one from an earlier dialog. Replies then notify the list currently on screen.
     * The last constructor argument is a key the adapter receives; it differs for each field.
     */
    public void setRecyclerViewKelompokBarang(RecyclerView rv){
        dataIsi.kelompokBarangAdapter = new SpinnerApiAdapter(context,this,dataIsi.kelompokBarangList,"kelompokBarang");
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(dataIsi.kelompokBarangAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Distance still left to scroll. With a scroll range of 2000 px, an offset of 1400
                // and a height of 600, it is 0, so the next page is requested.
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    // page is a single counter in dataIsi shared by all pickers. It is raised
                    // before the call, and every further scroll event while still at the bottom
                    // raises it again.
                    dataIsi.page++;
                    // Sends the current search text, so later pages keep the same filter as page
                    // 1.
                    getKelompokBarang(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Same paging list as kelompok barang, over satuanDasarList with its own adapter kept in
     * dataIsi.satuanDasarAdapter.
     */
    public void setRecyclerViewSatuanDasar(RecyclerView rv){
        dataIsi.satuanDasarAdapter = new SpinnerApiAdapter(context,this,dataIsi.satuanDasarList,"satuanDasar");
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(dataIsi.satuanDasarAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    dataIsi.page++;
                    getSatuanDasar(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Pages satuanLaporanList like the other lists. Each next page also carries
     * dataIsi.satuanDasar, so the rows stay tied to the satuan dasar the list was loaded for.
     */
    public void setRecyclerViewSatuanLaporan(RecyclerView rv){
        dataIsi.satuanLaporanAdapter = new SpinnerApiAdapter(context,this,dataIsi.satuanLaporanList,"SatuanLaporan");
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(dataIsi.satuanLaporanAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    dataIsi.page++;
                    getSatuanLaporan(dataIsi.satuanDasar,dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Builds a new SatuanKonversiAdapter over satuanKonversiList and attaches it to the form's own
     * list view rather than a dialog. getSatuanKonversi calls this after each successful reply, so
     * the adapter is replaced every time. There is no paging here because the whole conversion
     * list comes in one reply.
     */
    public void setRecyclerViewSatuanKonversi(){
        dataIsi.satuanKonversiAdapter = new SatuanKonversiAdapter(context, dataIsi.satuanKonversiList);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        dataIsi.rvSatuanKonversi.setItemAnimator(new DefaultItemAnimator());
        dataIsi.rvSatuanKonversi.setLayoutManager(llm);
        dataIsi.rvSatuanKonversi.setAdapter(dataIsi.satuanKonversiAdapter);
    }
    /**
     * Same paging list over gudangList. Rows for this list are parsed with fromJSON3 rather than
     * fromJSON2.
     */
    public void setRecyclerViewGudang(RecyclerView rv) {
        dataIsi.gudangAdapter = new SpinnerApiAdapter(context, this, dataIsi.gudangList, "gudang");
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(dataIsi.gudangAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                // A bottom distance of 0 or less loads the next page. The same test is used for
                // departemen and kelompok 1 to 4.
                if (bottom <= 0){
                    dataIsi.page++;
                    getGudang(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Paging list for departementList. As with gudang, its rows come from fromJSON3, and the
     * adapter is stored in dataIsi.departementAdapter.
     */
    public void setRecyclerViewDepartement(RecyclerView rv) {
        dataIsi.departementAdapter = new SpinnerApiAdapter(context, this, dataIsi.departementList, "departement");
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(dataIsi.departementAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    dataIsi.page++;
                    getDepartemen(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Paging list for kelompok1List. The kelompok 2 to 4 versions below differ only in the list,
     * the adapter field, the key string and the fetch method.
     */
    public void setRecyclerViewKelompok1(RecyclerView rv){
        dataIsi.kelompok1Adapter = new SpinnerApiAdapter(context,this,dataIsi.kelompok1List,"kelompok1");
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(dataIsi.kelompok1Adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    dataIsi.page++;
                    getKelompok1(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Paging list for kelompok2List, following the kelompok 1 pattern.
     */
    public void setRecyclerViewKelompok2(RecyclerView rv){
        dataIsi.kelompok2Adapter = new SpinnerApiAdapter(context,this,dataIsi.kelompok2List,"kelompok2");
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(dataIsi.kelompok2Adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    dataIsi.page++;
                    getKelompok2(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Paging list for kelompok3List, following the kelompok 1 pattern.
     */
    public void setRecyclerViewKelompok3(RecyclerView rv){
        dataIsi.kelompok3Adapter = new SpinnerApiAdapter(context,this,dataIsi.kelompok3List,"kelompok3");
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(dataIsi.kelompok3Adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    dataIsi.page++;
                    getKelompok3(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Paging list for kelompok4List, following the kelompok 1 pattern.
     */
    public void setRecyclerViewKelompok4(RecyclerView rv){
        dataIsi.kelompok4Adapter = new SpinnerApiAdapter(context,this,dataIsi.kelompok4List,"kelompok4");
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(llm);
        rv.setAdapter(dataIsi.kelompok4Adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int bottom =recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollOffset() - recyclerView.getHeight(); //bottom value
                if (bottom <= 0){
                    dataIsi.page++;
                    getKelompok4(dataIsi.page, pencarianSpinner);
                }
            }
        });
    }
    /**
     * Opens the kelompok barang picker: a dialog holding a SearchView and the paging list.
     * setRecyclerViewKelompokBarang builds the adapter, and only afterwards does the adapter
     * receive the field to write the chosen label into and the dialog. Those two calls must
     * therefore follow it. Dismissing the dialog resets the page counter and search text and
     * fetches page 1 unfiltered.
     */
    public void setSpinnerKelompokBarang(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        // Uses the dialog_proses_penggajian layout, which provides the search and kodeAkun views
        // looked up below.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            // Resets state shared with every other picker, so whichever dialog opens next starts
            // from page 1 with no filter.
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.kelompokBarangList.clear();
            // Refills the list unfiltered, so rows hidden by a search during the dialog are back
            // the next time it opens. The reply also looks up the field's label again.
            getKelompokBarang(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        // Must run before the adapter calls on the next two lines, because it is what puts a new
        // adapter into dataIsi.kelompokBarangAdapter.
        setRecyclerViewKelompokBarang(view.findViewById(R.id.kodeAkun));
        dataIsi.kelompokBarangAdapter.setKelompokBarangText(dataIsi.spKelompokBarang);
        dataIsi.kelompokBarangAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; fetching
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                // An empty box becomes null, so the request carries no search instead of an empty
                // one. Deleting the last letter of "a" therefore fetches page 1 unfiltered.
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.kelompokBarangList.clear();
                // The adapter has to learn about the clear at once. A RecyclerView whose data
                // shrank without notice can fail with an inconsistency error on its next layout.
                if (dataIsi.kelompokBarangAdapter != null) dataIsi.kelompokBarangAdapter.notifyDataSetChanged();
                getKelompokBarang(1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Picker for satuan dasar, built like the kelompok barang one. Choosing a row is handled by
     * the adapter, which receives spSatuanDasar and the dialog here.
     */
    public void setSpinnerSatuanDasar(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.satuanDasarList.clear();
            // Refetches page 1 of satuan dasar without a filter, and the reply resets the label
            // from dataIsi.satuanDasar.
            getSatuanDasar(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewSatuanDasar(view.findViewById(R.id.kodeAkun));
        dataIsi.satuanDasarAdapter.setSatuanDasarText(dataIsi.spSatuanDasar);
        dataIsi.satuanDasarAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.satuanDasarList.clear();
                if (dataIsi.satuanDasarAdapter != null) dataIsi.satuanDasarAdapter.notifyDataSetChanged();
                getSatuanDasar(1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Resets everything that depends on satuan dasar and refetches it for the current
     * dataIsi.satuanDasar. That covers the satuan laporan choice and list, the conversion list,
     * and the conversion strings loaded from barangModel. The report field is emptied and the
     * conversion label hidden before any reply arrives, so nothing chosen for the old satuan dasar
     * stays on screen.
     */
    public void getSatuanLaporanKonversi(){
        dataIsi.satuanLaporanList.clear();
        dataIsi.satuanKonversiList.clear();
        // satuanKonversiListString is cleared only once a conversion adapter exists, that is,
        // after a first conversion reply has been shown.
        if (dataIsi.satuanKonversiAdapter != null) {
            dataIsi.satuanKonversiListString.clear();
        }
        dataIsi.spSatuanLaporan.setText("");
        dataIsi.satuanLaporan = "";
        dataIsi.tvSatuanKonversiData.setVisibility(View.GONE);
        // Page 1 without a search, like the fetches in onCreateView. Both requests use the satuan
        // dasar just stored in dataIsi.
        getSatuanLaporan(dataIsi.satuanDasar,1,null);
        getSatuanKonversi(dataIsi.satuanDasar);
    }
    /**
     * Picker for satuan laporan. Every request it makes carries dataIsi.satuanDasar, including the
     * refetch on dismissal and each search.
     */
    public void setSpinnerSatuanLaporan(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.satuanLaporanList.clear();
            getSatuanLaporan(dataIsi.satuanDasar,dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewSatuanLaporan(view.findViewById(R.id.kodeAkun));
        dataIsi.satuanLaporanAdapter.setSatuanLaporanText(dataIsi.spSatuanLaporan);
        dataIsi.satuanLaporanAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.satuanLaporanList.clear();
                if (dataIsi.satuanLaporanAdapter != null) dataIsi.satuanLaporanAdapter.notifyDataSetChanged();
                // The search restarts at page 1 for the same satuan dasar, so the filtered rows
                // stay within that unit's report list.
                getSatuanLaporan(dataIsi.satuanDasar,1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Picker for gudang, following the same order: show the dialog, build the adapter, then give
     * the adapter spGudang and the dialog.
     */
    public void setSpinnerGudang(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.gudangList.clear();
            // Refetches the unfiltered first page of gudang, which also resets the label shown in
            // spGudang.
            getGudang(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewGudang(view.findViewById(R.id.kodeAkun));
        dataIsi.gudangAdapter.setGudangText(dataIsi.spGudang);
        dataIsi.gudangAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.gudangList.clear();
                if (dataIsi.gudangAdapter != null) dataIsi.gudangAdapter.notifyDataSetChanged();
                getGudang(1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Picker for departemen, built the same way. The chosen label is written into spDepartemen by
     * the adapter.
     */
    public void setSpinnerDepartement(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.departementList.clear();
            getDepartemen(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewDepartement(view.findViewById(R.id.kodeAkun));
        dataIsi.departementAdapter.setDepartementText(dataIsi.spDepartemen);
        dataIsi.departementAdapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.departementList.clear();
                if (dataIsi.departementAdapter != null) dataIsi.departementAdapter.notifyDataSetChanged();
                getDepartemen(1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Picker for kelompok 1. Opening it does not reset page; only dismissal and search changes set
     * it back to 1.
     */
    public void setSpinnerKelompok1(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.kelompok1List.clear();
            getKelompok1(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewKelompok1(view.findViewById(R.id.kodeAkun));
        dataIsi.kelompok1Adapter.setKelompok1Text(dataIsi.spKelompok1);
        dataIsi.kelompok1Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.kelompok1List.clear();
                if (dataIsi.kelompok1Adapter != null) dataIsi.kelompok1Adapter.notifyDataSetChanged();
                getKelompok1(1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Picker for kelompok 2, built like kelompok 1 over kelompok2List and spKelompok2.
     */
    public void setSpinnerKelompok2(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.kelompok2List.clear();
            getKelompok2(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewKelompok2(view.findViewById(R.id.kodeAkun));
        dataIsi.kelompok2Adapter.setKelompok2Text(dataIsi.spKelompok2);
        dataIsi.kelompok2Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.kelompok2List.clear();
                if (dataIsi.kelompok2Adapter != null) dataIsi.kelompok2Adapter.notifyDataSetChanged();
                getKelompok2(1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Picker for kelompok 3, built like kelompok 1 over kelompok3List and spKelompok3.
     */
    public void setSpinnerKelompok3(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.kelompok3List.clear();
            getKelompok3(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewKelompok3(view.findViewById(R.id.kodeAkun));
        dataIsi.kelompok3Adapter.setKelompok3Text(dataIsi.spKelompok3);
        dataIsi.kelompok3Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.kelompok3List.clear();
                if (dataIsi.kelompok3Adapter != null) dataIsi.kelompok3Adapter.notifyDataSetChanged();
                getKelompok3(1, pencarianSpinner);
                return false;
            }
        });
    }
    /**
     * Picker for kelompok 4, built like kelompok 1 over kelompok4List and spKelompok4.
     */
    public void setSpinnerKelompok4(){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_proses_penggajian, null, false);
        builder.setView(view);
        builder.setOnDismissListener(dialog -> {
            dataIsi.page=1;
            pencarianSpinner = null;
            dataIsi.kelompok4List.clear();
            getKelompok4(dataIsi.page,null);
        });
        final Dialog dialog = builder.create();
        dialog.show();
        SearchView searchView = view.findViewById(R.id.search);
        setRecyclerViewKelompok4(view.findViewById(R.id.kodeAkun));
        dataIsi.kelompok4Adapter.setKelompok4Text(dataIsi.spKelompok4);
        dataIsi.kelompok4Adapter.setDialog(dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataIsi.page = 1;
                pencarianSpinner = newText.isEmpty() ? null : newText;
                dataIsi.kelompok4List.clear();
                if (dataIsi.kelompok4Adapter != null) dataIsi.kelompok4Adapter.notifyDataSetChanged();
                getKelompok4(1, pencarianSpinner);
                return false;
            }
        });
    }

    /**
     * Copies barangModel into the form when one is loaded. With no model, the fields keep their
     * layout defaults and only the checkbox listeners are attached. In lihat mode every input is
     * disabled after it has been filled.
     */
    public void setTextWidget() {
        if (dataIsi.barangModel != null){
            dataIsi.namaFoto = dataIsi.barangModel.getFoto();
            dataIsi.hapusFoto = "0";
            dataIsi.etKodeBarang.setText(dataIsi.barangModel.getBarang_kode());
            dataIsi.etAlias.setText(dataIsi.barangModel.getAlias());
            dataIsi.etDeskripsi.setText(dataIsi.barangModel.getDeskripsi());
            // Flags are reduced to two values: "Y" or "" here and for sinkronisasi and barcode,
            // and "N" or "" for status. equals is case sensitive, so a qrcode of "y" becomes "".
            dataIsi.qrCode = dataIsi.barangModel.getQrcode().equals("Y") ? "Y" : "";
            dataIsi.status = dataIsi.barangModel.getStatus().equals("N") ? "N" : "";
            dataIsi.singkronasi = dataIsi.barangModel.getSinkronisasi().equals("Y") ? "Y" : "";
            dataIsi.barcode = dataIsi.barangModel.getBarcode().equals("Y") ? "Y" : "";
            dataIsi.kelompokBarang = dataIsi.barangModel.getKode_kelompok_barang();
            dataIsi.satuanDasar = dataIsi.barangModel.getKode_satuan();
            dataIsi.satuanLaporan = dataIsi.barangModel.getKode_satuan_laporan();
            // The model's satuan konversi string becomes a list, for example "A;B" gives [A, B].
            dataIsi.satuanKonversiListString = getDataSatuanKonversi(dataIsi.barangModel.getSatuan_konversi());
            dataIsi.gudang = dataIsi.barangModel.getKode_gudang();
            dataIsi.departemen = dataIsi.barangModel.getKode_departemen();
            dataIsi.kelompok1 = dataIsi.barangModel.getKode_kelompok1();
            dataIsi.kelompok2 = dataIsi.barangModel.getKode_kelompok2();
            dataIsi.kelompok3 = dataIsi.barangModel.getKode_kelompok3();
            dataIsi.kelompok4 = dataIsi.barangModel.getKode_kelompok4();

            // Ticks the checkboxes before setCheckboxWidgetListener runs at the end, so these
            // first setChecked calls trigger no listener.
            setChecboxWidget();
            // Report units and conversions need a satuan dasar. An empty code skips both requests,
            // which leaves the report field empty and the picker closed.
            if (!dataIsi.satuanDasar.isEmpty()){
                getSatuanLaporan(dataIsi.satuanDasar,1,null);
                getSatuanKonversi(dataIsi.satuanDasar);
            }

            // Loads the model's foto value directly. A load that fails, including one with no
            // value, shows ic_picture.
            Glide.with(this)
                    .load(dataIsi.barangModel.getFoto())
                    .error(R.drawable.ic_picture)
                    .into(dataIsi.ivPotoBarang);

            // Only the exact string "true" switches the form to read-only. Any other value leaves
            // every field editable.
            if (dataIsi.lihat.equals("true")){
                dataIsi.ivPotoBarang.setEnabled(false);
                dataIsi.cbQrCode.setEnabled(false);
                dataIsi.cbTidakAktif.setEnabled(false);
                dataIsi.cbSinkronisasi.setEnabled(false);
                dataIsi.cbBarcode.setEnabled(false);
                dataIsi.etKodeBarang.setEnabled(false);
                dataIsi.etAlias.setEnabled(false);
                dataIsi.etDeskripsi.setEnabled(false);
                dataIsi.spKelompokBarang.setEnabled(false);
                dataIsi.spSatuanDasar.setEnabled(false);
                dataIsi.spSatuanLaporan.setEnabled(false);
                dataIsi.tvSatuanKonversiData.setEnabled(false);
                dataIsi.rvSatuanKonversi.setEnabled(false);
                dataIsi.spGudang.setEnabled(false);
                dataIsi.spDepartemen.setEnabled(false);
                dataIsi.spKelompok1.setEnabled(false);
                dataIsi.spKelompok2.setEnabled(false);
                dataIsi.spKelompok3.setEnabled(false);
                dataIsi.spKelompok4.setEnabled(false);
            }

        }
        // Runs with or without a model, so the checkboxes of a new item still update dataIsi.
        setCheckboxWidgetListener();
    }

    /**
     * Shows the stored flag strings on the checkboxes. A box is checked only for "Y" (or "N" for
     * tidakAktif); "" or any other value leaves it unchecked.
     */
    public void setChecboxWidget() {
        dataIsi.cbQrCode.setChecked(dataIsi.qrCode.equals("Y"));
        dataIsi.cbTidakAktif.setChecked(dataIsi.status.equals("N"));
        dataIsi.cbBarcode.setChecked(dataIsi.barcode.equals("Y"));
        dataIsi.cbSinkronisasi.setChecked(dataIsi.singkronasi.equals("Y"));
    }

    /**
     * Splits on ';' into a mutable list. String.split drops trailing empty pieces, so "A;B;" gives
     * [A, B], while "" gives a list holding one empty string.
     */
    public ArrayList<String> getDataSatuanKonversi(String satuanKonversi){
        String[] parts = satuanKonversi.split(";");
        return new ArrayList<>(Arrays.asList(parts));
    }

    /**
     * Keeps the flag strings in step with the checkboxes, using the same two values that
     * setTextWidget produces. cbTidakAktif stores "N" when checked, so a ticked box means status
     * N.
     */
    public void setCheckboxWidgetListener() {
        dataIsi.cbQrCode.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                dataIsi.qrCode = "Y";
            }else {
                dataIsi.qrCode = "";
            }
        });
        dataIsi.cbTidakAktif.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                dataIsi.status = "N";
            }else {
                dataIsi.status = "";
            }
        });
        dataIsi.cbBarcode.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                dataIsi.barcode = "Y";
            }else {
                dataIsi.barcode= "";
            }
        });
        dataIsi.cbSinkronisasi.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                dataIsi.singkronasi = "Y";
            }else {
                dataIsi.singkronasi = "";
            }
        });
    }

    /**
     * Fetches one page of kelompok barang rows, with an optional search, and appends them to
     * kelompokBarangList. It never clears the list, so callers clear it first when starting over.
     * The finally block runs whether parsing worked or not: it refreshes the current adapter and
     * shows the label whose code equals dataIsi.kelompokBarang.
     */
    public void getKelompokBarang(int page, String search){
        // Each call builds its service with the JWT read through context. A reply that arrives
        // after onDetach still has the application context to work with.
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getKelompokBarang(String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after body.string() has read it; the body
                    // can be read only once.
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                // A reply without a results array throws here. Rows added before
                                // the failure stay in the list and the exception is only logged.
                                dataIsi.kelompokBarangList.add(SpinnerApiModel.fromJSON2(arr.getJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.kelompokBarangAdapter!= null){
                            dataIsi.kelompokBarangAdapter.notifyDataSetChanged();
                        }
                        // A model holding only the stored code. indexOf uses SpinnerApiModel's
                        // equals to find the matching row.
                        SpinnerApiModel kelompokBarang = new SpinnerApiModel(dataIsi.kelompokBarang);
                        try {
                            // If the code is not among the rows loaded so far, indexOf gives -1
                            // and get(-1) throws, which is dropped. The field keeps its text, so a
                            // code first met on page 3 is shown once page 3 arrives.
                            dataIsi.spKelompokBarang.setText(dataIsi.kelompokBarangList.get(dataIsi.kelompokBarangList.indexOf(kelompokBarang)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // An unsuccessful status shows the server's message field as a toast. An error
                    // body that is not JSON or lacks message is only logged.
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // No response at all: the failure is logged and a fixed connection message is
                // shown. The list and the field stay as they were.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as getKelompokBarang for satuan dasar rows. The service's second argument is
     * passed as null, and the label comes from dataIsi.satuanDasar.
     */
    public void getSatuanDasar(int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getSatuanDasar(String.valueOf(page),null,search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.satuanDasarList.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.satuanDasarAdapter!= null){
                            dataIsi.satuanDasarAdapter.notifyDataSetChanged();
                        }
                        // Lookup by code as for kelompok barang; an unmatched code leaves
                        // spSatuanDasar unchanged.
                        SpinnerApiModel satuanDasar = new SpinnerApiModel(dataIsi.satuanDasar);
                        try {
                            dataIsi.spSatuanDasar.setText(dataIsi.satuanDasarList.get(dataIsi.satuanDasarList.indexOf(satuanDasar)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Same flow, keyed by the satuan dasar passed in. Replies append to satuanLaporanList, and a
     * non-empty list is what lets the satuan laporan picker open.
     */
    public void getSatuanLaporan(String satuanDasar, int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getSatuanLaporan(satuanDasar,String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.satuanLaporanList.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.satuanLaporanAdapter!= null){
                            dataIsi.satuanLaporanAdapter.notifyDataSetChanged();
                        }
                        // After getSatuanLaporanKonversi the stored code is "", so the field stays
                        // blank unless a row's code equals it.
                        SpinnerApiModel satuanLaporan = new SpinnerApiModel(dataIsi.satuanLaporan);
                        try {
                            dataIsi.spSatuanLaporan.setText(dataIsi.satuanLaporanList.get(dataIsi.satuanLaporanList.indexOf(satuanLaporan)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Loads the whole conversion list for one satuan dasar in a single request. The list is
     * emptied and the old adapter told before the call, so the old rows disappear at once. Each
     * result becomes a SatuanKonversi2Model built from its id and text strings.
     */
    public void getSatuanKonversi(String satuanDasar) {
        dataIsi.satuanKonversiList.clear();
        if (dataIsi.satuanKonversiAdapter != null) dataIsi.satuanKonversiAdapter.notifyDataSetChanged();
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getSatuanKonversi(satuanDasar);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                // getString throws if id or text is missing. The rest of the array
                                // is then skipped, the catch logs it, and the view is not rebuilt
                                // for the rows already added.
                                dataIsi.satuanKonversiList.add(new SatuanKonversi2Model(obj.getString("id"),obj.getString("text")));
                            }
                            // Reached only with a non-null body and a fully parsed array. The new
                            // adapter then shows every row of this reply.
                            setRecyclerViewSatuanKonversi();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Same paging fetch for gudang rows, parsed with fromJSON3. The label in spGudang comes from
     * dataIsi.gudang.
     */
    public void getGudang(int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getGudang(String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.gudangList.add(SpinnerApiModel.fromJSON3(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.gudangAdapter!= null){
                            dataIsi.gudangAdapter.notifyDataSetChanged();
                        }
                        // Lookup by dataIsi.gudang as described for kelompok barang; no match
                        // leaves spGudang unchanged.
                        SpinnerApiModel gudang = new SpinnerApiModel(dataIsi.gudang);
                        try {
                            dataIsi.spGudang.setText(dataIsi.gudangList.get(dataIsi.gudangList.indexOf(gudang)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Same paging fetch for departemen rows, also parsed with fromJSON3, appending to
     * departementList.
     */
    public void getDepartemen(int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getDepartemen(String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.departementList.add(SpinnerApiModel.fromJSON3(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.departementAdapter!= null){
                            dataIsi.departementAdapter.notifyDataSetChanged();
                        }
                        // Lookup by dataIsi.departemen; the first matching row's text is shown in
                        // spDepartemen.
                        SpinnerApiModel departemen = new SpinnerApiModel(dataIsi.departemen);
                        try {
                            dataIsi.spDepartemen.setText(dataIsi.departementList.get(dataIsi.departementList.indexOf(departemen)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * The four getKelompok methods differ only in the first argument passed to the service ("1" to
     * "4") and in the list, adapter and field they use. Everything else follows getKelompokBarang.
     */
    public void getKelompok1(int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getKelompok("1",String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.kelompok1List.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.kelompok1Adapter!= null){
                            dataIsi.kelompok1Adapter.notifyDataSetChanged();
                        }
                        // Lookup by dataIsi.kelompok1. It is retried on every page, so a code
                        // found on any page sets the label.
                        SpinnerApiModel kelompok1 = new SpinnerApiModel(dataIsi.kelompok1);
                        try {
                            dataIsi.spKelompok1.setText(dataIsi.kelompok1List.get(dataIsi.kelompok1List.indexOf(kelompok1)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Kelompok 2 fetch, passing "2" and appending to kelompok2List.
     */
    public void getKelompok2(int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getKelompok("2",String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.kelompok2List.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.kelompok2Adapter!= null){
                            dataIsi.kelompok2Adapter.notifyDataSetChanged();
                        }
                        // Lookup by dataIsi.kelompok2; no match leaves spKelompok2 as it was.
                        SpinnerApiModel kelompok2 = new SpinnerApiModel(dataIsi.kelompok2);
                        try {
                            dataIsi.spKelompok2.setText(dataIsi.kelompok2List.get(dataIsi.kelompok2List.indexOf(kelompok2)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Kelompok 3 fetch, passing "3" and appending to kelompok3List.
     */
    public void getKelompok3(int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getKelompok("3",String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.kelompok3List.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.kelompok3Adapter!= null){
                            dataIsi.kelompok3Adapter.notifyDataSetChanged();
                        }
                        // Lookup by dataIsi.kelompok3; no match leaves spKelompok3 as it was.
                        SpinnerApiModel kelompok3 = new SpinnerApiModel(dataIsi.kelompok3);
                        try {
                            dataIsi.spKelompok3.setText(dataIsi.kelompok3List.get(dataIsi.kelompok3List.indexOf(kelompok3)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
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
     * Kelompok 4 fetch, passing "4" and appending to kelompok4List.
     */
    public void getKelompok4(int page, String search){
        Call<ResponseBody> call = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context)).getKelompok("4",String.valueOf(page),search);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject resObj = new JSONObject(body.string());
                            JSONArray arr = resObj.getJSONArray("results");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                dataIsi.kelompok4List.add(SpinnerApiModel.fromJSON2(obj));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (dataIsi.kelompok4Adapter!= null){
                            dataIsi.kelompok4Adapter.notifyDataSetChanged();
                        }
                        // Lookup by dataIsi.kelompok4; no match leaves spKelompok4 as it was.
                        SpinnerApiModel kelompok4 = new SpinnerApiModel(dataIsi.kelompok4);
                        try {
                            dataIsi.spKelompok4.setText(dataIsi.kelompok4List.get(dataIsi.kelompok4List.indexOf(kelompok4)).getText());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // Unsuccessful status: the server's message is shown as a toast, and anything
                    // unreadable is only logged.
                    try (ResponseBody error = response.errorBody()) {
                        if (error!=null) {
                            JSONObject jsonObjectError = new JSONObject(error.string());
                            Toast.makeText(context, jsonObjectError.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Failure before any response: logged, then the fixed connection message is shown
                // through whatever context is held at that moment.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
