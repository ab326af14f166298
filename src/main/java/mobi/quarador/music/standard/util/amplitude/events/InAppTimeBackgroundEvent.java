/*
 * Sends an InAppTime_Background event carrying the cached IN_APP_BACKGROUND value as the integer
 * BackgroundTime property when it is non-zero. It then resets that cache entry to "0".
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppTimeBackgroundEvent extends AmplitudeHelper {

	private EventPayload payload;
	private static InAppTimeBackgroundEvent instance;

	public InAppTimeBackgroundEvent() {
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; every caller uses the same payload object.
	 */
	public static InAppTimeBackgroundEvent getInstance() {
		if (instance == null) {
			synchronized (InAppTimeBackgroundEvent.class) {
				if (instance == null) {
					instance = new InAppTimeBackgroundEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		// 动态属性key
		String propertyKey = "IN_APP_BACKGROUND";
		try {
			payload.properties = new JSONObject();
			payload.eventName = "InAppTime_Background";
			payload.propertyName = "BackgroundTime";
			payload.value = getValueOrZero(propertyKey);
			if (isNonZero(payload.value)) {
					// A non-numeric value throws NumberFormatException, which the JSON and
					// null-pointer catch below does not cover, so it reaches the caller.
					int count = Integer.parseInt(payload.value);
					payload.properties.put(payload.propertyName, count);
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
				/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
				SysApplication.syncCache.put("IN_APP_BACKGROUND", "0");
			}
		} catch (JSONException | NullPointerException e) {
			android.util.Log.e("InAppTime_Background", "send = " + e);
		}
	}

}
