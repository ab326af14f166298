/*
 * Handles a tap on a reply avatar by opening or closing that row's boost menu, or starting a boost
 * directly. A visible menu is closed and the selection cleared. Otherwise, for non-artist authors
 * with at least one superstar, the row is selected, its menu shown and the list scrolled to it.
 * When the author has no superstars, only the current user's own avatar starts a boost through the
 * adapter. Artist authors get no action.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedUser;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

final class SuperStarClickListener implements View.OnClickListener {
    private final FanFeedReplyAdapter adapter;
    private final View optionLayout;
    private final View commentLayout;
    private final FanFeedUser user;
    private final int position;
    private final SuperStarBean rank;

    @Override
    public void onClick(View view) {
        FanFeedReplyAdapter replyAdapter = adapter;
        View boostLayout = optionLayout;
        View commentLayout = this.commentLayout;
        FanFeedUser user = this.user;
        int position = this.position;
        SuperStarBean rank = this.rank;

        int visibility = boostLayout.getVisibility();
        // Visibility of the boost layout decides whether this tap closes or opens, so tapping the
        // same avatar twice toggles the menu.
        if (visibility == View.VISIBLE) {
            replyAdapter.selectedPosition = -1;
            FanFeedBoostManager.getInstance()
                    .resetButtons(boostLayout, commentLayout);
        } else {
            if (!user.getIsArtist()) {
                if (user.getSuperstarCount() > 0) {
                    replyAdapter.selectedPosition
                            = position;
                    replyAdapter.showBoostMenu(
                            boostLayout,
                            commentLayout,
                            rank);
                    replyAdapter.activity.scrollToPosition(position);
                } else if (user.getMemberAppProfileId()
                        == SysApplication.userId) {
                    replyAdapter.startBoost(boostLayout,
                            commentLayout,
                            rank,
                            position);
                }
            }
        }
    }

    SuperStarClickListener(
            FanFeedReplyAdapter adapter,
            View optionLayout,
            View commentLayout,
            FanFeedUser user,
            int position,
            SuperStarBean rank) {
        this.adapter = adapter;
        this.optionLayout = optionLayout;
        this.commentLayout = commentLayout;
        this.user = user;
        this.position = position;
        this.rank = rank;
    }
}
