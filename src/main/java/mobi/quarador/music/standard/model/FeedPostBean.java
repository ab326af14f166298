/*
 * Wraps a FeedPost by copying its fields through setters, then adds converted star-user data and
 * defaults. getSuperStarList turns FeedStarUser entries into SuperStarBean objects on first use
 * and caches them. getTitle and getUrl read from multimedia and give "" when it is absent.
 * getSubscriberOnly is gated by the subscription config flag, and getMe never returns null.
 */
package mobi.quarador.music.standard.model;

import io.swagger.client.feed.model.FeedComment;
import io.swagger.client.feed.model.FeedPost;
import io.swagger.client.feed.model.FeedPostMe;
import io.swagger.client.feed.model.FeedStarUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.video.VideoSource;

public final class FeedPostBean extends FeedPost implements StarUserProvider, VideoSource {
    /**
     * Cache filled by getSuperStarList; null means it has not been built yet.
     */
    public List<SuperStarBean> superStars = null;
    /**
     * Starts empty; the constructor does not fill it from the source post.
     */
    public List<FeedComment> comments = new ArrayList<>();

    public FeedPostBean(FeedPost feedPost) {
        setPostId(feedPost.getPostId());
        setPostType(feedPost.getPostType());
        setPostStatus(feedPost.getPostStatus());
        setSubscriberOnly(feedPost.getSubscriberOnly());
        setCreatedAt(feedPost.getCreatedAt());
        setForumId(feedPost.getForumId());
        setEngagementCount(feedPost.getEngagementCount());
        setCommentCount(feedPost.getCommentCount());
        setReplyCount(feedPost.getReplyCount());
        setSuperstarCount(feedPost.getSuperstarCount());
        setStarUsers(feedPost.getStarUsers());
        // Reverses, in place, the list returned by the source's getTopComments and then passes
        // that getter's result on, so top comments are stored in reverse order. If the getter
        // hands out the source's own list, the source post sees the reversal too.
        Collections.reverse(feedPost.getTopComments());
        setTopComments(feedPost.getTopComments());
        setMe(feedPost.getMe());
        setContext(feedPost.getContext());
        setMultimedia(feedPost.getMultimedia());
        setSharedUrl(feedPost.getSharedUrl());
        setDeepLink(feedPost.getDeepLink());
    }

    @Override
    public List<SuperStarBean> getSuperStarList() {
        // The cache is built only once: later setStarUsers calls do not refresh it unless
        // superStars is set back to null. Each entry is stamped with this post's id.
        if (superStars == null) {
            List<FeedStarUser> list = getStarUsers();
            superStars = new ArrayList<>();
            for (FeedStarUser starUser : list) {
                SuperStarBean star = new SuperStarBean();
                star.userId = starUser.getUserId();
                star.postId = getPostId();
                star.starCount = starUser.getSuperstarCount();
                star.userIcon = starUser.getPortraitUrl();
                star.userName = starUser.getDisplayName();
                // A null latest-comment id becomes 0 in setLastCommentId.
                star.setLastCommentId(starUser.getLatestCommentId());
                star.isSuperFan = starUser.getSuperFan();
                superStars.add(star);
            }
        }
        return superStars;
    }

    @Override
    public long getDuration() {
        return getPostId();
    }

    @Override
    public String getTitle() {
        return getMultimedia() != null ? getMultimedia().getMediaUrl() : "";
    }

    @Override
    public String getUrl() {
        return getMultimedia() != null ? getMultimedia().getLiveChannelName() : "";
    }

    @Override
    public Boolean getSubscriberOnly() {
        // Returns true only when the post is subscriber-only and subscriptions are enabled in
        // ConfigManager.
        return super.getSubscriberOnly() && ConfigManager.config.subscription.enabled;
    }

    @Override
    public FeedPostMe getMe() {
        // Creates and stores an empty FeedPostMe the first time, so callers can set fields on the
        // result without null checks and the changes persist.
        if (super.getMe() == null) {
            super.setMe(new FeedPostMe());
        }
        return super.getMe();
    }
}
