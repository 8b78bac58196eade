/*
 * Builds a share poster from five product images, the goods' price and coupon details, a channel
 * tag, the title and a QR code. newInstance packs the goods bean, the image URL list and a
 * visibility flag into arguments. initView sizes the five image views, reads those arguments back,
 * loads the images, and then fills the text through setTipVisible and showGoods. The QR image is
 * filled separately by callers through showQrCode or showErrorQr, and getImgQrShare exposes that
 * view to them.
 */
package com.melnevia.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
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
 * 分享图海报
 * 5图合成生成
 *
 */
public class PosterFiveFragment extends BaseMvpFragment {
    /**
     * These fields are filled by the binder before initView runs. They are package-private so the
     * binder can assign them, and they are null again after unbind.
     */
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
    @Bind(R.id.poster_pic_5)
    SuperDraweeView posterPic5;

    /**
     * Set only from the arguments in initView. showGoods reads this field for the expiry date, so
     * it must be assigned before showGoods is called.
     */
    private GoodsShareBean goodsShare;
    /**
     * The empty initial list is replaced in initView by the arguments' list, which may be null if
     * the "pics" key was absent.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * The keys "pics" and "show" and Constants.KEY_BEAN must match those read back in initView.
     * haveTbPid is stored under "show" and later toggles the tip text and the QR view.
     */
    public static PosterFiveFragment newInstance(GoodsShareBean goodsShare, ArrayList<String> picUrls, boolean haveTbPid) {
        Bundle args = new Bundle();
        PosterFiveFragment fragment = new PosterFiveFragment();
        args.putSerializable(Constants.KEY_BEAN, goodsShare);
        args.putStringArrayList("pics", picUrls);
        args.putBoolean("show", haveTbPid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make5;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A plain BasePresenter is enough because all of the fragment's data comes from its
        // arguments.
        return new BasePresenter<>();
    }

    /**
     * 设置商品数据
     *
     * @param goodsShare
     */
    private void showGoods(GoodsShareBean goodsShare) {
        // With a null bean, every price, title and date view keeps its layout default.
        if (goodsShare != null) {
            // 是否有券
            boolean hasCoupon = PriceUtil.toDouble(goodsShare.getQuan_price()) > 0;
            if (hasCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                tvPriceOrigin.setText("¥" + PriceUtil.formatPrice(goodsShare.getOriginal_price()));
                // Setting the flags replaces the paint's existing flags with anti-aliasing plus
                // strike-through.
                tvPriceOrigin.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice.setText(goodsShare.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", goodsShare.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", PriceUtil.formatPrice(goodsShare.getQuan_price())));
                // 券有效期格式：XXX前有效
                tvLimitDate.setText(String.format(Locale.CHINESE, "%s前有效", goodsShare.getGoods_end_time()));
            } else {
                // INVISIBLE rather than GONE keeps the coupon block's space, so the rest of the
                // poster does not shift. tvPriceOrigin is not touched in this branch.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(goodsShare.getGoods_price_type() + "¥");
                tvPrice.setText(goodsShare.getPrice());
            }

            // 淘宝与天猫处理
            boolean isTmall = goodsShare.getIs_tmall() == 1;
            // Only an is_tmall value of exactly 1 selects the Tmall tag; every other value gets
            // the Taobao tag.
            if (isTmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            // 商品名称
            String goodsName = goodsShare.getTitle();
            if (!TextUtils.isEmpty(goodsName)) {
                SpannableString spannableString = new SpannableString(goodsName);
                // The span indents only the first line of the title by 23 dp, with 0 for the lines
                // after it. An empty or null title leaves the text view unchanged.
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DisplayUtil.dp2px(tvGoodsName.getContext(), 23), 0);
                spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spannableString);
            }

            // 有效期
            long time = this.goodsShare.getGoods_end_time() * 1000L;
            String limitDate = DateUtil.getMonth(time) + "月" + DateUtil.getDay(time) + "日前有效";
            tvLimitDate.setText(limitDate);
        }
    }


    /**
     * 展示二维码
     */
    public void showQrCode(String url, boolean haveTbPid) {
        // With an empty URL the view is made visible but keeps whatever image it already had.
        if (TextUtils.isEmpty(url)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            // A non-empty URL is always encoded into a new bitmap, even when haveTbPid hides the
            // view.
            imgQrShare.setVisibility(haveTbPid ? View.VISIBLE : View.INVISIBLE);
            Bitmap bitmap = QrBitmapUtil.createQrBitmap(url);
            imgQrShare.setImageBitmap(bitmap);
        }
    }

    /**
     * 是否显示提示与二维码
     *
     * @param haveTbPid
     */
    public void setTipVisible(boolean haveTbPid) {
        // The tip and the QR image always share one visibility. INVISIBLE keeps their space in the
        // poster layout.
        tv_tip1.setVisibility(haveTbPid ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(haveTbPid ? View.VISIBLE : View.INVISIBLE);
    }

    public void showErrorQr(){
        // Only the image is replaced here, so a QR view hidden by setTipVisible stays hidden.
        imgQrShare.setImageDrawable( getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * Returns the bound view, which is null before bind and after unbind.
     */
    public AppCompatImageView getImgQrShare() {
        return imgQrShare;
    }

    @Override
    protected void initView(View view) {
        // 调整1图布局
        ViewGroup.LayoutParams posterpic1LayoutParams = posterPic1.getLayoutParams();
        // The main image is a square 260 dp wide, and its height copies the converted width.
        posterpic1LayoutParams.width = DensityUtil.dp2px(260);
        posterpic1LayoutParams.height = posterpic1LayoutParams.width;
        posterPic1.setLayoutParams(posterpic1LayoutParams);

        // 调整2,3,4,5图布局
        ViewGroup.LayoutParams posterpic2_1LayoutParams = posterPic2.getLayoutParams();
        // Each small image is half the main width minus 20 dp, and is also square. For example, if
        // dp2px(260) returns 520 and dp2px(20) returns 40, each side is 260 − 40 = 220 px.
        posterpic2_1LayoutParams.width = (DensityUtil.dp2px(260) / 2) - DensityUtil.dp2px(20);
        posterpic2_1LayoutParams.height = posterpic2_1LayoutParams.width;
        posterPic2.setLayoutParams(posterpic2_1LayoutParams);

        ViewGroup.LayoutParams posterpic3_1LayoutParams = posterPic3.getLayoutParams();
        posterpic3_1LayoutParams.width = (DensityUtil.dp2px(260) / 2) - DensityUtil.dp2px(20);
        posterpic3_1LayoutParams.height = posterpic3_1LayoutParams.width;
        posterPic3.setLayoutParams(posterpic3_1LayoutParams);

        ViewGroup.LayoutParams posterpic4_2LayoutParams = posterPic4.getLayoutParams();
        posterpic4_2LayoutParams.width = (DensityUtil.dp2px(260) / 2) - DensityUtil.dp2px(20);
        posterpic4_2LayoutParams.height = posterpic4_2LayoutParams.width;
        posterPic4.setLayoutParams(posterpic4_2LayoutParams);

        ViewGroup.LayoutParams posterpic5_2LayoutParams = posterPic5.getLayoutParams();
        posterpic5_2LayoutParams.width = (DensityUtil.dp2px(260) / 2) - DensityUtil.dp2px(20);
        posterpic5_2LayoutParams.height = posterpic5_2LayoutParams.width;
        posterPic5.setLayoutParams(posterpic5_2LayoutParams);


        // Without arguments no images are loaded and no text is set, so the poster keeps its
        // layout defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            goodsShare = (GoodsShareBean) arguments.getSerializable(Constants.KEY_BEAN);
            picUrls = arguments.getStringArrayList("pics");

            // All five loads need at least five URLs, so size > 4. With fewer URLs or a null list,
            // no image is loaded at all.
            if (picUrls != null && picUrls.size() > 4) {
                ImageLoader.loadWithRadius(picUrls.get(0), posterPic1, 5f);
                ImageLoader.loadWithRadius(picUrls.get(1), posterPic2, 5f);
                ImageLoader.loadWithRadius(picUrls.get(2), posterPic3, 5f);
                ImageLoader.loadWithRadius(picUrls.get(3), posterPic4, 5f);
                ImageLoader.loadWithRadius(picUrls.get(4), posterPic5, 5f);
            }
            // A missing "show" flag defaults to false, which hides both the tip and the QR image.
            setTipVisible(arguments.getBoolean("show", false));
            showGoods(goodsShare);
        }
    }
}
