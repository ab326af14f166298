package mobi.quarador.music.standard;

/**
 * Per-file selection and upload flags, tied to the owning upload activity.
 */
final class UploadState {
  boolean selected;
  String filePath;
  boolean uploading;
  final NotzzUploadActivity activity;

  private UploadState(NotzzUploadActivity owner) {
    this.activity = owner;
  }

  // Package-level entry point to the private constructor
  UploadState(NotzzUploadActivity owner, byte unused) {
    this(owner);
  }
}
