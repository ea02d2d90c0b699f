/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.e;

/** Stand-in: a task whose result is there, handed to each listener. */
public class j<T> {
    private final T result;

    public j(T result) {
        this.result = result;
    }

    /** Hands the result to the listener; returns this task. */
    public j<T> a(a_2 listener) {
        listener.a(result);
        return this;
    }
}
