/*
 * Fetches one member preference by key through MembershipLoginManager's static member client. The
 * authorization header is built by MembershipLoginManager at the moment execute runs, so it
 * reflects the session current at that time.
 */
package mobi.quarador.music.api;

final class PreferenceFetchTask implements ThrowingSupplier {
    private final MembershipLoginManager holder;
    private final String preferenceKey;

    PreferenceFetchTask(MembershipLoginManager membershipLoginManager, String preferenceKey) {
        this.holder = membershipLoginManager;
        this.preferenceKey = preferenceKey;
    }

    @Override
    public final Object execute() {
        try {
            String preferenceKey = this.preferenceKey;
            return MembershipLoginManager.clientMemberApi.membershipStV1MePreferencesPreferenceKeyGet(MembershipLoginManager.getAuthorizationHeader(), preferenceKey);
        } catch (Throwable thrown) {
            // The original throwable propagates unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
