// Stands for the app's backend (the servers at *.appvendor.example): the /EMS/ form posts and /EM/checknet.
package mobi.quarador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mobi.quarador.music.standard.crypto.Base64Codec;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * The /EMS/ endpoints: form fields whose names and values are 3DES-encrypted with the app's
 * TripleDesCipher, answered with an encrypted body, or "fail" on error. The account field is the
 * member's service ticket (or an older account string, which gets a member of its own).
 */
final class EmsRoutes implements Backend.Routes {
    private final Backend b;
    private final Store s;
    private final Map<Long, Set<String>> seenEvents = new LinkedHashMap<>();

    EmsRoutes(Backend b) {
        this.b = b;
        s = b.store;
    }

    static String encrypt(String plain) throws Exception {
        return TripleDesCipher.encrypt(plain);
    }

    static String decrypt(String coded) throws Exception {
        return TripleDesCipher.decrypt(coded);
    }

    /** The form fields, decrypted; a name or value that is not encrypted is kept as sent. */
    static Map<String, String> form(Call c) throws Exception {
        Map<String, String> raw = new LinkedHashMap<>(), out = new LinkedHashMap<>();
        Call.parsePairs(c.text(), raw);
        for (Map.Entry<String, String> e : raw.entrySet()) out.put(tryDecrypt(e.getKey()), tryDecrypt(e.getValue()));
        return out;
    }

    private static String tryDecrypt(String v) {
        try {
            return v.isEmpty() ? v : decrypt(v);
        } catch (Exception e) {
            return v;
        }
    }

    /** A header whose value the client sent URL-encoded and encrypted. */
    static String decryptHeader(Call c, String name) throws Exception {
        String v = c.header(name);
        if (v == null) throw new Call.Fail(400, "missing header " + name);
        return decrypt(URLDecoder.decode(v, "UTF-8"));
    }

    /** The app (forum) a request is for: the short package name, from the packagename field or header. */
    static String app(Call c, Map<String, String> f) throws Exception {
        String p = f.get("packagename");
        if (p == null && c.header("packagename") != null) p = decryptHeader(c, "packagename");
        if (p == null) p = c.header("store_package_name");
        if (p == null) throw new Call.Fail(400, "packagename is missing");
        return p.substring(p.lastIndexOf('.') + 1);
    }

    @Override
    public boolean handle(Call c) throws Exception {
        if (c.path.equals("/EM/checknet")) {
            c.text(200, "quarador connect success\n");
            return true;
        }
        if (!c.path.startsWith("/EMS/") || !c.method.equals("POST")) return false;
        String reply;
        try {
            Map<String, String> f = form(c);
            reply = answer(c, c.path.substring(5), f, s.account(f.get("account")));
        } catch (Exception e) {
            reply = null;
        }
        c.text(200, reply == null ? "fail" : encrypt(reply));
        return true;
    }

