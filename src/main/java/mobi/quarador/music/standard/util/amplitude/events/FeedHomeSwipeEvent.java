/*
 * Sends a Feed_Home_swipe event with the cached fhsTimes count as its Times property when the
 * count is non-zero. It then resets fhsTimes to "0" in SysApplication.syncCache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class FeedHomeSwipeEvent extends AmplitudeHelper {

	private EventPayload payload;
	private static FeedHomeSwipeEvent instance;

	public FeedHomeSwipeEvent() {
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; every caller uses the same payload object.
	 */
	public static FeedHomeSwipeEvent getInstance() {
		if (instance == null) {
			synchronized (FeedHomeSwipeEvent.class) {
				if (instance == null) {
					instance = new FeedHomeSwipeEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		// 事件次数
		String timesKey = "fhsTimes";

		try {
			payload.properties = new JSONObject();
			payload.eventName = "Feed_Home_swipe";
			// Removes the 3-character "fhs" prefix, giving the property name "Times".
			payload.propertyName = timesKey.substring(3);
			payload.value = getValueOrZero(timesKey);
			if (isNonZero(payload.value)) {
				// A non-numeric value throws here; the catch-all below logs it and the counter is
				// not reset.
				int count = Integer.parseInt(payload.value);
				payload.properties.put(payload.propertyName, count);
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
				/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
				SysApplication.syncCache.put("fhsTimes", "0");
			}

		} catch (Exception e) {
			android.util.Log.e("Feed_Home_swipe", "send = " + e);
		}
	}

}
