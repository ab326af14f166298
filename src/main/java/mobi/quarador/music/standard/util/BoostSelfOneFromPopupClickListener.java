package mobi.quarador.music.standard.util;

import android.view.View;

/**
 * Tap handler for a single-step fan feed boost. Rank is always 1 and no message is passed.
 */
final class BoostSelfOneFromPopupClickListener implements View.OnClickListener {

    private final FanFeedBoostManager host;
    private final mobi.quarador.music.standard.util.listener.EventListener listener;
    private final mobi.quarador.music.standard.model.SuperStarBean item;
    private final android.content.Context context;

    BoostSelfOneFromPopupClickListener(FanFeedBoostManager host, mobi.quarador.music.standard.util.listener.EventListener listener, mobi.quarador.music.standard.model.SuperStarBean item, android.content.Context context) {
        this.host = host;
        this.listener = listener;
        this.item = item;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        FanFeedBoostManager host = this.host;
        mobi.quarador.music.standard.util.listener.EventListener listener = this.listener;
        mobi.quarador.music.standard.model.SuperStarBean item = this.item;
        android.content.Context context = this.context;

        // Ignored while FanFeedBoostManager.scheduler is set.
        if (FanFeedBoostManager.scheduler == null) {
            // The click is reported with count 1 and the "one" tag before the boost.
            listener.onEvent(mobi.quarador.music.standard.util.listener.UiEvent.onClick,
                    new com.talmetec.events.EventParams().setPostId(item.postId).setCampaign(mobi.quarador.music.standard.util.TextFormatUtils.formatCount(1)).setOption("one"));
            // onBoostClick receives a null message here.
            host.onBoostClick(context, item, 1, null, listener);
        }
    }
}
