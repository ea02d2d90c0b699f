package com.torlelio.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.hotspot.clients.ShadowHotspotWifiManager;
import c.c.a.b.a.a.d_2;
import c.c.a.b.a.a.f;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 10 to 12: in-app updates, against the store's stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void noUpdateAndHotspotOff() {
        f.reset();
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED;
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The update type that the update screen was started with for result code 530, or null. */
    private static Integer startedUpdateType(MainActivity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        assertEquals(530, started.requestCode);
        return started.intent.getIntExtra(d_2.EXTRA_UPDATE_TYPE, -1);
    }

    private static void reportInstallStatus(int status) {
        f.setInstallStatus(status);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void immediateUpdateStartsAndItsDownloadIsReported() {
        f.setUpdateAvailable(true, true);
        MainActivity activity = start();
        assertEquals(Integer.valueOf(0), startedUpdateType(activity));
        reportInstallStatus(11);
        assertEquals(activity.getString(R.string.update_downloaded), Screen.snackbarText(activity));
    }

    @Test
    public void flexibleOnlyUpdateStartsTheFlexibleWay() {
        f.setUpdateAvailable(false, true);
        assertEquals(Integer.valueOf(1), startedUpdateType(start()));
    }

    @Test
    public void noUpdateStartsNothing() {
        assertNull(startedUpdateType(start()));
    }

    @Test
    public void downloadedUpdateOnResumeRestartsFromTheSnackbar() {
        reportInstallStatus(11);
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.update_downloaded), Screen.snackbarText(activity));
        android.view.View text = Screen.find(activity.getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text, null);
        SnackbarContentLayout content = (SnackbarContentLayout) text.getParent();
        assertEquals("Restart", content.getActionView().getText().toString());
        content.getActionView().performClick();
        assertEquals(4, f.installStatus());
    }

    @Test
    public void updateInProgressResumesOnResume() {
        f.setUpdateInProgress();
        assertEquals(Integer.valueOf(1), startedUpdateType(start()));
    }

    @Test
    public void cancelledUpdateScreenStopsListening() {
        f.setUpdateAvailable(true, false);
        MainActivity activity = start();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        reportInstallStatus(11);
        assertNotEquals(activity.getString(R.string.update_downloaded), Screen.snackbarText(activity));
    }
}
