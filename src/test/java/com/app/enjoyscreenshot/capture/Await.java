package com.app.enjoyscreenshot.capture;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets the main looper run while background work (AsyncTask, HTTP) finishes, until a condition holds. */
public final class Await {

    /**
     * Gives up after 10 s of real time. idle() only runs tasks already due and never moves the
     * looper clock; the 10 ms sleep lets background threads make progress.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
