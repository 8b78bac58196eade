/*
 * Robolectric tests of the index activity's ddq tab, driven through its real fragments and views.
 * Each test builds the activity with openDdq, selects the tab with showTab, and then waits on
 * visible texts or view states while the app loads from StandIn. The tests cover the round
 * indicator and the pager moving each other, each round's goods, empty and error views with
 * reload, pull to refresh, the float button, loading only when a page is shown, and key handling.
 * StandIn.start runs before and after every test, so a breakNetwork call in one test does not
 * carry into the next.
 */
package com.melnevia.shoppingguide.page.index.ddq;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.StandIn;
import com.melnevia.shoppingguide.Waits;
import com.melnevia.shoppingguide.page.index.IndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexDdqTest {
    /**
     * Set by openDdq. showTab and waitForText read it, so openDdq has to run before either of
     * them.
     */
    private IndexActivity activity;

    @Before
    public void setUp() throws Exception {
        // Tests that need failing loads call StandIn.breakNetwork after this point.
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // Restarts StandIn after a test that ended with the network broken, so later tests load
        // normally.
        StandIn.start();
    }

    /**
     * setup() creates, starts and resumes the activity. The loop returns the first top-level
     * fragment that is an IndexDdqNewFragment, and the test fails at once when there is none.
     */
    private IndexDdqNewFragment openDdq() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof IndexDdqNewFragment) {
                return (IndexDdqNewFragment) tab;
            }
        }
        throw new AssertionError("no ddq tab");
    }

    /**
     * Uses the tab's index in the fragment manager's list as the pager page, which holds only
     * while that list matches the pager order. Passing false switches without smooth scrolling, so
     * the change takes effect at once.
     */
    private void showTab(IndexDdqNewFragment ddq) {
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.index_viewpager))
                .setCurrentItem(activity.getSupportFragmentManager().getFragments().indexOf(ddq), false);
    }

    /**
     * Matches a child page by its round bean's round_show text, such as "12:00". It returns null
     * while no such page is attached, which is why callers inside Waits.until check for null
     * before using the result.
     */
    private static IndexDdqNewListFragment page(IndexDdqNewFragment ddq, String roundShow) {
        for (Fragment page : ddq.getChildFragmentManager().getFragments()) {
            if (page instanceof IndexDdqNewListFragment
                    && roundShow.equals(((IndexDdqNewListFragment) page).getRoundBean().getRound_show())) {
                return (IndexDdqNewListFragment) page;
            }
        }
        return null;
    }

    /**
     * Gives 0 for a missing page, list or adapter, so a wait can poll it before the page has
     * loaded, for example while next's adapter is still null.
     */
    private static int goodsCount(IndexDdqNewListFragment page) {
        RecyclerView.Adapter adapter = page == null || page.getRecyclerGoodsList() == null
                ? null : page.getRecyclerGoodsList().getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Searches the texts shown anywhere in the activity's window, not only inside the ddq tab.
     */
    private void waitForText(String text) {
        Waits.until(text, () -> StandIn.shownTexts(activity.getWindow().getDecorView()).contains(text));
    }

    /**
     * The indicator has to bind a holder at the position before it can be clicked. Idling the main
     * looper afterwards runs the work the click posted, so the asserts that follow see the new
     * state.
     */
    private void chooseRound(IndexDdqNewFragment ddq, int position) {
        RecyclerView indicator = ddq.getRecyclerIndicator();
        Waits.until("round " + position, () -> indicator.findViewHolderForAdapterPosition(position) != null);
        indicator.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsRoundsAndTheCurrentRoundsGoods() {
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        waitForText("保温杯 316不锈钢 500ml");
        assertTrue(StandIn.shownTexts(ddq.getView()).containsAll(java.util.Arrays.asList("08:00", "12:00", "抢购中", "20:00")));
        // The pager opens on page 2, the current round whose goods were awaited above.
        assertEquals(2, ddq.getHackyViewPager().getCurrentItem());
    }

    @Test
    public void choosingARoundShowsItsGoodsAndThePagerMovesTheIndicator() {
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        waitForText("保温杯 316不锈钢 500ml");

        // Clicking indicator item 1 moves the pager to page 1.
        chooseRound(ddq, 1);
        assertEquals(1, ddq.getHackyViewPager().getCurrentItem());
        waitForText("不粘锅 28cm");

        // Works the other way too: moving the pager to page 3 selects indicator position 3.
        ddq.getHackyViewPager().setCurrentItem(3, false);
        assertEquals(3, ((com.melnevia.shoppingguide.ui.widget.recycler.RecyclerIndicatorView) ddq.getRecyclerIndicator()).getSelectedPosition());
        waitForText("运动水壶");
    }

    @Test
    public void roundWithoutGoodsShowsTheEmptyView() {
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        // Indicator position 4 is the "20:00" round, which has no goods, so its page shows its
        // empty layout.
        chooseRound(ddq, 4);
        Waits.until("empty view", () -> page(ddq, "20:00") != null
                && page(ddq, "20:00").getEmptyBaseLayout().getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedLoadsShowTheErrorViewAndReloadLoadsAgain() throws Exception {
        // The network is broken before the activity opens, so the rounds load fails and the
        // tab-level error view shows.
        StandIn.breakNetwork();
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        Waits.until("rounds error", () -> ddq.getLinearErrorReload().getVisibility() == View.VISIBLE);
        // StandIn is restarted before the reload click so that the reload succeeds.
        StandIn.start();
        ddq.getBtnErrorReload().performClick();
        waitForText("保温杯 316不锈钢 500ml");
        assertEquals(View.GONE, ddq.getLinearErrorReload().getVisibility());

        // A round page that fails shows its own error view; its reload loads the round.
        StandIn.breakNetwork();
        // Round 1 is the "10:00" page. It loads after the network breaks, so it shows its own
        // error view and the tab-level one stays hidden.
        chooseRound(ddq, 1);
        Waits.until("round error", () -> page(ddq, "10:00") != null
                && page(ddq, "10:00").getLinearErrorReload().getVisibility() == View.VISIBLE);
        StandIn.start();
        page(ddq, "10:00").getBtnErrorReload().performClick();
        waitForText("不粘锅 28cm");
    }

    @Test
    public void pullingDownReloadsTheRound() throws Exception {
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        waitForText("保温杯 316不锈钢 500ml");
        // "12:00" is the current round, the one at pager page 2.
        IndexDdqNewListFragment current = page(ddq, "12:00");
        // The network is broken before the pull, so the refresh load fails.
        StandIn.breakNetwork();
        View layout = current.getSwipeToLoadLayout();
        long time = SystemClock.uptimeMillis();
        // Every event uses the same timestamp. DOWN is at y=50, MOVEs run from y=60 to y=630 in 30
        // px steps (20 events), and UP comes at y=650, a 600 px pull in all.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 650, 0));
        // After UP the layout reports that it is refreshing, but its listener has not run yet.
        assertTrue(current.getSwipeToLoadLayout().isRefreshing());
        // The spinner calls its listener when its animation ends on a drawn screen; call it here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The failed refresh shows the page's error view and stops the spinner.
        Waits.until("refresh failed", () -> current.getLinearErrorReload().getVisibility() == View.VISIBLE);
        assertFalse(current.getSwipeToLoadLayout().isRefreshing());
    }

    @Test
    public void floatButtonCountsGoodsAndGoesBackToTop() {
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        waitForText("保温杯 316不锈钢 500ml");
        RecyclerView list = page(ddq, "12:00").getRecyclerGoodsList();
        // The float button belongs to the tab's view, not to the round page.
        View floatBase = ddq.getView().findViewById(R.id.relative_float_btn);
        // Hidden while the list is still at its top.
        assertEquals(View.GONE, floatBase.getVisibility());

        // Idling after the scroll lets the list's scroll callbacks update the float button.
        list.scrollToPosition(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(manager.findFirstVisibleItemPosition() > 0);
        assertEquals(View.VISIBLE, floatBase.getVisibility());
        // With position 3 scrolled into view, both the current and the total counters read "4".
        assertEquals("4", ((TextView) floatBase.findViewById(R.id.tv_float_btn_num_current)).getText().toString());
        assertEquals("4", ((TextView) floatBase.findViewById(R.id.tv_float_btn_num_total)).getText().toString());

        // Going back to the top returns the first visible item to 0 and hides the float button
        // again.
        floatBase.findViewById(R.id.linear_float_btn_to_top).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, manager.findFirstVisibleItemPosition());
        assertEquals(View.GONE, floatBase.getVisibility());
    }

    @Test
    public void roundPagesBuiltOffScreenLoadOnlyWhenShownAndOnce() {
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        waitForText("保温杯 316不锈钢 500ml");
        // "15:00" is the page next to the current one. Its view is already built, but no adapter
        // is set yet, so nothing has loaded.
        IndexDdqNewListFragment next = page(ddq, "15:00");
        assertTrue(next != null && next.getView() != null);
        assertNull(next.getRecyclerGoodsList().getAdapter());

        // Showing the page starts its load, which brings in 2 goods.
        ddq.getHackyViewPager().setCurrentItem(3, false);
        Waits.until("15:00 goods", () -> goodsCount(next) == 2);
        RecyclerView.Adapter loaded = next.getRecyclerGoodsList().getAdapter();
        // Leaving the page and coming back does not load it again: the adapter is the same
        // instance and the loading view stays gone.
        ddq.getHackyViewPager().setCurrentItem(2, false);
        ddq.getHackyViewPager().setCurrentItem(3, false);
        assertSame(loaded, next.getRecyclerGoodsList().getAdapter());
        assertEquals(View.GONE, next.getLinearLoading().getVisibility());
    }

    @Test
    public void backDoesTheDefaultAndOtherKeysAreKeptByTheTab() {
        IndexDdqNewFragment ddq = openDdq();
        showTab(ddq);
        // The tab consumes a non-back key: onKeyDown returns true and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(activity.isFinishing());
        // Back is sent as a DOWN and UP pair through dispatchKeyEvent, and the default handling
        // finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
