/*
 * Click handler on a post's own-user bar (vMyLayout). It tracks the tap with the post id and
 * subscriber flag. When the user is logged in it runs openOrSubscribe at once; when logged out it
 * stores openOrSubscribe in the fragment's loginState and starts the login flow. openOrSubscribe
 * sends a locked post to SubscribeActivity and hands any other post to the adapter's
 * sendStarRequest.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import com.talmetec.events.EventParams;
import com.talmetec.events.EventSource;

import mobi.quarador.music.api.NavigationSource;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

final class BarClickListener implements View.OnClickListener {
    final NotzzListAdapter adapter;
    final FeedPostBean post;
    final NotzzListViewHolder holder;

    BarClickListener(NotzzListAdapter adapter, FeedPostBean postBean,
            NotzzListViewHolder holder) {
        this.adapter = adapter;
        post = postBean;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        SysApplication.getInstance().tracker.track("FeedPostBarTap",
            new EventParams().withPostPosition(post.getPostId(),
            post.getSubscriberOnly(),
            EventSource.SELF));

        if (SysApplication.isLoggedIn) openOrSubscribe();
        else {
            AdFrequency.getInstance().browseTimes.put(1, 1);

            // The method reference keeps this listener's post and holder, so the pending action
            // acts on the same item.
            adapter.fragment.loginState = this::openOrSubscribe;
            NavigationHelper.loginThen(adapter.activity, NavigationSource.TYPE_FEED_CONTENT,
                null);
        }
    }

    final void openOrSubscribe() {
        // A post is locked only when both hold. For example, a subscriber-only post is open to a
        // paid member, and a free member can open any post that is not subscriber-only.
        boolean isLocked =
            post.getSubscriberOnly() && SysApplication.getInstance().isFreeMember();

        if (isLocked) {
            NotzzListAdapter.trackLockedPost(post);
            NavigationHelper.startLoginGatedActivity(adapter.activity, SubscribeActivity.class,
                    null);
        } else {
            AmplitudeUtil.writeData("sso_Boots_Up_1", "sso_Boots_Up_1");
            adapter.sendStarRequest(holder, post);
        }
    }
}
