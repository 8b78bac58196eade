/*
 * Robolectric tests of the category tab of IndexActivity, run against the API server that StandIn
 * starts. Each test opens the index screen, clicks the bottom tab titled 分类 and waits until the
 * level-1 tabs and level-2 grid pages appear. The tests cover searching from a level-2 item, tabs
 * and pager following each other, the width of the tab column, the error view and reloading, the
 * hot word in the search box, and a category answer that arrives after the screen is destroyed.
 * setUp points api.base.url back at StandIn's server and empties the static
 * IndexHomePresenter.hotSearchList, so no test starts with another test's URL or hot words.
 */
package com.melnevia.shoppingguide.page.index.category;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.google.gson.Gson;
import com.melnevia.shoppingguide.StandIn;
import com.melnevia.shoppingguide.Waits;
import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.melnevia.shoppingguide.page.index.IndexActivity;
import com.melnevia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.melnevia.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.melnevia.shoppingguide.page.search.SearchActivity;
import com.melnevia.shoppingguide.util.navigation.SearchNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexCategoryTest {
    /**
     * The level-1 names the tests expect as tabs, in this order; shown tab texts must equal the
     * whole list.
     */
    private static final List<String> LEVEL1 = Arrays.asList("女装", "男装", "美食", "数码", "居家");

    /**
     * Set by openCategoryTab; clickTab reads the activity from it, so openCategoryTab must run
     * before any other helper that clicks.
     */
    private ActivityController<IndexActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        IndexHomePresenter.hotSearchList = new ArrayList<>();
    }

    private IndexActivity openCategoryTab() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        clickTab("分类");
        return controller.get();
    }

    /**
     * Each child of the bottom bar must be a TextView or the cast fails; every child whose text
     * matches is clicked.
     */
    private void clickTab(String title) {
        ViewGroup bar = controller.get().findViewById(R.id.index_bottom_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    private static ViewGroup tabStrip(IndexActivity activity) {
        // The first child of the level-1 tab layout is taken as the row that holds one view per
        // tab.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout_category_level1)).getChildAt(0);
    }

    private static List<String> shownTabs(IndexActivity activity) {
        // shownTexts also collects tabs scrolled out of view, so the full list can be compared,
        // not only the visible part.
        return StandIn.shownTexts(activity.findViewById(R.id.tab_layout_category_level1));
    }

    private static IndexCategoryPro2Fg categoryTab(IndexActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndexCategoryPro2Fg) {
                return (IndexCategoryPro2Fg) fragment;
            }
        }
        // Fails the test when no IndexCategoryPro2Fg is attached, for example before the category
        // tab was clicked.
        throw new AssertionError("no category tab");
    }

    private static ViewPager pager(IndexActivity activity) {
        return activity.findViewById(R.id.vertical_viewpager_category_level1);
    }

    private static View currentPage(IndexActivity activity) {
        ViewPager pager = pager(activity);
        // For a fragment pager adapter, instantiateItem returns the fragment already made for that
        // position, so this is the view of the page being shown.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static Goods_Search_Hot_New searchedWord(IndexActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // screen that was started.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The word arrives as a Serializable extra under SearchNavigator.EXTRA_WORD.
        return (Goods_Search_Hot_New) search.getSerializableExtra(SearchNavigator.EXTRA_WORD);
    }

    @Test
    public void showsCategoriesAndSearchesForALevel2Category() {
        IndexActivity activity = openCategoryTab();
        Waits.until("level-1 tabs", () -> shownTabs(activity).equals(LEVEL1));
        // The first level-2 page must show exactly these three names, and then its first item's
        // picture must load.
        Waits.until("first level-2 page", () -> StandIn.shownTexts(currentPage(activity))
                .equals(Arrays.asList("连衣裙", "T恤", "半身裙")));
        RecyclerView grid = (RecyclerView) currentPage(activity);
        ImageView picture = grid.getChildAt(0).findViewById(R.id.category_level2_pic);
        Waits.until("level-2 picture", () -> picture.getDrawable() != null);

        // Clicking the second grid item should start SearchActivity with that item's name as the
        // search word.
        grid.getChildAt(1).performClick();
        assertEquals("T恤", searchedWord(activity).getName());
    }

    @Test
    public void tabAndPagerFollowEachOther() {
        IndexActivity activity = openCategoryTab();
        Waits.until("level-1 tabs", () -> shownTabs(activity).equals(LEVEL1));
        ViewGroup strip = tabStrip(activity);

        // Tab to pager: clicking the third tab moves the pager to index 2 at once, before any
        // waiting; the page's content is then awaited.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager(activity).getCurrentItem());
        Waits.until("page of 美食", () -> StandIn.shownTexts(currentPage(activity)).contains("坚果"));

        // Pager to tab: selecting page 4 checks the fifth tab and unchecks the third one, with no
        // wait in between.
        pager(activity).setCurrentItem(4);
        assertTrue(((Checkable) strip.getChildAt(4)).isChecked());
        assertFalse(((Checkable) strip.getChildAt(2)).isChecked());
    }

    @Test
    public void tabColumnIsWideOnlyWhenACategoryHasAPicture() {
        IndexActivity activity = openCategoryTab();
        Waits.until("level-1 tabs", () -> shownTabs(activity).equals(LEVEL1));
        View column = activity.findViewById(R.id.tab_layout_category_level1);
        // The server's categories include a picture and give weight 0.3; binding categories whose
        // image is empty or absent narrows the column to 0.25 and replaces the tabs.
        assertEquals(0.3f, ((LinearLayout.LayoutParams) column.getLayoutParams()).weight, 0);

        List<CategoryLevel1> plain = Arrays.asList(new Gson().fromJson(
                "[{\"name\":\"男装\",\"image\":\"\",\"children\":[]},{\"name\":\"数码\",\"children\":[]}]", CategoryLevel1[].class));
        IndexCategoryPro2Fg.bindCategories(plain);
        assertEquals(0.25f, ((LinearLayout.LayoutParams) column.getLayoutParams()).weight, 0);
        assertEquals(Arrays.asList("男装", "数码"), shownTabs(activity));
    }

    @Test
    public void failedLoadShowsErrorAndReloads() throws Exception {
        // Points the app at a port where nothing answers, so the first category load fails and
        // shows the error view.
        StandIn.breakNetwork();
        IndexActivity activity = openCategoryTab();
        View root = categoryTab(activity).getView();
        View error = root.findViewById(R.id.linear_net_error_reload);
        Waits.until("error view", () -> error.getVisibility() == View.VISIBLE);

        // StandIn.start reuses the running server and only points api.base.url back at it, so the
        // reload click can succeed.
        StandIn.start();
        root.findViewById(R.id.btn_net_error_reload).performClick();
        Waits.until("level-1 tabs", () -> shownTabs(activity).equals(LEVEL1));
        // After a good load the error view must be GONE again.
        assertEquals(View.GONE, error.getVisibility());

        StandIn.breakNetwork();
        // onRefresh loads again, and with the network broken once more the error view comes back.
        categoryTab(activity).onRefresh();
        Waits.until("error view again", () -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchBoxShowsAssignedHotWordOrDefault() {
        IndexActivity activity = openCategoryTab();
        TextView box = activity.findViewById(R.id.tv_search_keyword);
        // The home tab loads the hot words; the assigned one shows here once the tab is shown again.
        Waits.until("assigned hot word", () -> {
            // The switch away and back runs inside the condition, so it repeats on each poll until
            // the word shows or ten seconds pass.
            clickTab("限时抢");
            clickTab("分类");
            return "保温杯".equals(box.getText().toString());
        });
        activity.findViewById(R.id.linear_title_search_bac).performClick();
        assertEquals("保温杯", searchedWord(activity).getName());

        // With no hot words, showing the tab again should put the default 搜索 in the box.
        IndexHomePresenter.hotSearchList.clear();
        clickTab("限时抢");
        clickTab("分类");
        assertEquals("搜索", box.getText().toString());
    }

    @Test
    public void categoriesThatComeAfterTheScreenClosedAreDropped() throws Exception {
        // asked trips once the category request reaches the server; answer holds that response
        // back until the activity is destroyed.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the request with r=list/cates is held; any other request gets the same body
                // at once.
                if ("list/cates".equals(request.getRequestUrl().queryParameter("r"))) {
                    asked.countDown();
                    answer.await();
                }
                return new MockResponse().setBody("{\"data\":[{\"name\":\"女装\",\"children\":[]}]}");
            }
        });
        server.start();
        // Points the app at this server for this test only; the next test's setUp points it back
        // at StandIn's server.
        System.setProperty("api.base.url", server.url("/").toString());
        openCategoryTab();
        // Blocks the test thread until the server thread sees the category request, and fails if
        // that takes more than ten seconds.
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        // The activity is paused, stopped and destroyed while its category request is still held
        // open.
        controller.pause().stop().destroy();

        answer.countDown();
        // The wait ends once a log under Logger's tag begins with IndexCategoryProFragment--call,
        // taken as the sign that the late answer was handled.
        Waits.until("categories answered", () -> ShadowLog.getLogsForTag("ShoppingGuide").stream()
                .anyMatch(log -> log.msg.startsWith("IndexCategoryProFragment--call")));
        // No HTTP error may be logged, and the static IndexCategoryPro2Fg.viewPager must be null
        // afterwards: the late answer is dropped instead of binding views of the destroyed screen.
        assertFalse(ShadowLog.getLogsForTag("ShoppingGuide").stream()
                .anyMatch(log -> log.msg.startsWith("IndexCategoryProFragment_call---HTTP_ERROR")));
        assertNull(IndexCategoryPro2Fg.viewPager);
        server.shutdown();
    }
}
