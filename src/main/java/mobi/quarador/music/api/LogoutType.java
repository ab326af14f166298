package mobi.quarador.music.api;

/**
 * Login types as MembershipApi.lastLoginType holds them; the numbers are the EXTRA_LOGOUT_TYPE
 * values of CentralizeLoginActivity.
 */
public final class LogoutType {
    public static final String TYPE_FACEBOOK = "1";
    public static final String TYPE_GOOGLE = "2";
    public static final String TYPE_PHONE = "3";

    private LogoutType() {
    }
}
