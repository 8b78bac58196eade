/*
 * Builds the main screen. init creates the five tab fragments, and addTab adds a title to the
 * bottom bar for each, so a fragment's index in tabs is both its pager page and its title's place.
 * The pager's adapter hands out those same fragment objects, a tap on a title jumps to its page
 * without animation, and a page change recolours the titles. New intents and key presses go to the
 * fragment on screen.
 */
package com.melnevia.shoppingguide.page.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.melnevia.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.melnevia.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.melnevia.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.melnevia.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.melnevia.shoppingguide.ui.activity.base.BaseActivity;
import com.melnevia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.melnevia.shoppingguide.ui.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the main tabs in a pager that only the bottom bar moves.
 */
public class IndexActivity extends BaseActivity {
    private final List<BaseChildFragment> tabs = new ArrayList<>();
    private final List<TextView> tabTitles = new ArrayList<>();
    private HackyViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        addTab(R.string.tab_home, IndexHomeNewFragment.newInstance("home"));
        addTab(R.string.tab_ddq, IndexDdqNewFragment.newInstance("ddq"));
        addTab(R.string.tab_nine, IndexNineNewFragment.newInstance("nine"));
        addTab(R.string.tab_category, IndexCategoryPro2Fg.newInstance());
        addTab(R.string.tab_collect, IndexCollectFragment.newInstance("collect"));

        viewPager = findViewById(R.id.index_viewpager);
        // The limit equals the number of tabs, so with five tabs every page stays in memory and
        // switching tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }
        });
        // The listener fires only on later page changes, so the first title is coloured here.
        selectTitle(0);
    }

    /**
     * Looks up the bottom bar, so it can only run once the layout from getLayoutId is in place.
     */
    private void addTab(int title, BaseChildFragment fragment) {
        // The index is read before the add, so the first tab gets 0; the click listener keeps that
        // index and reads viewPager only when tapped, after init has set it.
        final int position = tabs.size();
        tabs.add(fragment);
        // Each title gets width 0 and weight 1 in the bar, so with five titles each takes a fifth
        // of the width.
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position, false);
            }
        });
        ((LinearLayout) findViewById(R.id.index_bottom_bar)).addView(tab,
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabTitles.add(tab);
    }

    private void selectTitle(int position) {
        for (int i = 0; i < tabTitles.size(); i++) {
            // The title on screen is red and all others are grey.
            tabTitles.get(i).setTextColor(i == position ? Color.parseColor("#E5322D") : Color.parseColor("#666666"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; only the tab on screen
        // hears of it.
        setIntent(intent);
        tabs.get(viewPager.getCurrentItem()).onNewIntent(intent);
    }

    /** The tab on screen says whether it used the key; only a key it did not use does the default. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseChildFragment tab = tabs.get(viewPager.getCurrentItem());
        boolean handled = false;
        // The collect tab has no branch, so for it handled stays false and every key goes to the
        // default.
        if (tab instanceof IndexHomeNewFragment) {
            handled = IndexHomeNewFragment.handleBackKey(keyCode, event);
        } else if (tab instanceof IndexDdqNewFragment) {
            handled = IndexDdqNewFragment.isNotBackKey(keyCode, event);
        } else if (tab instanceof IndexNineNewFragment) {
            handled = IndexNineNewFragment.isNotBackKey(keyCode, event);
        } else if (tab instanceof IndexCategoryPro2Fg) {
            handled = IndexCategoryPro2Fg.isBackKey(keyCode, event);
        }
        return handled || super.onKeyDown(keyCode, event);
    }
}
