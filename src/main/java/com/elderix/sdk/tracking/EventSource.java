package com.elderix.sdk.tracking;

/**
 * Which side an event speaks for: the app session, an ad request, the ad network or the ad.
 */
public enum EventSource {
    APP,
    ADREQ,
    NETWORK,
    AD
}
