/*
 * Success consumer for a boost response: when the result's resp value is 1 it logs a CreditConsume
 * event and reports success; otherwise the result goes to notifyError.
 */
package mobi.quarador.music.api;

import io.swagger.client.fanfeed.model.FanFeedBoostResult;

import mobi.quarador.music.standard.application.SysApplication;

final class HandleBoostResult implements io.reactivex.functions.Consumer {

    @Override
    public final void accept(Object obj) {
        long target = this.target;
        long receiver = this.receiver;
        ApiCallback2 callback = this.callback;
        FanFeedBoostResult result = (FanFeedBoostResult) obj;
        // A null result, or a resp of 0 or any value other than 1, skips tracking and falls
        // through to notifyError.
        if (result != null && result.getResp().intValue() == 1) {
            // The tracked amount is the star count read from the response, logged with the stored
            // target and receiver ids.
            SysApplication.getInstance().tracker.trackEventWithProperties("CreditConsume", new com.talmetec.events.EventParams().setTarget(target).setAmount(result.getDecutStar().intValue()).setReceiver(receiver));
            FanFeedClient.notifySuccess(callback, result);
            return;
        }
        FanFeedClient.notifyError(callback, result);
    }

    private final ApiCallback2 callback;
    private final FanFeedClient repository;
    private final long receiver;
    private final long target;

    HandleBoostResult(FanFeedClient repository, long target, long receiver, ApiCallback2 callback) {
        this.repository = repository;
        this.target = target;
        this.receiver = receiver;
        this.callback = callback;
    }
}
