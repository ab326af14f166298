// Stands for the app's backend (the servers at *.appvendor.example): the artist feed (feed/v1, feed/resource/storage, feed/video).
package mobi.quarador.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Artist feed posts with comments, replies, star users and boosts under /feed/v1
 * (io.swagger.client.feed.api.*), plus the artist's video upload: /feed/resource/storage issues a
 * link, the file is PUT there, and /feed/video makes the post. Comments, replies, likes and photo
 * posts of this feed arrive through /EMS/dmo_ntz_* (EmsRoutes) and are read here.
 */
final class FeedRoutes implements Backend.Routes {
    private static final String POST = "/feed/v1/forums/([^/]+)/posts/(\\d+)";
    private final Store s;

    FeedRoutes(Backend b) {
        s = b.store;
    }

    @Override
    public boolean handle(Call c) throws Exception {
        if (c.is("GET", "/feed/resource/storage")) {
            storage(c);
            return true;
        }
        if (c.is("POST", "/feed/video")) {
            video(c);
            return true;
        }
        if (!c.path.startsWith("/feed/v1/")) return false;
        Store.Member me = MembershipRoutes.me(s, c);
        if (c.is("GET", "/feed/v1/forums/([^/]+)/posts")) {
            List<JsonObject> out = new ArrayList<>();
            for (Store.Item p : Json.page(s.posts(false, c.g(1), me), c.intQuery("offset", 0), c.intQuery("limit", 20))) out.add(post(p, me));
            ok(c, Json.el(out));
        } else if (c.is("POST", "/feed/v1/forums/([^/]+)/posts")) {
            if (!me.artist) throw new Call.Fail(403, "only the artist posts here");
            Store.Item p = s.add(false, c.g(1), null, me);
            update(p, c.jsonBody().getAsJsonObject());
            ok(c, post(p, me));
        } else if (c.is("GET", POST)) {
            ok(c, post(post(c, me), me));
        } else if (c.is("PUT", POST)) {
            Store.Item p = post(c, me);
            if (p.author != me) throw new Call.Fail(403, "not your post");
            update(p, c.jsonBody().getAsJsonObject());
            ok(c, post(p, me));
        } else if (c.is("DELETE", POST)) {
            Store.Item p = post(c, me);
            if (p.author != me) throw new Call.Fail(403, "not your post");
            p.deleted = true;
            ok(c, null);
        } else if (c.is("GET", POST + "/comments")) {
            boolean withReplies = "true".equalsIgnoreCase(c.query.get("includeReplies"));
            List<JsonObject> out = new ArrayList<>();
            for (Store.Item k : Json.page(Store.children(post(c, me), me, true), c.intQuery("offset", 0), c.intQuery("limit", 20))) out.add(comment(k, me, withReplies));
            ok(c, Json.el(out));
        } else if (c.is("GET", POST + "/comments/starusers")) {
            Store.Item p = post(c, me);
            List<JsonObject> out = new ArrayList<>();
            for (Long id : s.ranking(p)) {
                for (Store.Item k : Store.children(p, me, true)) if (k.author.id == id) out.add(comment(k, me, true));
            }
            ok(c, Json.el(Json.page(out, c.intQuery("offset", 0), c.intQuery("limit", 20))));
        } else if (c.is("GET", POST + "/comments/(\\d+)")) {
            ok(c, comment(child(post(c, me), c.id(3), me), me, true));
        } else if (c.is("GET", POST + "/comments/(\\d+)/replies")) {
            List<JsonObject> out = new ArrayList<>();
            for (Store.Item r : Json.page(Store.children(child(post(c, me), c.id(3), me), me, false), c.intQuery("offset", 0), c.intQuery("limit", 20))) out.add(reply(r));
            ok(c, Json.el(out));
        } else if (c.is("GET", POST + "/starusers")) {
            Store.Item p = post(c, me);
            String q = c.query.get("query");
            List<JsonObject> out = new ArrayList<>();
            for (Long id : s.ranking(p)) {
                Store.Member u = s.members.get(id);
                if (q == null || q.isEmpty() || u.name().toLowerCase().contains(q.toLowerCase())) out.add(starUser(p, u));
            }
            ok(c, Json.el(Json.page(out, c.intQuery("offset", 0), c.intQuery("limit", 20))));
        } else if (c.is("GET", "/feed/v1/me/boosts")) {
            JsonObject out = new JsonObject();
            String ids = c.query.get("postIds");
            if (ids != null) for (String id : ids.split(",")) {
                Store.Item p = id.trim().isEmpty() ? null : s.item(Long.parseLong(id.trim()));
                if (p != null && !p.fan && p.level == 0) out.add(String.valueOf(p.id), Json.obj("postId", p.id, "superstarCount", p.bar.getOrDefault(me.id, 0)));
            }
            ok(c, out);
        } else if (c.is("POST", POST + "/boosts/tutorial")) {
            Store.Item p = post(c, me);
            if (!me.tutorialBoosts.isEmpty()) throw new Call.Fail(409, "the tutorial boost was already used");
            me.tutorialBoosts.add(p.id);
            p.bar.merge(me.id, 1, Integer::sum);
            p.given.merge(me.id + ":" + me.id, 1, Integer::sum);
            p.boosts++;
            ok(c, null);
        } else {
            return false;
        }
        return true;
    }

