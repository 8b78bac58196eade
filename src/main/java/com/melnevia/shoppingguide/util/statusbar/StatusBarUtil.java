package com.melnevia.shoppingguide.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.melnevia.shoppingguide.util.common.DensityUtil;

/**
 * The status bar over a screen's own title bar.
 */
public class StatusBarUtil {
    /**
     * Immersive: the screen draws under a see-through status bar, and the title bar is padded by the
     * status bar's height so that it stays below it.
     */
    public static void adjustTitleBar(Activity activity, View titleBar, boolean immersive) {
        if (!immersive || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + DensityUtil.getStatusBarHeight(),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
