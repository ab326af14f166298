/*
 * Once account resolution completes, syncs channels for the signed-in user and hands that user id,
 * as a string, to the resolving task's callback when one is set.
 */
package mobi.quarador.music.standard.util;

import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.callback.Completion;
import mobi.quarador.music.standard.application.SysApplication;

final class ChannelSyncCompletion implements Completion {
    final AccountHelper.ResolveAccountTask this$1;

    ChannelSyncCompletion(AccountHelper.ResolveAccountTask accountHelper$1) {
        this.this$1 = accountHelper$1;
    }

    @Override
    public final void onComplete() {
        // Read once, so the synced id and the reported id are the same value.
        long userId = SysApplication.userId;
        ChannelManager.syncChannels(userId);
        // Without a callback the sync still runs.
        if (this.this$1.val$callback != null) {
            this.this$1.val$callback.onSuccess(String.valueOf(userId));
        }
    }
}
