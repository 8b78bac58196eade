/*
 * Drives one category's goods page on the home tab. initList sets up the adapter and float button,
 * and initListState makes order changes and the reload button start a first load. loadData
 * requests page 1 in the chosen sort and hands the answer to showGoods on the main thread.
 * initList must run before an answer arrives, because showGoods fills its adapter.
 */
package com.melnevia.shoppingguide.page.index.home.presenter;

import android.view.View;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_net.params.RequestParams;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.index.home.CategoryView;
import com.melnevia.shoppingguide.ui.adapter.GoodsListAdapter;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.recycler.FloatButtonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CategoryPresenterImpl implements CategoryPresenter {
    private final CategoryView view;
    private GoodsListAdapter adapter;

    public CategoryPresenterImpl(CategoryView view) {
        this.view = view;
    }

    @Override
    public void setVisiblePosition(int position) {
        // Without an adapter from initList there is nothing for the float button to follow.
        if (adapter != null) {
            FloatButtonHelper.update(view.getRecyclerView(), view.getFloatBtn(), false);
        }
    }

    @Override
    public void initList() {
        adapter = new GoodsListAdapter(true);
        view.getRecyclerView().setAdapter(adapter);
        FloatButtonHelper.attach(view.getRecyclerView(), view.getFloatBtn());
    }

    @Override
    public void initListState() {
        // A new sort starts a first load, so the loading view covers the list shown in the old
        // order.
        view.getOrderView().setOnOrderChangeListener(sort -> loadData(70002));
        view.getErrorReloadButton().setOnClickListener(v -> loadData(70002));
    }

    @Override
    public void loadData(final int code) {
        // Pull-to-refresh keeps the list shown; only the first-load code shows the loading view.
        if (code == 70002) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        view.getErrorLinearLayout().setVisibility(View.GONE);
        emptyView().setVisibility(View.GONE);
        Map<String, String> data = new HashMap<>();
        data.put("r", "home/goods");
        data.put("cat", view.getCategoryId());
        // Read at request time, so each load uses the order bar's current choice.
        data.put("sort", view.getOrderView().getSort());
        data.put("page", "1");
        ApiClient.getApi(ApiClient.BASE_URL).getGoodsList(RequestParams.build(data, view.getAttachedActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showGoods(response.getData()), throwable -> {
                    Logger.error("CategoryPresenter--goods-->" + throwable);
                    showGoods(null);
                });
    }

    /** The page's "no goods" view, beside its loading view. */
    private View emptyView() {
        // findViewById searches the loading layout's parent, so the empty view must be in that
        // parent's subtree, and the loading layout must already have a parent.
        return ((View) view.getLoadingLayout().getParent()).findViewById(R.id.relative_empty_base);
    }

    private void showGoods(List<GoodsBean> goods) {
        // Drops the answer once the loading layout is gone.
        if (view.getLoadingLayout() == null) {
            return;
        }
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        if (goods == null) {
            view.getErrorLinearLayout().setVisibility(View.VISIBLE);
            // The reload button was already wired once in initListState.
            return;
        }
        adapter.setGoods(goods);
        emptyView().setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
        FloatButtonHelper.update(view.getRecyclerView(), view.getFloatBtn(), false);
    }
}
