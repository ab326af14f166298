package mobi.quarador.music.api;

import java.util.Arrays;

/**
 * equals and hashCode helpers for the API models, as java.util.Objects gives them.
 */
public final class CompatUtils {
    private CompatUtils() {
    }

    public static boolean equalsCompat(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCompat(Object... values) {
        return Arrays.hashCode(values);
    }
}
