package app.hotspot.clients;

import com.torlelio.hotspotmanager.MainActivity;

public class ConnectionHandler implements c.c.a.b.a.e.a_2 {

    public final MainActivity activity;

    public ConnectionHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when c is 2. a(0) is tested before a(1), so when both hold, the listener is
     * registered and startImmediateUpdate runs instead of the flexible path.
     */
    public void a(Object result) {
        c.c.a.b.a.a.a_2 updateInfo = (c.c.a.b.a.a.a_2) result;
        if (((c.c.a.b.a.a.k) updateInfo).c == 2) {
            if (updateInfo.a(0)) {
                c.c.a.b.a.a.b_2 updateManager = MainActivity.getAppUpdateManager(activity);
                c.c.a.b.a.b.c_2 stateListener = activity.installStateListener;
                ((c.c.a.b.a.a.d_2) updateManager).a(stateListener);
                activity.startImmediateUpdate(updateInfo);
            } else if (updateInfo.a(1)) {
                MainActivity.startFlexibleUpdate(activity, updateInfo);
            }
        }
    }
}
