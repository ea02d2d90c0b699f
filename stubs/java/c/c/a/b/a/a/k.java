/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.a;

/** Stand-in: the update info as the store answers it. */
public class k extends a_2 {
    /** The update availability: 1 none, 2 available, 3 an update in progress. */
    public final int c;
    private final int installStatus;
    private final boolean immediateAllowed;
    private final boolean flexibleAllowed;

    k(int availability, int installStatus, boolean immediateAllowed, boolean flexibleAllowed) {
        this.c = availability;
        this.installStatus = installStatus;
        this.immediateAllowed = immediateAllowed;
        this.flexibleAllowed = flexibleAllowed;
    }

    @Override
    public int a() {
        return installStatus;
    }

    @Override
    public boolean a(int type) {
        return type == 0 ? immediateAllowed : type == 1 && flexibleAllowed;
    }
}
