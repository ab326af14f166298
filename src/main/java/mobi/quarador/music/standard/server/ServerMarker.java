/*
 * Empty class; its public constructor ignores the byte argument.
 */
package mobi.quarador.music.standard.server;

public final class ServerMarker {
    private ServerMarker() {
    }

    public ServerMarker(byte flag) {
        this();
    }
}
