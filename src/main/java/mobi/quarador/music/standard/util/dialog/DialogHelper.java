/*
 * Holds one shared dialog reference and a dismissed flag in static fields, so the click listeners
 * can close whichever dialog was stored there.
 */
package mobi.quarador.music.standard.util.dialog;

import android.app.Dialog;

public final class DialogHelper {
	public static boolean dismissed;
	public static Dialog dialog = null;

	public static void dismissDialog() {
		if (DialogHelper.dialog != null) {
			DialogHelper.dialog.dismiss();
			// Clearing the reference makes a second call do nothing.
			DialogHelper.dialog = null;
		}
	}

	public int counter = 0;
}
