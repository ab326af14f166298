/*
 * Click handler on a post's star layout (vLikeLayout). It tracks the tap with the post id,
 * subscriber flag and the user's own boost count. It then runs openOrSubscribe directly when
 * logged in, or stores it as the fragment's loginState and starts login. openOrSubscribe routes a
 * locked post to SubscribeActivity and otherwise calls the adapter's sendStarRequest.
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
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class StarClickListener implements View.OnClickListener {
    final NotzzListAdapter adapter;
    final FeedPostBean post;
    final NotzzListViewHolder holder;

    StarClickListener(NotzzListAdapter adapter, FeedPostBean postBean,
            NotzzListViewHolder holder) {
        this.adapter = adapter;
        post = postBean;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The boost count is the user's own boosted value for this post, 0 when getMe() is null.
        SysApplication.getInstance().tracker
                      .track("FeedPostStarTap", new EventParams().withPostBoostCount(post.getPostId(),
                          post.getSubscriberOnly(),
                              post.getMe() == null ? 0 : post.getMe().getBoosted()));

        if (SysApplication.isLoggedIn) openOrSubscribe();
        else {
            AdFrequency.getInstance().browseTimes.put(1, 1);

            adapter.fragment.loginState = this::openOrSubscribe;
            NavigationHelper.loginThen(adapter.activity, NavigationSource.TYPE_FEED_CONTENT,
                null);
        }
    }

    final void openOrSubscribe() {
        // A post is locked only when it is subscriber-only and the member is free.
        boolean isLocked =
            post.getSubscriberOnly() && SysApplication.getInstance().isFreeMember();

        if (isLocked) {
            NotzzListAdapter.trackLockedPost(post);
            NavigationHelper.startLoginGatedActivity(adapter.activity, SubscribeActivity.class,
                    null);
        } else {
            adapter.sendStarRequest(holder, post);
            // Written after sendStarRequest has already shown the menu or started the boost call.
            AmplitudeUtil.writeData("sso_Comment_Star", "sso_Comment_Star");
        }
    }
}
