package com.melnevia.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.model.RushBuyRoundBean;
import com.melnevia.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenter;
import com.melnevia.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenterImpl;
import com.melnevia.shoppingguide.ui.fragment.base.BaseFragment;
import com.melnevia.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.melnevia.shoppingguide.util.log.Logger;
import com.melnevia.shoppingguide.util.recycler.SpaceItemDecoration;
import com.melnevia.shoppingguide.util.stats.EventReporter;

public class IndexDdqNewListFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.b_2,
        com.bigkoo.convenientbanner.listener.a_2, IndexDdqListView {
    public static int foregroundFlag = 0;
    int lastTouchX = 0;
    int lastTouchY = 0;
    private IndexDdqListPresenter presenter;
    private RushBuyRoundBean roundBean = new RushBuyRoundBean();
    private String roundShow;
    private int pageIndex;
    private int indexResultCount = 0;
    private LinearLayoutManager layoutManager;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;

    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean roundBean, int pageIndex) {
        Bundle args = new Bundle();
        args.putSerializable("page_obj", roundBean);
        args.putSerializable("page_index", pageIndex);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.g(args);
        return fragment;
    }

    @Override
    public void B_() {
        super.B_();
        foregroundFlag = 1;
    }

    @Override
    public void C_() {
        super.C_();
        foregroundFlag = 0;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = super.a(inflater, container, savedInstanceState);
        // 绑定fragment
        ButterKnife.bind(this, convertView);
        return convertView;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(Context context) {
        super.a(context);

    }

    @Override
    public void a(Intent intent) {
    }

    @Override
    protected void ah() {
        super.ah();
        if (ah) {
            if (roundBean.getRound_show() != null) {
            }
        }
    }

    @Override
    protected void ai() {
        if (ag && i_3) {
            presenter.setCurrentPosition(1);
            if (recyclerGoodsList.getAdapter() == null) {
                if (f != null) {
                    presenter.initList();
                    presenter.loadList(70004);
                }
            } else {
                presenter.setCurrentPosition(layoutManager.p());
            }
        }
    }


    @Override
    public void aj() {
        presenter = new IndexDdqListPresenterImpl(this);
    }


    @Override
    public BetterRecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRoundBean() {
        return roundBean;
    }

    @Override
    public String getEmptyTip() {
        return null;
    }

    @Override
    public String getErrorTip() {
        return null;
    }

    @Override
    public String getLoadingTip() {
        return null;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyBaseLayout() {
        return relativeEmptyBase;
    }


    @Override
    public RelativeLayout getFloatBtnLayout() {
        return IndexDdqNewFragment.getRelativeFloatBtn();
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return IndexDdqNewFragment.getLinearFloatBtnNum();
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return IndexDdqNewFragment.getLinearFloatBtnToTop();
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public Activity getHostActivity() {
        return f;
    }

    @Override
    protected void c(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        h_3 = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        roundBean = (RushBuyRoundBean) an_().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = an_().getInt("page_index");
    }

    @Override
    protected void d() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(f, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.a(new SpaceItemDecoration(o().getApplicationContext(), 10018, 15));
        i_3 = true;
        ai();//刷新列表
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = currentX - lastTouchX;
                        int offsetY = currentY - lastTouchY;
                        lastTouchX = currentX;
                        lastTouchY = currentY;
                        if (offsetY > 0) {//顶部联动
                            if (IndexDdqNewFragment.currentOffset < 0) {
                                IndexDdqNewFragment.appBarLayout.a(true, true);
                                mSwipeToLoadLayout.setRefreshEnabled(false);
                            } else {
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                            }
                        }
                        Logger.debug("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void e() {
        super.e();
        if (ah) {
            if (roundBean == null) {
                roundBean = (RushBuyRoundBean) an_().getSerializable("page_obj");
                roundShow = roundBean.getRound_show();
                pageIndex = an_().getInt("page_index");
            }
            EventReporter.trackPageView(aj_(),"" + roundShow);//埋点
            EventReporter.trackPageViewAtPosition(aj_(), (pageIndex + 1) + "", "", roundShow, roundShow + "");//埋点
        }
    }


    @Override
    public void i() {
        super.i();
        ButterKnife.unbind(this);
    }

    @Override
    public void j_() {
        presenter.loadList(70001);
    }

}
