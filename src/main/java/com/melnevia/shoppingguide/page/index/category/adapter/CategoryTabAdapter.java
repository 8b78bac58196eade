/*
 * Supplies VerticalTabLayout with one tab per level-1 category: getCount is the list size, and
 * getTab builds a TabView titled with that category's name, its picture shown or hidden by
 * TabView.setIcon.
 */
package com.melnevia.shoppingguide.page.index.category.adapter;

import android.content.Context;

import com.melnevia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout.CheckableTabItemView;
import com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout.TabView;
import com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;

import java.util.List;

/**
 * One tab per level-1 category, with its name and picture.
 */
public class CategoryTabAdapter implements VerticalTabLayout.TabAdapter {
    private final Context context;
    private final List<CategoryLevel1> categories;

    public CategoryTabAdapter(Context context, List<CategoryLevel1> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CheckableTabItemView getTab(int position) {
        // Builds a new view on each call; setTabAdapter calls this once for each position from 0
        // to getCount minus 1.
        TabView tab = new TabView(context);
        tab.setTitle(categories.get(position).getName());
        tab.setIcon(categories.get(position).getImage());
        return tab;
    }
}
