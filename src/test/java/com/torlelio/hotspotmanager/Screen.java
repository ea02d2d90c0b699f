/*
 * Test helpers for the Robolectric host. waitFor drains the main looper while polling a condition,
 * and finishScan builds on it: it waits for the scan, runs by hand the DownloadService the scan
 * queued, then waits for the reload. snackbarText and find search the window's view tree by id,
 * and shows and sameDrawable compare an image with a drawable resource. The only state these share
 * is the main looper and the application's queue of started services.
 */
package com.torlelio.hotspotmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the tests and the start do as the host: run the looper and services, read the screen. */
final class Screen {

    private Screen() {
    }

    /** Runs the main looper until done holds, giving background threads up to three minutes. */
    static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 180_000;
        // Drains tasks that are already posted before the first check, so a condition they set
        // holds at once, with no 100 ms sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed and looping on.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for the scan's thread, runs the service it starts, then waits for the list. The service's
     * work runs on the main thread: Robolectric's ResultReceiver calls back on the sender's thread.
     */
    static void finishScan(MainActivity activity) {
        waitFor(() -> activity.clients != null);
        // This takes the next queued service intent off the queue; null means the scan started no
        // service, so there is no reload to wait for.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started != null) {
            // onHandleIntent is called directly on this thread, so the service's work finishes
            // before the next line runs.
            Robolectric.buildService(DownloadService.class, started).create().get().onHandleIntent(started);
            waitFor(() -> !activity.reloadPending);
        }
    }

    /** The text of the newest snackbar on the screen, or null, once a second has passed for it to show. */
    static String snackbarText(MainActivity activity) {
        // Advances the paused main-looper clock by one second and runs whatever falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TextView found = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, null);
        return found == null ? null : found.getText().toString();
    }

    /**
     * Walks the tree depth first, and each match overwrites last, so it returns the last view in
     * tree order with that id, or the last argument when none match; callers pass null. The cast
     * is unchecked and fails only where the caller uses the result.
     */
    static <T extends View> T find(View view, int id, T last) {
        if (view.getId() == id) {
            last = (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                last = find(((ViewGroup) view).getChildAt(i), id, last);
            }
        }
        return last;
    }

    static boolean shows(ImageView view, int drawable) {
        return sameDrawable(view.getDrawable().getConstantState(), drawable);
    }

    static boolean sameDrawable(android.graphics.drawable.Drawable.ConstantState state, int drawable) {
        // Compares the constant states by identity, not with equals, so this holds only when both
        // drawables share one ConstantState object.
        return state == RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState();
    }
}
