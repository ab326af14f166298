/*
 * Handles the posts response: it shows the elapsed seconds, turns each returned FeedPost into a
 * FeedPostBean appended to APITest.posts, and rebuilds postIds from those beans' ids for the post
 * spinner. On error only "onError" and the time are shown.
 */
package mobi.quarador.music.api;

import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FeedPostBean;

final class PostsCallback implements ApiCallback2 {
    private final APITest test;
    private final double startTime;

    PostsCallback(APITest apiTest, double startTime) {
        super();
        this.test = apiTest;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(final Object data) {
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        test.postsResultText.setText(String.format("%.2f s", (endTime - startTime)));
        // A data object of another type, or a null post list, leaves postIds as it was; the
        // adapter is still notified below.
        if (data instanceof FeedGetPostsResponse) {
            FeedGetPostsResponse getPostsResponse = (FeedGetPostsResponse) data;
            List<FeedPost> posts = getPostsResponse.getData();
            if (posts != null) {
                test.postIds.clear();
                for (FeedPost post : posts) {
                    FeedPostBean feedPostBean = new FeedPostBean(post);
                    test.posts.add(feedPostBean);
                    // Stored as decimal strings because the spinner's selection listener parses
                    // them back with Long.valueOf.
                    test.postIds.add(String.valueOf(feedPostBean.getPostId()));
                }
                if (posts.isEmpty()) {
                    test.postsResultText.append(" No data");
                }
            }
        }
        test.postIdAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(final Object data) {
        double endTime = Double.valueOf(System.currentTimeMillis()) / 1000;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        test.postsResultText.setText(String.format("onError %.2f s", (endTime - startTime)));
    }
}
