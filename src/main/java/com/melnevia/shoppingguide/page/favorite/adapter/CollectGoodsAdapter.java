/*
 * Extends the goods list with a choosing mode. Ticked goods are kept by id in a set, so ticks
 * survive view recycling. Every change to that set ends in notifyDataSetChanged plus the callback,
 * which lets the presenter refresh its header checkboxes. Loading new goods or switching mode
 * drops all ticks.
 */
package com.melnevia.shoppingguide.page.favorite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.model.CollectGoodsBean;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.ui.adapter.GoodsListAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The favourites: goods items with a box to tick while choosing (a tap then ticks instead of opening
 * the poster); goods no longer on offer are greyed.
 */
public class CollectGoodsAdapter extends GoodsListAdapter {
    private final Set<String> checked = new HashSet<>();
    private final Runnable onCheckedChanged;
    private boolean choosing;

    public CollectGoodsAdapter(Runnable onCheckedChanged) {
        super(false);
        this.onCheckedChanged = onCheckedChanged;
    }

    @Override
    public void setGoods(List<GoodsBean> items) {
        // Old ids may not be in the new list, so ticks are dropped before the list is replaced.
        checked.clear();
        super.setGoods(items);
    }

    public boolean isChoosing() {
        return choosing;
    }

    public void setChoosing(boolean choosing) {
        this.choosing = choosing;
        checked.clear();
        notifyDataSetChanged();
    }

    public Set<String> getChecked() {
        return checked;
    }

    /** Ticks or unticks all goods, or only those no longer on offer. */
    public void check(boolean invalidOnly, boolean on) {
        for (GoodsBean item : goods) {
            if (!invalidOnly || isInvalid(item)) {
                if (on) {
                    checked.add(item.getId());
                } else {
                    checked.remove(item.getId());
                }
            }
        }
        notifyDataSetChanged();
        onCheckedChanged.run();
    }

    /** Whether all goods (or all invalid ones) are ticked; false when there are none. */
    public boolean allChecked(boolean invalidOnly) {
        // Example: three goods, one of them invalid and only that one ticked, give
        // allChecked(true) true but allChecked(false) false, since the first unticked goods
        // returns at once.
        int count = 0;
        for (GoodsBean item : goods) {
            if (!invalidOnly || isInvalid(item)) {
                if (!checked.contains(item.getId())) {
                    return false;
                }
                count++;
            }
        }
        return count > 0;
    }

    /**
     * The cast needs every item to be a CollectGoodsBean; a plain GoodsBean in the list would
     * throw ClassCastException here.
     */
    private static boolean isInvalid(GoodsBean item) {
        return ((CollectGoodsBean) item).isInvalid();
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GoodsHolder holder = super.onCreateViewHolder(parent, viewType);
        ViewGroup item = (ViewGroup) holder.itemView;
        // The item view must be a ViewGroup; the checkbox layout goes in as its first child, ahead
        // of the goods views.
        item.addView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_check, item, false), 0);
        return holder;
    }

    @Override
    public void onBindViewHolder(final GoodsHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final GoodsBean item = goods.get(position);
        CheckBox box = holder.itemView.findViewById(R.id.checkbox_collect_goods);
        box.setVisibility(choosing ? View.VISIBLE : View.GONE);
        box.setChecked(checked.contains(item.getId()));
        // A tap on the box goes through onItemClick, so it toggles the same set as a tap on the
        // row.
        box.setOnClickListener(v -> onItemClick(v, item));
        // Alpha is set on every bind, so a recycled view that shows a valid goods returns to full
        // opacity.
        holder.itemView.setAlpha(isInvalid(item) ? 0.5f : 1f);
    }

    @Override
    protected void onItemClick(View view, GoodsBean item) {
        if (!choosing) {
            super.onItemClick(view, item);
            return;
        }
        // remove returns false when the id was absent, so this toggles: an unticked goods gets
        // ticked and a ticked one gets unticked.
        if (!checked.remove(item.getId())) {
            checked.add(item.getId());
        }
        notifyDataSetChanged();
        onCheckedChanged.run();
    }
}
