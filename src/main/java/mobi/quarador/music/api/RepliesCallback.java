/*
 * Reports a replies request in repliesResultText: elapsed seconds on success, with " No data"
 * appended when the reply list is empty, or "onError" plus the time on failure. Unlike the comment
 * callbacks it leaves postIds and commentIds unchanged, so neither spinner is touched.
 */
package mobi.quarador.music.api;

import io.swagger.client.feed.model.FeedGetRepliesResponse;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

final class RepliesCallback implements ApiCallback2 {
    private final APITest test;
    private final double startTime;

    RepliesCallback(APITest apiTest, double startTime) {
        super();
        this.test = apiTest;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(final Object data) {
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        // Elapsed seconds: a start of 50.0 and an end of 50.5 show "0.50 s".
        test.repliesResultText.setText(String.format("%.2f s", (endTime - startTime)));
        FeedGetRepliesResponse repliesResponse = null;
        if (data instanceof FeedGetRepliesResponse) {
            repliesResponse = (FeedGetRepliesResponse) data;
        }
        List<?> replies = repliesResponse.getData();
        if (replies.isEmpty()) {
            test.repliesResultText.append(" No data");
        }
    }

    @Override
    public final void onError(final Object data) {
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        test.repliesResultText.setText(String.format("onError %.2f s", (endTime - startTime)));
    }
}
