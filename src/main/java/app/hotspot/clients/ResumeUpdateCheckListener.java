/*
 * Handles the update info fetched when the app comes back to the front: it shows the downloaded
 * prompt again for an update that finished meanwhile, and hands an immediate update that is still
 * running back to the activity.
 */
package app.hotspot.clients;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.torlelio.hotspotmanager.MainActivity;

public class ResumeUpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {

    public final MainActivity activity;

    public ResumeUpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The two checks are independent, so a downloaded update that is also a developer-triggered
     * update in progress triggers both calls.
     */
    @Override
    public void onSuccess(AppUpdateInfo updateInfo) {
        // DOWNLOADED means a flexible download finished but has not been installed yet.
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED)
            MainActivity.showUpdateDownloaded(activity);
        // An immediate update started earlier is still running, so it goes to startImmediateUpdate
        // again.
        if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
            MainActivity.startImmediateUpdate(activity, updateInfo);
    }
}
