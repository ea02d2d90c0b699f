/*
 * Click handler for the rate dialog's later button; it only dismisses the dialog and writes no
 * preference itself.
 */
package rate.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * "Ask me later": closes the dialog. The ask time that MainActivity stored before showing it
 * makes the next prompt wait 48 hours.
 */
public class LaterClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public LaterClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
