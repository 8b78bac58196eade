/*
 * Runs the favourites tab. init builds the adapter and wires the manage, select-all,
 * select-invalid, delete and reload controls; handleAction fetches the signed-in user's list;
 * showGoods fills the adapter and the counts; delete removes the ticked ids and reloads. Network
 * work runs on the io scheduler and results come back on the main thread, since they touch views.
 * init must run before handleAction or delete, because both reach the adapter that init creates.
 */
package com.melnevia.shoppingguide.page.favorite.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_net.params.RequestParams;
import com.melnevia.shoppingguide.model.CollectGoodsBean;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.favorite.CollectView;
import com.melnevia.shoppingguide.page.favorite.adapter.CollectGoodsAdapter;
import com.melnevia.shoppingguide.util.common.Logger;
import com.melnevia.shoppingguide.util.common.LoginUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CollectPresenterImpl implements CollectPresenter {
    private final CollectView view;
    private CollectGoodsAdapter adapter;

    public CollectPresenterImpl(CollectView view) {
        this.view = view;
    }

    @Override
    public void init() {
        adapter = new CollectGoodsAdapter(this::showChecked);
        view.getGoodsListView().setLayoutManager(new LinearLayoutManager(view.getActivityContext()));
        view.getGoodsListView().setAdapter(adapter);
        // Tapping manage flips between browsing and choosing; each flip clears the ticks in the
        // adapter.
        view.getManageLayout().setOnClickListener(v -> setChoosing(!adapter.isChoosing()));
        view.getAllCbxLayout().setOnClickListener(v -> {
            if (adapter.isChoosing()) {
                // Toggles the whole list: with 4 goods and 3 ticked, allChecked is false, so all 4
                // get ticked; a second tap then unticks all of them.
                adapter.check(false, !adapter.allChecked(false));
            }
        });
        view.getInvalidCbxLayout().setOnClickListener(v -> {
            if (adapter.isChoosing()) {
                adapter.check(true, !adapter.allChecked(true));
            }
        });
        view.getDeleteLayout().setOnClickListener(v -> delete());
        view.getErrorReloadButton().setOnClickListener(v -> handleAction(70002));
        // Sets the browsing texts and hides the checkboxes and the delete control from the start.
        setChoosing(false);
    }

    /** Browsing (a goods opens its poster) or choosing goods to delete. */
    private void setChoosing(boolean choosing) {
        adapter.setChoosing(choosing);
        view.getManageText().setText(choosing ? R.string.collect_done : R.string.collect_manage);
        view.getDeleteLayout().setVisibility(choosing ? View.VISIBLE : View.GONE);
        view.getAllCheckbox().setVisibility(choosing ? View.VISIBLE : View.GONE);
        view.getInvalidCheckbox().setVisibility(choosing ? View.VISIBLE : View.GONE);
        view.getAllRemindText().setText(choosing ? R.string.collect_check_all : R.string.collect_all);
        view.getInvalidRemindText().setText(choosing ? R.string.collect_check_invalid : R.string.collect_invalid);
        showChecked();
    }

    private void showChecked() {
        view.getAllCheckbox().setChecked(adapter.allChecked(false));
        view.getInvalidCheckbox().setChecked(adapter.allChecked(true));
    }

    @Override
    public void handleAction(int code) {
        boolean login = LoginUtil.isLogin(view.getActivityContext());
        // Without a signed-in user no request is made; only the refresh indicator is stopped.
        view.getNotLoginLayout().setVisibility(login ? View.GONE : View.VISIBLE);
        if (!login) {
            view.getSwipeLayout().setRefreshing(false);
            return;
        }
        // Only the first-load code shows the loading layout; any other code keeps the list on
        // screen while it loads.
        if (code == 70002) {
            view.getLoadingMessageText().setText(R.string.collect_loading);
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        view.getErrorReloadLayout().setVisibility(View.GONE);
        ApiClient.getApi(ApiClient.BASE_URL).getCollectList(RequestParams.build(params("favorite/list"), view.getActivityContext()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showGoods(response.getData()), throwable -> {
                    Logger.error("CollectPresenter--list-->" + throwable);
                    // A failed request shows the reload layout, whose button asks again with the
                    // first-load code.
                    showGoods(null);
                });
    }

    /** Deletes the ticked goods from the favourites, then loads them again. */
    private void delete() {
        if (adapter.getChecked().isEmpty()) {
            return;
        }
        Map<String, String> data = params("favorite/delete");
        // The ticked ids go as one comma-joined value, for example "12,34"; the set's iteration
        // order decides their order.
        data.put("ids", TextUtils.join(",", adapter.getChecked()));
        ApiClient.getApi(ApiClient.BASE_URL).deleteCollect(RequestParams.build(data, view.getActivityContext()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (view.getLoadingLayout() != null) {
                        // The reply's data is not read; reloading with the first-load code brings
                        // the list, counts and ticks up to date, since setGoods clears the ticks.
                        handleAction(70002);
                    }
                }, throwable -> {
                    Logger.error("CollectPresenter--delete-->" + throwable);
                    showGoods(null);
                });
    }

    private Map<String, String> params(String route) {
        Map<String, String> data = new HashMap<>();
        data.put("r", route);
        // Every request built here carries the route in "r" and the user's token.
        data.put("token", LoginUtil.getToken(view.getActivityContext()));
        return data;
    }

    private void showGoods(List<CollectGoodsBean> goods) {
        // Nothing is shown when the view no longer supplies its loading layout.
        if (view.getLoadingLayout() == null) {
            return;
        }
        view.getLoadingLayout().setVisibility(View.GONE);
        view.getSwipeLayout().setRefreshing(false);
        if (goods == null) {
            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
            return;
        }
        // Counts the goods no longer on offer: five goods with two invalid show 5 and 2.
        int invalid = 0;
        for (CollectGoodsBean item : goods) {
            invalid += item.isInvalid() ? 1 : 0;
        }
        // The copy is needed because setGoods takes a List<GoodsBean>, which a
        // List<CollectGoodsBean> is not in Java.
        adapter.setGoods(new ArrayList<GoodsBean>(goods));
        view.getAllNumText().setText(String.valueOf(goods.size()));
        view.getInvalidNumText().setText(String.valueOf(invalid));
        // The header checkboxes are refreshed because the new list starts with no ticks.
        showChecked();
    }
}
