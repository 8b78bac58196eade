/*
 * Lays out tabs in one vertical LinearLayout inside a ScrollView and tracks which one is checked.
 * setTabAdapter rebuilds the strip and wires each tab's click to setTabSelected. setTabSelected
 * unchecks the old tab, checks the new one, scrolls it toward the middle and tells every listener.
 * Listeners added after setTabAdapter miss the first selection it makes.
 */
package com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical column of tabs that scrolls. Its adapter makes one tab per position; one tab is
 * selected at a time, by a tap or by setTabSelected, and the listeners are told.
 */
public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * WRAP_CONTENT until setTabHeight is called; it is read only while setTabAdapter builds tabs,
     * so it must be set before that.
     */
    private int tabHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Index of the checked child in tabStrip, or -1 when none is checked.
     */
    private int selected = -1;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface TabAdapter {
        int getCount();

        CheckableTabItemView getTab(int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(CheckableTabItemView tab, int position);

        void onTabReselected(CheckableTabItemView tab, int position);
    }

    /** The height in pixels of the tabs the next adapter makes. */
    public void setTabHeight(int height) {
        tabHeight = height;
    }

    /** Replaces the tabs with the adapter's and selects the first. */
    public void setTabAdapter(TabAdapter adapter) {
        tabStrip.removeAllViews();
        // Reset so the old index cannot point into the new strip; the first setTabSelected then
        // has nothing to uncheck.
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CheckableTabItemView tab = adapter.getTab(position);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
        }
        if (adapter.getCount() > 0) {
            setTabSelected(0);
        }
    }

    public void setTabSelected(int position) {
        CheckableTabItemView tab = (CheckableTabItemView) tabStrip.getChildAt(position);
        // Picking the tab that is already checked changes nothing and only sends onTabReselected,
        // as a second tap does.
        if (position == selected) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab, position);
            }
            return;
        }
        if (selected >= 0) {
            ((CheckableTabItemView) tabStrip.getChildAt(selected)).setChecked(false);
        }
        tab.setChecked(true);
        selected = position;
        // Centres the tab: for example, top 400, view height 600 and tab height 100 give 400 - 250
        // = 150, so the tab's middle (450) sits at the window's middle (150 + 300).
        smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab, position);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }
}
