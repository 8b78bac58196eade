package com.melnevia.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A tab of the main screen. It inflates its view in createView, binds it, makes its presenter, then
 * runs initViews. It loads lazily: the subclass's loadDataIfReady runs once its views are ready
 * (isPrepared) and again each time the tab is shown, and does the work only when both hold.
 */
public abstract class BaseChildFragment extends Fragment {
    protected static Activity activity;
    protected View rootView;
    protected boolean isPrepared;
    protected boolean isVisibleToUser;
    protected boolean hasLoaded;

    /** Inflates the tab's view into rootView. */
    protected abstract void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Runs once the view is bound and the presenter made. */
    protected abstract void initViews();

    public void initPresenter() {
    }

    protected void loadDataIfReady() {
    }

    public void onLazyLoad() {
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        createView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initPresenter();
        initViews();
        if (isVisibleToUser) {
            onVisible();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        rootView = null;
        activity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /** The tab came on screen: loads if it has not yet. */
    protected void onVisible() {
        loadDataIfReady();
        hasLoaded = isPrepared;
    }

    protected void onInvisible() {
    }
}
