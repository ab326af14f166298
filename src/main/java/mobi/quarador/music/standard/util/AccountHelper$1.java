package mobi.quarador.music.standard.util;

import android.preference.PreferenceManager;

import mobi.quarador.music.comment.SubscriptionSyncer;
import mobi.quarador.music.callback.ProgressCallback;
import mobi.quarador.music.standard.application.SysApplication;

public final class AccountHelper$1 implements ProgressCallback {
    final AccountHelper this$0;
    final AppIdCallback val$callback;

    public AccountHelper$1(AccountHelper accountHelper, AppIdCallback appIdCallback) {
        this.this$0 = accountHelper;
        this.val$callback = appIdCallback;
    }

    @Override
    public final void onProgress(long userId) {
        SysApplication application = SysApplication.getInstance();
        String id = application.getInstanceId();
        String curId = PreferenceManager.getDefaultSharedPreferences(application).getString("pref_app_id", "");
        new StringBuilder("updateAppIdIfChanged - id: ").append(id).append(", prefId: ").append(curId);
        boolean updateId = !id.equals(curId);
        if (updateId) {
            application.saveAppId(id);
        }
        if (updateId) {
            SubscriptionSyncer.syncSubscriptions(false, new AccountHelper$1$1(this, userId));
            return;
        }
        if (this.val$callback != null) {
            this.val$callback.onSuccess(String.valueOf(userId));
        }
    }

    @Override
    public final void onTick() {
        SubscriptionSyncer.syncSubscriptions(true, new AccountHelper$1$2(this));
    }

    @Override
    public final void onFinish() {
        if (this.val$callback != null) {
            this.val$callback.onFailure();
        }
    }
}
