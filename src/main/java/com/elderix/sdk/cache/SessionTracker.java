/*
 * Registers itself in the constructor, so creating one is enough to start passing resume and pause
 * calls to SdkCore; every other lifecycle callback is empty.
 */
package com.elderix.sdk.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Feeds the app's activity resumes and pauses to SdkCore, which turns them into sessions.
 */
final class SessionTracker implements Application.ActivityLifecycleCallbacks {
    private final SdkCore core;

    SessionTracker(SdkCore core) {
        this.core = core;
        Context app = core.appContext.getApplicationContext();
        // Registration works only on an Application context; any other kind leaves the tracker
        // silent, without an error.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.core.onActivityResume();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.core.onActivityPause();
    }

    /**
     * Creation, start, stop, save and destroy are not passed on to SdkCore.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public final void onActivityStarted(Activity activity) {}

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {}
}
