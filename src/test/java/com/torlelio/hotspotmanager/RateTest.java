/*
 * Exercises the rate prompt that MainActivity shows on start, writing the first-start and last-ask
 * times into its preferences before the activity is built. The timing tests show the bounds: 71
 * hours after the first start give no dialog and 73 give one, and a last ask 47 hours back blocks
 * the prompt while 49 allows it. The flow tests click stars and buttons, then check the texts, the
 * visibility, the stored last ask time and the intent started for the store.
 */
package com.torlelio.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.hotspot.clients.ShadowHotspotWifiManager;
import rate.dialog.RateHelper;
import rate.dialog.RateIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rate prompt after 72 hours, then at most every 48 hours. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * One hour in milliseconds, the unit of the stored times.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Before
    public void hotspotOff() {
        // apState is static, so each test sets it before any activity is built.
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED;
    }

    /** Stores the first start and the last prompt that many hours back (null: none), then starts. */
    private static MainActivity startAfter(long initHours, Long lastAskHours) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit()
                .putLong("SP_KEY_INIT_TIME", System.currentTimeMillis() - initHours * HOUR);
        // With null nothing is written, so in a fresh test the key reads as 0, never asked.
        if (lastAskHours != null) {
            editor.putLong("SP_KEY_LAST_ASK_TIME", System.currentTimeMillis() - lastAskHours * HOUR);
        }
        // commit writes at once, so the values are in place when the activity reads them during
        // setup.
        editor.commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends View> T view(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void fiveStarsLeadToTheStorePage() {
        MainActivity activity = startAfter(73, null);
        // The latest dialog is the prompt shown during setup, if there was one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // On a first prompt, with no earlier ask time stored, the stop button is hidden.
        assertEquals(View.GONE, view(dialog, RateIds.alert_BTN_stop).getVisibility());
        TextView ok = view(dialog, RateIds.alert_BTN_ok);
        // ok starts disabled until a star is chosen.
        assertFalse(ok.isEnabled());

        view(dialog, RateIds.alert_BTN_star_3).performClick();
        assertTrue(ok.isEnabled());
        // The button shows the rating out of five above the ok text.
        assertEquals("3/5\nContinue", ok.getText().toString());
        assertTrue(Screen.shows((ImageButton) view(dialog, RateIds.alert_BTN_star_3), R.drawable.ic_star_active));
        assertTrue(Screen.shows((ImageButton) view(dialog, RateIds.alert_BTN_star_4), R.drawable.ic_star_deactive));
        // A second star click replaces the rating rather than adding to it.
        view(dialog, RateIds.alert_BTN_star_5).performClick();
        assertEquals("5/5\nContinue", ok.getText().toString());

        // Five reaches the minimum, so the dialog switches to the store step instead of closing,
        // and the ask time is already -1.
        ok.performClick();
        assertEquals("Thanks for the feedback", ((TextView) view(dialog, RateIds.alert_LBL_title)).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, RateIds.alert_IMG_google).getVisibility());
        assertEquals(View.GONE, view(dialog, RateIds.alert_LAY_stars).getVisibility());
        assertEquals("click here", ok.getText().toString());
        assertEquals(-1L, RateHelper.getLastAskTime(activity));

        // A second click on the same button opens the store page and closes the dialog.
        ok.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torlelio.hotspotmanager",
                store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewStarsThankAndClose() {
        MainActivity activity = startAfter(100, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two stars are below the minimum: ok closes the dialog without starting any activity, yet
        // the prompt is still turned off.
        view(dialog, RateIds.alert_BTN_star_2).performClick();
        view(dialog, RateIds.alert_BTN_ok).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-1L, RateHelper.getLastAskTime(activity));
    }

    @Test
    public void neverAskAgainStopsThePrompt() {
        startAfter(200, 49L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an ask 49 hours back the stop button is visible, unlike on a first prompt.
        assertEquals(View.VISIBLE, view(dialog, RateIds.alert_BTN_stop).getVisibility());
        view(dialog, RateIds.alert_BTN_stop).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-1L, RateHelper.getLastAskTime(RuntimeEnvironment.getApplication()));
        // The new start shows no new dialog, because the latest dialog is still the dismissed one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void askMeLaterWaitsTwoDays() {
        startAfter(100, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, RateIds.alert_BTN_later).performClick();
        assertFalse(dialog.isShowing());
        // Although later stores nothing, a new start right after shows no dialog, because the ask
        // time written when this prompt appeared is under 48 hours old.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noPromptBeforeThreeDaysOrWithinTwoDaysOfTheLast() {
        // 71 hours is inside the first 72, so no dialog appears.
        startAfter(71, null);
        assertNull(ShadowDialog.getLatestDialog());
        // 47 hours since the last ask is inside 48, so no dialog appears even though the first
        // start is 100 hours back.
        startAfter(100, 47L);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adjustColorMovesEachComponentWithinRange() {
        // These cover a darkening within range, a brightening clamped at FF and a darkening past
        // zero clamped at 00.
        assertEquals("#2A3679", RateHelper.adjustColor("#3F51B5", -33));
        assertEquals("#FFFFFF", RateHelper.adjustColor("#C0C0C0", 50));
        assertEquals("#000000", RateHelper.adjustColor("#C0C0C0", -150));
    }
}
