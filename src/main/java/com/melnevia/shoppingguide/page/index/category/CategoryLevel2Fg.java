/*
 * Shows one level-1 category's children as a three-column grid, built in code as a RecyclerView.
 * newInstance stores the category and the event position in the arguments, and onCreateView reads
 * them back and gives them to the adapter. A tap on a cell builds a hot-word object holding only
 * the child's name and starts a search with a route from EventTracker.
 */
package com.melnevia.shoppingguide.page.index.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.melnevia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.melnevia.shoppingguide.page.index.category.bean.CategoryLevel2;
import com.melnevia.shoppingguide.util.navigation.SearchNavigator;
import com.melnevia.shoppingguide.util.statistics.event.core.EventTracker;

import java.util.List;

/**
 * A page of the category tab: the level-2 categories of one level-1 category as a grid of names
 * and pictures. Tapping one searches for its name, as a tapped hot word does.
 */
public class CategoryLevel2Fg extends Fragment {
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_EVENT_POSITION = "event_position";

    /**
     * Keeping both values in the arguments lets the fragment read them again after the system
     * recreates it; category must be non-null, because onCreateView calls getChildren on it.
     */
    public static CategoryLevel2Fg newInstance(CategoryLevel1 category, String eventPosition) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_CATEGORY, category);
        args.putString(KEY_EVENT_POSITION, eventPosition);
        CategoryLevel2Fg fragment = new CategoryLevel2Fg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CategoryLevel1 category = (CategoryLevel1) getArguments().getSerializable(KEY_CATEGORY);
        RecyclerView grid = new RecyclerView(inflater.getContext());
        // Three columns: seven children fill rows of 3, 3 and 1.
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        grid.setAdapter(new Level2Adapter(category.getChildren(), getArguments().getString(KEY_EVENT_POSITION)));
        return grid;
    }

    /**
     * Static, so the adapter keeps no reference to the fragment; it needs only the list and the
     * event position.
     */
    private static class Level2Adapter extends RecyclerView.Adapter<Level2Holder> {
        private final List<CategoryLevel2> items;
        private final String eventPosition;

        Level2Adapter(List<CategoryLevel2> items, String eventPosition) {
            this.items = items;
            this.eventPosition = eventPosition;
        }

        @Override
        public Level2Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Level2Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_level2, parent, false));
        }

        @Override
        public void onBindViewHolder(Level2Holder holder, int position) {
            final CategoryLevel2 item = items.get(position);
            holder.name.setText(item.getName());
            ImageLoader.loadWithRadius(item.getImage(), holder.pic, 4);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the name is set, so assign keeps its default of 0.
                    Goods_Search_Hot_New word = new Goods_Search_Hot_New();
                    word.setName(item.getName());
                    // The route combines this page's event position with the child's name.
                    String route = EventTracker.buildRoute(false, eventPosition, item.getName());
                    SearchNavigator.startSearch(v.getContext(), "intent_search_from_normal_start", route, word);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the children list given at construction; the adapter keeps that
            // list itself, not a copy.
            return items.size();
        }
    }

    private static class Level2Holder extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView name;

        Level2Holder(View view) {
            super(view);
            // The views are looked up once per holder and reused on every bind.
            pic = view.findViewById(R.id.category_level2_pic);
            name = view.findViewById(R.id.category_level2_name);
        }
    }
}
