/*
 * Builds the deep link that opens a live streaming app with the user's account, package and
 * display details, checks whether a package is installed, and supplies dialog button listeners.
 * One lazily created instance captures the application's current activity when it is constructed,
 * and the methods and the install listener use that activity for resources, the package manager
 * and starting intents.
 */
package mobi.quarador.music.standard.util.livestream;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.util.Log;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.util.AccountHelper;

public class LiveStreamUtil {
    private static LiveStreamUtil instance;

    private final String TAG = "LiveStreamUtil";
    public Activity activity;
    public String appId;
    public String sessionId;
    public String message;
    public String buttonText;

    /**
     * Builds the instance on first use under the class lock, checking again inside the lock so
     * threads that pass the first check together create only one.
     */
    public static LiveStreamUtil getInstance() {
        if (instance == null) {
            synchronized (LiveStreamUtil.class) {
                if (instance == null) {
                    instance = new LiveStreamUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The activity is read once here; because getInstance reuses the instance, later calls keep
     * the activity that was current when it was first built.
     */
    public LiveStreamUtil() {
        activity = SysApplication.getInstance().currentActivity;
    }

    /**
     * Builds a golive deep link from the account, the converted package and package name, the
     * artist name and an icon URL, each URL-encoded as UTF-8. If encoding fails the assignment
     * never completes, so an empty string is returned.
     */
    public final String getDeeplink() {
        String deeplink = "";
        try {
            String avatar = "https://icons.example/" + SysApplication.shortPackageName + ".png";
            String nickname = activity.getResources().getString(R.string.artistName);
            SysApplication.getInstance();
            SysApplication.initApiConfig();
            // The pID value joins the converted name and the package name with a comma, e.g. "a,b"
            // encodes to "a%2Cb".
            String pidAndPackageName = MembershipApiManager.getInstance().getConvertPackageName()
                    + "," + SysApplication.getInstance().getPackageName();
            deeplink = "golive://app/?aID=" + URLEncoder.encode(AccountHelper.instance.getUserAccount(), "UTF-8")
                    + "&pID=" + URLEncoder.encode(pidAndPackageName, "UTF-8")
                    + "&nickname=" + URLEncoder.encode(nickname, "UTF-8")
                    + "&avatar=" + URLEncoder.encode(avatar, "UTF-8");

            // An environment code outside the four cases adds no ep and hs parameters.
            switch (Environment2.getEnvCode()) {
                case "P":
                    deeplink += "&ep=s&hs=us_west_california";
                    break;
                case "S":
                    deeplink += "&ep=f&hs=asia_pacific_taiwan";
                    break;
                case "D":
                    deeplink += "&ep=p&hs=asia_pacific_taiwan";
                    break;
                case "IA":
                    deeplink += "&ep=india&hs=asia_pacific_india";
                    break;
            }

            // The publish and subscribe keys are appended without URL encoding.
            deeplink += "&pub=" + SysApplication.getInstance().getPubnubPublishKey();
            deeplink += "&sub=" + SysApplication.getInstance().getPubnubSubscribeKey();

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getDeeplink - UnsupportedEncodingException");
        }

        return deeplink;
    }

    /**
     * A NameNotFoundException means the package is not installed; it is logged and turned into
     * false rather than thrown.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "appExist - NameNotFoundException - e: " + e);
            installed = false;
        }
        return installed;
    }

    /**
     * Opens the store page of the live streaming app so it can be installed.
     */
    public final class InstallClickListener implements DialogInterface.OnClickListener {
        final String packageName;

        public InstallClickListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The package name is appended directly to the store link string, with nothing added
            // between them.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.store_link) + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Closes the message dialog.
     */
    public final class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
