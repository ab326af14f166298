package mobi.quarador.music.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.util.IntentActions;

/**
 * Receiver for close and lyrics-change broadcasts.
 */
final class MainReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        new StringBuilder("onReceive==").append(intent.getAction());
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Close and lyrics actions are prefixed with the package name, so only broadcasts for this
        // app match.
        if (action.equals(activity.getPackageName() + IntentActions.ACTION_SUFFIX_CLOSE_ACTIVE)) {
            // The closing flag is set before destroyApp() and finish() run.
            activity.app.closingApp = true;
            activity.destroyApp();
            activity.finish();
        } else if (action.equals(activity.getPackageName() + IntentActions.ACTION_SUFFIX_LYRICS_CHANGE)) {
            Fragment fragment = MainActivity.getFragment(MainActivity.imageFragmentPosition);
            if (fragment != null && (fragment instanceof ImageFragment)) {
                ImageFragment imageFragment = (ImageFragment) fragment;
                // Nothing is updated until the fragment's mainText view exists.
                if (imageFragment.mainText != null) {
                    String reliableUrl = PlaylistManager.getExistingInstance().getCurrentPhotoUrl();
                    if (!TextUtils.isEmpty(reliableUrl)) {
                        imageFragment.mainImage.setImageURI(Uri.parse(reliableUrl));
                    }
                    imageFragment.loadLyrics();
                    // Past 78% of the fragment width, the view scrolls back to exactly the width.
                    // With width 1000 the threshold is 780, and a scroll of 900 becomes 1000.
                    if (imageFragment.scrollView.getScrollY() > ((int) (((double) imageFragment.width) * 0.78d))) {
                        imageFragment.scrollView.scrollTo(0, imageFragment.width);
                    }
                }
            }
        } else if (action.equals(IntentActions.ACTION_CLOSE_ACTIVE)) {
            // The global close action carries the sender's package as an extra. The app closes
            // only when a different package sent it.
            if (intent.hasExtra(IntentActions.ACTION_CLOSE_ACTIVE)) {
                String name = intent.getStringExtra(IntentActions.ACTION_CLOSE_ACTIVE);
                if (!name.equals(activity.getPackageName())) {
                    new StringBuilder("== CLOSE APPLICATION == trigger by others - package: ").append(activity.getPackageName());
                    activity.app.closingApp = true;
                    activity.destroyApp();
                    activity.finish();
                }
            }
        }
    }
}
