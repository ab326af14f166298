/*
 * Bridges a session load from registerCallbacks to two optional ResultConsumers: success runs the
 * first, error the second, each skipped when null. Either way a PlaybackStateEvent is posted on
 * the default EventBus afterwards, true after success and false after error, even when no consumer
 * was given.
 */
package mobi.quarador.music.api;

import mobi.quarador.music.standard.event.PlaybackStateEvent;

final class RegisterCallbacksCallback implements ApiCallback2 {
    final FanFeedClient client;
    final ResultConsumer successConsumer;
    final ResultConsumer errorConsumer;

    RegisterCallbacksCallback(FanFeedClient client, ResultConsumer successConsumer, ResultConsumer errorConsumer) {
        this.client = client;
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
    }

    @Override
    public final void onSuccess(Object result) {
        if (successConsumer != null) {
            successConsumer.accept(result);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackStateEvent(true));
    }

    @Override
    public final void onError(Object result) {
        if (errorConsumer != null) {
            errorConsumer.accept(result);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackStateEvent(false));
    }
}
