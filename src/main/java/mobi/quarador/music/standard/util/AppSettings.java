package mobi.quarador.music.standard.util;

/**
 * Told the outcome of a CloudStorage upload: the shared link of the uploaded file, or a failure.
 */
public interface AppSettings {
    void onCompleted(String linkUrl);

    void onFailed();
}
