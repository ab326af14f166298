/*
 * Resolves and caches the user's account string by trying, in order, the in-memory value, the
 * saved "userAccount" preference, the first Google account (only when GET_ACCOUNTS is granted) and
 * the application's instance id, after which a non-empty membership token replaces the result.
 * prepare sets the context that preferences and the account manager depend on, so it must run
 * before the other calls. getInstance returns the public instance field as it is and does not
 * create one. ResolveAccountTask compares the instance id with the saved app id, then either
 * starts a subscription sync or passes the user id to an AppIdCallback.
 */
package mobi.quarador.music.standard.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.callback.ProgressCallback;
import mobi.quarador.music.comment.ServerApi;
import mobi.quarador.music.standard.application.SysApplication;

public final class AccountHelper {
    public static AccountHelper instance;
    public Context context;
    /**
     * Once this holds a non-empty value, the preference is not read again, but a membership token
     * can still replace it on any call.
     */
    private String userAccount;

    public static AccountHelper getInstance() {
        return instance;
    }

    /**
     * Binds the helper to the application and resolves the user account before the profile is
     * fetched with it.
     */
    public final void prepare() {
        this.context = SysApplication.getInstance();
        getUserAccount();
    }

    public final void setAccount(String account) {
        this.userAccount = account;
        // commit writes synchronously, so the preference is stored before this method returns.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("userAccount", account).commit();
    }

    /**
     * Gives back an empty string when the permission is missing, no "com.google" account exists,
     * or a SecurityException is thrown; otherwise it gives the first account's name.
     */
    private String getGoogleAccount() {
        String account = "";
        try {
            if (PermissionHelper.hasPermissions(this.context, new String[]{"android.permission.GET_ACCOUNTS"})) {
                Account[] accounts = AccountManager.get(this.context).getAccountsByType("com.google");
                if (accounts.length > 0) {
                    account = accounts[0].name;
                }
            }
        } catch (SecurityException localSecurityException) {
            Log.e("HelperUtil", "getGoogleAccount - SecurityException - ex: " + localSecurityException);
        }
        return account;
    }

    public final String resolveAccount() {
        String account = getGoogleAccount();
        if (TextUtils.isEmpty(account)) {
            account = SysApplication.getInstance().getInstanceId();
        }
        return account;
    }

    /**
     * Example: with the cache and the preference empty and no Google account, the instance id is
     * saved and cached; if the membership token is then "abc", "abc" is returned and cached, but
     * the preference keeps the instance id.
     */
    public final String getUserAccount() {
        if (TextUtils.isEmpty(this.userAccount)) {
            String account = PreferenceManager.getDefaultSharedPreferences(this.context).getString("userAccount", "");
            if (TextUtils.isEmpty(account)) {
                account = resolveAccount();
                // An empty result is not saved, so the lookup runs again on the next call.
                if (!TextUtils.isEmpty(account)) {
                    setAccount(account);
                }
            }
            this.userAccount = account;
        }
        // The token check runs on every call and is never persisted.
        String memberAccount = MembershipApiManager.getInstance().getToken();
        if (!TextUtils.isEmpty(memberAccount)) {
            this.userAccount = memberAccount;
        }
        new StringBuilder("getUserAccount - memberAccount: ").append(memberAccount).append(", userAccount: ").append(this.userAccount);
        return this.userAccount;
    }

    /**
     * Handed to the user profile fetch: keeps the saved app id current and syncs subscriptions,
     * then reports the user id to the callback, or the failure.
     */
    public static final class ResolveAccountTask implements ProgressCallback {
        final AccountHelper this$0;
        final AppIdCallback val$callback;

        public ResolveAccountTask(AccountHelper accountHelper, AppIdCallback appIdCallback) {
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
                // The sync completion gets this task and the user id, so the result can still be
                // reported once the sync ends.
                ServerApi.syncSubscriptions(false, new SubsSyncCompletion(this, userId));
                return;
            }
            if (this.val$callback != null) {
                this.val$callback.onSuccess(String.valueOf(userId));
            }
        }

        @Override
        public final void onTick() {
            // This sync passes true, and its completion gets only this task.
            ServerApi.syncSubscriptions(true, new ChannelSyncCompletion(this));
        }

        @Override
        public final void onFinish() {
            // With a null callback the failure is dropped.
            if (this.val$callback != null) {
                this.val$callback.onFailure();
            }
        }
    }
}
