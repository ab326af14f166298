/*
 * Handles a tap on the user's own post that boosts it by its whole rank. If a boost may start, it
 * logs a click event with the post id, the formatted rank and the option "all". It then calls
 * BoostManager.boost with the self "all stars" text unformatted.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostSelfAllClickListener implements View.OnClickListener {

    private final BoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final int rank;
    private final android.content.Context context;

    BoostSelfAllClickListener(BoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, int rank, android.content.Context context) {
        this.host = host;
        this.listener = listener;
        this.item = item;
        this.rank = rank;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        BoostManager host = this.host;
        mobi.quarador.music.standard.util.listener.EventListener listener = this.listener;
        mobi.quarador.music.standard.model.SuperStarBean item = this.item;
        int rank = this.rank;
        android.content.Context context = this.context;

        // Nothing happens, and no event is sent, while the static BoostManager.boostExecutor is
        // non-null.
        if (BoostManager.boostExecutor == null) {
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(rank)).setOption("all"));
            // No owner check is made here; the self text is always used, and it is passed without
            // format arguments.
            host.boost(context, item, rank, context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_self_all_stars), listener);
        }
    }
}
