/*
 * Drives the main screen's menus and navigation drawer under Robolectric, starting each test with
 * the hotspot off and the drawer settled. Menu clicks, drawer selections and back presses are
 * followed by idle(), which advances the main looper and the drawer's scroll so that posted work
 * and slides finish before the asserts. It also checks that preparing the overflow panel turns on
 * optional icons, and how hasWifiConnection answers for a cellular network, a Wi-Fi network and an
 * inactive default network.
 */
package com.torlelio.hotspotmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.hotspot.clients.ShadowHotspotWifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The menus, the drawer, back, the overflow icons and hasWifiConnection. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void startWithHotspotOff() {
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
        // Settles the start's own messages and drawer state before a test acts.
        idle();
    }

    /** Lets the drawer's slide finish: it moves in computeScroll, which a drawn frame calls. */
    private void idle() {
        // Three rounds of half a second each, a second and a half in all, give the slide time to
        // finish; the final idle runs whatever is still queued.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean showsIcon(int drawable) {
        // Compares the icon by constant state through Screen.sameDrawable rather than by Drawable
        // identity.
        return Screen.sameDrawable(activity.hotspotMenuItem.getIcon().getConstantState(), drawable);
    }

    @Test
    public void hotspotItemRefreshesTheIconAndState() {
        // The shadow state changes before the click, so the click reads the new state.
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_ENABLED;
        shadowOf(activity).clickMenuItem(R.id.hwlan);
        idle();
        assertTrue(showsIcon(R.drawable.bt_hp_on));
        assertEquals("Hotspot activated, refresh to get device(s) list...", Screen.snackbarText(activity));

        // Cleared first, so the later check proves that the click wrote the status text, not the
        // earlier start with the hotspot off.
        activity.statusText.setText("");
        ShadowHotspotWifiManager.apState = ShadowHotspotWifiManager.WIFI_AP_STATE_DISABLED;
        shadowOf(activity).clickMenuItem(R.id.hwlan);
        idle();
        assertTrue(showsIcon(R.drawable.bt_hp_off));
        assertEquals("Hotspot deactivated", Screen.snackbarText(activity));
        assertEquals("No Device Connected", activity.statusText.getText().toString());
    }

    @Test
    public void settingsItemOpensTheWirelessSettings() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Only the started intent's action is checked.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private void selectInDrawer(int item) {
        // Opened without animation, so the drawer is open at once when the item runs.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // Runs the item's action as a selection would, with no flags.
        navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void drawerAboutShowsTheDialogAndOkClosesIt() {
        selectInDrawer(R.id.about);
        // Selecting an item also closes the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hotspot Clients - 1.1.2", shadowOf(dialog).getTitle().toString());
        // The positive button dismisses the dialog, and idle lets the dismissal finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerShareSendsTheStoreLink() {
        selectInDrawer(R.id.nav_share);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is checked: the link must end with the app's package name as
        // its id value.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.torlelio.hotspotmanager"));
    }

    @Test
    public void backClosesAnOpenDrawerElseLeaves() {
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and the activity keeps running; the second
        // back, with the drawer closed, finishes the activity.
        activity.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overflowMenuShowsItsIcons() {
        MenuBuilder menu = new MenuBuilder(activity);
        // A null view is passed; the call must still mark the menu to show optional icons, which
        // is read back from a private MenuBuilder field.
        activity.onPrepareOptionsPanel(null, menu);
        assertTrue((Boolean) ReflectionHelpers.getField(menu, "mOptionalIconsVisible"));
    }

    @Test
    public void hasWifiConnectionOnlyOnAMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // The capabilities of the active network are swapped in place between the checks.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), mobile);
        // A cellular transport makes the method return true.
        assertTrue(activity.hasWifiConnection(activity));

        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // A Wi-Fi transport makes it return false.
        assertFalse(activity.hasWifiConnection(activity));

        // Marking the default network inactive also gives false, whatever capabilities were set
        // just before.
        shadowOf(cm).setDefaultNetworkActive(false);
        assertFalse(activity.hasWifiConnection(activity));
    }
}
