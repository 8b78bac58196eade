package com.melnevia.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqListPresenter {
    /** The page came on screen at this list position: the float button follows its list. */
    void setCurrentPosition(int position);

    void initList();

    /** Loads the round's goods: 70004 first load, 70001 pull-to-refresh. */
    void loadList(int code);
}
