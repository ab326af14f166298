/*
 * Handles the sign-in button by recording "singin", starting a web-mode login through the shared
 * SpotifyManager, sending the tap event and closing the stored dialog.
 */
package mobi.quarador.music.standard.util.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.streaming.AuthMode;
import mobi.quarador.music.standard.streaming.SpotifyManager;
import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class SignInClickListener implements View.OnClickListener {
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public final void onClick(View v) {
		AmplitudeUtil.writeData("SPOTIFY_OPTION", "singin");
		// Login is started before the event is sent and the dialog closed; its result is not
		// checked here.
		SpotifyManager.getSharedInstance().login(AuthMode.MODE_FROM_WEB);
		SpotifyBoxTapEvent.getInstance().send();

		DialogHelper.dismissDialog();
	}
}
