/*
 * Sends a VideoEngagement event for a video post when the cached action is "comment", "emoji" or
 * "boost", attaching the action, the playback second and the post id, and then clears action. The
 * single instance is built when the class loads and is reached through getInstance; the private
 * constructor keeps other classes from making another.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public final class VideoEngagementEvent extends AmplitudeHelper {

	private final String postIdKey = "Post_Id";
	private EventPayload payload;
	private static VideoEngagementEvent instance = new VideoEngagementEvent();
	private long tickInVideo;// 视频到了第几秒
	private long postId;// 帖子 id

	public static VideoEngagementEvent getInstance() {
		return instance;
	}

	private VideoEngagementEvent() {
	}

	/**
	 * tickInVideo and postId are stored before any check, so they keep the last call's values even
	 * when no event goes out; a new payload is built on every call.
	 */
	public final void trackEngagement(long tickInVideo, long postId) {
		this.tickInVideo = tickInVideo;
		this.postId = postId;
		try {
			payload = new EventPayload(this);
			payload.properties = new JSONObject();
			payload.eventName = "VideoEngagement";
			String actionKey = getValueOrEmpty("action");
			// Any other action, including an empty one, sends nothing and leaves the cache
			// untouched.
			if (actionKey.equals("comment") || actionKey.equals("emoji")
					|| actionKey.equals("boost")) {
				payload.properties.put("action", actionKey);
				payload.properties.put("tick in video", this.tickInVideo);
				payload.properties.put(postIdKey, this.postId);
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
				/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
				SysApplication.syncCache.put("action", "");
			}
		} catch (Exception e) {
			android.util.Log.e("VideoEngagement", "send = " + e);
		}
	}

}
