/*
 * Shows one category's goods in a two-column, pull-to-refresh grid, handing the loading work to a
 * CategoryPresenter and exposing its views to it through CategoryView getters. newInstance stores
 * the name, id, tab position and source stat in the arguments. initData reads them back, sets up
 * the grid, marks the data as initialized and calls loadDataIfVisible. That call builds the list
 * and loads it once the view and data are both ready and the grid has no adapter. Several getters
 * return static views of IndexHomeNewFragment, so every category fragment shares those floating
 * controls, while onFirstShow reports click and page-view statistics.
 */
package com.melnevia.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.page.index.home.presenter.CategoryPresenter;
import com.melnevia.shoppingguide.page.index.home.presenter.CategoryPresenterImpl;
import com.melnevia.shoppingguide.ui.fragment.base.BaseFragment;
import com.melnevia.shoppingguide.ui.widget.GoodsListOrderByView;
import com.melnevia.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.melnevia.shoppingguide.util.stats.EventReporter;
import com.melnevia.shoppingguide.util.statistics.event.core.EventTracker;
import com.melnevia.shoppingguide.util.recycler.SpaceItemDecoration;

/**
 * 首页-今日推荐分类
 */

public class HomeCategoryNewFragment extends BaseFragment
        implements OnRefreshListener,
        OnItemClickListener, CategoryView {
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.order_view_today_category)
    GoodsListOrderByView orderView;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    IndexHomeNewFragment indexHomeFragment = new IndexHomeNewFragment();
    /**
     * Both values start empty and are replaced in initData only by non-empty arguments, so neither
     * getter returns null after initData.
     */
    private String categoryId = "", categoryName = "";
    private CategoryPresenter presenter;
    /**
     * Tab position, always reported as pageIndex + 1; it defaults to 1 when the argument is
     * missing.
     */
    private int pageIndex = 1;
    private GridLayoutManager gridLayoutManager;
    private String fromStat = "", statCode = "";

    /**
     * The id is turned into a string through concatenation, so 5 is stored as "5". A null name is
     * stored as the text "null", which initData then treats as a real name because it is not
     * empty.
     */
    public static HomeCategoryNewFragment newInstance(String categoryName, int categoryId, int pageIndex, String fromStat) {
        Bundle bundle = new Bundle();
        bundle.putString("page_name", "" + categoryName);
        bundle.putString("page_id", "" + categoryId);
        bundle.putInt("page_index", pageIndex);
        bundle.putString("page_from_stat", fromStat);
        HomeCategoryNewFragment fragment = new HomeCategoryNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public GoodsListOrderByView getOrderView() {
        return orderView;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    protected void onSetupLoad() {
        super.onSetupLoad();
        if (isLoaded) {
        }
    }

    @Override
    protected void loadDataIfVisible() {
        // Both flags must be set, so loading waits until the view exists and initData has run.
        // gridLayoutManager and presenter must already be assigned here.
        if (viewCreated && dataInitialized) {
            // Defaults the position to 1. The else branch replaces it with the grid's real first
            // visible item when a list already exists.
            presenter.setVisiblePosition(1);
            // A missing adapter means the list was never built. In that case it is set up and
            // loaded once; when the fragment is revisited, only the scroll position is passed on.
            if (recyclerGoodsList.getAdapter() == null) {
                presenter.initList();
                presenter.initListState();
                // The first load passes 70002, while onRefresh passes 70001 to the same loadData
                // method.
                presenter.loadData(70002);
            } else {
                presenter.setVisiblePosition(gridLayoutManager.findFirstVisibleItemPosition());
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new CategoryPresenterImpl(this);
    }

    @Override
    public Activity getAttachedActivity() {
        return activity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public String getStatCode() {
        return statCode;
    }

    @Override
    public View getLineSnapTop() {
        // Comes from a static accessor on IndexHomeNewFragment rather than from this layout. The
        // same applies to the float-view getters below.
        return IndexHomeNewFragment.getLineSnapTop();
    }

    @Override
    public View getLineSnapBottom() {
        return IndexHomeNewFragment.getLineSnapBottom();
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }


    @Override
    public LinearLayout getFloatViewIndexAd() {
        return IndexHomeNewFragment.getFloatViewIndexAd();

    }

    @Override
    public RelativeLayout getFloatBtn() {
        return IndexHomeNewFragment.getFloatBtn();
    }

    @Override
    public LinearLayout getFloatBtnNum() {
        return IndexHomeNewFragment.getFloatBtnNum();
    }

    @Override
    public TextView getFloatNumCurrent() {
        return IndexHomeNewFragment.getFloatNumCurrent();
    }

    @Override
    public TextView getFloatNumTotal() {
        return IndexHomeNewFragment.getFloatNumTotal();
    }

    @Override
    public LinearLayout getFloatBtnToTop() {
        return IndexHomeNewFragment.getFloatBtnToTop();
    }

    @Override
    public LinearLayout getErrorLinearLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public void onRefresh() {
        // Runs when the user pulls down on mSwipeToLoadLayout; initData registers this fragment as
        // its refresh listener.
        presenter.loadData(70001);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Attaches only the network-settings link here. The reload button is handed out through
     * getErrorReloadButton instead.
     */
    public void bindListeners() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {//联网设置
            @Override
            public void onClick(View view) {
                NetSettingNavigator.openNetSetting(getContext());
            }
        });

    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Inflates with attachToRoot false, so the container's layout params apply but the view is
        // not added twice; contentView is the base class's field.
        contentView = inflater.inflate(R.layout.fragment_home_category, container, false);
    }

    @Override
    protected void initData() {
        // The arguments bundle must exist, as newInstance provides; without it these
        // getArguments() calls throw.
        String currentId = getArguments().getString("page_id");
        if (!TextUtils.isEmpty(currentId)) {
            categoryId = currentId;
        }
        String currentName = getArguments().getString("page_name");
        if (!TextUtils.isEmpty(currentName)) {
            categoryName = currentName;
        }
        pageIndex = getArguments().getInt("page_index", 1);
        Logger.log("IndexTodayCategoryFragment-initEvents--categoryID-->" + categoryId);
        Logger.log("IndexTodayCategoryFragment-initEvents--categoryName-->" + categoryName);

        fromStat = getArguments().getString("page_from_stat", "");
        // The route uses the one-based position, so pageIndex 2 yields "3" as its last part.
        statCode = EventTracker.buildRoute(false, fromStat, "" + (pageIndex + 1));
        recyclerGoodsList.setHasFixedSize(true);
        // Two columns per row. The layout manager is kept so that loadDataIfVisible can read the
        // first visible position later.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerGoodsList.setLayoutManager(gridLayoutManager);

        SpaceItemDecoration decoration = new SpaceItemDecoration(getContext().getApplicationContext(),
                SpaceItemDecoration.TYPE_GRID, 0);
        // Spacing of 0 in grid mode.
        recyclerGoodsList.addItemDecoration(decoration);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // The flag is set before the call so that loadDataIfVisible can proceed right away when
        // the view already exists.
        dataInitialized = true;
        loadDataIfVisible();

        // Runs after the first load request, once tvNetErrorGoNetSetting has been bound.
        bindListeners();

    }


    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        if (categoryId == null) {
            categoryName = getArguments().getString("page_name");
            categoryId = getArguments().getString("page_id");
            pageIndex = getArguments().getInt("page_index", 1);
            fromStat = getArguments().getString("page_from_stat", "");
            statCode = EventTracker.buildRoute(false, fromStat, "" + (pageIndex + 1));
        }
        // 事件统计：点击分类，参数为位置、来源页面、类型
        EventTracker.onEvent(getAttachedActivity().getApplicationContext(), "click",
                "" + (pageIndex + 1), fromStat, "normal", null);
        // 页面统计
        EventReporter.trackPageView(getContext(), categoryName);
        // Reports the same one-based position together with the category name and id, so index 0
        // of a category is logged at position "1".
        EventReporter.trackPageViewAtPosition(getContext(), "" + (pageIndex + 1), "", categoryName, categoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; getters such as getRecyclerView return null afterwards
        // until the view is bound again.
        ButterKnife.unbind(this);
    }
}