    /** The plain reply of one endpoint; null answers "fail". */
    private String answer(Call c, String name, Map<String, String> f, Store.Member m) throws Exception {
        switch (name) {
            case "qry":
                return "heart[" + m.hearts + "]";
            case "user_profile": {
                JsonObject o = Json.obj("response", true, "id", m.id, "current_heart", String.valueOf(m.hearts), "account_type", m.artist ? 1 : 0,
                        "nick_name", m.nick, "user_icon", m.icon);
                if (m.deviceId == null) o.addProperty("require_device_id", true);
                else o.addProperty("device_id", m.deviceId);
                return o.toString();
            }
            case "subs":
                if (f.get("device_id") != null) m.deviceId = f.get("device_id");
                return Json.obj("response", true, "device_id", m.deviceId).toString();
            case "in_app_purchase":
                // No store can be reached to verify the order: it is logged as unverified and nothing is credited.
                m.receipts.add(Json.obj("orderid", f.get("orderid"), "productid", f.get("productid"), "status", "UNVERIFIED"));
                s.ledger(m, "Purchase " + f.get("productid") + " not verified", 0);
                return null;
            case "heart_add":
                return heartAdd(m, f.get("event"));
            case "iaph":
                return Json.el(m.ledger).toString();
            case "iaplist": {
                byte[] list = b.file("iaplist.json");
                return list == null ? "[]" : new String(list, StandardCharsets.UTF_8);
            }
            case "ialist": {
                List<JsonObject> packs = new ArrayList<>();
                File[] zips = new File(b.files, "articons").listFiles((d, n) -> n.endsWith(".zip"));
                if (zips != null) for (File z : zips) packs.add(Json.obj("item_link", c.base() + "/files/articons/" + z.getName()));
                return Json.obj("response", true, "articon_list", packs).toString();
            }
            case "fbu":
                if (f.get("nickname") != null && !f.get("nickname").isEmpty()) m.nick = f.get("nickname");
                if (f.get("usericon") != null && !f.get("usericon").isEmpty()) m.icon = f.get("usericon");
                m.guest = false;
                return Json.obj("response", true, "id", m.id, "role", m.artist ? 1 : 0, "nick_name", m.name(), "user_icon", m.icon).toString();
            case "fanboardq": {
                List<Store.Member> board = FileRoutes.board(s);
                int rank = board.indexOf(m) + 1;
                return Json.obj("userBoard", FileRoutes.boardEntry(m, rank == 0 ? board.size() + 1 : rank)).toString();
            }
            case "dmo_ntz_upload":
                return upload(f, m, app(c, f));
            case "dmo_ntz_s_like":
                return like(f, m);
            case "dmo_ntz_c_add":
                return comment(f, m);
            case "dmo_ntz_r_add":
                return reply(f, m);
            case "dmo_ntz_delete":
                return delete(item(f, "notzzid", 0), m, false, f);
            case "dmo_ntz_c_delete":
                return delete(item(f, "commentId", 1), m, true, f);
            case "dmo_ntz_r_delete":
                return delete(item(f, "reply_id", 2), m, true, f);
            default:
                return null;
        }
    }

