/*
 * Fragment for a category page: a vertical tab list of top-level categories on the left and a
 * pager of their content on the right. It also has a search bar that shows an assigned hot word.
 * createView finds the views, marks the page prepared and calls loadDataIfReady, which fetches the
 * category list once the page is also visible. A response fills the tab adapter through
 * bindCategories and the pager adapter through refreshAdapter. Loading, content and network-error
 * panels are switched by loadCategories, the response handler and showNetError. The tabs, pager,
 * activity and pager adapter are static fields, so every instance shares the views set by the
 * latest createView.
 */
package com.melnevia.shoppingguide.page.index.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.index.category.adapter.CategoryLevel2FgAdapter;
import com.melnevia.shoppingguide.page.index.category.adapter.CategoryTabAdapter;
import com.melnevia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.melnevia.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.melnevia.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout.CheckableTabItemView;
import com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.melnevia.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.melnevia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.melnevia.shoppingguide.util.common.DensityUtil;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.melnevia.shoppingguide.util.navigation.SearchNavigator;
import com.melnevia.shoppingguide.util.stats.EventReporter;
import com.melnevia.shoppingguide.util.statistics.event.core.EventTracker;
import com.melnevia.shoppingguide.util.statistics.event.core.SearchEventBuilder;
import com.dtk.lib_net.params.RequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超级分类页：左侧一级分类tab，右侧分类ViewPager
 */

public class IndexCategoryPro2Fg extends BaseChildFragment implements View.OnClickListener, OnRefreshListener {


    /**
     * Not bound by ButterKnife; createView looks it up and pads it by the status bar height.
     */
    LinearLayout topBase;
    /**
     * Found in createView; initViews registers this fragment as its refresh listener.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearSearchKeywordBac;
    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;
    /** 加载view*/
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    /** 内容主体**/
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;
    /**NetWorkError**/
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    /**跳转系统设置**/
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    /**重新加载按钮**/
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    /**
     * Null until showHotSearch runs; afterwards it is either the chosen hot word or an empty
     * object, and it is passed to the search screen when the search bar is clicked.
     */
    Goods_Search_Hot_New hotSearchWord;/**搜索热词**/
    /**
     * These four fields are static, so they are shared by every instance. Each createView or
     * loadCategories call overwrites them, and the static bindCategories and refreshAdapter
     * methods act on whichever views were set last.
     */
    static FragmentActivity activity;
    /**左侧tab**/
    static VerticalTabLayout tabLayout;
    /**右侧viewpager**/
    static DummyViewPager viewPager;
    /**
     * Replaced by a new adapter on every loadCategories call, starting with an empty list that
     * refreshAdapter later fills.
     */
    static CategoryLevel2FgAdapter categoryAdapter;

