package com.ixdenor.analytics.mobile.video;

import android.app.Application;

public abstract class MoatAnalytics {

    private static MoatAnalytics a_3;

    /**
     * @return Singleton instance of the MoatAnalytics class.
     */
    public static synchronized MoatAnalytics getInstance(){
        if(a_3 == null){
            try {
                a_3 = new j();
            } catch (Exception e) {
                ErrorReporter.report(e);
                a_3 = new NoOpAnalytics();
            }
        }
        return a_3;
    }

    /**
     * @param options The options to use.
     * @param application The host application.
     */
    public abstract void start(MoatOptions options, Application application);

    public abstract void prepareNativeDisplayTracking(final String partnerId);

}
