/*
 * Handles a tap on a post's call-to-action: it logs FeedPostCTATap with the post id, the flagged
 * value as lock and the post's deep link, then follows the link. HTTP links are resolved through
 * RedirectCheckTask, and app links go to DeepLinkDispatcher with an organic install source. Any
 * other link is only logged.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;

import com.talmetec.events.EventParams;
import com.talmetec.events.InstallSource;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.FeedUtils;
import mobi.quarador.music.standard.util.deeplink.DeepLinkDispatcher;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;

final class PostCtaHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;
    private final long postId;
    private final boolean flagged;

    @Override
    public final void run() {
        NotzzSinglePageActivity ctx = activity;
        long postIdCopy = postId;
        boolean recommended = flagged;

        // The post must be non-null when this callback runs, because its deep link is read without
        // a check.
        String deepLink = ctx.post.getDeepLink();
        SysApplication.getInstance().tracker.track("FeedPostCTATap", new EventParams()
                .setPostId(postIdCopy)
                .setLock(recommended)
                .setUrl(deepLink));

        if (FeedUtils.isHttpUrl(deepLink)) {
            RedirectCheckTask redirectCheckTask = new RedirectCheckTask(ctx);
            String linkToCheck = ctx.post.getDeepLink();
            // Normalise a capitalised scheme before resolving the link
            if (!TextUtils.isEmpty(linkToCheck)) {
                if (linkToCheck.startsWith("Http")) {
                    linkToCheck = linkToCheck.replaceFirst("Http", "http");
                }
            }
            redirectCheckTask.execute(linkToCheck);
        } else if (FeedUtils.isAppLink(deepLink)) {
            // The link is parsed only when FeedUtils accepts it as an app link.
            DeepLinkDispatcher.dispatch(ctx, DeepLinkDispatcher.parse(deepLink), InstallSource.organic);
        }
    }

    PostCtaHandler(NotzzSinglePageActivity activity, long postId, boolean flagged) {
        this.activity = activity;
        this.postId = postId;
        this.flagged = flagged;
    }
}
