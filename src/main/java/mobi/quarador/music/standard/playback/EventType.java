/*
 * Event kinds; logEvent stores each constant's ordinal as the event code.
 */
package mobi.quarador.music.standard.playback;

public enum EventType {
    TYPE_TO_FEED, TYPE_TO_ACTIVITY, TYPE_TO_VIDEO, TYPE_TO_PLAYER, TYPE_FEED_UP_DOWN, TYPE_VIDEO_UP_DOWN
}
