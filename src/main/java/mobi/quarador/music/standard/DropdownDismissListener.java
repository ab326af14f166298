/*
 * Resets the post-to dropdown arrow to its closed image whenever the audience popup is dismissed,
 * undoing the open image that DropdownOpenClickListener sets.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a044laoriginalbandaellimon.R;

final class DropdownDismissListener
        implements PopupWindow.OnDismissListener {

    private final NotzzUploadActivity activity;

    DropdownDismissListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onDismiss() {
        activity.postToButton.setImageResource(R.drawable.sub_post_dropdown_1);
    }
}
