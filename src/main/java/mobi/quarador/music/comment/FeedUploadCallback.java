/*
 * Callback reporting whether a feed post upload succeeded or failed, with message.
 */
package mobi.quarador.music.comment;

public interface FeedUploadCallback {

    void onSuccess();

    void onFailure(String errorMsg);

}
