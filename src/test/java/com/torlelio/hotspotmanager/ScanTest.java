/*
 * Runs the whole device scan on the main screen with the hotspot on and checks which clients end
 * up as list rows. It also covers what the fab does during a scan, after one and with the hotspot
 * off, and shows that recreating the activity keeps the rows from the static clientMacs without
 * starting the service again. Screen.finishScan is called after each action that starts a scan,
 * before any rows are read.
 */
package com.torlelio.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.hotspot.clients.ShadowHotspotWifiManager;
import app.hotspot.clients.WifiApManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The scan of the stand-in hotspot (stubs/bin/java), the fab and recreation. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void hotspotOnAndNoEarlierReceivers() {
        // Static, so it is set again before every test.
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_ENABLED;
        // One process per app run: the earlier tests' activities are never destroyed, so their
        // receivers stay registered.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        // Builds each row through the adapter's own getView, so the check sees the texts a row
        // would show.
        ListAdapter adapter = activity.deviceList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, activity.deviceList);
            rows.add(((TextView) row.findViewById(R.id.text_mediaTitle1)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_mediaDesc)).getText());
        }
        // Sorted so the check does not depend on the order of the scan results.
        rows.sort(null);
        return rows;
    }

    /**
     * Each entry is the row's IP, a space, then its MAC, matching the sorted output of rows.
     */
    private static final List<String> REACHABLE = List.of(
            "192.168.43.101 02:00:00:00:00:65", "192.168.43.102 02:00:00:00:00:66");

    @Test
    public void scanListsTheReachableClients() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.finishScan(activity);
        assertEquals(REACHABLE, rows(activity));
        // A finished scan shows the loaded toast and hides the progress bar.
        assertEquals("Hotspot Device(s) Loaded...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void fabReloadsOnceAtATime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicked while the start's scan is still running, so the fab only reports it.
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Hotspot devices already reloading...", Screen.snackbarText(activity));
        Screen.finishScan(activity);

        List<String> firstMacs = MainActivity.clientMacs;
        // Cleared before the next click; with it null, the fab starts a fresh scan.
        activity.clients = null;
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Reloading active devices...", Screen.snackbarText(activity));
        // A new scan replaces clientMacs with a new list instead of refilling the old one.
        assertNotSame(firstMacs, MainActivity.clientMacs);
        Screen.finishScan(activity);
        assertEquals(REACHABLE, rows(activity));

        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED;
        // With the hotspot off, the fab clears the list and shows the empty status instead of
        // scanning.
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Hotspot deactivated", Screen.snackbarText(activity));
        assertEquals("No Device Connected", activity.statusText.getText().toString());
        assertEquals(null, activity.deviceList.getAdapter());
    }

    @Test
    public void recreationKeepsTheRowsWithoutANewScan() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screen.finishScan(controller.get());
        List<String> macs = MainActivity.clientMacs;
        // Recreation builds a new activity on the same static clientMacs.
        MainActivity recreated = controller.recreate().get();
        assertEquals(REACHABLE, rows(recreated));
        // The same list object and no started service together show that no new scan ran.
        assertSame(macs, MainActivity.clientMacs);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The list-loaded broadcast reaches the new activity's receiver alone.
        ShadowToast.reset();
        // Counting starts from the reset just before, so the toast from the finished scan is not
        // included.
        LocalBroadcastManager.getInstance(recreated).sendBroadcast(new Intent("com.example.apps.action.NEW_GROUP"));
        // Local broadcasts are delivered through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aHostThatGivesNoReplyIsNotReachable() {
        // pingHost returns false for an address that gives no reply.
        assertFalse(new WifiApManager(RuntimeEnvironment.getApplication()).pingHost("192.0.2.1"));
    }
}
