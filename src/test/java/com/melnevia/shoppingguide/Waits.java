/*
 * Polls every 10 ms for up to ten seconds; each round idles Robolectric's main looper before
 * testing the condition, so results posted from other threads are delivered first.
 */
package com.melnevia.shoppingguide;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until work done on other threads (loads, requests) has come back. */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs every task on the main looper that is due.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last check after the deadline, failing with a message that names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
