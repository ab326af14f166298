/*
 * Reports an accumulated Activity count to Amplitude through the AmplitudeHelper base class. send
 * reads the ACTIVITY_Times value from the shared cache and logs it as the Times property when it
 * is not zero. It then writes "0" back to SysApplication.syncCache so the count starts over.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class ActivityEvent extends AmplitudeHelper {

	// 活动事件名字
	private final String eventName ="Activity";
	private static ActivityEvent instance;
	private EventPayload payload;

	
	public ActivityEvent() {
		payload = new EventPayload(this);
	}
	
	/**
	 * Created on the first call and reused afterwards, so every caller shares one payload object.
	 */
	public static ActivityEvent getInstance() {
		if (instance == null) {
			synchronized (ActivityEvent.class) {
				if (instance == null) {
					instance = new ActivityEvent();
				}
			}
		}
		return instance;
	}
	
	// 发送 Activity 次数统计
	public final void send() {
		String propertyKey = "ACTIVITY_Times";
		try {
			payload.properties = new JSONObject();
			payload.eventName = eventName;
			// Drops the 9-character "ACTIVITY_" prefix, so the property is named "Times".
			payload.propertyName = propertyKey.substring(9);
			payload.value = getValueOrZero(propertyKey);
			// 当动态属性存在,且不为零时,再赋值
			if (isNonZero(payload.value)) {
				// A non-numeric value throws NumberFormatException, which the catch below logs,
				// leaving the counter unreset.
				int count = Integer.parseInt(payload.value);
				payload.properties.put(payload.propertyName, count);
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
				/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
				SysApplication.syncCache.put("ACTIVITY_Times", "0");
			}
		} catch (Exception e) {
			android.util.Log.e(eventName, "send = " + e);
		}
	}

}
