// Stand-in for the maker's view library (com.dtk.lib_view), which no registry serves: the image view
// that ImageLoader fills.
package com.dtk.lib_view.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SuperDraweeView extends AppCompatImageView {
    /** The URL this view waits for, so a late answer for an older URL is dropped. */
    String pendingUrl;

    public SuperDraweeView(Context context) {
        super(context);
    }

    public SuperDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
