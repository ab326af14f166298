/*
 * Handles the star-user comments response: on success it writes the elapsed seconds to
 * starUsersResultText, then refills APITest.commentIds with ids of comments that have replies, or
 * every id when the filter box is unchecked, with id 0 always kept, and refreshes the comment
 * spinner. On error only "onError" and the time are shown. data must be a FeedGetCommentsResponse.
 */
package mobi.quarador.music.api;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

final class StarUsersCallback implements ApiCallback2 {
    private final APITest test;
    private final double startTime;

    StarUsersCallback(APITest apiTest, double startTime) {
        super();
        this.test = apiTest;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(final Object data) {
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        test.starUsersResultText.setText(String.format("%.2f s", (endTime - startTime)));
        // Clearing here means the comment spinner lists only this response's ids, replacing
        // whatever another comment request put there.
        test.commentIds.clear();
        FeedGetCommentsResponse commentsResponse = (FeedGetCommentsResponse) data;
        List<FeedComment> comments = commentsResponse.getData();
        if (comments.isEmpty()) {
            test.starUsersResultText.append(" No data");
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
        test.starUsersResultText.setText(String.format("onError %.2f s", (endTime - startTime)));
    }
}
