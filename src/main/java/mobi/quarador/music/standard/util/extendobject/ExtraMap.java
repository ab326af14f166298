package mobi.quarador.music.standard.util.extendobject;

import java.util.HashMap;

/**
 * Intent extras gathered before a screen opens. put returns the map itself so calls chain.
 */
public class ExtraMap extends HashMap<String, Object> {

    @Override
    public ExtraMap put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
