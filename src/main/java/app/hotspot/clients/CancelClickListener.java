/*
 * Dialog button listener that closes the dialog by cancelling it.
 */
package app.hotspot.clients;

import android.content.DialogInterface;

import com.torlelio.hotspotmanager.MainActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // cancel also notifies any cancel listener on the dialog before dismissing it.
        dialogInterface.cancel();
    }
}
