package mobi.quarador.music.api;

import android.text.TextUtils;

import io.swagger.client.membership.api.MemberApi;

/**
 * Holds the membership API client shared by the membership calls and builds their Authorization
 * header from the current service ticket.
 */
public class MembershipLoginManager {
    static MemberApi clientMemberApi;

    /**
     * "Bearer " plus the service ticket, or "0" when there is none.
     */
    static String getAuthorizationHeader() {
        String ticket = MembershipApiManager.getInstance().getMembershipApi().getServiceTicket();
        return TextUtils.isEmpty(ticket) ? "0" : String.format("Bearer %s", ticket);
    }
}
