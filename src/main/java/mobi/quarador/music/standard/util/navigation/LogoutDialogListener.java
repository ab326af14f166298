/*
 * Handles the OK button of the logout confirmation dialog. It starts the intent that
 * NavigationItemListener prepared, from the menu's activity, and records a logout event with
 * Amplitude.
 */
package mobi.quarador.music.standard.util.navigation;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog's which value is ignored, so this listener should be attached only to the
        // confirming button.
        navMenu.activity.startActivity(logoutIntent);

        // Amplitude event logout.
        AmplitudeUtil.writeData("LOG_IN_OUT_STATUS", "Logout");
    }

    private final NavigationMenu navMenu;
    private final Intent logoutIntent;

    LogoutDialogListener(NavigationMenu navMenu, Intent logoutIntent) {
        super();
        this.navMenu = navMenu;
        this.logoutIntent = logoutIntent;
    }
}
