/*
 * Handles a pick in the audience popup: it sets the feed permission string, mirrors it into the
 * upload state's superfan flag, writes the chosen label into the post-to text, closes the popup
 * and resets the dropdown arrow.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.AdapterView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class SuperfanTypeItemClickListener implements AdapterView.OnItemClickListener {

    private final NotzzUploadActivity activity;
    /**
     * Labels in list order; the clicked row index must fall inside this array.
     */
    private final String[] options;

    SuperfanTypeItemClickListener(NotzzUploadActivity notzzUploadActivity, String[] strings) {
        activity = notzzUploadActivity;
        options = strings;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        NotzzUploadActivity notzzUploadActivity = activity;
        String[] options = this.options;
        int index = i;
        // Only the row whose label equals the superfans-only string gives permission "1" and logs
        // a superfan user type; every other label gives "0".
        if (notzzUploadActivity.getString(R.string.superfans_only).equals(options[index])) {
            notzzUploadActivity.feedPermission = ("1");
            AmplitudeUtil.writeData("User_Type", "Superfan");
        } else {
            notzzUploadActivity.feedPermission = ("0");
        }
        // The boolean is derived from the string so the two always agree after a pick.
        notzzUploadActivity.uploadState.superfanOnly =
                (notzzUploadActivity.feedPermission.equals("1"));
        // The label reads as the localized "to" word, a space, then the chosen option.
        String text = notzzUploadActivity.getString(R.string.to) + " " + options[index];
        notzzUploadActivity.postToText.setText(text);
        notzzUploadActivity.fanPopup.dismiss();
        notzzUploadActivity.postToButton.setImageResource(R.drawable.sub_post_dropdown_1);
    }

}
