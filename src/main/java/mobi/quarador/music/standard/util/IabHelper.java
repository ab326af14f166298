/*
 * Stands in for in-app billing without reaching any billing service: startSetup,
 * queryInventoryAsync, launchPurchaseFlow and consumeAsync each answer a non-null listener before
 * returning, on the caller's thread, so callers written for asynchronous replies get them
 * synchronously. Setup, purchases and consumptions report code 3 (billing unavailable), while an
 * inventory query reports success with a new Inventory. Each of those operations first checks the
 * disposed flag and throws IllegalStateException once dispose has run. getResponseDesc turns store
 * codes from 0 upward and the helper's own codes at or below -1000 into text.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * The app's side of in-app billing. The store's billing service is not part of this build, so the
 * helper binds nothing: setup reports billing unavailable, inventory queries come back empty,
 * and purchases and consumptions fail. Nothing is ever owned or paid.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;
    public static final int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = -1011;

    private final Context context;
    private final String signatureBase64;
    private boolean debugLog;
    private boolean disposed;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps only the application context, so the helper holds no reference to the Activity
        // that created it.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(SetupFinishedListener listener) {
        checkNotDisposed();
        logDebug("Starting in-app billing setup.");
        if (listener != null) {
            // Always the billing-unavailable result; with a null listener the outcome is simply
            // dropped.
            listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(List<String> moreItemSkus, List<String> moreSubsSkus,
            QueryInventoryListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        logDebug("Querying owned items: none, billing is unavailable.");
        if (listener != null) {
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                    "Inventory refresh successful."), new Inventory());
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, PurchaseFinishedListener listener,
            String extraData) throws IabAsyncInProgressException {
        // Defaults the item type to "inapp" and the request code to 10001.
        launchPurchaseFlow(act, sku, "inapp", 10001, listener, extraData);
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            PurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        checkNotDisposed();
        logDebug("Purchase of " + sku + " (" + itemType + ") refused: billing is unavailable.");
        if (listener != null) {
            // The purchase handed on is null, so a listener must check the result for failure
            // before reading it.
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        }
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        if (listener != null) {
            // Hands the same purchase back with the unavailable code, so nothing is consumed.
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * No purchase screen is ever started, so no result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        logDebug("Disposing.");
        // Only sets the flag, since nothing is bound. Calling it twice is harmless.
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void logDebug(String msg) {
        if (debugLog) Log.d("IabHelper", msg);
    }

    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/"
                + "-1002:Bad response received/-1003:Purchase signature verification failed/"
                + "-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/"
                + "-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/"
                + "-1010:Invalid consumption attempt/-1011:Subscription updates not available").split("/");
        // Helper codes map by their distance below -1000: -1003 gives index 3, "-1003:Purchase
        // signature verification failed"; -1000 gives index 0, "0:OK"; -1012 lies past the twelve
        // entries and yields "-1012:Unknown IAB Helper Error".
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) return iabhelperMsgs[index];
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    /**
     * Thrown when an operation starts while another one is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
