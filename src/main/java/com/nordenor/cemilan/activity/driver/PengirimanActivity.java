/*
 * Shows one delivery note passed in through the launching intent and lets the driver confirm that
 * the goods arrived and that the invoice was paid. onCreate binds the views, fills them through
 * setInitText and starts location updates. setInitText also stores the note in data, and the click
 * handlers later read its invoice codes and id. Arrival confirmation sends the latitude and
 * longitude kept as strings by getLocation and disableLocation, while payment confirmation sends
 * only the id. Both requests go through Retrofit with the JWT from Fungsi, and a successful reply
 * disables the matching button.
 */
package com.nordenor.cemilan.activity.driver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.LocationProvider;
import com.nordenor.cemilan.model.driver.SuratJalanModel;
import com.google.android.material.appbar.MaterialToolbar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PengirimanActivity extends AppCompatActivity {

    MaterialToolbar appbar;
    Button btnLihatBarang, btnKonfirmasiBarang, btnKonfirmasiPembayaran;
    EditText etNomorSuratJalan, etPengirim, etAsal, etPelanggan, etTanggalPengiriman, etKenek, etAlamatAsal, etAlamatPengiriman;
    Context context = this;
    /**
     * Delivery note read from the "data" extra in setInitText; it stays null if the extra is
     * absent, and the item-list and both confirmation handlers read it.
     */
    SuratJalanModel data;
    LocationProvider locationProvider;
    ProgressDialog progressDialog;
    /**
     * Last known coordinates as text: empty until getLocation stores a fix, emptied again by
     * disableLocation, and sent as they are with the arrival confirmation.
     */
    String latitude = "", longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengiriman);

        appbar = findViewById(R.id.appbar);
        btnLihatBarang = findViewById(R.id.barangYangDikirim);
        etNomorSuratJalan = findViewById(R.id.nomorSuratJalan);
        etPengirim = findViewById(R.id.pengirim);
        etAsal = findViewById(R.id.asal);
        etPelanggan = findViewById(R.id.pelanggan);
        etTanggalPengiriman = findViewById(R.id.tanggalPengiriman);
        etKenek = findViewById(R.id.coDriver);
        etAlamatAsal = findViewById(R.id.alamatAsal);
        etAlamatPengiriman = findViewById(R.id.alamatPengiriman);
        btnKonfirmasiBarang = findViewById(R.id.konfirmasiBarangSampe);
        btnKonfirmasiPembayaran = findViewById(R.id.konfirmasiPembayaranFaktur);

        // Updates are started at the end of onCreate and again from the arrival dialog when
        // Fungsi.validasi returns true.
        locationProvider = new LocationProvider(context, null);
        progressDialog = new ProgressDialog(context, ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Mohon Tunggu");

        btnLihatBarang.setOnClickListener(view -> {
            Intent intent = new Intent(context, ListBarangPengirimanActivity.class);
            intent.putExtra("kodeInvoicePenjualan", data.getKode_invoice_penjualan());
            intent.putExtra("kodeInvoicePembelian", data.getKode_invoice_pembelian());
            startActivity(intent);
        });


        btnKonfirmasiBarang.setOnClickListener(view -> {
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Konfirmasi Barang Sudah Sampai ?", getString(android.R.string.ok), "Batal", context, () -> {
                // When Fungsi.validasi returns true for the stored coordinates, nothing is sent;
                // the driver is asked to turn on GPS and updates restart, so the confirmation
                // needs another tap.
                if (Fungsi.validasi(latitude, longitude)) {
                    Toast.makeText(context, "Tolong Nyalakan GPS Dulu", Toast.LENGTH_SHORT).show();
                    locationProvider.startLocationUpdates();
                } else {
                    konfirmasiBarang();
                }
            });
        });

        btnKonfirmasiPembayaran.setOnClickListener(view -> {
            // Payment confirmation needs no location, so the dialog's OK action calls
            // konfirmasiPembayaran directly.
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Konfirmasi Pembayaran ?", getString(android.R.string.ok), "Batal", context, this::konfirmasiPembayaran);
        });

        appbar.setNavigationOnClickListener(view -> {
            getOnBackPressedDispatcher().onBackPressed();
        });

        // setInitText loads data here, and the handlers above read it only when tapped.
        setInitText();
        locationProvider.startLocationUpdates();
    }

    /**
     * Fills the form from the parcelable "data" extra. When status_faktur or status_pengiriman is
     * "1", the matching button is disabled and shows its done label; any other value, such as "0",
     * leaves it active. Without the extra, or if it yields null, the fields stay empty and data
     * stays null.
     */
    public void setInitText() {
        if (getIntent().hasExtra("data")) {
            data = getIntent().getParcelableExtra("data");
            if (data != null) {
                etNomorSuratJalan.setText(data.getNomor_surat_jalan());
                etPengirim.setText(data.getNama_pegawai());
                etAsal.setText(data.getNama_cabang());
                // A purchase note (no sales invoice) goes to its supplier.
                etPelanggan.setText(data.getKode_invoice_penjualan().equals("null") ? data.getNama_pemasok() : data.getNama_pelanggan());
                etTanggalPengiriman.setText(data.getTanggal());
                etKenek.setText(data.getCo_nama_pegawai());
                etAlamatAsal.setText(data.getAlamat_asal());
                etAlamatPengiriman.setText(data.getAlamat_tujuan());

                if (data.getStatus_faktur().equals("1")) {
                    btnKonfirmasiPembayaran.setEnabled(false);
                    btnKonfirmasiPembayaran.setText("Sudah Konfirmasi Pembayaran Faktur");
                }

                if (data.getStatus_pengiriman().equals("1")) {
                    btnKonfirmasiBarang.setEnabled(false);
                    btnKonfirmasiBarang.setText("Sudah Konfirmasi Barang Sampai");
                }

            }
        }
    }

    /**
     * Stores a fix as decimal text, so a latitude of -6.2 becomes "-6.2", ready to pass straight
     * into konfirmasiBarang's request.
     */
    public void getLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Empties both coordinates, the same state as before any fix has been stored.
     */
    public void disableLocation() {
        latitude = "";
        longitude = "";
    }


    /**
     * Posts the arrival confirmation for data's id with the current coordinates. The reply comes
     * back later in the callback, so the button stays enabled until a successful reply has been
     * handled.
     */
    public void konfirmasiBarang() {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.konfirmasiBarangPenjualan(data.getId(), latitude, longitude).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    // try-with-resources closes the body after string() reads it. If the JSON has
                    // no "data" key, getString throws, the error is only logged and the button
                    // stays enabled.
                    try(ResponseBody body = response.body()){
                        if (body != null){
                            JSONObject object = new JSONObject(body.string());
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            btnKonfirmasiBarang.setEnabled(false);
                            btnKonfirmasiBarang.setText("Sudah Konfirmasi Barang Sampai");
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        // The dialog is closed only when isShowing is true, whichever way this
                        // branch ends.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // Error replies are read as JSON with a "message" field; a body that is not
                    // JSON, such as an HTML page, throws and is only logged, so no toast appears.
                    try(ResponseBody errorBody = response.errorBody()){
                        if (errorBody != null){
                            JSONObject object = new JSONObject(errorBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }

            }

            // Called when the request did not complete with a reply, so there is no server message
            // to show and the button stays enabled.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same call pattern and reply handling as konfirmasiBarang, but it sends only data's id and
     * locks the payment button on success.
     */
    public void konfirmasiPembayaran() {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        service.konfirmasiFakturPenjualan(data.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try(ResponseBody body = response.body()){
                        if (body != null){
                            JSONObject object = new JSONObject(body.string());
                            // The button is locked only after the "data" string has been read, so
                            // a malformed success reply leaves it enabled.
                            Toast.makeText(context, object.getString("data"), Toast.LENGTH_SHORT).show();
                            btnKonfirmasiPembayaran.setEnabled(false);
                            btnKonfirmasiPembayaran.setText("Sudah Konfirmasi Pembayaran Faktur");
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try(ResponseBody errorBody = response.errorBody()){
                        if (errorBody != null){
                            JSONObject object = new JSONObject(errorBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Lokasi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
