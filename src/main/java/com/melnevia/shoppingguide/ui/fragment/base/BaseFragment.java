package com.melnevia.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page inside a tab's pager. createContentView inflates contentView; once the activity exists
 * the presenter is made and initData runs, which sets dataInitialized and calls loadDataIfVisible.
 * viewCreated says the page is the one on screen, so a page built off screen loads when shown.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected View contentView;
    protected boolean viewCreated;
    protected boolean dataInitialized;
    protected boolean isLoaded;

    protected abstract void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected void loadDataIfVisible() {
    }

    public void initPresenter() {
    }

    /** The page left the screen. */
    protected void onSetupLoad() {
    }

    /** The page came on screen with its data set up. */
    protected void onFirstShow() {
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        createContentView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
        initData();
        if (viewCreated) {
            isLoaded = true;
            onFirstShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataInitialized = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        viewCreated = isVisibleToUser;
        if (!dataInitialized) {
            return;
        }
        if (isVisibleToUser) {
            loadDataIfVisible();
            isLoaded = true;
            onFirstShow();
        } else {
            onSetupLoad();
        }
    }
}
