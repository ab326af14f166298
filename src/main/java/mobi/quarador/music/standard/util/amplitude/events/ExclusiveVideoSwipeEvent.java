/*
 * Sends an Exclusive_video_swipe event with the cached vsTimes count as its Times property when
 * the count is non-zero. It then resets vsTimes to "0" in SysApplication.syncCache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveVideoSwipeEvent extends AmplitudeHelper {

	private EventPayload payload;
	private static ExclusiveVideoSwipeEvent instance;

	public ExclusiveVideoSwipeEvent() {
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; every caller uses the same payload object.
	 */
	public static ExclusiveVideoSwipeEvent getInstance() {
		if (instance == null) {
			synchronized (ExclusiveVideoSwipeEvent.class) {
				if (instance == null) {
					instance = new ExclusiveVideoSwipeEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		// 事件次数
		String timesKey = "vsTimes";
		try {
			payload.properties = new JSONObject();
			payload.eventName = "Exclusive_video_swipe";
			// Removes the 2-character "vs" prefix, giving the property name "Times".
			payload.propertyName = timesKey.substring(2);
			payload.value = getValueOrZero(timesKey);
			if (isNonZero(payload.value)) {
				// A non-numeric value throws NumberFormatException, which is not in the catch list
				// below, so it escapes send to the caller.
				int count = Integer.parseInt(payload.value);
				payload.properties.put(payload.propertyName, count);
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
				/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
				SysApplication.syncCache.put("vsTimes", "0");
			}
		} catch (JSONException | NullPointerException e) {
			android.util.Log.e("Exclusive_video_swipe", "send = " + e);
		}
	}

}
