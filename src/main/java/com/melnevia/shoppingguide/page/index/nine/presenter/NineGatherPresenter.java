/*
 * The presenter calls a gather screen makes: initList sets up the list and loadData loads it.
 */
package com.melnevia.shoppingguide.page.index.nine.presenter;

public interface NineGatherPresenter {
    void initList();

    void loadData(int code);
}
