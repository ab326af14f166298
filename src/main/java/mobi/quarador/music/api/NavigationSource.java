package mobi.quarador.music.api;

/**
 * Where a login prompt was opened from. Its ordinal travels in the EXTRA_ENTRY_TYPE extra, 0 being
 * TYPE_NONE.
 */
public enum NavigationSource {
    TYPE_NONE,
    TYPE_ACTIVITY_PAGE,
    TYPE_MENU_LOGIN,
    TYPE_MENU_FANBOARD,
    TYPE_CENTER_STAR,
    TYPE_FEED_CONTENT,
    TYPE_FANFEED,
    TYPE_FANFEED_UPLOAD,
    TYPE_FANFEED_CAMERA,
    TYPE_FANFEED_FAB,
    TYPE_MENU_STAR,
    TYPE_MENU_SUBSCRIPTION,
    TYPE_FEED_CORNER_SUPERFAN,
    TYPE_DEEPLINK
}
