package mobi.quarador.music.api;

/**
 * Login entry sources under their short names; they are the NavigationSource constants.
 */
public final class SourceType {
    public static final NavigationSource TYPE_FANFEED = NavigationSource.TYPE_FANFEED;

    private SourceType() {
    }
}
