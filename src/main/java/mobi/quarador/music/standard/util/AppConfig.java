package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the screens share through the application: the default preferences, the EMS server
 * client and the screen size in pixels. Also sizes views in code.
 */
public class AppConfig {
    public final SharedPreferences preferences;
    public final ServerApi serverApi;
    public final int screenWidth;
    public final int screenHeight;

    public AppConfig(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        serverApi = ServerApi.getInstance();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Sets the view's layout width and height in pixels. A view without layout params (inflated
     * with no parent) gets new ones.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
