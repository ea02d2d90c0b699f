/*
 * Stand-in for the phone's hotspot state: a Robolectric shadow of WifiManager, registered for all
 * tests in robolectric.properties. Robolectric has no hotspot; this one is on (13) unless a test
 * switches it off (11); a test class that does sets it before each test. See README.md.
 */
package app.hotspot.clients;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLED = 13;

    public static int apState = WIFI_AP_STATE_ENABLED;

    /**
     * Returns the static apState for every instance, not the device's real hotspot state.
     */
    @Implementation
    protected int getWifiApState() {
        return apState;
    }
}
