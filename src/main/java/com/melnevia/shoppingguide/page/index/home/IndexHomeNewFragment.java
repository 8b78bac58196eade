/*
 * Builds the shopping home page: a search and sign-in header, a tab strip above a paging view, a
 * drop-down category grid, and floating ad and page-number buttons. IndexHomePresenter loads the
 * data and reaches the views through the IndexHomeView getters. createView inflates the layout and
 * stores many views in static fields. onCreateView binds the annotated fields, and initViews wires
 * the listeners and starts the presenter loads, so initPresenter must have run before initViews.
 * Because the view fields are static, other classes read them through static getters.
 * onDestroyView nulls them along with the presenter.
 */
package com.melnevia.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.core.state.PageState;
import com.melnevia.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.melnevia.shoppingguide.page.personal.login.UserLoginActivity;
import com.melnevia.shoppingguide.page.personal.msg.MessageActivity;
import com.melnevia.shoppingguide.page.point.SignInActivity;
import com.melnevia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.melnevia.shoppingguide.ui.widget.HackyViewPager;
import com.melnevia.shoppingguide.ui.widget.MyGridView;
import com.melnevia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.melnevia.shoppingguide.util.common.DensityUtil;
import com.melnevia.shoppingguide.util.common.LoginUtil;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.net.NetSettingNavigator;
import com.melnevia.shoppingguide.util.stats.EventReporter;
import com.melnevia.shoppingguide.util.statistics.event.core.EventTracker;
import com.melnevia.shoppingguide.util.statistics.event.core.SearchEventBuilder;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * Acts as the click listener for the three header views, dispatched by id in onClick. As
 * IndexHomeView it hands its views, host activity and itself to the presenter.
 */
