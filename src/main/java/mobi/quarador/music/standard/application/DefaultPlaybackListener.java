/*
 * Stateless singleton completion callback that syncs channels for the user id held statically on
 * SysApplication once it is invoked.
 */
package mobi.quarador.music.standard.application;

import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.callback.Completion;

final class DefaultPlaybackListener implements Completion {
    static final Completion INSTANCE = new DefaultPlaybackListener();
    private DefaultPlaybackListener() {
    }

    @Override
    public final void onComplete() {
        long userId = SysApplication.userId;
        String appContext = SysApplication.context;
        // userId is read when the completion fires, not when INSTANCE is created.
        ChannelManager.syncChannels(userId);
    }
}
