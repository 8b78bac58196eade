package com.melnevia.shoppingguide.util.stats;

import android.content.Context;

import com.melnevia.shoppingguide.util.common.Logger;

/**
 * Page-view statistics. No analytics service is joined: each page view goes to the log.
 */
public class EventReporter {
    public static void trackPageView(Context context, String page) {
        Logger.log("page_view page=" + page);
    }

    public static void trackPageViewAtPosition(Context context, String position, String from, String page, String id) {
        Logger.log("page_view position=" + position + " from=" + from + " page=" + page + " id=" + id);
    }
}
