/*
 * Reports a mention made in a reply context as the Mentioned_In_Feed_Page_Reply event. It reads
 * the same Mentioned_In_Feed_Page_Comment key as MentionedCommentEvent, but acts only when the
 * current activity's text contains "Reply". It accepts only Click_User_Name and Choose_User_Name.
 * The chosen name is set to "Y" and the inherited populateProperties fills in the rest. The event
 * is logged and the key cleared only if that call returns true.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.annotation.SuppressLint;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONObject;

public class MentionedReplyEvent extends AmplitudeHelper {
    public final String eventName;
    private EventPayload payload;

    public MentionedReplyEvent() {
        payload = new EventPayload(MentionedReplyEvent.this);
        eventName = "Mentioned_In_Feed_Page_Reply";
    }

    private static MentionedReplyEvent instance;

    public static MentionedReplyEvent getInstance() {
        if (instance == null) {
            synchronized (MentionedReplyEvent.class) {
                if (instance == null) {
                    instance = new MentionedReplyEvent();
                }
            }
        }
        return instance;
    }

    @SuppressLint("LongLogTag")
    public final void send() {
        try {
            payload.properties = new JSONObject();
            payload.eventName = eventName;
            payload.key = getValueOrEmpty("Mentioned_In_Feed_Page_Comment");
            switch (payload.key) {
                case "Click_User_Name":
                    payload.key = "Click_User_Name";
                    break;
                case "Choose_User_Name":
                    payload.key = "Choose_User_Name";
                    break;
                // Auto_Mentioned is not accepted here, so in a reply activity that value is
                // neither logged nor cleared by this class.
                default:
                    payload.key = "";
                    break;
            }
            payload.value = "Y";
            if (isNonEmpty(payload.key) &&
                    String.valueOf(SysApplication.getInstance().currentActivity).contains("Reply")) {
                payload.properties.put(payload.key, payload.value);
                // When populateProperties returns false, nothing is logged and the cached value
                // stays, so a later send sees it again.
                if (populateProperties(payload.properties)){
                    logEvent(payload.eventName, payload.properties);
                    new StringBuilder("needs.eventProperties = ").append(payload.properties);
                    SysApplication.syncCache.put("Mentioned_In_Feed_Page_Comment", "");
                }
            }
        } catch (Exception e) {
            Log.e(payload.eventName, "send = " + e);
        }
    }
}
