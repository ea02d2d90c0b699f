/*
 * Holds the rate dialog's layout resource id under a fixed name.
 */
package rate.dialog;

import com.torlelio.hotspotmanager.R;

/** The rate dialog's layout. */
public class RateLayouts {
    public static final int dialog_rate = R.layout.dialog_rate;
}
