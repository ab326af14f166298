// Stands for the app's backend (the servers at *.appvendor.example): a small in-memory replacement on 127.0.0.1.
package mobi.quarador.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server for every host of the app (the app points all of them here through the system
 * property appvendor.server, its ad SDK through adsdk.server). Each request is answered by the
 * first route set that knows its path; all of them share one Store, so what one call writes the
 * next reads.
 */
public final class Backend {
    /** A set of endpoints; answers and returns true when the path is one of its own. */
    interface Routes {
        boolean handle(Call c) throws Exception;
    }

    final Store store = new Store();
    final File files;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Routes> routes;

    private Backend(int port, File files) throws IOException {
        this.files = files;
        routes = Arrays.asList(new EmsRoutes(this), new MembershipRoutes(this), new FanFeedRoutes(this),
                new FeedRoutes(this), new InboxRoutes(this), new AdRoutes(), new FileRoutes(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port); config files come from stubs/backend/files or -Dbackend.files. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port, new File(System.getProperty("backend.files", "stubs/backend/files")));
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's appvendor.server property. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Makes a member the artist (only the artist posts to the artist feed): named by a service
     * ticket, a login "TYPE:key" as the app opens sessions (e.g. "GOOGLE:token"), or an account.
     */
    public void setArtist(String who) {
        synchronized (store) {
            Store.Member m = store.byTicket(who);
            if (m == null) m = who.matches("[A-Z]+:.+") ? store.login(who) : store.account(who);
            m.artist = true;
        }
    }

    /** When the member of this service ticket last reported the app in the foreground; 0 when never. */
    public long lastForeground(String ticket) {
        synchronized (store) {
            Store.Member m = store.byTicket(ticket);
            return m == null ? 0 : m.lastForeground;
        }
    }

    private void serve(HttpExchange ex) {
        try {
            Call c = new Call(ex);
            try {
                boolean done = false;
                synchronized (store) {
                    for (Routes r : routes) {
                        if (r.handle(c)) {
                            done = true;
                            break;
                        }
                    }
                }
                if (!done) c.json(404, Json.obj("code", 404, "message", "no such endpoint: " + c.method + " " + c.path));
            } catch (Call.Fail f) {
                c.json(f.status, f.body);
            } catch (com.google.gson.JsonParseException | IllegalStateException | NumberFormatException | ClassCastException e) {
                c.json(400, Json.obj("code", 400, "message", "bad request: " + e.getMessage()));
            } catch (Exception e) {
                c.json(500, Json.obj("code", 500, "message", String.valueOf(e)));
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** Reads a config file by name; null when there is none. */
    byte[] file(String name) throws IOException {
        File f = new File(files, name);
        return f.isFile() && f.getParentFile().equals(files) ? Files.readAllBytes(f.toPath()) : null;
    }

    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Args: port (default 8765), seconds before it stops by itself (default 600), optional artist (see setArtist). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        long seconds = args.length > 1 ? Long.parseLong(args[1]) : 600;
        Backend b = start(port);
        if (args.length > 2) b.setArtist(args[2]);
        System.out.println("backend on " + b.url() + " for " + seconds + " s; run the app with -Dappvendor.server=" + b.url());
        Thread.sleep(seconds * 1000);
        b.stop();
    }
}
