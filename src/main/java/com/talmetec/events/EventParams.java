package com.talmetec.events;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FanFeedBean;
import mobi.quarador.music.standard.model.FeedPostBean;

/**
 * This class is used to keep event params combinations.
 */
public final class EventParams extends HashMap {

    /**
     * Map puts are routed through putParam, so keys must be Strings; any other key type throws
     * ClassCastException.
     */
    @Override
    public Object put(Object key, Object value) {
        return putParam((String) key, value);
    }

    public EventParams putParam(String name, Object value) {
        // A later put with the same name replaces the earlier value, so chained setters that share
        // a key keep the last one.
        super.put(name, value);
        return this;
    }

    /**
     * Set post is new or not
     * @param isNew true is a fresh post
     * @return the EventParams
     */
    public EventParams setNew(boolean isNew) {
        return putParam("new", isNew);
    }

    /**
     * This method is used for post comment source
     * @param postId the post id
     * @param commentId the comment id
     * @param source the comment source
     * @return the EventParams
     */
    public EventParams withPostCommentSource(long postId, long commentId, InstallSource source) {
        // The source is stored as the constant name, e.g. "deeplink".
        return setPostId(postId).setCommentId(commentId).putParam("source", source.toString());
    }

    /**
     * Set post and post source
     * @param postId the post id
     * @param source the source
     * @return the EventParams
     */
    public EventParams withPostSource(long postId, InstallSource source) {
        return setPostId(postId).putParam("source", source.toString());
    }

    /**
     * Set option
     * @param option the option
     * @return the EventParams
     */
    public EventParams withOption(SwipeDirection option) {
        return putParam("option", option.toString());
    }

    /**
     * Set comment user type
     * @param postId the post id
     * @param commentId the comment id
     * @param type the comment user type
     * @return the EventParams
     */
    public EventParams withPostCommentType(long postId, long commentId, CommentType type) {
        return setPostId(postId).setCommentId(commentId).putParam("type", type.toString());
    }

    /**
     * Set post state
     * @param postId the post id
     * @param state the state
     * @return the EventParams
     */
    public EventParams withPostState(long postId, int state) {
        // The state stays an integer, unlike the id, which is stored as a string.
        return setPostId(postId).putParam("state", state);
    }

    /**
     * Set for ad
     * @param id the ad id
     * @return the EventParams
     */
    public EventParams forAd(String id) {
        // An ad id uses the same "postid" key as posts, is always unlocked, and has type "ad".
        return putParam("postid", id).setLock(false).putParam("type", "ad");
    }

    /**
     * Set post
     * @param post the post
     * @return the EventParams
     */
    public EventParams withPost(FeedPostBean post) {
        // A null post leaves the params unchanged and adds no type entry.
        if (post == null) return this;
        EventParams params = setPostId(post.getPostId()).setLock(post.getSubscriberOnly());
        // Post types outside the four cases are reported with an empty type string.
        String type = "";
        switch (post.getPostType()) {
            case IMAGE:
                type = "image";
                break;
            case VIDEO:
                type = "video";
                break;
            case LIVE:
                type = "live";
                break;
            case AUDIO:
                type = "audio";
                break;
            default:
                break;
        }
        return params.putParam("type", type);
    }

    /**
     * Set media
     * @param media the media
     * @return the EventParams
     */
    public EventParams withMedia(FanFeedBean media) {
        if (media == null) return this;
        EventParams params = setPostId(media.postId);
        String type = "";
        int mediaType = media.type;
        // Only 1 and 3 are mapped; any other media type gives an empty type string.
        if (mediaType == 1) {
            type = "video";
        } else if (mediaType == 3) {
            type = "image";
        }
        return params.putParam("type", type);
    }

    /**
     * Set post position
     * @param postId the post id
     * @param isLock lock or not
     * @param eventSource the post event source
     * @return the EventParams
     */
    public EventParams withPostPosition(long postId, boolean isLock, EventSource eventSource) {
        return setPostId(postId).setLock(isLock).putParam("position", eventSource.position);
    }

    /**
     * Set how many boost for the post
     * @param postId the post id
     * @param isLock is lock or not
     * @param boostCount the total boost
     * @return the EventParams
     */
    public EventParams withPostBoostCount(long postId, boolean isLock, int boostCount) {
        return setPostId(postId).setLock(isLock).putParam("boostcount", boostCount);
    }

    /**
     * Set lock
     * @param isLock is locked or not
     * @return the EventParams
     */
    public EventParams setLock(boolean isLock) {
        return putParam("lock", isLock);
    }

    /**
     * Set user id
     * @param userId the user id
     * @return the EventParams
     */
    public EventParams setUserId(long userId) {
        // Ids are stored as strings, while counts such as tagcounts, amount and boostcount stay
        // numeric.
        return putParam("userid", String.valueOf(userId));
    }

