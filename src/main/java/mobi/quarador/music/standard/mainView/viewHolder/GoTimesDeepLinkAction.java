/*
 * Follows the call-to-action link of a feed post. It counts the tap, sends the audio events, and
 * tracks "FeedPostCTATap" with the post id, the notification flag and the link. It then routes by
 * link type: a web link goes to a RedirectCheckTask bound to the holder's adapter, and an app link
 * is parsed and dispatched inside the app as an organic install source. A link that is neither
 * kind is tracked but not opened.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.text.TextUtils;

import com.talmetec.events.EventParams;
import com.talmetec.events.InstallSource;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.model.FeedPostBean;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;
import mobi.quarador.music.standard.util.deeplink.DeepLinkBean;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;

final class GoTimesDeepLinkAction implements SysApplicationCallback {

    private final NotzzListViewHolder holder;
    private final FeedPostBean feedCard;
    private final long postId;
    private final boolean fromNotification;

    GoTimesDeepLinkAction(NotzzListViewHolder holder, FeedPostBean feedCard, long postId, boolean fromNotification) {
        super();
        this.holder = holder;
        this.feedCard = feedCard;
        this.postId = postId;
        this.fromNotification = fromNotification;
    }

    @Override
    public void run() {
        AmplitudeUtil.incrementCounter("goTimes");
        AmplitudeUtil.sendAudioEvents();
        String deepLink = feedCard.getDeepLink();
        // Tracking runs before routing, so the event is sent for every link, including one that
        // ends up not opened.
        SysApplication.getInstance().tracker.track("FeedPostCTATap",
                new EventParams().setPostId(postId).setLock(fromNotification).setUrl(deepLink));

        if (FeedUtils.isHttpUrl(deepLink)) {
            RedirectCheckTask task = new RedirectCheckTask(holder.adapter);

            // lower-case a capitalized "Http" scheme
            String url = feedCard.getDeepLink();
            // Only a leading capitalized "Http" is rewritten, so an "Https" scheme becomes "https"
            // and a lower-case scheme is left as it is. replaceFirst takes a regex, and this
            // pattern has no special characters.
            if (!TextUtils.isEmpty(url) && url.startsWith("Http")) {
                url = url.replaceFirst("Http", "http");
            }

            task.execute(url);
        } else if (FeedUtils.isAppLink(deepLink)) {
            DeepLinkBean dl = DeepLinkDispatcher.parse(deepLink);
            DeepLinkDispatcher.dispatch(holder.context, dl, InstallSource.organic);
        }

    }
}
