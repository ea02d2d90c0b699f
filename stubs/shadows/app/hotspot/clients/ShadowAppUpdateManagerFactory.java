/*
 * Stand-in for the app store's update service: a Robolectric shadow of the in-app update
 * library's AppUpdateManagerFactory, registered for all tests in robolectric.properties. There is
 * no store here, so create hands out the library's own FakeAppUpdateManager, which answers that no
 * update is available until a test's own call sets another state. See README.md.
 */
package app.hotspot.clients;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    /** The store that create hands out: one that a test sets, else one made on first use. */
    public static FakeAppUpdateManager store;

    /**
     * Unlike the library's Play-backed manager, returns one shared fake; later contexts are
     * ignored.
     */
    @Implementation
    protected static AppUpdateManager create(Context context) {
        if (store == null) {
            store = new FakeAppUpdateManager(context);
        }
        return store;
    }
}
