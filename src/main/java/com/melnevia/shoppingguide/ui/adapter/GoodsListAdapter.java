/*
 * Shows goods from its own list; setGoods replaces that list as a whole and each bind reads from
 * it. One item layout serves both shapes: onCreateViewHolder sets the root's orientation from the
 * grid flag, vertical for a grid and horizontal for a list. A row shows the title, the price after
 * a ¥ sign, a coupon label only when the coupon amount is above zero, and the first picture.
 * onItemClick is protected so that a subclass can change what a tap does.
 */
package com.melnevia.shoppingguide.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.page.detail.GoodsSharePosterActivity;
import com.melnevia.shoppingguide.util.format.PriceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of a goods list, as a grid (picture above the text) or a list (picture beside it).
 * Tapping a goods opens its share poster.
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {
    /**
     * Owned by the adapter: setGoods copies items in, so later changes to the caller's list do not
     * reach it.
     */
    protected final List<GoodsBean> goods = new ArrayList<>();
    private final boolean grid;

    public GoodsListAdapter(boolean grid) {
        this.grid = grid;
    }

    /**
     * Clears, copies, then redraws every row; there are no partial updates.
     */
    public void setGoods(List<GoodsBean> items) {
        goods.clear();
        goods.addAll(items);
        notifyDataSetChanged();
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        ((LinearLayout) view).setOrientation(grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(final GoodsHolder holder, int position) {
        GoodsBean item = goods.get(position);
        holder.title.setText(item.getTitle());
        holder.price.setText("¥" + item.getPrice());
        // The amount is turned into a number first. An amount of 0 hides the label; an amount
        // above 0 shows the formatted amount followed by 元券.
        boolean coupon = PriceUtil.toDouble(item.getQuan_price()) > 0;
        holder.coupon.setVisibility(coupon ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden, so a recycled row never keeps an old
        // coupon.
        holder.coupon.setText(PriceUtil.formatPrice(item.getQuan_price()) + "元券");
        // With no pictures, null is passed instead of reading index 0 of an empty list.
        ImageLoader.loadWithRadius(item.getPics().isEmpty() ? null : item.getPics().get(0), holder.pic, 4);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at tap time, because the position bound earlier
                // can be stale after the list changes.
                onItemClick(v, goods.get(holder.getAdapterPosition()));
            }
        });
    }

    /** Opens the goods' share poster. */
    protected void onItemClick(View view, GoodsBean item) {
        GoodsSharePosterActivity.start(view.getContext(), item, item.getPics(), item.getLink());
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public static class GoodsHolder extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView title;
        final TextView price;
        final TextView coupon;

        GoodsHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.goods_pic);
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);
            coupon = itemView.findViewById(R.id.goods_coupon);
        }
    }
}
