/*
 * Click handler on a post's artist avatar. It tracks the tap with the post id and lock flag. When
 * logged in it runs openOrSubscribe at once; otherwise it stores openOrSubscribe in the fragment's
 * loginState and starts the login flow. openOrSubscribe sends a locked post to SubscribeActivity
 * and otherwise calls sendStarRequest, the same path as the star and bar taps.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.events.EventParams;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.NavigationHelper;

final class PortraitClickListener implements View.OnClickListener {
    final NotzzListAdapter adapter;
    final FeedPostBean post;
    final NotzzListViewHolder holder;

    PortraitClickListener(NotzzListAdapter adapter, FeedPostBean postBean,
            NotzzListViewHolder holder) {
        this.adapter = adapter;
        post = postBean;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SysApplication.getInstance().tracker
                      .track("FeedPostPortraitTap", new EventParams().setPostId(post.getPostId())
                                                                 .setLock(post.getSubscriberOnly()));

        if (SysApplication.isLoggedIn) openOrSubscribe();
        else {
            AdFrequency.getInstance().browseTimes.put(1, 1);

            adapter.fragment.loginState = this::openOrSubscribe;
            NavigationHelper.loginThen(adapter.activity, NavigationSource.TYPE_FEED_CONTENT,
                null);
        }
    }

    final void openOrSubscribe() {
        // Locked means a subscriber-only post and a free member; a paid member, or a post open to
        // all, goes to the star request.
        boolean isLocked =
            post.getSubscriberOnly() && SysApplication.getInstance().isFreeMember();

        if (isLocked) {
            NotzzListAdapter.trackLockedPost(post);
            NavigationHelper.startLoginGatedActivity(
                adapter.activity, SubscribeActivity.class, null);
        } else {
            // No extra analytics are written here, unlike the star and bar listeners.
            adapter.sendStarRequest(holder, post);
        }
    }
}
