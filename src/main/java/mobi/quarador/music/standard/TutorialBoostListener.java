/*
 * Receives the boost events from the BoostManager.callBoostApi call that
 * TutorialCommentUploadCallback makes with a count of 1. A completed boost (onStateChanged),
 * onFail and onCancel all take the same path: write FEED_TUTORIAL_COUNT through
 * MembershipApiManager, start TutorialCommentActivity with the post id and the id of the
 * superstar's last comment, then finish this screen. onCallApiStart and every other event leave
 * the screen as it is.
 */
package mobi.quarador.music.standard;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.swagger.client.membership.model.MemberAppProfilePreference;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.model.SuperStarBean;
import mobi.quarador.music.standard.util.listener.EventListener;
import mobi.quarador.music.standard.util.listener.UiEvent;

/**
 * Ends the tutorial after the single boost. Success, failure and cancel all set
 * FEED_TUTORIAL_COUNT to 1, open TutorialCommentActivity on the new comment and close this screen.
 */
final class TutorialBoostListener implements EventListener {
   final TutorialActivity activity;
   final SuperStarBean superstar;

   TutorialBoostListener(TutorialActivity activity, SuperStarBean superstar) {
      this.activity = activity;
      this.superstar = superstar;
   }

   @Override
   public void onEvent(UiEvent uiEvent, HashMap<String, Object> data) {
      // Only onFail and onCancel act. onCallApiStart breaks out exactly like the default branch.
      switch(uiEvent) {
      case onCallApiStart:
         break;
      case onFail:
      case onCancel: {
         List<MemberAppProfilePreference> configList = new ArrayList<>();
         MemberAppProfilePreference config = new MemberAppProfilePreference();
         config.setPreferenceKey("FEED_TUTORIAL_COUNT");
         // The count is set to 1 whatever the outcome, so a failed or cancelled boost writes the
         // same preference as a completed one.
         config.setPreferenceValue(Integer.valueOf(1));
         configList.add(config);
         // The screen changes without waiting for the preference update.
         MembershipApiManager.getInstance().updateProfilePreferences(configList, new TutorialPreferenceCallback(this.activity));
         Intent i = new Intent(this.activity, TutorialCommentActivity.class);
         i.putExtra("postId", this.activity.postId);
         // lastComment was set by TutorialCommentUploadCallback before the boost started, so it is non-null
         // here.
         i.putExtra("commentId", this.superstar.lastComment.getCommentId());
         this.activity.startActivity(i);
         this.activity.finish();
         break;
      }
      default:
         break;
      }

   }

   @Override
   public void onStateChanged(int superstarCount) {
      List<MemberAppProfilePreference> configList = new ArrayList<>();
      MemberAppProfilePreference config = new MemberAppProfilePreference();
      config.setPreferenceKey("FEED_TUTORIAL_COUNT");
      config.setPreferenceValue(Integer.valueOf(1));
      configList.add(config);
      MembershipApiManager.getInstance().updateProfilePreferences(configList, new TutorialPreferenceCallback(this.activity));
      Intent i = new Intent(this.activity, TutorialCommentActivity.class);
      i.putExtra("postId", this.activity.postId);
      i.putExtra("commentId", this.superstar.lastComment.getCommentId());
      this.activity.startActivity(i);
      // Calling finish() right after startActivity leaves TutorialCommentActivity in place of this
      // screen.
      this.activity.finish();
   }
}
