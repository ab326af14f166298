/*
 * An abstract base activity that turns a failure reason into a dialog. a() first asks
 * shouldShowDialogForError, and only for the three service problems builds an AlertDialog. The
 * dialog's title, message and button text come from uiStrings, and its button listener is built
 * with an intent chosen by the reason. Subclasses inherit this handling; every other reason
 * produces no UI.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.youtube.player.e;
import com.google.android.youtube.player.g;

/**
 * An abstract Activity that handles initialization failure resulting for the YouTubePlayerView.
 */
public abstract class YouTubeFailureActivity extends com.google.android.youtube.player.b_2
		implements g {

	@Override
	public final void a(com.google.android.youtube.player.d_2 errorReason) {
		// Only SERVICE_MISSING, SERVICE_DISABLED and SERVICE_VERSION_UPDATE_REQUIRED get past this
		// check.
		boolean shouldShowErrorDialog = shouldShowDialogForError(errorReason);
		e listener;
		if (shouldShowErrorDialog) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			Intent intent;
			// A missing service and an outdated service share one intent builder, and a disabled
			// service uses another; the null default is not reached after the filter above.
			switch (errorReason) {
				case SERVICE_MISSING:
				case SERVICE_VERSION_UPDATE_REQUIRED:
					intent = com.google.android.youtube.player.internal.bd.b(
							com.google.android.youtube.player.internal.bd.a(this));
					break;
				case SERVICE_DISABLED:
					intent = com.google.android.youtube.player.internal.bd.a(
							com.google.android.youtube.player.internal.bd.a(this));
					break;
				default:
					intent = null;
					break;
			}
			listener =
					new e(this,intent);
			com.google.android.youtube.player.internal.ak uiStrings =
					new com.google.android.youtube.player.internal.ak(this);
			// Each of the three reasons gets its own title, message and button label.
			switch (errorReason) {
				case SERVICE_MISSING:
					builder.setTitle(uiStrings.b)
							.setMessage(uiStrings.c)
							.setPositiveButton(uiStrings.d, listener);
					break;
				case SERVICE_DISABLED:
					builder.setTitle(uiStrings.e)
							.setMessage(uiStrings.f)
							.setPositiveButton(uiStrings.g, listener);
					break;
				case SERVICE_VERSION_UPDATE_REQUIRED:
					builder.setTitle(uiStrings.h)
							.setMessage(uiStrings.i)
							.setPositiveButton(uiStrings.j, listener);
					break;
				// Reached only if this switch and shouldShowDialogForError disagree, in which case
				// it throws an IllegalArgumentException naming the reason.
				default :
					String valueOf = String.valueOf(errorReason.name());
					throw new IllegalArgumentException(
							valueOf.length() != 0 ? "Unexpected errorReason: ".concat(valueOf) : new String("Unexpected errorReason: "));
			}
			final AlertDialog alert = builder.create();

			// The dialog is shown at once and is not kept in a field.
			alert.show();
		}
	}

	private static boolean shouldShowDialogForError(com.google.android.youtube.player.d_2 error) {
		boolean shouldShowErrorDialog;
		switch (error) {
			case SERVICE_MISSING :
			case SERVICE_DISABLED :
			case SERVICE_VERSION_UPDATE_REQUIRED :
				shouldShowErrorDialog = true;
				break;
			default :
				shouldShowErrorDialog = false;
		}
		return shouldShowErrorDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int requestResult, Intent intent) {
		if (requestCode == 1) {
			return ;
		}

	}
}
