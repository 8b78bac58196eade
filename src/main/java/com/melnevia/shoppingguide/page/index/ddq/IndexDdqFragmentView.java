/*
 * Contract that IndexDdqNewFragment implements and hands to IndexDdqPresenterImpl. Through it the
 * presenter reaches the page's loading and error panels, its reload button, the host activity, a
 * fragment manager for nested pages, and the tab strip, indicator and pager it fills.
 */
package com.melnevia.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnevia.shoppingguide.ui.widget.HackyViewPager;
import com.melnevia.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

public interface IndexDdqFragmentView {
    LinearLayout getLinearLoading();

    LinearLayout getLinearErrorReload();

    Button getBtnErrorReload();

    Activity getHostActivity();

    /**
     * IndexDdqNewFragment returns its child fragment manager here, so pages added through it are
     * nested inside that fragment.
     */
    FragmentManager getPageFragmentManager();

    RelativeLayout getRelativeTabBac();

    RecyclerIndicatorView getRecyclerIndicator();

    HackyViewPager getHackyViewPager();

}
