/*
 * Three states for a camera view: live camera, preview, or none.
 */
package mobi.quarador.music.standard;

enum CameraPreviewMode {
    CAMERA,
    PREVIEW,
    NONE
}
