/*
 * Callback that shares the current post's shared URL through FeedUtils.shareLink; a null or empty
 * URL is skipped, so nothing is shared.
 */
package mobi.quarador.music.standard;

import android.text.TextUtils;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.util.FeedUtils;

final class ShareLinkHandler implements SysApplicationCallback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void run() {
        NotzzSinglePageActivity ctx = activity;

        String shareUrl = ctx.post.getSharedUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            FeedUtils.shareLink(ctx, shareUrl);
        }
    }

    ShareLinkHandler(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
