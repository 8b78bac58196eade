/*
 * Shows the user's favorites list as a child fragment. It inflates its layout with top padding
 * equal to the status bar height, binds the views through ButterKnife and exposes them to a
 * CollectPresenterImpl through the CollectView getters. initPresenter must run before initViews,
 * which calls presenter.init, sends action code 70002 and wires the refresh and click listeners.
 * Becoming visible and pull-to-refresh both send action code 70001. The first time the fragment
 * becomes visible it also checks login and opens the login screen if needed, and onDestroyView
 * unbinds the views again.
 */
package com.melnevia.shoppingguide.page.index.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.page.favorite.CollectView;
import com.melnevia.shoppingguide.page.favorite.presenter.CollectPresenter;
import com.melnevia.shoppingguide.page.favorite.presenter.CollectPresenterImpl;
import com.melnevia.shoppingguide.page.personal.login.UserLoginActivity;
import com.melnevia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.melnevia.shoppingguide.util.common.DensityUtil;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.common.LoginUtil;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.melnevia.shoppingguide.util.recycler.FloatButtonHelper;
import com.melnevia.shoppingguide.util.stats.EventReporter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 我的收藏
 */

public class IndexCollectFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener, CollectView {


    // 顶部根布局
    private LinearLayout topBase;

    /**
     * Set to "Title" by the constructor but overwritten with an empty string in initViews before
     * it reaches tvGoodsListTitle, so the header shows no text.
     */
    private String title;

    /**
     * Becomes true on the first checkLogin call whatever the login state, and is never reset, so
     * the login screen is launched automatically at most once per fragment instance.
     */
    private boolean loginChecked;


    /**
     * 子组件声明-start
     */
    @Bind(R.id.linear_all_base)
    LinearLayout linear_all_base; // 全选基础布局

    @Bind(R.id.linear_all_cbx)
    LinearLayout linear_all_cbx; // 全选checkbox父布局

    @Bind(R.id.checkbox_collect_all)
    CheckBox checkbox_collect_all; // 全选checkbox

    @Bind(R.id.tv_collect_all_remind)
    TextView tv_collect_all_remind; // 全选提示语

    @Bind(R.id.tv_collect_all_bracket1)
    TextView tv_collect_all_bracket1; // 全选括号1

    @Bind(R.id.tv_collect_all_num)
    TextView tv_collect_all_num; // 全选数量(此处也都表示的全部的子商品总数)

    @Bind(R.id.tv_collect_all_bracket2)
    TextView tv_collect_all_bracket2; // 全选括号2

    @Bind(R.id.tv_collect_manage)
    TextView tv_collect_manage; // 管理(删除)

    @Bind(R.id.linear_collect_manage)
    LinearLayout linear_collect_manage; // 管理(删除)布局

    @Bind(R.id.linear_collect_delete)
    LinearLayout linear_collect_delete; // 删除布局

    @Bind(R.id.linear_invalid_base)
    LinearLayout linear_invalid_base; // 删除选中基础布局

    @Bind(R.id.linear_invalid_cbx)
    LinearLayout linear_invalid_cbx; // 删除选中checkbox父布局

    @Bind(R.id.checkbox_collect_invalid)
    CheckBox checkbox_collect_invalid; // 删除选中checkbox

    @Bind(R.id.tv_collect_invalid_remind)
    TextView tv_collect_invalid_remind; // 删除选中提示语

    @Bind(R.id.tv_collect_invalid_bracket1)
    TextView tv_collect_invalid_bracket1; // 删除选中括号1

    @Bind(R.id.tv_collect_invalid_num)
    TextView tv_collect_invalid_num; // 删除选中数量(此处也表示的是失效的商品数量)

    @Bind(R.id.tv_collect_invalid_bracket2)
    TextView tv_collect_invalid_bracket2; // 删除选中括号2

    @Bind(R.id.linear_left_back) LinearLayout linearLeftBack; //返回

