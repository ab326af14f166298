/*
 * Sets up AppsFlyer once and sends events to it, with the user profile attached to every event.
 * The constructor registers a conversion listener, sets the customer user id and GCM project
 * number, and stores the AppsFlyer key. On the first run it also restores saved properties and
 * starts session tracking. On the first install conversion that carries an af_dp key, the listener
 * merges the conversion data and the deep link's query parameters into one map and posts it on the
 * EventBus as a DeepLinkSwitchEvent. It then stores a flag, so later conversion callbacks skip
 * this work. Each logged event merges the caller's properties with buildUserProperties, and the
 * profile keys win on a clash.
 */
package com.evtelin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import com.talmetec.events.UserProfile;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.DeepLinkSwitchEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppsFlyerTracker extends BaseTracker implements Tracker {

    /**
     * Log tag for decoding errors while parsing the deep link.
     */
    final String tag = getClass().getSimpleName();

    /**
     * Set by the first create call, so the SDK setup in the constructor runs once per process and
     * later create calls ignore their context.
     */
    private static AppsFlyerTracker instance;

    /**
     * Context from the first create call; it is used to read string resources and the isLogin
     * preference, and it supplies the application context passed to trackEvent.
     */
    private Context context;


    /**
     * Assigned by TrackingCenter.getInstance to the center this tracker was added to.
     */
    TrackerSet center = null;

    //單例模式，產生AppsFlyerTracker物件
    public static AppsFlyerTracker create(final Context context) {

        if (instance == null) {
            instance = new AppsFlyerTracker(context);
        }

        return instance;
    }

    private AppsFlyerTracker(final Context mContext) {

        context = mContext;
        // The first-install flag lives in the preferences held by SysApplication's
        // sharedPrefsManager, not in the default preferences that buildUserProperties reads.
        final SharedPreferences preferences = SysApplication.getInstance().sharedPrefsManager.preferences;
        final SharedPreferences.Editor editor = preferences.edit();
        AppsFlyerLib.getInstance();
        // The listener is registered before tracking starts further down, so it is in place when
        // the first session's conversion data arrives.
        AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                StringBuilder conversionDataToLog = new StringBuilder();
                // A LinkedHashMap keeps the entries in the order they were read when the map is
                // posted.
                Map<String, String> map = new LinkedHashMap<String, String>();
                // Set only when an af_dp key is seen. Without it nothing is posted and the flag
                // stays true, so a later conversion callback gets another chance.
                boolean containAf_dp = false;
                if (preferences.getBoolean("FirstTimeInstallConversionDataLoaded", true)) {
                    for (String key : conversionData.keySet()) {
                        String value = conversionData.get(key);
                        StringBuilder propertiesToLog = new StringBuilder()
                                .append("onInstallConversionDataLoaded ")
                                .append( "key ==")
                                .append(key)
                                .append(" ," )
                                .append("value==")
                                .append (value);

                        conversionDataToLog.append(
                                "key ==" + key +
                                        " ,value==" + value + " ; ");
                        // "&amp;" split on "&" leaves "amp;" in front of a key. For example,
                        // "amp;af_sub1" becomes "af_sub1".
                        String keyFiltered = key.replace("amp;", "");
                        map.put(keyFiltered,value);
                        // Split the deep link query into key/value pairs
                        if ("af_dp".equals(key)) {
                            try {
                                // Takes everything after the last '?'; with no '?' lastIndexOf
                                // gives -1, so the whole value is used. URLDecoder also turns '+'
                                // into a space. Example: "page?a=1&amp;b=2" becomes "a=1&amp;b=2",
                                // then "a=1&b=2" once "amp;" is removed, which yields a→1 and b→2.
                                String deepLinkString = value.substring(value.lastIndexOf("?") + 1);
                                deepLinkString = URLDecoder.decode(deepLinkString, "UTF-8");
                                deepLinkString = deepLinkString.replace("amp;", "");
                                String keyPairs[] = deepLinkString.split("&");
                                for (String s : keyPairs) {
                                    // Pairs without '=' are dropped, including the empty piece
                                    // that "&&" leaves. Only the first '=' splits, so "k=a=b"
                                    // gives key k and value "a=b".
                                    int splitIndex = s.indexOf("=");
                                    if (splitIndex < 0) {
                                        continue;
                                    }
                                    String keyString = s.substring(0, splitIndex);
                                    String valueString = s.substring(splitIndex + 1);
                                    propertiesToLog = new StringBuilder()
                                            .append("onInstallConversionDataLoaded ")
                                            .append( "keyString==")
                                            .append(keyString)
                                            .append(" ," )
                                            .append("valueString==")
                                            .append (valueString);
                                    // Goes into the same map as the conversion keys, so a deep
                                    // link parameter and a conversion key with the same name keep
                                    // whichever was written last.
                                    map.put(keyString,valueString);

                                    conversionDataToLog.append(
                                            "key ==" + keyString +
                                                    " ,value==" + valueString + " ; ");
                                }
                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is a standard charset, so this is not expected to run. If
                                // it did, parsing would stop here, but containAf_dp is still set
                                // below and the map is posted with whatever was added.
                                Log.e(tag, "UnsupportedEncodingException ==" + e);
                            }
                            containAf_dp = true;
                        }
                    }
                }
                if (containAf_dp) {
                    // commit writes synchronously, so the flag is stored before the merged map is
                    // posted as one DeepLinkSwitchEvent.
                    editor.putBoolean("FirstTimeInstallConversionDataLoaded", false).commit();
                    // Subscribers to DeepLinkSwitchEvent receive the merged map. With EventBus's
                    // default thread mode they run on the thread that calls post.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DeepLinkSwitchEvent(map));
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                StringBuilder conversionDataToLog = new StringBuilder();
                for (String key : conversionData.keySet()) {
                    String value = conversionData.get(key);
                    StringBuilder propertiesToLog = new StringBuilder()
                            .append("onAppOpenAttribution ")
                            .append( "key ==")
                            .append(key)
                            .append(" ," )
                            .append("value==")
                            .append (value);

                    conversionDataToLog.append(
                            "key ==" + key +
                                    " ,value==" + value + " ; ");
                }
            }

            @Override
            public void onInstallConversionFailure(String error) {
            }

            @Override
            public void onAttributionFailure(String error) {
            }
        });
        AppsFlyerLib.getInstance();
        String uniqueId = SysApplication.getInstance().getInstanceId();
        // The customer user id comes from SysApplication's instance id, not from UserIdentity.
        AppsFlyerLib.getInstance().setCustomerUserId(uniqueId);

        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        // The project number is read from a string resource and registered here; the check at the
        // end of the constructor may register it again.
        String projectNumber = context.getString(R.string.Google_Project_Number);
        lib.setGCMProjectNumber(context, projectNumber);

        AppsFlyerLib startLib = AppsFlyerLib.getInstance();
        Application application = SysApplication.getInstance();
        String appsFlyerKey = context.getString(R.string.AppsFlyer_KEY);
        AFLogger.resetDeltaTime();
        // The key is set before the saved properties are merged, and the merge fills only missing
        // keys, so a saved AF_KEY cannot replace it.
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.AF_KEY, appsFlyerKey);
        // Restore the saved properties and start session tracking only once
        if (!started) {
            // started comes from BaseTracker and belongs to this object; because there is only one
            // instance, this block runs once per process.
            started = true;
            AppsFlyerProperties properties = AppsFlyerProperties.getInstance();
            // Mode 0 is MODE_PRIVATE. Values already in properties win, and saved ones only fill
            // missing keys.
            String savedProperties = application.getApplicationContext().getSharedPreferences("appsflyer-data", 0)
                    .getString("savedProperties", null);
            if (savedProperties != null) {
                try {
                    JSONObject object = new JSONObject(savedProperties);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (properties.getString(key) == null) {
                            properties.set(key, object.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    // On a malformed saved string the merge stops at the error, and keys copied
                    // before it stay set.
                    AFLogger.afErrorLog("Failed loading properties", e);
                }
            }
            // On API 14 and up, tracking starts with the Application and the key. Older versions
            // call reportTrackSession with the application context instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                startLib.startTracking(application, appsFlyerKey);
            } else {
                startLib.reportTrackSession(application.getApplicationContext());
            }
        }
        // Repeats the registration with the application context only when a gcmProjectNumber
        // property is set but no gcmToken has been stored.
        if (AppsFlyerProperties.getInstance().getString("gcmToken") == null && AppsFlyerProperties.getInstance().getString("gcmProjectNumber") != null) {
            startLib.setGCMProjectNumber(application.getApplicationContext(), projectNumber);
        }
    }

    /**
     * Same keys and values as AmplitudeTracker.updateUserProperties, but as a Map. It has 12
     * entries when isLogin is false or missing and 18 when it is true. The map is built fresh on
     * each call, so each event carries the profile as it is at that moment.
     */
    private Map<String, Object> buildUserProperties() {
        Map<String, Object> mapArray = new HashMap<>();
        UserProfile userProfile = UserProfile.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean rememberLogin = prefs.getBoolean("isLogin", false);

        mapArray.put("app_id", userProfile.nickname);
        mapArray.put("deviceUdid", userProfile.birthday);
        mapArray.put("subscriber", userProfile.premium);
        mapArray.put("googleplay", userProfile.level);

        if (rememberLogin) {
            mapArray.put("gender", userProfile.gender);
            mapArray.put("age", userProfile.location);
            mapArray.put("memberCode", userProfile.education);
            mapArray.put("authsrc", userProfile.occupation);
            mapArray.put("displayName", userProfile.avatarUrl);
            mapArray.put("userId", userProfile.bio);
        }
        mapArray.put("admin", userProfile.verified);
        mapArray.put("signin", rememberLogin);
        mapArray.put("networktype", userProfile.relationship);
        mapArray.put("spotify", userProfile.isSubscribed);
        mapArray.put("mute", userProfile.isBlocked);
        mapArray.put("videoauto", userProfile.autoplayVideo);
        mapArray.put("musicauto", userProfile.autoplayMusic);
        mapArray.put("notification", userProfile.allNotifications);

        return mapArray;
    }

    @Override
    public void logEvent(String eventName) {

        // Even an event without caller properties carries the full profile map.
        AppsFlyerLib.getInstance().trackEvent(
                context.getApplicationContext(),
                eventName,
                buildUserProperties());
    }

    @Override
    public void logEventWithProperties(String eventName, Map<String, Object> property) {

        // A new map is filled, so the caller's map is left unchanged, and a null map counts as
        // empty.
        Map<String, Object> eventProperty = new HashMap<>();
        if (property != null) {
            eventProperty.putAll(property);
        }
        // Profile keys go in last and replace caller keys of the same name; for example, a
        // caller's signin=true becomes the stored isLogin value.
        eventProperty.putAll(buildUserProperties());
        AppsFlyerLib.getInstance().trackEvent(
                context.getApplicationContext(),
                eventName,
                eventProperty);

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

    @Override
    public void updateUserProperties() {

    }
}
