/*
 * Gives CategoryPresenterImpl the views of one category's goods page: the order bar, list,
 * pull-to-refresh, loading and error layouts. It also supplies the home tab's float button, which
 * the presenter updates as the list changes.
 */
package com.melnevia.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.melnevia.shoppingguide.ui.widget.GoodsListOrderByView;
import com.melnevia.shoppingguide.ui.widget.recycler.BetterRecyclerView;

/**
 * A goods page of the home tab: its own list views, and the home tab's float button (the header
 * getters).
 */
public interface CategoryView {
    GoodsListOrderByView getOrderView();

    Button getErrorReloadButton();

    Activity getAttachedActivity();

    BetterRecyclerView getRecyclerView();

    /**
     * Sent as the cat parameter of each goods request.
     */
    String getCategoryId();

    String getStatCode();

    View getLineSnapTop();

    View getLineSnapBottom();

    SwipeToLoadLayout getSwipeToLoadLayout();

    GridLayoutManager getGridLayoutManager();

    LinearLayout getFloatViewIndexAd();

    RelativeLayout getFloatBtn();

    LinearLayout getFloatBtnNum();

    TextView getFloatNumCurrent();

    TextView getFloatNumTotal();

    LinearLayout getFloatBtnToTop();

    LinearLayout getErrorLinearLayout();

    /**
     * Also the anchor for finding the empty view, which must sit under the same parent.
     */
    LinearLayout getLoadingLayout();
}
