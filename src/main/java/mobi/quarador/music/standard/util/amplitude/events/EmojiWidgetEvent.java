/*
 * Sends an Emoji_Widget event to Amplitude when the cached EMOJI_WIDGET flag is exactly "1",
 * reporting it as Times = 1. After logging it clears the flag to an empty string, so the event
 * goes out once for each time the flag is set.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class EmojiWidgetEvent extends AmplitudeHelper {

	private EventPayload payload;
	private static EmojiWidgetEvent instance;

	public EmojiWidgetEvent() {
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; all callers share one payload.
	 */
	public static EmojiWidgetEvent getInstance() {
		if (instance == null) {
			synchronized (EmojiWidgetEvent.class) {
				if (instance == null) {
					instance = new EmojiWidgetEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		// 事件次数key
		String timesKey = "Times";
		try {
			payload.properties = new JSONObject();
			payload.eventName = "Emoji_Widget";
			payload.propertyName = timesKey;
			payload.value = getValueOrEmpty("EMOJI_WIDGET");
			// 当动态属性存在,且属性值为 1,再赋值
			if (isNonEmpty(payload.value) && ("1").equals(payload.value)) {
				// Always 1 here, since the check above admits only "1".
				int count = Integer.parseInt(payload.value);
				payload.properties.put(payload.propertyName, count);
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
				/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
				SysApplication.syncCache.put("EMOJI_WIDGET", "");
			} else {
				new StringBuilder("needs.value = ").append(String.valueOf(payload.value));
			}
		} catch (Exception e) {
			android.util.Log.e("Emoji_Widget", "send = " + e);
		}
	}

}
