// Stands for the app's backend (the servers at *.appvendor.example): everything it keeps, in memory.
package mobi.quarador.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Members and their sessions, hearts, ledger, inbox and preferences; posts, comments and replies of
 * both feeds with their superstar bars; uploaded files; message channels. Callers hold its lock.
 */
final class Store {
    /** Hearts one member can earn from playback events per UTC day. */
    static final int DAILY_HEART_LIMIT = 50;
    /** Free fan-feed uploads of a member without subscription: none (no trial is granted). */
    static final int TRIAL_QUOTA = 0;

    static final class Member {
        final long id;
        String ticket;
        boolean guest = true;
        boolean artist;
        String loginType = "GUEST";
        String nick;
        String icon;
        String deviceId;
        long hearts;
        long earned;
        String earnDay = "";
        int earnedToday;
        long lastForeground;
        long activityRead;
        int fanUploads;
        final Set<Long> hidden = new HashSet<>();
        final Set<Long> blocked = new HashSet<>();
        final Set<Long> tutorialBoosts = new HashSet<>();
        final Set<String> channels = new HashSet<>();
        final Map<String, JsonElement> prefs = new LinkedHashMap<>();
        final List<JsonObject> ledger = new ArrayList<>();
        final List<JsonObject> inbox = new ArrayList<>();
        final List<JsonObject> receipts = new ArrayList<>();

        Member(long id) {
            this.id = id;
        }

        String name() {
            return nick != null && !nick.isEmpty() ? nick : artist ? "Artist" : guest ? "Guest" : "Fan " + id;
        }
    }

    /** A post (level 0), comment (1) or reply (2) of the fan feed or of the artist feed. */
    static final class Item {
        final long id;
        final boolean fan;
        final String app;
        final int level;
        final Item parent;
        final Member author;
        final long created = System.currentTimeMillis();
        long updated = created;
        final String uuid = UUID.randomUUID().toString();
        String text;
        String deeplink;
        int type;
        String metadata;
        String postType = "IMAGE";
        JsonObject multimedia;
        JsonObject macros;
        boolean subscriberOnly;
        boolean deleted;
        int boosts;
        final List<Item> children = new ArrayList<>();
        /** Superstars per member on this post's bar (posts only). */
        final Map<Long, Integer> bar = new LinkedHashMap<>();
        /** Superstars given on this post, keyed "giverId:targetId" (posts only). */
        final Map<String, Integer> given = new HashMap<>();

        Item(long id, boolean fan, String app, Item parent, Member author) {
            this.id = id;
            this.fan = fan;
            this.app = app;
            this.parent = parent;
            this.level = parent == null ? 0 : parent.level + 1;
            this.author = author;
        }

        Item post() {
            return parent == null ? this : parent.post();
        }

        int stars() {
            int n = 0;
            for (int v : bar.values()) n += v;
            return n;
        }
    }

    /** A file a member may PUT once to a link the server issued, then anyone may GET. */
    static final class Upload {
        String sig;
        String secret;
        String md5;
        byte[] data;
        long owner;
    }

    private final SecureRandom random = new SecureRandom();
    private long nextItem = 1000;
    private long nextMember = 1;
    private long nextMessage = 1;
    final Map<Long, Member> members = new LinkedHashMap<>();
    final Map<String, Member> byTicket = new HashMap<>();
    final Map<String, Member> byLogin = new HashMap<>();
    final Map<String, Member> byAccount = new HashMap<>();
    final Map<Long, Item> items = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Long> channelIds = new LinkedHashMap<>();

    String token() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    Member newMember() {
        Member m = new Member(nextMember++);
        m.ticket = token();
        members.put(m.id, m);
        byTicket.put(m.ticket, m);
        return m;
    }

    /**
     * Opens a session: the same login (type and key, or a guest's device) gets the same member and
     * a fresh ticket; earlier tickets stay valid, so clients that still hold one are not cut off.
     */
    Member session(String loginType, String key) {
        String login = loginType + ":" + key;
        Member m = byLogin.get(login);
        if (m == null) {
            m = newMember();
            m.guest = "GUEST".equals(loginType);
            m.loginType = loginType;
            byLogin.put(login, m);
        } else {
            m.ticket = token();
            byTicket.put(m.ticket, m);
        }
        return m;
    }

