/*
 * Records "back" as the chosen option when a dialog is cancelled, then sends the shared tap event;
 * unlike the button listeners it does not call DialogHelper.dismissDialog.
 */
package mobi.quarador.music.standard.util.dialog;

import android.content.DialogInterface;

import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		AmplitudeUtil.writeData("SPOTIFY_OPTION", "back");
		SpotifyBoxTapEvent.getInstance().send();
	}
}
