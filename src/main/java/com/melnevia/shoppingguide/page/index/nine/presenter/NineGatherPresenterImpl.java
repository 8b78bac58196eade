/*
 * Fills the screen that lists the goods under one navigation tag. initList must run before
 * loadData, because it creates the adapter that showGoods fills and ties the float button to the
 * list. loadData reads the tag from the host activity's intent and requests page 1 off the main
 * thread. Success and failure both end in showGoods on the main thread, where null stands for a
 * failure. showGoods hides the loading view and spinner, then shows either the error view with a
 * retry or the goods.
 */
package com.melnevia.shoppingguide.page.index.nine.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_net.params.RequestParams;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.index.nine.NineGatherView;
import com.melnevia.shoppingguide.ui.adapter.GoodsListAdapter;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.recycler.FloatButtonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NineGatherPresenterImpl implements NineGatherPresenter {
    private final NineGatherView view;
    /**
     * Created in initList; null until then.
     */
    private GoodsListAdapter adapter;

    public NineGatherPresenterImpl(NineGatherView view) {
        this.view = view;
    }

    @Override
    public void initList() {
        adapter = new GoodsListAdapter(false);
        view.getRecyclerGoodsList().setLayoutManager(new LinearLayoutManager(view.getHostActivity()));
        view.getRecyclerGoodsList().setAdapter(adapter);
        FloatButtonHelper.attach(view.getRecyclerGoodsList(), view.getRelativeFloatBtn());
    }

    @Override
    public void loadData(final int code) {
        // Only code 70002 sets the loading message and shows the loading view; with any other code
        // the pull spinner alone shows progress.
        if (code == 70002) {
            view.getTvLoadingMessage().setText(R.string.nine_gather_loading);
            view.getLinearLoading().setVisibility(View.VISIBLE);
        }
        view.getLinearErrorReload().setVisibility(View.GONE);
        Map<String, String> data = new HashMap<>();
        data.put("r", "nine/gather");
        // The tag that NineNavigationAdapter put in the intent under intent_tag.
        data.put("tag", view.getHostActivity().getIntent().getStringExtra("intent_tag"));
        data.put("page", "1");
        ApiClient.getApi(ApiClient.BASE_URL).getGoodsList(RequestParams.build(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showGoods(response.getData()), throwable -> {
                    Logger.error("NineGatherPresenter--goods-->" + throwable);
                    // null marks the failure, so showGoods still resets the loading view and
                    // spinner.
                    showGoods(null);
                });
    }

    private void showGoods(List<GoodsBean> goods) {
        // A response that arrives once the activity is finishing is ignored and touches no views.
        if (view.getHostActivity().isFinishing()) {
            return;
        }
        view.getLinearLoading().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        if (goods == null) {
            view.getLinearErrorReload().setVisibility(View.VISIBLE);
            // The retry passes 70002, so the loading view shows again.
            view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
            return;
        }
        adapter.setGoods(goods);
        // Updated after the new goods are set, so the float button reflects the filled list.
        FloatButtonHelper.update(view.getRecyclerGoodsList(), view.getRelativeFloatBtn(), false);
    }
}
