package mobi.quarador.music.standard;

// Marker type that is only created through its byte constructor.
public final class ConstructorAccessToken {
    private ConstructorAccessToken() {}

    /**
     * The byte is ignored; it only gives this public constructor a signature apart from the
     * private one.
     */
    public ConstructorAccessToken(byte b) {
        this();
    }
}
