package com.melnevia.shoppingguide.page.favorite.presenter;

public interface CollectPresenter {
    /** Sets up the list and the manage, select and delete controls. */
    void init();

    /** Loads the signed-in user's favourites: 70002 first load, 70001 refresh. */
    void handleAction(int code);
}
