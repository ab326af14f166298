/*
 * Static holder for the host Application and a weak reference to the current activity.
 * a(Application) stores the application and registers the a$a lifecycle listener, only on the
 * first call.
 */
package com.ixdenor.analytics.mobile.video;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

class a_2 {
    static WeakReference<Activity> a;
    private static Application c;
    /**
     * Guard flag: a later call with a different Application replaces c but registers nothing on
     * it.
     */
    private static boolean b;

    /**
     * Returns null until a(Application) has been called.
     */
    static Application a() {
        return c;
    }

    static void a(final Application application) {
        a_2.c = application;

        // register the lifecycle callbacks only once
        if (!b) {
            b = true;
            a_2.c.registerActivityLifecycleCallbacks(new a$a());
        }
    }
}
