/*
 * Describes one user's superstar standing in a feed: profile id, superstar count, nickname, icon
 * path, superfan flag and the id of their last comment, mapped to JSON keys by SerializedName for
 * Gson. Values are written through chaining methods that return this or through plain setters, and
 * read through getters, with no validation on any of them. equals, hashCode and toString each walk
 * all six fields in the same order, so adding a field means updating all three.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

/**
 * The object represents superstar information
 **/
public class FanFeedSuperstar {

    /**
     * Every field starts null except superfan, which starts false, so code reading a fresh object
     * must handle null for the id, count, nickname, icon and last comment id.
     */
    @SerializedName(value = "memberAppProfileId")
    private Long memberAppProfileId = null;

    @SerializedName(value = "superstar")
    private Integer superstar = null;

    @SerializedName(value = "nickName")
    private String nickName = null;

    @SerializedName(value = "userIcon")
    private String userIcon = null;

    @SerializedName(value = "superfan")
    private Boolean superfan = false;

    /**
     * Stays null until set, so an unset value is distinct from the 0 that the description gives
     * for a user with no comment in the feed.
     */
    @SerializedName(value = "lastCommentId")
    private Long lastCommentId = null;

    /**
     * The memberAppProfile ID of the user.
     *
     * @param memberAppProfileId
     * @return FanFeedSuperstar
     */
    public FanFeedSuperstar memberAppProfileId(Long memberAppProfileId) {
        // Chaining example: new FanFeedSuperstar().memberAppProfileId(42L).superstar(3) yields an
        // object with id 42 and count 3, with the other fields left at their defaults.
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    @ApiModelProperty("The memberAppProfile ID of the user.")
    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    /**
     * The superstar count of the user.
     *
     * @param superstar
     * @return FanFeedSuperstar
     */
    public FanFeedSuperstar superstar(Integer superstar) {
        this.superstar = superstar;
        return this;
    }

    @ApiModelProperty("The superstar count of the user.")
    public Integer getSuperstar() {
        return superstar;
    }

    public void setSuperstar(Integer superstar) {
        this.superstar = superstar;
    }

    /**
     * The nick name of the user.
     *
     * @param nickName
     * @return FanFeedSuperstar
     */
    public FanFeedSuperstar nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    @ApiModelProperty("The nick name of the user.")
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The icon resource path of the user.
     *
     * @param userIcon
     * @return FanFeedSuperstar
     */
    public FanFeedSuperstar userIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    @ApiModelProperty("The icon resource path of the user.")
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Indicate whether the user is a superfan
     *
     * @param superfan
     * @return FanFeedSuperstar
     */
    public FanFeedSuperstar superfan(Boolean superfan) {
        // Accepts null, which replaces the false default, so getSuperfan can return null after
        // this call.
        this.superfan = superfan;
        return this;
    }

    @ApiModelProperty("Indicate whether the user is a superfan")
    public Boolean getSuperfan() {
        return superfan;
    }

    public void setSuperfan(Boolean superfan) {
        this.superfan = superfan;
    }

    /**
     * The user last comment id in this feed, or 0 if hasn&#39;t any comment.
     *
     * @param lastCommentId
     * @return FanFeedSuperstar
     */
    public FanFeedSuperstar lastCommentId(Long lastCommentId) {
        this.lastCommentId = lastCommentId;
        return this;
    }

    @ApiModelProperty("The user last comment id in this feed, or 0 if hasn't any comment.")
    public Long getLastCommentId() {
        return lastCommentId;
    }

    public void setLastCommentId(Long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass() check means subclass instances never equal a FanFeedSuperstar, and a null
        // argument returns false before the cast, so the cast below cannot fail.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedSuperstar fanFeedSuperstar = (FanFeedSuperstar) o;
        // The && chain stops at the first field pair that differs, comparing in declaration order
        // from memberAppProfileId to lastCommentId.
        return CompatUtils.equalsCompat(this.memberAppProfileId, fanFeedSuperstar.memberAppProfileId)
                && CompatUtils.equalsCompat(this.superstar, fanFeedSuperstar.superstar)
                && CompatUtils.equalsCompat(this.nickName, fanFeedSuperstar.nickName)
                && CompatUtils.equalsCompat(this.userIcon, fanFeedSuperstar.userIcon)
                && CompatUtils.equalsCompat(this.superfan, fanFeedSuperstar.superfan)
                && CompatUtils.equalsCompat(this.lastCommentId, fanFeedSuperstar.lastCommentId);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals so that equal objects produce equal hashes; a field
        // added to one must go into the other.
        return CompatUtils.hashCompat(memberAppProfileId, superstar, nickName, userIcon, superfan, lastCommentId);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedSuperstar {\n");

        // Each value goes through toIndentedString, so a null field prints as the word null
        // instead of throwing.
        sb.append("    memberAppProfileId: ").append(toIndentedString(memberAppProfileId)).append("\n");
        sb.append("    superstar: ").append(toIndentedString(superstar)).append("\n");
        sb.append("    nickName: ").append(toIndentedString(nickName)).append("\n");
        sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
        sb.append("    superfan: ").append(toIndentedString(superfan)).append("\n");
        sb.append("    lastCommentId: ").append(toIndentedString(lastCommentId)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Example: a value whose text is "a\nb" becomes "a\n    b", aligning continuation lines
        // with the four-space field indent.
        return o.toString().replace("\n", "\n    ");
    }
}
