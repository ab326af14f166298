/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package mobi.quarador.music.standard.cropper.photoview;

public interface ZoomCallback {
}
