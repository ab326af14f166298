package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

/**
 * Changes to the member's own profile; fields left null are not changed.
 */
public class UpdateMemberMe {
    @SerializedName("nickName")
    private String nickName = null;

    @SerializedName("iconUrl")
    private String iconUrl = null;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
