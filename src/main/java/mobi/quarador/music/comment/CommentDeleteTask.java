/*
 * Deletes a comment on the server from a background thread and can also block the comment's
 * author. doInBackground reads three positional strings (comment id, block flag, reason) and puts
 * them in a parameter map. It then copies them, with the account and package name, into a second
 * map for an encrypted POST to the delete endpoint. The response callback writes a one-element
 * array, and doInBackground returns whatever that array holds when sendEncryptedPost returns:
 * false if the callback has not yet run.
 */
package mobi.quarador.music.comment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ContentCallback;
import mobi.quarador.music.standard.util.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentDeleteTask extends AsyncTask<String, Void, Boolean> {
    private DeleteListener listener;

    @Override
    protected final Boolean doInBackground(String... actionArgs) {
        // actionArgs must hold at least three elements, or these reads throw
        // ArrayIndexOutOfBoundsException.
        String commentId = actionArgs[0];
        String blockUser = actionArgs[1];
        String reason = actionArgs[2];

        Map<String, String> params = new HashMap<>();
        // A null id becomes the string "null" here, because String.valueOf(Object) is chosen for a
        // String argument.
        params.put("commentId", String.valueOf(commentId));

        // Only "true" in any letter case, such as "TRUE", adds the block fields; "yes" or null
        // sends a plain delete.
        if ("true".equalsIgnoreCase(blockUser)) {// block Author
            params.put("blockUser", blockUser);
            params.put("blockReason", reason);
        }

        // A one-element array lets the anonymous callback store a value, since captured locals
        // must be effectively final.
        final boolean[] result = new boolean[1];

        AppConfig appConfig = SysApplication.getInstance().sharedPrefsManager;
        Map<String, String> map = new HashMap<>();
        map.put("account", ServerApi.getUserAccount());
        String packageName = MembershipApiManager.getInstance().getConvertPackageName();
        map.put("packagename", packageName);
        // commentId is always put above, so this copy always runs.
        if (params.containsKey("commentId")){
            map.put("commentId", params.get("commentId"));
        }
        if (params.containsKey("blockUser") && "true".equalsIgnoreCase(params.get("blockUser"))){
            map.put("blockUser", "true");
            String str = "";
            // If the reason argument was null, blockReason is sent with a null value.
            if (params.containsKey("blockUser")) str = params.get("blockReason");
            map.put("blockReason", str);
        }
        String url = ServerApi.baseUrl + "/EMS/dmo_ntz_c_delete";
        ServerApi.sendEncryptedPost(url, map, new ContentCallback() {
            @Override
            public void onResult(String content) {
                // An empty body, unparsable JSON, or a missing or null "response" all leave false.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        if (!jsonObject.isNull("response")){
                            // org.json accepts a JSON boolean or the strings "true"/"false"; any
                            // other value throws and is caught, giving false.
                            boolean retValue = jsonObject.getBoolean("response");
                            result[0] = retValue;
                            return;
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                result[0] = false;
            }
        });
        return result[0];
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (listener != null) {
            // the result is not passed on to the listener
            result.booleanValue();
        }

    }
    /**
     * listener may be null; onPostExecute checks it before use.
     */
    public CommentDeleteTask(DeleteListener listener) {
        this.listener = listener;
    }
}
