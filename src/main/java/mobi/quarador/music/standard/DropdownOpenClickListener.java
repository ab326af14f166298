/*
 * Opens the audience popup just below the post-to text label and switches the dropdown arrow to
 * its open image; DropdownDismissListener switches it back.
 */
package mobi.quarador.music.standard;

import android.view.Gravity;
import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

final class DropdownOpenClickListener implements View.OnClickListener {

    private final NotzzUploadActivity activity;

    DropdownOpenClickListener(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final void onClick(View view) {
        NotzzUploadActivity notzzUploadActivity = activity;
        int[] iArr = new int[2];
        notzzUploadActivity.postToText.getLocationOnScreen(iArr);
        // The offset is the label's top on screen plus its height, e.g. top 300 and height 48
        // place the popup at 348.
        int y = iArr[1] + notzzUploadActivity.postToText.getHeight();
        // The fan list view is set as the popup content again on every open, before it is shown.
        notzzUploadActivity.fanPopup.setContentView(notzzUploadActivity.fanListView);
        notzzUploadActivity.fanPopup.showAtLocation(notzzUploadActivity.postToText, Gravity.TOP, 0, y);
        notzzUploadActivity.postToButton.setImageResource(R.drawable.sub_post_dropdown_0);
    }
}
