// Stand-in for the maker's view library (com.dtk.lib_view), which no registry serves: loads a picture
// URL off the main thread and sets it, rounded, on a SuperDraweeView. Radii are in dp.
package com.dtk.lib_view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadWithRadius(String url, SuperDraweeView view, float radius) {
        load(url, view, bitmap -> {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
            drawable.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
            return drawable;
        });
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public static void loadWithCornerRadii(String url, SuperDraweeView view, float topLeft, float topRight,
                                           float bottomRight, float bottomLeft) {
        load(url, view, bitmap -> {
            float d = view.getResources().getDisplayMetrics().density;
            float[] radii = {topLeft * d, topLeft * d, topRight * d, topRight * d,
                    bottomRight * d, bottomRight * d, bottomLeft * d, bottomLeft * d};
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return new BitmapDrawable(view.getResources(), out);
        });
    }

    private interface Rounder {
        Drawable round(Bitmap bitmap);
    }

    private static void load(String url, SuperDraweeView view, Rounder rounder) {
        view.pendingUrl = url;
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap loaded = bitmap;
            MAIN.post(() -> {
                if (loaded != null && url.equals(view.pendingUrl)) {
                    view.setImageDrawable(rounder.round(loaded));
                }
            });
        });
    }
}
