// Stands for the app's backend (the servers at *.appvendor.example): the fan feed REST API (fanfeed_<env>/v1).
package mobi.quarador.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fan posts, comments, replies, hiding, blocking, superstar bars and boosts, the upload quota and
 * upload links, under /fanfeed_{env}/v1 (io.swagger.client.fanfeed.api.*).
 */
final class FanFeedRoutes implements Backend.Routes {
    private static final String APP = "/fanfeed_[^/]+/v1/apps/([^/]+)";
    private final Store s;

    FanFeedRoutes(Backend b) {
        s = b.store;
    }

    @Override
    public boolean handle(Call c) throws Exception {
        if (!c.path.startsWith("/fanfeed_")) return false;
        Store.Member me = MembershipRoutes.me(s, c);
        if (c.is("GET", APP + "/posts")) {
            long user = c.intQuery("userId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (Store.Item p : s.posts(true, c.g(1), me)) if (user == 0 || p.author.id == user) out.add(post(p, me));
            c.json(200, Json.el(Json.page(out, offset(c), c.intQuery("limit", 20))));
        } else if (c.is("GET", APP + "/posts/hidden")) {
            c.json(200, Json.el(new ArrayList<>(me.hidden)));
        } else if (c.is("DELETE", APP + "/posts/hidden")) {
            me.hidden.clear();
            c.send(204, null, null);
        } else if (c.is("POST", APP + "/posts")) {
            JsonObject b = c.jsonBody().getAsJsonObject();
            Store.Item p = s.add(true, c.g(1), null, me);
            fill(p, b);
            me.fanUploads++;
            c.json(200, post(p, me));
        } else if (c.is("GET", APP + "/posts/(\\d+)")) {
            c.json(200, post(post(c, 2, me), me));
        } else if (c.is("DELETE", APP + "/posts/(\\d+)")) {
            remove(post(c, 2, me), me);
            c.send(204, null, null);
        } else if (c.is("POST", APP + "/posts/(\\d+)/hide")) {
            me.hidden.add(post(c, 2, me).id);
            c.send(204, null, null);
        } else if (c.is("POST", APP + "/posts/(\\d+)/block")) {
            block(me, post(c, 2, me));
        } else if (c.is("GET", APP + "/posts/(\\d+)/comments")) {
            Store.Item p = post(c, 2, me);
            List<JsonObject> list = new ArrayList<>(), top = new ArrayList<>();
            for (Store.Item i : Json.page(Store.children(p, me, true), offset(c), c.intQuery("limit", 20))) list.add(comment(i, me));
            for (Long id : Json.page(s.ranking(p), 0, 3)) {
                Store.Item last = Store.lastComment(p, id);
                if (last != null && Store.visible(last, me)) top.add(comment(last, me));
            }
            c.json(200, Json.obj("commentList", list, "topFanComments", top, "selfBoosted", Store.given(p, me, null) > 0,
                    "selfSuperstarCount", Store.given(p, me, null)));
        } else if (c.is("POST", APP + "/posts/(\\d+)/comments")) {
            Store.Item p = post(c, 2, me);
            if (p.author.blocked.contains(me.id)) throw new Call.Fail(403, "blocked by the author");
            Store.Item i = s.add(true, p.app, p, me);
            fill(i, c.jsonBody().getAsJsonObject());
            if (p.author != me) s.notify(p.author, me, i, "ACTIVITY", "${sender} commented on your post", 1);
            c.json(200, comment(i, me));
        } else if (c.is("GET", APP + "/posts/(\\d+)/comments/(\\d+)")) {
            c.json(200, comment(child(post(c, 2, me), c.id(3), me), me));
        } else if (c.is("DELETE", APP + "/posts/(\\d+)/comments/(\\d+)")) {
            remove(child(post(c, 2, me), c.id(3), me), me);
            c.send(204, null, null);
        } else if (c.is("POST", APP + "/posts/(\\d+)/comments/(\\d+)/block")) {
            block(me, child(post(c, 2, me), c.id(3), me));
        } else if (c.is("GET", APP + "/posts/(\\d+)/comments/(\\d+)/replies")) {
            Store.Item p = post(c, 2, me), k = child(p, c.id(3), me);
            List<JsonObject> list = new ArrayList<>();
            for (Store.Item r : Json.page(Store.children(k, me, false), offset(c), c.intQuery("limit", 20))) list.add(reply(r, me));
            c.json(200, Json.obj("replyList", list, "selfBoosted", Store.given(p, me, null) > 0, "selfSuperstarCount", Store.given(p, me, null)));
        } else if (c.is("POST", APP + "/posts/(\\d+)/comments/(\\d+)/replies")) {
            Store.Item k = child(post(c, 2, me), c.id(3), me);
            if (k.author.blocked.contains(me.id) || k.post().author.blocked.contains(me.id)) throw new Call.Fail(403, "blocked");
            Store.Item r = s.add(true, k.app, k, me);
            fill(r, c.jsonBody().getAsJsonObject());
            if (k.author != me) s.notify(k.author, me, k, "ACTIVITY", "${sender} replied to your comment", 1);
            c.json(200, reply(r, me));
        } else if (c.is("DELETE", APP + "/posts/(\\d+)/comments/(\\d+)/replies/(\\d+)")) {
            remove(child(child(post(c, 2, me), c.id(3), me), c.id(4), me), me);
            c.send(204, null, null);
        } else if (c.is("POST", APP + "/posts/(\\d+)/comments/(\\d+)/replies/(\\d+)/block")) {
            block(me, child(child(post(c, 2, me), c.id(3), me), c.id(4), me));
        } else if (c.is("POST", APP + "/posts/(\\d+)/boosts")) {
            boost(c, me);
        } else if (c.is("GET", APP + "/superstars")) {
            List<JsonObject> out = new ArrayList<>();
            String keyword = c.query.get("keyword");
            int rank = c.intQuery("rankCount", 3);
            for (String id : split(c.query.get("postIds"))) {
                Store.Item p = s.item(Long.parseLong(id));
                if (p == null || p.level != 0) continue;
                List<JsonObject> bar = new ArrayList<>();
                for (Long uid : s.ranking(p)) {
                    Store.Member u = s.members.get(uid);
                    if (keyword == null || keyword.isEmpty() || u.name().toLowerCase().contains(keyword.toLowerCase())) bar.add(star(p, u));
                }
                out.add(Json.obj("postId", p.id, "superstarList", Json.page(bar, 0, rank)));
            }
            c.json(200, Json.el(out));
        } else if (c.is("GET", APP + "/superstars/users")) {
            List<JsonObject> out = new ArrayList<>();
            for (String key : split(c.query.get("keys"))) {
                String[] pu = key.split("-");
                Store.Item p = pu.length == 2 ? s.item(Long.parseLong(pu[0])) : null;
                Store.Member u = pu.length == 2 ? s.members.get(Long.parseLong(pu[1])) : null;
                List<JsonObject> one = new ArrayList<>();
                if (p != null && u != null && p.bar.containsKey(u.id)) one.add(star(p, u));
                if (p != null) out.add(Json.obj("postId", p.id, "superstarList", one));
            }
            c.json(200, Json.el(out));
        } else if (c.is("GET", "/fanfeed_[^/]+/v1/quota/trial")) {
            c.json(200, Json.obj("isSuperFan", false, "maxQuota", Store.TRIAL_QUOTA, "remainQuota", Math.max(0, Store.TRIAL_QUOTA - me.fanUploads)));
        } else if (c.is("GET", APP + "/resources/storage")) {
            int type = c.intQuery("type", 3);
            String key = c.query.getOrDefault("key", "file").replaceAll("[^A-Za-z0-9._-]", "_");
            String format = type == 1 ? "mp4" : "jpg";
            if (key.contains(".")) format = key.substring(key.lastIndexOf('.') + 1);
            Store.Upload u = new Store.Upload();
            u.sig = s.token();
            u.owner = me.id;
            String path = "/upload/fanfeed/" + me.id + "-" + s.nextId() + "-" + key;
            s.uploads.put(path, u);
            c.json(200, Json.obj("type", type, "format", format, "url", c.base() + path + "?sig=" + u.sig));
        } else {
            return false;
        }
        return true;
    }

    /** The fan feed pages from 1 (the app asks for offset 1 first, then the count it holds plus 1). */
    private static int offset(Call c) {
        return c.intQuery("offset", 1) - 1;
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) for (String v : csv.split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private Store.Item post(Call c, int group, Store.Member me) {
        Store.Item p = s.item(c.id(group));
        if (p == null || !p.fan || p.level != 0 || !Store.visible(p, me)) throw new Call.Fail(404, Json.obj("code", 404, "message", "no such post", "error", 140001));
        return p;
    }

    private static Store.Item child(Store.Item parent, long id, Store.Member me) {
        for (Store.Item i : parent.children) if (i.id == id && Store.visible(i, me)) return i;
        throw new Call.Fail(404, Json.obj("code", 404, "message", "no such item " + id, "error", 140002));
    }

    private static void fill(Store.Item i, JsonObject b) {
        i.text = Json.str(b, "article");
        i.deeplink = Json.str(b, "deeplink");
        i.type = (int) Json.num(b, "type", 0);
        i.metadata = Json.str(b, "metadata");
    }

    /** The author, the post's author (for its comments and replies) or the artist may delete. */
    private static void remove(Store.Item i, Store.Member me) {
        if (i.author != me && i.post().author != me && !me.artist) throw new Call.Fail(403, "not yours to delete");
        i.deleted = true;
    }

    private static void block(Store.Member me, Store.Item i) throws Exception {
        if (i.author == me) throw new Call.Fail(400, "cannot block yourself");
        me.blocked.add(i.author.id);
    }

    private void boost(Call c, Store.Member me) throws Exception {
        Store.Item p = post(c, 2, me);
        JsonObject b = c.jsonBody().getAsJsonObject();
        Store.Member target = s.members.get(Json.num(b, "targetUserId", me.id));
        if (target == null) throw new Call.Fail(404, Json.obj("code", 404, "message", "no such user", "error", 140004));
        if (p.author.blocked.contains(me.id)) throw new Call.Fail(403, "blocked by the author");
        int count = (int) Json.num(b, "superStarCount", 1);
        long[] r = s.boost(p, me, target, count);
        c.json(200, Json.obj("targetUserId", target.id, "superStarCount", r[0] == 1 ? count : 0, "decutStar", r[1], "remainingStar", r[2],
                "resp", r[0], "requiredStar", r[3], "lackStar", r[4]));
    }

    static JsonObject user(Store.Item post, Store.Member m) {
        return Json.obj("memberAppProfileId", m.id, "displayName", m.name(), "userIcon", m.icon, "isArtist", m.artist,
                "isSuperfan", false, "superstarCount", post.bar.getOrDefault(m.id, 0));
    }

    private JsonObject star(Store.Item p, Store.Member u) {
        Store.Item last = Store.lastComment(p, u.id);
        return Json.obj("memberAppProfileId", u.id, "superstar", p.bar.get(u.id), "nickName", u.name(), "userIcon", u.icon,
                "superfan", false, "lastCommentId", last == null ? null : last.id);
    }

    private static JsonObject content(Store.Item i) {
        return Json.obj("uuid", i.uuid, "article", i.text, "deeplink", i.deeplink, "type", i.type, "metadata", i.metadata);
    }

    JsonObject post(Store.Item p, Store.Member me) {
        List<JsonObject> top = new ArrayList<>();
        for (Store.Item k : Json.page(Store.children(p, me, true), 0, 3)) top.add(comment(k, me));
        int comments = Store.count(p);
        return Json.obj("postId", p.id, "user", user(p, p.author), "content", content(p),
                "meta", Json.obj("score", (double) p.stars(), "superstarCount", p.stars(), "selfBoosted", Store.given(p, me, null) > 0,
                        "selfSuperstarCount", Store.given(p, me, null), "commentCount", comments, "engagementCount", comments + p.boosts,
                        "topComments", top),
                "state", 0, "sharingLink", Store.link(p), "createTime", p.created, "lastUpdateTime", p.updated);
    }

    JsonObject comment(Store.Item k, Store.Member me) {
        Store.Item p = k.post();
        List<Store.Item> replies = Store.children(k, me, false);
        List<JsonObject> top = new ArrayList<>();
        for (Store.Item r : replies.subList(Math.max(0, replies.size() - 3), replies.size())) top.add(reply(r, me));
        int given = Store.given(p, me, k.author);
        return Json.obj("postId", p.id, "commentId", k.id, "user", user(p, k.author), "content", content(k),
                "meta", Json.obj("score", (double) p.bar.getOrDefault(k.author.id, 0), "replyCount", replies.size(), "topReplies", top,
                        "selfBoosted", given > 0, "selfSuperstarCount", given),
                "createTime", k.created, "lastUpdateTime", k.updated);
    }

    JsonObject reply(Store.Item r, Store.Member me) {
        Store.Item p = r.post();
        int given = Store.given(p, me, r.author);
        return Json.obj("postId", p.id, "commentId", r.parent.id, "replyId", r.id, "user", user(p, r.author), "content", content(r),
                "meta", Json.obj("score", (double) p.bar.getOrDefault(r.author.id, 0), "selfBoosted", given > 0, "selfSuperstarCount", given),
                "createTime", r.created, "lastUpdateTime", r.updated);
    }
}
