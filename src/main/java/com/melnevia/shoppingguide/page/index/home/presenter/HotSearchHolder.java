package com.melnevia.shoppingguide.page.index.home.presenter;

import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's presenter. It keeps the hot search words, empty until they are loaded.
 */
public class HotSearchHolder {
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();
}
