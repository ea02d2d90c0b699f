/*
 * Tests MainActivity's in-app update handling. A fresh FakeAppUpdateManager goes into the shadow
 * factory before each test. Each test sets the fake's state and starts the activity, then moves
 * the fake through the user's and the download's steps, idling the looper in between. It asserts
 * on the fake's visible flows or on the snackbar text.
 */
package com.torlelio.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.hotspot.clients.ShadowAppUpdateManagerFactory;
import app.hotspot.clients.ShadowHotspotWifiManager;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** In-app updates, against the library's fake store that stubs/ hands in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private FakeAppUpdateManager store;

    @Before
    public void noUpdateAndHotspotOff() {
        // A new fake for each test: the shadow's static field would otherwise carry one test's
        // update state into the next.
        store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        ShadowAppUpdateManagerFactory.store = store;
        // Every test starts with the hotspot reported off (state 11), because the shadow's static
        // default is on.
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED;
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what was posted during setup, so the update check's callbacks land before the
        // caller asserts.
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void acceptAndDownload() {
        // The user's accept comes before the download starts, following the fake's flow order.
        store.userAcceptsUpdate();
        store.downloadStarts();
        idle();
    }

    @Test
    public void flexibleUpdateStartsAndItsDownloadIsReported() {
        // The available update is given with no update type, and the test expects the flexible
        // confirmation dialog and no immediate flow.
        store.setUpdateAvailable(2);
        MainActivity activity = start().get();
        assertTrue(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
        acceptAndDownload();
        store.downloadCompletes();
        idle();
        assertEquals(activity.getString(R.string.update_downloaded), Screen.snackbarText(activity));
    }

    @Test
    public void immediateOnlyUpdateStartsTheImmediateWay() {
        store.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        start();
        assertTrue(store.isImmediateFlowVisible());
    }

    @Test
    public void noUpdateStartsNothing() {
        start();
        assertFalse(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
    }

    @Test
    public void downloadedUpdateOnResumeRestartsFromTheSnackbar() {
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        // The first activity is destroyed before the download moves on, so the second start must
        // find the downloaded state on its own, not through a listener.
        start().pause().stop().destroy();
        acceptAndDownload();
        store.downloadCompletes();
        MainActivity activity = start().get();
        assertEquals(activity.getString(R.string.update_downloaded), Screen.snackbarText(activity));
        View text = Screen.find(activity.getWindow().getDecorView(),
                com.google.android.material.R.id.snackbar_text, null);
        SnackbarContentLayout content = (SnackbarContentLayout) text.getParent();
        // The action label is compared with a literal, so changing the string resource breaks this
        // assertion.
        assertEquals("Restart", content.getActionView().getText().toString());
        content.getActionView().performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void cancelledUpdateFlowStopsListening() {
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        MainActivity activity = start().get();
        acceptAndDownload();
        // Reports the update flow as cancelled with request code 530 before the download finishes.
        activity.onActivityResult(530, Activity.RESULT_CANCELED, null);
        store.downloadCompletes();
        idle();
        // assertNotEquals also passes when no snackbar shows and snackbarText returns null.
        assertNotEquals(activity.getString(R.string.update_downloaded), Screen.snackbarText(activity));
    }
}
