/*
 * Builds a fan leaderboard on a timer thread: it downloads a board as JSON text, posts the account
 * and package name to the fanboardq endpoint for the user's own entry, merges that entry into the
 * board, and hands the parsed ShareInfo list to the callback. Any failure in these steps is logged
 * and the callback is not called.
 */
package mobi.quarador.music.standard.util.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import mobi.quarador.music.api.MembershipApiManager;
import mobi.quarador.music.standard.util.callback.ListCallback;
import mobi.quarador.music.standard.util.model.ShareInfo;
import mobi.quarador.music.standard.util.q.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanBoardTask extends TimerTask {
	private static final String TAG;

	static {
		TAG = "f";
	}

	String account = "";
	String className = "";

	ListCallback listener = null;

	public FanBoardTask(String account, String className, ListCallback listener) {
		this.account = account;
		this.className = className;
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			String account = this.account;
			String filename = this.className;
			// Keeps only the part after the last dot, so "a.b.Board" becomes "Board"; with no dot,
			// lastIndexOf gives -1 and the whole name is kept.
			filename = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
			String serverAddress = NetworkUtils.getEnvironmentName() + "/EMS/fanboardq";
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", account);
			params.put("packagename", MembershipApiManager.getInstance().getConvertPackageName());
			String content = NetworkUtils.downloadFileToText(filename);
			// The downloaded text must be a JSON object holding a "fanboard" array, or parsing
			// throws and the run ends.
			JSONObject jsonobj = new JSONObject(content);
			content = NetworkUtils.postEncrypted(serverAddress, params);
			JSONObject userData = new JSONObject(content);
			// The user's entry is copied in under "userBoard" so parseBoard can read both parts
			// from one object.
			jsonobj.put("userBoard", userData.get("userBoard"));
			ArrayList<ShareInfo> infoList = parseBoard(jsonobj);
			listener.onResult(infoList);
		} catch (Exception e) {
			Log.e(TAG, "Exception:" + e);
		}
	}

	/**
	 * Returns the board entries in array order, skipping empty objects, followed by the user's own
	 * entry when it is not empty.
	 */
	private static ArrayList<ShareInfo> parseBoard(JSONObject jTopObj) throws JSONException {
		ArrayList<ShareInfo> infoList = new ArrayList<ShareInfo>();
		JSONArray array = jTopObj.getJSONArray("fanboard");

		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			if (object.length() > 0)
				infoList.add(parseUser(object));
		}

		JSONObject user = jTopObj.getJSONObject("userBoard");
		if (user.length() > 0)
			infoList.add(parseUser(user));
		return infoList;
	}

	/**
	 * Maps JSON fields onto ShareInfo, with rank in type and score in order; null or absent fields
	 * get defaults of "new user", rank 99, score 0 and empty strings.
	 */
	private static ShareInfo parseUser(final JSONObject object) throws JSONException {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.title = object.isNull("nick_name") ? "new user" : object.getString("nick_name");
		shareInfo.type = object.isNull("rank") ? 99 : object.getInt("rank");
		shareInfo.subtitle = object.isNull("user_icon") ? "" : object.getString("user_icon");
		shareInfo.order = object.isNull("board_score") ? 0 : object.getInt("board_score");
		shareInfo.url = object.isNull("social_id") ? "" : object.getString("social_id");
		shareInfo.path = object.isNull("social_type") ? "" : object.getString("social_type");
		return shareInfo;
	}
}
