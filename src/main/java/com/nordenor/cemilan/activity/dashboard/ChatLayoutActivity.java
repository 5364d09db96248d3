/*
 * Shows one chat thread as a list and lets the user send messages to it or delete them through an
 * authenticated HTTP API. onCreate reads the title, kode and chat group from the launching intent,
 * and loads the thread at once only when a chat group is supplied. kirimPesan posts the typed
 * text, stores the chat group the server returns, then reloads through getChat. deleteChat removes
 * a message by id and reloads the same way. All three requests share one progress dialog, the
 * chatGroup field and arrayList, and each successful load builds a new adapter over that list.
 */
package com.nordenor.cemilan.activity.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.adapter.dashboard.ListChatAdapter;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.dashboard.ListChatModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatLayoutActivity extends AppCompatActivity {
    /**
     * The activity itself, used for dialogs, toasts, shared preferences and token lookup.
     */
    Context context = this;
    MaterialToolbar toolbar;
    RecyclerView recyclerView;
    ListChatAdapter adapter;
    /**
     * Messages of the current thread. getChat clears and refills it, and each adapter built by
     * setRecyclerViewChat reads from it.
     */
    ArrayList<ListChatModel> arrayList = new ArrayList<>();
    ProgressDialog progressDialog;
    EditText etPesan;
    FloatingActionButton fabKirim;
    /**
     * chatGroup starts empty, so a message sent before any group is known carries an empty group
     * until the server's reply replaces it.
     */
    String chatGroup = "", kode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.listChat);
        etPesan = findViewById(R.id.pesan);
        fabKirim = findViewById(R.id.kirim);
        // One dialog is shared by all requests. Every callback checks isShowing before dismissing,
        // so a path that finds it already closed does nothing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Mohon Tunggu");

        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        // An intent with nama but no chat_group sets the title and kode without loading anything,
        // so the list stays empty until a message is sent.
        if (getIntent().hasExtra("nama")) {
            toolbar.setTitle(getIntent().getStringExtra("nama"));
            kode = getIntent().getStringExtra("kode");
        }

        // Only this branch triggers the initial load. When both extras are present, it sets the
        // title and kode a second time with the same values.
        if (getIntent().hasExtra("chat_group")) {
            toolbar.setTitle(getIntent().getStringExtra("nama"));
            kode = getIntent().getStringExtra("kode");
            chatGroup = getIntent().getStringExtra("chat_group");
            getChat();
        }

        fabKirim.setOnClickListener(v -> {
            kirimPesan();
        });

    }

    /**
     * A new adapter is created on every call rather than reusing the old one. The second
     * constructor argument is passed as null.
     */
    public void setRecyclerViewChat() {
        adapter = new ListChatAdapter(context, null, arrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void getChat() {
        progressDialog.show();
        // The JWT is read again for each request, so a token changed elsewhere takes effect on the
        // next call.
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getChat(chatGroup);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody1 = response.body()) {
                        // The list is cleared before the null check. A successful reply with no
                        // body therefore empties the data without rebuilding the view.
                        arrayList.clear();
                        if (responseBody1 != null) {
                            JSONObject jsonObject = new JSONObject(responseBody1.string());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element of data becomes one ListChatModel in server order.
                                // The id is passed as both of the first two arguments, and the
                                // last argument is an empty string.
                                arrayList.add(new ListChatModel(jsonArray.getJSONObject(i).getString("id"), jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("pengguna"),
                                        jsonArray.getJSONObject(i).getString("pengguna_to"),
                                        jsonArray.getJSONObject(i).getString("pesan"),
                                        jsonArray.getJSONObject(i).getString("waktu"),
                                        jsonArray.getJSONObject(i).getString("chat_group"),
                                        ""
                                ));
                            }

                            // The adapter is rebuilt only after the whole array has parsed.
                            setRecyclerViewChat();
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // A missing field in any element aborts the loop. Items added before it
                        // stay in arrayList, but the view is not rebuilt.
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    // A failing HTTP status is expected to carry a JSON body with a message field,
                    // which is shown as a toast.
                    try (ResponseBody responseBody1 = response.errorBody()) {
                        if (responseBody1 != null) {
                            JSONObject jsonObject = new JSONObject(responseBody1.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                // Network failures leave arrayList and the screen unchanged.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void kirimPesan() {
        progressDialog.show();
        // The sender name comes from nama_pegawai and falls back to nama_pelanggan. "kosong" marks
        // a missing value; if both keys are missing, "kosong" itself is sent.
        String pengirim = context.getSharedPreferences("profil", Context.MODE_PRIVATE)
                .getString("nama_pegawai", "kosong");
        if (pengirim.equals("kosong")) {
            pengirim = context.getSharedPreferences("profil", Context.MODE_PRIVATE)
                    .getString("nama_pelanggan", "kosong");
        }

        String pesan = etPesan.getText().toString();
        // Joins the SQL-formatted current date and the current hour with one space.
        String waktu = GetTime.getFormatSqlDate(GetTime.getCurrentDate()) + " " + GetTime.getCurrentHour();

        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // The arguments are positional. The recipient comes from the toolbar title, so the title
        // set from the intent decides who receives the message.
        Call<ResponseBody> call = api.kirimPesan(pengirim, "", toolbar.getTitle().toString(),
                "", chatGroup, pesan, "", "0", "0", "0",
                "0", waktu);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody1 = response.body()) {
                        if (responseBody1 != null) {
                            JSONObject jsonObject = new JSONObject(responseBody1.string());
                            // The group returned by the server replaces the field. This lets the
                            // first message of a new conversation fix the group that later reloads
                            // use.
                            chatGroup = jsonObject.getString("chat_group");
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // This runs in finally, so the reload and the clearing of the input happen
                        // even if parsing the reply failed. On an HTTP error status the typed text
                        // is kept.
                        getChat();
                        etPesan.setText("");
                    }
                } else {
                    try (ResponseBody responseBody1 = response.errorBody()) {
                        if (responseBody1 != null) {
                            JSONObject jsonObject = new JSONObject(responseBody1.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(progressDialog.isShowing()) progressDialog.dismiss();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteChat(String id) {
        progressDialog.show();
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.deleteChat(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try (ResponseBody responseBody1 = response.body()) {
                        if (responseBody1 != null) {
                            JSONObject jsonObject = new JSONObject(responseBody1.string());
                            Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();
                            // Posting queues getChat until after this callback finishes. The
                            // finally block below therefore dismisses the dialog before getChat
                            // shows it again.
                            recyclerView.post(() -> getChat());
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } else {
                    try (ResponseBody responseBody1 = response.errorBody()) {
                        if (responseBody1 != null) {
                            JSONObject jsonObject = new JSONObject(responseBody1.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed delete leaves the list unchanged and triggers no reload.
                Fungsi.log(t);
                if(progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
