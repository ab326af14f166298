package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a post in the background, then closes the given dialog and the screen. params[0] is the
 * post id, sent as "notzzid".
 */
final class TutorialDeletePostTask extends AsyncTask<String, Integer, Boolean> {
   final TutorialActivity activity;
   final ProgressDialog dialog;

   TutorialDeletePostTask(TutorialActivity activity, ProgressDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   protected Boolean doInBackground(String... params) {
      Map<String, String> param = new HashMap<>();
      param.put("notzzid", params[0]);
      // A one-element array, because the lambda may only capture effectively final locals but must
      // write the result.
      final boolean[] ret = new boolean[1];
      ServerApi.deleteNotzRequest(param, response -> {
         boolean isSuccessInner = false;
         if(!TextUtils.isEmpty(response)) {
            try {
               JSONObject json = new JSONObject(response);
               // A missing or null "response", or unparsable JSON, counts as failure.
               if(!json.isNull("response")) {
                  isSuccessInner = json.getBoolean("response");
               }

               ret[0] = isSuccessInner;
               return;
            } catch (JSONException ex) {
               ex.printStackTrace();
            }
         }

         ret[0] = false;
      });

      // The result is read after a fixed 3000 ms wait. Whatever the callback has stored by then is
      // returned, and false if it hasn't run.
      try {
         Thread.sleep(3000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      return Boolean.valueOf(ret[0]);
   }

   @Override
   protected void onPostExecute(Boolean result) {
      // Runs whatever the result: clears the cached current post, forces the feed to reload and
      // finishes.
      super.onPostExecute(result);
      SysApplication.getInstance().currentPost = null;
      NotzzFragment.forceReload = true;
      this.dialog.cancel();
      this.activity.finish();
   }
}
