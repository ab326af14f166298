/*
 * Gives tracking code one handle on the SDK environment. The lock object, Android context,
 * executor, connectivity check and macro source all come from the wrapped engine, alongside the
 * response parameters used for macro substitution.
 */
package com.elderix.sdk.triggerresponse;

import android.content.Context;

import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.handler.MacroValues;
import com.elderix.sdk.tracking.AppConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class TrackingContext
{
    SdkEnvironment engine = null;
    public ResponseParams params = null;

    public TrackingContext(SdkEnvironment engine) {
        this.engine = engine;
    }

    /**
     * The returned object doubles as the lock that serialises writing, listing and claiming
     * tracking files.
     */
    public final Object getSessionKey() { return engine.getCacheHolder(); }

    public final Context getContext() {
        return engine.getContext();
    }

    public final File getTrackingDir()
    {
        return engine.getContext().getDir("tracking", Context.MODE_PRIVATE);
    }

    public final ExecutorService getExecutor() {
        return engine.getExecutor();
    }

    public final boolean isConnected()
    {
        return AppConfig.isNetworkConnected(engine.getOrientation());
    }

    public final MacroValues getMacroProvider()
    {
        return engine.getConfigFetcher();
    }

    /**
     * After release, every getter dereferences the nulled engine and throws NullPointerException,
     * so release must come after all tracking work using this context.
     */
    public final void release()
    {
        engine = null;
        if( params != null )
        {
            params.raw = null;
            params.json = null;
            params = null;
        }
    }
}