    // 商品列表
    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    /**
     * The id is swipe_target, the child id SwipeToLoadLayout looks for as its scrolling target;
     * the same list is handed to FloatButtonHelper.attach and returned by getGoodsListView.
     */
    @Bind(R.id.swipe_target) RecyclerView recyclerGoodsList;
    // 商品列表刷新(swipe控件)
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    // 悬浮按钮
    @Bind(R.id.relative_float_btn) RelativeLayout relativeFloatBtn; // 相对布局
    @Bind(R.id.linear_float_btn_num) LinearLayout linearFloatBtnNum; // 线性布局
    @Bind(R.id.tv_float_btn_num_current) TextView tvFloatBtnNumCurrent; // 当前显示数量
    @Bind(R.id.tv_float_btn_num_total) TextView tvFloatBtnNumTotal; // 总数
    @Bind(R.id.linear_float_btn_to_top) LinearLayout linearFloatBtnToTop; // 返回顶部
    // 网络异常
    @Bind(R.id.linear_net_error_reload) LinearLayout linearErrorReload;
    /**
     * Clicks route to onClick, which passes the context to NetSettingNavigator.openNetSetting.
     */
    @Bind(R.id.tv_net_error_go_net_setting) TextView tvNetErrorGoNetSetting; //前往网络设置
    @Bind(R.id.btn_net_error_reload) Button btnErrorReload; // 重新加载按钮
    // 加载提示
    @Bind(R.id.linear_loading) LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message) TextView tvLoadingMessage; // 加载提示语

    // 用户取消登录
    @Bind(R.id.linear_not_login)LinearLayout linear_not_login;
    @Bind(R.id.btn_to_login)TextView btn_to_login;

    /**
     * 子组件声明-end
     */

    /**
     *  p层声明-start
     */
    private CollectPresenter presenter;
    /**
     *  p层声明-end
     */

    protected CompositeDisposable disposables;



    /**
     * 登录检测
     */
    private void checkLogin() {
        // 只检测一次
        if (!loginChecked){
            // When the user is not logged in, the login activity is started from the host activity
            // and the flag is set; when logged in, only the flag is set, so either way no later
            // call repeats the check.
            if (!LoginUtil.isLogin(getContext())){
                // 拉起登录页
                Intent intent = new Intent(getActivity(),UserLoginActivity.class);
                getActivity().startActivity(intent);
                loginChecked = true;
            }else{
                // 已登录
                loginChecked = true;
            }
        }
    }

    /**
     * 获取实例
     */
    public static IndexCollectFragment newInstance(String item) {
        // The value goes into the arguments Bundle under the key "tag"; arguments are kept when
        // the system recreates the fragment through the no-argument constructor.
        Bundle args = new Bundle();
        args.putString("tag", item);
        IndexCollectFragment fragment = new IndexCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor is required for the system to recreate the fragment.
     */
    public IndexCollectFragment() {
        super();
        title = "Title";
    }

    /**
     * Each CollectView getter returns a bound field as is, so it yields null before
     * ButterKnife.bind in onCreateView and again after unbind in onDestroyView.
     */
    @Override
    public LinearLayout getAllCbxLayout() {
        return linear_all_cbx;
    }

    @Override
    public CheckBox getAllCheckbox() {
        return checkbox_collect_all;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("IndexPersonalFragment-onPause->");
    }

    @Override
    public TextView getAllRemindText() {
        return tv_collect_all_remind;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
        }
        Logger.debug("IndexPersonalFragment-onResume->");
    }

    @Override
    public RecyclerView getGoodsListView() {
        return recyclerGoodsList;
    }

    @Override
    public LinearLayout getManageLayout() {
        return linear_collect_manage;
    }

    @Override
    public TextView getManageText() {
        return tv_collect_manage;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public LinearLayout getInvalidCbxLayout() {
        return linear_invalid_cbx;
    }

    @Override
    public TextView getAllBracketLeft() {
        return tv_collect_all_bracket1;
    }

    @Override
    public TextView getAllNumText() {
        return tv_collect_all_num;
    }

    @Override
    public TextView getAllBracketRight() {
        return tv_collect_all_bracket2;
    }

    @Override
    public LinearLayout getDeleteLayout() {
        return linear_collect_delete;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    /**
     * 网络异常
     */
    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }
    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public TextView getLoadingMessageText() {
        return tvLoadingMessage;
    }

    /**
     * 未登录
     */
    @Override
    public LinearLayout getNotLoginLayout() {
        return linear_not_login;
    }


    // 创建fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind searches the view returned by super.onCreateView for every @Bind id and
        // throws if one is missing, so that view must carry all the ids of fragment_index_collect.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    // 初始化数据
    @Override
    protected void initViews() {
        // This method uses presenter and the bound views without null checks, so initPresenter and
        // ButterKnife.bind must both have happened first. isPrepared, together with
        // isVisibleToUser, gates loadDataIfReady at the end.
        isPrepared = true;

        // 1.商品列表-刷新-监听
        mSwipeToLoadLayout.setOnRefreshListener(this);

        title = "";
        tvGoodsListTitle.setText(title);

        presenter.init();
        FloatButtonHelper.attach(recyclerGoodsList, relativeFloatBtn);
        // Both listeners go to this fragment's onClick, which tells them apart by view id.
        btn_to_login.setOnClickListener(this);
        tvNetErrorGoNetSetting.setOnClickListener(this);

        // Action 70002 is sent once here, after presenter.init; onVisible and onRefresh send
        // action 70001 instead.
        presenter.handleAction(70002);

        loadDataIfReady();
    }

    @Override
    public void initPresenter() {
        presenter = new CollectPresenterImpl(this); // 我的收藏
    }

    // 加载
    @Override
    protected void loadDataIfReady() {
        // hasLoaded is set only when both the visibility flag and isPrepared are true; onInvisible
        // checks hasLoaded before logging.
        if (isVisibleToUser && isPrepared) {
            try {
                hasLoaded = true;
            } catch (Exception e) {
                Logger.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the view is not added to it here.
        rootView = inflater.inflate(R.layout.fragment_index_collect, container, false);

        disposables = new CompositeDisposable();

        // 子控件找后更新
        topBase = rootView.findViewById(R.id.index_collect_top_base);
        // The value is passed to setPadding as pixels; for example, a 24-pixel status bar pushes
        // the top layout's content 24 pixels down, so it starts below the bar.
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        topBase.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // While visible, the presenter gets action 70001 on every call, whereas checkLogin acts
        // only the first time because of loginChecked.
        if (isVisibleToUser) {
            // 刷新列表
            presenter.handleAction(70001);
            Logger.debug("IndexPersonalFragment-onVisible->");
            // 判断登录
        checkLogin();

            EventReporter.trackPageView(getContext(), "");
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (hasLoaded) {
            Logger.debug("IndexPersonalFragment-onInvisible->");
        }
    }


    @Override
    public void onDestroyView() {
        // ButterKnife.unbind calls the binder's unbind and nulls every bound field; any presenter
        // callback after this point receives null from the getters.
        super.onDestroyView();
        /**
         * 解除绑定
         */
        ButterKnife.unbind(this);
    }

    /**
     * Pull-to-refresh on mSwipeToLoadLayout lands here because initViews registered this fragment
     * as its OnRefreshListener; it sends the same action code as onVisible.
     */
    @Override
    public void onRefresh() {
        // 刷新列表(收藏页)
        presenter.handleAction(70001);
    }

    @Override
    public Activity getActivityContext() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; initViews gives this listener to two views, and any other id
        // falls through with no action.
        switch (view.getId()) {
            case R.id.btn_to_login:
                // Unlike checkLogin, this launch goes through the fragment's own startActivity and
                // is not limited by loginChecked, so each tap opens the login screen again.
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
                break;
            case R.id.tv_net_error_go_net_setting:
                NetSettingNavigator.openNetSetting(getContext());
                break;
        }
    }

    @Override
    public LinearLayout getInvalidBaseLayout() {
        return linear_invalid_base;
    }

    @Override
    public CheckBox getInvalidCheckbox() {
        return checkbox_collect_invalid;
    }

    @Override
    public TextView getInvalidRemindText() {
        return tv_collect_invalid_remind;
    }

    @Override
    public TextView getInvalidBracketLeft() {
        return tv_collect_invalid_bracket1;
    }

    @Override
    public TextView getInvalidNumText() {
        return tv_collect_invalid_num;
    }

    @Override
    public TextView getInvalidBracketRight() {
        return tv_collect_invalid_bracket2;
    }

    @Override
    public LinearLayout getAllBaseLayout() {
        return linear_all_base;
    }
}
