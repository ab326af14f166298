package mobi.quarador.music.standard.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;

public final class AccountHelper {
    public static AccountHelper instance;
    public Context context;
    private String userAccount;

    public static AccountHelper getInstance() {
        return instance;
    }

    public final void setAccount(String account) {
        this.userAccount = account;
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("userAccount", account).commit();
    }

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

    public final String getUserAccount() {
        if (TextUtils.isEmpty(this.userAccount)) {
            String account = PreferenceManager.getDefaultSharedPreferences(this.context).getString("userAccount", "");
            if (TextUtils.isEmpty(account)) {
                account = resolveAccount();
                if (!TextUtils.isEmpty(account)) {
                    setAccount(account);
                }
            }
            this.userAccount = account;
        }
        String memberAccount = MembershipApiManager.getInstance().getToken();
        if (!TextUtils.isEmpty(memberAccount)) {
            this.userAccount = memberAccount;
        }
        new StringBuilder("getUserAccount - memberAccount: ").append(memberAccount).append(", userAccount: ").append(this.userAccount);
        return this.userAccount;
    }
}
