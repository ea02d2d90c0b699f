package app.hotspot.clients;

import android.view.View;

import com.torlelio.hotspotmanager.MainActivity;

public class RateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * On each click, passes the manager context's package name to a.b.
     */
    public void onClick(View view) {
        c.c.a.b.a.a.d_2 updateManager = (c.c.a.b.a.a.d_2) activity.appUpdateManager;
        updateManager.a.b(updateManager.c.getPackageName());
    }
}
