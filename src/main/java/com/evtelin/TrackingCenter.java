/*
 * Owns the tracker singletons and passes events on to them. getInstance creates the center and, on
 * first use, the AppsFlyer, Amplitude and Facebook trackers. Only the first two are added to the
 * list, so trackEvent, trackEventWithProperties and updateUserProperties reach them in that order.
 * Facebook is reached only through trackFacebookEvent, which calls the list first and then
 * Facebook. analytics and the tracker getters return null until getInstance has run.
 */
package com.evtelin;

import android.content.Context;

import com.talmetec.events.UserIdentity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class TrackingCenter implements TrackerSet {
    private static TrackingCenter instance;
    private static String tag = "TrackingCenter";
    /**
     * Each tracker stays null until getInstance creates it; the null checks there make sure each
     * one is created and added once.
     */
    private static AppsFlyerTracker appsFlyerTracker = null;
    private static AmplitudeTracker amplitudeTracker = null;
    private static FacebookTracker facebookTracker = null;
    /**
     * The order of addition sets the order in which trackers receive each call; a tracker added
     * twice would receive every call twice.
     */
    private ArrayList<Tracker> trackers = new ArrayList<>();



    private TrackingCenter() {

    }

    public static AmplitudeTracker getAmplitudeTracker() {
        return amplitudeTracker;
    }

    public static AppsFlyerTracker getAppsFlyerTracker() {
        return appsFlyerTracker;
    }

    /**
     * The set of all added trackers; null until getInstance has run.
     */
    public static TrackingCenter analytics() {
        return instance;
    }

    public static AmplitudeTracker amplitude() {
        return amplitudeTracker;
    }

    /**
     * Same effect as trackEventWithProperties.
     */
    public void track(String eventName, Map<String, Object> property) {
        trackEventWithProperties(eventName, property);
    }


    /**
     * context and userIdentity are used only for trackers not yet created, so after the first call
     * they may be anything; a later userId never reaches Amplitude.
     */
    public static TrackingCenter getInstance(Context context, UserIdentity userIdentity) {
        if (instance == null) {
            instance = new TrackingCenter();
        }

        if (appsFlyerTracker == null) {

            appsFlyerTracker = AppsFlyerTracker.create(context);
            appsFlyerTracker.center = instance;
            instance.addTracker(appsFlyerTracker);
        }

        if (amplitudeTracker == null) {

            String userId = userIdentity.userId;
            String userName = userIdentity.userName;

            amplitudeTracker = AmplitudeTracker.create(context, userId, userName);
            amplitudeTracker.center = instance;
            instance.addTracker(amplitudeTracker);
        }



        if (facebookTracker == null) {

            // Not passed to addTracker and its center field is not set.
            facebookTracker = FacebookTracker.create(context);
        }

        return instance;
    }

    @Override
    public void addTracker(Tracker tracker) {
        trackers.add(tracker);

    }

    @Override
    public void trackEvent(String eventName) {
        Iterator<Tracker> iterator = trackers.iterator();
        while (iterator.hasNext()) {
            Tracker item = iterator.next();
            item.trackEvent(eventName);
        }
    }

    @Override
    public void trackEventWithProperties(String eventName, Map<String, Object> property) {
        StringBuilder eventString = new StringBuilder()
                .append(eventName)
                .append(" : ")
                .append(property);

        Iterator<Tracker> iterator = trackers.iterator();
        while (iterator.hasNext()) {
            Tracker item = iterator.next();
            item.trackEventWithProperties(eventName, property);
        }
    }

    // 因為要相容Facebook的tracker, 所以另外獨立

    public void trackFacebookEvent(String eventName, Map<String, Object> property) {
        Tracker[] tmpFacebookTracker = new Tracker[]{facebookTracker};
        // The list trackers run before Facebook, so an exception from one of them keeps the event
        // from reaching Facebook.
        trackEventWithProperties(eventName, property);
        for (Tracker item : tmpFacebookTracker) {
            item.trackEventWithProperties(eventName, property);

        }
    }

    @Override
    public void updateUserProperties() {
        // Only Amplitude's version sends anything, because AppsFlyer's is empty and Facebook is
        // not in the list.
        Iterator<Tracker> iterator = trackers.iterator();
        while (iterator.hasNext()) {
            Tracker item = iterator.next();
            item.updateUserProperties();
        }

    }

    /**
     * After logout: the user identity is cleared and every tracker gets the signed-out profile.
     */
    public void reset() {
        // Only the shared UserIdentity fields are cleared; Amplitude keeps the user id it was
        // initialized with. The properties sent next follow the isLogin preference, so the six
        // sign-in keys drop out only if isLogin is already false.
        UserIdentity identity = UserIdentity.getInstance();
        identity.userId = null;
        identity.userName = null;
        updateUserProperties();
    }

}
