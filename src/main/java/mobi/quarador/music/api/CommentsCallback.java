/*
 * On success, shows the elapsed seconds, replaces APITest.commentIds with the ids of returned
 * comments that pass the reply filter, and refreshes the comment spinner; on error it shows
 * "onError" and the elapsed time. data must be a FeedGetCommentsResponse, and startTime is in
 * seconds.
 */
package mobi.quarador.music.api;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

final class CommentsCallback implements ApiCallback2 {
    private final APITest test;
    private final double startTime;

    CommentsCallback(APITest apiTest, double startTime) {
        super();
        this.test = apiTest;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(final Object data) {
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        test.commentsResultText.setText(String.format("%.2f s", (endTime - startTime)));
        test.commentIds.clear();
        FeedGetCommentsResponse commentsResponse = (FeedGetCommentsResponse) data;
        List<FeedComment> comments = commentsResponse.getData();
        // An empty list appends to the time text, giving for example "0.84 s No data", and leaves
        // the spinner empty because commentIds was already cleared.
        if (comments.isEmpty()) {
            test.commentsResultText.append(" No data");
        }
        for (FeedComment comment : comments) {
            if (comment.getCommentId().equals(0L) || !test.replyFilterBox.isChecked() || comment.getReplyCount() > 0) {
                test.commentIds.add(String.valueOf(comment.getCommentId()));
            }
        }
        test.commentIdAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(final Object data) {
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        test.commentsResultText.setText(String.format("onError %.2f s", (endTime - startTime)));
    }
}
