/*
 * Sends an IAP purchase event to Amplitude when the cached IAPValue is non-zero. The properties
 * are the price parsed as a double, the Gmail account string, the AddingHearts_iap count parsed as
 * an int and renamed AddingHearts, the IAP_ORDER_ID value renamed OrderID, and the user type from
 * getUserType. After logging, IAPValue, Gmail account and AddingHearts_iap are reset, while
 * IAP_ORDER_ID is left as it is.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class IapEvent extends AmplitudeHelper {

	private final String eventName;
	EventPayload payload;
	private static IapEvent instance;

	public IapEvent() {
		eventName = "IAP";
		payload = new EventPayload(this);
	}

	/**
	 * Created on the first call and reused afterwards; every caller uses the same payload object.
	 */
	public static IapEvent getInstance() {
		if (instance == null) {
			synchronized (IapEvent.class) {
				if (instance == null) {
					instance = new IapEvent();
				}
			}
		}
		return instance;
	}

	public final void send() {
		try {
			payload.properties = new JSONObject();
			payload.eventName = "IAP";
			String fifthHeaderKey = getValueOrZero("IAPValue");
			String fifthFooterkey = getValueOrEmpty("Gmail account");
			String sixthHeaderKey = getValueOrZero("AddingHearts_iap");
			String sixthFooterKey = getValueOrEmpty("IAP_ORDER_ID");
			if (isNonZero(fifthHeaderKey)) {
				payload.properties.put("IAPValue", Double.parseDouble(fifthHeaderKey));
				payload.properties.put("Gmail account",fifthFooterkey);
				// A non-numeric AddingHearts_iap throws here after IAPValue and the account were
				// already added; the catch below logs it, and nothing is sent or reset.
				payload.properties.put("AddingHearts", Integer.parseInt(sixthHeaderKey));
				payload.properties.put("OrderID", sixthFooterKey);
				payload.properties.put("User_Type", getUserType());
				/* 发送数据到lab.amplitude平台上 */
				logEvent(payload.eventName, payload.properties);
				new StringBuilder("needs.eventProperties = ").append(payload.properties);
					/* 发送成功后,将动态属性和静态属性全部置空,避免重复发送数据 */
					SysApplication.syncCache.put("IAPValue", "0.00");
					SysApplication.syncCache.put("Gmail account", "");
					SysApplication.syncCache.put("AddingHearts_iap", "0");
				}

		} catch (Exception e) {
			android.util.Log.e("IAP", "send = " + e);
		}
	}

}
