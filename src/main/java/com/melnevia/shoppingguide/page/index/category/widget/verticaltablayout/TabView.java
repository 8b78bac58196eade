/*
 * Builds a checkable tab row in code: a horizontal layout centring a 20dp square picture, 4dp
 * before a size-13 title, filling the whole tab. The flag lives in a field, and setChecked is the
 * one place the colours change, so the constructor, setChecked and toggle keep colour and flag in
 * step.
 */
package com.melnevia.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.melnevia.shoppingguide.util.common.DensityUtil;

/**
 * A tab of VerticalTabLayout: a picture (hidden when there is none) beside a title; the checked
 * tab is white with a red title, the others grey.
 */
public class TabView extends CheckableTabItemView {
    private final SuperDraweeView icon;
    private final TextView title;
    private boolean checked;

    public TabView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        icon = new SuperDraweeView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        iconParams.rightMargin = DensityUtil.dp2px(4);
        content.addView(icon, iconParams);
        title = new TextView(context);
        title.setTextSize(13);
        content.addView(title);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gives a new tab the unchecked colours from the start.
        setChecked(false);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setIcon(String url) {
        // An empty or null address removes the picture with GONE, freeing its 20dp and margin so
        // the title centres alone.
        icon.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        ImageLoader.loadWithRadius(url, icon, 0);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        title.setTextColor(checked ? 0xFFE5322D : 0xFF333333);
        setBackgroundColor(checked ? 0xFFFFFFFF : 0xFFF5F5F5);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the colours follow the flag.
        setChecked(!checked);
    }
}
