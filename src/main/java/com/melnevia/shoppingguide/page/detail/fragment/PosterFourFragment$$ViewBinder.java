/*
 * Binds the poster fragment's sixteen view fields to views in the inflated layout through
 * ButterKnife's Finder, and releases them again. bind looks up each required view by id in source,
 * casts it to the field's declared type and stores it on target; unbind sets the same sixteen
 * fields to null. The ids and field names here mirror the @Bind annotations on the fragment, so a
 * field added, renamed or retyped there must change here as well.
 */
package com.melnevia.shoppingguide.page.detail.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * The type parameter accepts PosterFourFragment or any subclass, so a subclass with the same
 * layout ids can reuse this binder.
 */
public class PosterFourFragment$$ViewBinder<T extends PosterFourFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so bind fails on the first id missing from source rather
     * than leaving a field null. The quoted field description is used only in that failure
     * message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // castView checks the found view against the requested class. A layout that declares this
        // id with an unrelated view type fails here, not later when the fragment sets an image.
        target.posterPic1 = (SuperDraweeView) finder.castView(
                (View) finder.findRequiredView(source, R.id.poster_pic_1, "field 'posterPic1'"),
                R.id.poster_pic_1,
                "field 'posterPic1'"
        );
        target.tvPricePre = (AppCompatTextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_price_pre, "field 'tvPricePre'"),
                R.id.tv_price_pre,
                "field 'tvPricePre'"
        );
        target.tvPrice = (AppCompatTextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"),
                R.id.tv_price,
                "field 'tvPrice'"
        );
        target.tvPriceOrigin = (AppCompatTextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_price_origin, "field 'tvPriceOrigin'"),
                R.id.tv_price_origin,
                "field 'tvPriceOrigin'"
        );
        // tvCoupon is bound as a plain TextView rather than AppCompatTextView, which is why its
        // cast differs from the other price labels.
        target.tvCoupon = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon'"),
                R.id.tv_coupon,
                "field 'tvCoupon'"
        );
        // layoutCoupon is the container the fragment shows or hides depending on whether the goods
        // carry a coupon. It is bound separately from tvCoupon so the whole block can be toggled.
        target.layoutCoupon = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.layout_coupon, "field 'layoutCoupon'"),
                R.id.layout_coupon,
                "field 'layoutCoupon'"
        );
        target.imgGoodsChannel = (AppCompatImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.img_goods_channel, "field 'imgGoodsChannel'"),
                R.id.img_goods_channel,
                "field 'imgGoodsChannel'"
        );
        target.tvGoodsName = (AppCompatTextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"),
                R.id.tv_goods_name,
                "field 'tvGoodsName'"
        );
        target.tvLimitDate = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_limit_date, "field 'tvLimitDate'"),
                R.id.tv_limit_date,
                "field 'tvLimitDate'"
        );
        target.layoutGoodsInfo = (RelativeLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.layout_goods_info, "field 'layoutGoodsInfo'"),
                R.id.layout_goods_info,
                "field 'layoutGoodsInfo'"
        );
        // imgQrShare is the one view the fragment also exposes through a getter and updates from
        // several public methods, so its binding must exist before any of those calls.
        target.imgQrShare = (AppCompatImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.img_qr_share, "field 'imgQrShare'"),
                R.id.img_qr_share,
                "field 'imgQrShare'"
        );
        // tv_tip1 and layout_colum1 keep their underscore names because the generated code must
        // match the fragment's field names exactly.
        target.tv_tip1 = (AppCompatTextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_tip1, "field 'tv_tip1'"),
                R.id.tv_tip1,
                "field 'tv_tip1'"
        );
        target.layout_colum1 = (LinearLayout) finder.castView(
                (View) finder.findRequiredView(source, R.id.layout_colum1, "field 'layout_colum1'"),
                R.id.layout_colum1,
                "field 'layout_colum1'"
        );
        // The three smaller poster images are bound last. initView resizes them right after
        // binding, so all three must be present for that code to run.
        target.posterPic2 = (SuperDraweeView) finder.castView(
                (View) finder.findRequiredView(source, R.id.poster_pic_2, "field 'posterPic2'"),
                R.id.poster_pic_2,
                "field 'posterPic2'"
        );
        target.posterPic3 = (SuperDraweeView) finder.castView(
                (View) finder.findRequiredView(source, R.id.poster_pic_3, "field 'posterPic3'"),
                R.id.poster_pic_3,
                "field 'posterPic3'"
        );
        target.posterPic4 = (SuperDraweeView) finder.castView(
                (View) finder.findRequiredView(source, R.id.poster_pic_4, "field 'posterPic4'"),
                R.id.poster_pic_4,
                "field 'posterPic4'"
        );
    }

    /**
     * unbind drops every view reference bind set, so after it the fragment's view fields are null
     * and any method touching them would fail.
     */
    @Override
    public void unbind(T target) {
        target.posterPic1 = null;
        target.tvPricePre = null;
        target.tvPrice = null;
        target.tvPriceOrigin = null;
        target.tvCoupon = null;
        target.layoutCoupon = null;
        target.imgGoodsChannel = null;
        target.tvGoodsName = null;
        target.tvLimitDate = null;
        target.layoutGoodsInfo = null;
        target.imgQrShare = null;
        target.tv_tip1 = null;
        target.layout_colum1 = null;
        target.posterPic2 = null;
        target.posterPic3 = null;
        target.posterPic4 = null;
    }
}
