/*
 * Callback contract FileUploadTask uses to report upload progress percentages, success, or an
 * error message.
 */
package mobi.quarador.music.standard.util.account;

public interface UploadListener {

	public void onSuccess();

	public void onProgress(Integer progress);

	public void onError(String errorMessage);

}
