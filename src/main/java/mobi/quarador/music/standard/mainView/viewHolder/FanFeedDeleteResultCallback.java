package mobi.quarador.music.standard.mainView.viewHolder;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class FanFeedDeleteResultCallback implements ApiCallback2 {
    final FanFeedHolder holder;
    final FanFeedBean post;

    /**
     * Result handler for a delete. The post is removed from the list only after the server call
     * succeeds; on error a toast shows and the item stays.
     */
    FanFeedDeleteResultCallback(FanFeedHolder holder, FanFeedBean post) {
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
