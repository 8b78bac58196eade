package com.melnevia.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.h;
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
import com.melnevia.shoppingguide.util.log.Logger;
import com.melnevia.shoppingguide.util.stats.EventReporter;

public class IndexDdqNewFragment extends BaseChildFragment implements IndexDdqFragmentView {
    public static CoordinatorLayout coordinatorLayout;//粘性滚顶
    public static AppBarLayout appBarLayout;//粘性滚顶辅助
    public static int currentOffset = 0;
    private static RelativeLayout relativeFloatBtn;//浮动按钮
    private static LinearLayout linearFloatBtnNum;
    private static LinearLayout linearFloatBtnToTop;
    private static TextView tvFloatBtnNumCurrent;
    private static TextView tvFloatBtnNumTotal;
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

    public static IndexDdqNewFragment newInstance(String fragmentName) {
        Bundle args = new Bundle();
        args.putString("tag", fragmentName);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.g(args);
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
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void a(Intent intent) {

    }

    @Override
    protected void ah() {
        appBarLayout.a(new AppBarLayout.c_2() {
            @Override
            public void a(AppBarLayout appBarLayout, int verticalOffset) {
                currentOffset = verticalOffset;
            }
        });
        am = true;
        c();
    }

    @Override
    public void ai() {
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    protected void c() {
        if (an && am) {
            try {
                if (viewpager.getAdapter() == null && viewpager != null) {
                    presenter.loadData();
                }
            } catch (Exception e) {
                Logger.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void c(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        al = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);
        relativeFloatBtn = (RelativeLayout) al.findViewById(R.id.relative_float_btn);
        linearFloatBtnNum = (LinearLayout) al.findViewById(R.id.linear_float_btn_num);
        linearFloatBtnToTop = (LinearLayout) al.findViewById(R.id.linear_float_btn_to_top);
        tvFloatBtnNumCurrent = (TextView) al.findViewById(R.id.tv_float_btn_num_current);
        tvFloatBtnNumTotal = (TextView) al.findViewById(R.id.tv_float_btn_num_total);

        coordinatorLayout = (CoordinatorLayout) al.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) al.findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void d() {
        super.d();
        EventReporter.trackPageView(aj_(), "");//埋点
    }


    @Override
    protected void e() {
        super.e();
        if (ao) {
        }
    }


    @Override
    public void i() {
        super.i();
        ButterKnife.unbind(this);
    }

    @Override
    public Activity getHostActivity() {
        return aj;
    }

    @Override
    public h getPageFragmentManager() {
        return r();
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
