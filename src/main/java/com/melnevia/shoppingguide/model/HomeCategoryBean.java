package com.melnevia.shoppingguide.model;

/**
 * A category of the home tab: a tab and a goods page.
 */
public class HomeCategoryBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
