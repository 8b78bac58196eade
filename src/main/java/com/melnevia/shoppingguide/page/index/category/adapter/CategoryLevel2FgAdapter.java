package com.melnevia.shoppingguide.page.index.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.melnevia.shoppingguide.page.index.category.CategoryLevel2Fg;
import com.melnevia.shoppingguide.page.index.category.bean.CategoryLevel1;

import java.util.List;

/**
 * One page per level-1 category, showing its level-2 categories. eventPosition names the page
 * their searches come from.
 */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {
    private final List<CategoryLevel1> categories;
    private final ViewPager viewPager;
    private final String eventPosition;

    public CategoryLevel2FgAdapter(FragmentManager fm, List<CategoryLevel1> categories, ViewPager viewPager, String eventPosition) {
        super(fm);
        this.categories = categories;
        this.viewPager = viewPager;
        this.eventPosition = eventPosition;
    }

    /** Refills the pages with the categories and shows the first, as the tab column does. */
    public void setCategories(List<CategoryLevel1> items) {
        categories.clear();
        categories.addAll(items);
        notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryLevel2Fg.newInstance(categories.get(position), eventPosition);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
