/*
 * Shows a titled, pull-to-refresh goods list whose loading is driven by a NineGatherPresenter; the
 * presenter reads the list, float buttons, loading views and error views through the getters here.
 * The title and page tag come from extras on the launching intent. loadDataIfEmpty sets up the
 * list and requests data only while the list has no adapter, and a pull-to-refresh requests data
 * again with a different code. Tapping the back area finishes the activity, and the error link
 * opens network settings.
 */
package com.melnevia.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.page.index.nine.presenter.NineGatherPresenter;
import com.melnevia.shoppingguide.page.index.nine.presenter.NineGatherPresenterImpl;
import com.melnevia.shoppingguide.ui.activity.base.BaseActivity;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.melnevia.shoppingguide.util.statusbar.StatusBarUtil;

public class NineGatherGoodsListActivity extends BaseActivity implements NineGatherView, OnRefreshListener {

    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;

    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;
    @Bind(R.id.ll_title_bar)
    LinearLayout ll_title_bar;
    /**
     * Placeholder until init runs.
     */
    private String title = "Title";

    private NineGatherPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nine_gather_goods_list;
    }

    @Override
    public void initPresenter() {
        presenter = new NineGatherPresenterImpl(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The intent_title extra replaces the placeholder; if the extra is missing, title becomes
        // null.
        title = intent.getStringExtra("intent_title");

        mSwipeToLoadLayout.setOnRefreshListener(this);

        // The activity itself is the click listener; onClick below matches the back area's id and
        // finishes.
        linearLeftBack.setOnClickListener(this);
        tvGoodsListTitle.setText(title);

        bindNetSettingClick();
        StatusBarUtil.adjustTitleBar(this, ll_title_bar, true);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerGoodsList() {
        return recyclerGoodsList;
    }

    @Override
    public RelativeLayout getRelativeFloatBtn() {
        return relativeFloatBtn;
    }

    @Override
    public LinearLayout getLinearFloatBtnNum() {
        return linearFloatBtnNum;
    }

    @Override
    public TextView getTvFloatBtnNumCurrent() {
        return tvFloatBtnNumCurrent;
    }

    @Override
    public TextView getTvFloatBtnNumTotal() {
        return tvFloatBtnNumTotal;
    }

    @Override
    public LinearLayout getLinearFloatBtnToTop() {
        return linearFloatBtnToTop;
    }

    @Override
    public LinearLayout getLinearErrorReload() {
        return linearErrorReload;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh asks for data with code 70001, whereas the first load in
        // loadDataIfEmpty uses 70002; the presenter interprets each code.
        presenter.loadData(70001);
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    public TextView getTvLoadingMessage() {
        return tvLoadingMessage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left_back: {
                finish();
                break;
            }
            // Clicks on any other view id are ignored.
            default:
                //do nothing
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadDataIfEmpty() {
        // The adapter check means the list is set up and first loaded only while no adapter is
        // installed; initList is called before loadData.
        if (recyclerGoodsList.getAdapter() == null) {
            presenter.initList();
            presenter.loadData(70002);
        }
    }

    @Override
    protected void initTag() {
        // Builds the page tag from an underscore plus the intent_tag extra; a missing extra gives
        // "_null" through string concatenation.
        pageTag = "_" + intent.getStringExtra("intent_tag");
    }

    public void bindNetSettingClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer activity is passed explicitly because inside the anonymous listener,
                // this refers to the listener.
                NetSettingNavigator.openNetSetting(NineGatherGoodsListActivity.this);
            }
        });
    }
}
