/*
 * Renders for real because of native graphics mode, and the fixed 360x640 dp xhdpi qualifier sets
 * the window size, and so the saved PNG's size.
 */
package com.melnevia.shoppingguide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melnevia.shoppingguide.page.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): starts the API stand-in, launches IndexActivity, lets the first screen load,
 * saves target/screens/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + StandIn.start());
        // setup() takes the activity through create, start, resume and making it visible, so the
        // decor view is laid out and has a size before it is drawn.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        long end = System.currentTimeMillis() + 4000;
        // The condition only turns true after four seconds, so this just keeps idling the main
        // looper that long and lets loads deliver; the ten-second limit in Waits is never reached.
        Waits.until("first screen", () -> System.currentTimeMillis() > end);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/start.png");
        // Creates target/screens when it is absent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
        // Only texts inside the visible window are printed, not those of pages laid out off
        // screen.
        for (String text : StandIn.onScreenTexts(decor)) {
            System.out.println("  " + text);
        }
    }
}
