package mobi.quarador.music.standard;

import android.view.View;

import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.util.List;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.FeedUtils;

/**
 * Result of loadStarBoard. On success it stores the top fans for postId and marks them downloaded.
 */
final class StarBoardLoadCallback implements ApiCallback2 {
    final FanFeedSingleActivity activity;
    final long postId;

    StarBoardLoadCallback(FanFeedSingleActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.retryCount = 0;
        if (result instanceof FanFeedSuperstarBarResponse) {
            FanFeedSuperstarBarResponse response = (FanFeedSuperstarBarResponse) result;
            List<SuperStarBean> starBarList = FeedUtils.toSuperStarMap(response).get(postId);
            // A response without this post leaves the spinner showing.
            if (starBarList != null) {
                activity.post.superStarList = starBarList;
                activity.post.isDownloadTopFans = true;
                activity.pbLoadStarBoard.setVisibility(View.GONE);
                activity.bindFanStars(activity.post.superStarList);
            }
        }
    }

    @Override
    public final void onError(Object error) {
        // Up to three retries. The count lives on the activity and is reset by any success.
        if (activity.retryCount < 3) {
            activity.retryCount++;
            activity.loadStarBoard(postId);
        }
    }
}
