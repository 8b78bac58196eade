/*
 * Outer page that hosts a tab indicator and a pager of list pages, driven by IndexDdqPresenterImpl
 * through IndexDdqFragmentView. createView inflates the layout and stores the coordinator, app bar
 * and floating-button views in static fields. IndexDdqNewListFragment instances read those fields
 * to expand the header and control the shared buttons. initViews records the app bar offset in the
 * static currentOffset and then attempts the first load. Loading runs only when the page is both
 * visible and prepared, and only while the pager has no adapter. onDestroyView clears the statics.
 */
package com.melnevia.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.page.index.ddq.presenter.IndexDdqPresenter;
import com.melnevia.shoppingguide.page.index.ddq.presenter.IndexDdqPresenterImpl;
import com.melnevia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.melnevia.shoppingguide.ui.widget.HackyViewPager;
import com.melnevia.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.melnevia.shoppingguide.util.stats.EventReporter;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqFragmentView {
    /**
     * Static so list pages can reach it without a reference to this fragment; each createView
     * overwrites it, so it always points at the most recently created instance's view.
     */
    public static CoordinatorLayout coordinatorLayout;//粘性滚顶
    public static AppBarLayout appBarLayout;//粘性滚顶辅助
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded, negative while it is
     * partly or fully collapsed. IndexDdqNewListFragment reads it to decide whether a downward
     * drag should expand the header.
     */
    public static int currentOffset = 0;
    /**
     * Floating-button views found in createView, exposed through the static getters below, and
     * nulled in onDestroyView.
     */
    private static RelativeLayout relativeFloatBtn;//浮动按钮
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;
    /**
     * Filled by IndexDdqNewFragment$$ViewBinder, which is why these fields are not private.
     */
    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;


    /**
     * Created in initPresenter. loadDataIfReady calls it, and a null presenter there ends in the
     * catch block and is only logged.
     */
    private IndexDdqPresenter presenter;

    /**
     * 返回键返回 false，其它按键返回 true
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return true;
        }
    }

    /**
     * The static getters return null before createView has run and after onDestroyView.
     */
    public static LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    public static RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    public static LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * The page name is stored under the argument key "tag".
     */
    public static IndexDdqNewFragment newInstance(String fragmentName) {
        Bundle args = new Bundle();
        args.putString("tag", fragmentName);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.setArguments(args);
        return fragment;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Keeps the shared offset current on every scroll of the app bar, so list pages
                // always see the latest header position.
                currentOffset = verticalOffset;
            }
        });
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(getContext());
            }
        });
        isPrepared = true;
        loadDataIfReady();
    }

    @Override
    public void initPresenter() {
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    protected void loadDataIfReady() {
        if (isVisibleToUser && isPrepared) {
            try {
                if (viewpager != null && viewpager.getAdapter() == null) {
                    presenter.loadData();
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, leaving the loading or error panels as the
                // presenter last set them.
                Logger.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);
        relativeFloatBtn = rootView.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = rootView.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = rootView.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = rootView.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = rootView.findViewById(R.id.tv_float_btn_num_total);

        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reports a page view with an empty page name.
        EventReporter.trackPageView(getContext(), "");//埋点
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (hasLoaded) {
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        coordinatorLayout = null;
        appBarLayout = null;
        relativeFloatBtn = null;
        linearFloatBtnNum = linearFloatBtnToTop = null;
        tvFloatBtnNumCurrent = tvFloatBtnNumTotal = null;
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public FragmentManager getPageFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public RelativeLayout getRelativeTabBac() {
        return relativeTabBac;
    }

    @Override
    public RecyclerIndicatorView getRecyclerIndicator() {
        return recIndicator;
    }

    @Override
    public HackyViewPager getHackyViewPager() {
        return viewpager;
    }
}
