/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.a;

/** Stand-in: the update info of an app. */
public abstract class a_2 {
    /** The install status (11: downloaded). */
    public abstract int a();

    /** Whether the update type is allowed (0 immediate, 1 flexible). */
    public abstract boolean a(int type);
}
