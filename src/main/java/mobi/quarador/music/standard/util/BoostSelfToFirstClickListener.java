/*
 * Handles a tap on the user's own post that boosts it to the top by its rank. If a boost may
 * start, it logs a click event with option "top" and the formatted rank. It then calls
 * BoostManager.boost with the self "to first" text, formatted from the rank.
 */
package mobi.quarador.music.standard.util;

import android.view.View;

final class BoostSelfToFirstClickListener implements View.OnClickListener {

    private final BoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final int rank;
    private final android.content.Context context;

    BoostSelfToFirstClickListener(BoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, int rank, android.content.Context context) {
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

        // While the static boostExecutor is non-null, the tap does nothing.
        if (BoostManager.boostExecutor == null) {
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(rank)).setOption("top"));
            // The format argument is rank * 10, so rank 4 puts 40 into the text. No friend name is
            // supplied, unlike the friend version.
            host.boost(context, item, rank, String.format(context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_self_to_first), rank * 10), listener);
        }
    }
}
