/*
 * Decides whether the app counts as in the foreground by combining the screen state with a count
 * of active UI, and reacts once each time that value flips. changeActiveCount adjusts the shared
 * activeCount, and updateForegroundState reads it and compares the result with the stored
 * lastForeground. Only on a change does it resume or pause the shared video player and, for a
 * logged-out user, possibly start a PrefsSyncTask. When the app drops to the background, it also
 * resets MainActivity.unusedCount and uploads queued events. context and app must be set before
 * updateForegroundState is called, since both are dereferenced there.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.playback.EventQueue;
import mobi.quarador.music.standard.video.VideoManager;

public final class ForegroundTracker {

    public static ForegroundTracker instance;

    /**
     * is app in foreground
     */
    public boolean lastForeground;

    /**
     * ui having view count
     */
    public int activeCount;

    /**
     * context instance
     */
    public Context context;

    /**
     * app instance
     */
    public SysApplication app;

    /**
     * Returns the freshly computed state on every call, but the side effects below run only on a
     * transition, so repeated calls with an unchanged state just query the system.
     */
    public final boolean updateForegroundState() {
        boolean newState = false;
        // On API 20 and above every display is checked, and any state other than STATE_OFF counts
        // as screen on; older versions fall back to PowerManager.isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                // if any display is on, the state is to be on
                if (display.getState() != Display.STATE_OFF) {
                    newState = true;
                }
            }
        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            //noinspection deprecation
            newState = pm.isScreenOn();
        }

        // Both conditions are needed: a lit screen with no active views, or active views with the
        // screen off, both count as background.
        boolean isForeground = newState && activeCount != 0;

        new StringBuilder("isForeground: ").append(isForeground).append(", lastState: ").append(lastForeground);

        // detect state change
        if (isForeground != lastForeground) {

            if (isForeground) {
                VideoManager videoManager = VideoManager.getInstance();
                if (videoManager.player != null) {
                    videoManager.player.setPlayWhenReady(true);
                }
            } else {
                VideoManager.getInstance().pauseVideo();
            }

            // The account sync needs all of these: logged out, network available and a non-empty
            // account; the editor made here is handed to the task, which writes through it later
            // from its callback.
            if (!app.isLoggedIn) {
                AppConfig appConfig = app.sharedPrefsManager;
                ServerApi serverApi = appConfig.serverApi;
                SharedPreferences prefs = appConfig.preferences;

                SharedPreferences.Editor editor = prefs.edit();
                if(app.isNetworkAvailable()) {
                    String account = AccountHelper.instance.getUserAccount();

                    // ensure account is not NULL||EMPTY
                    if (!TextUtils.isEmpty(account)) {
                        Map param = new HashMap();
                        param.put("account", (Object) account);

                        // query the account in the background
                        new PrefsSyncTask(this, serverApi, param, editor).execute();
                    }
                }
            }

            // Updated only on a transition, so the next call detects the next flip against this
            // value.
            lastForeground = isForeground;

            if (!isForeground) {
                MainActivity.unusedCount = 0;

                EventQueue.instance.uploadEvents();
            }
        }

        return isForeground;
    }

    /**
     * The count has no floor or ceiling, so it returns to zero, and background can be reported,
     * only when every true call is matched by a false one.
     */
    public final void changeActiveCount(boolean isActive) {
        if (isActive) {
            activeCount++;
        } else {
            activeCount--;
        }

    }
}
