/*
 * Builds one equal-width text item per order, following SORTS and TITLES, which must stay the same
 * length and index-aligned. A tap first selects the order, then tells the listener its sort value.
 * select colors the items by comparing each sort with the choice: the chosen item gets the
 * highlight color and the rest the normal color.
 */
package com.melnevia.shoppingguide.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;

/**
 * The order of a goods list: default, by sales, by price. Choosing one tells the listener.
 */
public class GoodsListOrderByView extends LinearLayout {
    /**
     * Sort values index-aligned with TITLES; the first entry is the default order.
     */
    private static final String[] SORTS = {"", "sales", "price"};
    private static final int[] TITLES = {R.string.order_default, R.string.order_sales, R.string.order_price};

    private String sort = "";
    private OnOrderChangeListener listener;

    public interface OnOrderChangeListener {
        void onOrderChange(String sort);
    }

    public GoodsListOrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < SORTS.length; i++) {
            final String choice = SORTS[i];
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected before the listener is told, so getSort already returns the new
                    // value inside the callback.
                    select(choice);
                    if (listener != null) {
                        listener.onOrderChange(choice);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row equally among the items.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Colors the items for the starting order; it must run after the items are added, because
        // select reads them by index.
        select(sort);
    }

    /** The API's sort of the chosen order ("" for the default). */
    public String getSort() {
        return sort;
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.listener = listener;
    }

    private void select(String choice) {
        sort = choice;
        // Child i is the item for SORTS[i], since the constructor added them in that order.
        for (int i = 0; i < SORTS.length; i++) {
            ((TextView) getChildAt(i)).setTextColor(SORTS[i].equals(choice) ? Color.parseColor("#E5322D") : Color.parseColor("#333333"));
        }
    }
}
