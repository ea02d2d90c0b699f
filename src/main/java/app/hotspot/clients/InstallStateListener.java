/*
 * Watches the progress of an in-app update download and asks the activity to show its downloaded
 * prompt once the status reports the download finished; every other status is ignored.
 */
package app.hotspot.clients;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.torlelio.hotspotmanager.MainActivity;

public class InstallStateListener implements InstallStateUpdatedListener {

    /**
     * The activity handed to showUpdateDownloaded, held for the listener's whole lifetime.
     */
    public final MainActivity activity;

    public InstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the downloaded prompt only when the install status is DOWNLOADED.
     */
    @Override
    public void onStateUpdate(InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED)
            MainActivity.showUpdateDownloaded(activity);
    }
}
