package mobi.quarador.music.standard;

import mobi.quarador.music.api.ApiCallback2;

/**
 * Result handler for the tutorial-count update; both outcomes are ignored.
 */
final class TutorialActivity$6 implements ApiCallback2 {
   final TutorialActivity activity;

   TutorialActivity$6(TutorialActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(Object result) {
   }

   @Override
   public void onError(Object error) {
   }
}
