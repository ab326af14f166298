/*
 * Handles boost taps on the reply screen, with a mode fixed at construction. Mode 0 counts as a
 * free boost and calls the boost API, which reports back through ReplyBoostListener. Any other
 * mode opens the more menu. The tap is tracked first in both cases, with the free flag.
 */
package mobi.quarador.music.standard;

import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.BoostManager;

final class ReplyBoostClickListener implements View.OnClickListener {
    private final CommentReplyActivity activity;
    private final int boostMode;

    @Override
    public final void onClick(final View v) {
        final CommentReplyActivity a = activity;
        boolean isFreeBoost = boostMode == 0;

        SysApplication.getInstance().tracker.track("ReplyInputBoostTap", new EventParams()
                .setPostId(a.postId)
                .setFree(isFreeBoost));

        if (isFreeBoost) {
            //Boost request
            BoostManager.getInstance().callBoostApi(a.getBoostState(), 1, new ReplyBoostListener(a));
        } else {
            a.showMoreMenu();
        }
    }

    ReplyBoostClickListener(final CommentReplyActivity activity, final int boostMode) {
        this.activity = activity;
        this.boostMode = boostMode;
    }
}
