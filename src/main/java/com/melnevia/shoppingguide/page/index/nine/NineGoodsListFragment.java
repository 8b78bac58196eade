/*
 * Shows one 9.9 category's goods in a vertical list that is built in code with no layout file.
 * newInstance stores the category id in the arguments. onCreateView reads the id back, requests
 * page 1 of that category, and fills the adapter when the response arrives on the main thread.
 * Every page ties its list to the one float button from IndexNineNewFragment, so a page updates
 * that button only while it is the page on screen.
 */
package com.melnevia.shoppingguide.page.index.nine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dtk.lib_net.params.RequestParams;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.ui.adapter.GoodsListAdapter;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.recycler.FloatButtonHelper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A page of the nine tab: the goods of one 9.9 category. The tab pulls to refresh; the tab's float
 * button serves the page on screen.
 */
public class NineGoodsListFragment extends Fragment {
    /**
     * Kept so that setUserVisibleHint can update the float button; it stays null until
     * onCreateView runs.
     */
    private RecyclerView recyclerGoodsList;

    /**
     * Use this rather than the constructor: the category id travels in the arguments under
     * category_id, where onCreateView reads it.
     */
    public static NineGoodsListFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        NineGoodsListFragment fragment = new NineGoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerGoodsList = new RecyclerView(inflater.getContext());
        recyclerGoodsList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        final GoodsListAdapter adapter = new GoodsListAdapter(false);
        recyclerGoodsList.setAdapter(adapter);
        // Ties this list to the shared float button, so scrolling the list drives the button.
        FloatButtonHelper.attach(recyclerGoodsList, IndexNineNewFragment.getRelativeFloatBtn());

        Map<String, String> data = new HashMap<>();
        data.put("r", "nine/goods");
        data.put("cat", getArguments().getString("category_id"));
        // Only the first page is requested, and setGoods replaces the adapter's whole list with
        // it.
        data.put("page", "1");
        ApiClient.getApi(ApiClient.BASE_URL).getGoodsList(RequestParams.build(data, getActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    adapter.setGoods(response.getData());
                    // The pager also builds pages off screen and they load too; only the visible
                    // page may update the shared button, else a neighbour's result would overwrite
                    // it.
                    if (getUserVisibleHint()) {
                        FloatButtonHelper.update(recyclerGoodsList, IndexNineNewFragment.getRelativeFloatBtn(), false);
                    }
                }, throwable -> Logger.error("NineGoodsListFragment--goods-->" + throwable));
        return recyclerGoodsList;
    }

    /** The float button acts on the page on screen. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before the view exists, hence the null check; in that case
        // the subscribe callback updates the button once the data arrives.
        if (isVisibleToUser && recyclerGoodsList != null) {
            FloatButtonHelper.update(recyclerGoodsList, IndexNineNewFragment.getRelativeFloatBtn(), false);
        }
    }
}