    private static void ok(Call c, JsonElement data) throws Exception {
        JsonObject o = Json.obj("code", 200, "message", "ok");
        if (data != null) o.add("data", data);
        c.json(200, o);
    }

    private Store.Item post(Call c, Store.Member me) {
        Store.Item p = s.item(c.id(2));
        if (p == null || p.fan || p.level != 0 || !Store.visible(p, me)) throw new Call.Fail(404, "no such post");
        return p;
    }

    private static Store.Item child(Store.Item parent, long id, Store.Member me) {
        for (Store.Item i : parent.children) if (i.id == id && Store.visible(i, me)) return i;
        throw new Call.Fail(404, "no such comment " + id);
    }

    private static void update(Store.Item p, JsonObject b) {
        if (Json.str(b, "postType") != null) p.postType = Json.str(b, "postType");
        JsonElement ctx = b.get("context");
        if (ctx != null && ctx.isJsonObject()) {
            p.text = Json.str(ctx.getAsJsonObject(), "message");
            JsonElement macros = ctx.getAsJsonObject().get("macroArguments");
            p.macros = macros != null && macros.isJsonObject() ? macros.getAsJsonObject() : null;
        }
        if (b.get("multimedia") != null && b.get("multimedia").isJsonObject()) p.multimedia = b.getAsJsonObject("multimedia");
        if (b.get("subscriberOnly") != null) p.subscriberOnly = b.get("subscriberOnly").getAsBoolean();
        p.updated = System.currentTimeMillis();
    }

    static JsonObject author(Store.Member m) {
        return Json.obj("userId", m.id, "displayName", m.name(), "portraitUrl", m.icon, "artist", m.artist);
    }

    static JsonObject starUser(Store.Item p, Store.Member m) {
        Store.Item last = Store.lastComment(p, m.id);
        return Json.obj("userId", m.id, "displayName", m.name(), "portraitUrl", m.icon, "artist", m.artist, "superFan", false,
                "superstarCount", p.bar.getOrDefault(m.id, 0), "latestCommentId", last == null ? null : last.id);
    }

    static JsonObject context(Store.Item i) {
        return Json.obj("message", i.text, "macroArguments", i.macros);
    }

    /** Media of a subscriber-only post reach only its author (no subscription is ever granted here). */
    JsonObject post(Store.Item p, Store.Member me) {
        List<JsonObject> stars = new ArrayList<>(), top = new ArrayList<>();
        for (Long id : Json.page(s.ranking(p), 0, 3)) {
            stars.add(starUser(p, s.members.get(id)));
            Store.Item last = Store.lastComment(p, id);
            if (last != null && Store.visible(last, me)) top.add(comment(last, me, false));
        }
        int comments = Store.children(p, null, false).size(), all = Store.count(p);
        JsonObject media = p.multimedia == null ? null : p.multimedia.deepCopy();
        if (media != null && p.subscriberOnly && p.author != me) {
            media.remove("mediaUrl");
            media.remove("mediaPhotoUrl");
        }
        return Json.obj("postId", p.id, "postType", p.postType, "postStatus", "DONE", "subscriberOnly", p.subscriberOnly,
                "createdAt", Json.iso(p.created), "forumId", p.app, "engagementCount", all + p.boosts, "commentCount", comments,
                "replyCount", all - comments, "superstarCount", p.stars(), "starUsers", stars, "topComments", top,
                "me", Json.obj("boosted", p.bar.getOrDefault(me.id, 0)), "context", context(p), "multimedia", media,
                "sharedUrl", Store.link(p), "deepLink", p.deeplink, "author", author(p.author));
    }

