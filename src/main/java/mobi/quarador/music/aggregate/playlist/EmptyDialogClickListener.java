/*
 * Supplies a shared dialog click listener that ignores every click; the private constructor leaves
 * NO_OP as its only instance.
 */
package mobi.quarador.music.aggregate.playlist;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    private EmptyDialogClickListener() {
    }

    public static final DialogInterface.OnClickListener NO_OP = new EmptyDialogClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // no op
    }
}
