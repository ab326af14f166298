/*
 * Holds one membership session as Gson decodes it: the ticket string, member id, nickname, icon
 * URL and guest flag, each with a plain getter and setter. MembershipApi keeps one instance and
 * hands out its ticket string as the access token.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

/**
 * A membership session: the ticket sent as bearer token and the member it belongs to.
 */
public class ServiceTicket {
    @SerializedName("serviceTicket")
    private String serviceTicket = null;

    @SerializedName("memberId")
    private Long memberId = null;

    @SerializedName("nickName")
    private String nickName = null;

    @SerializedName("iconUrl")
    private String iconUrl = null;

    /**
     * This is a boxed Boolean, so it is null when the server omits it, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("guest")
    private Boolean guest = null;

    public String getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(String serviceTicket) {
        this.serviceTicket = serviceTicket;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }
}
