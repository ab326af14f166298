/*
 * Keeps a_2.a weakly pointing at the activity most recently started or resumed. It clears that
 * reference when that same activity pauses, stops or is destroyed. Resume also asks
 * AnalyticsManager to refresh if stale. Every callback catches its own exceptions and reports
 * them, so a failure is not thrown back into the framework's lifecycle dispatch.
 */
package com.ixdenor.analytics.mobile.video;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Listener for Android Activity lifecycle events.
 */

class a$a implements android.app.Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            Logger.logWithLevel(3, "MoatActivityState", this,
                    "Activity destroyed: " + activity.getClass() + "@" + activity.hashCode());

            // Only the tracked activity clears the reference, and it is replaced by an empty
            // WeakReference rather than null so a.get() simply returns null.
            if (a_2.a != null && a_2.a.get() == activity) {
                a_2.a = new WeakReference<>(null);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            // The identity check matters when one activity opens another: A pauses, B starts and
            // resumes, then A stops; at A's stop a_2.a points at B and is left alone.
            if (a_2.a != null && a_2.a.get() == activity) {
                a_2.a = new WeakReference<>(null);
            }
            Logger.logWithLevel(3, "MoatActivityState", this,
                    "Activity paused: " + activity.getClass() + "@" + activity.hashCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // A weak reference lets the activity be garbage-collected while still tracked.
            a_2.a = new WeakReference<>(activity);

            AnalyticsManager.getInstance().refreshIfStale();

            Logger.logWithLevel(3, "MoatActivityState", this,
                    "Activity resumed: " + activity.getClass() + "@" + activity.hashCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Start sets the reference before resume does, so the activity is tracked during the
            // gap between them.
            a_2.a = new WeakReference<>(activity);
            Logger.logWithLevel(3, "MoatActivityState", this,
                    "Activity started: " + activity.getClass() + "@" + activity.hashCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            if (a_2.a != null && a_2.a.get() == activity) {
                a_2.a = new WeakReference<>(null);
            }
            Logger.logWithLevel(3, "MoatActivityState", this,
                    "Activity stopped: " + activity.getClass() + "@" + activity.hashCode());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
