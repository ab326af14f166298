/*
 * Sends events and user properties to Amplitude through the process-wide Amplitude client. The
 * first create call initializes that client with the given user id and name and turns on
 * foreground tracking; later calls return the same object and ignore their arguments.
 * updateUserProperties reads the shared UserProfile and the isLogin preference through the context
 * saved by create. The trackEvent methods that Tracker requires forward to logEvent and
 * logEventWithProperties.
 */
package com.evtelin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;

import com.talmetec.events.UserProfile;

import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton. Events and user properties go out through Amplitude.getInstance(). The user profile is not added to
 * each event, only sent in updateUserProperties.
 */
public final class AmplitudeTracker extends BaseTracker implements Tracker {
    /**
     * Built by the first create call and kept for the rest of the process, so a user id or name
     * passed to a later create call never reaches Amplitude.
     */
    private static AmplitudeTracker instance = null;
    /**
     * Static and set once in create; updateUserProperties uses it to open the default shared
     * preferences.
     */
    private static Context context;


    /**
     * Assigned by TrackingCenter.getInstance to the center this tracker was added to.
     */
    TrackerSet center = null;

    /**
     * Private, so the only way to get an instance is create.
     */
    private AmplitudeTracker() {
    }

    //單例模式，產生Amplitude物件
    public static AmplitudeTracker create(Context context, String userId, String userName) {
        // All setup happens inside this check, so it runs once; for example, a second call with a
        // different userId still returns the tracker initialized with the first one.
        if (instance == null) {
            instance = new AmplitudeTracker();
            instance.context = context;

            // TrackingCenter passes UserIdentity's userId and userName here.
            AmplitudeClient client = Amplitude.getInstance()
                    .initialize(context, userId, userName);


            // enableForegroundTracking needs an Application, so it is taken from SysApplication
            // instead of being cast from context.
            Application application = SysApplication.getInstance();
            // Register the lifecycle callbacks once for foreground tracking
            // registerActivityLifecycleCallbacks exists only from API 14, so older devices get
            // no foreground tracking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                client.enableForegroundTracking(application);
            }

        }

        return instance;
    }

    /**
     * Builds one JSON object from UserProfile and sends it with setUserProperties. Six keys are
     * added only when the isLogin preference is true (default false), so a signed-out user sends
     * 12 keys with signin=false and a signed-in user sends 18.
     */
    public void updateUserProperties() {
        UserProfile userProfile = UserProfile.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean rememberLogin = prefs.getBoolean("isLogin", false);


        JSONObject user = new JSONObject();
        // If put throws, filling stops at that key, and the keys already put are still sent below.
        try {

            user.put("app_id", userProfile.nickname);
            user.put("deviceUdid", userProfile.birthday);
            user.put("subscriber", userProfile.premium);
            user.put("googleplay", userProfile.level);
            if (rememberLogin) {
                user.put("gender", userProfile.gender);
                user.put("age", userProfile.location);
                user.put("memberCode", userProfile.education);
                user.put("authsrc", userProfile.occupation);
                user.put("displayName", userProfile.avatarUrl);
                user.put("userId", userProfile.bio);

            }
            user.put("admin", userProfile.verified);
            user.put("signin", rememberLogin);
            user.put("networktype", userProfile.relationship);
            user.put("spotify", userProfile.isSubscribed);
            user.put("mute", userProfile.isBlocked);
            user.put("videoauto", userProfile.autoplayVideo);
            user.put("musicauto", userProfile.autoplayMusic);
            user.put("notification", userProfile.allNotifications);

        } catch (JSONException e) {
            Log.e("AmplitudeTracking", "updateProperty JSONException = " + e);
        }

        StringBuilder propertiesToLog = new StringBuilder()
                .append("userProperties json = ")
                .append(user);
        // isNew is cleared first, so the clearAll identify goes out only for the first update
        // after the flag was set.
        if (userProfile.isNew) {
            userProfile.isNew = false;
            Identify newUser = new Identify().clearAll();

            // The clearAll identify is sent before setUserProperties, so it does not wipe the
            // properties set just after it.
            Amplitude.getInstance().identify(newUser);
        }
        Amplitude.getInstance().setUserProperties(user);


    }

    /**
     * Passing null sends the event without event properties.
     */
    public void logEvent(String eventName) {
        Amplitude.getInstance().logEvent(eventName, null);
    }

    /**
     * The caller's map is converted with new JSONObject and sent as is; unlike the AppsFlyer and
     * Facebook trackers, no profile fields are merged in.
     */
    public void logEventWithProperties(String eventName, Map<String, Object> property) {
        JSONObject eventProperty = new JSONObject(property);
        Amplitude.getInstance().logEvent(eventName, eventProperty);

        StringBuilder propertiesToLog = new StringBuilder()
                .append("eventName = ")
                .append(eventName)
                .append(", property = ")
                .append(property);

    }

    /**
     * Same effect as trackEvent.
     */
    public void track(String eventName) {
        logEvent(eventName);
    }

    @Override
    public void trackEvent(String eventName) {
        logEvent(eventName);
    }

    @Override
    public void trackEventWithProperties(String eventName, Map<String, Object> property) {
        logEventWithProperties(eventName, property);
    }
}
