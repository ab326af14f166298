// Stands for the app's backend (the servers at *.appvendor.example): the inbox REST API (inbox/v1).
package mobi.quarador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The member's inbox (io.swagger.client.inbox.api.InboxMessageApi): messages that boosts, comments
 * and replies of other members left, filtered by label, and their READ/UNREAD labels.
 */
final class InboxRoutes implements Backend.Routes {
    private final Store s;

    InboxRoutes(Backend b) {
        s = b.store;
    }

    @Override
    public boolean handle(Call c) throws Exception {
        if (c.is("GET", "/inbox/v1/messages")) {
            Store.Member me = MembershipRoutes.me(s, c);
            Set<String> wanted = new HashSet<>();
            String labels = c.query.get("labels");
            if (labels != null) for (String l : labels.split(",")) if (!l.trim().isEmpty()) wanted.add(l.trim().toUpperCase());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject msg : me.inbox) {
                boolean match = wanted.isEmpty();
                for (JsonElement l : msg.getAsJsonArray("labels")) match |= wanted.contains(l.getAsString());
                if (match) out.add(msg);
            }
            c.json(200, Json.obj("code", 200, "message", "ok", "data", Json.page(out, c.intQuery("offset", 0), c.intQuery("limit", 20))));
        } else if (c.is("PUT", "/inbox/v1/messages/(\\d+)/labels")) {
            Store.Member me = MembershipRoutes.me(s, c);
            JsonObject msg = null;
            for (JsonObject m : me.inbox) if (m.get("messageId").getAsLong() == c.id(1)) msg = m;
            if (msg == null) throw new Call.Fail(404, "no such message");
            JsonElement body = c.jsonBody().getAsJsonObject().get("labels");
            if (body == null || !body.isJsonArray()) throw new Call.Fail(400, "labels are required");
            for (JsonElement l : body.getAsJsonArray()) {
                String label = l.getAsString().toUpperCase();
                if (label.equals("READ") || label.equals("UNREAD")) mark(msg, label.equals("READ"));
                else if (!has(msg, label)) msg.getAsJsonArray("labels").add(label);
            }
            c.json(200, Json.obj("code", 200, "message", "ok"));
        } else {
            return false;
        }
        return true;
    }

    private static boolean has(JsonObject msg, String label) {
        for (JsonElement l : msg.getAsJsonArray("labels")) if (l.getAsString().equals(label)) return true;
        return false;
    }

    private static void mark(JsonObject msg, boolean read) {
        JsonArray labels = new JsonArray();
        labels.add(read ? "READ" : "UNREAD");
        for (JsonElement l : msg.getAsJsonArray("labels")) if (!l.getAsString().equals("READ") && !l.getAsString().equals("UNREAD")) labels.add(l);
        msg.add("labels", labels);
    }

    /** Marks the message read when it carries the kind label (the activity page marks all its messages read). */
    static void relabel(JsonObject msg, String kind) {
        if (has(msg, kind)) mark(msg, true);
    }
}
