package mobi.quarador.music.api;

import com.facebook.CallbackManager;

/**
 * Holds the Facebook callback manager of a login started outside CentralizeLoginActivity, so the
 * host activity can pass its results on.
 */
public final class FacebookAuthUtils {
    public static CallbackManager callbackManager;

    private FacebookAuthUtils() {
    }
}
