/*
 * Represents one star-giving user on a post, with getters that fill a missing name and icon
 * lazily. getUserIcon and getUserName first copy from userBean when their field is empty, and
 * getUserIcon finally stores a fixed drawable URI. useMyProfile overwrites both from the app's
 * default SharedPreferences. setLastCommentId and useMyProfile return this so calls can be
 * chained.
 */
package mobi.quarador.music.standard.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.feed.model.FeedComment;

import mobi.quarador.music.standard.application.SysApplication;

public final class SuperStarBean {
    public long 			userId;
    public long 			lastCommentId;
    public long 			postId;

    public boolean          isSuperFan;

    public int 				starCount;
    public String 			userIcon;
    public String 			userName;
    public FeedComment      lastComment;
    public FanFeedComment   lastFanFeedComment;
    private UserBean userBean;

    @Override
    public String toString() {
        return "SuperStarBean{" +
                "userId=" + userId +
                ", lastCommentId=" + lastCommentId +
                ", postId=" + postId +
                ", isSuperFan=" + isSuperFan +
                ", starCount=" + starCount +
                ", userIcon='" + userIcon + '\'' +
                ", userName='" + userName + '\'' +
                ", lastComment=" + lastComment +
                ", lastFanFeedComment=" + lastFanFeedComment +
                ", rank=" + rank +
                ", userBean=" + userBean +
                '}';
    }

    public int rank;

    public SuperStarBean() {
    }

    public SuperStarBean(long postId) {
        this.postId = postId;
    }

    /**
     * Unboxes with a null check, so null becomes 0, for example from a FeedStarUser with no latest
     * comment.
     */
    public SuperStarBean setLastCommentId(Long lastCommentId) {
        this.lastCommentId = lastCommentId == null ? 0 : lastCommentId;
        return this;
    }

    public long getUserId() {
        return userId;
    }


    public String getUserIcon() {
        // The fallbacks write into userIcon, so after the first call the field holds the resolved
        // value and later changes to userBean are not picked up.
        if (TextUtils.isEmpty(userIcon) && userBean != null) {
            userIcon = userBean.icon;
        }

        // Fall back to the default profile picture
        if (TextUtils.isEmpty(userIcon)) {
            userIcon = "drawable://2131230922";
        }

        return userIcon;
    }

    public String getUserName() {
        // Uses the same lazy copy as getUserIcon but has no default, so the result may still be
        // null or empty.
        if (TextUtils.isEmpty(userName) && userBean != null) {
            userName = userBean.name;
        }

        return userName;
    }

    public SuperStarBean useMyProfile() {
        // Requires SysApplication.getInstance() to return the running application. Missing keys
        // give "", which getUserIcon later replaces with its default while getUserName returns "".
        Context context = SysApplication.getInstance();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        userIcon = settings.getString("myIcon", "");
        userName = settings.getString("myNickName", "");
        return this;
    }
}
