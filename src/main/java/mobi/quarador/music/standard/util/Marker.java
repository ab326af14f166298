/*
 * An empty interface; implementing it adds no methods.
 */
package mobi.quarador.music.standard.util;

public interface Marker {
}