    /**
     * Set post id
     * @param postId the post id
     * @return the EventParams
     */
    public EventParams setPostId(long postId) {
        return putParam("postid", String.valueOf(postId));
    }

    /**
     * Set comment id
     * @param commentId the comment id
     * @return the EventParams
     */
    public EventParams setCommentId(long commentId) {
        return putParam("commentid", String.valueOf(commentId));
    }

    /**
     * Set tag counts
     * @param tagCounts the tag counts
     * @return the EventParams
     */
    public EventParams setTagCounts(long tagCounts) {
        return putParam("tagcounts", tagCounts);
    }

    /**
     * Set auto boost
     * @param isAutoBoost is autoboost or not
     * @return the EventParams
     */
    public EventParams setAutoBoost(boolean isAutoBoost) {
        return putParam("autoboost", isAutoBoost);
    }

    /**
     * Set free and not
     * @param isFree is free or not
     * @return the EventParams
     */
    public EventParams setFree(boolean isFree) {
        return putParam("free", isFree);
    }

    /**
     * Set enough
     * @param isEnough is enough or not
     * @return the EventParams
     */
    public EventParams setEnough(boolean isEnough) {
        return putParam("enough", isEnough);
    }

    /**
     * Set option
     * @param message the message
     * @return the EventParams
     */
    public EventParams setOption(String message) {
        // Shares the "option" key with withOption, so whichever runs last wins.
        return putParam("option", message);
    }

    /**
     * Set message
     * @param message the message
     * @return the EventParams
     */
    public EventParams setMessage(String message) {
        return putParam("message", message);
    }

    /**
     * Set stars
     * @param stars the stars
     * @return the EventParams
     */
    public EventParams setStars(String stars) {
        return putParam("stars", stars);
    }

    /**
     * Set campaign
     * @param campaign is AD campaign
     * @return the EventParams
     */
    public EventParams setCampaign(String campaign) {
        return putParam("campaign", campaign);
    }

    /**
     * Set location
     * @param location the location
     * @return the EventParams
     */
    public EventParams setLocation(String location) {
        return putParam("location", location);
    }

    /**
     * Set type 6
     * @return the EventParams
     */
    public EventParams withTypeSix() {
        // Stores the number 6, not a string, under "type", replacing any earlier type.
        return putParam("type", 6);
    }

    /**
     * Set has read message
     * @param isRead is has read message
     * @return the EventParams
     */
    public EventParams setRead(boolean isRead) {
        return putParam("read", isRead);
    }

    /**
     * Set the message type
     * @param type the message type
     * @return the EventParams
     */
    public EventParams setType(String type) {
        // Shares the "type" key with withPost, withMedia, forAd and withTypeSix, so whichever runs
        // last wins.
        return putParam("type", type);
    }

    /**
     * Set the target id
     * @param targetId the target id
     * @return the EventParams
     */
    public EventParams setTarget(long targetId) {
        return putParam("target", String.valueOf(targetId));
    }

    /**
     * set the amount
     * @param amount the amount
     * @return the EventParams
     */
    public EventParams setAmount(int amount) {
        return putParam("amount", amount);
    }

    /**
     * Set the receiver
     * @param receiverId the receiver id
     * @return the EventParams
     */
    public EventParams setReceiver(long receiverId) {
        // A receiver equal to SysApplication.userId is reported as "self"; any other receiver is
        // reported as its id string.
        return putParam("receiver", receiverId == SysApplication.userId ? "self" :
                String.valueOf(receiverId));
    }

    /**
     * Set media
     * @param mediaType the media type
     * @param isStreamMedia is stream media or not
     * @param isPending the status
     * @param isLock is lock or not
     * @return the EventParams
     */
    public EventParams withMediaInfo(String mediaType, boolean isStreamMedia, boolean isPending, boolean isLock) {
        // "attachment" holds isStreamMedia and "status" holds isPending, both as booleans.
        return putParam("mediatype", mediaType).putParam("attachment", isStreamMedia).putParam("status",
                isPending).setLock(isLock);
    }

    /**
     * set the url;
     * @param url the url
     * @return the EventParams
     */
    public EventParams setUrl(String url) {
        return putParam("url", url);
    }

    /**
     * Set source
     * @param source the source
     * @return the EventParams
     */
    public EventParams setSource(String source) {
        // Shares the "source" key with withPostSource and withPostCommentSource, which store a
        // constant name instead.
        return putParam("source", source);
    }

    /**
     * set the success of fail
     * @param success true is success
     * @return the EventParams
     */
    public EventParams setSuccess(boolean success) {
        return putParam("success", success);
    }

    /**
     * Set the hint
     * @param hint the hint
     * @return the EventParams
     */
    public EventParams setHint(boolean hint) {
        return putParam("hint", hint);
    }
}
