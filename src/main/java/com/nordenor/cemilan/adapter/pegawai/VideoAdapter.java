/*
 * Shows videos in item_video_child with the title, a formatted upload date and a thumbnail derived
 * from the video link. Tapping a row passes its Video to the host activity's dialog, so the
 * Context given to the constructor must be a VidioKerjaActivity. The list is held by reference, so
 * the owner's changes show up after a notify call.
 */
package com.nordenor.cemilan.adapter.pegawai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.VidioKerjaActivity;
import com.nordenor.cemilan.helper.Fungsi;
import com.nordenor.cemilan.helper.GetTime;
import com.nordenor.cemilan.model.pegawai.Video;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private ArrayList<Video> videoList;
    Context context;

    public VideoAdapter(Context context, ArrayList<Video> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_child, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Video video = videoList.get(position);
        holder.tvJudul.setText(video.getJudul());
        // The upload date goes through the same GetTime formatter that the logistics lists use for
        // their dates.
        holder.tvTanggal.setText(GetTime.getFormatIndo(video.getTanggal_upload()));
        // The thumbnail is derived from the link on every bind, so a recycled holder is pointed at
        // the current row's video.
        Fungsi.setThumbnailFromVideoUrl(video.getLink(), holder.ivThumbnail);
        // The cast happens at tap time, so a Context of another class throws ClassCastException
        // only when a row is tapped, not at construction.
        holder.itemView.setOnClickListener(view -> {
            ((VidioKerjaActivity) context).dialog(video);
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView tvJudul, tvTanggal;
        ImageView ivThumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding only fills them.
            tvJudul = itemView.findViewById(R.id.tvJudulVideo);
            tvTanggal = itemView.findViewById(R.id.tvTanggalUpload);
            ivThumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }
}
