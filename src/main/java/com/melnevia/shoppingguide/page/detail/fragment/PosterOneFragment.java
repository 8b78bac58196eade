/*
 * Renders a goods-share poster with one picture, a price with an optional coupon, a channel tag,
 * the title, an expiry date and a QR code. newInstance packs the goods bean, the picture URLs and
 * a show flag into the arguments. initView sizes the picture, reads the arguments back, loads the
 * first picture, sets tip and QR visibility and fills the text views. Callers then drive the QR
 * image through showQrCode, showErrorQr, setTipVisible or getQrShareImage.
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

public class PosterOneFragment extends BaseMvpFragment {
    @Bind(R.id.img_qr_share)
    AppCompatImageView imgQrShare;
    @Bind(R.id.img_goods_channel)
    AppCompatImageView imgGoodsChannel;
    @Bind(R.id.tv_goods_name)
    AppCompatTextView tvGoodsName;
    @Bind(R.id.tv_limit_date)
    TextView tvLimitDate;
    @Bind(R.id.layout_goods_info)
    RelativeLayout layoutGoodsInfo;
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    /**
     * Starts empty, but initView replaces it with the list from the arguments, which can be null.
     */
    ArrayList<String> picUrls = new ArrayList<>();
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
    private GoodsShareBean goodsShare;
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;

    /**
     * The keys "pics" and "show" and Constants.KEY_BEAN must match what initView reads. The bean
     * has to be Serializable to be stored with putSerializable.
     */
    public static PosterOneFragment newInstance(GoodsShareBean goodsShare,ArrayList<String> picUrls,boolean showQrCode) {
        Bundle args = new Bundle();
        PosterOneFragment fragment = new PosterOneFragment();
        args.putSerializable(Constants.KEY_BEAN, goodsShare);
        args.putStringArrayList("pics",picUrls);
        args.putBoolean("show",showQrCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing for a null bean. A coupon amount above zero switches to the coupon form: the
     * coupon block is shown, the original price is struck through, the prefix comes from
     * getGoods_price_text and the coupon text is the formatted amount followed by 元券. Any other
     * amount hides the coupon block with INVISIBLE, so it keeps its space, and takes the prefix
     * from getGoods_price_type.
     */
    private void fillGoodsInfo(GoodsShareBean info){
        if(info!=null) {
            if(PriceUtil.toDouble(info.getQuan_price())>0) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String priceOriginText = "¥" + PriceUtil.formatPrice(info.getOriginal_price());
                tvPriceOrigin.setText(priceOriginText);
                // setFlags replaces the paint's whole flag set, leaving only strike-through and
                // anti-aliasing.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                tvPrice.setText(info.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", info.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", PriceUtil.formatPrice(info.getQuan_price())));
            }else {
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(info.getGoods_price_type()+"¥");
                tvPrice.setText(info.getPrice());
            }

            // Only the value 1 picks the first tag drawable; every other value, 0 included, gets
            // the second.
            if (info.getIs_tmall() == 1) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            }else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            String name = info.getTitle();
            // An empty or null title leaves the view's previous text in place.
            if (!TextUtils.isEmpty(name)) {
                SpannableString spanString = new SpannableString(name);
                // indent only the first line of the title
                LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(DisplayUtil.dp2px(tvGoodsName.getContext(), 23), 0);
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(spanString);
            }

            // Multiplying by 1000L turns the end time from seconds into milliseconds; for example,
            // 1600000000 becomes 1600000000000. This reads the goodsShare field rather than the
            // parameter, which is why initView assigns goodsShare first.
            long millis = goodsShare.getGoods_end_time()*1000L;
            String date = DateUtil.getMonth(millis) + "月" + DateUtil.getDay(millis) + "日前有效";
            tvLimitDate.setText(date);
        }
    }

    /**
     * For a non-empty URL, draws a QR bitmap from it and shows or hides the view according to
     * show, using INVISIBLE so the poster does not shift. For an empty or null URL, it only makes
     * the view visible and keeps its current image.
     */
    public void showQrCode(String url,boolean show){
        if(TextUtils.isEmpty(url)) {
            imgQrShare.setVisibility(View.VISIBLE);
        }else {
            imgQrShare.setVisibility(show?View.VISIBLE:View.INVISIBLE);
            Bitmap qrBitmap = QrBitmapUtil.createQrBitmap(url);
            imgQrShare.setImageBitmap(qrBitmap);
        }
    }

    /**
     * getResources needs an attached fragment, so this throws if called before attach or after
     * detach.
     */
    public void showErrorQr(){
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * Keeps the tip and the QR image in step; INVISIBLE keeps their space so the poster size stays
     * the same.
     */
    public void setTipVisible(boolean show){
        tv_tip1.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        imgQrShare.setVisibility(show?View.VISIBLE:View.INVISIBLE);
    }

    public AppCompatImageView getQrShareImage() {
        return imgQrShare;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make1;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * Sets the picture to a 260 dp square before anything loads. With no arguments, nothing is
     * loaded or filled. With a null or empty list the picture stays blank, and only the first URL
     * is ever shown.
     */
    @Override
    protected void initView(View rootView) {
        ViewGroup.LayoutParams params=posterPic1.getLayoutParams();
        params.width= DensityUtil.dp2px(260);
        params.height=params.width;
        posterPic1.setLayoutParams(params);


        Bundle args = getArguments();
        if(args!=null){
            goodsShare = (GoodsShareBean) args.getSerializable(Constants.KEY_BEAN);
            picUrls = args.getStringArrayList("pics");
            if(picUrls!=null&&picUrls.size()>0) {
                ImageLoader.loadWithCornerRadii(picUrls.get(0),posterPic1,5.0F,5.0F,0.0F,0.0F);
            }
            setTipVisible(args.getBoolean("show",false));
            fillGoodsInfo(goodsShare);

        }
    }
}
