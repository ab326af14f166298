/*
 * Stateless shared dialog listener: a click on any button hands the dialog to
 * StickerFragment.dismissDialog, so callers reuse DISMISS_LISTENER instead of creating new
 * instances.
 */
package mobi.quarador.music.standard.util.fragment;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener DISMISS_LISTENER = new DismissClickListener();

    private DismissClickListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        StickerFragment.dismissDialog(dialog);
    }
}
