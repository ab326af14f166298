/*
 * Groups the superstar entries of one post, a post id plus a list of FanFeedSuperstar, for Gson
 * mapping. The list is null until superstarList, setSuperstarList or addSuperstarListItem supplies
 * one. The add method creates an ArrayList on first use and afterwards appends to whatever list is
 * held.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

/**
 * A simple object represents superstar list.
 **/
public class FanFeedSuperstarList {

    @SerializedName(value = "postId")
    private Long postId = null;

    @SerializedName(value = "superstarList")
    private List<FanFeedSuperstar> superstarList = null;

    /**
     * The ID of the post
     *
     * @param postId
     * @return FanFeedSuperstarList
     */
    public FanFeedSuperstarList postId(Long postId) {
        this.postId = postId;
        return this;
    }

    @ApiModelProperty("The ID of the post")
    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }


    /**
     * Get superstarList
     *
     * @param superstarList
     * @return FanFeedSuperstarList
     */
    public FanFeedSuperstarList superstarList(List<FanFeedSuperstar> superstarList) {
        // Stores the caller's list reference without copying, so later addSuperstarListItem calls
        // append into that same list, and an unmodifiable list passed here makes them throw
        // UnsupportedOperationException.
        this.superstarList = superstarList;
        return this;
    }

    public FanFeedSuperstarList addSuperstarListItem(FanFeedSuperstar superstarListItem) {
        // Because the list is created lazily, getSuperstarList returns null, not an empty list,
        // until an item is added or a list is set.
        if (this.superstarList == null) {
            this.superstarList = new ArrayList<FanFeedSuperstar>();
        }
        this.superstarList.add(superstarListItem);
        return this;
    }

    @ApiModelProperty("")
    public List<FanFeedSuperstar> getSuperstarList() {
        return superstarList;
    }

    public void setSuperstarList(List<FanFeedSuperstar> superstarList) {
        this.superstarList = superstarList;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedSuperstarList fanFeedSuperstarList = (FanFeedSuperstarList) o;
        return CompatUtils.equalsCompat(this.postId, fanFeedSuperstarList.postId)
                && CompatUtils.equalsCompat(this.superstarList, fanFeedSuperstarList.superstarList);
    }

    @Override
    public int hashCode() {
        // Passes an explicit Object array where the other models pass the fields as separate
        // arguments; the fields are the same pair that equals compares.
        return CompatUtils.hashCompat(new Object[]{postId, superstarList});
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedSuperstarList {\n");

        sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
        // toIndentedString indents a nested list's multi-line element text, so each superstar
        // entry lines up under this label.
        sb.append("    superstarList: ").append(toIndentedString(superstarList)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }
}
