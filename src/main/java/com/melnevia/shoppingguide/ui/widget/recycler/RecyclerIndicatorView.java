/*
 * A horizontal list of flash-sale rounds, drawn by an inner adapter that reads the rounds and the
 * selected index held by the view. setRounds copies the rounds in and redraws. setSelectedPosition
 * stores the index, redraws so that only that round gets the highlight background, and scrolls it
 * into view. A tap goes through setSelectedPosition and then tells the listener; calling
 * setSelectedPosition from code does not tell the listener.
 */
package com.melnevia.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.model.RushBuyRoundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of flash-sale rounds, each with its time and status; one of them is selected.
 */
public class RecyclerIndicatorView extends RecyclerView {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Owned by the view: setRounds copies into it, so later changes to the caller's list do not
     * reach it.
     */
    private final List<RushBuyRoundBean> rounds = new ArrayList<>();
    /**
     * Starts at 0, the first round.
     */
    private int selected;
    private OnItemSelectedListener listener;

    public RecyclerIndicatorView(Context context) {
        this(context, null);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is an inner class, so it reads rounds and selected directly from this view.
        setAdapter(new RoundAdapter());
    }

    public void setRounds(List<RushBuyRoundBean> items) {
        rounds.clear();
        rounds.addAll(items);
        // Redraws all rows; the selected index keeps its value.
        getAdapter().notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selected = position;
        // A full redraw, because both the old and the new selected rows change background.
        getAdapter().notifyDataSetChanged();
        // Brings the chosen round on screen.
        scrollToPosition(position);
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private class RoundAdapter extends Adapter<RoundHolder> {
        @Override
        public RoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RoundHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_round_indicator, parent, false));
        }

        @Override
        public void onBindViewHolder(final RoundHolder holder, int position) {
            RushBuyRoundBean round = rounds.get(position);
            holder.time.setText(round.getRound_show());
            holder.status.setText(round.getStatus_show());
            // Every bind sets the background, so a recycled row never keeps an old highlight.
            holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#E5322D") : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not the one bound earlier, which may be
                    // stale.
                    setSelectedPosition(holder.getAdapterPosition());
                    if (listener != null) {
                        // Passes the index that setSelectedPosition has just stored.
                        listener.onItemSelected(selected);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rounds.size();
        }
    }

    /**
     * Looks up the time and status views once per inflated row.
     */
    private static class RoundHolder extends ViewHolder {
        final TextView time;
        final TextView status;

        RoundHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_round_time);
            status = itemView.findViewById(R.id.tv_round_status);
        }
    }
}
