package com.melnevia.shoppingguide.util.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;

/**
 * The float button of a goods list (the shared block relative_float_btn): while the list scrolls it
 * shows the position of the last goods on screen and the number of goods; when the list stops away
 * from the top it offers to go back to the top.
 */
public class FloatButtonHelper {
    public static void attach(final RecyclerView list, final View floatBase) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                update(list, floatBase, newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                update(list, floatBase, list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        update(list, floatBase, false);
    }

    /** Shows the float button for this list, which is the one its back-to-top acts on. */
    public static void update(final RecyclerView list, final View floatBase, boolean scrolling) {
        if (floatBase == null || !(list.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        View num = floatBase.findViewById(R.id.linear_float_btn_num);
        View toTop = floatBase.findViewById(R.id.linear_float_btn_to_top);
        ((TextView) floatBase.findViewById(R.id.tv_float_btn_num_current))
                .setText(String.valueOf(manager.findLastVisibleItemPosition() + 1));
        ((TextView) floatBase.findViewById(R.id.tv_float_btn_num_total))
                .setText(String.valueOf(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
        floatBase.setVisibility(first > 0 || scrolling ? View.VISIBLE : View.GONE);
        num.setVisibility(scrolling ? View.VISIBLE : View.GONE);
        toTop.setVisibility(scrolling ? View.GONE : View.VISIBLE);
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.scrollToPosition(0);
                floatBase.setVisibility(View.GONE);
            }
        });
    }
}
