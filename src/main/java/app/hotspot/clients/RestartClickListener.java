/*
 * Click handler for the update-downloaded prompt that tells the activity's app update manager to
 * install the update.
 */
package app.hotspot.clients;

import android.view.View;

import com.torlelio.hotspotmanager.MainActivity;

public class RestartClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RestartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * On each click, completes the downloaded update.
     */
    public void onClick(View view) {
        // Reads the activity's appUpdateManager field directly, so that field must be set before
        // any click.
        activity.appUpdateManager.completeUpdate();
    }
}
