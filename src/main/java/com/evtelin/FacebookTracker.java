/*
 * Sends events to Facebook's AppEventsLogger. The first create call initializes the SDK, activates
 * app event logging and builds one shared logger. logEvent sends only the name.
 * logEventWithProperties merges the caller's properties with the user profile and converts the
 * result into a Bundle. TrackingCenter does not add this tracker to its list, so it receives
 * events only through trackFacebookEvent.
 */
package com.evtelin;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import com.talmetec.events.UserProfile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FacebookTracker extends BaseTracker implements Tracker {
    private static FacebookTracker instance;
    /**
     * Static and set in create; used to read the isLogin preference.
     */
    private static Context context;

    /**
     * Public and static, built once in create from the SDK's application context; every event from
     * this class goes through it.
     */
    public static AppEventsLogger logger;

    private TrackerSet center = null;

    private FacebookTracker() {
    }

    //單例模式，產生FacebookTracker物件
    public static FacebookTracker create(final Context context) {

        if (instance == null) {
            instance = new FacebookTracker();
            instance.context = context;
            // sdkInitialize runs first because activateApp and newLogger use
            // FacebookSdk.getApplicationContext.
            FacebookSdk.sdkInitialize(context.getApplicationContext());
            AppEventsLogger.activateApp(FacebookSdk.getApplicationContext());

            logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
        }

        return instance;
    }


    /**
     * Sends only the name, with no profile fields attached.
     */
    public void logEvent(String eventName) {

        logger.logEvent(eventName);
    }

    public void logEventWithProperties(String eventName, Map<String, Object> property) {
        // A new map is filled, so the caller's map is left unchanged, and a null map counts as
        // empty.
        Map<String, Object> eventProperty = new HashMap<>();
        if (property != null) {
            eventProperty.putAll(property);
        }

        //facebook必須要改成bundle的結構送event
        //發現Map的formate並不符合,所以需要轉換
        Map<String, Object> facebookEventProperty1 = new HashMap<>();
        UserProfile userProfile = UserProfile.getInstance();
        // Same profile keys as the other trackers; six of them are added only when the isLogin
        // preference is true.
        boolean rememberLogin = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isLogin", false);

        facebookEventProperty1.put("app_id", userProfile.nickname);
        facebookEventProperty1.put("deviceUdid", userProfile.birthday);
        facebookEventProperty1.put("subscriber", userProfile.premium);
        facebookEventProperty1.put("googleplay", userProfile.level);
        if (rememberLogin) {
            facebookEventProperty1.put("gender", userProfile.gender);
            facebookEventProperty1.put("age", userProfile.location);
            facebookEventProperty1.put("memberCode", userProfile.education);
            facebookEventProperty1.put("authsrc", userProfile.occupation);
            facebookEventProperty1.put("displayName", userProfile.avatarUrl);
            facebookEventProperty1.put("userId", userProfile.bio);
        }
        facebookEventProperty1.put("admin", userProfile.verified);
        facebookEventProperty1.put("signin", rememberLogin);
        facebookEventProperty1.put("networktype", userProfile.relationship);
        facebookEventProperty1.put("spotify", userProfile.isSubscribed);
        facebookEventProperty1.put("mute", userProfile.isBlocked);
        facebookEventProperty1.put("videoauto", userProfile.autoplayVideo);
        facebookEventProperty1.put("musicauto", userProfile.autoplayMusic);
        facebookEventProperty1.put("notification", userProfile.allNotifications);

        // Profile values are put last and replace caller keys of the same name.
        eventProperty.putAll(facebookEventProperty1);


        Bundle bundle = new Bundle();
        Iterator<Map.Entry<String, Object>> iter = eventProperty.entrySet().iterator();

        // Integer and Boolean values keep their type in the Bundle; Strings and every other type
        // are stored with toString, so a Long 5 becomes "5" and a Double 1.5 becomes "1.5".
        while(iter.hasNext()){
            Map.Entry<String, Object> entry = iter.next();
            //validate
            if(entry.getValue() instanceof String){

            }else if(entry.getValue() instanceof Integer) {
                bundle.putInt(entry.getKey() , (Integer)entry.getValue());
                continue;
            }else if(entry.getValue() instanceof Boolean) {
                bundle.putBoolean(entry.getKey() , (Boolean)entry.getValue());
                continue;
            }
            bundle.putString(entry.getKey(), entry.getValue().toString());

        }

        logger.logEvent(
                eventName,
                bundle);

        StringBuilder propertiesToLog = new StringBuilder()
                .append("eventName = ")
                .append(eventName)
                .append(", eventProperty = ")
                .append(eventProperty);

    }

    @Override
    public void trackEvent(String eventName) {
        logEvent(eventName);
    }

    @Override
    public void trackEventWithProperties(String eventName, Map<String, Object> property) {
        logEventWithProperties(eventName, property);
    }


    /**
     * Does nothing; profile data reaches Facebook only with events sent through
     * logEventWithProperties.
     */
    public void updateUserProperties() {

    }
}
