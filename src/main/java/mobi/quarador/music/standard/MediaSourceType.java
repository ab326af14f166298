/*
 * Lists where media can come from; toString gives each constant's label, which matches its name.
 */
package mobi.quarador.music.standard;

public enum MediaSourceType {
    camera("camera"),
    gallery("gallery"),
    settings("settings"),
    none("none");

    private final String label;

    MediaSourceType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
