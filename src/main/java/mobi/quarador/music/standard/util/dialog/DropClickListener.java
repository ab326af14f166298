/*
 * Handles the drop button: records "drop", sets the shared dismissed flag, sends the tap event and
 * closes the stored dialog.
 */
package mobi.quarador.music.standard.util.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class DropClickListener implements View.OnClickListener {
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public final void onClick(View v) {
		AmplitudeUtil.writeData("SPOTIFY_OPTION", "drop");
		// Of the dialog listeners here, only drop sets this flag; later, sign-in and cancel leave
		// it unchanged.
		DialogHelper.dismissed = true;
		SpotifyBoxTapEvent.getInstance().send();
		DialogHelper.dismissDialog();
	}
}
