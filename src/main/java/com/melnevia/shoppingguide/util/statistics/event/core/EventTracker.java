package com.melnevia.shoppingguide.util.statistics.event.core;

import android.content.Context;

import com.melnevia.shoppingguide.util.common.Logger;

/**
 * Click events. No analytics service is joined: each event goes to the log.
 */
public class EventTracker {
    public static void onEvent(Context context, String type, String name, String position, String mode, String extra) {
        Logger.log("event type=" + type + " name=" + name + " position=" + position + " mode=" + mode + " extra=" + extra);
    }

    /** The route of an event, "position_name", with "push_" before it for a push. */
    public static String buildRoute(boolean fromPush, String position, String name) {
        return (fromPush ? "push_" : "") + position + "_" + name;
    }
}
