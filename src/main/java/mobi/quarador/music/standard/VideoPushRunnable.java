/*
 * Handles a video push. If MainActivity has a fragment position set, it moves the viewPager to
 * that page, opens YouTubeViewActivity with the videoId extra and records the deep link through
 * AmplitudeUtil.
 */
package mobi.quarador.music.standard;

import android.content.Intent;

import mobi.quarador.music.standard.util.YouTubeViewActivity;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class VideoPushRunnable implements Runnable {
    private final MainActivity activity;
    private final String videoId;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        String videoId = this.videoId;
        // A position of -1 means none is known, and the push is dropped without any navigation.
        if (MainActivity.fragmentPosition != -1) {
            activity.viewPager.setCurrentItem(MainActivity.fragmentPosition);
            activity.startActivity(new Intent(activity, YouTubeViewActivity.class).putExtra("videoId", videoId));
            AmplitudeUtil.writeDeepLink("open_video&youtubeid", videoId);
            AmplitudeUtil.sendPostEvents();
        }
    }

    VideoPushRunnable(MainActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }
}