    /** The member a login names ("GOOGLE:token", "GUEST:deviceId"), made when new, without a new ticket. */
    Member login(String login) {
        Member m = byLogin.get(login);
        if (m == null) {
            m = session(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        return m;
    }

    Member byTicket(String ticket) {
        return ticket == null ? null : byTicket.get(ticket);
    }

    /** The member an /EMS/ account names: a service ticket, or an older account string (made on first use). */
    Member account(String account) {
        if (account == null || account.isEmpty()) throw new Call.Fail(400, "account is empty");
        Member m = byTicket.get(account);
        if (m != null) return m;
        m = byAccount.get(account);
        if (m == null) {
            m = newMember();
            byAccount.put(account, m);
        }
        return m;
    }

    long nextId() {
        return nextItem++;
    }

    Item item(long id) {
        Item i = items.get(id);
        return i == null || i.deleted ? null : i;
    }

    Item add(boolean fan, String app, Item parent, Member author) {
        Item i = new Item(nextId(), fan, app, parent, author);
        items.put(i.id, i);
        if (parent != null) parent.children.add(i);
        return i;
    }

    /** Whether the viewer sees the item: not deleted, not hidden by them, its author not blocked by them. */
    static boolean visible(Item i, Member viewer) {
        if (i.deleted) return false;
        if (viewer == null) return true;
        return !viewer.blocked.contains(i.author.id) && !(i.level == 0 && viewer.hidden.contains(i.id));
    }

    /** Posts of one feed and app, newest first. */
    List<Item> posts(boolean fan, String app, Member viewer) {
        List<Item> out = new ArrayList<>();
        for (Item i : items.values()) if (i.level == 0 && i.fan == fan && i.app.equals(app) && visible(i, viewer)) out.add(i);
        out.sort(Comparator.comparingLong((Item i) -> i.id).reversed());
        return out;
    }

    static List<Item> children(Item parent, Member viewer, boolean newestFirst) {
        List<Item> out = new ArrayList<>();
        for (Item c : parent.children) if (visible(c, viewer)) out.add(c);
        if (newestFirst) out.sort(Comparator.comparingLong((Item i) -> i.id).reversed());
        return out;
    }

    /** Member ids of a post's bar, most stars first. */
    List<Long> ranking(Item post) {
        List<Long> ids = new ArrayList<>(post.bar.keySet());
        ids.sort((a, b) -> post.bar.get(b) - post.bar.get(a));
        return ids;
    }

    /** The member's latest visible comment on the post, null when none. */
    static Item lastComment(Item post, long memberId) {
        Item last = null;
        for (Item c : post.children) if (!c.deleted && c.author.id == memberId) last = c;
        return last;
    }

    /** Stars the giver gave on the post: to one target, or to anyone when target is null. */
    static int given(Item post, Member giver, Member target) {
        int n = 0;
        if (giver == null) return 0;
        for (Map.Entry<String, Integer> e : post.given.entrySet()) {
            if (e.getKey().startsWith(giver.id + ":") && (target == null || e.getKey().equals(giver.id + ":" + target.id))) n += e.getValue();
        }
        return n;
    }

    static int count(Item parent) {
        int n = 0;
        for (Item c : parent.children) if (!c.deleted) n += 1 + count(c);
        return n;
    }

    void ledger(Member m, String wording, long hearts) {
        m.ledger.add(0, Json.obj("wording", wording, "heart", hearts, "rowversion", Backend.utc(System.currentTimeMillis())));
    }

    /** Adds hearts earned by playback, up to the daily limit; returns how many were granted. */
    int earn(Member m, int events) {
        String today = Backend.utc(System.currentTimeMillis()).substring(0, 10);
        if (!today.equals(m.earnDay)) {
            m.earnDay = today;
            m.earnedToday = 0;
        }
        int granted = Math.max(0, Math.min(events, DAILY_HEART_LIMIT - m.earnedToday));
        if (granted > 0) {
            m.earnedToday += granted;
            m.hearts += granted;
            m.earned += granted;
            ledger(m, "Playback", granted);
        }
        return granted;
    }

    /**
     * Gives stars from the giver's hearts to the target's entry on the post's bar. Returns
     * {ok 1/0, deducted, remaining, required, lacking}.
     */
    long[] boost(Item post, Member giver, Member target, int stars) {
        if (stars <= 0) throw new Call.Fail(400, "superStarCount must be positive");
        if (giver.hearts < stars) return new long[]{0, 0, giver.hearts, stars, stars - giver.hearts};
        giver.hearts -= stars;
        post.bar.merge(target.id, stars, Integer::sum);
        post.given.merge(giver.id + ":" + target.id, stars, Integer::sum);
        post.boosts++;
        ledger(giver, "Boost #" + post.id, -stars);
        if (target.id != giver.id) {
            notify(target, giver, post, "BOOST", "${sender} boosted you with ${count} superstars", stars);
        }
        return new long[]{1, stars, giver.hearts, stars, 0};
    }

    /** Puts a message in the member's inbox (newest first), labelled UNREAD plus the given kind. */
    void notify(Member to, Member from, Item about, String kind, String message, int count) {
        Item post = about.post();
        JsonObject args = Json.obj("sender", Json.obj("type", "USER", "value", from.name(), "userId", from.id),
                "count", Json.obj("type", "TEXT", "value", String.valueOf(count)));
        List<String> labels = new ArrayList<>();
        labels.add("UNREAD");
        labels.add(kind);
        labels.add(post.fan ? "FANFEED" : "FEED");
        labels.add(about.level == 0 ? "POST" : "COMMENT");
        String link = link(post) + (about.level > 0 ? "/comment/" + about.id : "");
        to.inbox.add(0, Json.obj("messageId", nextMessage++, "labels", labels, "thumbnail", from.icon,
                "context", Json.obj("message", message, "macroArguments", args), "createdAt", Json.iso(System.currentTimeMillis()),
                "deeplink", link, "sender", user(from), "receiver", user(to)));
    }

    /** The app's deep link of a post: esc://{app}/feed/{postId} or esc://{app}/fanfeed/{postId}. */
    static String link(Item post) {
        return "esc://" + post.app + "/" + (post.fan ? "fanfeed" : "feed") + "/" + post.id;
    }

    static JsonObject user(Member m) {
        return Json.obj("displayName", m.name(), "userId", m.id, "portraitUrl", m.icon, "artist", m.artist, "superFan", false);
    }

    long channel(String name) {
        return channelIds.computeIfAbsent(name, n -> (long) channelIds.size() + 1);
    }
}
