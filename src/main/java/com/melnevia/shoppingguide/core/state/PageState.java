package com.melnevia.shoppingguide.core.state;

/**
 * Which main page is on screen ("-1": none).
 */
public class PageState {
    private static String currentPage = "-1";

    public static void setCurrentPage(String page) {
        currentPage = page;
    }
}
