/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.b;

/** Stand-in: an install state. */
public class b_2 {
    private final int status;

    public b_2(int status) {
        this.status = status;
    }

    /** Its install status. */
    public int a() {
        return status;
    }
}
