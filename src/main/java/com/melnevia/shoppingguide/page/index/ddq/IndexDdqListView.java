/*
 * Contract that IndexDdqNewListFragment implements for IndexDdqListPresenterImpl, giving one list
 * page's recycler, refresh layout, layout manager, state panels and round data. The
 * floating-button, coordinator and app-bar getters are served from the parent
 * IndexDdqNewFragment's static fields, so the list and its parent page share those views.
 */
package com.melnevia.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.melnevia.shoppingguide.model.RushBuyRoundBean;
import com.melnevia.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface IndexDdqListView {

    BetterRecyclerView getRecyclerGoodsList();
    /**
     * Returns the round this page was created for; the implementation reads it from the fragment
     * arguments when the content view is created.
     */
    RushBuyRoundBean getRoundBean();

    /**
     * The implementation returns null from all three tip getters.
     */
    String getEmptyTip();

    String getErrorTip();

    String getLoadingTip();

    SwipeToLoadLayout getSwipeToLoadLayout();

    LinearLayoutManager getLayoutManager();

    RelativeLayout getEmptyBaseLayout();


    /**
     * These views belong to the parent page, not to the list page, and are null whenever the
     * parent's view does not exist.
     */
    RelativeLayout getFloatBtnLayout();

    LinearLayout getLinearFloatBtnNum();

    LinearLayout getLinearFloatBtnToTop();

    CoordinatorLayout getCoordinatorLayout();

    AppBarLayout getAppBarLayout();


    LinearLayout getLinearErrorReload();

    LinearLayout getLinearLoading();

    Button getBtnErrorReload();

    Activity getHostActivity();


}
