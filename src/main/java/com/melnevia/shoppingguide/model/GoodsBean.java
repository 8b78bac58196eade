package com.melnevia.shoppingguide.model;

import com.melnevia.shoppingguide.page.detail.bean.GoodsShareBean;

import java.util.ArrayList;

/**
 * A goods of a goods list: what its poster shows, plus its id, its pictures and its link.
 */
public class GoodsBean extends GoodsShareBean {
    private String id;
    private ArrayList<String> pics;
    private String link;

    public String getId() {
        return id;
    }

    public ArrayList<String> getPics() {
        return pics == null ? new ArrayList<String>() : pics;
    }

    public String getLink() {
        return link;
    }
}
