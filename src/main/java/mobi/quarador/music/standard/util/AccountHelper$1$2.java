package mobi.quarador.music.standard.util;

import mobi.quarador.music.channel.ChannelManager;
import mobi.quarador.music.callback.Completion;
import mobi.quarador.music.standard.application.SysApplication;

final class AccountHelper$1$2 implements Completion {
    final AccountHelper$1 this$1;

    AccountHelper$1$2(AccountHelper$1 accountHelper$1) {
        this.this$1 = accountHelper$1;
    }

    @Override
    public final void onComplete() {
        long userId = SysApplication.userId;
        ChannelManager.syncChannels(userId);
        if (this.this$1.val$callback != null) {
            this.this$1.val$callback.onSuccess(String.valueOf(userId));
        }
    }
}
