/*
 * An empty final class with no members and no behaviour.
 */
package mobi.quarador.music.marker;

public final class Placeholder
{
}
