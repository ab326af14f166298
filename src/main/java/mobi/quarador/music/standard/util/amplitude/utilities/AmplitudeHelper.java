/*
 * Derives string properties for analytics events from SysApplication's shared syncCache and from
 * the application's subscription state and current post, and hands finished events to the
 * Amplitude SDK through logEvent. The cache getters turn a missing key into "0", "" or "0.00", so
 * callers never see null. populateProperties writes six post properties into a JSONObject only
 * when none of them is empty, and returns whether it did so that callers can decide whether to
 * log.
 */
package mobi.quarador.music.standard.util.amplitude.utilities;

import android.util.Log;

import com.amplitude.api.Amplitude;

import java.text.DecimalFormat;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.model.FeedPostBean;

import org.json.JSONObject;

public class AmplitudeHelper {
    /**
     * Only the exact empty string fails; a null argument counts as non-empty because
     * "".equals(null) is false.
     */
    protected static boolean isNonEmpty(String str) {
        return !"".equals(str);
    }

    /**
     * Only the exact string "0" counts as zero, so "0.0" or "00" pass as non-zero and a null
     * argument also passes.
     */
    protected static boolean isNonZero(String str) {
        return !"0".equals(str);
    }

    protected static String getValueOrZero(String value) {
        String valueCache = SysApplication.syncCache.get(value);
        return valueCache == null ? "0" : valueCache;
    }

    protected static String getValueOrEmpty(String value) {
        String valueCache = SysApplication.syncCache.get(value);
        return valueCache == null ? "" : valueCache;
    }

    protected static String getFormattedValue(String value) {
        String valueCache = SysApplication.syncCache.get(value);
        // A missing entry or exactly "0" gives "0.00"; anything else is parsed and printed with at
        // most two decimals and no trailing zeros, e.g. "3.456" gives "3.46" and "2.50" gives
        // "2.5".
        return valueCache == null || "0".equals(valueCache)
                ? "0.00" : new DecimalFormat("#.##").format(Double.parseDouble(valueCache));
    }

    protected static void logEvent(String eventName, JSONObject jsonObject) {
        Amplitude.getInstance().logEvent(eventName, jsonObject);
    }

    /**
     * Fills the post properties into the given object only when all of them are non-empty.
     * @param properties - the jsonObject of properties
     * @return - true, if the properties were put, false otherwise
     */
    protected static boolean populateProperties(JSONObject properties){
        boolean isPopulated = false;
        try {
            // getPostIdString yields "-1" rather than "" when there is no current post, so only
            // the other five values can fail this check. Each getter runs again for its put, so
            // the values are re-read at write time.
            if (isNonEmpty(getUserType()) && isNonEmpty(getPostIdString())
                    && isNonEmpty(getFeedPostType()) && isNonEmpty(getPostAccess())
                    &&isNonEmpty(getBoostOthersStatus()) && isNonEmpty(getRecipientId())) {
                // initializing values...
                properties.put("User_Type", getUserType());
                properties.put("Post_Id", getPostIdString());
                properties.put("Feed_Post_Type", getFeedPostType());
                properties.put("Post_Type", getPostAccess());
                properties.put("Boost_Others", getBoostOthersStatus());
                properties.put("Recipient_ID", getRecipientId());

                isPopulated  = true;
            }
        } catch (Exception e) {
            // If a getter or put throws partway, the keys already put remain in properties while
            // the method still returns false.
            Log.e("AmpHelper", "mateVer9150Properties Exception e = " + e);
        }
        new StringBuilder("mateVer9150Properties jsonObject = ").append(properties);
        return isPopulated ;
    }

    public static String getUserType() {
        return SysApplication.getInstance().isSubscribed() ? "Superfan" : "Non_Superfan";
    }

    public static String getPostAccess() {
        return SysApplication.getInstance().currentPost.getSubscriberOnly() ? "Locked_Post" : "All_Fan_Post";
    }

    public static String getPostIdString() {
        FeedPostBean feedPost = SysApplication.getInstance().currentPost;
        long postId = feedPost == null ? -1 : feedPost.getPostId();
        return String.valueOf(postId);
    }

    public static String getFeedPostType() {
        String feedPostType = "";
        FeedPostBean feedPost = SysApplication.getInstance().currentPost;
        if (feedPost == null) {
            return "";
        }
        // Post types without a case leave the empty string, which makes populateProperties skip
        // filling.
        switch (feedPost.getPostType()) {
            case LIVE:
                feedPostType = "Stream_Video";
                break;
            case VIDEO:
                feedPostType = "Video";
                break;
            case IMAGE:
                feedPostType = "Photo";
                break;
            case AUDIO:
                feedPostType = "Mp3+Photo";
                break;
        }
        return feedPostType;
    }

    private static String getBoostOthersStatus() {
        // An absent Boost_Others cache entry becomes "", which is enough on its own to stop
        // populateProperties from writing anything.
        String status = getValueOrEmpty("Boost_Others");
        new StringBuilder("getBoostOthersStatus = ").append(status);
        return status;
    }

    private static String getRecipientId() {
        String status = getValueOrEmpty("Recipient_ID");
        new StringBuilder("getRecipientId = ").append(status);
        return status;
    }
}
