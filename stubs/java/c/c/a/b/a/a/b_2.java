/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.a;

/** Stand-in: the update manager's type; d_2 is the one kind. */
public interface b_2 {
}
