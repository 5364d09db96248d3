/*
 * Lists the user's chat conversations from the API. From here the user can search them in the
 * toolbar, refresh by swiping, start a new conversation, and open or delete a conversation through
 * dialogChatFragment. Every load goes through getListChat: it sends a Retrofit call authorised
 * with a JWT from Fungsi and records it in latestListCall, and only that latest call's reply
 * rebuilds arrayList and the adapter. View creation, swipe refresh, search text changes and a
 * successful delete all end in getListChat. The context saved in onAttach backs every dialog,
 * toast and intent, and onDetach clears it.
 */
package com.nordenor.cemilan.fragment.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.Button;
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
import com.nordenor.cemilan.activity.dashboard.ChatLayoutActivity;
import com.nordenor.cemilan.activity.dashboard.ListChatKontakActivity;
import com.nordenor.cemilan.adapter.dashboard.ListChatAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.dashboard.ListChatModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends Fragment {

    // deklarasi variable umum
    Context context;
    /**
     * Created in onAttach with a wait message; every request callback dismisses it if it is
     * showing.
     */
    ProgressDialog progressDialog;
    // deklarasi rv
    RecyclerView recyclerView;
    /**
     * Shared with each ListChatAdapter built in setRecyclerViewChat, so clearing or refilling it
     * changes what that adapter shows.
     */
    ArrayList<ListChatModel> arrayList = new ArrayList<>();
    ListChatAdapter adapter;
    // the most recent list request; responses of older ones are ignored
    Call<ResponseBody> latestListCall;

    /**
     * Empty-state label: hidden after a successful load, shown when the server reports no data.
     */
    TextView checkData;
    SwipeRefreshLayout refreshLayout;
    FloatingActionButton btnBuatPercakapanBaru;

    // root
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in onViewCreated instead, once this inflated root exists.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    // view
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // deklarasi
        checkData = view.findViewById(R.id.data);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recycler);

        btnBuatPercakapanBaru = view.findViewById(R.id.buatPercakapanBaru);

        //method
        refreshLayout.setOnRefreshListener(() -> {
            // The spinner is hidden at once rather than when the reload ends, and the reload uses
            // an empty search, so any query typed in the toolbar is not applied.
            refreshLayout.setRefreshing(false);
            getListChat("");
        });

        // pindah halaman
        btnBuatPercakapanBaru.setOnClickListener(v -> startActivity(new Intent(context, ListChatKontakActivity.class)));

        //merefres
        getListChat("");
        // Needed so onCreateOptionsMenu below is called and the search item appears.
        setHasOptionsMenu(true);
    }

    // attach
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Built on each attach because it needs a context.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");
    }

    // detachment
    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks still in flight after this see a null context; the onFailure handlers check
        // for it before showing a toast.
        this.context = null;
    }

    // dialog chat fragment untuk membuka chat atau menghapus grup chat
    public void dialogChatFragment(@NonNull ListChatModel model) {
        // Uses the saved context, so this only works while the fragment is attached.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_chat_fragment, null);
        builder.setView(view);
        // The dialog is shown before its buttons are wired; each button handler dismisses it
        // itself.
        Dialog alertDialog = builder.create();
        alertDialog.show();

        Button chat = view.findViewById(R.id.chat);
        Button hapus = view.findViewById(R.id.hapus);

        //method
        chat.setOnClickListener(view1 -> {
            // ChatLayoutActivity receives the conversation's nama, kode and chat_group as extras.
            Intent intent = new Intent(context, ChatLayoutActivity.class);
            intent.putExtra("nama", model.getNama());
            intent.putExtra("kode", model.getKode());
            intent.putExtra("chat_group", model.getChat_group());
            context.startActivity(intent);
            alertDialog.dismiss();
        });

        hapus.setOnClickListener(view12 -> {
            // The callback handed to Fungsi.dialog deletes the group by its chat_group; this
            // chooser dialog is dismissed right after the confirmation is set up.
            Fungsi.dialog("Perhatian !", "Apakah Anda Yakin Ingin Menghapus ?", "Ya", "Batal", context, () -> {
                deleteChatGroup(model.getChat_group());
            });
            alertDialog.dismiss();
        });
    }

    // delete chat group
    public void deleteChatGroup(String chat_group) {
        // A new service is built for each call, carrying the JWT that Fungsi reads through the
        // context.
        ApiService APIService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = APIService.deleteChatGroup(chat_group);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // try-with-resources closes the body after it is read; string() consumes it,
                    // so it is read only once.
                    try (ResponseBody responseBody = response.body()) {
                        if (responseBody != null) {
                            JSONObject responseObjek = new JSONObject(responseBody.string());
                            // The server's text under data is shown, then the list is reloaded
                            // with an empty search so the deleted group drops out.
                            Toast.makeText(context, responseObjek.getString("data"), Toast.LENGTH_SHORT).show();
                            getListChat("");
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        // Dismissal sits in finally, so it runs whether parsing succeeds or
                        // throws.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody errorBody = response.errorBody()) {
                        if (errorBody != null) {
                            // Error bodies are parsed as JSON with a message field; anything else
                            // throws and is only logged.
                            JSONObject error = new JSONObject(errorBody.string());
                            Toast.makeText(context, error.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Fungsi.log(t);
                // The fragment may have detached while the request ran, which leaves context null.
                if (context != null)
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // set recycler view chat
    public void setRecyclerViewChat() {
        // A new adapter over arrayList is made on every successful load instead of notifying the
        // old one; it is also given this fragment.
        adapter = new ListChatAdapter(context, this, arrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    // method mendapatkan list chat
    @SuppressLint("NotifyDataSetChanged")
    public void getListChat(String search) {
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = apiService.getListChat(search);
        // Example: typing "a" and then "ab" sends two calls; if the reply for "a" arrives last,
        // its call no longer equals latestListCall and that reply is dropped.
        latestListCall = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseApi = response.body()) {
                        // The staleness check comes before clear, so a dropped reply leaves the
                        // current list as it was.
                        if (responseApi != null && call == latestListCall) {
                            arrayList.clear();
                            JSONObject resultObject = new JSONObject(responseApi.string());
                            JSONArray data = resultObject.getJSONArray("data");
                            // Each row reads eight keys; a missing key throws JSONException, which
                            // the catch below logs, and the adapter is then not rebuilt.
                            for (int i = 0; i < data.length(); i++) {
                                arrayList.add(new ListChatModel(
                                        data.getJSONObject(i).getString("id"),
                                        data.getJSONObject(i).getString("foto"),
                                        data.getJSONObject(i).getString("pengguna"),
                                        data.getJSONObject(i).getString("pengguna_to"),
                                        data.getJSONObject(i).getString("pesan"),
                                        data.getJSONObject(i).getString("waktu"),
                                        data.getJSONObject(i).getString("chat_group"),
                                        data.getJSONObject(i).getString("last_chat")));
                            }
                            // Hides the empty label that an earlier "data kosong" reply may have
                            // shown.
                            checkData.setVisibility(View.GONE);
                            setRecyclerViewChat();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody responseError = response.errorBody()) {
                        if (responseError != null && call == latestListCall) {
                            JSONObject errorObject = new JSONObject(responseError.string());
                            //toast propmt for error
                            String msg = errorObject.getString("message");
                            // An empty result comes back as an error status with the message "data
                            // kosong"; in that case the empty label is shown and the list is
                            // cleared instead of showing a toast.
                            if (msg.equals("data kosong")) {
                                checkData.setVisibility(View.VISIBLE);
                                arrayList.clear();
                                // adapter is still null if no load has succeeded yet, and then
                                // there is nothing to notify.
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            } else
                                Toast.makeText(context, errorObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Fungsi.log(t);
                if (context != null)
                    Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // create menu
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter_pencarian, menu);
        MenuItem mSearch = menu.findItem(R.id.search);
        MenuItem mSort = menu.findItem(R.id.filter);

        // The shared menu also has a filter item, which this screen hides.
        mSort.setVisible(false);

        // deklerasi

        SearchView mSearchView = (SearchView) mSearch.getActionView();

        // If the search item has no SearchView attached, the search setup is skipped.
        if (mSearchView == null)
            return;

        // search_src_text is AppCompat's id for the SearchView's inner text field, coloured white
        // here along with its hint.
        EditText mSearchEditText = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        mSearchEditText.setTextColor(Color.WHITE);
        mSearchEditText.setHintTextColor(Color.WHITE);
        mSearchView.setQueryHint("Cari...");

        // method
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty box maps to "", so clearing the query sends the same request as the
                // first load.
                String hasil;
                if (newText.isEmpty())
                    hasil = "";
                else
                    hasil = newText;
                // Every keystroke sends a request, and latestListCall ensures only the newest
                // reply updates the list.
                getListChat(hasil);
                // Returning false leaves the SearchView to its default handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds no request of its own, since each text change has already
                // started one.
                return false;
            }
        });
    }
}
