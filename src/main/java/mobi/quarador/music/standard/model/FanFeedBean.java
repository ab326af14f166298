/*
 * Holds one fan-feed post as public fields, with helpers that guard counts and lists. It acts as a
 * StarUserProvider by returning superStarList, and as a VideoSource by returning postId, video and
 * liveChannel from getDuration, getTitle and getUrl. getMediaType derives the media kind from
 * type. The two count setters accept only positive values, so zero or a negative number never
 * overwrites a stored count.
 */
package mobi.quarador.music.standard.model;

import io.swagger.client.fanfeed.model.FanFeedComment;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.video.VideoSource;

public final class FanFeedBean implements StarUserProvider, VideoSource {
    public      long                 postId; //贴文ID
    public      int                  state;
    public      String               sharingLink;
    public      long                 createTime;
    public      long                 userId;
    public      String               userName;
    public      String               userIcon;
    public      boolean isFlagged;

    public      String               article;
    public      String               deepLink;
    public      int                  type; //1、2：影片，其他：图像
    public      int                  playFromType;
    public      String               video;
    public      String               liveChannel;
    public      String               photo;
    public      String               thumbnailUrl;
    public      String               music;

    public      int                  superstarCount;
    public      int                  selfSuperstarCount;
    public      int                  commentCount;
    public      int                  engagementCount;

    /**
     * May stay null until getTopComments creates a list for it.
     */
    public      List<FanFeedComment> topComments;
    public      boolean              isDownloadTopFans;
    public      List<SuperStarBean>  superStarList;
    public      int                  nextStartPosition;

    @Override
    public String toString() {
        return "FanFeedBean{" +
                "postId=" + postId +
                ", state=" + state +
                ", sharingLink='" + sharingLink + '\'' +
                ", createTime=" + createTime +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", article='" + article + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", type=" + type +
                ", video='" + video + '\'' +
                ", liveChannel='" + liveChannel + '\'' +
                ", photo='" + photo + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", music='" + music + '\'' +
                ", superstarCount=" + superstarCount +
                ", selfSuperstarCount=" + selfSuperstarCount +
                ", commentCount=" + commentCount +
                ", engagementCount=" + engagementCount +
                ", topComments=" + topComments +
                ", isDownloadTopFans=" + isDownloadTopFans +
                ", superStarList=" + superStarList +
                ", nextStartPosition=" + nextStartPosition +
                '}';
    }

    public String getMediaType() {
        // A type of 1 or 2 gives "video"; any other value, including an unset 0, gives "image".
        return (type == 1 || type == 2) ? "video" : "image";
    }

    @Override
    public long getDuration() {
        return postId;
    }

    @Override
    public String getTitle() {
        return video;
    }

    @Override
    public String getUrl() {
        return liveChannel;
    }

    /**
     * Zero and negative values are ignored: with commentCount 5, setCommentCount(0) leaves 5 and
     * setCommentCount(7) sets 7. This setter cannot clear a count; assign the field directly for
     * that.
     */
    public void setCommentCount(int count) {
        if (count > 0) {
            commentCount = count;
        }
    }

    /**
     * Follows the same positive-only rule as setCommentCount.
     */
    public void setSuperstarCount(int count) {
        if (count > 0) {
            superstarCount = count;
        }
    }

    /**
     * Replaces null with a new empty list stored in the field, so items a caller adds to the
     * result are seen on later calls.
     */
    public List<FanFeedComment> getTopComments() {
        if (topComments == null) {
            topComments = new ArrayList<>();
        }

        return topComments;
    }

    @Override
    public List<SuperStarBean> getSuperStarList() {
        return superStarList;
    }
}
