/*
 * ApiCallback2 holding the APITest it was built with; its success and error handlers write nothing
 * to that activity's views and keep no start time.
 */
package mobi.quarador.music.api;

final class ClearPreferencesCallback implements ApiCallback2 {
    @Override
    public final void onSuccess(final Object o) {
        new StringBuilder("clearPreferences - onSuccess, o = ").append(o);
    }

    @Override
    public final void onError(final Object o) {
        new StringBuilder("clearPreferences - onError, o = ").append(o);
    }

    private final APITest test;

    ClearPreferencesCallback(APITest apiTest) {
        super();
        this.test = apiTest;
    }
}
