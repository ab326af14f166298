/*
 * Counts taps on the drawer header icon using the counter held by NavigationMenu. The 15th tap
 * opens DebugActivity, the 16th opens DebugSettingActivity and sets the count back to zero.
 */
package mobi.quarador.music.standard.util.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.DebugActivity;
import mobi.quarador.music.standard.DebugSettingActivity;

final class HeaderClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        navMenu.clickCount++;
        // Only tap 16 passes this test, because the count is reset here. The branch below then
        // fires only at exactly 15, and taps 1 to 14 do nothing.
        if (navMenu.clickCount > 15) {
            navMenu.clickCount = 0;
            activity.startActivity(new Intent(activity, DebugSettingActivity.class));
        } else if (navMenu.clickCount >= 15) {
            activity.startActivity(new Intent(activity, DebugActivity.class));
        }
    }

    private final Activity activity;
    private final NavigationMenu navMenu;

    HeaderClickListener(NavigationMenu navMenu, Activity activity) {
        super();
        this.navMenu = navMenu;
        this.activity = activity;
    }

}
