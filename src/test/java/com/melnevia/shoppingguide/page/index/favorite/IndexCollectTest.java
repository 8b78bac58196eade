/*
 * Robolectric tests of the favourites tab in the index activity. A test signs in by writing a
 * token to the "user" preferences, then openFavourites builds the activity, taps the last
 * bottom-bar tab and keeps that tab's view in tab. After that, the helpers find views inside tab.
 * The tests check the list and its counters, the login redirect, manage mode with ticking, select
 * all and select invalid, and deleting. Deleting is confirmed by reading the favourites back from
 * StandIn directly. They also cover the error view and reload, and StandIn is restarted before and
 * after each test.
 */
package com.melnevia.shoppingguide.page.index.favorite;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.StandIn;
import com.melnevia.shoppingguide.Waits;
import com.melnevia.shoppingguide.page.detail.GoodsSharePosterActivity;
import com.melnevia.shoppingguide.page.favorite.adapter.CollectGoodsAdapter;
import com.melnevia.shoppingguide.page.index.IndexActivity;
import com.melnevia.shoppingguide.page.personal.login.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexCollectTest {
    /**
     * Both fields are set by openFavourites. Every view helper reads tab, so tab is null until
     * openFavourites has run.
     */
    private IndexActivity activity;
    private View tab;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.start();
    }

    /**
     * commit() writes synchronously, so the token is already stored when the activity reads it.
     * Call this before openFavourites.
     */
    private static void signIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
    }

    /** Starts the app and taps the last tab of the bottom bar: favourites. */
    private void openFavourites() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        showTab(-1);
        // If more than one IndexCollectFragment is present, the last one found supplies tab.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexCollectFragment) {
                tab = fragment.getView();
            }
        }
    }

    /** Taps a tab of the bottom bar; -1 is the last. */
    private void showTab(int index) {
        LinearLayout bar = activity.findViewById(R.id.index_bottom_bar);
        // A negative index picks the last child, so with 5 children -1 becomes 4.
        bar.getChildAt(index < 0 ? bar.getChildCount() - 1 : index).performClick();
    }

    private RecyclerView list() {
        return tab.findViewById(R.id.swipe_target);
    }

    private CollectGoodsAdapter adapter() {
        return (CollectGoodsAdapter) list().getAdapter();
    }

    /**
     * Waits until the adapter holds count goods and the loading view is gone. It then lays out the
     * list so that item() can find bound holders.
     */
    private void waitForGoods(int count) {
        Waits.until(count + " goods", () -> adapter().getItemCount() == count
                && tab.findViewById(R.id.linear_loading).getVisibility() == View.GONE);
        layOutList();
    }

    /**
     * Measures and lays out the list at an exact 1080 by 1920 px, so its view holders are bound
     * without a drawn screen.
     */
    private void layOutList() {
        list().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 1080, 1920);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return tab.findViewById(id).getVisibility();
    }

    private void click(int id) {
        tab.findViewById(id).performClick();
    }

    /**
     * Lays out again first, because the adapter may have changed since the last layout. It fails
     * if no holder is bound at the position.
     */
    private View item(int position) {
        layOutList();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Asks StandIn's favourite/list endpoint for the token's favourites directly, without going
     * through the app, and returns the body as UTF-8 text. The base URL is the one StandIn.start
     * returns.
     */
    private static String favouritesOnStandIn(String token) throws Exception {
        try (InputStream in = new URL(StandIn.start() + "?r=favorite/list&token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signedInListsFavouritesWithCounts() {
        // This token's favourites are five goods, two of which are counted as invalid.
        signIn("demo-user");
        openFavourites();
        waitForGoods(5);

        List<String> shown = StandIn.shownTexts(tab);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "保温杯 316不锈钢 500ml", "抽纸 24包", "帆布鞋 经典款", "数据线 两米", "护手霜 套装")));
        assertEquals("5", text(R.id.tv_collect_all_num));
        assertEquals("2", text(R.id.tv_collect_invalid_num));
        assertEquals("管理", text(R.id.tv_collect_manage));
        assertEquals(View.GONE, visibility(R.id.linear_not_login));
        assertEquals(View.GONE, visibility(R.id.linear_collect_delete));
        // When signed in, opening the tab starts no login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedOutShowsLoginAndOpensLoginScreenOnce() {
        // No token is stored for this test.
        openFavourites();

        assertEquals(View.VISIBLE, visibility(R.id.linear_not_login));
        assertEquals(0, adapter().getItemCount());
        // Opening the tab starts the login screen once. Switching to tab 0 and back does not start
        // it again.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        showTab(0);
        showTab(-1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The login button in the not-signed-in view starts the login screen on every click.
        click(R.id.btn_to_login);
        login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void manageTicksGoodsAndDeletesThemOnTheServer() throws Exception {
        signIn("collect-delete-user");
        openFavourites();
        waitForGoods(3);

        // Outside manage mode, tapping a good opens the share poster screen.
        item(0).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSharePosterActivity.class.getName(), poster.getComponent().getClassName());

        // Entering manage mode changes the manage label's text and shows the delete bar.
        click(R.id.linear_collect_manage);
        assertEquals("完成", text(R.id.tv_collect_manage));
        assertEquals(View.VISIBLE, visibility(R.id.linear_collect_delete));
        // Waits and lays out again so that item() finds holders that are bound in manage mode.
        waitForGoods(3);
        // In manage mode, tapping item 0 and its checkbox on item 2 tick the goods with ids 1 and
        // 9, and no screen opens.
        item(0).performClick();
        CheckBox box = item(2).findViewById(R.id.checkbox_collect_goods);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(new HashSet<>(Arrays.asList("1", "9")), adapter().getChecked());

        // The delete removes ids 1 and 9 on the server and reloads the list. The one good left, id
        // 7, is also the one invalid good, so both counters read "1".
        click(R.id.linear_collect_delete);
        waitForGoods(1);
        assertEquals("1", text(R.id.tv_collect_all_num));
        assertEquals("1", text(R.id.tv_collect_invalid_num));
        String left = favouritesOnStandIn("collect-delete-user");
        assertTrue(left, left.contains("\"id\":\"7\""));
        assertFalse(left, left.contains("\"id\":\"1\"") || left.contains("\"id\":\"9\""));

        // Tapping manage again leaves manage mode, which restores the label and hides the delete
        // bar.
        click(R.id.linear_collect_manage);
        assertEquals("管理", text(R.id.tv_collect_manage));
        assertEquals(View.GONE, visibility(R.id.linear_collect_delete));
    }

    @Test
    public void selectAllAndSelectInvalid() {
        signIn("collect-user");
        openFavourites();
        waitForGoods(5);
        CheckBox all = tab.findViewById(R.id.checkbox_collect_all);
        CheckBox invalid = tab.findViewById(R.id.checkbox_collect_invalid);

        // Outside manage mode, select all ticks nothing.
        click(R.id.linear_all_cbx);
        assertTrue("browsing ticks nothing", adapter().getChecked().isEmpty());

        click(R.id.linear_collect_manage);
        // Select invalid ticks the two invalid goods, ids 5 and 10. The all box stays unticked
        // because three valid goods are still unticked.
        click(R.id.linear_invalid_cbx);
        assertEquals(new HashSet<>(Arrays.asList("5", "10")), adapter().getChecked());
        assertTrue(invalid.isChecked());
        assertFalse(all.isChecked());

        // Select all ticks all five goods, and the invalid box becomes ticked too because both
        // invalid goods are included.
        click(R.id.linear_all_cbx);
        assertEquals(5, adapter().getChecked().size());
        assertTrue(all.isChecked() && invalid.isChecked());

        // Unticking invalid removes ids 5 and 10 and leaves 2, 3 and 8. The all box is unticked as
        // well.
        click(R.id.linear_invalid_cbx);
        assertEquals(new HashSet<>(Arrays.asList("2", "3", "8")), adapter().getChecked());
        assertFalse(all.isChecked() || invalid.isChecked());

        // The first click ticks every good and the second clears them again.
        click(R.id.linear_all_cbx);
        click(R.id.linear_all_cbx);
        assertTrue(adapter().getChecked().isEmpty());
    }

    @Test
    public void failedLoadShowsErrorAndReloads() throws Exception {
        signIn("collect-user");
        // The network is broken before opening the tab, so the first load fails. The loading view
        // is hidden while the error view shows.
        StandIn.breakNetwork();
        openFavourites();
        Waits.until("error view", () -> visibility(R.id.linear_net_error_reload) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.linear_loading));

        // The network-settings link starts the wireless settings screen.
        click(R.id.tv_net_error_go_net_setting);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // StandIn is restarted before the reload click, so the reload loads all five goods.
        StandIn.start();
        click(R.id.btn_net_error_reload);
        waitForGoods(5);
        assertEquals(View.GONE, visibility(R.id.linear_net_error_reload));
        assertEquals("5", text(R.id.tv_collect_all_num));
    }
}