    private String heartAdd(Store.Member m, String event) throws Exception {
        JsonArray events;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64Codec.decode(event)))) {
            events = JsonParser.parseString(new String(Call.readAll(in), StandardCharsets.UTF_8)).getAsJsonArray();
        }
        Set<String> seen = seenEvents.computeIfAbsent(m.id, k -> new HashSet<>());
        int fresh = 0;
        for (JsonElement e : events) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            long type = Json.num(o, "e", -1);
            if (type < 0 || type > 5 || Json.str(o, "st") == null) continue;
            if (seen.add(type + "|" + Json.str(o, "st") + "|" + Json.str(o, "et"))) fresh++;
        }
        int granted = s.earn(m, fresh);
        boolean capped = granted < fresh;
        return Json.obj("current_heart", m.hearts, "granted", granted, "error_msg", capped ? "daily heart limit reached" : "",
                "error_code", capped ? 1 : 0).toString();
    }

    private String upload(Map<String, String> f, Store.Member m, String app) {
        if (!m.artist) return Json.obj("response", false, "error_code", 403, "error_msg", "only the artist posts here").toString();
        Store.Item p = s.add(false, app, null, m);
        content(p, f, f.containsKey("comment") ? "comment" : "message");
        String photo = f.get("photolink"), music = f.get("musiclink");
        if (music != null && !music.isEmpty()) {
            p.postType = "AUDIO";
            p.multimedia = Json.obj("mediaUrl", music, "mediaPhotoUrl", photo, "mediaPhotoThumbnailUrl", photo);
        } else if (photo != null && !photo.isEmpty()) {
            p.multimedia = Json.obj("mediaPhotoUrl", photo, "mediaPhotoThumbnailUrl", photo);
        }
        p.deeplink = f.get("deep_link");
        p.subscriberOnly = "1".equals(f.get("feed_permission"));
        return Json.obj("response", true, "notzz_id", p.id, "id", p.id).toString();
    }

    /** Text from msg (the composed message) or the plain field; a sticker rides as the "articon" macro. */
    /**
     * The app sends the typed text and, as "msg", the same text composed into segments (0 text,
     * 1 line break, 2 a mention with user_id); the stored message is the text with a ${uN} USER
     * macro for each mention.
     */
    private static void content(Store.Item i, Map<String, String> f, String plain) {
        String msg = f.get("msg");
        i.text = msg != null && !msg.isEmpty() ? msg : f.get(plain);
        JsonObject macros = new JsonObject();
        if (msg != null && msg.startsWith("[")) {
            StringBuilder text = new StringBuilder();
            JsonArray segments = JsonParser.parseString(msg).getAsJsonArray();
            for (int n = 0; n < segments.size(); n++) {
                JsonObject segment = segments.get(n).getAsJsonObject();
                int type = segment.has("t") ? segment.get("t").getAsInt() : 0;
                String word = segment.has("w") ? segment.get("w").getAsString() : "";
                long user = segment.has("user_id") ? segment.get("user_id").getAsLong() : 0;
                if (type == 1) {
                    text.append('\n');
                } else if (type == 2 && user > 0) {
                    macros.add("u" + n, Json.obj("type", "USER", "value", word, "userId", user));
                    text.append("${u").append(n).append('}');
                } else {
                    text.append(word);
                }
            }
            i.text = text.toString();
        }
        String articon = f.get("articon");
        if (articon != null && !articon.isEmpty()) macros.add("articon", Json.obj("type", "ARTICON", "value", articon));
        i.macros = macros.size() == 0 ? null : macros;
    }

    private Store.Item item(Map<String, String> f, String field, int level) {
        String id = f.get(field);
        Store.Item i = id == null ? null : s.item(Long.parseLong(id.trim()));
        return i != null && i.level == level ? i : null;
    }

    private String like(Map<String, String> f, Store.Member m) {
        Store.Item p = item(f, "notzz_id", 0);
        if (p == null) return Json.obj("response", false, "error_code", 14, "error_msg", "post does not exist").toString();
        String to = f.get("boost_to_id");
        Store.Member target = to == null ? m : s.members.get(Long.parseLong(to.trim()));
        if (target == null) return Json.obj("response", false, "error_code", 15, "error_msg", "user does not exist").toString();
        if (p.author.blocked.contains(m.id) || target.blocked.contains(m.id)) {
            return Json.obj("response", false, "error_code", 30, "error_msg", "blocked").toString();
        }
        long[] r = s.boost(p, m, target, (int) Math.max(1, Long.parseLong(f.getOrDefault("like_count", "1").trim())));
        return Json.obj("response", r[0] == 1, "error_code", r[0] == 1 ? 0 : 32, "error_msg", r[0] == 1 ? "" : "not enough hearts",
                "decutStar", r[1], "remainingStar", r[2], "requiredStar", r[3], "lackStar", r[4]).toString();
    }

    private String comment(Map<String, String> f, Store.Member m) {
        Store.Item p = item(f, "notzzid", 0);
        if (p == null) return Json.obj("response", false, "error_code", 14, "error_msg", "post does not exist").toString();
        if (p.author.blocked.contains(m.id)) return Json.obj("response", false, "error_code", 30, "error_msg", "blocked").toString();
        Store.Item k = s.add(p.fan, p.app, p, m);
        content(k, f, "message");
        String channel = "ntz_" + p.id;
        m.channels.add(channel);
        if (p.author != m) s.notify(p.author, m, k, "ACTIVITY", "${sender} commented on your post", 1);
        return Json.obj("response", true, "id", k.id, "comment_channel", channel).toString();
    }

    private String reply(Map<String, String> f, Store.Member m) {
        Store.Item k = item(f, "comment_id", 1);
        if (k == null || !String.valueOf(k.post().id).equals(f.getOrDefault("notzz_id", "").trim())) {
            return Json.obj("response", false, "error_code", 14, "error_msg", "comment does not exist").toString();
        }
        if (k.author.blocked.contains(m.id) || k.post().author.blocked.contains(m.id)) {
            return Json.obj("response", false, "error_code", 30, "error_msg", "blocked").toString();
        }
        Store.Item r = s.add(k.fan, k.app, k, m);
        content(r, f, "message");
        if (k.author != m) s.notify(k.author, m, k, "ACTIVITY", "${sender} replied to your comment", 1);
        return Json.obj("response", true, "id", r.id).toString();
    }

    /** The author may delete; so may the post's author for comments and replies, who may also block the writer. */
    private String delete(Store.Item i, Store.Member m, boolean child, Map<String, String> f) {
        if (i == null) return Json.obj("response", false, "error_code", 14, "error_msg", "does not exist").toString();
        boolean owner = i.post().author == m;
        if (i.author != m && !(child && owner)) return Json.obj("response", false, "error_code", 403, "error_msg", "not yours to delete").toString();
        i.deleted = true;
        if ("true".equalsIgnoreCase(f.get("blockUser")) && i.author != m) m.blocked.add(i.author.id);
        return Json.obj("response", true).toString();
    }
}
