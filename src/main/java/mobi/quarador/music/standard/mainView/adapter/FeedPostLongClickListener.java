/*
 * Long-press handler that offers deletion of a feed post. The confirm dialog uses the adapter's
 * activity for its strings and hands a DeleteFeedPostCallback, which does the actual removal.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.DialogUtil;

final class FeedPostLongClickListener implements View.OnLongClickListener {
    private final NotzzListAdapter adapter;
    private final FeedPostBean post;

    FeedPostLongClickListener(NotzzListAdapter adapter, FeedPostBean post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public final boolean onLongClick(View view) {
        NotzzListAdapter notzzListAdapter = this.adapter;
        FeedPostBean feedPostBean = this.post;
        // Only a logged-in artist account may delete, and only posts with a positive id. In every
        // other case it returns false, so the long press is not consumed and normal handling
        // continues.
        if (!(SysApplication.isLoggedIn && SysApplication.getInstance().isArtistAccount() && feedPostBean.getPostId() > 0)) {
            return false;
        }
        DialogUtil.showConfirmDialog(notzzListAdapter.activity, notzzListAdapter.activity.getString(R.string.feed_delete_confirm), notzzListAdapter.activity.getString(R.string.feed_delete_button), new DeleteFeedPostCallback(notzzListAdapter, feedPostBean));
        // Returning true marks the long press as consumed.
        return true;
    }
}
