/*
 * Shows EventModel items as single lines of text, one per row, taken from the list given to the
 * constructor.
 */
package com.nordenor.cemilan.adapter.salesMobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.salesMobile.EventModel;

import java.util.List;

public class SkejulEventAdapter extends RecyclerView.Adapter<SkejulEventAdapter.skejulEventAdapterViewHolder> {

    /**
     * Public and kept by reference; getItemCount and onBindViewHolder read whichever list this
     * field holds at the time of the call.
     */
    public List<EventModel> eventModels;
    public Context context;


    public SkejulEventAdapter(List<EventModel> eventModels, Context context) {
        this.eventModels = eventModels;
        this.context = context;
    }


    @NonNull
    @Override
    public skejulEventAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event, parent, false);
        return new skejulEventAdapterViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull skejulEventAdapterViewHolder holder, int pos) {
        // Uses pos directly; an empty list gives a count of zero, so no bind takes place.
        EventModel model = eventModels.get(pos);
        holder.eventText.setText(model.getText());
    }


    @Override
    public int getItemCount() {
        return eventModels.size();
    }


    class skejulEventAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView eventText;


        public skejulEventAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The text goes to the view with id eventText from item_event.
            eventText = itemView.findViewById(R.id.eventText);

        }


        @Override
        public void onClick(View view) {

        }
    }


}
