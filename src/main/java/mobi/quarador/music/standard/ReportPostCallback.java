package mobi.quarador.music.standard;

import mobi.quarador.music.api.ApiCallback2;

/**
 * Report result. Success removes the post from the cached list and closes the screen. An error
 * only closes the loading dialog.
 */
final class ReportPostCallback implements ApiCallback2 {
    final FanFeedSingleActivity activity;

    ReportPostCallback(FanFeedSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object value) {
        activity.onPostRemoved();
    }

    @Override
    public final void onError(Object value) {
        activity.toggleLoading(false);
    }
}
