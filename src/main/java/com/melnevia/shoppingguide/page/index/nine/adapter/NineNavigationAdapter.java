/*
 * Lists the nine tab's navigation entries, each a picture with rounded corners and a name, in the
 * grid that IndexNinePresenter sets up. The adapter keeps the list it is given and reads it on
 * each bind. A tap opens NineGatherGoodsListActivity with the entry's name as its title and its
 * tag as intent_tag. NineGatherPresenterImpl later sends that tag as the tag parameter of its
 * goods request.
 */
package com.melnevia.shoppingguide.page.index.nine.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.melnevia.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.melnevia.shoppingguide.page.index.nine.bean.NineIndexBean;

import java.util.List;

/**
 * The nine tab's navigation entries, a picture and a name each; tapping one opens the goods gathered
 * under its tag.
 */
public class NineNavigationAdapter extends RecyclerView.Adapter<NineNavigationAdapter.Holder> {
    /**
     * The caller's list itself; its size is the item count.
     */
    private final List<NineIndexBean.Navigation> entries;

    public NineNavigationAdapter(List<NineIndexBean.Navigation> entries) {
        this.entries = entries;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nine_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final NineIndexBean.Navigation entry = entries.get(position);
        holder.name.setText(entry.getName());
        // A radius of 20 rounds the picture's corners; the goods list passes 4.
        ImageLoader.loadWithRadius(entry.getPic(), holder.pic, 20);
        // A new listener on each bind captures this entry, so a recycled row opens the entry it
        // shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NineGatherGoodsListActivity.class);
                intent.putExtra("intent_title", entry.getName());
                // The key must match the extra that NineGatherPresenterImpl reads.
                intent.putExtra("intent_tag", entry.getTag());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Looks up the picture and name views once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SuperDraweeView pic;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.nine_navigation_pic);
            name = itemView.findViewById(R.id.nine_navigation_name);
        }
    }
}
