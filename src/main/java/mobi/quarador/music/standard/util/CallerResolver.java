/*
 * Returns the name of the class that called getCallerName, read from index 1 of SecurityManager's
 * class-context stack.
 */
package mobi.quarador.music.standard.util;

final class CallerResolver extends SecurityManager
{
    public final String getCallerName()
    {
        return getClassContext()[1].getName();
    }
}
