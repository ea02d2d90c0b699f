package app.hotspot.clients;

import com.torlelio.hotspotmanager.MainActivity;

public class ApStateListener implements c.c.a.b.a.b.c_2 {

    public final MainActivity activity;

    public ApStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Casts the state and shows the downloaded prompt only when its a() value is 11.
     */
    public void a(Object state) {
        c.c.a.b.a.b.b_2 installState = (c.c.a.b.a.b.b_2) state;
        if (installState.a() == 11)
            MainActivity.showUpdateDownloaded(activity);
    }
}
