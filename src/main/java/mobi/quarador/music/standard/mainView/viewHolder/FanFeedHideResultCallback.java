package mobi.quarador.music.standard.mainView.viewHolder;

import android.widget.Toast;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class FanFeedHideResultCallback implements ApiCallback2 {
    final FanFeedHolder holder;
    final FanFeedBean post;

    FanFeedHideResultCallback(FanFeedHolder holder, FanFeedBean post) {
        this.holder = holder;
        this.post = post;
    }

    @Override
    public final void onSuccess(Object result) {
        // The post id is recorded with the application first, then the item is removed from this
        // adapter. On error a toast shows and nothing changes.
        SysApplication.getInstance().hideFanFeed(post.postId);
        holder.adapter.removeFeedItem(post);
    }

    @Override
    public final void onError(Object error) {
        ToastHelper.makeText(holder.context, R.string.feed_block_notify, Toast.LENGTH_SHORT).show();
    }
}
