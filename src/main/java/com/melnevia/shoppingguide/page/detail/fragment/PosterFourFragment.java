/*
 * Builds a share poster for one product: four product images, a price with an optional coupon, a
 * store badge, the title, an expiry date and a QR code. newInstance packs the goods bean, image
 * URLs and a tip flag into the arguments. initView reads them back after the @Bind fields are set,
 * sizes the four image views, loads the pictures, applies the tip visibility and fills the text
 * through bindGoods. The QR image is supplied afterwards by callers through showQrCode or
 * showErrorQr, and getImgQrShare hands out the QR view itself.
 */
package com.melnevia.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app1349451.R;
import com.melnevia.shoppingguide.page.detail.bean.GoodsShareBean;
import com.melnevia.shoppingguide.util.common.DensityUtil;
import com.melnevia.shoppingguide.util.format.DateUtil;
import com.melnevia.shoppingguide.util.format.PriceUtil;
import com.melnevia.shoppingguide.util.picload.QrBitmapUtil;
import com.dtk.lib_base.Constants;
import com.dtk.lib_base.mvp.BaseMvpFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_base.util.DisplayUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 海报四
 */
public class PosterFourFragment extends BaseMvpFragment {
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    @Bind(R.id.tv_price_pre)
    AppCompatTextView tvPricePre;
    @Bind(R.id.tv_price)
    AppCompatTextView tvPrice;
    @Bind(R.id.tv_price_origin)
    AppCompatTextView tvPriceOrigin;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.img_goods_channel)
    AppCompatImageView imgGoodsChannel;
    @Bind(R.id.tv_goods_name)
    AppCompatTextView tvGoodsName;
    @Bind(R.id.tv_limit_date)
    TextView tvLimitDate;
    @Bind(R.id.layout_goods_info)
    RelativeLayout layoutGoodsInfo;
    @Bind(R.id.img_qr_share)
    AppCompatImageView imgQrShare;
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;
    @Bind(R.id.layout_colum1)
    LinearLayout layout_colum1;
    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.poster_pic_3)
    SuperDraweeView posterPic3;
    @Bind(R.id.poster_pic_4)
    SuperDraweeView posterPic4;
    /**
     * Set only from the arguments in initView. bindGoods reads this field directly for the end
     * time, so the bean passed to bindGoods must be this same object.
     */
    private GoodsShareBean goods;
    /**
     * Starts empty, but initView replaces it with the list from the arguments, which can be null.
     */
    private ArrayList<String> pics = new ArrayList<>();

    /**
     * Arguments travel in a Bundle under the keys read back in initView. A key renamed here must
     * be renamed there too.
     */
    public static PosterFourFragment newInstance(GoodsShareBean goods, ArrayList<String> pics, boolean showTip1) {
        Bundle args = new Bundle();
        PosterFourFragment fragment = new PosterFourFragment();
        args.putSerializable(Constants.KEY_BEAN, goods);
        args.putStringArrayList("pics", pics);
        args.putBoolean("show", showTip1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
       //底图
        ViewGroup.LayoutParams layoutParams = posterPic1.getLayoutParams();
        // The main image is 260dp minus 20dp wide. For example, if dp2px(260.0) gives 520 and
        // dp2px(20.0) gives 40, the width is 480 px.
        layoutParams.width = DensityUtil.dp2px(260.0) - DensityUtil.dp2px(20.0);
        // Copying width into height keeps each image square.
        layoutParams.height = layoutParams.width;
        posterPic1.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = posterPic2.getLayoutParams();
        // The integer division truncates before the margin is subtracted. With the same example
        // values, 520 / 3 = 173 and 173 - 40 = 133 px for each small image.
        layoutParams2.width = DensityUtil.dp2px(260.0) / 3 - DensityUtil.dp2px(20.0);
        layoutParams2.height = layoutParams2.width;
        posterPic2.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = posterPic3.getLayoutParams();
        layoutParams3.width = DensityUtil.dp2px(260.0) / 3 - DensityUtil.dp2px(20.0);
        layoutParams3.height = layoutParams3.width;
        posterPic3.setLayoutParams(layoutParams3);
        ViewGroup.LayoutParams layoutParams4 = posterPic4.getLayoutParams();
        layoutParams4.width = DensityUtil.dp2px(260.0) / 3 - DensityUtil.dp2px(20.0);
        layoutParams4.height = layoutParams4.width;
        posterPic4.setLayoutParams(layoutParams4);
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded, goods stays null and the text fields keep their
        // layout defaults.
        if (bundle != null) {
            goods = (GoodsShareBean) bundle.getSerializable(Constants.KEY_BEAN);
            pics = bundle.getStringArrayList("pics");
            // All four images load only when at least four URLs exist. With three or fewer, none
            // are loaded.
            if (pics != null && pics.size() > 3) {
                ImageLoader.loadWithRadius(pics.get(0), posterPic1, 5f);
                ImageLoader.loadWithRadius(pics.get(1), posterPic2, 5f);
                ImageLoader.loadWithRadius(pics.get(2), posterPic3, 5f);
                ImageLoader.loadWithRadius(pics.get(3), posterPic4, 5f);

            }
            // A missing "show" key defaults to false, which hides both the tip and the QR view.
            setTip1Visible(bundle.getBoolean("show", false));
            bindGoods(goods);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make4;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * 填充商品信息
     */
    private void bindGoods(GoodsShareBean goods) {
        // A null bean leaves every field untouched.
        if (goods != null) {
            // A coupon amount that parses above zero selects the coupon layout. For example, "5"
            // becomes 5.0 and shows "5元券", while "0" falls to the no-coupon branch.
            if (PriceUtil.toDouble(goods.getQuan_price()) > 0.0) {
                //有券
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String strOrigin = "¥" + PriceUtil.formatPrice(goods.getOriginal_price());
                tvPriceOrigin.setText(strOrigin);
                // setFlags replaces the paint's flags with exactly strike-through plus
                // anti-aliasing rather than adding to the existing ones.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrice.setText(goods.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", goods.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", PriceUtil.formatPrice(goods.getQuan_price())));
            } else {
                //无券
                layoutCoupon.setVisibility(View.INVISIBLE);
                // This branch builds the prefix from goods_price_type, while the coupon branch
                // uses goods_price_text.
                tvPricePre.setText(goods.getGoods_price_type() + "¥");
                tvPrice.setText(goods.getPrice());
            }
            //渠道判断
            boolean isTmall = goods.getIs_tmall() == 1;
            // Only a value of exactly 1 selects the Tmall badge; any other value shows the Taobao
            // badge.
            if (isTmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            //商品名称
            String title = goods.getTitle();
            if (!TextUtils.isEmpty(title)) {
                SpannableString spannableString = new SpannableString(title);
                // The span indents only the first line by 23dp; the later lines start at 0. An
                // empty title leaves the layout's text as it is.
                spannableString.setSpan(new LeadingMarginSpan.Standard(DisplayUtil.dp2px(tvGoodsName.getContext(), 23), 0),
                        0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spannableString);
            }
            //有效期
            long timeEnd = this.goods.getGoods_end_time() * 1000L;
            // The end time is stored in seconds and multiplied by 1000 for DateUtil. The result
            // reads month 月 day 日 followed by 前有效, for example 3月5日前有效.
            String time = DateUtil.getMonth(timeEnd) + "月" + DateUtil.getDay(timeEnd)+"日";
            time +="前有效";
            tvLimitDate.setText(time);
        }
    }

    /**
     * An empty URL only makes the QR view visible and leaves its current image. Otherwise the
     * view's visibility follows showTip1 and a new bitmap is generated from the URL.
     */
    public void showQrCode(String originUrl, boolean showTip1) {
        if (TextUtils.isEmpty(originUrl)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            imgQrShare.setVisibility(showTip1 ? View.VISIBLE : View.INVISIBLE);
            Bitmap bitmap = QrBitmapUtil.createQrBitmap(originUrl);
            imgQrShare.setImageBitmap(bitmap);

        }

    }

    /**
     * The tip text and the QR view are always shown or hidden together.
     */
    public void setTip1Visible(boolean visible) {
        tv_tip1.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Returns the bound view, which is null after unbind.
     */
    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }

    /**
     * Uses getResources, so it needs the fragment to be attached to a context when called.
     */
    public void showErrorQr() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }
}
