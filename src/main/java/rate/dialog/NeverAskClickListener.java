/*
 * Click handler for the rate dialog's stop button; the stop marker is written before the dialog is
 * dismissed.
 */
package rate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** "Never ask again": stores -1 as the last ask time and closes the dialog. */
public class NeverAskClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Dialog dialog;

    public NeverAskClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RateHelper.stopAsking(activity);
        dialog.dismiss();
    }
}
