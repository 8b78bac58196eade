/*
 * Gives IndexHomePresenter the home tab's views: search box, tab strip and pager, category grid,
 * sign and message state, float ad and reload panel. It also supplies the host activity and
 * fragment used for requests and child fragments.
 */
package com.melnevia.shoppingguide.page.index.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtk.lib_view.imageview.SuperDraweeView;
import com.melnevia.shoppingguide.ui.widget.HackyViewPager;
import com.melnevia.shoppingguide.ui.widget.MyGridView;
import com.melnevia.shoppingguide.ui.widget.tablayout.CustomTabLayout;

/**
 * The home tab: the views its presenter (IndexHomePresenter) fills.
 */
public interface IndexHomeView {
    /**
     * May return null; the presenter checks this getter, like getLinearErrorReload, getNotSignBase
     * and getFloatBase, before applying an answer.
     */
    TextView getSearchRecommend();

    View getPHolderView();

    View getMsgPointView();

    LinearLayout getStrategyBaseView();

    HackyViewPager getViewPager();

    CustomTabLayout getTabLayout();

    LinearLayout getLinearErrorReload();

    LinearLayout getLinearFloatClose();

    RelativeLayout getSignBase();

    LinearLayout getNotSignBase();

    LinearLayout getSignBaseLinear();

    LinearLayout getStrategyBtn();

    Activity getHostActivity();

    Fragment getFragment();

    MyGridView getCategoryGrid();

    LinearLayout getFloatBase();

    SuperDraweeView getFloatContent();
}
