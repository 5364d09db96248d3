/*
 * Shows a server-side price list with search, pull-to-refresh, an add screen and per-item
 * deletion. getPriceList is the single load path: it shows a progress dialog, cancels any earlier
 * load held in priceListCall, and on success rebuilds arrayList from the JSON "data" array and
 * installs a new adapter through setRvPriceList. The first view creation, pull-to-refresh, each
 * search-text change, a RESULT_OK return from TambahDataPriceList with request 100, and a
 * successful deletePriceList all lead back to getPriceList. onDetach cancels the pending load and
 * clears context, so later callbacks from that load stop at the isCanceled check.
 */
package com.nordenor.cemilan.fragment.persediaan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.TambahDataPriceList;
import com.nordenor.cemilan.adapter.persediaan.PriceListAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.persediaan.PriceListModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceListFragment extends Fragment {

    /**
     * Assigned in onAttach, which runs before onCreateView, and nulled in onDetach. The progress
     * dialog, API services and toasts all depend on it.
     */
    Context context;
    PriceListAdapter adapter;
    ArrayList<PriceListModel> arrayList = new ArrayList<>();
    RecyclerView rvPriceList;
    FloatingActionButton fabAdd;
    SwipeRefreshLayout swipe;
    TextView tvCheckData;
    /**
     * Shared by the load and delete callbacks; each callback dismisses it only if it is still
     * showing, so overlapping calls do not fail on a second dismiss.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the most recent load request so that the next load, or onDetach, can cancel it.
     */
    Call<ResponseBody> priceListCall;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_list, container, false);

        tvCheckData = view.findViewById(R.id.data);
        swipe = view.findViewById(R.id.swipe);
        rvPriceList = view.findViewById(R.id.recycler);
        fabAdd = view.findViewById(R.id.add);

        // This works only because onAttach has already stored context by the time onCreateView
        // runs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        swipe.setOnRefreshListener(() -> {
            swipe.setRefreshing(false);
            getPriceList("");
        });

        fabAdd.setOnClickListener(fab -> {
            Intent intent = new Intent(context, TambahDataPriceList.class);
            // Request code 100 is the value onActivityResult checks before reloading.
            startActivityForResult(intent, 100);
        });

        getPriceList("");
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen triggers a reload; a cancelled or
        // backed-out add leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 100){
            getPriceList("");
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling makes the pending call end in onFailure with isCanceled true, where it
        // returns before touching context, which is set to null next.
        if (priceListCall != null) {
            priceListCall.cancel();
        }
        this.context = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);

        MenuItem menuItem = menu.findItem(R.id.search);
        menu.findItem(R.id.filter).setVisible(false);
        SearchView searchView = (SearchView) menuItem.getActionView();

        //change Color Text
        try {
            EditText searchEditText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            searchView.setQueryHint("Cari...");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke, including clearing the field, starts a new server query. An
                    // empty field sends the same empty search that the initial load and refresh
                    // use.
                    getPriceList(newText.isEmpty()? "": newText);
                    return false;
                }
            });

        } catch (Exception ignored) {
        }
        // The superclass call comes after this fragment's own inflation, so the filter and search
        // items already exist when it runs.
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Installs a new adapter over arrayList. It is called only after arrayList has been refilled,
     * so the adapter always starts from the latest data.
     */
    public void setRvPriceList(){
        adapter = new PriceListAdapter(context, this, arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvPriceList.setItemAnimator(new DefaultItemAnimator());
        rvPriceList.setLayoutManager(layoutManager);
        rvPriceList.setAdapter(adapter);
    }
    public void getPriceList(String search){
        // During fast typing, each superseded call ends in the cancelled branch of onFailure
        // without dismissing the dialog, leaving dismissal to the newest call.
        progressDialog.show();
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = service.getPriceList(search);
        // Cancelling the older request stops a slow reply to an earlier search from overwriting
        // the results of a newer one.
        if (priceListCall != null) {
            priceListCall.cancel();
        }
        priceListCall = call;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()){
                     try (ResponseBody responseBody = response.body()) {
                         if (responseBody != null){
                             // The list is cleared before parsing; if parsing throws partway
                             // through, the catch logs it and setRvPriceList is skipped, so the
                             // screen keeps its old adapter.
                             arrayList.clear();
                             JSONObject json = new JSONObject(responseBody.string());
                             JSONArray results = json.getJSONArray("data");

                             for (int i = 0; i < results.length(); i++) {
                                 JSONObject data = results.getJSONObject(i);
                                 PriceListModel priceList = PriceListModel.FromJSON(data);

                                 arrayList.add(priceList);
                             }
                             // A successful reply hides the empty-state text that the "data
                             // kosong" branch may have shown earlier.
                             tvCheckData.setVisibility(View.GONE);
                             setRvPriceList();
                         }
                     } catch (Exception e){
                         Fungsi.log(e);
                     } finally {
                         if (progressDialog.isShowing()){
                             progressDialog.dismiss();
                         }
                     }
                 } else {
                     try (ResponseBody errorBody = response.errorBody()) {
                         if (errorBody != null) {
                             JSONObject jsonObject = new JSONObject(errorBody.string());
                             String message = jsonObject.getString("message");

                             // The server signals an empty result as an error with this exact
                             // message. It is shown as the empty-state text with a cleared list,
                             // and the adapter is refreshed only if a load has already created
                             // one. Any other message becomes a toast.
                             if (message.equals("data kosong")){
                                 tvCheckData.setVisibility(View.VISIBLE);
                                 arrayList.clear();
                                 if (adapter != null) {
                                     adapter.notifyDataSetChanged();
                                 }
                             } else {
                                 Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                             }
                         }
                     } catch (Exception e){
                         Fungsi.log(e);
                     } finally {
                         if (progressDialog.isShowing()){
                             progressDialog.dismiss();
                         }
                     }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A call cancelled by a newer search or by onDetach returns here silently, without
                // a toast and without closing the dialog.
                if (call.isCanceled()) {
                    return;
                }
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends an authenticated delete for id. On success it toasts the server's "data" text and
     * schedules a full reload; on an error reply it toasts "message". It never shows the progress
     * dialog itself and only dismisses it if it is showing.
     */
    public void deletePriceList(String id) {
        ApiService service = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = service.deletePriceList(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try (ResponseBody responseBody = response.body()){
                        if (responseBody != null){
                            JSONObject object = new JSONObject(responseBody.string());
                            String data = object.getString("data");
                            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                            // Posting delays the reload until after this callback's finally block
                            // has run. Otherwise getPriceList would show the progress dialog, and
                            // that finally block would dismiss it at once while the reload was
                            // still pending.
                            rvPriceList.post(() -> getPriceList(""));
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null){
                            JSONObject object = new JSONObject(errorBody.string());
                            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Unlike getPriceList, there is no isCanceled check here, because this call is
                // never stored or cancelled.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
