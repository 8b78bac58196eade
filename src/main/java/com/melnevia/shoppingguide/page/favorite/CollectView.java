/*
 * Exposes each widget of the favourites tab so that CollectPresenterImpl can set their visibility,
 * text, ticks and click listeners itself. The widgets form a header with two mirrored rows, one
 * for all goods and one for invalid goods, each with a tap area, a checkbox, a label and a
 * bracketed count.
 */
package com.melnevia.shoppingguide.page.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/** The favourites tab as its presenter fills it. */
public interface CollectView {
    /**
     * The presenter uses it for the login check, the request parameters and the list's layout
     * manager.
     */
    Activity getActivityContext();

    LinearLayout getNotLoginLayout();

    RecyclerView getGoodsListView();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayout getLoadingLayout();

    TextView getLoadingMessageText();

    LinearLayout getErrorReloadLayout();

    Button getErrorReloadButton();

    LinearLayout getManageLayout();

    TextView getManageText();

    LinearLayout getDeleteLayout();

    LinearLayout getAllBaseLayout();

    LinearLayout getAllCbxLayout();

    CheckBox getAllCheckbox();

    TextView getAllRemindText();

    TextView getAllBracketLeft();

    TextView getAllNumText();

    TextView getAllBracketRight();

    LinearLayout getInvalidBaseLayout();

    LinearLayout getInvalidCbxLayout();

    CheckBox getInvalidCheckbox();

    TextView getInvalidRemindText();

    TextView getInvalidBracketLeft();

    TextView getInvalidNumText();

    TextView getInvalidBracketRight();
}
