/*
 * Lists outlets fetched through getOutlet, with a search box that filters by outlet name and a
 * floating button that opens DetailTokoActivity. getOutliet empties the shared arrayList, fetches
 * with the stored JWT, fills arrayList from the data array, builds a new LokasiOutletAdapter over
 * it and hides the empty-data label. An error whose message is "data kosong" shows that label
 * instead, and other error messages are toasted. Coming back from DetailTokoActivity with
 * RESULT_OK on request 100 reloads the list.
 */
package com.nordenor.cemilan.fragment.salesMobile;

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

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.salesMobile.DetailTokoActivity;
import com.nordenor.cemilan.adapter.salesMobile.LokasiOutletAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.salesMobile.LokasiOutletModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LokasiOutletFragment extends Fragment {
    RecyclerView recyclerView;
    FloatingActionButton floatingActionButton;
    TextView tvCheckData;
    /**
     * Holds every outlet from the last load; getOutliet clears and refills it, and the adapter is
     * built over this same list.
     */
    List<LokasiOutletModel> arrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    LokasiOutletAdapter adapter;
    Context context;

    public LokasiOutletFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lokasi_outlet, container, false);
        tvCheckData = view.findViewById(R.id.data);
        recyclerView = view.findViewById(R.id.recyclerLokasiOutlet);
        floatingActionButton = view.findViewById(R.id.tambahLokasiOutlet);
        // context was set in onAttach, which runs before onCreateView, so the dialog gets the
        // hosting activity's context.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        setHasOptionsMenu(true);

        floatingActionButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, DetailTokoActivity.class);
            // The "add" extra is the only data passed to the detail screen; request 100 ties its
            // result to the reload in onActivityResult.
            intent.putExtra("add", "add");
            startActivityForResult(intent, 100);
        });
        getOutliet();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fetch runs only after a successful return from request 100.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            getOutliet();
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
        this.context = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        final MenuItem filter = menu.findItem(R.id.filter);
        final MenuItem searchItem = menu.findItem(R.id.search);
        // The menu also holds a filter item, which is hidden here so that only search is offered.
        filter.setVisible(false);
        SearchView searchView = (SearchView) searchItem.getActionView();
        EditText editText = searchView.findViewById(com.chinalwb.are.R.id.search_src_text);
        editText.setHintTextColor(Color.WHITE);
        editText.setTextColor(Color.WHITE);
        searchView.setQueryHint("Cari...");
        // mengatur listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterString(newText.toLowerCase());
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Case-insensitive substring match on nama_outlet; an empty query matches every outlet, so
     * clearing the search brings back the full list.
     */
    public void filterString(String text) {
        ArrayList<LokasiOutletModel> listFilter = new ArrayList<>();
        for (LokasiOutletModel list : arrayList) {
            if (list.getNama_outlet().toLowerCase().contains(text.toLowerCase())) {
                listFilter.add(list);
            }
        }

        // When nothing matches, the user gets a toast and the adapter is emptied; the null check
        // covers a search made before any successful load.
        if (listFilter.isEmpty()) {
            Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_SHORT).show();
            if (adapter != null) {
                adapter.clearList();
            }
        } else {
            adapter.filter(listFilter);
        }
    }

    /**
     * Runs after each successful load and replaces the adapter, passing this fragment so the
     * adapter can reach it.
     */
    public void setRecyclerView() {
        adapter = new LokasiOutletAdapter(arrayList, requireContext(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void getOutliet() {
        // Clearing and notifying before the request empties the visible list during the wait; it
        // stays empty if the server answers with an error.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        progressDialog.show();
        String token = Fungsi.getTokenJWT(context);
        ApiService api = ApiClient.createService(ApiService.class, token);
        Call<ResponseBody> call = api.getOutlet();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody body = response.body()){
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                LokasiOutletModel model = LokasiOutletModel.fromJSON(object);
                                arrayList.add(model);
                            }
                            // The empty-data label is hidden only once the whole data array has
                            // parsed; a parse error is logged and leaves the label as it was.
                            setRecyclerView();
                            tvCheckData.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // finally dismisses the dialog on every outcome of the success branch,
                        // including a null body or a parse error.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()){
                        if (errorBody != null) {
                            JSONObject object = new JSONObject(errorBody.string());
                            // The server's "data kosong" message is treated as an empty list and
                            // shown through the label rather than as a toast.
                            if (object.getString("message").equals("data kosong")) {
                                tvCheckData.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The dialog is dismissed first so it does not stay up after a network failure;
                // the toast is skipped once onDetach has cleared context.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Fungsi.log(t);
                if (context != null) {
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
