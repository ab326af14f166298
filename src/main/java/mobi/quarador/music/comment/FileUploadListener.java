/*
 * Callback for file upload progress percentages, then success or failure.
 */
package mobi.quarador.music.comment;

public interface FileUploadListener {

    void onSuccess();

    void onProgress(Integer progress);

    void onFailure();
}
