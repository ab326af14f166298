/*
 * Sends an IAP_In_Feed_Page event based on the cached iifp_status. For "N" it reports the page
 * name mapped to "N"; for "Y" it also adds the iif_Price value as a Price property. The page name
 * comes from the IAP_In_Feed_Page cache value, and the key "Superstar" is used when that is empty.
 * The event is logged only if MARK is empty and populateProperties returns true. Unless an
 * exception is thrown, the three input keys are reset afterwards, whether or not anything was
 * sent.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class IapInFeedPageEvent extends AmplitudeHelper {

	private final String eventName;
	EventPayload payload;
	private static IapInFeedPageEvent instance;

	public IapInFeedPageEvent() {
		eventName = "IAP_In_Feed_Page";
		payload = new EventPayload(this);
	}

	public static IapInFeedPageEvent getInstance() {
		if (instance == null) {
			synchronized (IapInFeedPageEvent.class) {
				if (instance == null) {
					instance = new IapInFeedPageEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		// 价格
		String timesKey = "iif_Price";

		try {
			payload.properties = new JSONObject();
			payload.eventName = "IAP_In_Feed_Page";
			String fifthHeaderKey = getValueOrEmpty("IAP_In_Feed_Page");
			String fifthFooterkey = getValueOrZero(timesKey);
			String sixthHeaderKey = getValueOrEmpty("iifp_status");

			// Any other status, including empty, adds and sends nothing, but the reset below still
			// runs.
			if (sixthHeaderKey.equals("N")) {
				if(("").equals(fifthHeaderKey)){
					payload.properties.put("Superstar",sixthHeaderKey);
				}else {
					payload.properties.put(fifthHeaderKey,sixthHeaderKey);
				}
				if ("".equals(getValueOrEmpty("MARK"))) {
					if (populateProperties(payload.properties)) {
						/* 发送数据到lab.amplitude平台上 */
						logEvent(payload.eventName, payload.properties);
						new StringBuilder("N = needs.eventProperties = ").append(payload.properties);
					}
				}
			} else if (sixthHeaderKey.equals("Y")) {
				if(("").equals(fifthHeaderKey)){
					payload.properties.put("Superstar",sixthHeaderKey);
				}else {
					payload.properties.put(fifthHeaderKey,sixthHeaderKey);
				}
				// Cutting "iif_" gives the key "Price"; a cached "0.99" becomes Price = 0.99,
				// while a non-numeric price throws and skips the reset.
				payload.properties.put(timesKey.substring(4),Double.parseDouble(fifthFooterkey));
				if ("".equals(getValueOrEmpty("MARK"))) {
					if (populateProperties(payload.properties)) {
						logEvent(payload.eventName, payload.properties);
						new StringBuilder("Y = needs.eventProperties = ").append(payload.properties);
					}
				}
			}
			/* 发送后,将动态属性和静态属性全部置空,避免重复发送数据 */
			SysApplication.syncCache.put("iif_Price", "0");
			SysApplication.syncCache.put("IAP_In_Feed_Page", "");
			SysApplication.syncCache.put("iifp_status", "");
		} catch (Exception e) {
			android.util.Log.e("IAP_In_Feed_Page", "send = " + e);
		}
	}

}
