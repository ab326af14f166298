package mobi.quarador.music.api;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Clears the comments output, then loads the selected post.
 */
final class TestClearClickListener implements View.OnClickListener {
    private final APITest test;

    TestClearClickListener(APITest test) {
        this.test = test;
    }

    @Override
    public void onClick(View v) {
        test.commentsResultText.setText("");
        // Start time in seconds with a millisecond fraction, e.g. 12345 ms gives 12.345. It is
        // handed to CommentsCallback.
        double start = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        long userId = SysApplication.userId;
        MembershipApiManager.getInstance().loadPost(test.selectedPostId, 0, new CommentsCallback(test, start));
    }
}
