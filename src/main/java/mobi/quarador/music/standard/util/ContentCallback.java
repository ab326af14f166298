/*
 * Receives a decrypted server reply as plain text.
 */
package mobi.quarador.music.standard.util;

public interface ContentCallback {
    void onResult(String content);
}
