/*
 * Starts the main screen under Robolectric with the shadowed hotspot state set either way. It
 * checks the toolbar, device list, hotspot menu icon, snackbar and status text that each state
 * produces.
 */
package com.torlelio.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.hotspot.clients.ShadowHotspotWifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void hotspotOn() {
        // apState is static and outlives a test, so it is set again before each one; a test that
        // needs the hotspot off overrides it before starting.
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_ENABLED;
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so that messages posted during setup have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startWithHotspotOnShowsTheListAndLoads() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.deviceList.getVisibility());
        assertTrue(Screen.sameDrawable(activity.hotspotMenuItem.getIcon().getConstantState(), R.drawable.bt_hp_on));
        // With the hotspot on, the start message says devices are loading; the menu item's message
        // asks for a refresh instead.
        assertEquals("Hotspot activated, loading active devices...", Screen.snackbarText(activity));
    }

    @Test
    public void startWithHotspotOffSaysSoAndShowsNoDevices() {
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED;
        MainActivity activity = start();
        assertTrue(Screen.sameDrawable(activity.hotspotMenuItem.getIcon().getConstantState(), R.drawable.bt_hp_off));
        assertEquals("Hotspot deactivated.", Screen.snackbarText(activity));
        // With the hotspot off, the status line shows the empty state and is visible.
        assertEquals("No Device Connected", activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.statusText.getVisibility());
    }
}
