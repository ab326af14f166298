/*
 * Reports a completed in-app purchase to Amplitude, AppsFlyer and Facebook, using the price,
 * product id and receipt pair left in the sync cache. Amplitude receives a revenue record at 70%
 * of the price, skipped when the "IAP_ORDER_ID" entry starts with "testCreditCard" or the product
 * id is empty. AppsFlyer and Facebook receive the full price in USD on every call that gets past
 * parsing. The four purchase entries are cleared after every call, even when a report throws. send
 * is static and needs no instance.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Revenue;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;

public class RevenueIapEvent extends AmplitudeHelper {
    private static RevenueIapEvent instance;
    private final String eventName = "RevenueIAP";

    public RevenueIapEvent() {
    }

    public static RevenueIapEvent getInstance() {
        if (instance == null)
            synchronized (RevenueIapEvent.class) {
                if (instance == null)
                    instance = new RevenueIapEvent();
            }
        return instance;
    }

    public static void send() {
        try {
            String valuePrice = getValueOrZero("r_price");
            // The price is parsed before any reporting, so a non-numeric price jumps to the catch
            // and none of the three services is called, though the cache is still cleared below.
            double doubleValuePrice = Double.parseDouble(valuePrice);
            String productId = getValueOrEmpty("r_productId");
            String receipt = getValueOrEmpty("receipt");
            String receiptSignature = getValueOrEmpty("receiptSignature");

            // For example, a price of "9.99" records 6.993 in Amplitude and 9.99 in AppsFlyer and
            // Facebook.
            if (!getValueOrEmpty("IAP_ORDER_ID").startsWith("testCreditCard") && isNonEmpty(productId)) {//test orders are not sent as revenue
                new StringBuilder().append("REVENUE_PRICE * 0.7 = ").append(doubleValuePrice * 0.7);
                Revenue amplitudeRevenue = new Revenue().setProductId(productId).setPrice(doubleValuePrice * 0.7).setRevenueType("IAP").setReceipt(receipt, receiptSignature);
                Amplitude.getInstance().logRevenueV2(amplitudeRevenue);
                new StringBuilder().append("needs.eventProperties = productId = ").append(productId).append(", price = ").append(doubleValuePrice).append(", type = IAP, " +
                        "receipt = ").append(receipt).append(", receiptSignature = ").append(receiptSignature);
            } else {
                new StringBuilder().append("needs.eventProperties = productId = ").append(productId).append(", price = ").append(doubleValuePrice).append(", type = IAP, " +
                        "receipt = ").append(receipt).append(", receiptSignature = ").append(receiptSignature);
            }

            // The AppsFlyer map uses the full price rather than the 70% share, and it is sent for
            // test orders too.
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", doubleValuePrice);
            eventValue.put("af_content_type", "IAP");
            eventValue.put("af_content_id", productId);
            eventValue.put("af_currency", "USD");
            com.appsflyer.AppsFlyerLib.getInstance().trackEvent(SysApplication.getInstance(), "af_purchase", eventValue);

            // facebook snd purchase event
            AppEventsLogger logger = AppEventsLogger.newLogger(SysApplication.getInstance().getApplicationContext());
            // BigDecimal.valueOf goes through the double's string form, so 9.99 stays 9.99 rather
            // than its binary expansion.
            logger.logPurchase(BigDecimal.valueOf(doubleValuePrice), Currency.getInstance("USD"));
        } catch (Exception e) {
            Log.e("RevenueIAP", "Exception e = " + e);
        }
        // These lines sit outside the try, so the clearing runs whether or not reporting failed.
        // "IAP_ORDER_ID" is read above but not cleared.
        SysApplication.syncCache.put("receipt", "");
        SysApplication.syncCache.put("receiptSignature", "");
        SysApplication.syncCache.put("r_productId", "");
        SysApplication.syncCache.put("r_price", "0.00");
    }
}
