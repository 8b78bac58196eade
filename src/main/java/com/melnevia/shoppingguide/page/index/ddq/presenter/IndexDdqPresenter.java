package com.melnevia.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqPresenter {
    /** Loads the flash-sale rounds into the indicator and the pager. */
    void loadData();
}
