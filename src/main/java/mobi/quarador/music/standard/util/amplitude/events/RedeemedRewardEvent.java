/*
 * Sends one "RedeemedReward" event with a button number, type, info text and price, all read from
 * the sync cache. Only the "RedeemBotton" value decides whether the event goes out. After a send,
 * all four cache entries are reset, so a later call without new values logs nothing.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemedRewardEvent extends AmplitudeHelper {
    private static RedeemedRewardEvent instance;
    private EventPayload helper = new EventPayload(this);

    public RedeemedRewardEvent() {
    }

    public static RedeemedRewardEvent getInstance() {
        if (instance == null)
            synchronized (RedeemedRewardEvent.class) {
                if (instance == null)
                    instance = new RedeemedRewardEvent();
            }
        return instance;
    }

    public final void send() {
        try {
            helper.properties = new JSONObject();
            helper.eventName = "RedeemedReward";

            String keyB = "RedeemBotton";
            String keyT = "RedeemType";
            String keyI = "RedeemInfo";
            String keyP = "Price";
            String valueB = getValueOrZero("RedeemBotton");
            String valueT = getValueOrEmpty("RedeemType");
            String valueI = getValueOrEmpty("RedeemInfo");
            String valueP = getValueOrZero("Price");

            // Type and info are sent even when empty. For example, button "2", type "" and price
            // "0" send {RedeemBotton:2, RedeemType:"", RedeemInfo:"", Price:0.0}.
            if (isNonZero(valueB)) {
                helper.properties.put(keyB, Integer.parseInt(valueB));
                helper.properties.put(keyT, valueT);
                helper.properties.put(keyI, valueI);
                // The price becomes a double, while the button value becomes an int.
                helper.properties.put(keyP, Double.parseDouble(valueP));

                logEvent(helper.eventName, helper.properties);
                new StringBuilder().append("needs.eventProperties = ").append(helper.properties);
                SysApplication.syncCache.put("RedeemBotton", "0");
                SysApplication.syncCache.put("RedeemType", "");
                SysApplication.syncCache.put("RedeemInfo", "");
                SysApplication.syncCache.put("Price", "0");
            }

        } catch (JSONException | NullPointerException e) {
            Log.e(helper.eventName, "send = " + e);
        }
    }
}
