/*
 * Opens a poster screen for one goods. start packs the goods, its picture URLs and its link into
 * an intent, and onCreate unpacks them, picks a poster fragment by picture count and puts it into
 * the container. Showing the QR code waits for onStart, so onCreate keeps that call in a runnable
 * that onStart runs once and then drops.
 */
package com.melnevia.shoppingguide.page.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dataoke.shoppingguide.app1349451.R;
import com.dtk.lib_base.Constants;
import com.melnevia.shoppingguide.page.detail.bean.GoodsShareBean;
import com.melnevia.shoppingguide.page.detail.fragment.PosterFiveFragment;
import com.melnevia.shoppingguide.page.detail.fragment.PosterFourFragment;
import com.melnevia.shoppingguide.page.detail.fragment.PosterOneFragment;
import com.melnevia.shoppingguide.page.detail.fragment.PosterThreeFragment;

import java.util.ArrayList;

/**
 * Shows the share poster of one goods: the five-, four-, three- or one-picture poster by the number
 * of pictures, with the QR code of the goods' link.
 */
public class GoodsSharePosterActivity extends AppCompatActivity {
    public static final String EXTRA_PICS = "pics";
    public static final String EXTRA_LINK = "link";

    private Runnable showQrCode;

    /**
     * The goods travels as a Serializable extra; pics may be null, which onCreate treats as no
     * pictures.
     */
    public static void start(Context context, GoodsShareBean goods, ArrayList<String> pics, String link) {
        Intent intent = new Intent(context, GoodsSharePosterActivity.class);
        intent.putExtra(Constants.KEY_BEAN, goods);
        intent.putStringArrayListExtra(EXTRA_PICS, pics);
        intent.putExtra(EXTRA_LINK, link);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_share_poster);
        Intent intent = getIntent();
        GoodsShareBean goods = (GoodsShareBean) intent.getSerializableExtra(Constants.KEY_BEAN);
        ArrayList<String> pics = intent.getStringArrayListExtra(EXTRA_PICS);
        // Treating a missing list as empty sends the screen to the one-picture poster instead of
        // failing on size().
        if (pics == null) {
            pics = new ArrayList<>();
        }
        String link = intent.getStringExtra(EXTRA_LINK);
        // A null or empty link makes this false; the same flag is given both to the fragment and
        // to its QR call.
        boolean show = !TextUtils.isEmpty(link);
        Fragment poster;
        // Five or more pictures pick the five-picture poster, exactly four or three pick their
        // own, and any other count, such as 0, 1 or 2, picks the one-picture poster; with 7
        // pictures the five-picture fragment still gets all 7.
        if (pics.size() >= 5) {
            PosterFiveFragment five = PosterFiveFragment.newInstance(goods, pics, show);
            showQrCode = () -> five.showQrCode(link, show);
            poster = five;
        } else if (pics.size() == 4) {
            PosterFourFragment four = PosterFourFragment.newInstance(goods, pics, show);
            showQrCode = () -> four.showQrCode(link, show);
            poster = four;
        } else if (pics.size() == 3) {
            PosterThreeFragment three = PosterThreeFragment.newInstance(goods, pics, show);
            showQrCode = () -> three.showQrCode(link, show);
            poster = three;
        } else {
            PosterOneFragment one = PosterOneFragment.newInstance(goods, pics, show);
            showQrCode = () -> one.showQrCode(link, show);
            poster = one;
        }
        // commit() only schedules the transaction, so the fragment has no view yet when onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.poster_container, poster).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The poster's view exists once the fragments have been started with the activity.
        if (showQrCode != null) {
            showQrCode.run();
            // Clearing it means a later onStart, such as on returning to this screen, does not
            // draw the code again.
            showQrCode = null;
        }
    }
}
