/*
 * Robolectric tests of the home tab in the index activity. start() builds the activity through a
 * controller, which is kept so tests can deliver new intents and run the destroy steps, and it
 * finds the home fragment. Category pages are read through the pager's adapter, and goods() waits
 * for a page to load and returns its titles in the order they are shown. The tests cover the hot
 * search word, switching category by tab and by grid, sort orders, the sign and message entries
 * with and without a token, push intents, error views with reload, and the static views being
 * released on destroy. StandIn is started before each test, and there is no after-test step.
 */
package com.melnevia.shoppingguide.page.index.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.google.gson.Gson;
import com.melnevia.shoppingguide.StandIn;
import com.melnevia.shoppingguide.Waits;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.melnevia.shoppingguide.page.index.IndexActivity;
import com.melnevia.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.melnevia.shoppingguide.page.personal.login.UserLoginActivity;
import com.melnevia.shoppingguide.page.personal.msg.MessageActivity;
import com.melnevia.shoppingguide.page.point.SignInActivity;
import com.melnevia.shoppingguide.page.search.SearchActivity;
import com.melnevia.shoppingguide.ui.adapter.GoodsListAdapter;
import com.melnevia.shoppingguide.util.navigation.SearchNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexHomeTest {
    /**
     * Kept so tests can call newIntent and the pause, stop and destroy steps on the same activity.
     */
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;
    private IndexHomeNewFragment home;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private void signIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
    }

    /**
     * Each call builds a new activity and replaces controller, activity and home. A test can
     * therefore store a different token and start again.
     */
    private void start() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexHomeNewFragment) {
                home = (IndexHomeNewFragment) fragment;
            }
        }
    }

    /**
     * Casts the adapter's getItem result for the position. A pager with no adapter, or a page of
     * another type, fails here.
     */
    private HomeCategoryNewFragment page(int position) {
        return (HomeCategoryNewFragment) ((FragmentPagerAdapter) home.getViewPager().getAdapter()).getItem(position);
    }

    /** The titles of the page's goods, once it has loaded. */
    private List<String> goods(int position) {
        // Waits until the page has a list, the list has an adapter, and the loading layout is
        // gone. Only then are the titles read, in adapter order.
        Waits.until("page " + position, () -> page(position).getRecyclerView() != null
                && page(position).getRecyclerView().getAdapter() != null
                && page(position).getLoadingLayout().getVisibility() == View.GONE);
        List<String> titles = new ArrayList<>();
        for (GoodsBean item : ((GoodsListAdapter) page(position).getRecyclerView().getAdapter()).getGoods()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so two calls return two
     * different starts, or null when none is left.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeIsFirstTabWithHotWordCategoriesAndGoods() {
        start();
        // The hot word shown in the search box is passed on as a Goods_Search_Hot_New extra when
        // the search bar is tapped.
        Waits.until("hot word", () -> home.getSearchRecommend().getText().toString().equals("保温杯"));
        Waits.until("categories", () -> home.getTabLayout().getTabCount() == 4);
        assertEquals("精选", home.getTabLayout().getTabView(0).getText().toString());
        assertEquals(Arrays.asList("加厚珊瑚绒睡衣套装", "不锈钢保鲜盒 5件套", "无线充电宝 10000mAh", "坚果礼盒 1.5kg"), goods(0));
        assertEquals(View.GONE, home.getFloatBase().getVisibility());
        // The home start shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.linear_index_home_search_base).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("保温杯", ((Goods_Search_Hot_New) search.getSerializableExtra(SearchNavigator.EXTRA_WORD)).getName());
    }

    @Test
    public void switchesCategoryByTabAndByGridAndBackClosesGrid() {
        start();
        Waits.until("categories", () -> home.getTabLayout().getTabCount() == 4);
        // Tapping tab 1 moves the pager to page 1.
        home.getTabLayout().getTabView(1).performClick();
        assertEquals(1, home.getViewPager().getCurrentItem());
        assertEquals(Arrays.asList("高腰阔腿牛仔裤", "羊毛混纺围巾"), goods(1));

        activity.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        View pop = activity.findViewById(R.id.index_home_category_pop_base);
        assertTrue(pop.isShown());
        assertEquals(4, home.getCategoryGrid().getAdapter().getCount());
        // Picks grid position 2 with a null view and id 2. This moves the pager to page 2 and then
        // closes the grid.
        home.getCategoryGrid().performItemClick(null, 2, 2);
        assertEquals(2, home.getViewPager().getCurrentItem());
        assertEquals(Arrays.asList("手工牛轧糖 500g", "冻干咖啡 30颗"), goods(2));
        Waits.until("grid closed by pick", () -> pop.getVisibility() == View.GONE);

        activity.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        // With the grid open, the first back press only closes the grid. The second back press
        // finishes the activity.
        pressBack();
        Waits.until("grid closed by back", () -> pop.getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void orderChoicesReloadInThatOrder() {
        start();
        Waits.until("categories", () -> home.getTabLayout().getTabCount() == 4);
        // Waits for page 0's first load, so the order view exists before it is used.
        goods(0);
        LinearLayout order = page(0).getOrderView();
        // Each sort choice reloads page 0 in a new order. goods(0) reads the titles once the
        // loading layout is gone again.
        order.getChildAt(1).performClick();
        assertEquals(Arrays.asList("无线充电宝 10000mAh", "加厚珊瑚绒睡衣套装", "坚果礼盒 1.5kg", "不锈钢保鲜盒 5件套"), goods(0));
        order.getChildAt(2).performClick();
        assertEquals(Arrays.asList("不锈钢保鲜盒 5件套", "无线充电宝 10000mAh", "加厚珊瑚绒睡衣套装", "坚果礼盒 1.5kg"), goods(0));
    }

    @Test
    public void signAndMessagesNeedSignIn() {
        start();
        // Without a token, the not-signed view shows and the message dot is hidden. Both the sign
        // entry and the message entry open the login screen.
        Waits.until("sign state", () -> home.getNotSignBase().isShown());
        assertFalse(home.getSignBaseLinear().isShown());
        assertFalse(home.getMsgPointView().isShown());
        home.getSignBase().performClick();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.linear_index_home_msg_base).performClick();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());

        // This token is signed in and has signed today, so the signed view and the message dot
        // show. Sign opens SignInActivity, and messages open MessageActivity with an intentBean
        // whose event route is "_".
        signIn("token-signed");
        start();
        Waits.until("signed today", () -> home.getSignBaseLinear().isShown());
        assertFalse(home.getNotSignBase().isShown());
        assertTrue(home.getMsgPointView().isShown());
        home.getSignBase().performClick();
        assertEquals(SignInActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.linear_index_home_msg_base).performClick();
        Intent messages = next();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("_", ((IntentDataBean) messages.getSerializableExtra("intentBean")).getEventRoute());

        // This token is signed in but has not signed today, so the layout matches the signed-out
        // one.
        signIn("token-unsigned");
        start();
        Waits.until("signed in, not today", () -> home.getNotSignBase().isShown());
        assertFalse(home.getSignBaseLinear().isShown());
        assertFalse(home.getMsgPointView().isShown());
    }

    @Test
    public void pushOpensLinkOrGoesToFirstPage() {
        start();
        Waits.until("categories", () -> home.getTabLayout().getTabCount() == 4);
        // Moves to page 3 first, so the push's return to page 0 can be seen.
        home.getTabLayout().getTabView(3).performClick();
        // A push of type 13 returns the pager to page 0. A push of type 6 with a url opens that
        // url through an ACTION_VIEW intent.
        controller.newIntent(push("{\"type\":13}"));
        assertEquals(0, home.getViewPager().getCurrentItem());

        controller.newIntent(push("{\"type\":6,\"url\":\"https://item.example/act\"}"));
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://item.example/act", link.getDataString());
    }

    /**
     * Marks the intent as coming from a push and attaches an IntentDataBean parsed from the JSON
     * text by Gson.
     */
    private static Intent push(String bean) {
        return new Intent().putExtra("INTENT_FROM_TYPE", "push")
                .putExtra("intentBean", new Gson().fromJson(bean, IntentDataBean.class));
    }

    @Test
    public void failedLoadsShowErrorAndReload() throws Exception {
        // The network is broken before start, so home shows its own error view and the pager never
        // receives an adapter.
        StandIn.breakNetwork();
        start();
        Waits.until("home error", () -> home.getLinearErrorReload().isShown());
        assertNull(home.getViewPager().getAdapter());
        StandIn.start();
        // The reload button sits inside the home error layout. After the reload there are 4
        // categories and page 0 holds 4 goods.
        home.getLinearErrorReload().findViewById(R.id.btn_net_error_reload).performClick();
        Waits.until("categories", () -> home.getTabLayout().getTabCount() == 4);
        assertFalse(home.getLinearErrorReload().isShown());
        assertEquals(4, goods(0).size());

        // Breaking the network before opening tab 3 makes that page's own load fail, so the page
        // shows its error layout.
        StandIn.breakNetwork();
        home.getTabLayout().getTabView(3).performClick();
        Waits.until("page error", () -> page(3).getErrorLinearLayout() != null && page(3).getErrorLinearLayout().isShown());
        StandIn.start();
        Button reload = page(3).getErrorReloadButton();
        reload.performClick();
        // After the reload, page 3 loads zero goods and shows its empty view, which is found from
        // the reload button's grandparent.
        assertEquals(0, goods(3).size());
        assertTrue(((View) reload.getParent().getParent()).findViewById(R.id.relative_empty_base).isShown());
    }

    @Test
    public void closingTheScreenLetsGoOfTheTabsViews() {
        start();
        Waits.until("home categories", () -> home.getViewPager().getAdapter() != null);
        // After destroy, the fragment has no host activity. The static fields
        // IndexHomeNewFragment.viewPager, the float button and
        // IndexNineNewFragment.swipeToLoadLayout are null, so none of them keeps views of the
        // closed screen.
        controller.pause().stop().destroy();
        assertNull(home.getHostActivity());
        assertNull(IndexHomeNewFragment.viewPager);
        assertNull(IndexHomeNewFragment.getFloatBtn());
        assertNull(IndexNineNewFragment.swipeToLoadLayout);
    }
}
