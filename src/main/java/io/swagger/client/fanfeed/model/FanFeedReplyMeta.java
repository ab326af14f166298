/*
 * Holds one reply's score together with the current user's boost flag and superstar count, as a
 * Gson-mapped object whose JSON keys come from the SerializedName annotations rather than the Java
 * field names. Each property has a chaining method that sets it and returns this, plus a plain
 * getter and setter. equals, hashCode and toString all read the same three fields, so a new field
 * must be added to each of them.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

/**
 * The metadata object for FanFeed comments
 **/
public class FanFeedReplyMeta {

    /**
     * All three fields start non-null (0.0, false, 0), so a freshly constructed object reports
     * zero and false; the setters accept null, so a caller can still see null after an explicit
     * set.
     */
    @SerializedName(value = "score")
    private Double score = 0.0;

    @SerializedName(value = "selfBoosted")
    private Boolean selfBoosted = false;

    @SerializedName(value = "selfSuperstarCount")
    private Integer selfSuperstarCount = 0;

    /**
     * The current score of this reply.
     *
     * @param score
     * @return FanFeedReplyMeta
     */
    public FanFeedReplyMeta score(Double score) {
        // Returning this lets calls chain, e.g. new
        // FanFeedReplyMeta().score(4.5).selfBoosted(true) sets two fields in one expression and
        // leaves selfSuperstarCount at 0.
        this.score = score;
        return this;
    }

    @ApiModelProperty("The current score of this reply.")
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    /**
     * Indicate whether the current has boosted himself / herself or not.
     *
     * @param selfBoosted
     * @return FanFeedReplyMeta
     */
    public FanFeedReplyMeta selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

    @ApiModelProperty("Indicate whether the current has boosted himself / herself or not.")
    public Boolean getSelfBoosted() {
        return selfBoosted;
    }

    public void setSelfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
    }

    /**
     * The superstar count of the current user.
     *
     * @param selfSuperstarCount
     * @return FanFeedReplyMeta
     */
    public FanFeedReplyMeta selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

    @ApiModelProperty("The superstar count of the current user.")
    public Integer getSelfSuperstarCount() {
        return selfSuperstarCount;
    }

    public void setSelfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain FanFeedReplyMeta, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedReplyMeta fanFeedReplyMeta = (FanFeedReplyMeta) o;
        return CompatUtils.equalsCompat(this.score, fanFeedReplyMeta.score)
                && CompatUtils.equalsCompat(this.selfBoosted, fanFeedReplyMeta.selfBoosted)
                && CompatUtils.equalsCompat(this.selfSuperstarCount, fanFeedReplyMeta.selfSuperstarCount);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares; keep the two in step or equal objects
        // may get different hashes in sets and maps.
        return CompatUtils.hashCompat(score, selfBoosted, selfSuperstarCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedReplyMeta {\n");

        sb.append("    score: ").append(toIndentedString(score)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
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
        // Indents every line after the first by four spaces so a multi-line value nests under its
        // label; a value with no newline is returned unchanged.
        return o.toString().replace("\n", "\n    ");
    }
}
