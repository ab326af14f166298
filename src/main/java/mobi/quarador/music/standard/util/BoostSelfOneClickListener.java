/*
 * Handles a tap on the user's own post that boosts it by one. If BoostManager.boostExecutor is
 * null, it logs a click event with option "one" and calls BoostManager.boost with the rank fixed
 * at 1.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostSelfOneClickListener implements View.OnClickListener {

    private final BoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final android.content.Context context;

    BoostSelfOneClickListener(BoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, android.content.Context context) {
        this.host = host;
        this.listener = listener;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        BoostManager host = this.host;
        mobi.quarador.music.standard.util.listener.EventListener listener = this.listener;
        mobi.quarador.music.standard.model.SuperStarBean item = this.item;
        android.content.Context context = this.context;

        // A tap while boostExecutor is non-null is dropped with no event logged.
        if (BoostManager.boostExecutor == null) {
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(1)).setOption("one"));
            // The message argument is null here, whereas the friend variant passes the friend
            // name. The 1 matches the logged campaign value.
            host.boost(context, item, 1, null, listener);
        }
    }
}
