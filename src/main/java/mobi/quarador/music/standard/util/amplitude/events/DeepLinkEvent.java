/*
 * Sends a DeepLink event to Amplitude with whichever of five deep-link parameters currently holds
 * a non-empty cached value, each under the same key it is read from. Nothing is sent when all five
 * are empty. Unlike the counter events, send never clears these cache entries, so a later call
 * sends the same values again unless something else changes them.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkEvent extends AmplitudeHelper {

	private EventPayload payload;
	private static DeepLinkEvent instance;

	public DeepLinkEvent() {
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; all callers share the same payload.
	 */
	public static DeepLinkEvent getInstance() {
		if (instance == null) {
			synchronized (DeepLinkEvent.class) {
				if (instance == null) {
					instance = new DeepLinkEvent();
				}
			}
		}
		return instance;
	}

	// 发送 DeepLink 参数统计
	public final void send() {
		try {
			// A fresh JSONObject per call keeps keys from an earlier send out of this one.
			payload.properties = new JSONObject();
			payload.eventName = "DeepLink";
			String countPlayListSongId = getValueOrEmpty("open_playlist&songid");
			String countRewardId = getValueOrEmpty("open_reward&rewardid");
			String countNotzzId = getValueOrEmpty("open_notzz&notzzid");
			String countArticonId = getValueOrEmpty("open_articon&articonid");
			String countVideoId = getValueOrEmpty("open_video&youtubeid");
			
			if (isNonEmpty(countPlayListSongId)) {
				payload.properties.put("open_playlist&songid",countPlayListSongId);
			} 
			if (isNonEmpty(countRewardId)) {
				payload.properties.put("open_reward&rewardid", countRewardId);
			}
			if (isNonEmpty(countNotzzId)) {
				payload.properties.put("open_notzz&notzzid", countNotzzId);
			}
			if (isNonEmpty(countArticonId)) {
				payload.properties.put("open_articon&articonid", countArticonId);
			}
			if (isNonEmpty(countVideoId)) {
				payload.properties.put("open_video&youtubeid", countVideoId);
			}
			
			// Rechecks the same five values so that an event with an empty property set is never
			// logged.
			if (isNonEmpty(countPlayListSongId) || isNonEmpty(countRewardId)
					|| isNonEmpty(countNotzzId) || isNonEmpty(countArticonId) || isNonEmpty(countVideoId)) {
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
			}
		} catch (JSONException | NullPointerException e) {
			android.util.Log.e("DeepLink", "send = " + e);

		}
	}

}
