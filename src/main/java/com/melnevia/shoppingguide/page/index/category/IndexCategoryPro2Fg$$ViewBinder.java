/*
 * ButterKnife binder that copies seven views from the inflated layout into the fragment's
 * package-private fields, and clears them again on unbind. Each view is found by id and cast to
 * the field's declared type. The error message names the field, so a missing view can be traced to
 * it.
 */
package com.melnevia.shoppingguide.page.index.category;

import android.view.View;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app1349451.R;

/**
 * T is bounded by IndexCategoryPro2Fg, so the same binder also serves its subclasses and can reach
 * the fields directly.
 */
public class IndexCategoryPro2Fg$$ViewBinder<T extends IndexCategoryPro2Fg> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {


        // Each lookup uses findRequiredView, so the layout must contain every one of these ids.
        // topBase is not bound here; createView finds it with findViewById.
        target.linearSearchKeywordBac = finder.castView((View) finder.findRequiredView(source, R.id.linear_title_search_bac, "field 'linearSearchKeywordBac'"), R.id.linear_title_search_bac, "field 'linearSearchKeywordBac'");
        // castView casts the found view to the field's declared type; here TextView, so the
        // layout's view with this id must be a TextView.
        target.tvSearch = finder.castView((View) finder.findRequiredView(source, R.id.tv_search_keyword, "field 'tvSearch'"), R.id.tv_search_keyword, "field 'tvSearch'");
        target.linearLoading = finder.castView((View) finder.findRequiredView(source, R.id.linear_loading, "field 'linearLoading'"), R.id.linear_loading, "field 'linearLoading'");
        target.linearCategoryBase = finder.castView((View) finder.findRequiredView(source, R.id.linear_category_base, "field 'linearCategoryBase'"), R.id.linear_category_base, "field 'linearCategoryBase'");
        target.linearErrorReload = finder.castView((View) finder.findRequiredView(source, R.id.linear_net_error_reload, "field 'linearErrorReload'"), R.id.linear_net_error_reload, "field 'linearErrorReload'");
        target.tvNetErrorGoNetSetting = finder.castView((View) finder.findRequiredView(source, R.id.tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'"), R.id.tv_net_error_go_net_setting, "field 'tvNetErrorGoNetSetting'");
        target.btnErrorReload = finder.castView((View) finder.findRequiredView(source, R.id.btn_net_error_reload, "field 'btnErrorReload'"), R.id.btn_net_error_reload, "field 'btnErrorReload'");
    }

    /**
     * Clearing the fields is what lets the fragment's later null checks on tvSearch, linearLoading
     * and linearErrorReload detect that its view is gone.
     */
    @Override
    public void unbind(T target) {


        // Only the seven bound fields are cleared here; the fragment clears its static view fields
        // itself in onDestroyView.
        target.linearSearchKeywordBac = null;
        target.tvSearch = null;
        target.linearLoading = null;
        target.linearCategoryBase = null;
        target.linearErrorReload = null;
        target.tvNetErrorGoNetSetting = null;
        target.btnErrorReload = null;
    }
}
