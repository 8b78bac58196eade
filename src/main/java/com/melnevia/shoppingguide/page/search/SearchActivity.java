/*
 * Shows, in one text view built in code, the name of the search word passed in the intent under
 * SearchNavigator.EXTRA_WORD.
 */
package com.melnevia.shoppingguide.page.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.melnevia.shoppingguide.util.navigation.SearchNavigator;

/**
 * The search screen: shows the word it was opened with.
 */
public class SearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Goods_Search_Hot_New word = (Goods_Search_Hot_New) getIntent().getSerializableExtra(SearchNavigator.EXTRA_WORD);
        TextView text = new TextView(this);
        // The text is empty when the screen opens without a word, or with a word whose name is
        // null.
        text.setText(word == null || word.getName() == null ? "" : word.getName());
        setContentView(text);
    }
}
