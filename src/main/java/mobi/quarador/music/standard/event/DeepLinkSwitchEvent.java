/*
 * Carries string query pairs; the constructor keeps the given map itself, not a copy.
 */
package mobi.quarador.music.standard.event;

import java.util.Map;

public final class DeepLinkSwitchEvent {

    public Map<String, String> queryPairs;

    public DeepLinkSwitchEvent(Map<String, String> values) {
        this.queryPairs = values;
    }
}
