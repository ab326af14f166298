/*
 * Turns the timer's foreground and background callbacks into session and activity events. Each
 * callback builds a Bundle whose "type" is an EventType ordinal and hands it to the SDK's event
 * dispatcher. Resume and pause also notify each ActivityStatusListener that is still reachable.
 * Every callback catches Throwable and only logs it, so a failure never reaches the timer that
 * called it.
 */
package com.elderix.sdk.cache;

import android.os.Bundle;

import com.elderix.sdk.measurement.ias.TimerCallback;
import com.elderix.sdk.util.Logger2;
import com.torrobex.sdk.ActivityStatusListener;

import java.lang.ref.SoftReference;

final class ActivityCallback implements TimerCallback {

    private final SdkCore sdk;

    /* package */ ActivityCallback(SdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onStart() {
        // Counters are cleared and the session id refreshed before SESSION_START is dispatched, so
        // listeners of that event already see the new id.
        try {
            this.sdk.coreService.clearCounters();
            this.sdk.coreService.refreshSessionId();

            Bundle message = new Bundle();
            message.putInt("type", EventType.SESSION_START.ordinal());
            this.sdk.eventDispatcher.dispatch(message);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void onElapsed(int duration) {
        // The timer's duration travels under the "duration" key; if dispatching fails,
        // coreService's sessionState is set to 2.
        try {
            Bundle message = new Bundle();
            message.putInt("type", EventType.SESSION_END.ordinal());
            message.putInt("duration", duration);
            this.sdk.eventDispatcher.dispatch(message);
        } catch (Throwable e) {
            Logger2.logError(e);
            if (this.sdk.coreService != null) {
                this.sdk.coreService.sessionState = 2;
            }
        }
    }

    @Override
    public final void onResume() {
        try {
            Bundle message = new Bundle();
            message.putInt("type", EventType.ACTIVITY_RESUME.ordinal());
            this.sdk.eventDispatcher.dispatch(message);

            if (this.sdk.activityListeners != null) {
                // Listeners are held as SoftReferences, so any the garbage collector has cleared
                // return null and are skipped; a null set means no listener is notified.
                for (SoftReference<ActivityStatusListener> ref : this.sdk.activityListeners) {
                    ActivityStatusListener listener = ref.get();
                    if (listener != null) {
                        ((ActivityStatusListener) listener).onActivityResume();
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    @Override
    public final void onPause() {
        try {
            Bundle message = new Bundle();
            message.putInt("type", EventType.ACTIVITY_PAUSE.ordinal());
            this.sdk.eventDispatcher.dispatch(message);

            if (this.sdk.activityListeners != null) {
                for (SoftReference<ActivityStatusListener> ref : this.sdk.activityListeners) {
                    ActivityStatusListener listener = (ActivityStatusListener) ref.get();
                    if (listener != null) {
                        ((ActivityStatusListener) listener).onActivityPause();
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }
}
