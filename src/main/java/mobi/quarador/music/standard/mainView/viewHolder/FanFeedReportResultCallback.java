package mobi.quarador.music.standard.mainView.viewHolder;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class FanFeedReportResultCallback implements ApiCallback2 {
    final FanFeedHolder holder;
    final FanFeedBean post;

    /**
     * Result handler for a report. On success the post leaves the adapter's list; on failure only
     * a short toast is shown.
     */
    FanFeedReportResultCallback(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public final void onSuccess(Object result) {
        holder.adapter.removeFeedItem(post);
    }

    @Override
    public final void onError(Object error) {
        ToastHelper.makeText(holder.context, R.string.feed_block_notify, Toast.LENGTH_SHORT).show();
    }
}
