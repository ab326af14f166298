package mobi.quarador.music.standard;

import mobi.quarador.music.api.ApiCallback2;

/**
 * Result handler for the tutorial-count update; both outcomes are ignored.
 */
final class TutorialPreferenceCallback implements ApiCallback2 {
   final TutorialActivity activity;

   TutorialPreferenceCallback(TutorialActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(Object result) {
   }

   @Override
   public void onError(Object error) {
   }
}
