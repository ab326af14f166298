/*
 * Describes a user as shown in a fan feed: profile id, display name, icon, artist and superfan
 * flags, and the superstar count in a post, mapped to JSON keys for Gson by SerializedName. Unlike
 * the superstar model, every field starts non-null, so a fresh object already reads as a complete
 * user with fixed defaults. Chaining methods return this, and plain setters and getters read and
 * write the same fields without checks. equals, hashCode and toString each cover all six fields in
 * declaration order.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

/**
 * The information of an user.
 **/
public class FanFeedUser {

    /**
     * Defaults to a fixed non-null id rather than null, so code cannot tell from this getter alone
     * whether an id was ever supplied.
     */
    @SerializedName(value = "memberAppProfileId")
    private Long memberAppProfileId = 11469315L;

    /**
     * Defaults to "Guest", and the icon below defaults to a fixed path, so getters and toString
     * show null for these only if a caller sets null.
     */
    @SerializedName(value = "displayName")
    private String displayName = "Guest";

    @SerializedName(value = "userIcon")
    private String userIcon = "https://localhost/default_usericon.png";

    /**
     * The class has an implicit no-argument constructor, so Gson-built instances start from these
     * defaults, and JSON that omits isArtist or isSuperfan leaves them false.
     */
    @SerializedName(value = "isArtist")
    private Boolean isArtist = false;

    @SerializedName(value = "isSuperfan")
    private Boolean isSuperfan = false;

    /**
     * Counts superstars for this user in one post; it starts at 0, and the Integer type allows
     * null after a set.
     */
    @SerializedName(value = "superstarCount")
    private Integer superstarCount = 0;

    /**
     * The Id of the user.
     *
     * @param memberAppProfileId
     * @return FanFeedUser
     */
    public FanFeedUser memberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    @ApiModelProperty("The Id of the user.")
    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    /**
     * The display name of the user.
     *
     * @param displayName
     * @return FanFeedUser
     */
    public FanFeedUser displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    @ApiModelProperty("The display name of the user.")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The icon of the user.
     *
     * @param userIcon
     * @return FanFeedUser
     */
    public FanFeedUser userIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    @ApiModelProperty("The icon of the user.")
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Indicate whether the user is an artist
     *
     * @param isArtist
     * @return FanFeedUser
     */
    public FanFeedUser isArtist(Boolean isArtist) {
        this.isArtist = isArtist;
        return this;
    }

    @ApiModelProperty("Indicate whether the user is an artist")
    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

    /**
     * Indicate whether the user is a superfan
     *
     * @param isSuperfan
     * @return FanFeedUser
     */
    public FanFeedUser isSuperfan(Boolean isSuperfan) {
        // Chaining example: new FanFeedUser().isArtist(true).isSuperfan(false).superstarCount(5)
        // changes three fields and leaves the id, name and icon at their defaults.
        this.isSuperfan = isSuperfan;
        return this;
    }

    @ApiModelProperty("Indicate whether the user is a superfan")
    public Boolean getIsSuperfan() {
        return isSuperfan;
    }

    public void setIsSuperfan(Boolean isSuperfan) {
        this.isSuperfan = isSuperfan;
    }

    /**
     * The superstar count for this user in this post
     *
     * @param superstarCount
     * @return FanFeedUser
     */
    public FanFeedUser superstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
        return this;
    }

    @ApiModelProperty("The superstar count for this user in this post")
    public Integer getSuperstarCount() {
        return superstarCount;
    }

    public void setSuperstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // A null or different-class argument returns false here, which also makes the following
        // cast safe to perform.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedUser fanFeedUser = (FanFeedUser) o;
        return CompatUtils.equalsCompat(this.memberAppProfileId, fanFeedUser.memberAppProfileId)
                && CompatUtils.equalsCompat(this.displayName, fanFeedUser.displayName)
                && CompatUtils.equalsCompat(this.userIcon, fanFeedUser.userIcon)
                && CompatUtils.equalsCompat(this.isArtist, fanFeedUser.isArtist)
                && CompatUtils.equalsCompat(this.isSuperfan, fanFeedUser.isSuperfan)
                && CompatUtils.equalsCompat(this.superstarCount, fanFeedUser.superstarCount);
    }

    @Override
    public int hashCode() {
        // Must list the same six fields as equals after any change, so that equal users keep equal
        // hashes in sets and as map keys.
        return CompatUtils.hashCompat(memberAppProfileId, displayName, userIcon, isArtist, isSuperfan, superstarCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedUser {\n");

        sb.append("    memberAppProfileId: ").append(toIndentedString(memberAppProfileId)).append("\n");
        sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
        sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
        sb.append("    isArtist: ").append(toIndentedString(isArtist)).append("\n");
        sb.append("    isSuperfan: ").append(toIndentedString(isSuperfan)).append("\n");
        // Numbers and booleans contain no newline, so toIndentedString only changes string fields
        // such as displayName that might contain one.
        sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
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
        // Prefixes four spaces after every newline; "x\ny" becomes "x\n    y".
        return o.toString().replace("\n", "\n    ");
    }
}
