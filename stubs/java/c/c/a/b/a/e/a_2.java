/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.e;

/** Stand-in: a task's success listener. */
public interface a_2 {
    void a(Object result);
}
