/*
 * Handles a tap that boosts a post to the top by its rank. If BoostManager.boostExecutor is null,
 * it logs a click event with option "top" and the formatted rank. It then picks a self or friend
 * text by comparing the post's owner with the current user, formats it and passes it to
 * BoostManager.boost.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostFriendToFirstClickListener implements View.OnClickListener {

    private final BoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final int rank;
    private final android.content.Context context;
    private final String friendName;

    BoostFriendToFirstClickListener(BoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, int rank, android.content.Context context, String friendName) {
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

        // The tap is ignored entirely, with no event and no boost, while the static boostExecutor
        // is non-null.
        if (BoostManager.boostExecutor == null) {
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(rank)).setOption("top"));
            // The owner check compares item.userId with the user id held by SysApplication; it
            // decides both which resource is read and which arguments it gets.
            String msgFormat = item.userId == mobi.quarador.music.standard.application.SysApplication.userId ?
                    context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_self_to_first) : context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_friend_to_first);
            // Both texts take rank * 10 as their first argument, and only the friend text also
            // takes friendName. For rank 3 the number formatted is 30.
            String msg = item.userId == mobi.quarador.music.standard.application.SysApplication.userId ?
                    String.format(msgFormat, rank * 10) : String.format(msgFormat, rank * 10, friendName);
            host.boost(context, item, rank, msg, listener);
        }
    }
}
