package com.ixdenor.analytics.mobile.video;

import android.app.Application;

public abstract class MoatAnalytics {

    private static MoatAnalytics a_3;

    /**
     * @return Singleton instance of the MoatAnalytics class.
     */
    public static synchronized MoatAnalytics a(){
        if(a_3 == null){
            try {
                a_3 = new j();
            } catch (Exception e) {
                l.a(e);
                a_3 = new t$a();
            }
        }
        return a_3;
    }

    /**
     * @param options The options to use.
     * @param application The host application.
     */
    public abstract void a(MoatOptions options, Application application);

    public abstract void a(final String partnerId);

}
