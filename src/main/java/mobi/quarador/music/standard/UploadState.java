package mobi.quarador.music.standard;

/**
 * Per-file selection and upload flags, tied to the owning upload activity.
 */
final class UploadState {
  boolean hasDeepLink;
  String type;
  boolean superfanOnly;
  final NotzzUploadActivity activity;

  UploadState(NotzzUploadActivity owner) {
    this.activity = owner;
  }

  // Package-level entry point to the private constructor
  UploadState(NotzzUploadActivity owner, byte unused) {
    this(owner);
  }
}
