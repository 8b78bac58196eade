/*
 * One pager page listing goods for a single round, created by newInstance from a RushBuyRoundBean
 * and a page index. IndexDdqListPresenterImpl fills the recycler through IndexDdqListView; the
 * floating-button and app-bar getters forward to IndexDdqNewFragment's static fields. The first
 * load runs only once both viewCreated and dataInitialized are set, and it uses request code
 * 70004; pull-to-refresh reloads with 70001. A touch listener on the refresh layout links downward
 * drags to expanding the parent's app bar and switches pull-to-refresh on and off.
 */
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

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.model.RushBuyRoundBean;
import com.melnevia.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenter;
import com.melnevia.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenterImpl;
import com.melnevia.shoppingguide.ui.fragment.base.BaseFragment;
import com.melnevia.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.melnevia.shoppingguide.util.recycler.SpaceItemDecoration;
import com.melnevia.shoppingguide.util.stats.EventReporter;

public class IndexDdqNewListFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, IndexDdqListView {
    /**
     * Static flag shared by every instance: set to 1 in onResume and 0 in onPause, so it reflects
     * whichever instance changed state last.
     */
    public static int foregroundFlag = 0;
    /**
     * Raw screen position from the previous touch event, used to compute per-move deltas.
     */
    int lastTouchX = 0;
    int lastTouchY = 0;
    private IndexDdqListPresenter presenter;
    /**
     * Starts as an empty bean and is replaced from the arguments in createContentView.
     */
    private RushBuyRoundBean roundBean = new RushBuyRoundBean();
    private String roundShow;
    /**
     * Zero-based; page tracking reports it plus one, so index 0 is sent as "1".
     */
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

    /**
     * The index is stored with putSerializable as a boxed Integer; createContentView reads it back
     * with getInt, which returns that Integer's value.
     */
    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean roundBean, int pageIndex) {
        Bundle args = new Bundle();
        args.putSerializable("page_obj", roundBean);
        args.putSerializable("page_index", pageIndex);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is raised only while this fragment is resumed.
        foregroundFlag = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        foregroundFlag = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = super.onCreateView(inflater, container, savedInstanceState);
        // 绑定fragment
        ButterKnife.bind(this, convertView);
        return convertView;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    protected void onSetupLoad() {
        super.onSetupLoad();
        if (isLoaded) {
            if (roundBean.getRound_show() != null) {
            }
        }
    }

    @Override
    protected void loadDataIfVisible() {
        if (viewCreated && dataInitialized) {
            presenter.setCurrentPosition(1);
            if (recyclerGoodsList.getAdapter() == null) {
                if (activity != null) {
                    presenter.initList();
                    presenter.loadList(70004);
                }
            } else {
                presenter.setCurrentPosition(layoutManager.findFirstVisibleItemPosition());
            }
        }
    }


    @Override
    public void initPresenter() {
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


    /**
     * Forwarded to the parent's static field, so these return null whenever the parent page's view
     * does not exist.
     */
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");
    }

    @Override
    protected void initData() {
        recyclerGoodsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_LIST, 15));
        dataInitialized = true;
        loadDataIfVisible();//刷新列表
        mSwipeToLoadLayout.setOnRefreshListener(this);
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(getContext());
            }
        });
        // The listener returns false, so SwipeToLoadLayout still handles every event normally. On
        // each move, offsetY is the change in raw Y since the last event, and a positive value
        // means the finger moved down. For example, from Y 400 to 412 gives 12. If the parent's
        // header is collapsed at all (currentOffset below 0), the drag expands the app bar with
        // animation and disables refresh, so the pull opens the header instead of refreshing. Once
        // currentOffset is 0, refresh is re-enabled.
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://新的手势从按下处算起
                        lastTouchX = currentX;
                        lastTouchY = currentY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = currentX - lastTouchX;
                        int offsetY = currentY - lastTouchY;
                        lastTouchX = currentX;
                        lastTouchY = currentY;
                        if (offsetY > 0) {//顶部联动
                            if (IndexDdqNewFragment.currentOffset < 0) {
                                IndexDdqNewFragment.appBarLayout.setExpanded(true, true);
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
    protected void onFirstShow() {
        super.onFirstShow();
        if (isLoaded) {
            if (roundBean == null) {
                roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
                roundShow = roundBean.getRound_show();
                pageIndex = getArguments().getInt("page_index");
            }
            EventReporter.trackPageView(getContext(),"" + roundShow);//埋点
            EventReporter.trackPageViewAtPosition(getContext(), (pageIndex + 1) + "", "", roundShow, roundShow + "");//埋点
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        presenter.loadList(70001);
    }

}
