/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.b;

/** Stand-in: the install-state listener. */
public interface c_2 {
    void a(Object state);
}
