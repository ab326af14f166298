package mobi.quarador.music.api;

/**
 * One blocking API call; exceptions of the call leave execute unchanged.
 */
public interface ThrowingSupplier {
    Object execute();
}