    JsonObject comment(Store.Item k, Store.Member me, boolean withReplies) {
        Store.Item p = k.post();
        List<Store.Item> replies = Store.children(k, me, false);
        List<JsonObject> top = new ArrayList<>();
        if (withReplies) for (Store.Item r : replies.subList(Math.max(0, replies.size() - 3), replies.size())) top.add(reply(r));
        return Json.obj("forumId", p.app, "postId", p.id, "commentId", k.id, "createdAt", Json.iso(k.created),
                "author", starUser(p, k.author), "context", context(k), "replyCount", replies.size(), "topReplies", top);
    }

    static JsonObject reply(Store.Item r) {
        Store.Item p = r.post();
        return Json.obj("forumId", p.app, "postId", p.id, "commentId", r.parent.id, "replyId", r.id, "createdAt", Json.iso(r.created),
                "author", starUser(p, r.author), "context", context(r));
    }

    /** The artist asks for a place to upload a video: headers and the res query are 3DES-encrypted; the reply too. */
    private void storage(Call c) throws Exception {
        Store.Member m = s.account(EmsRoutes.decryptHeader(c, "account"));
        if (!m.artist) {
            c.text(200, EmsRoutes.encrypt(Json.obj("error_code", 403, "error_msg", "only the artist uploads here").toString()));
            return;
        }
        String res = c.query.get("res");
        JsonObject req = res == null ? Json.obj() : JsonParser.parseString(EmsRoutes.decrypt(res)).getAsJsonObject();
        JsonObject meta = req.has("metadata") ? req.getAsJsonObject("metadata") : Json.obj();
        String format = Json.str(meta, "res_format") == null ? "mp4" : Json.str(meta, "res_format").replaceAll("[^A-Za-z0-9]", "");
        Store.Upload u = new Store.Upload();
        u.sig = s.token();
        u.owner = m.id;
        String path = "/upload/feed/" + m.id + "-" + s.nextId() + "." + format;
        s.uploads.put(path, u);
        meta.addProperty("res_link", c.base() + path + "?sig=" + u.sig);
        req.add("metadata", meta);
        c.text(200, EmsRoutes.encrypt(Json.obj("error_code", -1, "res", req).toString()));
    }

    /** The artist's video post: form values encrypted (res, article, deep_link, feed_permission); error_code -1 is success. */
    private void video(Call c) throws Exception {
        Store.Member m = s.account(EmsRoutes.decryptHeader(c, "account"));
        Map<String, String> f = EmsRoutes.form(c);
        if (!m.artist || f.get("res") == null) {
            c.text(200, EmsRoutes.encrypt(Json.obj("error_code", m.artist ? 400 : 403, "error_msg", m.artist ? "res is missing" : "only the artist posts here").toString()));
            return;
        }
        JsonObject res = JsonParser.parseString(f.get("res")).getAsJsonObject();
        JsonObject meta = res.has("metadata") ? res.getAsJsonObject("metadata") : Json.obj();
        String link = Json.str(meta, "res_link");
        String path = link == null ? null : link.replaceFirst("^https?://[^/]+", "").replaceFirst("\\?.*$", "");
        Store.Upload u = path == null ? null : s.uploads.get(path);
        if (u == null || u.data == null) {
            c.text(200, EmsRoutes.encrypt(Json.obj("error_code", 404, "error_msg", "the video was not uploaded").toString()));
            return;
        }
        Store.Item p = s.add(false, EmsRoutes.app(c, f), null, m);
        p.postType = "VIDEO";
        p.text = f.get("article");
        p.deeplink = f.get("deep_link");
        p.subscriberOnly = "1".equals(f.get("feed_permission"));
        p.multimedia = Json.obj("mediaUrl", link.replaceFirst("\\?.*$", ""));
        c.text(200, EmsRoutes.encrypt(Json.obj("error_code", -1, "error_msg", "", "notzz_id", p.id).toString()));
    }
}
