// Stand-in for the maker's base library (com.dtk.lib_base), which no registry serves: dp to pixels.
package com.dtk.lib_base.util;

import android.content.Context;

public class DisplayUtil {
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
