/*
 * Receiver for integer state changes and for UiEvent notifications with a key-value payload.
 */
package mobi.quarador.music.standard.util.listener;

import java.util.HashMap;

public interface EventListener {
    void onStateChanged(int i);

    void onEvent(UiEvent key, HashMap<String, Object> hashMap);
}
