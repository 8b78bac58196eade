package com.melnevia.shoppingguide;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnevia.shoppingguide.standin.ApiStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Starts the API stand-in and points the app at it (api.base.url); reads what a screen shows. */
public final class StandIn {
    private static ApiStandIn server;

    private StandIn() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = new ApiStandIn();
            server.start(0);
        }
        System.setProperty("api.base.url", server.url());
        return server.url();
    }

    /** Points the app at a port where nothing answers, so each request fails. */
    public static void breakNetwork() {
        System.setProperty("api.base.url", "http://127.0.0.1:9/");
    }

    /** The texts of the shown text views under the view, on the screen or off it (other pages). */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    /** The texts of the text views within the screen under the view. */
    public static List<String> onScreenTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean onScreen) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, onScreen);
            }
        }
    }
}
