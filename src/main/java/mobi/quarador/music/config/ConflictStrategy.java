package mobi.quarador.music.config;

/**
 * How GsonTools.merge settles a key present in both objects.
 */
public enum ConflictStrategy
{
    /**
     * The second object's value wins unless it is JSON null.
     */
    PREFER_SECOND_NON_NULL
}
