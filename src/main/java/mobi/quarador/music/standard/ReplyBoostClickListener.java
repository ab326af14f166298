package mobi.quarador.music.standard;

import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.BoostManager;

/**
 * boostMode 0 sends a free boost request. Any other value opens the more menu instead.
 */
final class ReplyBoostClickListener implements View.OnClickListener {
    private final CommentReplyActivity activity;
    private final int boostMode;

    @Override
    public final void onClick(final View v) {
        final CommentReplyActivity a = activity;
        boolean isFreeBoost = boostMode == 0;

        // Tracked before branching, so both free and paid taps are recorded.
        SysApplication.getInstance().tracker.track("ReplyInputBoostTap", new EventParams()
                .setPostId(a.postId)
                .setFree(isFreeBoost));

        if (isFreeBoost) {
            //Boost request
            BoostManager.getInstance().callBoostApi(a.getBoostState(), 1, new BoostManager.BoostListener() {
                @Override
                public void onBoostSuccess(int boostResponse, int boostCount, long boostTime) {
                    // Only raises the shown count. A server count equal or lower is ignored, so
                    // the number never drops here.
                    if (a.boostCount < boostCount) {
                        a.updateBoostCount(boostCount);
                        a.tvBoostButton.setText(String.valueOf(boostCount));
                    }
                }

                @Override
                public void onBoostZeroResponse(int buyCount, long boostTime) {
                    // A zero response and an error both end in perform5BoostEffects(false); an
                    // interval response does nothing.
                    a.perform5BoostEffects(false);
                }

                @Override
                public void onBoostInterval(int remainTime, int repeatTime, long boostTime) {
                }

                @Override
                public void onBoostError() {
                    a.perform5BoostEffects(false);
                }
            });
        } else {
            a.showMoreMenu();
        }
    }

    ReplyBoostClickListener(final CommentReplyActivity activity, final int boostMode) {
        this.activity = activity;
        this.boostMode = boostMode;
    }
}
