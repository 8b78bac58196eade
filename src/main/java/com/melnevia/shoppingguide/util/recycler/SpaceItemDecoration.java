package com.melnevia.shoppingguide.util.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space around the items of a list (type 10018: a space under each item) or of a two-column grid
 * (type 10024: half the space on each side and the space under each item). The space is in dp.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int TYPE_LIST = 10018;
    public static final int TYPE_GRID = 10024;

    private final int type;
    private final int space;

    public SpaceItemDecoration(Context context, int type, int spaceDp) {
        this.type = type;
        this.space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (type == TYPE_GRID) {
            outRect.set(space / 2, 0, space / 2, space);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }
}
