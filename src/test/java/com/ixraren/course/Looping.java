/*
 * Robolectric runs main-looper messages only when the looper is idled, so both helpers sleep to
 * let other threads post and then run what was posted.
 */
package com.ixraren.course;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that a worker thread posts to it. */
public final class Looping {
    private Looping() {
    }

    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after at most 100 rounds of 50 ms, about five seconds, and returns the
        // condition's last value.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** Gives posted work that is expected not to change anything time to arrive, then runs it. */
    public static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
