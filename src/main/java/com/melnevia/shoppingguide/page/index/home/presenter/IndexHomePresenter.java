/*
 * Runs the home tab's data. Each load method sends one request through ApiClient and writes the
 * answer into IndexHomeView on the main thread. The category answer fills two lists in the same
 * order, categories and pages, which back the pager, tab titles, grid and getPageFragment.
 * categoryLoad keeps onPageVisible to one request at a time and lets onPageInvisible cancel it.
 * The two ad methods share loadAd.
 */
package com.melnevia.shoppingguide.page.index.home.presenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_net.params.RequestParams;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.melnevia.shoppingguide.model.AdBean;
import com.melnevia.shoppingguide.model.HomeCategoryBean;
import com.melnevia.shoppingguide.model.SignInfoBean;
import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.index.home.HomeCategoryNewFragment;
import com.melnevia.shoppingguide.page.index.home.IndexHomeView;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.common.LoginUtil;
import com.melnevia.shoppingguide.util.navigation.SearchNavigator;
import com.melnevia.shoppingguide.util.statistics.event.core.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The home tab's presenter. It keeps the hot search words, empty until they are loaded; loads the
 * home categories into the tab strip, the goods pages and the category grid; shows the sign and
 * message state and the ad service's float ad and new-user dialog.
 */
public class IndexHomePresenter {
    /**
     * Public and static, so any code can read it; it is cleared and refilled on each successful
     * hot-word load and stays empty before the first one.
     */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final IndexHomeView view;
    private final List<HomeCategoryBean> categories = new ArrayList<>();
    private final List<HomeCategoryNewFragment> pages = new ArrayList<>();
    /**
     * Non-null only while a category request is in flight; showCategories and onPageInvisible set
     * it back to null.
     */
    private Disposable categoryLoad;

    public IndexHomePresenter(IndexHomeView view) {
        this.view = view;
    }

    /**
     * A new map per call holding the route under "r"; callers add their own keys to it.
     */
    private Map<String, String> params(String route) {
        Map<String, String> data = new HashMap<>();
        data.put("r", route);
        return data;
    }

    /** Loads the hot search words; the search box shows the assigned one. */
    public void loadSearchHint() {
        ApiClient.getApi(ApiClient.BASE_URL).getHotSearch(RequestParams.build(params("home/hot_words"), view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Replaces rather than appends, so repeated loads do not pile up duplicates.
                    hotSearchList.clear();
                    hotSearchList.addAll(response.getData());
                    if (view.getSearchRecommend() != null) {
                        view.getSearchRecommend().setText(assignedWord().getName());
                    }
                }, throwable -> Logger.error("IndexHomePresenter--hot words-->" + throwable));
    }

    /** The last word with assign 1, or an empty word. */
    private Goods_Search_Hot_New assignedWord() {
        // Starts as a new empty word, so callers always get a word; a later match replaces an
        // earlier one, so assigns 1, 0, 1 pick the third.
        Goods_Search_Hot_New word = new Goods_Search_Hot_New();
        for (Goods_Search_Hot_New item : hotSearchList) {
            if (item.getAssign() == 1) {
                word = item;
            }
        }
        return word;
    }

    public void toSearch() {
        String route = EventTracker.buildRoute(false, "首页", "首页搜索");
        // Hands the assigned word on; before the hot words load, this is the empty word.
        SearchNavigator.startSearch(view.getHostActivity(), "intent_search_from_normal_start", route, assignedWord());
    }

    /** The first time (and after a failure), loads the categories into the tabs and the pager. */
    public void onPageVisible() {
        // Skips when the pager already has an adapter or a request is in flight; after a failure
        // both are empty, so the next call retries.
        if (view.getViewPager().getAdapter() != null || categoryLoad != null) {
            return;
        }
        view.getLinearErrorReload().setVisibility(View.GONE);
        categoryLoad = ApiClient.getApi(ApiClient.BASE_URL)
                .getHomeCategories(RequestParams.build(params("home/categories"), view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showCategories(response.getData()), throwable -> {
                    Logger.error("IndexHomePresenter--categories-->" + throwable);
                    showCategories(null);
                });
    }

    public void onPageInvisible() {
        if (categoryLoad != null) {
            // Disposing keeps the answer from reaching showCategories; clearing the field lets the
            // next onPageVisible start a new request.
            categoryLoad.dispose();
            categoryLoad = null;
        }
    }

    private void showCategories(List<HomeCategoryBean> list) {
        // Cleared before any view check, so a finished request never blocks a later onPageVisible.
        categoryLoad = null;
        if (view.getLinearErrorReload() == null) {
            return;
        }
        if (list == null) {
            view.getLinearErrorReload().setVisibility(View.VISIBLE);
            // The reload button retries the hot words too, not just the categories.
            view.getLinearErrorReload().findViewById(R.id.btn_net_error_reload).setOnClickListener(v -> {
                loadSearchHint();
                onPageVisible();
            });
            return;
        }
        // Both lists are rebuilt in the same order, so index i names the same category for the
        // pager page, its tab title and the grid.
        categories.clear();
        categories.addAll(list);
        pages.clear();
        for (int i = 0; i < list.size(); i++) {
            // Fragments are built once here and kept in pages; getItem hands back these same
            // instances.
            pages.add(HomeCategoryNewFragment.newInstance(list.get(i).getName(), list.get(i).getId(), i, "首页"));
        }
        view.getViewPager().setAdapter(new FragmentPagerAdapter(view.getFragment().getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getName();
            }
        });
        view.getTabLayout().setViewPager(view.getViewPager());
    }

