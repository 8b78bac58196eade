package com.melnevia.shoppingguide.util.navigation;

import android.content.Context;
import android.content.Intent;

import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.melnevia.shoppingguide.page.search.SearchActivity;

/**
 * Opens the search screen with a word, where it was opened from and the click's event route.
 */
public class SearchNavigator {
    public static final String EXTRA_FROM = "intent_search_from";
    public static final String EXTRA_EVENT = "intent_search_event";
    public static final String EXTRA_WORD = "intent_search_word";

    public static void startSearch(Context context, String from, String eventRoute, Goods_Search_Hot_New word) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_EVENT, eventRoute);
        intent.putExtra(EXTRA_WORD, word);
        context.startActivity(intent);
    }
}
