// Stand-in for the SwipeToLoadLayout library, which no registry serves: the pull-to-refresh callback.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
