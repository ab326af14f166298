/*
 * Sends a Feed_upload event describing what the user uploaded: each non-empty value among
 * Feed_Photo, Feed_Articon, Feed_Mp3 and Feed_Video becomes a property under its own key. The
 * event goes out only when User_Type is "Superfan" or "All_Fan" and at least one of the four
 * values is present. The four feed keys are then cleared, while User_Type stays in the cache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedUploadEvent extends AmplitudeHelper {

	private EventPayload payload;
	private static FeedUploadEvent instance;

	public FeedUploadEvent() {
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; every caller uses the same payload object.
	 */
	public static FeedUploadEvent getInstance() {
		if (instance == null) {
			synchronized (FeedUploadEvent.class) {
				if (instance == null) {
					instance = new FeedUploadEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		try {
			payload.properties = new JSONObject();
			payload.eventName = "Feed_upload";
			String fithHeaderKey = getValueOrEmpty("Feed_Photo");
			String fithFooterkey = getValueOrEmpty("Feed_Articon");
			String seventhHeaderKey = getValueOrEmpty("Feed_Mp3");
			String seventhFooterKey = getValueOrEmpty("Feed_Video");
			String typeKey = getValueOrEmpty("User_Type");
			// These puts run even when nothing is sent; the partly filled object is simply
			// replaced on the next call.
			if (isNonEmpty(fithHeaderKey)) {
				payload.properties.put("Feed_Photo", fithHeaderKey);
			}
			if (isNonEmpty(fithFooterkey)) {
				payload.properties.put("Feed_Articon", fithFooterkey);
			}
			if (isNonEmpty(seventhHeaderKey)) {
				payload.properties.put("Feed_Mp3", seventhHeaderKey);
			}
			if (isNonEmpty(seventhFooterKey)) {
				payload.properties.put("Feed_Video", seventhFooterKey);
			}
			// Example: User_Type "All_Fan" with only Feed_Mp3 set sends Feed_Mp3 and User_Type.
			// The same data with any other user type sends nothing and keeps Feed_Mp3 cached.
			if (isNonEmpty(typeKey)
					&& (("Superfan").equals(typeKey) || ("All_Fan").equals(typeKey))
						&& (isNonEmpty(fithHeaderKey) || isNonEmpty(fithFooterkey)
								|| isNonEmpty(seventhHeaderKey)
								|| isNonEmpty(seventhFooterKey))) {
				payload.properties.put("User_Type", typeKey);
					/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
					/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
					SysApplication.syncCache.put("Feed_Photo", "");
					SysApplication.syncCache.put("Feed_Articon", "");
					SysApplication.syncCache.put("Feed_Mp3", "");
					SysApplication.syncCache.put("Feed_Video", "");
				}
		} catch (JSONException | NullPointerException e) {
			android.util.Log.e("Feed_upload", "send = " + e);

		}
	}

}
