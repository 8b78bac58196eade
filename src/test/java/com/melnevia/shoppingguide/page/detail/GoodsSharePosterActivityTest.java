/*
 * Robolectric tests of the goods share poster. Each test builds a GoodsShareBean from JSON, opens
 * GoodsSharePosterActivity with a list of picture URLs and a link, and checks the texts shown, the
 * channel tag, the QR code and which poster fragment was placed. The picture URLs point at a
 * MockWebServer that answers every request with the same small PNG, so image loads can be awaited
 * and counted. setUp pins the default time zone to UTC so end dates come out the same on any
 * machine; tearDown stops the server and restores the zone.
 */
package com.melnevia.shoppingguide.page.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_base.Constants;
import com.google.gson.Gson;
import com.melnevia.shoppingguide.Waits;
import com.melnevia.shoppingguide.page.detail.bean.GoodsShareBean;
import com.melnevia.shoppingguide.page.detail.fragment.PosterFiveFragment;
import com.melnevia.shoppingguide.page.detail.fragment.PosterFourFragment;
import com.melnevia.shoppingguide.page.detail.fragment.PosterOneFragment;
import com.melnevia.shoppingguide.page.detail.fragment.PosterThreeFragment;
import com.melnevia.shoppingguide.util.format.PriceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsSharePosterActivityTest {
    /**
     * Goods with a coupon: quan_price 20.00, an original price above the price, is_tmall 1;
     * goods_end_time is in seconds, as the expected end date shows.
     */
    private static final String COUPON_GOODS = "{\"title\":\"保温杯\",\"price\":\"19.9\",\"original_price\":\"39.90\","
            + "\"quan_price\":\"20.00\",\"goods_price_text\":\"券后\",\"goods_price_type\":\"到手\",\"is_tmall\":1,"
            + "\"goods_end_time\":1600000000}";
    /**
     * Goods without a coupon: quan_price 0, the original price equal to the price, and is_tmall 0.
     */
    private static final String PLAIN_GOODS = "{\"title\":\"雨伞\",\"price\":\"9.9\",\"original_price\":\"9.9\","
            + "\"quan_price\":\"0\",\"goods_price_text\":\"券后\",\"goods_price_type\":\"到手\",\"is_tmall\":0,"
            + "\"goods_end_time\":1600000000}";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server and request
     * count.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The default zone before setUp, put back in tearDown so later tests see it unchanged.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // An 8x8 blank PNG is encoded once; every request gets these bytes as its body, whatever
        // the path.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        // Started before any test runs, so server.url gives live addresses when open builds the
        // picture list.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        TimeZone.setDefault(zone);
    }

    /**
     * Puts the bean under Constants.KEY_BEAN, one server URL per picture (pic0.png, pic1.png and
     * so on) and the link into the launch intent; setup() brings the activity to resumed, so its
     * views are bound when this returns.
     */
    private GoodsSharePosterActivity open(String goodsJson, int pictures, String link) {
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            pics.add(server.url("/pic" + i + ".png").toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSharePosterActivity.class)
                .putExtra(Constants.KEY_BEAN, new Gson().fromJson(goodsJson, GoodsShareBean.class))
                .putStringArrayListExtra(GoodsSharePosterActivity.EXTRA_PICS, pics)
                .putExtra(GoodsSharePosterActivity.EXTRA_LINK, link);
        return Robolectric.buildActivity(GoodsSharePosterActivity.class, intent).setup().get();
    }

    private static String text(GoodsSharePosterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fragment in poster_container; its class shows which poster layout was chosen for the
     * picture count.
     */
    private static Fragment poster(GoodsSharePosterActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.poster_container);
    }

    /**
     * Robolectric's shadow of the drawable tells which resource it was made from, so tags can be
     * compared by resource id.
     */
    private static int channelTag(GoodsSharePosterActivity activity) {
        ImageView tag = activity.findViewById(R.id.img_goods_channel);
        return shadowOf(tag.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsGoodsWithCouponOnFivePicturePoster() {
        GoodsSharePosterActivity activity = open(COUPON_GOODS, 5, "https://example.com/goods/1");

        assertTrue(poster(activity) instanceof PosterFiveFragment);
        // The price 19.9 shows as given, while 20.00 and 39.90 are expected without trailing
        // zeros.
        assertEquals("19.9", text(activity, R.id.tv_price));
        // With a coupon the prefix is goods_price_text followed by ¥; the test without one expects
        // goods_price_type instead.
        assertEquals("券后¥", text(activity, R.id.tv_price_pre));
        assertEquals("20元券", text(activity, R.id.tv_coupon));
        TextView origin = activity.findViewById(R.id.tv_price_origin);
        assertEquals("¥39.9", origin.getText().toString());
        // The original price must be drawn struck through.
        assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_coupon).getVisibility());
        assertEquals(R.drawable.view_ic_tmall_tag_long, channelTag(activity));
        assertEquals("保温杯", text(activity, R.id.tv_goods_name));
        // 1600000000 seconds read in UTC, fixed in setUp, gives this month and day; another
        // default zone could shift the day.
        assertEquals("9月13日前有效", text(activity, R.id.tv_limit_date));
        ImageView qr = activity.findViewById(R.id.img_qr_share);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // A non-empty link yields a QR code set as a bitmap drawable.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        // Pictures load off the main thread, so each of the five slots is awaited; the count of 5
        // then shows one request per picture and none repeated.
        int[] ids = {R.id.poster_pic_1, R.id.poster_pic_2, R.id.poster_pic_3, R.id.poster_pic_4, R.id.poster_pic_5};
        for (int id : ids) {
            ImageView picture = activity.findViewById(id);
            Waits.until("picture " + id, () -> picture.getDrawable() != null);
        }
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void withoutCouponShowsPlainPriceAndTaobaoTag() {
        GoodsSharePosterActivity activity = open(PLAIN_GOODS, 1, "https://example.com/goods/2");

        // INVISIBLE rather than GONE, so the coupon block still holds its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_coupon).getVisibility());
        // For these goods the original price is removed from the layout altogether.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price_origin).getVisibility());
        assertEquals("到手¥", text(activity, R.id.tv_price_pre));
        assertEquals("9.9", text(activity, R.id.tv_price));
        assertEquals(R.drawable.view_ic_taobao_tag_long, channelTag(activity));
    }

    @Test
    public void choosesPosterByNumberOfPictures() {
        // Five, four and three pictures give the matching poster classes, while two pictures give
        // PosterOneFragment.
        assertTrue(poster(open(PLAIN_GOODS, 4, "x")) instanceof PosterFourFragment);
        assertTrue(poster(open(PLAIN_GOODS, 3, "x")) instanceof PosterThreeFragment);
        GoodsSharePosterActivity two = open(PLAIN_GOODS, 2, "x");
        assertTrue(poster(two) instanceof PosterOneFragment);
        ImageView first = two.findViewById(R.id.poster_pic_1);
        // Checks that with two pictures the first slot of PosterOneFragment still gets its image.
        Waits.until("first picture", () -> first.getDrawable() != null);
    }

    @Test
    public void withoutLinkHidesTipAndDrawsNoQrCode() {
        // An empty link and no pictures at all.
        GoodsSharePosterActivity activity = open(PLAIN_GOODS, 0, "");

        // With no link the tip is hidden but keeps its space, and no QR drawable is set.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_tip1).getVisibility());
        assertNull(((ImageView) activity.findViewById(R.id.img_qr_share)).getDrawable());
    }

    @Test
    public void parsesAndFormatsPrices() {
        // A text that is not a number, and null through the NullPointerException from trim, both
        // land in the RuntimeException catch and give 0.
        assertEquals(20.0, PriceUtil.toDouble("20.00"), 0);
        assertEquals(0.0, PriceUtil.toDouble("免费"), 0);
        assertEquals(0.0, PriceUtil.toDouble(null), 0);
        assertEquals("10", PriceUtil.formatPrice("10.00"));
        assertEquals("9.9", PriceUtil.formatPrice("9.90"));
        // BigDecimal.valueOf goes through the double's shortest decimal text, 0.005, so HALF_UP at
        // two decimals rounds it up to 0.01.
        assertEquals("0.01", PriceUtil.formatPrice("0.005"));
    }

    @Test
    public void showsEndDateInLocalTime() {
        // Replaces the UTC set in setUp for this test only; tearDown still restores the zone saved
        // before setUp.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // 1609430400 s is 2021-01-01 00:00 in Shanghai, still 2020-12-31 in UTC.
        GoodsSharePosterActivity activity = open(PLAIN_GOODS.replace("1600000000", "1609430400"), 0, "x");
        assertEquals("1月1日前有效", text(activity, R.id.tv_limit_date));
        // A poster fragment is placed even when there are no pictures.
        assertNotNull(poster(activity));
    }
}
