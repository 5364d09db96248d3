/*
 * Draws a vertical timeline of status entries, one row for each TimeLineModel, with its title,
 * date and message beside a TimelineView. Each bind asks the timeline library for the row's line
 * type from its position and the list size. Both halves of the line get one color, and the entry's
 * status picks the marker drawable. setMarker tints that vector drawable through
 * VectorDrawableUtils before handing it to the view.
 */
package com.nordenor.cemilan.adapter.pelanggan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.VectorDrawableUtils;
import com.nordenor.cemilan.model.pelanggan.OrderStatusModel;
import com.nordenor.cemilan.model.pelanggan.TimeLineModel;
import com.github.vipulasri.timelineview.TimelineView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.timeLineVH> {


    /**
     * Read by position for each bind; its size sets the count and the line types.
     */
    public List<TimeLineModel> mFeedList;
    public Context context;

    public TimeLineAdapter(List<TimeLineModel> mFeedList, Context context) {
        this.mFeedList = mFeedList;
        this.context = context;
    }

    @Override
    public timeLineVH onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_timeline, viewGroup, false);
        // Replaces the inflated layout params so each row fills the width and wraps its content
        // height.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new timeLineVH(view);
    }

    @Override
    public void onBindViewHolder(@NotNull timeLineVH timeLineVH, int i) {
        TimeLineModel timeLineModel = mFeedList.get(i);

        timeLineVH.title.setText(timeLineModel.getTitle());
        timeLineVH.date.setText(timeLineModel.getDate());
        timeLineVH.message.setText(timeLineModel.getMessage());

        int lineColor = ContextCompat.getColor(timeLineVH.itemView.getContext(), R.color.purple_200);
        // With three entries, row 0 gets the start type, row 1 the normal middle type and row 2
        // the end type. A single entry gets the library's only-one type, so the line is cut off at
        // both ends.
        int lineType = TimelineView.getTimeLineViewType(i, getItemCount());
        timeLineVH.timeline.setStartLineColor(lineColor, lineType);
        timeLineVH.timeline.setEndLineColor(lineColor, lineType);

        // Only these two statuses set a marker; any other status leaves whatever marker the reused
        // view already shows. Both use colorGrey500 and differ only in the drawable.
        if (timeLineModel.getStatus() == OrderStatusModel.INACTIVE) {
            setMarker(timeLineVH, R.drawable.ic_marker_inactive, R.color.colorGrey500);
        } else if (timeLineModel.getStatus() == OrderStatusModel.ACTIVE) {
            setMarker(timeLineVH, R.drawable.ic_marker_active, R.color.colorGrey500);
        }
    }

    /**
     * Resolves the color resource to a color int against the row's context, then tints the vector
     * drawable with it.
     */
    public void setMarker(timeLineVH timeLineVH, int drawableResId, int colorFilter) {
        timeLineVH.timeline.setMarker(VectorDrawableUtils.INSTANCE.getDrawable(timeLineVH.itemView.getContext(), drawableResId, ContextCompat.getColor(timeLineVH.itemView.getContext(), colorFilter)));
    }

    @Override
    public int getItemCount() {
        return mFeedList.size();
    }
    class timeLineVH extends  RecyclerView.ViewHolder{
        TextView date,title,message;
        TimelineView timeline;
        /**
         * Holds the same view as the inherited itemView, set in the constructor after the
         * superclass call.
         */
        View itemView;

        public timeLineVH(View itemView){
            super(itemView);
            date=itemView.findViewById(R.id.text_timeline_date);
            title=itemView.findViewById(R.id.text_timeline_title);
            message=itemView.findViewById(R.id.text_timeline_deskription);

            timeline=itemView.findViewById(R.id.timeline);
            this.itemView=itemView;
        }

    }
}
