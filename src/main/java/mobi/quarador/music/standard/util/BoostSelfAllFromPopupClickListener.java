package mobi.quarador.music.standard.util;

import android.view.View;

/**
 * Tap handler for the "all" fan feed boost on a fixed item and rank.
 */
final class BoostSelfAllFromPopupClickListener implements View.OnClickListener {

    private final FanFeedBoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final int rank;
    private final android.content.Context context;

    BoostSelfAllFromPopupClickListener(FanFeedBoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, int rank, android.content.Context context) {
        this.host = host;
        this.listener = listener;
        this.item = item;
        this.rank = rank;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        FanFeedBoostManager host = this.host;
        mobi.quarador.music.standard.util.listener.EventListener listener = this.listener;
        mobi.quarador.music.standard.model.SuperStarBean item = this.item;
        int rank = this.rank;
        android.content.Context context = this.context;

        // Nothing happens while FanFeedBoostManager.scheduler is set.
        if (FanFeedBoostManager.scheduler == null) {
            // The click is reported with the "all" tag before onBoostClick, which gets rank
            // unchanged.
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(rank)).setOption("all"));
            // Unlike the "to first" variant, this message takes no format arguments.
            host.onBoostClick(context, item, rank, context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_self_all_stars), listener);
        }
    }
}
