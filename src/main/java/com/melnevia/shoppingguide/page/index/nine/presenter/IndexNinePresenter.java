/*
 * Loads the nine tab's index and builds the tab from it: a four-column grid of navigation entries,
 * and a pager with one goods page per category whose titles appear on the tab layout. loadData
 * hides the error view, may show the loading view, and requests the index off the main thread.
 * Success and failure both end in showIndex on the main thread, where null stands for a failed
 * load. showIndex hides the loading view, stops the spinner, then either shows the error view with
 * a retry button or rebuilds the grid and pager.
 */
package com.melnevia.shoppingguide.page.index.nine.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.dtk.lib_net.params.RequestParams;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.index.nine.IndexNineView;
import com.melnevia.shoppingguide.page.index.nine.NineGoodsListFragment;
import com.melnevia.shoppingguide.page.index.nine.adapter.NineNavigationAdapter;
import com.melnevia.shoppingguide.page.index.nine.bean.NineIndexBean;
import com.melnevia.shoppingguide.util.common.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The nine tab: its navigation entries, and its 9.9 categories as tabs over a pager of goods pages.
 */
public class IndexNinePresenter {
    private final IndexNineView view;

    public IndexNinePresenter(IndexNineView view) {
        this.view = view;
    }

    public void loadData(final int code) {
        // Only code 70002 shows the full loading view; the error button's retry passes it. refresh
        // passes 70001, so during a pull only the spinner shows progress.
        if (code == 70002) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        // Hidden on every call; showIndex shows it again if this load fails too.
        view.getLinearErrorReload().setVisibility(View.GONE);
        Map<String, String> data = new HashMap<>();
        data.put("r", "nine/index");
        ApiClient.getApi(ApiClient.BASE_URL).getNineIndex(RequestParams.build(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showIndex(response.getData()), throwable -> {
                    Logger.error("IndexNinePresenter--index-->" + throwable);
                    // A failure goes down the same path as a success, with null, so the loading
                    // view and spinner are reset either way.
                    showIndex(null);
                });
    }

    /** Pull to refresh: loads the tab again. */
    public void refresh() {
        loadData(70001);
    }

    /** Opens a link (of a push). */
    public void jumpPage(String url) {
        view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void showIndex(NineIndexBean index) {
        // When the view returns no loading view, the result is dropped before any other view is
        // touched.
        if (view.getLinearLoading() == null) {
            return;
        }
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        if (index == null) {
            view.getLinearErrorReload().setVisibility(View.VISIBLE);
            // The retry passes 70002, so the loading view shows while the tab reloads.
            view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
            return;
        }
        // Four entries per row; the layout manager and adapter are replaced on each successful
        // load.
        view.getRecyclerNavigation().setLayoutManager(new GridLayoutManager(view.getHostActivity(), 4));
        view.getRecyclerNavigation().setAdapter(new NineNavigationAdapter(index.getNavigation()));
        final List<NineIndexBean.Category> categories = index.getCategories();
        // FragmentStatePagerAdapter creates pages through getItem and may destroy and recreate
        // pages that are off screen; each page's category id survives this in its arguments.
        view.getViewPager().setAdapter(new FragmentStatePagerAdapter(view.getChildManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each call builds a new page from the category's id.
                return NineGoodsListFragment.newInstance(categories.get(position).getId());
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getName();
            }
        });
        // Called after setAdapter, so the tabs can take their titles from getPageTitle.
        view.getTabLayout().setViewPager(view.getViewPager());
    }
}
