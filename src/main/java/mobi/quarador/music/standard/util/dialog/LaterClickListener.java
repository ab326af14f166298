/*
 * Handles the later button: records "later", sends the tap event and closes the stored dialog,
 * leaving DialogHelper.dismissed unchanged, which is what sets it apart from the drop choice.
 */
package mobi.quarador.music.standard.util.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import mobi.quarador.music.standard.util.amplitude.events.SpotifyBoxTapEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class LaterClickListener implements View.OnClickListener {
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public final void onClick(View v) {
		AmplitudeUtil.writeData("SPOTIFY_OPTION", "later");
		SpotifyBoxTapEvent.getInstance().send();
		DialogHelper.dismissDialog();
	}
}
