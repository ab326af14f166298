// Stands for the app's backend (the servers at *.appvendor.example): membership, subscription, activity, search and channels.
package mobi.quarador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * membership_st_v1 (sessions, migrations, me, me/preferences, me/uploadlinks),
 * members/v1/apps/{pkg}/subscription, activity_{env}/activity/v1, baboon/v1/search and rms/v1 channels.
 */
final class MembershipRoutes implements Backend.Routes {
    private final Store s;

    MembershipRoutes(Backend b) {
        s = b.store;
    }

    /** The member whose service ticket the Authorization header carries, else 401. */
    static Store.Member me(Store s, Call c) {
        Store.Member m = s.byTicket(c.bearer());
        if (m == null) throw new Call.Fail(401, "invalid or expired service ticket");
        return m;
    }

    static JsonObject ticket(Store.Member m) {
        return Json.obj("serviceTicket", m.ticket, "memberId", m.id, "nickName", m.nick, "iconUrl", m.icon, "guest", m.guest);
    }

    @Override
    public boolean handle(Call c) throws Exception {
        if (c.is("POST", "/membership_st_v1/sessions")) {
            JsonObject b = c.jsonBody().getAsJsonObject();
            String type = Json.str(b, "loginType") == null ? "GUEST" : Json.str(b, "loginType").toUpperCase();
            String key = "GUEST".equals(type) ? Json.str(b, "deviceId") : Json.str(b, "token");
            if (key == null || key.isEmpty()) throw new Call.Fail(400, "GUEST".equals(type) ? "deviceId is required" : "token is required");
            Store.Member m = s.session(type, key);
            if (m.deviceId == null) m.deviceId = Json.str(b, "deviceId");
            c.json(200, ticket(m));
        } else if (c.is("POST", "/membership_st_v1/migrations")) {
            Store.Member m = me(s, c);
            String account = Json.str(c.jsonBody().getAsJsonObject(), "account");
            if (account == null || account.isEmpty()) throw new Call.Fail(400, "account is required");
            Store.Member old = s.byAccount.get(account);
            if (old != null && old != m) {
                m.hearts += old.hearts;
                m.earned += old.earned;
                m.ledger.addAll(old.ledger);
                old.hearts = 0;
                old.earned = 0;
                old.ledger.clear();
            }
            s.byAccount.put(account, m);
            c.json(200, ticket(m));
        } else if (c.is("GET", "/membership_st_v1/me/preferences/([^/]+)")) {
            Store.Member m = me(s, c);
            c.json(200, Json.obj("preferenceKey", c.g(1), "preferenceValue", m.prefs.get(c.g(1))));
        } else if (c.is("PUT", "/membership_st_v1/me/preferences")) {
            Store.Member m = me(s, c);
            JsonElement body = c.jsonBody();
            JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) list.add(body);
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                if (Json.str(p, "preferenceKey") == null) throw new Call.Fail(400, "preferenceKey is required");
                m.prefs.put(Json.str(p, "preferenceKey"), p.get("preferenceValue"));
            }
            c.json(200, Json.obj("code", 200, "message", "saved " + list.size()));
        } else if (c.is("PUT", "/membership_st_v1/me")) {
            Store.Member m = me(s, c);
            JsonObject b = c.jsonBody().getAsJsonObject();
            if (Json.str(b, "nickName") != null) m.nick = Json.str(b, "nickName").trim();
            if (Json.str(b, "iconUrl") != null) m.icon = Json.str(b, "iconUrl");
            c.json(200, ticket(m));
        } else if (c.is("POST", "/membership_st_v1/me/uploadlinks")) {
            Store.Member m = me(s, c);
            if (m.guest) throw new Call.Fail(403, "guests have no avatar");
            Store.Upload u = new Store.Upload();
            u.secret = "Bearer " + m.ticket;
            u.md5 = c.header("ESCAPEX-Content-MD5");
            u.owner = m.id;
            String path = "/upload/avatar/" + m.id + "-" + s.nextId() + ".jpg";
            s.uploads.put(path, u);
            c.json(200, Json.obj("uploadLink", c.base() + path, "resourceType", "AVATAR"));
        } else if (c.is("POST", "/members/v1/apps/([^/]+)/subscription")) {
            subscribe(c);
        } else if (c.is("POST", "/activity_[^/]+/activity/v1/memberAppProfiles/(\\d+)/foreground")) {
            member(c.id(1)).lastForeground = System.currentTimeMillis();
            c.json(200, Json.obj("code", 200, "message", "ok"));
        } else if (c.is("PUT", "/activity_[^/]+/activity/v1/memberAppProfiles/(\\d+)/activityRead")) {
            Store.Member m = member(c.id(1));
            m.activityRead = System.currentTimeMillis();
            for (JsonObject msg : m.inbox) InboxRoutes.relabel(msg, "ACTIVITY");
            c.json(200, Json.obj("code", 200, "message", "ok"));
        } else if (c.is("POST", "/baboon/v1/search")) {
            search(c);
        } else if (c.is("GET", "/rms/v1/users/(\\d+)/channels")) {
            Store.Member m = member(c.id(1));
            String app = c.query.getOrDefault("packageName", "app");
            List<JsonObject> out = channels(app);
            out.add(channel("user_" + m.id, "PRIVATE", m.id, true, false));
            for (String name : m.channels) out.add(channel(name, "COMMENT", m.id, true, false));
            c.json(200, Json.el(out));
        } else if (c.is("GET", "/rms/v1/guest/([^/]+)/channels")) {
            c.json(200, Json.el(channels(c.g(1))));
        } else {
            return false;
        }
        return true;
    }

    private Store.Member member(long id) {
        Store.Member m = s.members.get(id);
        if (m == null) throw new Call.Fail(404, "no member " + id);
        return m;
    }

    /** The receipt is kept as unverified: this server can reach no store, so no subscription is granted. */
    private void subscribe(Call c) throws Exception {
        String bearer = c.bearer();
        Store.Member m;
        try {
            m = s.account(mobi.quarador.music.standard.crypto.TripleDesCipher.decrypt(bearer));
        } catch (Exception e) {
            throw new Call.Fail(401, "unreadable account");
        }
        JsonObject receipt = c.jsonBody().getAsJsonObject();
        receipt.addProperty("status", "UNVERIFIED");
        receipt.addProperty("receivedAt", Json.iso(System.currentTimeMillis()));
        m.receipts.add(receipt);
        c.json(402, Json.obj("code", 402, "message", "receipt could not be verified; no subscription granted"));
    }

    private void search(Call c) throws Exception {
        JsonObject b = c.jsonBody().getAsJsonObject();
        String pattern = Json.str(b, "pattern") == null ? "" : Json.str(b, "pattern").toLowerCase();
        String forum = Json.str(b, "forumId");
        int offset = (int) Json.num(b, "offset", 0), limit = (int) Json.num(b, "limit", 20);
        List<JsonObject> hits = new ArrayList<>();
        for (Store.Member m : s.members.values()) {
            if (m.guest || m.nick == null || !m.nick.toLowerCase().contains(pattern)) continue;
            hits.add(Json.obj("forumId", forum, "userId", m.id, "displayName", m.nick, "portraitUrl", m.icon == null ? "" : m.icon,
                    "isArtist", m.artist, "isSuperfan", false));
        }
        c.json(200, Json.obj("message", "ok", "numFound", hits.size(), "results", Json.page(hits, offset, limit),
                "searchQuery", Json.obj("pattern", pattern, "forumId", forum, "offset", offset, "limit", limit)));
    }

    private List<JsonObject> channels(String app) {
        List<JsonObject> out = new ArrayList<>();
        out.add(channel(app + "_all", "BROADCAST", 0, true, false));
        out.add(channel(app + "_artist", "ARTIST", 0, true, true));
        return out;
    }

    private JsonObject channel(String name, String type, long owner, boolean push, boolean artist) {
        return Json.obj("id", s.channel(name), "name", name, "type", type, "owner", owner, "forPushNotification", push,
                "forArtist", artist, "platform", "android");
    }
}