    /**
     * Returns false only for KEYCODE_BACK and true for every other key code; the event argument is
     * not read. For example, KEYCODE_BACK gives false and KEYCODE_MENU gives true.
     */
    public static boolean isBackKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return true;
        }
    }

    /**
     * The arguments Bundle is empty, so the fragment takes no parameters.
     */
    public static IndexCategoryPro2Fg newInstance() {
        Bundle args = new Bundle();
        IndexCategoryPro2Fg fragment = new IndexCategoryPro2Fg();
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

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * No id is handled; the click handlers in this class are anonymous listeners set in initViews,
     * setNetErrorListener and showNetError.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * 显示指定的搜索热词
     */
    private void showHotSearch() {
        // tvSearch is null after onDestroyView unbinds it, so nothing is shown then.
        if (tvSearch != null){
            List<Goods_Search_Hot_New> hotSearchList = IndexHomePresenter.hotSearchList;
            Logger.debug("IndexCategoryPro2Fg-hotSearchList-->" + hotSearchList.size());
            // Starting from an empty object keeps getName callable when no item is assigned. The
            // loop keeps the last match: for items A(assign 0), B(1), C(1), C is chosen.
            hotSearchWord = new Goods_Search_Hot_New();
            for (Goods_Search_Hot_New item : hotSearchList) {
                if (item.getAssign() == 1) {
                    hotSearchWord = item;
                }

            }
            String keyWord = hotSearchWord.getName();
            // A null or empty name falls back to the default label "搜索".
            if (!TextUtils.isEmpty(keyWord)) {
                tvSearch.setText(keyWord);
            } else {
                tvSearch.setText("搜索");
            }
        }
    }

    /**
     * Uses tabLayout, viewPager and swipeToLoadLayout, which createView assigns, so it must run
     * after createView.
     */
    @Override
    protected void initViews() {
        //搜索
        linearSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchEventBuilder searchEventBuilder = new SearchEventBuilder();
                searchEventBuilder.setEventType("click");
                searchEventBuilder.setEventName("超级分类搜索");
                searchEventBuilder.setEventPosition("超级分类");
                searchEventBuilder.setEventMode("normal");
                // The click event is reported through the application context of the shared static
                // activity.
                EventTracker.onEvent(activity.getApplicationContext(), searchEventBuilder.getEventType(), searchEventBuilder.getEventName(), searchEventBuilder.getEventPosition(), searchEventBuilder.getEventMode(), searchEventBuilder.getEventExtra());
                // The route id built from the same position and name is passed on so the search
                // screen can carry it.
                String searchEventId = EventTracker.buildRoute(false, searchEventBuilder.getEventPosition(), searchEventBuilder.getEventName());
                //正常模式搜索
                SearchNavigator.startSearch(activity, "intent_search_from_normal_start", searchEventId, hotSearchWord);
            }
        });

        bindTabListeners();
        //网络异常跳转系统网络设置页面
        setNetErrorListener();
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * 网络异常跳转系统网络设置页面
     */
    public void setNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void loadDataIfReady() {
        // Both flags must be true. createView sets isPrepared and then calls this method itself, so
        // a page that is already visible loads without waiting for another visibility change.
        if (isVisibleToUser && isPrepared){
            //搜索热词
            showHotSearch();

            try {
                // loadCategories attaches an adapter before its request finishes. After the first
                // call this check stays false, even if that request failed, so a retry only comes
                // from the reload button or onRefresh().
                if(viewPager.getAdapter() == null){
                    //网络请求一级类目
                    loadCategories();
                }

            }catch (Exception e){
                // Any exception while checking or starting the load is logged and swallowed, so
                // the page keeps whatever panel state it had.
                Logger.error("IndexFragments-error-->"+e.toString());
            }

        }

    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_category_pro2, container, false);
        topBase = rootView.findViewById(R.id.index_category_top_base);
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        // Top padding equal to the status bar height keeps the header below the status bar.
        topBase.setPadding(0, statusBarHeight, 0, 0);

        //左右分类
        tabLayout = rootView.findViewById(R.id.tab_layout_category_level1);
        viewPager = rootView.findViewById(R.id.vertical_viewpager_category_level1);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        // Stored statically so the static bindCategories method can build its tab adapter from it.
        activity = getActivity();
        isPrepared = true;
        loadDataIfReady();
    }


    @Override
    protected void onVisible()
    {
        super.onVisible();
        // A page view is reported each time the fragment becomes visible, not only on the first
        // load.
        EventReporter.trackPageView(getContext(), "超级分类");
    }

    @Override
    protected void onInvisible()
    {
        super.onInvisible();
        if (hasLoaded)
        {

        }
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this call, all seven bound fields and the static fields are null. topBase is left as
        // it is.
        ButterKnife.unbind(this);
        activity = null;
        tabLayout = null;
        viewPager = null;
        categoryAdapter = null;
    }

    @Override
    public void onRefresh() {
        // The pull indicator is hidden at once; loadCategories shows the loading panel instead.
        swipeToLoadLayout.setRefreshing(false);
        //网络请求一级类目
        loadCategories();
    }

    private void bindTabListeners() {
        // Relies on createView having set the static tabLayout and viewPager; listeners are added
        // to those shared views.
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CheckableTabItemView tab, int position) {
                // Selecting a tab moves the pager, and onPageSelected below moves the tab back in step
                // with the pager.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(CheckableTabItemView tab, int position) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the left tab highlight in step when the user swipes the pager.
                tabLayout.setTabSelected(position);
            }
        });
    }

    /**
     * Static, so it acts on whichever tabLayout and activity were set last. If any category has a
     * non-empty image, the tabs get weight 0.3 and the pager 0.7; otherwise 0.25 and 0.75. Widths
     * are 0, so the two weights split the row, which always sums to 1. An empty list counts as
     * having no image.
     */
    public static void bindCategories(List<CategoryLevel1> categories) {
        boolean hasImg = false;
        for (CategoryLevel1 item : categories) {
            if (!TextUtils.isEmpty(item.getImage())) {
                hasImg = true;
                break;
            }
        }
        //有图片时左侧tab加宽
        if (hasImg) {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3F));//设置页面宽度
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7F));//设置页面宽度
        } else {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25F));//设置页面宽度
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.75F));//设置页面宽度
        }
        // 45 dp is converted to pixels for the current screen density.
        tabLayout.setTabHeight(DensityUtil.dp2px(45.0));
        CategoryTabAdapter tabAdapter = new CategoryTabAdapter(activity, categories);
        tabLayout.setTabAdapter(tabAdapter);

    }
    /**
     * 网络请求一级类目
     */
    private void loadCategories() {
        linearLoading.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the content keeps its layout space while loading.
        linearCategoryBase.setVisibility(View.INVISIBLE);
        ArrayList<CategoryLevel1> emptyCategories = new ArrayList<>();
        // The adapter uses the activity's fragment manager and starts empty; the pager shows
        // nothing until refreshAdapter supplies the fetched list.
        categoryAdapter = new CategoryLevel2FgAdapter(activity.getSupportFragmentManager(), emptyCategories, viewPager, "超级分类");
        viewPager.setAdapter(categoryAdapter);
        // An 80 dp gap between pages, drawn in white.
        viewPager.setPageMargin(DensityUtil.dp2px(80.0));
        viewPager.setPageMarginDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_white)));
        // Hides any earlier error panel so a reload starts from the loading state.
        linearErrorReload.setVisibility(View.GONE);
        Map<String, String> data = new HashMap<>();
        data.put("r", "list/cates");
        // The request runs on an IO thread and the result is delivered on the main thread, where
        // the handlers below touch views.
        ApiClient.getApi("http://api.shopping.example/").getCategoryList(RequestParams.build(data, getActivity())).subscribeOn(Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseCategoryProNew>() {
                    @Override
                    public void accept(ResponseCategoryProNew response) {
                        Logger.debug("IndexCategoryProFragment--call---->" + response.getStatus());
                        // As in showNetError, a response that arrives after the view is unbound does nothing.
                        if (linearLoading == null) {
                            return;
                        }
                        if (response != null) {
                            List<CategoryLevel1> categories = response.getData();
                            linearLoading.setVisibility(View.GONE);
                            linearCategoryBase.setVisibility(View.VISIBLE);
                            // The tabs are filled first, then the pager adapter gets the same
                            // list, so tab positions match page positions.
                            bindCategories(categories);
                            refreshAdapter(categories);
                        } else {
                            showNetError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any request failure switches to the error panel, whose reload button
                        // calls loadCategories again.
                        showNetError();
                        Logger.debug("IndexCategoryProFragment_call---HTTP_ERROR->" + "异常");
                        Logger.error("IndexCategoryProFragment_call---HTTP_ERROR->" + throwable.toString());
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 网络异常
     */
    private void showNetError() {
        if (linearErrorReload != null) {
            // Only the loading panel is hidden; the content panel stays INVISIBLE as
            // loadCategories left it.
            linearLoading.setVisibility(View.GONE);
            linearErrorReload.setVisibility(View.VISIBLE);

            // Set each time the error panel is shown, replacing the previous listener on the same
            // button.
            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //网络请求一级类目
                    loadCategories();
                }
            });
        }

    }

    /**
     * 更新分类列表
     */
    public static void refreshAdapter(List<CategoryLevel1> categories) {
        // Does nothing when no adapter exists, as after onDestroyView has cleared it.
        if (categoryAdapter != null)
            categoryAdapter.setCategories(categories);
    }
}
