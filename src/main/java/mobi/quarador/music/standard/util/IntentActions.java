/*
 * Holds the intent action strings that the player's senders and receivers share, covering playback
 * controls, services, notifications and app lifecycle, plus two suffixes and an app id string. The
 * fields are static and not final, so an assignment anywhere changes the value every later reader
 * sees.
 */
package mobi.quarador.music.standard.util;

/**
 * Intent action strings. Most share the mobi.quarador.music.standard prefix, so a sender and
 * its receiver must use the exact same string.
 */
public final class IntentActions {

    public static String ACTION_START_ARTICON_CROSS_APP = "mobi.quarador.music.standard.STARTARTICONCROSSAPP";
    /**
     * Android system action rather than one of the app's prefixed strings, as are SCREEN_OFF and
     * SCREEN_ON below.
     */
    public static String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    public static String ACTION_START_NOTZZ_CROSS_APP = "mobi.quarador.music.standard.ACTION_START_NOTZZ_CROSS_APP";
    public static String ACTION_GCM_FOR_NOTIFICATION = "mobi.quarador.music.standard.GCMFORNOTIFICATION";
    public static String ACTION_CLOSE_APP = "mobi.quarador.music.standard.CLOSEAPP";
    public static String ACTION_CHANGE_PAUSE = "mobi.quarador.music.standard.CHANGE_PAUSE";

    public static String ACTION_START_MUSIC_SERVICE = "mobi.quarador.music.standard.STARTMUSICSERVICE";
    public static String ACTION_CHANGE_PLAY = "mobi.quarador.music.standard.CHANGE_PLAY";
    public static String ACTION_CHANGE_NEXT = "mobi.quarador.music.standard.CHANGE_NEXT";
    public static String ACTION_CHANGE_PREVIOUS = "mobi.quarador.music.standard.CHANGE_PREVIOUS";

    public static String ACTION_CHANGE_SHUFFLE = "mobi.quarador.music.standard.CHANGE_SHUFFLE";
    public static String ACTION_CHANGE_REPEAT = "mobi.quarador.music.standard.CHANGE_REPEAT";

    public static String ACTION_PLAY_SERVICE = "mobi.quarador.music.standard.PLAYSERVICE";

    public static String ACTION_CLOSE_ACTIVE = "mobi.quarador.music.standard.CLOSEACTIVE";

    public static String ACTION_PLAY_SERVICE_ALERTING_START = "mobi.quarador.music.standard.PLAYSERVICEALERTINGSTART";

    public static String APP_ID = "YOUR_APP_ID";


    public static String ACTION_LYRICS_CHANGE = "mobi.quarador.music.standard.LYRICSCHANGE";

    public static String ACTION_ALERTING_COUNT = "mobi.quarador.music.standard.ALERTINGCOUNT";


    public static String ACTION_CANCEL_NOTIFICATION = "mobi.quarador.music.standard.CANCELNOTIFICATION";

    public static String ACTION_ASSIGNED_PLAY ="mobi.quarador.music.standard.ASSIGNEDPLAY";

    public static String ACTION_STOP_PLAY = "mobi.quarador.music.standard.STOPPLAY";

    public static String ACTION_STOP_SELF = "mobi.quarador.music.standard.STOPSELF";


    /**
     * These suffixes equal the tails of ACTION_CLOSE_ACTIVE and ACTION_LYRICS_CHANGE, so a prefix
     * plus suffix matches those constants only when the prefix is mobi.quarador.music.standard.
     */
    public static String ACTION_SUFFIX_CLOSE_ACTIVE = ".CLOSEACTIVE";

    public static String ACTION_SUFFIX_LYRICS_CHANGE = ".LYRICSCHANGE";

    public static String ACTION_SAVE_PLAYLIST = "mobi.quarador.music.standard.SAVEPLAYLIST";

    public static String ACTION_GOOGLE_PLAY_CHECK = "mobi.quarador.music.standard.GOOGLEPLAYCHECK";

    public static String ACTION_GOOGLE_PLAY_CHECK_DELETE = "mobi.quarador.music.standard.GOOGLEPLAYCHECKDELETE";

    public static String ACTION_DESTROY_APP = "mobi.quarador.music.standard.DESTROYAPP";

    public static String ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF";

    public static String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";

    public static String ACTION_STOP_STICKER_SERVICE = "mobi.quarador.music.standard.STOPSTICKERSERVICE";

    public static String ACTION_START_ARTICON_PAGE = "mobi.quarador.music.standard.STARTARTICONPAGE";

}
