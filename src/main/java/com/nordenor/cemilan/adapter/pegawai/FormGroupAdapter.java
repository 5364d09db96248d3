/*
 * Lists form groups in item_google_form and, for each bound row, fetches that group's video
 * through the API to fill in the title and thumbnail. onBindViewHolder first resets the row to a
 * placeholder state and then starts getVidio. The asynchronous callback fills the row only while
 * the holder still carries the same group code. A tap passes the group, its form link and the
 * video link the holder holds at that moment to the VideoKerjaFragment. A server error shows the
 * response's message in a Toast, and a network failure shows a fixed connection message.
 */
package com.nordenor.cemilan.adapter.pegawai;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.fragment.pegawai.VideoKerjaFragment;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.model.pegawai.FormGroup;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormGroupAdapter extends RecyclerView.Adapter<FormGroupAdapter.FormGroupViewHolder> {

    private List<FormGroup> formGroupList;
    Fragment fragment;
    Context context;

    public FormGroupAdapter(Context context, Fragment fragment, List<FormGroup> formGroupList) {
        this.context = context;
        this.fragment = fragment;
        this.formGroupList = formGroupList;
    }

    @NonNull
    @Override
    public FormGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_google_form, parent, false);
        return new FormGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FormGroupViewHolder holder, int position) {
        FormGroup formGroup = formGroupList.get(position);
        holder.tvJudul.setText(formGroup.getJudul());
        // The callback compares against this code. For example, a holder bound to group "A" and
        // then rebound to "B" before A's response arrives holds "B", so A's late response is
        // skipped.
        holder.kodeGform = formGroup.getKode_gform();
        // The reset comes before the request so a recycled holder neither shows nor passes on the
        // previous row's video. Clearing Glide cancels any Glide load still aimed at this
        // ImageView.
        holder.linkVidio = null;
        holder.tvJudulVidio.setText("Belum ada vidio");
        Glide.with(holder.ivThumbnail).clear(holder.ivThumbnail);
        holder.ivThumbnail.setImageResource(R.drawable.ic_picture);
        // holder.linkVidio is read when the row is tapped, not when it is bound. A tap before the
        // response arrives passes null. The fragment
        // must be a VideoKerjaFragment.
        holder.llBody.setOnClickListener(View -> ((VideoKerjaFragment) fragment).setDialogGform(formGroup, formGroup.getLink(), holder.linkVidio));
        // One request is made per bind, so scrolling a row away and back fetches its video again.
        getVidio(formGroup.getKode_gform(), holder);
    }



    @Override
    public int getItemCount() {
        return formGroupList.size();
    }

    static class FormGroupViewHolder extends RecyclerView.ViewHolder {
        TextView tvJudul, tvJudulVidio;
        ImageView ivThumbnail;
        LinearLayout llBody;
        /**
         * Stays null until a successful response for the holder's current group has been handled.
         */
        String linkVidio;
        String kodeGform;
        public FormGroupViewHolder(View itemView) {
            super(itemView);
            llBody = itemView.findViewById(R.id.body);
            tvJudul = itemView.findViewById(R.id.judul);
            tvJudulVidio = itemView.findViewById(R.id.judulVidio);
            ivThumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    /**
     * The callback writes into the holder only if it is still bound to the same group. The token
     * is read from context on every call.
     */
    public void getVidio(String kode_gform, FormGroupViewHolder holder){
        ApiService data_services = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        data_services.getvidioNew(kode_gform).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // try-with-resources closes the body after it is read, whether parsing
                    // succeeds or throws.
                    try (ResponseBody body = response.body()) {
                        // Only the group code is compared, so a response is applied whenever the
                        // holder's current code equals the requested one.
                        if (body != null && TextUtils.equals(kode_gform, holder.kodeGform)) {
                            // Expects a JSON body with a "data" object holding "judul" and "link".
                            // A missing key throws, and the exception is caught and logged below,
                            // so the row keeps whatever was set before the throw.
                            JSONObject dataObject = new JSONObject(body.string()).getJSONObject("data");
                            holder.tvJudulVidio.setText(dataObject.getString("judul"));
                            holder.linkVidio = dataObject.getString("link");

                            Fungsi.setThumbnailFromVideoUrl(dataObject.getString("link"), holder.ivThumbnail);

                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }else{
                    // The error body is expected to be JSON with a "message" field. Anything else
                    // is only logged, with no Toast.
                    try (ResponseBody body = response.errorBody()){
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                // Each failed row shows its own Toast, so several rows bound at once while offline
                // produce several messages.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
