/*
 * Gives its subclasses one fixed creation order to fill in. ButterKnife binds the views before
 * initPresenter runs, so the presenter and init can both use the bound views.
 */
package com.melnevia.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Sets the layout of getLayoutId, binds it, makes the presenter, then runs initTag, init and
 * loadDataIfEmpty.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The launch intent, read first in onCreate so that every later step can use it.
     */
    protected Intent intent;
    /**
     * Empty unless a subclass sets it.
     */
    protected String pageTag = "";

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void init(Bundle savedInstanceState);

    protected void loadDataIfEmpty() {
    }

    protected void initTag() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(getLayoutId());
        // Must follow setContentView, because binding looks up views in the layout that was just
        // set.
        ButterKnife.bind(this);
        initPresenter();
        initTag();
        init(savedInstanceState);
        // Runs last, after init has set up the views it fills.
        loadDataIfEmpty();
    }
}
