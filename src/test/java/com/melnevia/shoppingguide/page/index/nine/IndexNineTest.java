package com.melnevia.shoppingguide.page.index.nine;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.google.gson.Gson;
import com.melnevia.shoppingguide.StandIn;
import com.melnevia.shoppingguide.Waits;
import com.melnevia.shoppingguide.page.detail.GoodsSharePosterActivity;
import com.melnevia.shoppingguide.page.index.IndexActivity;
import com.melnevia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.melnevia.shoppingguide.util.common.DensityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexNineTest {
    private static final List<String> FIRST_PAGE_GOODS = Arrays.asList("压缩毛巾 20粒", "果干 混合装 500g", "中性笔 12支");

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Starts the app and taps the nine tab in the bottom bar. */
    private static IndexActivity openNineTab(ActivityController<IndexActivity> controller) {
        IndexActivity activity = controller.setup().get();
        ViewGroup bar = activity.findViewById(R.id.index_bottom_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(activity.getString(R.string.tab_nine))) {
                bar.getChildAt(i).performClick();
            }
        }
        return activity;
    }

    private static IndexActivity openNineTab() {
        return openNineTab(Robolectric.buildActivity(IndexActivity.class));
    }

    private static IndexNineNewFragment nineTab(IndexActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexNineNewFragment) {
                return (IndexNineNewFragment) fragment;
            }
        }
        throw new AssertionError("no nine tab");
    }

    /** The goods page on screen, once it shows the first category's goods. */
    private static Fragment firstPageWithGoods(IndexNineNewFragment tab) {
        Fragment[] page = new Fragment[1];
        Waits.until("first page's goods", () -> {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child.getUserVisibleHint() && child.getView() != null
                        && StandIn.shownTexts(child.getView()).containsAll(FIRST_PAGE_GOODS)) {
                    page[0] = child;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    private static ActivityController<NineGatherGoodsListActivity> gather(String title, String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NineGatherGoodsListActivity.class)
                .putExtra("intent_title", title).putExtra("intent_tag", tag);
        return Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent);
    }

    private static boolean shows(View root, String... texts) {
        return StandIn.shownTexts(root).containsAll(Arrays.asList(texts));
    }

    @Test
    public void nineTabShowsNavigationCategoriesAndFirstPageGoods() {
        IndexActivity activity = openNineTab();
        IndexNineNewFragment tab = nineTab(activity);
        Fragment page = firstPageWithGoods(tab);

        assertTrue(shows(tab.getView(), "日用百货", "零食", "厨房好物", "文具"));
        CustomTabLayout tabs = tab.getView().findViewById(R.id.custom_smart_text_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("精选", tabs.getTabView(0).getText().toString());
        assertEquals("美食", tabs.getTabView(2).getText().toString());
        assertFalse(shows(page.getView(), "牙刷 软毛 4支"));

        ((RecyclerView) page.getView()).getChildAt(0).performClick();
        assertEquals(GoodsSharePosterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navigationEntryOpensItsGatheredGoods() {
        IndexActivity activity = openNineTab();
        RecyclerView navigation = nineTab(activity).getView().findViewById(R.id.recycler_nine_new_top_navigation);
        Waits.until("navigation", () -> navigation.getChildCount() == 4);
        navigation.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NineGatherGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        NineGatherGoodsListActivity gather = Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent)
                .setup().get();
        assertEquals("日用百货", ((TextView) gather.findViewById(R.id.tv_goods_list_title)).getText().toString());
        assertEquals(gather.getString(R.string.nine_gather_loading),
                ((TextView) gather.findViewById(R.id.custom_dialog_progress_message)).getText().toString());
        RecyclerView list = gather.findViewById(R.id.swipe_target);
        Waits.until("gathered goods", () -> shows(list, "压缩毛巾 20粒", "牙刷 软毛 4支"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, gather.findViewById(R.id.linear_loading).getVisibility());
        assertEquals(DensityUtil.getStatusBarHeight(), gather.findViewById(R.id.ll_title_bar).getPaddingTop());
    }

    @Test
    public void refreshReloadsTabOnlyWhileAppBarIsOpen() {
        IndexNineNewFragment tab = nineTab(openNineTab());
        Fragment before = firstPageWithGoods(tab);
        SwipeToLoadLayout swipe = tab.getView().findViewById(R.id.swipeToLoadLayout);
        AppBarLayout appBar = tab.getView().findViewById(R.id.app_bar_layout);
        appBar.setExpanded(false, false);
        Waits.until("app bar closed", () -> !swipe.isEnabled());
        appBar.setExpanded(true, false);
        Waits.until("app bar open", swipe::isEnabled);

        swipe.setRefreshing(true);
        tab.onRefresh();
        Waits.until("refresh ends", () -> !swipe.isRefreshing());
        assertNotSame(before, firstPageWithGoods(tab));
    }

    @Test
    public void pushWithLinkOpensItOnlyWhenFromPush() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class);
        IndexActivity activity = openNineTab(controller);
        IntentDataBean bean = new Gson().fromJson("{\"type\":6,\"url\":\"https://item.example/goods/n3\"}",
                IntentDataBean.class);

        controller.newIntent(new Intent().putExtra("intentBean", bean));
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://item.example/goods/n3", opened.getDataString());
    }

    @Test
    public void failedLoadsShowErrorWithSettingsLinkAndReload() throws Exception {
        StandIn.breakNetwork();
        IndexActivity activity = openNineTab();
        IndexNineNewFragment tab = nineTab(activity);
        View error = tab.getView().findViewById(R.id.linear_net_error_reload);
        Waits.until("tab error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.linear_loading).getVisibility());
        tab.getView().findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        StandIn.start();
        tab.getView().findViewById(R.id.btn_net_error_reload).performClick();
        firstPageWithGoods(tab);
        assertEquals(View.GONE, error.getVisibility());

        StandIn.breakNetwork();
        NineGatherGoodsListActivity gather = gather("零食", "snack").setup().get();
        View gatherError = gather.findViewById(R.id.linear_net_error_reload);
        Waits.until("gather error", () -> gatherError.getVisibility() == View.VISIBLE);
        gather.findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(gather).getNextStartedActivity().getAction());
        StandIn.start();
        gather.findViewById(R.id.btn_net_error_reload).performClick();
        View list = gather.findViewById(R.id.swipe_target);
        Waits.until("gathered goods", () -> shows(list, "海苔脆片 10包", "果干 混合装 500g", "辣条 大礼包"));
        assertEquals(View.GONE, gatherError.getVisibility());
    }

    @Test
    public void backFinishesGatherScreenAndLeavesAppFromNineTab() {
        NineGatherGoodsListActivity gather = gather("文具", "stationery").setup().get();
        gather.findViewById(R.id.linear_left_back).performClick();
        assertTrue(gather.isFinishing());

        IndexActivity activity = openNineTab();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