public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener, IndexHomeView
{
    @Bind(R.id.linear_index_home_search_base)
    LinearLayout linear_index_home_search_base;
    @Bind(R.id.tv_index_home_search_recommend)
    TextView tv_index_home_search_recommend;
    @Bind(R.id.relative_index_home_sign_base)
    RelativeLayout relative_index_home_sign_base;
    @Bind(R.id.linear_index_home_not_sign_base)
    LinearLayout linear_index_home_not_sign_base;
    @Bind(R.id.img_index_home_not_sign_pic)
    ImageView img_index_home_not_sign_pic;
    @Bind(R.id.tv_index_home_not_sign_remind)
    TextView tv_index_home_not_sign_remind;
    @Bind(R.id.linear_index_home_sign_base)
    LinearLayout linear_index_home_sign_base;
    @Bind(R.id.gf_index_home_sign_pic)
    GifView gf_index_home_sign_pic;
    @Bind(R.id.v_p_holder)
    View v_p_holder;
    @Bind(R.id.linear_index_home_msg_base)
    LinearLayout linear_index_home_msg_base;
    @Bind(R.id.v_index_home_msg_point)
    View v_index_home_msg_point;
    @Bind(R.id.index_home_strategy_base)
    LinearLayout index_home_strategy_base;
    @Bind(R.id.linear_index_home_strategy_btn)
    LinearLayout linear_index_home_strategy_btn;
    @Bind(R.id.frame_index_home_tab_base)
    FrameLayout frame_index_home_tab_base;
    @Bind(R.id.tv_index_home_pick_fixation1)
    TextView tv_index_home_pick_fixation1;
    @Bind(R.id.tv_index_home_pick_fixation2)
    TextView tv_index_home_pick_fixation2;
    @Bind(R.id.tv_index_home_pick_fixation)
    TextView tv_index_home_pick_fixation;
    @Bind(R.id.linear_index_home_pick_fixation_base)
    LinearLayout linear_index_home_pick_fixation_base;
    @Bind(R.id.linear_index_home_category_pick_open)
    LinearLayout linear_index_home_category_pick_open;
    @Bind(R.id.linear_float_base)
    LinearLayout linear_float_base;
    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;
    @Bind(R.id.image_float_index_ad)
    SuperDraweeView imageFloatContent;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    /**
     * 分类切换
     */
    private CustomTabLayout tabLayout;
    //铺底布局
    private LinearLayout topBase;
    //背景
    public static View bannerBackground, backgroundNor, backgroundNor1, backgroundNor2;
    //顶部固定拾货布局
    public static LinearLayout pickFixationBase1, pickFixationBase2, pickFixationBase3, pickFixationBase4;
    //折线背景top
    private static View lineSnapTop;
    /**
     * Like lineSnapTop, this is only stored and exposed through a static getter. Nothing in this
     * class changes it.
     */
    private static View lineSnapBottom;
    //中间攻略
    private static LinearLayout strategyBase;
    //弹窗
    private static LinearLayout categoryPopBase;
    /**
     * The grid inside the drop-down. The position of a clicked item is used directly as the paging
     * view's page index.
     */
    private static MyGridView categoryGrid;
    /**
     * A tap on this view closes the drop-down. It is set clickable again at the end of the dismiss
     * animation.
     */
    private static View categoryPopClose;
    /**
     * This reminder is shown when the drop-down opens and hidden as soon as the dismiss animation
     * starts.
     */
    private static LinearLayout categoryPickRemind;
    /**
     * Shows the open icon while the drop-down is closed and the close icon while it is open.
     */
    private static ImageView categoryPickPic;
    //ViewPager
    public static HackyViewPager viewPager;

    /**
     * 主页靠边广告
     */
    //广告图
    static LinearLayout floatViewIndexAd;
    /**
     * These page-number texts are never filled in this class. Other code reaches them through the
     * static getters below.
     */
    private static TextView floatNumCurrent, floatNumTotal;
    private static LinearLayout floatBtnNum, floatBtnToTop;
    /**
     * The parent of the floating buttons. It is hidden when the drop-down opens and when a grid
     * item is picked, and nothing here shows it again.
     */
    private static RelativeLayout floatBtn;


    /**
     * Public and static so other classes can read or set it. This class only resets it to false in
     * onDestroyView.
     */
    public static boolean pageVisible = false;
    /**
     * Records the state last requested of toggleCategoryPop. It becomes false even when a close
     * request finds the drop-down already hidden.
     */
    public static boolean categoryOpen = false;

    /**
     * All of these static getters return null before createView has run and after onDestroyView.
     */
    public static View getBannerBackground()
    {
        return bannerBackground;
    }

    public static View getBackgroundNor()
    {
        return backgroundNor;
    }

    public static View getPickFixationBase1()
    {
        return pickFixationBase1;
    }

    public static View getPickFixationBase2()
    {
        return pickFixationBase2;
    }

    /**
     * Told of visibility changes in onVisible and onInvisible, but only when it is non-null.
     */
    private VisibilityListener visibilityListener;

    public static View getLineSnapTop()
    {
        return lineSnapTop;
    }

    public static View getLineSnapBottom()
    {
        return lineSnapBottom;
    }

    public static View getStrategyBase()
    {
        return strategyBase;
    }

    //类目TAB弹窗动画
    private static Animation categoryAnimation;
    /**
     * Drop-down state used by the open button: 0 means closed and 1 means open. It is set to 1 on
     * every open, but back to 0 only when a close finds the drop-down still shown.
     */
    private static int categoryState;
    /**
     * Static so that the static methods, such as reloadData, can reach it. It is set in
     * initPresenter and cleared in onDestroyView, so those methods only work while the view
     * exists.
     */
    private static IndexHomePresenter homePresenter;

    public static LinearLayout getFloatViewIndexAd()
    {
        return floatViewIndexAd;
    }

    public static RelativeLayout getFloatBtn()
    {
        return floatBtn;
    }

    public static LinearLayout getFloatBtnNum()
    {
        return floatBtnNum;
    }

    public static TextView getFloatNumCurrent()
    {
        return floatNumCurrent;
    }

    public static TextView getFloatNumTotal()
    {
        return floatNumTotal;
    }

    public static LinearLayout getFloatBtnToTop()
    {
        return floatBtnToTop;
    }

    /**
     * Refreshes only the search hint. Throws if called after onDestroyView has cleared the
     * presenter.
     */
    public static void reloadData()
    {
        homePresenter.loadSearchHint();
    }

    /**
     * Closes the drop-down first so it never stays over the page it just switched to, then scrolls
     * the paging view to the page with animation.
     */
    private void selectTab(int position)
    {
        toggleCategoryPop(false);
        viewPager.setCurrentItem(position, true);
    }

    // Any key other than back is reported as handled
    public static boolean handleBackKey(int keyCode, KeyEvent event)
    {
        // A back press while the drop-down is shown closes it and returns true, which consumes the
        // press. A back press while it is hidden returns false, leaving the back press to the
        // caller. isShown is false whenever the pop or any of its ancestors is not visible.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (categoryPopBase.isShown())
            {
                toggleCategoryPop(false);
            } else
            {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Runs on every open. It asks the presenter for the category data again, and
     * setOnItemClickListener replaces the listener set by the previous open, so clicks are handled
     * only once.
     */
    private void setupCategoryGrid()
    {
        homePresenter.initCategoryData();
        //频道列表监听
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                selectTab(position);
                // After a pick the floating button is hidden along with the closing drop-down.
                floatBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fades the first overlay, a background and a pinned text row, together. Only an alpha of
     * exactly 0 or 1 changes visibility, and other values only change the alpha. For example, 0.5
     * after 0 leaves both views GONE at alpha 0.5. Exceptions are swallowed, so a call made while
     * the views are null does nothing.
     */
    private static void setFadeLayerOne(float alpha)
    {
        try
        {
            // Exact float comparison; it matches here only because every caller in this class
            // passes the literals 1f or 0f.
            if (alpha == 1f)
            {
                backgroundNor1.setVisibility(View.VISIBLE);
                pickFixationBase3.setVisibility(View.VISIBLE);
            } else if (alpha == 0f)
            {
                backgroundNor1.setVisibility(View.GONE);
                pickFixationBase3.setVisibility(View.GONE);
            }
            backgroundNor1.setAlpha(alpha);
            pickFixationBase3.setAlpha(alpha);
        } catch (Exception e)
        {
        }
    }

    /**
     * The same fade as setFadeLayerOne, applied to the second background and the fourth pinned
     * row. The drop-down drives it, and createView also calls it once to hide the layer.
     */
    private static void setFadeLayerTwo(float alpha)
    {
        try
        {
            if (alpha == 1f)
            {
                backgroundNor2.setVisibility(View.VISIBLE);
                pickFixationBase4.setVisibility(View.VISIBLE);
            } else if (alpha == 0f)
            {
                backgroundNor2.setVisibility(View.GONE);
                pickFixationBase4.setVisibility(View.GONE);
            }
            backgroundNor2.setAlpha(alpha);
            pickFixationBase4.setAlpha(alpha);
        } catch (Exception e)
        {
        }
    }

    /**
     * Opening makes everything visible at once and plays the show animation on the grid. Closing
     * swaps the icon every time. Only when the pop is still shown does closing also hide layer
     * two, bring the ad back and play the dismiss animation. The pop itself becomes GONE in
     * onAnimationEnd, so the grid stays visible while it animates out.
     */
    private static void toggleCategoryPop(boolean visible)
    {
        // Recorded before any check, so this flag follows each request even when the close branch
        // does nothing else.
        categoryOpen = visible;
        if (visible)
        {
            //显示频道
            setFadeLayerTwo(1f);
            categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_close);
            categoryPopBase.setVisibility(View.VISIBLE);
            categoryAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            categoryGrid.startAnimation(categoryAnimation);
            categoryPickRemind.setVisibility(View.VISIBLE);
            // Marks the drop-down open, so the next tap on the open button closes it.
            categoryState = 1;
            //隐藏浮窗
            floatBtn.setVisibility(View.GONE);
            floatViewIndexAd.setVisibility(View.GONE);
        } else
        {


            categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
            //隐藏频道
            if (categoryPopBase.isShown())
            {
                setFadeLayerTwo(0f);
                //显示浮窗
                floatViewIndexAd.setVisibility(View.VISIBLE);
                categoryAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                categoryGrid.startAnimation(categoryAnimation);
                categoryAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        // The reminder goes away at the start of the dismiss, not at its end.
                        categoryPickRemind.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // Only here, once the animation has finished, is the pop set to GONE and
                        // the close view made clickable again.
                        categoryPopClose.setClickable(true);
                        categoryPopBase.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }
                });
                // Reset only on this path, so categoryState returns to 0 only after a real close.
                categoryState = 0;
            }
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();
        Logger.log("IndexTodayNewsFragment_onResume---->");
    }

    /**
     * Stores tag in the arguments under the key "tag". Nothing in this class reads it back.
     */
    public static IndexHomeNewFragment newInstance(String tag)
    {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexHomeNewFragment fragment = new IndexHomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The @Bind fields stay null until this call fills them from the view the base class
        // returns.
        ButterKnife.bind(this, view);
        Logger.log("IndexTodayNewsFragment_onCreateView---->");
        return view;
    }

    @Override
    public TextView getSearchRecommend()
    {
        return tv_index_home_search_recommend;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    /**
     * Acts only when the intent carries both an INTENT_FROM_TYPE string and an IntentDataBean
     * under "intentBean", and ignores any other type. Type 6 closes the drop-down and has the
     * presenter open the bean's URL. Type 13 jumps to page 0 without animation and hands the same
     * intent to the fragment of that page.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        Logger.log("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
        String fromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentDataBean = (IntentDataBean) intent
                .getSerializableExtra("intentBean");
        Logger.log("IndexHomeNewFragment--onNewIntent-push-intent_from_type-->" + fromType);
        if (fromType != null)
        {
            if (intentDataBean != null)
            {
                int type = intentDataBean.getType();
                if (type == 6)
                {
                    String linkUrl = intentDataBean.getUrl();
                    toggleCategoryPop(false);
                    //链接跳转
                    homePresenter.openLink(linkUrl);
                } else if (type == 13)
                {
                    //强制切换到第一个位置,并交给该页处理
                    viewPager.setCurrentItem(0, false);
                    // The page is selected first, so the forwarded intent is handled while page 0
                    // is current.
                    homePresenter.getPageFragment(0).onNewIntent(intent);
                }
            }
        }
    }

    @Override
    public View getPHolderView()
    {
        return v_p_holder;
    }

    @Override
    public View getMsgPointView()
    {
        return v_index_home_msg_point;
    }

    @Override
    public LinearLayout getStrategyBaseView()
    {
        return strategyBase;
    }

    @Override
    public HackyViewPager getViewPager()
    {
        return viewPager;
    }

    @Override
    public CustomTabLayout getTabLayout()
    {
        return tabLayout;
    }

    @Override
    public LinearLayout getLinearErrorReload()
    {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLinearFloatClose()
    {
        return linearFloatClose;
    }

    /**
     * Inflates the tab indicator into its frame and sets up the tab strip, then starts four
     * presenter loads. It wires the header, drop-down, paging and pinned-text listeners and
     * preloads the sign-in GIF. It uses the bound fields, the static views from createView and
     * homePresenter, so it needs all three set before it runs.
     */
    @Override
    protected void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with attachToRoot false so the frame supplies the layout params, then attached
        // explicitly by addView on the next line.
        View relative_tab_big = inflater
                .inflate(R.layout.layout_index_home_indicator_tab, frame_index_home_tab_base,
                        false);
        frame_index_home_tab_base.addView(relative_tab_big);
        // The tab layout is looked up inside the frame only after the indicator layout has been
        // added to it.
        tabLayout = frame_index_home_tab_base
                .findViewById(R.id.index_home_custom_tab);
        tabLayout.setTextSizes(14f, 14f);
        // The offset is the negative of DensityUtil.dp2px applied to 8 + 20, that is 28. Both tab
        // text sizes are 14.
        tabLayout.setScrollOffset(-DensityUtil.dp2px(8 + 20));

        // Search hint, new-user dialog, floating ad and sign-in info are all requested before any
        // listener is wired.
        homePresenter.loadSearchHint();
        homePresenter.loadNewUserDialog();
        homePresenter.loadFloatAd();
        homePresenter.loadSignInfo();

        // All three header views route to this fragment's onClick, which tells them apart by id.
        linear_index_home_search_base.setOnClickListener(this);
        relative_index_home_sign_base.setOnClickListener(this);
        linear_index_home_msg_base.setOnClickListener(this);

        //初始化品类标志为品类关闭
        categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
        // The icon set above and this state both start as closed, so the first tap on the open
        // button takes the open branch.
        categoryState = 0;
        // Both the close view and the pop's own background close the drop-down.
        categoryPopClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleCategoryPop(false);
            }
        });
        categoryPopBase.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleCategoryPop(false);
            }
        });
        //品类切换
        linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //根据状态值判断是否展开
                if (categoryState == 0)
                {
                    // The grid data and item listener are set up before the drop-down is shown.
                    setupCategoryGrid();
                    toggleCategoryPop(true);

                } else if (categoryState == 1)
                {
                    toggleCategoryPop(false);
                    // On the close path only, the paging view is also made non-focusable.
                    viewPager.setFocusable(false);

                }
            }
        });

        //ViewPager 监听页码
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Page 0 shows white pinned text and hides fade layer one. Any other page uses 70%
                // white and shows it. For example, selecting page 2 gives layer one alpha 1 and
                // makes it VISIBLE.
                if (position == 0)
                {
                    tv_index_home_pick_fixation
                            .setTextColor(getActivity().getResources().getColor(R.color.color_white));
                    setFadeLayerOne(0f);
                } else
                {

                    tv_index_home_pick_fixation
                            .setTextColor(getActivity().getResources().getColor(R.color.color_white_70));
                    setFadeLayerOne(1f);
                }
            }
        });

        //品类悬浮文字点击回到第一个品类
        linear_index_home_pick_fixation_base.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The tab strip is scrolled back to its start, then page 0 is selected and the
                // drop-down is closed.
                tabLayout.scrollTo(0, 0);
                selectTab(0);
            }
        });


        //签到图片预加载
        gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);
        //网络重新加载监听
        setupNetErrorListener();
    }

    /**
     * The presenter receives this fragment as its view. It is kept in a static field so the static
     * methods can use it.
     */
    @Override
    public void initPresenter()
    {
        homePresenter = new IndexHomePresenter(this);
    }

    /**
     * 跳转到系统-网络设置界面
     */
    public void setupNetErrorListener()
    {
        // Only the link to the system network settings is wired here. The reload layout is handed
        // to the presenter through getLinearErrorReload.
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NetSettingNavigator.openNetSetting(getActivity());
            }
        });
    }

    @Override
    public RelativeLayout getSignBase()
    {
        return relative_index_home_sign_base;
    }

    /**
     * Does nothing; this fragment issues its loads from initViews and onVisible instead.
     */
    @Override
    protected void loadDataIfReady()
    {

    }

    /**
     * Receives true from onVisible and false from onInvisible.
     */
    public interface VisibilityListener
    {
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Inflates the page into the base class's rootView and fills the static view fields from it.
     * Nothing here is attached to the container, because inflate is called with attachToRoot
     * false.
     */
    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);

        //铺底图
        topBase = rootView.findViewById(R.id.index_home_new_top_base);
        int topBaseHeight = DensityUtil.getStatusBarHeight();
        // The top padding equals the value from DensityUtil.getStatusBarHeight, which pushes the
        // top layout's content down by that height.
        topBase.setPadding(0, topBaseHeight, 0, 0);

        /**
         * 背景
         */
        bannerBackground = rootView.findViewById(R.id.v_home_all_bac_banner);
        backgroundNor = rootView.findViewById(R.id.v_home_all_bac_nor);
        backgroundNor1 = rootView.findViewById(R.id.v_home_all_bac_nor1);
        backgroundNor2 = rootView.findViewById(R.id.v_home_all_bac_nor2);
        //固定拾货文字
        pickFixationBase1 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base1);
        pickFixationBase2 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base2);
        pickFixationBase3 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base3);
        pickFixationBase4 = rootView.findViewById(R.id.linear_index_home_pick_fixation_base4);
        // Both layers are hidden only after their four views have been found. Called earlier, the
        // swallowed exception would leave them in their layout state.
        setFadeLayerOne(0f);
        setFadeLayerTwo(0f);

        //折线背景top
        lineSnapTop = rootView.findViewById(R.id.index_home_line_snap_top);
        lineSnapBottom = rootView.findViewById(R.id.index_home_line_snap_bottom);
        //中间攻略图标与文字
        strategyBase = rootView.findViewById(R.id.index_home_strategy_base);
        //抽屉布局
        categoryPopBase = rootView.findViewById(R.id.index_home_category_pop_base);
        //品类列表
        categoryGrid = rootView.findViewById(R.id.index_home_grid_pop_category);
        categoryPopClose = rootView.findViewById(R.id.index_home_v_pop_close);
        viewPager = rootView.findViewById(R.id.viewpager);

        //选中品类提醒
        categoryPickRemind = rootView.findViewById(R.id.linear_index_home_category_pick_remind);
        categoryPickPic = rootView.findViewById(R.id.img_index_home_category_pick_pic);
        /**
         * 以下为主页浮标设置
         */
        //当前页码
        floatNumCurrent = rootView.findViewById(R.id.tv_float_btn_num_current);
        //总页码
        floatNumTotal = rootView.findViewById(R.id.tv_float_btn_num_total);
        //显示页码区域
        floatBtnNum = rootView.findViewById(R.id.linear_float_btn_num);
        //点击返回到顶端
        floatBtnToTop = rootView.findViewById(R.id.linear_float_btn_to_top);
        //浮窗父布局
        floatBtn = rootView.findViewById(R.id.relative_float_btn);

        floatViewIndexAd = rootView.findViewById(R.id.drag_float_view_index_ad);

    }

    /**
     * Reports a page view with an empty page name. The presenter calls are wrapped so that any
     * exception they throw is ignored. The listener hears true last.
     */
    @Override
    protected void onVisible()
    {
        super.onVisible();
        EventReporter.trackPageView(getContext(),"");

        try
        {
            homePresenter.onPageVisible();
            homePresenter.reloadSignInfo();
        } catch (Exception e)
        {

        }

        if (visibilityListener != null)
        {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    protected void onInvisible()
    {
        // Here the listener is told first and the presenter second, the reverse of onVisible.
        // hasLoaded comes from the base class and only gates the log line.
        super.onInvisible();
        if (visibilityListener != null)
        {
            visibilityListener.onVisibilityChanged(false);
        }
        try
        {
            homePresenter.onPageInvisible();
        } catch (Exception e)
        {

        }
        if (hasLoaded)
        {
            Logger.log("IndexTodayNewsFragment_onInvisible--END-->tab_today");
        }


    }

    @Override
    public LinearLayout getNotSignBase()
    {
        return linear_index_home_not_sign_base;
    }

    @Override
    public LinearLayout getSignBaseLinear()
    {
        return linear_index_home_sign_base;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
        PageState.setCurrentPage("-1");
        pageVisible = false;
        // A chained assignment works because every field in the chain has type View. The next
        // lines group the LinearLayout fields in the same way.
        bannerBackground = backgroundNor = backgroundNor1 = backgroundNor2 = lineSnapTop = lineSnapBottom = categoryPopClose = null;
        pickFixationBase1 = pickFixationBase2 = pickFixationBase3 = pickFixationBase4 = null;
        strategyBase = categoryPopBase = categoryPickRemind = floatViewIndexAd = floatBtnNum = floatBtnToTop = null;
        categoryGrid = null;
        categoryPickPic = null;
        viewPager = null;
        floatNumCurrent = floatNumTotal = null;
        floatBtn = null;
        // From here on, reloadData and the other static paths that use the presenter fail until
        // initPresenter runs again.
        homePresenter = null;
        Logger.log("IndexTodayNewsFragment_onDestroyView---->");
    }

    @Override
    public LinearLayout getStrategyBtn()
    {
        return linear_index_home_strategy_btn;
    }

    @Override
    public Activity getHostActivity()
    {
        return activity;
    }

    @Override
    public Fragment getFragment()
    {
        return this;
    }


    @Override
    public void onClick(View v)
    {
        // Only the three header ids are handled. Any other view is ignored.
        switch (v.getId())
        {
            case R.id.linear_index_home_search_base:
                onSearchClick();
                break;
            case R.id.relative_index_home_sign_base:
                onSignClick();
                break;
            case R.id.linear_index_home_msg_base:
                onMsgClick();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void onSearchClick()
    {
        // The drop-down is closed before the presenter navigates to search.
        toggleCategoryPop(false);
        homePresenter.toSearch();

    }

    /**
     * 消息
     */
    private void onMsgClick()
    {
        // Closes the drop-down and records a click event with an empty name and position. It then
        // builds a route string from those values. A logged-in user gets MessageActivity with the
        // route in an IntentDataBean under "intentBean". Anyone else gets UserLoginActivity.
        toggleCategoryPop(false);
        //统计
        SearchEventBuilder builder = new SearchEventBuilder();
        builder.setEventType("click");
        builder.setEventName("");
        builder.setEventPosition("");
        builder.setEventMode("normal");
        EventTracker.onEvent(getActivity().getApplicationContext(), builder.getEventType(), builder.getEventName(), builder.getEventPosition(), builder.getEventMode(), builder.getEventExtra());
        String content = EventTracker.buildRoute(false, builder.getEventPosition(), builder.getEventName());

        if (LoginUtil.isLogin(getContext()))
        {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            IntentDataBean intentDataBean = new IntentDataBean();
            intentDataBean.setEventRoute(content);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentBean", intentDataBean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else
        {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 签到
     */
    private void onSignClick()
    {
        // Records the same kind of click event as onMsgClick, then opens SignInActivity for a
        // logged-in user or UserLoginActivity otherwise. No extras are passed.
        toggleCategoryPop(false);
        //统计
        SearchEventBuilder builder = new SearchEventBuilder();
        builder.setEventType("click");
        builder.setEventName("");
        builder.setEventPosition("");
        builder.setEventMode("normal");
        EventTracker.onEvent(getActivity().getApplicationContext(), builder.getEventType(), builder.getEventName(), builder.getEventPosition(), builder.getEventMode(), builder.getEventExtra());
        EventTracker.buildRoute(false, builder.getEventPosition(), builder.getEventName());

        if (LoginUtil.isLogin(getContext()))
        {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            activity.startActivity(intent);
        } else
        {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The grid is exposed so the presenter can fill it when initCategoryData runs.
     */
    @Override
    public MyGridView getCategoryGrid()
    {
        return categoryGrid;
    }

    @Override
    public LinearLayout getFloatBase()
    {
        // The floating ad's base layout and its image are exposed so the presenter can show the ad
        // it loads.
        return linear_float_base;
    }

    @Override
    public SuperDraweeView getFloatContent()
    {
        return imageFloatContent;
    }
}
