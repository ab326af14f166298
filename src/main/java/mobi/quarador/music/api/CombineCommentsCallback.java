/*
 * Handles a response carrying both star-user comments and ordinary comments: on success it shows
 * the elapsed seconds, rebuilds APITest.commentIds from both lists and refreshes the comment
 * spinner; on error it shows "onError" and the time. data must be a Map keyed "starUsers" and
 * "comments" with FeedGetCommentsResponse values, and startTime must be in seconds, like the end
 * time computed here.
 */
package mobi.quarador.music.api;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FeedUtils;

final class CombineCommentsCallback implements ApiCallback2 {
    private final APITest test;
    private final double startTime;

    CombineCommentsCallback(APITest apiTest, double startTime) {
        super();
        this.test = apiTest;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(final Object data) {
        // Milliseconds divided by 1000 give seconds, so a startTime of 100.0 and an end of 101.236
        // show "1.24 s".
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        test.combineResultText.setText(String.format("%.2f s", (endTime - startTime)));
        // Cleared once before both loops, so the spinner lists star-user comment ids first, then
        // the ordinary ones; an id found in both lists appears twice.
        test.commentIds.clear();
        Map<String, FeedGetCommentsResponse> commentsMap = (Map<String, FeedGetCommentsResponse>) data;
        FeedGetCommentsResponse starUsersResponse = commentsMap.get("starUsers");
        List<FeedComment> starUsers = starUsersResponse == null ? null : starUsersResponse.getData();
        List<SuperStarBean> superStarBeans = new ArrayList();
        if (starUsers != null) {
            for (FeedComment comment : starUsers) {
                SuperStarBean bean = FeedUtils.toSuperStarBean(comment.getAuthor());
                // A bean whose author data gave post id 0 takes the post id from the comment
                // itself.
                if (bean.postId == 0) {
                    bean.postId = comment.getPostId();
                }
                bean.lastComment = comment;
                superStarBeans.add(bean);
                // With the filter checked, only comments that have replies are offered
                if (comment.getCommentId().equals(0L) || !test.replyFilterBox.isChecked() || comment.getReplyCount() > 0) {
                    test.commentIds.add(String.valueOf(comment.getCommentId()));
                }
            }
        }
        FeedGetCommentsResponse commentsResponse = commentsMap.get("comments");
        List<FeedComment> comments = commentsResponse == null ? null : commentsResponse.getData();
        // The No data note reflects only the ordinary comments list, not the star users.
        if (comments.isEmpty()) {
            test.combineResultText.append(" No data");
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
        test.combineResultText.setText(String.format("onError %.2f s", (endTime - startTime)));
    }
}