    /** The category grid: the same categories as the tabs. */
    public void initCategoryData() {
        // Reads whatever categories are loaded now: before showCategories succeeds the grid gets
        // an empty list, and later loads do not update the grid by themselves.
        List<String> names = new ArrayList<>();
        for (HomeCategoryBean category : categories) {
            names.add(category.getName());
        }
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(view.getHostActivity(), android.R.layout.simple_list_item_1, names));
    }

    public HomeCategoryNewFragment getPageFragment(int position) {
        // Valid only after categories load, for positions 0 to the category count minus 1.
        return pages.get(position);
    }

    public void openLink(String url) {
        // Null or empty links are ignored; others start an ACTION_VIEW intent with the parsed
        // address.
        if (!TextUtils.isEmpty(url)) {
            view.getHostActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Signed in today: the sign GIF, else the not-signed view; the message dot for unread messages. */
    public void loadSignInfo() {
        // Signed-out users skip the request and are shown as not signed, with no message dot.
        if (!LoginUtil.isLogin(view.getHostActivity())) {
            showSignInfo(null);
            return;
        }
        Map<String, String> data = params("home/sign");
        data.put("user", LoginUtil.getToken(view.getHostActivity()));
        ApiClient.getApi(ApiClient.BASE_URL).getSignInfo(RequestParams.build(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showSignInfo(response.getData().isEmpty() ? null : response.getData().get(0)),
                        throwable -> {
                            Logger.error("IndexHomePresenter--sign-->" + throwable);
                            showSignInfo(null);
                        });
    }

    public void reloadSignInfo() {
        loadSignInfo();
    }

    private void showSignInfo(SignInfoBean info) {
        if (view.getNotSignBase() == null) {
            return;
        }
        // Signed only when info exists and its signed-today flag is set: null info shows the
        // not-signed view and hides the dot.
        boolean signed = info != null && info.isSigned_today();
        view.getSignBaseLinear().setVisibility(signed ? View.VISIBLE : View.GONE);
        view.getNotSignBase().setVisibility(signed ? View.GONE : View.VISIBLE);
        view.getMsgPointView().setVisibility(info != null && info.getUnread() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The ad service's float ad: shown when it has one; the close button hides it. */
    public void loadFloatAd() {
        // Wired before the request, so the close button works on whatever ad is shown later.
        view.getLinearFloatClose().setOnClickListener(v -> view.getFloatBase().setVisibility(View.GONE));
        loadAd("float", ad -> {
            view.getFloatBase().setVisibility(View.VISIBLE);
            ImageLoader.loadWithRadius(ad.getPic(), view.getFloatContent(), 0);
            view.getFloatContent().setOnClickListener(v -> openLink(ad.getLink()));
        });
    }

    /** The ad service's new-user dialog, when it has one. */
    public void loadNewUserDialog() {
        loadAd("new_user", ad -> {
            SuperDraweeView pic = new SuperDraweeView(view.getHostActivity());
            AlertDialog dialog = new AlertDialog.Builder(view.getHostActivity()).setView(pic).create();
            ImageLoader.loadWithRadius(ad.getPic(), pic, 8);
            pic.setOnClickListener(v -> {
                // Dismissed first; an empty link still closes the dialog and opens nothing.
                dialog.dismiss();
                openLink(ad.getLink());
            });
            dialog.show();
        });
    }

    /**
     * Asks home/ads for the given position and passes only the first ad to show. Nothing runs when
     * getFloatBase returns null or the list is empty. Errors are only logged, so a failed ad
     * leaves the screen unchanged.
     */
    private void loadAd(String position, Consumer<AdBean> show) {
        Map<String, String> data = params("home/ads");
        data.put("position", position);
        ApiClient.getApi(ApiClient.BASE_URL).getAds(RequestParams.build(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view.getFloatBase() != null && !response.getData().isEmpty()) {
                        show.accept(response.getData().get(0));
                    }
                }, throwable -> Logger.error("IndexHomePresenter--ad " + position + "-->" + throwable));
    }
}
