/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import c.c.a.b.a.b.b_2;
import c.c.a.b.a.b.c_2;
import c.c.a.b.a.e.j;

/**
 * Stand-in: the store's update service. It keeps the state that the store would, for the one app
 * on this device: by default no update is available and the install status is unknown (0). Only a
 * test's own call sets another state.
 */
public class f {
    static final List<c_2> listeners = new ArrayList<>();
    private static int availability;
    private static int installStatus;
    private static boolean immediateAllowed;
    private static boolean flexibleAllowed;

    static {
        reset();
    }

    public f(Context context) {
    }

    /** The task of that app's update info. */
    public j<a_2> a(String packageName) {
        return new j<>(new k(availability, installStatus, immediateAllowed, flexibleAllowed));
    }

    /** Completes a downloaded update: its status becomes installed (4). */
    public void b(String packageName) {
        availability = 1;
        setInstallStatus(4);
    }

    /** A test's call: an update is available with these allowed types. */
    public static void setUpdateAvailable(boolean immediate, boolean flexible) {
        availability = 2;
        immediateAllowed = immediate;
        flexibleAllowed = flexible;
    }

    /** A test's call: an update is in progress (a flexible one). */
    public static void setUpdateInProgress() {
        availability = 3;
        flexibleAllowed = true;
    }

    /** A test's call (11: downloaded): the new status reaches every registered listener. */
    public static void setInstallStatus(int status) {
        installStatus = status;
        for (c_2 listener : new ArrayList<>(listeners)) {
            listener.a(new b_2(status));
        }
    }

    public static int installStatus() {
        return installStatus;
    }

    /** Back to the store's default state, with no listener registered. */
    public static void reset() {
        listeners.clear();
        availability = 1;
        installStatus = 0;
        immediateAllowed = false;
        flexibleAllowed = false;
    }
}
