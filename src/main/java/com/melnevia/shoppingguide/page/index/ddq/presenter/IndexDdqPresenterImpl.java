/*
 * Loads the flash-sale rounds and, on success, links a round indicator with a pager holding one
 * goods-list fragment per round, both opening on the current round. A failure shows a reload panel
 * that repeats loadData. Two listeners keep the indicator and pager in step: a page swipe selects
 * the indicator item, and an indicator tap moves the pager.
 */
package com.melnevia.shoppingguide.page.index.ddq.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dtk.lib_net.params.RequestParams;
import com.melnevia.shoppingguide.model.RushBuyRoundBean;
import com.melnevia.shoppingguide.network.ApiClient;
import com.melnevia.shoppingguide.page.index.ddq.IndexDdqFragmentView;
import com.melnevia.shoppingguide.page.index.ddq.IndexDdqNewListFragment;
import com.melnevia.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.melnevia.shoppingguide.util.common.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndexDdqPresenterImpl implements IndexDdqPresenter {
    private final IndexDdqFragmentView view;

    public IndexDdqPresenterImpl(IndexDdqFragmentView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        view.getLinearLoading().setVisibility(View.VISIBLE);
        view.getLinearErrorReload().setVisibility(View.GONE);
        Map<String, String> data = new HashMap<>();
        data.put("r", "ddq/rounds");
        ApiClient.getApi(ApiClient.BASE_URL).getRushBuyRounds(RequestParams.build(data, view.getHostActivity()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showRounds(response.getData()), throwable -> {
                    Logger.error("IndexDdqPresenter--rounds-->" + throwable);
                    showRounds(null);
                });
    }

    private void showRounds(final List<RushBuyRoundBean> rounds) {
        // Drops the answer once the view no longer returns its loading layout.
        if (view.getLinearLoading() == null) {
            return;
        }
        view.getLinearLoading().setVisibility(View.GONE);
        if (rounds == null) {
            view.getLinearErrorReload().setVisibility(View.VISIBLE);
            view.getBtnErrorReload().setOnClickListener(v -> loadData());
            return;
        }
        // The last round flagged current wins, else round 0: with flags false, true, true the
        // pager opens at 2.
        int current = 0;
        for (int i = 0; i < rounds.size(); i++) {
            if (rounds.get(i).isCurrent()) {
                current = i;
            }
        }
        final RecyclerIndicatorView indicator = view.getRecyclerIndicator();
        final ViewPager pager = view.getHackyViewPager();
        indicator.setRounds(rounds);
        pager.setAdapter(new FragmentStatePagerAdapter(view.getPageFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Builds a new fragment on each call from the round and its index;
                // FragmentStatePagerAdapter may drop pages that scroll away and ask for them
                // again.
                return IndexDdqNewListFragment.newInstance(rounds.get(position), position);
            }

            @Override
            public int getCount() {
                return rounds.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelectedPosition(position);
            }
        });
        // No animation, so the pager jumps straight to the tapped round.
        indicator.setOnItemSelectedListener(position -> pager.setCurrentItem(position, false));
        // Listeners are added first, so this jump already reaches the indicator.
        pager.setCurrentItem(current, false);
        // Still needed because ViewPager reports onPageSelected only when the item changes, so
        // opening on round 0 would leave the indicator unset.
        indicator.setSelectedPosition(current);
    }
}
