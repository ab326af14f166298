/*
 * Handles a tap that boosts a friend's post by one, with the rank fixed at 1. If
 * BoostManager.boostExecutor is null, it logs a click event with option "one" and then calls
 * BoostManager.boost.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostFriendOneClickListener implements View.OnClickListener {

    private final BoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final android.content.Context context;
    private final String friendName;

    BoostFriendOneClickListener(BoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, android.content.Context context, String friendName) {
        this.host = host;
        this.listener = listener;
        this.item = item;
        this.context = context;
        this.friendName = friendName;
    }

    @Override
    public final void onClick(View v) {
        BoostManager host = this.host;
        mobi.quarador.music.standard.util.listener.EventListener listener = this.listener;
        mobi.quarador.music.standard.model.SuperStarBean item = this.item;
        android.content.Context context = this.context;
        String friendName = this.friendName;

        // A non-null static boostExecutor makes the tap do nothing, with no event logged.
        if (BoostManager.boostExecutor == null) {
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(1)).setOption("one"));
            // Unlike the friend "all" and "top" listeners, this passes the raw friendName as the
            // message argument rather than a formatted string. The 1 here matches the campaign
            // value logged above.
            host.boost(context, item, 1, friendName, listener);
        }
    }
}
