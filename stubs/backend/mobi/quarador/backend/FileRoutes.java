// Stands for the app's backend (the servers at *.appvendor.example): config files, the fan board and uploaded files.
package mobi.quarador.backend;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * GET (or HEAD) of any path ending in a config file name (app_config.json, ad_config.json,
 * general_conf.json, ...) serves that file from the files folder with Last-Modified and
 * If-Modified-Since; fanboard.json is the live ranking by hearts earned; /files/articons/*.zip are
 * sticker packs; /files/songs/* are the playlist's song files; /upload/... takes one PUT to a link
 * the server issued and serves it afterwards.
 */
final class FileRoutes implements Backend.Routes {
    private final Backend b;
    private final long started = System.currentTimeMillis() / 1000 * 1000;

    FileRoutes(Backend b) {
        this.b = b;
    }

    static List<Store.Member> board(Store s) {
        List<Store.Member> out = new ArrayList<>();
        for (Store.Member m : s.members.values()) if (m.earned > 0) out.add(m);
        out.sort((x, y) -> Long.compare(y.earned, x.earned));
        return out;
    }

    static JsonObject boardEntry(Store.Member m, int rank) {
        return Json.obj("nick_name", m.name(), "rank", rank, "user_icon", m.icon == null ? "" : m.icon, "board_score", m.earned,
                "social_id", String.valueOf(m.id), "social_type", m.loginType);
    }

    @Override
    public boolean handle(Call c) throws Exception {
        if (c.path.startsWith("/upload/")) {
            Store.Upload u = b.store.uploads.get(c.path);
            if (u == null) throw new Call.Fail(404, "no such upload link");
            if (c.method.equals("PUT")) put(c, u);
            else if (c.method.equals("GET") && u.data != null) c.send(200, type(c.path), u.data);
            else throw new Call.Fail(404, "nothing uploaded here");
            return true;
        }
        if (!c.method.equals("GET") && !c.method.equals("HEAD")) return false;
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        if (name.equals("fanboard.json")) {
            List<Store.Member> all = board(b.store);
            List<JsonObject> top = new ArrayList<>();
            for (int i = 0; i < Math.min(10, all.size()); i++) top.add(boardEntry(all.get(i), i + 1));
            c.json(200, Json.obj("fanboard", top));
            return true;
        }
        if (c.path.startsWith("/files/articons/") && name.endsWith(".zip")) {
            java.io.File zip = new java.io.File(new java.io.File(b.files, "articons"), name);
            if (!zip.isFile() || name.startsWith(".")) throw new Call.Fail(404, "no such sticker pack");
            c.send(200, "application/zip", java.nio.file.Files.readAllBytes(zip.toPath()));
            return true;
        }
        if (c.path.startsWith("/files/songs/")) {
            java.io.File song = new java.io.File(new java.io.File(b.files, "songs"), name);
            if (!song.isFile() || name.startsWith(".")) throw new Call.Fail(404, "no such song");
            c.send(200, type(c.path), java.nio.file.Files.readAllBytes(song.toPath()));
            return true;
        }
        if (!name.endsWith(".json")) return false;
        byte[] data = b.file(name);
        if (data == null) throw new Call.Fail(404, "no config file " + name);
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        long modified = Math.max(started, new java.io.File(b.files, name).lastModified() / 1000 * 1000);
        String since = c.header("If-Modified-Since");
        c.ex.getResponseHeaders().set("Last-Modified", http.format(new Date(modified)));
        try {
            if (since != null && !since.isEmpty() && http.parse(since).getTime() >= modified) {
                c.send(304, null, null);
                return true;
            }
        } catch (java.text.ParseException ignored) {
            // an unreadable date asks for the file
        }
        c.send(200, "application/json; charset=utf-8", data);
        return true;
    }

    /** Checks the link's signature or the member's secret key and the Content-MD5 the link was issued for. */
    private void put(Call c, Store.Upload u) throws Exception {
        if (u.data != null) throw new Call.Fail(409, "already uploaded");
        if (u.sig != null && !u.sig.equals(c.query.get("sig"))) throw new Call.Fail(403, "bad signature");
        if (u.secret != null && !u.secret.equals(c.header("ESCAPEX-Upload-Secret-Key"))) throw new Call.Fail(403, "bad secret key");
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(c.body));
        if (u.md5 != null && !u.md5.trim().equals(md5)) throw new Call.Fail(400, "Content-MD5 does not match");
        u.data = c.body;
        c.json(200, Json.obj("code", 200, "message", "stored " + c.body.length + " bytes", "md5", md5));
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif"
                : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }
}
