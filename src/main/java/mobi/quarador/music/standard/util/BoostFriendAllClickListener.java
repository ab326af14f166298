/*
 * Handles a tap that boosts a post by its whole rank, choosing between the user's own text and a
 * friend text. If a boost is allowed to start, it first reports a click event with the post id,
 * the formatted rank and the option "all". It then builds the message and hands the post, rank,
 * message and event listener to BoostManager.boost.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostFriendAllClickListener implements View.OnClickListener {

    private final BoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final int rank;
    private final android.content.Context context;
    private final String friendName;

    BoostFriendAllClickListener(BoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, int rank, android.content.Context context, String friendName) {
        this.host = host;
        this.listener = listener;
        this.item = item;
        this.rank = rank;
        this.context = context;
        this.friendName = friendName;
    }

    @Override
    public final void onClick(View v) {
        BoostManager host = this.host;
        mobi.quarador.music.standard.util.listener.EventListener listener = this.listener;
        mobi.quarador.music.standard.model.SuperStarBean item = this.item;
        int rank = this.rank;
        android.content.Context context = this.context;
        String friendName = this.friendName;

        // Acts only while the static BoostManager.boostExecutor is null; otherwise the tap is
        // dropped with no event and no boost.
        if (BoostManager.boostExecutor == null) {
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(rank)).setOption("all"));
            // The post is treated as the user's own when item.userId equals the user id held by
            // SysApplication; the same test picks both the resource and how it is formatted.
            String msgFormat = item.userId == mobi.quarador.music.standard.application.SysApplication.userId ?
                    context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_self_all_stars) : context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_friend_all_stars);
            // The self text is used unformatted, while the friend text gets friendName as its only
            // format argument.
            String msg = item.userId == mobi.quarador.music.standard.application.SysApplication.userId ?
                    msgFormat : String.format(msgFormat, friendName);
            // The rank logged as the campaign above is the same rank passed to boost.
            host.boost(context, item, rank, msg, listener);
        }
    }
}
