/*
 * Callback that first writes an sso_Comment_Star event and then asks the activity to require login
 * before boosting, so the event is logged whatever the login check does.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class CommentStarHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void run() {
        NotzzSinglePageActivity ctx = activity;

        AmplitudeUtil.writeData("sso_Comment_Star", "sso_Comment_Star");
        ctx.requireLoginForBoost();
    }

    CommentStarHandler(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
