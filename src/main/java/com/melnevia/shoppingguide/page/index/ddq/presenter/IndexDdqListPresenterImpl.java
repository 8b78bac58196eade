/*
 * Drives one flash-sale round's goods list. initList attaches the adapter and float button,
 * loadList requests the round's first page, and showGoods applies the answer on the main thread.
 * initList must run before a successful answer arrives, because showGoods writes into the adapter
 * that initList creates.
 */
package com.melnevia.shoppingguide.page.index.ddq.presenter;

import android.view.View;

import com.dtk.lib_net.params.RequestParams;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.index.ddq.IndexDdqListView;
import com.melnevia.shoppingguide.ui.adapter.GoodsListAdapter;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.recycler.FloatButtonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndexDdqListPresenterImpl implements IndexDdqListPresenter {
    private final IndexDdqListView view;
    private GoodsListAdapter adapter;

    public IndexDdqListPresenterImpl(IndexDdqListView view) {
        this.view = view;
    }

    @Override
    public void setCurrentPosition(int position) {
        // Before initList there is no adapter, so the float button is left alone.
        if (adapter != null) {
            FloatButtonHelper.update(view.getRecyclerGoodsList(), view.getFloatBtnLayout(), false);
        }
    }

    @Override
    public void initList() {
        adapter = new GoodsListAdapter(false);
        view.getRecyclerGoodsList().setAdapter(adapter);
        FloatButtonHelper.attach(view.getRecyclerGoodsList(), view.getFloatBtnLayout());
    }

    @Override
    public void loadList(final int code) {
        // Only the first-load code shows the full loading view; a pull-to-refresh keeps the list
        // visible under its spinner.
        if (code == 70004) {
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        view.getLinearErrorReload().setVisibility(View.GONE);
        view.getEmptyBaseLayout().setVisibility(View.GONE);
        Map<String, String> data = new HashMap<>();
        data.put("r", "ddq/goods");
        data.put("round", view.getRoundBean().getRound());
        // Always page 1, so each answer replaces the whole list.
        data.put("page", "1");
        ApiClient.getApi(ApiClient.BASE_URL).getGoodsList(RequestParams.build(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showGoods(response.getData()), throwable -> {
                    Logger.error("IndexDdqListPresenter--goods-->" + throwable);
                    showGoods(null);
                });
    }

    private void showGoods(List<GoodsBean> goods) {
        // When the view no longer returns its loading layout, the answer is dropped.
        if (view.getLinearLoading() == null) {
            return;
        }
        view.getLinearLoading().setVisibility(View.GONE);
        // Ends a pull-to-refresh spinner whether the load worked or failed.
        view.getSwipeToLoadLayout().setRefreshing(false);
        if (goods == null) {
            view.getLinearErrorReload().setVisibility(View.VISIBLE);
            // The reload button repeats a first load, with the loading view shown.
            view.getBtnErrorReload().setOnClickListener(v -> loadList(70004));
            return;
        }
        adapter.setGoods(goods);
        // An empty list still reaches the adapter and also shows the empty layout.
        view.getEmptyBaseLayout().setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
        FloatButtonHelper.update(view.getRecyclerGoodsList(), view.getFloatBtnLayout(), false);
    }
}
