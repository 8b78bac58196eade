/*
 * Abstract base for tab item views: a FrameLayout whose concrete subclasses must implement the
 * Checkable methods themselves.
 */
package com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class CheckableTabItemView extends FrameLayout implements Checkable {
    public CheckableTabItemView(Context context) {
        super(context);
    }
}
