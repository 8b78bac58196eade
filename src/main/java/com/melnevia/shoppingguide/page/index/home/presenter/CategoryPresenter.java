package com.melnevia.shoppingguide.page.index.home.presenter;

public interface CategoryPresenter {
    /** The page came on screen at this list position: the home tab's float button follows its list. */
    void setVisiblePosition(int position);

    void initList();

    /** Hooks the order choices and the reload button to the list. */
    void initListState();

    /** Loads the category's goods in the chosen order: 70002 first load, 70001 pull-to-refresh. */
    void loadData(int code);
}
