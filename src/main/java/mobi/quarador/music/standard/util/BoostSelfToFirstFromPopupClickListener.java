package mobi.quarador.music.standard.util;

import android.view.View;

/**
 * Tap handler for the self "to first" fan feed boost. The item and rank are fixed when the
 * listener is built.
 */
final class BoostSelfToFirstFromPopupClickListener implements View.OnClickListener {

    private final FanFeedBoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final int rank;
    private final android.content.Context context;

    BoostSelfToFirstFromPopupClickListener(FanFeedBoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, int rank, android.content.Context context) {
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

        // Taps do nothing while FanFeedBoostManager.scheduler is set.
        if (FanFeedBoostManager.scheduler == null) {
            // The click is reported to listener with the "top" tag before onBoostClick runs.
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(rank)).setOption("top"));
            // The message shows rank times ten, so rank 3 is shown as 30. onBoostClick still gets
            // rank itself.
            host.onBoostClick(context, item, rank, String.format(context.getString(quarador.android.a044laoriginalbandaellimon.R.string.boost_self_to_first), rank * 10), listener);
        }
    }
}
