/*
 * Sends a See_More_Top_Fan event when the cached Count is non-zero, using "Count" both as the
 * cache key and as the property name. It then resets Count to "0".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class SeeMoreTopFanEvent extends AmplitudeHelper {

	private final String eventName;
	EventPayload payload;
	private static SeeMoreTopFanEvent instance;

	public SeeMoreTopFanEvent() {
		eventName = "See_More_Top_Fan";
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; every caller uses the same payload object.
	 */
	public static SeeMoreTopFanEvent getInstance() {
		if (instance == null) {
			synchronized (SeeMoreTopFanEvent.class) {
				if (instance == null) {
					instance = new SeeMoreTopFanEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		// 事件次数
		String timesKey = "Count";
		try {
			payload.properties = new JSONObject();
			payload.eventName = "See_More_Top_Fan";
			payload.propertyName = timesKey;
			payload.value = getValueOrZero(timesKey);
			if (isNonZero(payload.value)) {
				// A non-numeric value throws here; the catch-all below logs it and Count keeps its
				// value.
				int count = Integer.parseInt(payload.value);
				payload.properties.put(payload.propertyName, count);
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
				SysApplication.syncCache.put("Count", "0");
			}
		} catch (Exception e) {
			android.util.Log.e("See_More_Top_Fan", "send = " + e);
		}
	}

}
