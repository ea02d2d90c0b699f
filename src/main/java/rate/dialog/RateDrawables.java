/*
 * Constants that give the rate dialog code the app's star drawable ids under fixed names.
 */
package rate.dialog;

import com.torlelio.hotspotmanager.R;

/** The star images of the rate dialog: chosen and not chosen. */
public class RateDrawables {
    public static final int ic_star_active = R.drawable.ic_star_active;
    public static final int ic_star_deactive = R.drawable.ic_star_deactive;
}
