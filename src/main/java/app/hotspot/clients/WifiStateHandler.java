package app.hotspot.clients;

import com.torlelio.hotspotmanager.MainActivity;

public class WifiStateHandler implements c.c.a.b.a.e.a_2 {

    public final MainActivity activity;

    public WifiStateHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The two checks are independent, so a result with a() of 11 and c of 3 triggers both calls.
     */
    public void a(Object result) {
        c.c.a.b.a.a.a_2 updateInfo = (c.c.a.b.a.a.a_2) result;
        if (updateInfo.a() == 11)
            MainActivity.showUpdateDownloaded(activity);
        if (((c.c.a.b.a.a.k) updateInfo).c == 3)
            MainActivity.startFlexibleUpdate(activity, updateInfo);
    }
}
