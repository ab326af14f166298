/*
 * Event carrying a string-to-string map, stored as the given reference rather than a copy.
 */
package mobi.quarador.music.standard.event;

import java.util.Map;

public final class MapEvent {

    public Map<String, String> values;

    public MapEvent(Map<String, String> values) {
        this.values = values;
    }
}
