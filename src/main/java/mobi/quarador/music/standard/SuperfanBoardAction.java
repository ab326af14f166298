/*
 * Callback that writes a superstar fanboard value through AmplitudeUtil, sends the
 * SuperstarBoardEvent singleton and then opens the star board feed for the single-page activity's
 * post.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.amplitude.events.SuperstarBoardEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class SuperfanBoardAction implements SysApplicationCallback {

    private final NotzzSinglePageActivity activity;

    SuperfanBoardAction(NotzzSinglePageActivity notzzSinglePageActivity) {
        activity = notzzSinglePageActivity;
    }

    @Override
    public final void run() {
        NotzzSinglePageActivity notzzSinglePageActivity = activity;
        AmplitudeUtil.writeData("SUPERSTAR_FANBOARD", "1");
        SuperstarBoardEvent.getInstance().send();
        // The activity serves both as the context for navigation and as the source of the post.
        mobi.quarador.music.standard.util.NavigationHelper
                .openStarBoardFeed(notzzSinglePageActivity, notzzSinglePageActivity.post);
    }
}
