/*
 * Hosts a home page made of a top navigation list, a tab strip and a view pager, and hands
 * loading, refreshing and push-driven navigation to an IndexNinePresenter, which reads the views
 * through the getters here. createView inflates the layout and stores the pull-to-refresh
 * container and the app bar in static fields. initViews then wires the tab strip, the float
 * buttons and an app-bar listener that allows refresh only when the bar is fully expanded, marks
 * the fragment prepared and tries the first load. Data loads only once the fragment is both
 * visible and prepared and its pager has no adapter yet. onDestroyView unbinds the annotated views
 * and clears every static reference.
 */
package com.melnevia.shoppingguide.page.index.nine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.page.index.nine.presenter.IndexNinePresenter;
import com.melnevia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.melnevia.shoppingguide.ui.widget.HackyViewPager;
import com.melnevia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.melnevia.shoppingguide.util.common.DensityUtil;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.stats.EventReporter;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.dtk.lib_base.entity.IntentDataBean;

public class IndexNineNewFragment extends BaseChildFragment implements IndexNineView, OnRefreshListener, View.OnClickListener {

    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    @Bind(R.id.tab)
    FrameLayout indicatorBase;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * Static so that other classes can reach these containers without an instance. They are set in
     * createView and cleared in onDestroyView, so they are null outside that span, and a second
     * live instance would overwrite the first one's values.
     */
    public static SwipeToLoadLayout swipeToLoadLayout;
    public static CoordinatorLayout coordinatorLayout;
    public static AppBarLayout appBarLayout;

    private LinearLayout topBase;
    private CustomTabLayout tabLayout;
    /**
     * Last offset reported by the app bar: 0 when fully expanded, negative as it collapses.
     * onDestroyView does not reset it.
     */
    public static int verticalOffset = 0;

    /**
     * Float buttons found by id in initViews; the static getters above expose them to code that
     * has no instance.
     */
    private static RelativeLayout relativeFloatBtn;
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;

    /**
     * Static; created in initPresenter and nulled in onDestroyView, and every presenter call in
     * this class assumes it is set.
     */
    private static IndexNinePresenter presenter;

    /**
     * Url taken from the last push intent; hasPendingUrl is raised and lowered within the same
     * onNewIntent call.
     */
    private String pendingUrl = "";
    private boolean hasPendingUrl = false;

    /**
     * Returns true for every key code except back; the event argument is not consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    /**
     * Stores the tag under the "tag" argument key, so it is kept with the fragment's arguments.
     */
    public static IndexNineNewFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 被推送消息指向
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        Logger.log("IndexNineNewFragment---onNewIntent--push--intent-->" + intent);
        String intent_from_type = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean bean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        Logger.log("IndexNineNewFragment--onNewIntent-push-intent_from_type-->" + intent_from_type);
        // Both the source-type string and the serialized IntentDataBean are required; if either
        // extra is absent, the intent is ignored and no navigation happens.
        if (intent_from_type == null || bean == null) {
            return;
        }
        pendingUrl = bean.getUrl();
        hasPendingUrl = true;
        Logger.log("IndexNineNewFragment--onNewIntent-push-jumpPage-->" + pendingUrl);
        // The bean's url goes straight to the presenter and the flag is reset, so nothing is left
        // pending after this method returns.
        if (hasPendingUrl) {
            presenter.jumpPage(pendingUrl);
            hasPendingUrl = false;
        }
    }

    @Override
    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The tab layout is inflated against indicatorBase only to get its layout params
        // (attachToRoot false) and then added explicitly; after that its tab strip can be found
        // inside indicatorBase.
        indicatorBase.addView(layoutInflater.inflate(R.layout.layout_indicator_tab_nine_new, indicatorBase, false));
        tabLayout = indicatorBase.findViewById(R.id.custom_smart_text_tab);

        tabLayout.setTextSizes(14f, 14f);
        tabLayout.setScrollOffset(5);

        // Refresh starts disabled, and the offset listener below turns it on once the app bar
        // reports it is fully expanded. This relies on createView having already set
        // swipeToLoadLayout and appBarLayout.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setRefreshEnabled(false);

        relativeFloatBtn = rootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = rootView.findViewById(R.id.linear_float_btn_to_top);

        tvFloatBtnNumCurrent = rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = rootView.findViewById(R.id.tv_float_btn_num_total);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffsetNew) {
                // 滑动到顶部时才允许下拉刷新
                IndexNineNewFragment.verticalOffset = verticalOffsetNew;
                // Example: an offset of 0 (bar expanded) enables pull-to-refresh, while -120 after
                // scrolling up disables it.
                if (IndexNineNewFragment.verticalOffset >= 0) {
                    swipeToLoadLayout.setRefreshEnabled(true);
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                }
            }
        });

        // Must be set before loadDataIfReady, which does nothing until isPrepared is true.
        isPrepared = true;
        loadDataIfReady();

        bindNetSettingClick();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexNinePresenter(this);
    }

    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    public void bindNetSettingClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void loadDataIfReady() {
        // Loads only when the fragment is visible and prepared, and only while the pager has no
        // adapter. Once the presenter installs an adapter, later visibility changes do not reload.
        // Any exception is logged and swallowed, and the load is not retried here.
        if (isVisibleToUser && isPrepared) {
            try {
                if (viewpager.getAdapter() == null) {
                    presenter.loadData(70002);
                }
            } catch (Exception e) {
                Logger.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView, which initViews later searches for the float buttons.
        rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);
        topBase = rootView.findViewById(R.id.index_nine_top_base);
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the top area below the status bar.
        topBase.setPadding(0, statusBarHeight, 0, 0);
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports a page view each time the fragment becomes visible.
        EventReporter.trackPageView(getContext(), "");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (hasLoaded) {
        }
    }

    @Override
    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the annotated fields through the view binder. The static views and the
        // presenter are cleared by hand so they do not outlive this view hierarchy.
        ButterKnife.unbind(this);
        swipeToLoadLayout = null;
        coordinatorLayout = null;
        appBarLayout = null;
        relativeFloatBtn = null;
        linearFloatBtnNum = linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = tvFloatBtnNumTotal = null;
        presenter = null;
    }

    @Override
    public RecyclerView getRecyclerNavigation() {
        return recyclerNineNewNavigation;
    }

    @Override
    public void onRefresh() {
        // Delegates pull-to-refresh to the presenter; it is reachable only while the app-bar
        // listener has refresh enabled.
        presenter.refresh();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }
}
