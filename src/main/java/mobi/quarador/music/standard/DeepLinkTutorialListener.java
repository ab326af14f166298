/*
 * Launches TutorialActivity with a postId extra. The id comes from the typed feed id when it is
 * numeric, else from the first cached post, else it is 0.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.MessageFormatter;

final class DeepLinkTutorialListener implements View.OnClickListener {
    private final DeepLinkTesterActivity activity;

    @Override
    public final void onClick(View v) {
        DeepLinkTesterActivity a = this.activity;
        // An empty post cache leaves 0 as the fallback.
        long postId = SysApplication.getInstance().postCache.size() > 0 ? SysApplication.getInstance().postCache.get(0).getPostId() : 0;
        String feedId = a.feedIdEdit.getText().toString();
        // A typed value such as 42 overrides the cached id; blank or non-numeric text keeps it.
        if (!feedId.isEmpty() && MessageFormatter.isNumber(feedId)) {
            postId = Long.valueOf(feedId);
        }
        Intent intent = new Intent(a.context, TutorialActivity.class);
        intent.putExtra("postId", postId);
        a.startActivity(intent);
    }

    DeepLinkTutorialListener(DeepLinkTesterActivity activity) {
        this.activity = activity;
    }
}
