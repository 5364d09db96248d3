/*
 * Shows a list of sales return entries in a RecyclerView, starting from one fixed entry, and
 * offers an edit-or-delete dialog for an entry. Edit hands the chosen model to
 * DetailDataReturActivity as the "data" extra. Delete sends the entry's key to the API's
 * deleteList call. Only a successful response removes the model from arrayList and tells the
 * adapter which row went away. setRecyclerViewDataRetur runs in onCreate, so the adapter exists
 * before any delete response can arrive.
 */
package com.nordenor.cemilan.activity.penjualan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.penjualan.ListReturPenjualanAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.penjualan.ReturnPenjualan.ListReturPenjualanModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataReturActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    MaterialToolbar appbar;
    EditText etPencarian;
    RecyclerView rvDataRetur;
    ListReturPenjualanAdapter adapter;
    /**
     * Initialised with the activity itself; used for the progress dialog, the alert dialogs, the
     * toasts and the intent.
     */
    Context context = this;

    /**
     * Rows shown by the adapter; hapusList removes from this list and then reports that position
     * to the adapter, so list positions are treated as row positions.
     */
    ArrayList<ListReturPenjualanModel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_retur);

        appbar = findViewById(R.id.appbar);
        etPencarian = findViewById(R.id.pencarian);
        rvDataRetur = findViewById(R.id.recyclerView);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        appbar.setNavigationOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        setRecyclerViewDataRetur();
    }

    public void setRecyclerViewDataRetur(){
        // Seeds the list with one fixed entry before the adapter is built, so the screen opens
        // with a single row.
        arrayList.add(new ListReturPenjualanModel("Salam Nuget 250gr","4 Karton","","","",
                "184000","","736000",""));
        adapter = new ListReturPenjualanAdapter(context, arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvDataRetur.setItemAnimator(new DefaultItemAnimator());
        rvDataRetur.setLayoutManager(layoutManager);
        rvDataRetur.setAdapter(adapter);
    }

    /**
     * Builds a dialog from dialog_edit_hapus with Edit and Delete buttons plus a "Tutup" button
     * that only closes it; key is what the API is told to delete, model is the row to edit or
     * remove locally.
     */
    public void editHapusDialog(String key, ListReturPenjualanModel model){
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_hapus, null);
        builder.setView(view);
        builder.setNegativeButton("Tutup", (dialogInterface, i) -> dialogInterface.dismiss());
        // The dialog is created before the button listeners are set so both lambdas can capture
        // and dismiss it.
        AlertDialog alertDialog = builder.create();

        Button btnEdit = view.findViewById(R.id.btn_edit);
        Button btnHapus = view.findViewById(R.id.btn_hapus);

        btnEdit.setOnClickListener(view1 -> {
            // Closes the chooser first so it is not still open when the user returns from the
            // detail screen.
            alertDialog.dismiss();
            Intent intent = new Intent(context, DetailDataReturActivity.class);
            // Sent under the "data" key, which DetailDataReturActivity reads back with
            // getParcelableExtra.
            intent.putExtra("data", model);
            startActivity(intent);
        });

        // Fungsi.dialog gets a title, a message, two button labels and a callback; that callback
        // closes the edit dialog and then starts the delete request.
        btnHapus.setOnClickListener(view1 -> Fungsi.dialog("Perhatian !","Apakah Anda Yakin Ingin Menghapus ?",
                "Ya","Batal", context, () -> {
                    alertDialog.dismiss();
                    hapusList(key, model);
                }));

        alertDialog.show();
    }

    /**
     * Sends an authenticated delete for key and handles the reply asynchronously; the list is only
     * touched inside onResponse.
     */
    public void hapusList(String key, ListReturPenjualanModel model){
        ApiService apiService = ApiClient.createService(ApiService.class,Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.deleteList(key);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // The position is looked up when the reply arrives rather than when the dialog
                    // opened, because the list may have changed meanwhile; indexOf returns -1 if
                    // the model is gone, and then nothing is removed.
                    int posisi = arrayList.indexOf(model);
                    if (posisi >= 0) {
                        arrayList.remove(posisi);
                        adapter.notifyItemRemoved(posisi);
                    }
                    // try-with-resources closes the body after its single string() read; the
                    // reply's "data" text is shown as a toast, and a missing field or bad JSON is
                    // only logged.
                    try (ResponseBody jsonBody = response.body()) {
                        if (jsonBody != null) {
                            JSONObject jsonRESULTS = new JSONObject(jsonBody.string());
                            Toast.makeText(context, jsonRESULTS.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }
                }else {
                    // A failed status is expected to carry a JSON error body whose "message" field
                    // is shown to the user.
                    try (ResponseBody jsonBody = response.errorBody()) {
                        if (jsonBody != null) {
                            JSONObject jsonRESULTS = new JSONObject(jsonBody.string());
                            Toast.makeText(context, jsonRESULTS.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    }finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure; the list stays unchanged and a connection-check
                // toast is shown.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
