package mobi.quarador.music.api;

/**
 * Takes the outcome of a session reload; the retry consumers re-issue their request from accept.
 */
public interface ResultConsumer {
    void accept(Object result);
}
