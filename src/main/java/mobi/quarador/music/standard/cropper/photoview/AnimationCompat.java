package mobi.quarador.music.standard.cropper.photoview;

import android.view.View;

/**
 * Runs an animation step on the view's next frame.
 */
final class AnimationCompat {

  static void postOnAnimation(View view, Runnable runnable) {
    view.postOnAnimation(runnable);
  }
}
