/*
 * Stand-in for the app store's in-app update library (minified names kept as the app calls them);
 * the real library and the store behind it are not to be had here. See README.md.
 */
package c.c.a.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import c.c.a.b.a.b.c_2;
import c.c.a.b.a.e.j;

/** Stand-in: the update manager of one app. */
public class d_2 implements b_2 {
    /** The update screen that a(info, type, activity, requestCode) starts. */
    public static final String ACTION_UPDATE = "c.c.a.b.a.action.UPDATE";
    public static final String EXTRA_UPDATE_TYPE = "update_type";

    public final f a;
    public final Context c;

    public d_2(f service, Context context) {
        this.a = service;
        this.c = context;
    }

    /** The task of this app's update info. */
    public j<a_2> a() {
        return a.a(c.getPackageName());
    }

    public void a(c_2 listener) {
        f.listeners.add(listener);
    }

    public void b(c_2 listener) {
        f.listeners.remove(listener);
    }

    /**
     * Starts the store's update screen for requestCode when info allows type, and answers whether
     * it did.
     */
    public boolean a(a_2 info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!info.a(type)) {
            return false;
        }
        activity.startActivityForResult(new Intent(ACTION_UPDATE).putExtra(EXTRA_UPDATE_TYPE, type), requestCode);
        return true;
    }
}
