/*
 * Decides how to run an update found by the update check: a flexible download that reports back
 * through the activity's install state listener, or else an immediate update. Nothing happens when
 * no update is available or neither type is allowed.
 */
package app.hotspot.clients;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.torlelio.hotspotmanager.MainActivity;

public class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {

    public final MainActivity activity;

    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Acts only when an update is available. FLEXIBLE is tested before IMMEDIATE, so when both
     * are allowed, the listener is registered and the flexible flow runs instead of the immediate
     * one.
     */
    @Override
    public void onSuccess(AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Registered before the flow starts so that the DOWNLOADED status reaches
                // InstallStateListener and the prompt appears.
                MainActivity.getAppUpdateManager(activity).registerListener(activity.installStateListener);
                activity.startFlexibleUpdate(updateInfo);
            } else if (updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                MainActivity.startImmediateUpdate(activity, updateInfo);
            }
        }
    }
}
